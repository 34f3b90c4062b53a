/*
 * Thin wrappers that write to Android's log at debug, error, info or warning level, all under the
 * tag "ModLog".
 */
package com.teltavel.engine;

import android.util.Log;

public class ModLog {
	private static final String TAG = "ModLog";
	
	public static void d(String msg) {
		Log.d(TAG, msg);
	}
	
	public static void e(String msg) {
		Log.e(TAG, msg);
	}
	
	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
	
	public static void i(String msg) {
		Log.i(TAG, msg);
	}
	
	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
