/*
 * Tests the App billing commands. An order goes to CKPay, which posts an unpaid answer to the main
 * looper, so idle delivers a failure unless a PayResult is fed in directly first. The class also
 * covers the exit dialog, the channel and carrier lookups, and the more-games toast.
 */
package com.teltavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ck.sdk.PayResult;
import com.teltavel.app.kaixin.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends AppTest {
    @Test
    public void unpaidOrderCallsBackFailedAndASecondOrderWhilePendingIsIgnored() {
        // startIap takes a pay code and a callback name; the second order arrives while the first
        // is pending and is dropped, so order2 never gets a callback.
        call("App.startIap", "pay001", "order1");
        call("App.startIap", "pay002", "order2");
        idle();
        // The callback receives status, pay code and callback name, joined by | in the base class.
        assertEquals("failed|pay001|order1", got("order1"));
        assertNull(got("order2"));

        // Once order1's failure has arrived, a new order is accepted again.
        call("App.startIap", "pay002", "order3");
        idle();
        assertEquals("failed|pay002|order3", got("order3"));
    }

    @Test
    public void paidOrderCallsBackSucceed() {
        call("App.startIap", "pay001", "order4");
        // A PayResult given to the listener settles order4 as succeeded at once; the failure CKPay
        // queued runs only at the later idle.
        SmsIAPListener.getInstance().onPayResult(new PayResult());
        assertEquals("succeed|pay001|order4", got("order4"));
        idle();
    }

    @Test
    public void orderBeforeASuccessfulInitOnlyShowsAToast() {
        // This onResult call leaves init marked as failed, so the next order only shows the toast
        // and never calls back.
        SmsIAPListener.getInstance().onResult(2, "init failed");
        call("App.startIap", "pay001", "order5");
        idle();
        assertEquals("初始化失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertNull(got("order5"));
    }

    @Test
    public void exitDialogCancelKeepsTheActivityAndOkFinishesIt() {
        call("App.exit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the activity open, and a later positive click finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        call("App.exit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelAndCarrierComeFromTheSettingsAndTheSim() {
        assertEquals("kaixin_10001", call("App.getChannelNO"));
        // Operator 46002 is one of the codes CKSDK maps to CMCC.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46002");
        assertEquals("CMCC", call("App.getCarrierName"));
    }

    @Test
    public void moreGamesTellsThePlayer() {
        call("App.moreGames");
        assertEquals("更多游戏请到应用商店搜索", ShadowToast.getTextOfLatestToast());
    }
}
