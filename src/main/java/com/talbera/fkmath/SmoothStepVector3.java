package com.talbera.fkmath;

/**
 * A vector that eases toward its target; the spring sets how fast (per second).
 */
public class SmoothStepVector3 {
	private float m_x, m_y, m_z;
	private float m_targetX, m_targetY, m_targetZ;
	private float m_spring = 0.0f;

	public void set_spring( float k ) {
		m_spring = k;
	}

	/** Puts both the value and the target at a copy of v; v stays the caller's. */
	public void reset( FkVector3 v ) {
		m_x = m_targetX = v.x();
		m_y = m_targetY = v.y();
		m_z = m_targetZ = v.z();
	}

	public void update( float dt_sec ) {
		float f = (float)( 1.0 - Math.exp( -m_spring * dt_sec ) );
		m_x += ( m_targetX - m_x ) * f;
		m_y += ( m_targetY - m_y ) * f;
		m_z += ( m_targetZ - m_z ) * f;
	}

	public void get_value( FkVector3 out ) {
		out.set( m_x, m_y, m_z );
	}
}
