package com.ck.sdk.plugin;

import android.os.Handler;
import android.os.Looper;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;

/**
 * Stand-in for the billing SDK's payment: no billing service is here, so every order answers
 * unpaid, later on the main thread as a real payment would, through the listener's
 * onResult(PAY_FAILED, ...).
 */
public class CKPay {
    public static final int PAY_FAILED = 11;

    private static final CKPay instance = new CKPay();

    public static CKPay getInstance() {
        return instance;
    }

    public void pay(final PayParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                CKSDK.getInstance().getSDKListener().onResult(PAY_FAILED, "unpaid: " + params.getProductId());
            }
        });
    }
}
