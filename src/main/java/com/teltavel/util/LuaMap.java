/*
 * Collects key/value pairs in insertion order and renders them as a Lua table constructor. Numbers
 * and booleans go in as literals, and strings go in as [[ ]] literals.
 */
package com.teltavel.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LuaMap {
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public void put(String key, double d) {
		map.put(key, String.valueOf(d));
	}

	public void put(String key, int i) {
		map.put(key, String.valueOf(i));
	}

	public void put(String key, long l) {
		map.put(key, String.valueOf(l));
	}

	public void put(String key, String s) {
		map.put(key, "[[" + s + "]]");
	}

	public void put(String key, boolean b) {
		map.put(key, b ? "true" : "false");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The space in "[ [[" keeps the key bracket apart from the long bracket, so name/bob
			// renders as {[ [[name]] ]=[[bob]],}, and Lua accepts the trailing comma.
			sb.append("[ [[" + entry.getKey() + "]] ]=");
			sb.append(entry.getValue());
			sb.append(",");
		}
		sb.append("}");
		return sb.toString();
	}
}
