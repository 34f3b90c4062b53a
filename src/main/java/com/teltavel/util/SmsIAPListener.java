/*
 * Connects a billing SDK to the script engine. init registers this listener with the SDK and
 * starts it, and onInitResult marks it ready. StartIap then issues a one-unit purchase and keeps
 * its product id and serial in mPaycode and mSerial. onPayResult or onResult reports the outcome
 * through ModScript.doCallback, keyed by the serial, and then clears both fields.
 */
package com.teltavel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.SDKParams;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKPay;
import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;

public class SmsIAPListener implements ICKSDKListener{
	private final String TAG = "[SmsIAPListener] ";
	private static SmsIAPListener mInstance = new SmsIAPListener();
	/**
	 * Set by init and used for toasts, dialogs and finish, so init must run before StartIap or
	 * doExit.
	 */
	private Activity mContext = null;
	private boolean mInit = false;
	/**
	 * Non-null while a purchase waits for its SDK result.
	 */
	private String mPaycode = null;
	private String mSerial = null;
	
	public SmsIAPListener() {
		super();
	}
	
	public static SmsIAPListener getInstance() {
		return mInstance;
	}
	
	public void StartIap(String id, String serial) {	
		// A request made while one is pending is dropped, not queued.
		if (mPaycode == null) {
			if (mInit) {
				mPaycode = id;
				mSerial = serial;
				
				PayParams params = new PayParams();
				params.setProductId(mPaycode);
				// Each purchase is for a single unit of the product.
				params.setBuyNum(1);
	
				CKPay.getInstance().pay(params);
				ModLog.i(TAG + "调用了支付方法");
			} else {
				Toast.makeText(mContext, "初始化失败，请稍后再试。", Toast.LENGTH_LONG).show();
			}		
		}
	}
	
	public void doExit() {
		CKSDK.getInstance().exitGame(new ExitIAPListener() {
			
			@Override
			public void showExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("退出游戏");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming finishes the stored Activity, while cancelling only closes
						// the dialog.
						mContext.finish();
					}
				});
				builder.create().show();
			}
			
			@Override
			public void onFinish() {
				mContext.finish();
			}
			
			@Override
			public void onCancle() {
			}
		});
	}
	
	public String getCarrierName() {
		return CKSDK.getInstance().getCarriersSubfix();
	}
	
	public String getChannelNO() {
		SDKParams sdkParams = CKSDK.getInstance().getSDKParams();
		if (sdkParams != null) 
		{
			return sdkParams.getString("CK_CHANNELID");
		}
		// Null when the SDK returns no parameters.
		return null;
	}
	
	public void init(Activity context) {
		mContext = context;
        // The listener is registered before init, so init callbacks have a listener to reach.
        CKSDK.getInstance().setSDKListener(this);       
        CKSDK.getInstance().init(mContext); // initialize cksdk
	}
	
	
	public void moreGames() {
		CKSDK.getInstance().moreGame();
	}

	@Override
	public void onInitResult(InitResult result) {
		// Readiness is set whatever the result holds, and onResult code 2 clears it again.
		mInit = true;
		ModLog.i(TAG + "Init finish & Succ ");
	}

	@Override
	public void onSwitchAccount(LoginResult result) {

	}

	@Override
	public void onSwitchAccount() {

	}

	@Override
	public void onLoginResult(LoginResult result) {
		
	}

	@Override
	public void onAuthResult(boolean islogin, int code, String msg,
			String channel_alias) {
		
	}

	@Override
	public void onLogout() {			
		
	}

	@Override
	public void onPayResult(PayResult result) {
		ModLog.i(TAG + "SDK pay succ, msg : " + result);
		LuaArgs args = new LuaArgs();
		args.push("succeed");
		// Arguments go in the order status, product id, serial, and the serial is also the
		// callback key.
		args.push(mPaycode);
		args.push(mSerial);
		ModScript.doCallback(mSerial, args);
		// Clearing the fields lets StartIap accept the next purchase.
		mPaycode = null;
		mSerial = null;
	}

	@Override
	public void onResult(int code, String msg) {
		switch (code) {
		case 2:
			// Once init fails, later StartIap calls show the toast instead of paying.
			mInit = false;
			ModLog.i(TAG + "SDK Init failed, msg : " + msg);
			break;
		case 5:
			ModLog.i(TAG + "login falied code  "+code+"msg "+ msg);
			break;
		// Only code 11 reports a failure to the script, while the other codes only log.
		case 11:
			ModLog.i(TAG + "pay falied code  "+code+"msg "+ msg);
			LuaArgs args = new LuaArgs();
			args.push("failed");
			args.push(mPaycode);
			args.push(mSerial);
			ModScript.doCallback(mSerial, args);
			break;
        default:
        	ModLog.i(TAG + "code  "+code+"msg "+ msg);
        	break;
		}
		// This runs for every code, so any SDK result, even one unrelated to payment, drops the
		// pending purchase.
		mPaycode = null;
		mSerial = null;
	}
	
	/**
	 * These methods forward the host Activity's lifecycle events to the SDK.
	 */
	public void onStart() {
		CKSDK.getInstance().onStart();
	}

	public void onResume() {
		CKSDK.getInstance().onResume();
	}

	public void onPause() {
		CKSDK.getInstance().onPause();
	}

	public void onStop() {
		CKSDK.getInstance().onStop();
	}
}
