package com.talbera.fksprite;

import android.opengl.GLES20;

import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Draws batches of textured quads given in logical units, scaled to surface pixels by
 * set_screen_scale, with its own program (built again under a newer GL context).
 * A batch is begin(texture), put() for each quad, end(); a full buffer is drawn on the way.
 */
public class SpriteDisplayList {
	private static final String VS_SOURCE =
			"attribute vec2 a_pos;\n"
			+ "attribute vec4 a_col;\n"
			+ "attribute vec2 a_uv;\n"
			+ "uniform vec2 u_screen;\n"
			+ "varying vec4 v_col;\n"
			+ "varying vec2 v_uv;\n"
			+ "void main() {\n"
			+ "    gl_Position = vec4(a_pos.x / u_screen.x * 2.0 - 1.0, 1.0 - a_pos.y / u_screen.y * 2.0, 0.0, 1.0);\n"
			+ "    v_col = a_col;\n"
			+ "    v_uv = a_uv;\n"
			+ "}\n";
	private static final String FS_SOURCE =
			"precision mediump float;\n"
			+ "uniform sampler2D u_tex;\n"
			+ "varying vec4 v_col;\n"
			+ "varying vec2 v_uv;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(u_tex, v_uv) * v_col;\n"
			+ "}\n";

	/** Position (two floats), RGBA bytes, uv (two floats). */
	private static final int VERTEX_STRIDE = 20;

	private ByteBuffer m_vertices;
	private ShortBuffer m_indices;
	private int m_capacity = 0;
	private int m_count = 0;
	private Texture m_texture;
	private float m_scaleX = 1.0f;
	private float m_scaleY = 1.0f;

	private int m_program = 0;
	private int m_generation = -1;
	private int m_uScreen;
	private int m_uTex;
	private final int[] m_viewport = new int[ 4 ];

	/** capacity: the most quads drawn by one GL call. */
	public void init( int capacity ) {
		m_capacity = capacity;
		m_vertices = ByteBuffer.allocateDirect( capacity * 4 * VERTEX_STRIDE ).order( ByteOrder.nativeOrder() );
		m_indices = ByteBuffer.allocateDirect( capacity * 6 * 2 ).order( ByteOrder.nativeOrder() ).asShortBuffer();
		// Vertices of a quad go top-left, bottom-left, top-right, bottom-right.
		for ( int i = 0; i < capacity; i++ ) {
			short v = (short) ( i * 4 );
			m_indices.put( v ).put( (short) ( v + 1 ) ).put( (short) ( v + 2 ) );
			m_indices.put( (short) ( v + 2 ) ).put( (short) ( v + 1 ) ).put( (short) ( v + 3 ) );
		}
	}

	/** Logical to surface pixel scale, e.g. surface width / logical width. */
	public void set_screen_scale( float sx, float sy ) {
		m_scaleX = sx;
		m_scaleY = sy;
	}

	void begin( Texture texture ) {
		m_texture = texture;
		m_count = 0;
	}

	/** A quad from logical (x0,y0) to (x1,y1) with uvs (u0,v0) to (u1,v1), white at alpha. */
	void put( float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1, float alpha ) {
		if ( m_count == m_capacity ) {
			flush();
		}
		byte a = (byte) ( alpha * 255.0f + 0.5f );
		m_vertices.position( m_count * 4 * VERTEX_STRIDE );
		put_vertex( x0, y0, u0, v0, a );
		put_vertex( x0, y1, u0, v1, a );
		put_vertex( x1, y0, u1, v0, a );
		put_vertex( x1, y1, u1, v1, a );
		m_count++;
	}

	void end() {
		flush();
		m_texture = null;
	}

	private void put_vertex( float x, float y, float u, float v, byte a ) {
		m_vertices.putFloat( x * m_scaleX );
		m_vertices.putFloat( y * m_scaleY );
		m_vertices.put( (byte) 0xff ).put( (byte) 0xff ).put( (byte) 0xff ).put( a );
		m_vertices.putFloat( u );
		m_vertices.putFloat( v );
	}

	private void flush() {
		if ( m_count == 0 ) {
			return;
		}
		if ( m_generation != GraphicsGlobal.get_context_generation() ) {
			m_program = FkGlUtil.create_program( VS_SOURCE, FS_SOURCE );
			m_generation = GraphicsGlobal.get_context_generation();
			m_uScreen = GLES20.glGetUniformLocation( m_program, "u_screen" );
			m_uTex = GLES20.glGetUniformLocation( m_program, "u_tex" );
		}
		GLES20.glUseProgram( m_program );
		// The positions are surface pixels, so the viewport (the whole surface) maps them to clip space.
		GLES20.glGetIntegerv( GLES20.GL_VIEWPORT, m_viewport, 0 );
		GLES20.glUniform2f( m_uScreen, m_viewport[ 2 ], m_viewport[ 3 ] );
		GLES20.glUniform1i( m_uTex, 0 );

		FkGlUtil.depth_test_enable( false );
		FkGlUtil.depth_write_enable( false );
		FkGlUtil.culling_enable( false );
		FkGlUtil.set_alpha_blend_mode( 1 );
		m_texture.set_to_device( 0 );

		GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
		GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
		GLES20.glEnableVertexAttribArray( 0 );
		GLES20.glEnableVertexAttribArray( 2 );
		GLES20.glEnableVertexAttribArray( 5 );
		m_vertices.position( 0 );
		GLES20.glVertexAttribPointer( 0, 2, GLES20.GL_FLOAT, false, VERTEX_STRIDE, m_vertices );
		m_vertices.position( 8 );
		GLES20.glVertexAttribPointer( 2, 4, GLES20.GL_UNSIGNED_BYTE, true, VERTEX_STRIDE, m_vertices );
		m_vertices.position( 12 );
		GLES20.glVertexAttribPointer( 5, 2, GLES20.GL_FLOAT, false, VERTEX_STRIDE, m_vertices );
		m_indices.position( 0 );
		GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_count * 6, GLES20.GL_UNSIGNED_SHORT, m_indices );
		m_count = 0;
	}
}
