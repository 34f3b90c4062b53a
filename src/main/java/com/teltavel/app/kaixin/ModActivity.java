/*
 * Starts the app's parts when the activity is created and hands each later lifecycle step to the
 * SmsIAPListener singleton. It also offers a notification poster and device getters that answer as
 * strings. The tests reach these methods through ModScript.onCall commands such as App.notify and
 * Device.getIMEI, so onCreate must have run before any script asks.
 */
package com.teltavel.app.kaixin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.teltavel.engine.ModScript;
import com.teltavel.util.CrashReporter;
import com.teltavel.util.SIMCardInfo;
import com.teltavel.util.SmsIAPListener;

/**
 * The app's launcher: sets every part going and answers the device queries of the scripts.
 */
public class ModActivity extends Activity {
    /**
     * Channel id used by notify, which creates the channel again on each call; Android ignores
     * re-creating a channel whose id and settings already exist.
     */
    private static final String CHANNEL_ID = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModScript.onCreate(this);
        // After this call the default uncaught-exception handler is a CrashReporter, which the
        // startup test checks.
        CrashReporter.init(this);
        WeChat.init(this);
        SIMCardInfo.init(this);
        SmsIAPListener.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then passes the same step to the
        // SmsIAPListener instance that onCreate set up.
        SmsIAPListener.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmsIAPListener.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmsIAPListener.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmsIAPListener.getInstance().onStop();
    }

    /**
     * Shows the text next to the app icon in a custom layout; posting again under the same id
     * replaces the earlier notification rather than adding one.
     */
    public void notify(int id, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_message_pic);
        views.setImageViewResource(R.id.notification_img, R.drawable.icon);
        views.setTextViewText(R.id.notification_content, text);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setCustomContentView(views)
                .build();
        manager.notify(id, notification);
    }

    public String getMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes and is returned as a plain decimal with no unit: a 2 GiB device
        // gives "2147483648".
        return String.valueOf(info.totalMem);
    }

    public String getMACAddress() {
        // Reads from whatever connection info the Wi-Fi service reports; the test sets an address
        // there and gets the same text back.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public String getIMEI() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public String getAndroidID() {
        // Returned as Settings.Secure stores it, for example the hex string 9774d56d682e549c in
        // the test.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
