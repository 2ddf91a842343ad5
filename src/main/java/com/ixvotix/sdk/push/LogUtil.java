/*
 * Thin static wrappers that forward a tag and message to the matching android.util.Log level:
 * info, verbose, debug, warn and error.
 */
package com.ixvotix.sdk.push;

import android.util.Log;

public class LogUtil
{
	private static final boolean DEBUG_ENABLED = true;

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
