package com.talbera.fkinputwidget;

/**
 * The scale from the game's logical layout to physical view pixels, set on every surface change.
 * Input code measures distances that should look alike on every screen with it.
 */
public class InputWidgetScreenScale {
	private static float m_scaleX = 1.0f;
	private static float m_scaleY = 1.0f;

	public static void set_screen_scale( float scaleX, float scaleY ) {
		m_scaleX = scaleX;
		m_scaleY = scaleY;
	}

	public static float get_screen_scale_x() {
		return m_scaleX;
	}
}
