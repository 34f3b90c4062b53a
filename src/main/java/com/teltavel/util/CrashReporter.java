/*
 * Installs a process-wide default handler, so an uncaught throwable on any thread goes to
 * ModScript.onCrashReport.
 */
package com.teltavel.util;

import android.content.Context;

import com.teltavel.engine.ModScript;

public class CrashReporter implements Thread.UncaughtExceptionHandler 
{	
	public static void init(Context context)
	{
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) 
	{		
		ModScript.onCrashReport(throwable);
	}
}
