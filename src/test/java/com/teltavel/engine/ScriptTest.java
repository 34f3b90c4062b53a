/*
 * Checks how values cross from Java into Lua. runLua returns the first result as text. Each
 * doCallback overload is checked against a callback that echoes the argument count and each
 * argument's Lua type and value, printing tables as sorted pairs so their order is fixed.
 */
package com.teltavel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltavel.app.kaixin.AppTest;
import com.teltavel.util.LuaArgs;
import com.teltavel.util.LuaArray;
import com.teltavel.util.LuaMap;

import org.junit.Before;
import org.junit.Test;

public class ScriptTest extends AppTest {
    /** This onCallback answers each argument as type:value, a table as its sorted key=value pairs. */
    @Before
    public void describingCallback() {
        ModScript.runLua("function MEScript.onCallback(cb, ...)\n"
                + "  local out = {cb, select('#', ...)}\n"
                + "  for i = 1, select('#', ...) do\n"
                + "    local v = select(i, ...)\n"
                + "    if type(v) == 'table' then\n"
                + "      local keys = {}\n"
                + "      for k, x in pairs(v) do keys[#keys + 1] = tostring(k) .. '=' .. tostring(x) end\n"
                + "      table.sort(keys)\n"
                + "      out[#out + 1] = '{' .. table.concat(keys, ',') .. '}'\n"
                + "    else\n"
                + "      out[#out + 1] = type(v) .. ':' .. tostring(v)\n"
                + "    end\n"
                + "  end\n"
                + "  return table.concat(out, '|')\n"
                + "end");
    }

    @Test
    public void runLuaReturnsTheFirstResultAndNullOnErrorOrNone() {
        // Only the first of two results comes back, as Lua's tostring gives it: 1 + 2 yields "3".
        assertEquals("3", ModScript.runLua("return 1 + 2, 'second'"));
        assertEquals("kept", ModScript.runLua("kept = 'kept'; return kept"));
        assertEquals("true", ModScript.runLua("return 1 < 2"));
        // No result, a runtime error and a syntax error all give null rather than throwing.
        assertNull(ModScript.runLua("local x = 1"));
        assertNull(ModScript.runLua("error('broken')"));
        assertNull(ModScript.runLua("this is not lua"));
    }

    @Test
    public void eachCallbackFormReachesTheScript() {
        // The text holds ]] and a trailing ], yet arrives unchanged, so this overload must carry
        // text that would close a [[ ]] literal.
        assertEquals("cb|1|string:a]]b]", ModScript.doCallback("cb", "a]]b]"));
        assertEquals("cb|1|boolean:true", ModScript.doCallback("cb", true));
        // 1.5 is exact as a float, so it prints as 1.5 with no rounding noise.
        assertEquals("cb|1|number:1.5", ModScript.doCallback("cb", 1.5f));

        LuaArgs args = new LuaArgs();
        args.push("failed");
        args.push(7);
        // LuaArgs is spread into two separate arguments, a count of 2, while the plain LuaArray
        // below arrives as one table with keys 1 and 2.
        assertEquals("cb|2|string:failed|number:7", ModScript.doCallback("cb", args));

        LuaArray array = new LuaArray();
        array.push("x");
        array.push(false);
        assertEquals("cb|1|{1=x,2=false}", ModScript.doCallback("cb", array));

        LuaMap map = new LuaMap();
        map.put("name", "bob");
        map.put("level", 3);
        map.put("rich", true);
        // Sorting orders the pairs level, name, rich; the int 3 prints as 3 and the boolean as
        // true.
        assertEquals("cb|1|{level=3,name=bob,rich=true}", ModScript.doCallback("cb", map));
    }
}
