/*
 * Tests ModActivity only through script commands sent with call, then inspects shadowed Android
 * services, dialogs and started intents. idle runs any main-looper work the command posted before
 * anything is checked. got reads back what the base class's Lua callback recorded under each
 * callback name, so a null means that callback never fired.
 */
package com.teltavel.app.kaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavel.engine.ModScript;
import com.teltavel.util.CrashReporter;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

public class ModActivityTest extends AppTest {
    @Test
    public void startSetsEveryPartGoing() {
        // Startup alone must leave the crash handler installed, a channel number answered and Lua
        // running, so one query checks each part's init.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        assertEquals("kaixin_10001", call("App.getChannelNO"));
        assertEquals("3", ModScript.runLua("return 1 + 2"));
    }

    @Test
    public void notifyPostsTheMessageViewUnderItsId() {
        // The id travels as the string "42" and is looked up as the int 42 in the shadow
        // NotificationManager.
        call("App.notify", "42", "体力已满");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        // The RemoteViews are inflated into a throwaway FrameLayout so that the real TextView and
        // ImageView can be found by id.
        View view = notification.contentView.apply(activity, new FrameLayout(activity));
        assertEquals("体力已满", ((TextView) view.findViewById(R.id.notification_content)).getText().toString());
        ImageView image = (ImageView) view.findViewById(R.id.notification_img);
        assertEquals(R.drawable.icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deviceGettersReadTheDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2147483648 is one more than Integer.MAX_VALUE, so the expected "2147483648" shows the
        // total is passed on as a long without being narrowed.
        memory.totalMem = 2147483648L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        // The shadow is fetched from the application context, the same place getMACAddress asks.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000011112222");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        assertEquals("2147483648", call("Device.getMemory"));
        assertEquals("02:11:22:33:44:55", call("Device.getMACAddress"));
        assertEquals("860000011112222", call("Device.getIMEI"));
        assertEquals("9774d56d682e549c", call("Device.getAndroidID"));
    }

    @Test
    public void intentRunStartsThatActivity() {
        call("Intent.run", Intent.ACTION_VIEW, "http://example.com/game");
        // idle runs any main-looper work the command posted, so the started intent can be read
        // afterwards.
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com/game", started.getDataString());
    }

    @Test
    public void inputDialogFiltersTheTextAndCallsBackFromEachButton() {
        // Arguments are title, hint, positive label and callback, negative label and callback,
        // then the name of a callback that filters typed text; the base callback upper-cases
        // "filter" input, so typing hero shows HERO.
        call("Dialog.showInput", "昵称", "输入昵称", "确定", "ok", "取消", "no", "filter");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("昵称", shadowOf(dialog).getTitle().toString());
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertEquals("输入昵称", edit.getHint().toString());
        edit.setText("hero");
        assertEquals("HERO", edit.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the clicked button's callback fires: ok gets the filtered text and no stays unset.
        assertEquals("HERO", got("ok"));
        assertNull(got("no"));

        // With a null hint and a null filter, typed text is kept as typed, and the negative
        // button's callback receives it.
        call("Dialog.showInput", "昵称", null, "确定", "ok", "取消", "no", null);
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("mage");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("mage", got("no"));
    }

    @Test
    public void uncaughtExceptionReachesTheCrashReporter() throws InterruptedException {
        // Names the Lua callback that receives the trace text of the next uncaught exception.
        call("App.setCrashReporter", "crash");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        // A new thread has no handler of its own, so its exception goes to the default handler;
        // join waits for that before the trace is read.
        thread.start();
        thread.join();
        String trace = got("crash");
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom"));
        // A tab followed by "at " begins a stack-frame line, so the callback got the whole trace
        // and not just the message.
        assertTrue(trace, trace.contains("\tat "));
    }

    @Test
    public void unknownAndEmptyCommandsReturnNull() {
        // A call with no arguments and an unknown command both answer null; the unknown one also
        // logs its name under the tag ModLog.
        assertNull(call());
        assertNull(call("App.nothing", "x"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ModLog");
        assertEquals("ModScript:onCall, unknow type App.nothing", logs.get(logs.size() - 1).msg);
    }
}
