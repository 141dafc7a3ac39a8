package com.talbera.fkcommon;

import android.util.Log;

/**
 * The game's log, written to Android's log under one tag.
 */
public class FkLog {
	/**
	 * One tag for every message, so one logcat filter shows the whole game log.
	 */
	private static final String TAG = "fk";

	public static void debug( String message ) {
		Log.d( TAG, message );
	}

	public static void verbose( String message ) {
		Log.v( TAG, message );
	}

	public static void warning( String message ) {
		Log.w( TAG, message );
	}
}
