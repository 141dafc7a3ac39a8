/*
 * Holds an x and y pair that set overwrites together; both start at zero.
 */
package com.talbera.fkmath;

/**
 * A mutable 2-float vector.
 */
public class FkVector2 {
	private float m_x;
	private float m_y;

	public void set( float x, float y ) {
		m_x = x;
		m_y = y;
	}

	public float x() {
		return m_x;
	}

	public float y() {
		return m_y;
	}
}
