package com.talbera.fkgraphics;

import android.opengl.GLES20;

/**
 * GL state helpers, and the one place programs are built, with the attribute layout of every
 * drawer: a_pos at 0, a_col at 2, a_uv at 5.
 */
public class FkGlUtil {
	/** Sets the clear values and clears colour and depth (depth writes are turned on to do so). */
	public static void set_clear_color_and_depth( float r, float g, float b, float a, float depth ) {
		GLES20.glClearColor( r, g, b, a );
		GLES20.glClearDepthf( depth );
		// glClear obeys the depth mask, so depth writes must be on to clear depth; they stay on
		// afterwards.
		GLES20.glDepthMask( true );
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
	}

	public static void depth_test_enable( boolean enable ) {
		if ( enable ) {
			GLES20.glEnable( GLES20.GL_DEPTH_TEST );
		} else {
			GLES20.glDisable( GLES20.GL_DEPTH_TEST );
		}
	}

	public static void depth_write_enable( boolean enable ) {
		GLES20.glDepthMask( enable );
	}

	public static void culling_enable( boolean enable ) {
		if ( enable ) {
			GLES20.glEnable( GLES20.GL_CULL_FACE );
		} else {
			GLES20.glDisable( GLES20.GL_CULL_FACE );
		}
	}

	/**
	 * 0: opaque, blending off. 1: alpha blending; textures are uploaded with straight (not
	 * premultiplied) alpha, so the source is weighted by its alpha.
	 */
	public static void set_alpha_blend_mode( int mode ) {
		if ( mode == 0 ) {
			GLES20.glDisable( GLES20.GL_BLEND );
		} else {
			GLES20.glEnable( GLES20.GL_BLEND );
			// Result = src * a + dst * (1 - a); e.g. white at a 0.25 over black gives 0.25.
			GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		}
	}

	/**
	 * Compiles the two sources, binds a_pos, a_col and a_uv to 0, 2 and 5 before linking and
	 * returns the program. Its shaders go with it when the program is deleted.
	 */
	public static int create_program( String vsSource, String fsSource ) {
		int vs = compile_shader( GLES20.GL_VERTEX_SHADER, vsSource );
		int fs = compile_shader( GLES20.GL_FRAGMENT_SHADER, fsSource );
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader( program, vs );
		GLES20.glAttachShader( program, fs );
		// Bindings take effect only at link, so they come first; every drawer can then use these
		// fixed numbers without asking.
		GLES20.glBindAttribLocation( program, 0, "a_pos" );
		GLES20.glBindAttribLocation( program, 2, "a_col" );
		GLES20.glBindAttribLocation( program, 5, "a_uv" );
		GLES20.glLinkProgram( program );
		// Attached shaders are only flagged here and are deleted along with the program.
		GLES20.glDeleteShader( vs );
		GLES20.glDeleteShader( fs );
		return program;
	}

	private static int compile_shader( int type, String source ) {
		int shader = GLES20.glCreateShader( type );
		GLES20.glShaderSource( shader, source );
		GLES20.glCompileShader( shader );
		return shader;
	}
}
