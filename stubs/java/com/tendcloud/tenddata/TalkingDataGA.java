package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK: no analytics service is here, so the app id, the channel and
 * the account are kept in the app's SharedPreferences ("talkingdata"), and the device id is made
 * once and kept there.
 */
public class TalkingDataGA {
    public static final String PREFS = "talkingdata";

    static SharedPreferences prefs = null;

    public static void init(Context context, String appId, String channelId) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("appId", appId).putString("channelId", channelId).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences kept = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = kept.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            kept.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
