package com.teltavel.engine;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The engine's first Lua entry: loading this class loads the engine's native library, so that
 * ModScript.doString is linked before the first script runs.
 */
public class Mod {
    public static final ReentrantLock sAkuLock = new ReentrantLock();

    static {
        System.loadLibrary("mod");
    }
}
