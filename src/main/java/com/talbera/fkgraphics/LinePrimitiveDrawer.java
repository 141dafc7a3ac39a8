/*
 * Each draw writes its line ends into one shared static buffer from the start, then draw_lines
 * builds the program when the GL context generation has changed, sets the view * projection and
 * colour uniforms, and draws the buffer as GL_LINES pairs. The buffer holds 24 vertices, and each
 * call overwrites what the last one wrote.
 */
package com.talbera.fkgraphics;

import android.opengl.GLES20;

import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkVector3;
import com.talbera.fkmath.ViewVolume;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Debug lines in world space, through the view * projection of ShaderUniformVariables, drawn at
 * once in one colour (0xRRGGBB).
 */
public class LinePrimitiveDrawer {
	private static final String VS_SOURCE =
			"attribute vec3 a_pos;\n"
			+ "uniform mat4 u_vp;\n"
			+ "void main() {\n"
			+ "    gl_Position = u_vp * vec4(a_pos, 1.0);\n"
			+ "}\n";
	private static final String FS_SOURCE =
			"precision mediump float;\n"
			+ "uniform vec4 u_col;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = u_col;\n"
			+ "}\n";

	/** Room for the 12 edges of a view volume. */
	private static final FloatBuffer m_vertices =
			ByteBuffer.allocateDirect( 24 * 3 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
	/**
	 * Scratch vector reused for every corner, so no vector is made per call.
	 */
	private static final FkVector3 m_corner = new FkVector3();
	private static int m_program = 0;
	/**
	 * -1 never equals a context generation, so the first draw builds the program.
	 */
	private static int m_generation = -1;
	private static int m_uViewProjection;
	private static int m_uColor;

	/** The X, Y and Z axes of world, length long from its origin. */
	public static void draw_axis( FkMatrix world, float length, int color ) {
		m_vertices.clear();
		for ( int axis = 0; axis < 3; axis++ ) {
			for ( int c = 0; c < 3; c++ ) {
				// Row 3 is used as the origin and rows 0 to 2 as the X, Y and Z axes: each axis
				// adds origin, then origin + axis * length, so 3 axes give 6 vertices.
				m_vertices.put( world.at( 3, c ) );
			}
			for ( int c = 0; c < 3; c++ ) {
				m_vertices.put( world.at( 3, c ) + world.at( axis, c ) * length );
			}
		}
		draw_lines( 6, color );
	}

	/** The 12 edges of the volume. */
	public static void draw_view_volume( ViewVolume vv, int color ) {
		m_vertices.clear();
		for ( int i = 0; i < 8; i++ ) {
			// Each corner is paired with every corner one bit above it: corner 0 gets 1, 2 and 4;
			// corner 5 (101) only 7; corner 7 none. That gives 12 edges, so 24 vertices.
			for ( int bit = 1; bit < 8; bit <<= 1 ) {
				if ( ( i & bit ) == 0 ) {
					put_corner( vv, i );
					put_corner( vv, i | bit );
				}
			}
		}
		draw_lines( 24, color );
	}

	private static void put_corner( ViewVolume vv, int index ) {
		vv.get_corner( index, m_corner );
		m_vertices.put( m_corner.x() ).put( m_corner.y() ).put( m_corner.z() );
	}

	private static void draw_lines( int vertexCount, int color ) {
		if ( m_generation != GraphicsGlobal.get_context_generation() ) {
			m_program = FkGlUtil.create_program( VS_SOURCE, FS_SOURCE );
			m_generation = GraphicsGlobal.get_context_generation();
			m_uViewProjection = GLES20.glGetUniformLocation( m_program, "u_vp" );
			m_uColor = GLES20.glGetUniformLocation( m_program, "u_col" );
		}
		GLES20.glUseProgram( m_program );
		GLES20.glUniformMatrix4fv( m_uViewProjection, 1, false, ShaderUniformVariables.get_view_projection_matrix(), 0 );
		// For example, 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0; alpha is always
		// 1.
		GLES20.glUniform4f( m_uColor, ( ( color >> 16 ) & 0xff ) / 255.0f, ( ( color >> 8 ) & 0xff ) / 255.0f, ( color & 0xff ) / 255.0f, 1.0f );

		GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
		// Only positions are read; the sprite drawers enable colour and uv again for themselves.
		GLES20.glDisableVertexAttribArray( 2 );
		GLES20.glDisableVertexAttribArray( 5 );
		GLES20.glEnableVertexAttribArray( 0 );
		m_vertices.position( 0 );
		// Stride 12 is 3 floats of 4 bytes.
		GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, 12, m_vertices );
		GLES20.glDrawArrays( GLES20.GL_LINES, 0, vertexCount );
	}
}
