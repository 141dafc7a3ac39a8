package com.talbera.fkgraphics;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in physical pixels, read from the activity's display, and the count of GL contexts
 * made so far: a GL object made under an older count is gone and is made again.
 */
public class GraphicsGlobal {
	private static float m_screenWidth = 0.0f;
	private static float m_screenHeight = 0.0f;
	/**
	 * Starts at 0 while holders start at -1, so their first use always builds.
	 */
	private static int m_contextGeneration = 0;

	public static void set_screen_size( Activity activity ) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
		m_screenWidth = dm.widthPixels;
		m_screenHeight = dm.heightPixels;
	}

	public static float get_screen_width() {
		return m_screenWidth;
	}

	public static float get_screen_height() {
		return m_screenHeight;
	}

	public static float get_screen_aspect() {
		// Before set_screen_size both sizes are 0 and this is NaN.
		return m_screenWidth / m_screenHeight;
	}

	/** Called by the frame work each time a GL surface comes with a new context. */
	public static void on_surface_created() {
		// A GL name stored with an older count must be neither used nor deleted.
		m_contextGeneration++;
	}

	public static int get_context_generation() {
		return m_contextGeneration;
	}
}
