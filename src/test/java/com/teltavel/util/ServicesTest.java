/*
 * Tests the push, analytics and SIM commands by reading what they leave in SharedPreferences and
 * what the shadowed TelephonyManager answers.
 */
package com.teltavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.teltavel.app.kaixin.AppTest;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

public class ServicesTest extends AppTest {
    @Test
    public void pushAliasAndTagsAreKept() {
        call("JPush.setAlias", "player7");
        // Tags are kept as a set, so three arguments with vip twice leave two tags.
        call("JPush.setTags", "vip", "beta", "vip");
        SharedPreferences push = activity.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        assertEquals("player7", push.getString("alias", null));
        assertEquals(new HashSet<String>(Arrays.asList("vip", "beta")), push.getStringSet("tags", null));
    }

    @Test
    public void analyticsKeepsItsSettingsAndOneDeviceId() {
        call("TalkingData.init", "TD-APP", "channel9");
        call("TalkingData.setAccount", "player7");
        // The id is 36 characters long, and a second call returns the same string, so it is made
        // once and kept rather than drawn again on each request.
        String id = call("TalkingData.getDeviceId");
        assertEquals(36, id.length());
        assertEquals(id, call("TalkingData.getDeviceId"));
        SharedPreferences analytics = activity.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
        assertEquals("TD-APP", analytics.getString("appId", null));
        assertEquals("channel9", analytics.getString("channelId", null));
        assertEquals("player7", analytics.getString("account", null));
    }

    @Test
    public void simCardInfoAnswersFromTheSim() {
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setLine1Number("13800138000");
        assertEquals("13800138000", call("SIMCardInfo.getNativePhoneNumber"));
        // Only the first five digits pick the carrier; 310260000000000 matches no listed prefix
        // and the command answers null.
        sim.setSubscriberId("460071234567890");
        assertEquals("中国移动", call("SIMCardInfo.getProvidersName"));
        sim.setSubscriberId("460011234567890");
        assertEquals("中国联通", call("SIMCardInfo.getProvidersName"));
        sim.setSubscriberId("460031234567890");
        assertEquals("中国电信", call("SIMCardInfo.getProvidersName"));
        sim.setSubscriberId("310260000000000");
        assertNull(call("SIMCardInfo.getProvidersName"));
    }
}
