/*
 * Stand-in for the game engine's native side: only ModScript.doString, over Debian's Lua 5.1.
 * The game engine itself is not rebuilt. One Lua state lives for the life of the process; a chunk
 * runs and its first result comes back as a string, NULL when it has none. A Lua error is printed
 * and gives NULL. Callers hold Mod.sAkuLock, so the state is never entered twice at once.
 */
#include <jni.h>
#include <stdio.h>
#include <lua.h>
#include <lauxlib.h>
#include <lualib.h>

static lua_State *L = NULL;

JNIEXPORT jstring JNICALL Java_com_teltavel_engine_ModScript_doString(JNIEnv *env, jclass cls, jstring source)
{
    const char *chunk;
    const char *text = NULL;
    jstring result = NULL;
    int base, status;

    if (L == NULL) {
        L = luaL_newstate();
        luaL_openlibs(L);
    }
    base = lua_gettop(L);
    chunk = (*env)->GetStringUTFChars(env, source, NULL);
    status = luaL_loadstring(L, chunk);
    if (status == 0)
        status = lua_pcall(L, 0, LUA_MULTRET, 0);
    (*env)->ReleaseStringUTFChars(env, source, chunk);
    if (status != 0) {
        fprintf(stderr, "[lua] %s\n", lua_tostring(L, -1));
        fflush(stderr);
    } else if (lua_gettop(L) > base) {
        if (lua_isboolean(L, base + 1))
            text = lua_toboolean(L, base + 1) ? "true" : "false";
        else
            text = lua_tostring(L, base + 1);
        if (text != NULL)
            result = (*env)->NewStringUTF(env, text);
    }
    lua_settop(L, base);
    return result;
}
