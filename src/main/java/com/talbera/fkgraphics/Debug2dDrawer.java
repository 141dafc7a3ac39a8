package com.talbera.fkgraphics;

/**
 * Debug 2D drawing in logical units; holds the logical to physical scale.
 */
public class Debug2dDrawer {
	private static float m_scaleX = 1.0f;
	private static float m_scaleY = 1.0f;

	/**
	 * Static: the scale holds for every later debug draw until set again.
	 */
	public static void set_screen_scale( float sx, float sy ) {
		m_scaleX = sx;
		m_scaleY = sy;
	}
}
