/*
 * Holds one TelephonyManager, set by init, and answers the SIM's phone number and a carrier name
 * from it. init must run before either getter, because the field starts null.
 */
package com.teltavel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	private static TelephonyManager mTelephonyManager = null;

	public static void init(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getNativePhoneNumber() {
		return mTelephonyManager.getLine1Number();
	}

	/**
	 * The carrier is told from the IMSI's prefix; an unknown carrier or no SIM gives null.
	 */
	public static String getProvidersName() {
		String imsi = mTelephonyManager.getSubscriberId();
		if (imsi == null) {
			return null;
		}
		// Only the first five digits matter: 460071234567890 matches 46007 and gives the first
		// name, while 310260000000000 matches nothing and falls through to null.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "中国移动";
		} else if (imsi.startsWith("46001")) {
			return "中国联通";
		} else if (imsi.startsWith("46003")) {
			return "中国电信";
		}
		return null;
	}
}
