package com.talbera.fkmath;

import java.util.ArrayList;

/**
 * A 4x4 float matrix for row vectors (v' = v * M), stored row-major with the translation in
 * row 3; uploaded to GLSL as is (transpose false) it works as "matrix * position".
 * alloc() lends an identity matrix from a growable pool shared by all threads; each one goes
 * back with free(). A matrix made with new is never pooled.
 */
public class FkMatrix {
	private static final ArrayList<FkMatrix> m_pool = new ArrayList<FkMatrix>();
	private static int m_allocatedCount = 0;

	private final float[] m_m = new float[16];
	private boolean m_allocated = false;

	public FkMatrix() {
		identity();
	}

	public static synchronized FkMatrix alloc() {
		FkMatrix m;
		if ( m_pool.isEmpty() ) {
			m = new FkMatrix();
		} else {
			m = m_pool.remove( m_pool.size() - 1 );
			m.identity();
		}
		m.m_allocated = true;
		m_allocatedCount++;
		return m;
	}

	public static synchronized void free( FkMatrix m ) {
		// A second free, or a matrix made with new, is ignored so the count stays right.
		if ( m.m_allocated ) {
			m.m_allocated = false;
			m_pool.add( m );
			m_allocatedCount--;
		}
	}

	/** Matrices taken by alloc() and not yet freed. */
	public static synchronized int get_allocated_count() {
		return m_allocatedCount;
	}

	/** out = a * b: a applies first, then b. out may be a or b. */
	public static void multiply( FkMatrix a, FkMatrix b, FkMatrix out ) {
		float[] r = new float[16];
		for ( int row = 0; row < 4; row++ ) {
			for ( int col = 0; col < 4; col++ ) {
				float s = 0.0f;
				for ( int k = 0; k < 4; k++ ) {
					s += a.m_m[row * 4 + k] * b.m_m[k * 4 + col];
				}
				r[row * 4 + col] = s;
			}
		}
		System.arraycopy( r, 0, out.m_m, 0, 16 );
	}

	public float at( int row, int col ) {
		return m_m[row * 4 + col];
	}

	public void set( int row, int col, float v ) {
		m_m[row * 4 + col] = v;
	}

	public void identity() {
		for ( int i = 0; i < 16; i++ ) {
			m_m[i] = ( i % 5 == 0 ) ? 1.0f : 0.0f;
		}
	}

	public void translation( FkVector3 t ) {
		identity();
		m_m[12] = t.x();
		m_m[13] = t.y();
		m_m[14] = t.z();
	}

	/**
	 * Right-handed perspective projection; the camera looks down -z and view z from -zNear to
	 * -zFar maps to clip z/w from -1 to 1, as GL clips.
	 */
	public void perspective_fov_right( float fovY_rad, float aspect, float zNear, float zFar ) {
		float y_scale = (float)( 1.0 / Math.tan( fovY_rad * 0.5 ) );
		for ( int i = 0; i < 16; i++ ) {
			m_m[i] = 0.0f;
		}
		m_m[0] = y_scale / aspect;
		m_m[5] = y_scale;
		m_m[10] = ( zFar + zNear ) / ( zNear - zFar );
		m_m[11] = -1.0f;
		m_m[14] = 2.0f * zNear * zFar / ( zNear - zFar );
	}

	/** Right-handed view matrix from eye looking at at, with up as the rough up; the arguments are only read. */
	public void look_at_right( FkVector3 eye, FkVector3 at, FkVector3 up ) {
		float zx = eye.x() - at.x(), zy = eye.y() - at.y(), zz = eye.z() - at.z();
		float zl = (float)Math.sqrt( zx * zx + zy * zy + zz * zz );
		zx /= zl;
		zy /= zl;
		zz /= zl;
		// x = normalize( up x z )
		float xx = up.y() * zz - up.z() * zy, xy = up.z() * zx - up.x() * zz, xz = up.x() * zy - up.y() * zx;
		float xl = (float)Math.sqrt( xx * xx + xy * xy + xz * xz );
		xx /= xl;
		xy /= xl;
		xz /= xl;
		// y = z x x
		float yx = zy * xz - zz * xy, yy = zz * xx - zx * xz, yz = zx * xy - zy * xx;
		m_m[0] = xx;	m_m[1] = yx;	m_m[2] = zx;	m_m[3] = 0.0f;
		m_m[4] = xy;	m_m[5] = yy;	m_m[6] = zy;	m_m[7] = 0.0f;
		m_m[8] = xz;	m_m[9] = yz;	m_m[10] = zz;	m_m[11] = 0.0f;
		m_m[12] = -( xx * eye.x() + xy * eye.y() + xz * eye.z() );
		m_m[13] = -( yx * eye.x() + yy * eye.y() + yz * eye.z() );
		m_m[14] = -( zx * eye.x() + zy * eye.y() + zz * eye.z() );
		m_m[15] = 1.0f;
	}
}
