/*
 * Gates Android log output behind two static flags shared by every instance. d, i, v and w write
 * only when both sIsLoggable and sConsoleLog are true, while e always logs. getInstance creates
 * the singleton with both flags on, and null text is logged as the word null.
 */
package com.prirovel.recipes.box.util;

import android.util.Log;

public class Logger {
	private static Logger sLog = null;
	private static boolean sIsLoggable = false;
	private static boolean sConsoleLog = false;

	public static Logger getInstance() {
		if (sLog == null) {
			try {
				sLog = new Logger();
				sLog.setLogging(true);
				sLog.setConsoleLogging(true);
			} catch (Exception e) {
				return null;
			}

		}
		return sLog;
	}

	protected Logger() {

	}

	public void setLogging(boolean flg) {
		sIsLoggable = flg;
	}

	public void setConsoleLogging(boolean flg) {
		sConsoleLog = flg;
	}

	public void d(String TAG, String text) {
		if (sIsLoggable) {
			if (text == null)
				text = "null";
			if (sConsoleLog) {
				// d goes through MyLogger, so it also needs MyLogger.debugging, and it prints to
				// standard out rather than to Log.
				MyLogger.println(TAG, text);
			}
		}
	}

	public void i(String TAG, String text) {
		if (sIsLoggable) {
			if (text == null)
				text = "null";
			if (sConsoleLog) {
				Log.i(TAG, text);
			}
		}
	}

	public void e(String TAG, String text) {
		if (text == null) {
			text = "null";
		}
		Log.e(TAG, text);
	}

	public void v(String TAG, String text) {
		if (sIsLoggable) {
			if (text == null)
				text = "null";
			if (sConsoleLog) {
				Log.v(TAG, text);
			}
		}
	}

	public void w(String TAG, String text) {
		if (sIsLoggable) {
			if (text == null)
				text = "null";
			if (sConsoleLog) {
				Log.w(TAG, text);
			}
		}
	}
}
