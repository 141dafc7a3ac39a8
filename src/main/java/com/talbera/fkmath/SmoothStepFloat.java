package com.talbera.fkmath;

/**
 * A float that eases toward its target; the spring sets how fast (per second).
 */
public class SmoothStepFloat {
	private float m_value = 0.0f;
	private float m_target = 0.0f;
	private float m_spring = 0.0f;

	public void set_spring( float k ) {
		m_spring = k;
	}

	/** Puts both the value and the target at v. */
	public void reset( float v ) {
		m_value = v;
		m_target = v;
	}

	public void update( float dt_sec ) {
		m_value += ( m_target - m_value ) * (float)( 1.0 - Math.exp( -m_spring * dt_sec ) );
	}

	public float get_value() {
		return m_value;
	}
}
