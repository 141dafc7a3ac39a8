package com.talbera.fkmath;

/**
 * The view frustum of a camera, kept as its 8 corners in world space (for drawing its edges).
 * Corner i is the clip cube corner x = (i & 1) != 0 ? 1 : -1, y likewise with bit 1 and z with
 * bit 2: bit 2 clear is the near plane, set the far plane.
 */
public class ViewVolume {
	private final float[] m_corners = new float[24];

	/** vp is a view * projection matrix of FkMatrix's row vector convention. */
	public void set_view_volume_by_view_projection_matrix( FkMatrix vp ) {
		// Inverts vp by Gauss-Jordan elimination with partial pivoting.
		double[][] a = new double[4][8];
		for ( int r = 0; r < 4; r++ ) {
			for ( int c = 0; c < 4; c++ ) {
				a[r][c] = vp.at( r, c );
			}
			a[r][4 + r] = 1.0;
		}
		for ( int c = 0; c < 4; c++ ) {
			int p = c;
			for ( int r = c + 1; r < 4; r++ ) {
				if ( Math.abs( a[r][c] ) > Math.abs( a[p][c] ) ) {
					p = r;
				}
			}
			double[] t = a[c];
			a[c] = a[p];
			a[p] = t;
			double d = a[c][c];
			for ( int k = 0; k < 8; k++ ) {
				a[c][k] /= d;
			}
			for ( int r = 0; r < 4; r++ ) {
				if ( r != c ) {
					double f = a[r][c];
					for ( int k = 0; k < 8; k++ ) {
						a[r][k] -= f * a[c][k];
					}
				}
			}
		}
		for ( int i = 0; i < 8; i++ ) {
			double[] v = { ( i & 1 ) != 0 ? 1.0 : -1.0, ( i & 2 ) != 0 ? 1.0 : -1.0, ( i & 4 ) != 0 ? 1.0 : -1.0, 1.0 };
			double[] w = new double[4];
			for ( int c = 0; c < 4; c++ ) {
				for ( int k = 0; k < 4; k++ ) {
					w[c] += v[k] * a[k][4 + c];
				}
			}
			m_corners[i * 3] = (float)( w[0] / w[3] );
			m_corners[i * 3 + 1] = (float)( w[1] / w[3] );
			m_corners[i * 3 + 2] = (float)( w[2] / w[3] );
		}
	}

	public void copy_from( ViewVolume src ) {
		System.arraycopy( src.m_corners, 0, m_corners, 0, 24 );
	}

	/** Corner index (0..7, see the class comment) into out. */
	public void get_corner( int index, FkVector3 out ) {
		out.set( m_corners[index * 3], m_corners[index * 3 + 1], m_corners[index * 3 + 2] );
	}
}
