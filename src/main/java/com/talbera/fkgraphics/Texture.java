package com.talbera.fkgraphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A PNG from the assets as a GL texture, counted by TextureManager. The image is uploaded when
 * the texture is first bound, and again when it is bound under a newer GL context.
 */
public class Texture {
	private final AssetManager m_assets;
	private final String m_path;
	private final int m_width;
	private final int m_height;
	/**
	 * Starts at 0: TextureManager hands the texture out with no reference.
	 */
	private int m_refCount = 0;
	private int m_name = 0;
	/**
	 * -1 so the first bind uploads.
	 */
	private int m_generation = -1;

	Texture( AssetManager assets, String path, int width, int height ) {
		m_assets = assets;
		m_path = path;
		m_width = width;
		m_height = height;
	}

	public void add_ref() {
		m_refCount++;
	}

	/** Image size in texels. */
	public int get_width() {
		return m_width;
	}

	public int get_height() {
		return m_height;
	}

	public void set_to_device( int unit ) {
		// The unit is chosen before upload, so upload's own bind lands on it too.
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 + unit );
		if ( m_generation != GraphicsGlobal.get_context_generation() ) {
			upload();
		}
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_name );
	}

	String get_path() {
		return m_path;
	}

	/** Drops one reference and returns how many are left. */
	int release() {
		return --m_refCount;
	}

	/** Deletes the GL texture if it belongs to the current context; an older one is gone already. */
	void delete() {
		// Under a newer context the old name may belong to another texture, so it is not deleted.
		if ( m_name != 0 && m_generation == GraphicsGlobal.get_context_generation() ) {
			GLES20.glDeleteTextures( 1, new int[] { m_name }, 0 );
		}
		m_name = 0;
		m_generation = -1;
	}

	private void upload() {
		int[] names = new int[ 1 ];
		GLES20.glGenTextures( 1, names, 0 );
		m_name = names[ 0 ];
		// Recorded before decoding, so an image that fails to open is not tried again on every
		// bind; the texture then stays empty.
		m_generation = GraphicsGlobal.get_context_generation();
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_name );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
		// Clamp to edge and no mipmaps let GL ES 2.0 sample sizes that are not powers of two.
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

		// Straight alpha, to match the SRC_ALPHA blending of FkGlUtil.set_alpha_blend_mode(1).
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPremultiplied = false;
		Bitmap bitmap;
		try ( InputStream in = m_assets.open( m_path ) ) {
			bitmap = BitmapFactory.decodeStream( in, null, opts );
		} catch ( IOException e ) {
			return;
		}
		if ( bitmap != null ) {
			GLUtils.texImage2D( GLES20.GL_TEXTURE_2D, 0, bitmap, 0 );
			// The pixels are in GL now, so the bitmap's memory is freed at once.
			bitmap.recycle();
		}
	}
}
