package com.talbera.fkgraphics;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shares one Texture per asset path. get_texture adds no reference: the holder calls add_ref, and
 * release_texture frees the texture when its last reference goes.
 */
public class TextureManager {
	private static TextureManager m_instance;

	private final HashMap<String, Texture> m_textures = new HashMap<String, Texture>();

	public static TextureManager get_instance() {
		// Made on first use, without a lock.
		if ( m_instance == null ) {
			m_instance = new TextureManager();
		}
		return m_instance;
	}

	/** The texture of "dir + name + .png" in the assets, or null if there is no such image. */
	public Texture get_texture( String name, String dir, AssetManager am ) {
		// e.g. name "hero", dir "img/" gives "img/hero.png".
		String path = dir + name + ".png";
		Texture tex = m_textures.get( path );
		if ( tex == null ) {
			// Only the size is read here; the pixels go to GL when the texture is first bound.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try ( InputStream in = am.open( path ) ) {
				BitmapFactory.decodeStream( in, null, opts );
			} catch ( IOException e ) {
				return null;
			}
			// BitmapFactory leaves the size at -1 for data it cannot decode.
			if ( opts.outWidth <= 0 || opts.outHeight <= 0 ) {
				return null;
			}
			tex = new Texture( am, path, opts.outWidth, opts.outHeight );
			m_textures.put( path, tex );
		}
		return tex;
	}

	public void release_texture( Texture tex ) {
		if ( tex == null ) {
			return;
		}
		// At 0 or below the path is freed, so a later get_texture makes a new Texture.
		if ( tex.release() <= 0 ) {
			m_textures.remove( tex.get_path() );
			tex.delete();
		}
	}
}
