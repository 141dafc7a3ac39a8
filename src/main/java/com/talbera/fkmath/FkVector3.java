package com.talbera.fkmath;

import java.util.ArrayList;

/**
 * A mutable 3-float vector. alloc() lends a zeroed vector from a growable pool shared by all
 * threads; each one goes back with free(). A vector made with new is never pooled.
 */
public class FkVector3 {
	/** Unit Y, the up vector of the cameras. Read only. */
	public static final FkVector3 Y = new FkVector3( 0.0f, 1.0f, 0.0f );

	private static final ArrayList<FkVector3> m_pool = new ArrayList<FkVector3>();
	private static int m_allocatedCount = 0;

	private float m_x;
	private float m_y;
	private float m_z;
	private boolean m_allocated = false;

	public FkVector3() {
	}

	private FkVector3( float x, float y, float z ) {
		set( x, y, z );
	}

	public static synchronized FkVector3 alloc() {
		FkVector3 v;
		if ( m_pool.isEmpty() ) {
			v = new FkVector3();
		} else {
			v = m_pool.remove( m_pool.size() - 1 );
			v.set( 0.0f, 0.0f, 0.0f );
		}
		v.m_allocated = true;
		m_allocatedCount++;
		return v;
	}

	public static synchronized void free( FkVector3 v ) {
		// A second free, or a vector made with new, is ignored so the count stays right.
		if ( v.m_allocated ) {
			v.m_allocated = false;
			m_pool.add( v );
			m_allocatedCount--;
		}
	}

	/** Vectors taken by alloc() and not yet freed. */
	public static synchronized int get_allocated_count() {
		return m_allocatedCount;
	}

	public void set( float x, float y, float z ) {
		m_x = x;
		m_y = y;
		m_z = z;
	}

	public float x() {
		return m_x;
	}

	public float y() {
		return m_y;
	}

	public float z() {
		return m_z;
	}

	public void set_y( float y ) {
		m_y = y;
	}

	public void add( FkVector3 v ) {
		m_x += v.m_x;
		m_y += v.m_y;
		m_z += v.m_z;
	}

	/** Rotates this vector by the unit quaternion q: this = q * this * conj(q). */
	public void transform_quaternion( FkQuaternion q ) {
		float qx = q.x(), qy = q.y(), qz = q.z(), qw = q.w();
		// t = 2 * (q.xyz x v), v' = v + w * t + q.xyz x t
		float tx = 2.0f * ( qy * m_z - qz * m_y );
		float ty = 2.0f * ( qz * m_x - qx * m_z );
		float tz = 2.0f * ( qx * m_y - qy * m_x );
		m_x += qw * tx + ( qy * tz - qz * ty );
		m_y += qw * ty + ( qz * tx - qx * tz );
		m_z += qw * tz + ( qx * ty - qy * tx );
	}
}
