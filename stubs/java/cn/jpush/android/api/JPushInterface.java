package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Stand-in for the push SDK: no push service is here, so the device's alias and tags are kept in
 * the app's SharedPreferences ("jpush"), where the app can read them back.
 */
public class JPushInterface {
    public static final String PREFS = "jpush";

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        if (callback != null) callback.gotResult(0, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        if (callback != null) callback.gotResult(0, null, tags);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
