package com.ck.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ck.sdk.interfaces.ExitIAPListener;

/**
 * Stand-in for the billing SDK's entry point. Init always finishes; the exit dialog is left to the
 * game; the carrier comes from the SIM and the settings from the app's manifest meta-data.
 */
public class CKSDK {
    private static final CKSDK instance = new CKSDK();

    private ICKSDKListener listener;
    private Activity context;

    public static CKSDK getInstance() {
        return instance;
    }

    public void setSDKListener(ICKSDKListener listener) {
        this.listener = listener;
    }

    public ICKSDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity context) {
        this.context = context;
        listener.onInitResult(new InitResult());
    }

    public void exitGame(ExitIAPListener exitListener) {
        exitListener.showExit();
    }

    /** The carrier from the SIM's operator code: CMCC, CUCC or CTCC, null when unknown. */
    public String getCarriersSubfix() {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            return "CMCC";
        } else if ("46001".equals(operator)) {
            return "CUCC";
        } else if ("46003".equals(operator)) {
            return "CTCC";
        }
        return null;
    }

    public SDKParams getSDKParams() {
        try {
            return new SDKParams(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void moreGame() {
        Toast.makeText(context, "更多游戏请到应用商店搜索", Toast.LENGTH_LONG).show();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
