package com.talbera.fkmath;

import java.util.ArrayList;

/**
 * A rotation quaternion (x, y, z, w). alloc() lends an identity quaternion from a growable pool
 * shared by all threads; each one goes back with free().
 */
public class FkQuaternion {
	private static final ArrayList<FkQuaternion> m_pool = new ArrayList<FkQuaternion>();
	private static int m_allocatedCount = 0;

	private float m_x = 0.0f;
	private float m_y = 0.0f;
	private float m_z = 0.0f;
	private float m_w = 1.0f;
	private boolean m_allocated = false;

	public static synchronized FkQuaternion alloc() {
		FkQuaternion q;
		if ( m_pool.isEmpty() ) {
			q = new FkQuaternion();
		} else {
			q = m_pool.remove( m_pool.size() - 1 );
			q.set( 0.0f, 0.0f, 0.0f, 1.0f );
		}
		q.m_allocated = true;
		m_allocatedCount++;
		return q;
	}

	public static synchronized void free( FkQuaternion q ) {
		// A second free is ignored so the count stays right.
		if ( q.m_allocated ) {
			q.m_allocated = false;
			m_pool.add( q );
			m_allocatedCount--;
		}
	}

	/** Quaternions taken by alloc() and not yet freed. */
	public static synchronized int get_allocated_count() {
		return m_allocatedCount;
	}

	private void set( float x, float y, float z, float w ) {
		m_x = x;
		m_y = y;
		m_z = z;
		m_w = w;
	}

	float x() {
		return m_x;
	}

	float y() {
		return m_y;
	}

	float z() {
		return m_z;
	}

	float w() {
		return m_w;
	}

	/** A rotation of rad radians about +X. */
	public void rotation_x( float rad ) {
		set( (float)Math.sin( rad * 0.5 ), 0.0f, 0.0f, (float)Math.cos( rad * 0.5 ) );
	}

	/** A rotation of rad radians about +Y. */
	public void rotation_y( float rad ) {
		set( 0.0f, (float)Math.sin( rad * 0.5 ), 0.0f, (float)Math.cos( rad * 0.5 ) );
	}

	/** this = this * q (Hamilton product): a vector rotated by the result turns by q first, then by this. */
	public void multiply( FkQuaternion q ) {
		set( m_w * q.m_x + m_x * q.m_w + m_y * q.m_z - m_z * q.m_y,
				m_w * q.m_y - m_x * q.m_z + m_y * q.m_w + m_z * q.m_x,
				m_w * q.m_z + m_x * q.m_y - m_y * q.m_x + m_z * q.m_w,
				m_w * q.m_w - m_x * q.m_x - m_y * q.m_y - m_z * q.m_z );
	}
}
