/*
 * Checks that TextureManager hands out one shared Texture per asset, decoded from a PNG with its
 * pixel size. It also checks that a missing file gives null and that the cached entry goes only
 * when every reference taken has been released.
 */
package com.talbera.fkgraphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class TextureManagerTest {
	@Test
	public void textures_are_shared_and_freed_at_the_last_release() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap( 8, 4, Bitmap.Config.ARGB_8888 ).compress( Bitmap.CompressFormat.PNG, 100, png );
		AssetManager am = TestAssets.make( "sprite/mid/title/bg.png", png.toByteArray() );
		TextureManager tm = TextureManager.get_instance();

		// The name and the directory together locate bg.png in the package, and a second request
		// must return the cached object.
		Texture tex = tm.get_texture( "bg", "sprite/mid/title/", am );
		assertSame( tex, tm.get_texture( "bg", "sprite/mid/title/", am ) );
		assertEquals( 8, tex.get_width() );
		assertEquals( 4, tex.get_height() );
		assertNull( tm.get_texture( "none", "sprite/mid/title/", am ) );
		tm.release_texture( null );

		tex.add_ref();
		tex.add_ref();
		// Two add_ref calls need two releases, so after this first one the texture stays cached
		// and usable.
		tm.release_texture( tex );
		tex.set_to_device( 0 );
		assertSame( tex, tm.get_texture( "bg", "sprite/mid/title/", am ) );
		// The second release frees it, so the next request decodes a new Texture.
		tm.release_texture( tex );
		assertNotSame( tex, tm.get_texture( "bg", "sprite/mid/title/", am ) );
	}
}
