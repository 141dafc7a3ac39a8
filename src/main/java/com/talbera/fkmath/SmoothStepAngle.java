package com.talbera.fkmath;

/**
 * An angle in degrees that eases toward its target along the shorter way round; the spring sets
 * how fast (per second).
 */
public class SmoothStepAngle {
	private float m_value = 0.0f;
	private float m_target = 0.0f;
	private float m_spring = 0.0f;

	public void set_spring( float k ) {
		m_spring = k;
	}

	/** Puts both the value and the target at deg. */
	public void reset( float deg ) {
		m_value = deg;
		m_target = deg;
	}

	public void update( float dt_sec ) {
		float diff = ( m_target - m_value ) % 360.0f;
		if ( diff > 180.0f ) {
			diff -= 360.0f;
		} else if ( diff < -180.0f ) {
			diff += 360.0f;
		}
		m_value += diff * (float)( 1.0 - Math.exp( -m_spring * dt_sec ) );
	}

	public float get_value() {
		return m_value;
	}
}
