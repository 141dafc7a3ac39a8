package com.talbera.fkgraphics;

import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkVector3;

/**
 * Uniform values shared by the 3D shaders, copied from the camera each frame.
 */
public class ShaderUniformVariables {
	/** The view * projection matrix, row-major in FkMatrix's row vector convention. */
	private static final float[] m_viewProjection = new float[ 16 ];
	private static final float[] m_eyePosition = new float[ 3 ];

	public static void set_view_projection_matrix( FkMatrix vp ) {
		for ( int r = 0; r < 4; r++ ) {
			for ( int c = 0; c < 4; c++ ) {
				// Row r fills elements 4r to 4r+3.
				m_viewProjection[ r * 4 + c ] = vp.at( r, c );
			}
		}
	}

	public static void set_eye_position( FkVector3 eye ) {
		m_eyePosition[ 0 ] = eye.x();
		m_eyePosition[ 1 ] = eye.y();
		m_eyePosition[ 2 ] = eye.z();
	}

	/**
	 * Row-major with row vectors: given to glUniformMatrix4fv untransposed, GLSL's
	 * "u_vp * vec4(pos, 1.0)" applies it.
	 */
	static float[] get_view_projection_matrix() {
		// The live array, not a copy: the next set changes it.
		return m_viewProjection;
	}
}
