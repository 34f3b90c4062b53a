/*
 * Collects values as Lua literal text and renders them as a Lua table constructor, for example
 * {1,[[a]],true,}.
 */
package com.teltavel.util;

import java.util.ArrayList;

public class LuaArray {
	private ArrayList<String> array = new ArrayList<String>();

	public void push(double d) {
		array.add(String.valueOf(d));
	}

	public void push(int i) {
		array.add(String.valueOf(i));
	}

	public void push(long l) {
		array.add(String.valueOf(l));
	}

	public void push(String s) {
		// Long brackets make the text a Lua string literal without any quote escaping.
		array.add("[[" + s + "]]");
	}

	public void push(boolean b) {
		array.add(b ? "true" : "false");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (int i = 0; i < array.size(); ++i) {
			sb.append(array.get(i));
			// A comma follows every element, including the last, which Lua table syntax accepts.
			sb.append(",");
		}
		sb.append("}");
		return sb.toString();
	}
}
