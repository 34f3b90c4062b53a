package com.teltavel.util;

/**
 * Arguments for ModScript.doCallback(String, LuaArgs): the table that LuaArray builds, which
 * unpack spreads into separate values.
 */
public class LuaArgs extends LuaArray {
}
