package com.talbera.fkapputil;

import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.GraphicsGlobal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Covers the whole screen with black at an alpha (1 hides the screen, 0 shows it) and fades that
 * alpha over time. Starts at alpha 0.
 */
public class ScreenFader {
	public interface EventListener {
		void on_fade_done();
	}

	private static final String VERTEX_SHADER =
			"attribute vec2 a_pos;\n" +
			"void main() { gl_Position = vec4( a_pos, 0.0, 1.0 ); }\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform float u_alpha;\n" +
			"void main() { gl_FragColor = vec4( 0.0, 0.0, 0.0, u_alpha ); }\n";
	/** Clip-space corners of the screen, as a triangle strip. */
	private static final float[] QUAD = { -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f };

	/**
	 * draw skips at 0 or below, so a faded-in screen costs nothing.
	 */
	private float			m_alpha = 0.0f;
	private float			m_alphaFrom = 0.0f;
	private float			m_alphaTo = 0.0f;
	private float			m_fadeTime = 0.0f;
	private float			m_elapsedTime = 0.0f;
	private boolean			m_fading = false;
	private EventListener	m_listener = null;

	private int				m_program = 0;
	private int				m_alphaLocation = -1;
	/**
	 * Context count the program was built under; -1 so the first visible draw builds it.
	 */
	private int				m_programGeneration = -1;
	private FloatBuffer		m_vertices = null;

	/**
	 * Fades from alpha_from to alpha_to over seconds, replacing any fade under way and its
	 * listener. The listener is told from a later update, never from here.
	 */
	public void start( float alpha_from, float alpha_to, float seconds, EventListener listener ) {
		m_alpha = alpha_from;
		m_alphaFrom = alpha_from;
		m_alphaTo = alpha_to;
		m_fadeTime = seconds;
		m_elapsedTime = 0.0f;
		m_fading = true;
		m_listener = listener;
	}

	/**
	 * Advances the fade by dt seconds. At its end the alpha stays at the target and the listener
	 * is told once; it may start a new fade.
	 */
	public void update( float dt ) {
		if( !m_fading ) {
			return;
		}
		m_elapsedTime += dt;
		// e.g. 0 to 1 over 0.5 s: 0.2 s in gives alpha 0.4. A fade time of 0 or less ends at the
		// first update.
		if( m_elapsedTime < m_fadeTime ) {
			m_alpha = m_alphaFrom + ( m_alphaTo - m_alphaFrom ) * ( m_elapsedTime / m_fadeTime );
			return;
		}
		m_alpha = m_alphaTo;
		m_fading = false;
		// Cleared before the call, so a listener that starts a new fade keeps the new fade's
		// listener.
		EventListener listener = m_listener;
		m_listener = null;
		listener.on_fade_done();
	}

	/**
	 * Draws the black cover, blended and without depth test; nothing at alpha 0.
	 */
	public void draw() {
		if( m_alpha <= 0.0f ) {
			return;
		}
		// A new GL context has dropped the old program, so it is built again.
		if( m_programGeneration != GraphicsGlobal.get_context_generation() ) {
			m_programGeneration = GraphicsGlobal.get_context_generation();
			create_program();
		}
		GLES20.glUseProgram( m_program );
		GLES20.glUniform1f( m_alphaLocation, m_alpha );

		// Depth test off so scene depth never hides parts of the cover.
		GLES20.glDisable( GLES20.GL_DEPTH_TEST );
		GLES20.glEnable( GLES20.GL_BLEND );
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );

		// Client-side array at attribute 0; the sprite drawers' colour and uv arrays (2, 5) are
		// turned off so no stale pointer is read.
		GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
		GLES20.glDisableVertexAttribArray( 2 );
		GLES20.glDisableVertexAttribArray( 5 );
		GLES20.glEnableVertexAttribArray( 0 );
		// glVertexAttribPointer reads from the buffer's position, which put left at the end.
		m_vertices.position( 0 );
		GLES20.glVertexAttribPointer( 0, 2, GLES20.GL_FLOAT, false, 0, m_vertices );
		GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
	}

	private void create_program() {
		// The vertex buffer is client memory and outlives a context; only the program is rebuilt.
		if( m_vertices == null ) {
			// 8 floats of 4 bytes, in native order as GL reads it.
			m_vertices = ByteBuffer.allocateDirect( QUAD.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
			m_vertices.put( QUAD );
		}
		m_program = FkGlUtil.create_program( VERTEX_SHADER, FRAGMENT_SHADER );
		m_alphaLocation = GLES20.glGetUniformLocation( m_program, "u_alpha" );
	}
}
