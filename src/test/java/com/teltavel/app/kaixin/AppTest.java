package com.teltavel.app.kaixin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltavel.engine.ModScript;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts ModActivity as Android does and gives the scripts an MEScript.onCallback that keeps each
 * callback's arguments, joined by "|", under the callback's name. A callback named "filter"
 * answers its text in upper case.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected ModActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(ModActivity.class).setup().get();
        ModScript.runLua("MEScript = {got = {}}\n"
                + "function MEScript.onCallback(cb, ...)\n"
                + "  local parts = {}\n"
                + "  for i = 1, select('#', ...) do parts[i] = tostring((select(i, ...))) end\n"
                + "  MEScript.got[cb] = table.concat(parts, '|')\n"
                + "  if cb == 'filter' then return string.upper(parts[1]) end\n"
                + "  return MEScript.got[cb]\n"
                + "end");
    }

    protected static String call(String... array) {
        return ModScript.onCall(array);
    }

    /** What the script's callback of that name was last given, null when it was never called. */
    protected static String got(String cb) {
        return ModScript.runLua("return MEScript.got['" + cb + "']");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
