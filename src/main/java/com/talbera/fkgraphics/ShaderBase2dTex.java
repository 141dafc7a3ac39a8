package com.talbera.fkgraphics;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A 2D textured program from two raw GLSL resources: a_pos, a_col and a_uv at 0, 2 and 5,
 * u_screen the screen size in pixels and u_tex on texture unit 0. The sources are kept, so the
 * program is built again when it is used under a newer GL context.
 */
public class ShaderBase2dTex {
	/**
	 * Kept after building, so a newer context can build the program again from them.
	 */
	private String m_vsSource;
	private String m_fsSource;
	private int m_program = 0;
	private int m_generation = -1;
	private int m_uScreen;
	private int m_uTex;

	public ShaderBase2dTex() {
	}

	protected void init_program_from_resource( Resources res, int vsRawId, int fsRawId ) {
		m_vsSource = read_raw( res, vsRawId );
		m_fsSource = read_raw( res, fsRawId );
		build();
	}

	public void setup() {
		// Nothing to set up until init_program_from_resource has run.
		if ( m_vsSource == null ) {
			return;
		}
		if ( m_generation != GraphicsGlobal.get_context_generation() ) {
			build();
		}
		GLES20.glUseProgram( m_program );
		GLES20.glUniform2f( m_uScreen, GraphicsGlobal.get_screen_width(), GraphicsGlobal.get_screen_height() );
		// u_tex always reads texture unit 0.
		GLES20.glUniform1i( m_uTex, 0 );
	}

	public void release_shader() {
		// A program of an older context is gone already, and its name could belong to another
		// object in the current one.
		if ( m_program != 0 && m_generation == GraphicsGlobal.get_context_generation() ) {
			GLES20.glDeleteProgram( m_program );
		}
		m_program = 0;
		m_generation = -1;
	}

	private void build() {
		m_program = FkGlUtil.create_program( m_vsSource, m_fsSource );
		m_generation = GraphicsGlobal.get_context_generation();
		m_uScreen = GLES20.glGetUniformLocation( m_program, "u_screen" );
		m_uTex = GLES20.glGetUniformLocation( m_program, "u_tex" );
	}

	private static String read_raw( Resources res, int rawId ) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[ 1024 ];
		try ( InputStream in = res.openRawResource( rawId ) ) {
			int n;
			// read returns -1 at the end of the stream.
			while ( ( n = in.read( buf ) ) > 0 ) {
				out.write( buf, 0, n );
			}
		} catch ( IOException e ) {
			// An I/O failure is reported the same as a missing resource.
			throw new Resources.NotFoundException( "raw resource " + rawId );
		}
		return new String( out.toByteArray(), StandardCharsets.UTF_8 );
	}
}
