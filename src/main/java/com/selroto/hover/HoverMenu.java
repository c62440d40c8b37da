package com.selroto.hover;

import java.util.List;

/**
 * One item's hover: its text (with @gre@/@red@ codes) and the item ids it previews, null for none.
 */
public class HoverMenu {

	public String text;
	public List<Integer> items;

	public HoverMenu(String text) {
		this(text, null);
	}

	public HoverMenu(String text, List<Integer> items) {
		this.text = text;
		this.items = items;
	}
}
