package com.alvelia.sdk.utils;

import android.util.Log;

/**
 * SDK日志输出，转交 android.util.Log
 */
public class USMakeLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
