package com.selroto;

/** Base of the cache nodes ({@link Cacheable}); nothing in the client uses its own members. */
public class Linkable {
}
