package com.selroto;

/**
 * The kind of a dropdown menu component. DEFAULT shows the chosen option and, when clicked, the
 * list of options; choosing one tells the server.
 */
public enum Dropdown {
	DEFAULT
}
