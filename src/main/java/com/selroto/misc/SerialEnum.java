/*
 * Finds values by integer id: the first match wins, and null means there is no match.
 */
package com.selroto.misc;

import java.util.Arrays;

public interface SerialEnum {
    int id();

    static <E extends SerialEnum> E findEnumerated(E[] objs, int id){
        return Arrays.stream(objs).filter(o -> id==(o.id())).findFirst().orElse(null);
    }
}
