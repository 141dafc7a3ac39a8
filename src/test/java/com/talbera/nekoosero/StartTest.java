package com.talbera.nekoosero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbera.nekoosero.comselect.ComSelectMainScene;
import com.talbera.nekoosero.title.TitleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The current save layout used by these tests is 528 bytes. Byte 502 holds the layout version, 33.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class StartTest {
	@Test
	public void opens_on_title_with_old_save_converted() throws Exception {
		// A version 31 save (471 bytes): player 3, character 0 cleared opponent 2 at level 1,
		// support marks off, BGM off.
		byte[] v31 = new byte[ 471 ];
		// Byte 0 holds the player id.
		v31[ 0 ] = 3;
		// The v31 clear table starts at byte 1, 9 slots per level: [level 1][slot 2] is 1 + 1 * 9
		// + 2 = 12.
		v31[ 1 + 1 * 9 + 2 ] = 1;
		v31[ 453 ] = 0;
		v31[ 454 ] = 0;
		File save = new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
		Files.write( save.toPath(), v31 );

		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 40 );

		assertTrue( GameDriver.scene() instanceof TitleScene );
		RvsGlobal g = RvsGlobal.get_instance();
		assertTrue( g.get_savedata_load_flg() );
		assertEquals( 3, g.get_player_id() );
		assertEquals( 0, g.get_option_support_cursor() );
		assertEquals( 0, g.get_option_bgm_cursor() );
		// None of the v31 bytes set SE; after conversion it reads on.
		assertEquals( 1, g.get_option_se_cursor() );

		// Converted and saved at once in the current layout, told apart by its size.
		byte[] v33 = Files.readAllBytes( save.toPath() );
		assertEquals( 528, v33.length );
		assertEquals( 33, v33[ 502 ] );
		// The v33 clear table starts at 455 with the same 9-slot rows: 455 + 1 * 9 + 2 = 466.
		assertEquals( "story table seeded from character 0", 1, v33[ 455 + 1 * 9 + 2 ] );

		// After the fade-in the title takes taps: free play with a save goes to opponent select.
		game.tap( 270, 608 );
		game.frames( 20 );
		assertTrue( GameDriver.scene() instanceof ComSelectMainScene );
	}
}
