package com.talbera.nekoosero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The save layouts the title loads and the story tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class SaveAndStoryRulesTest {
	@Test
	public void save_layouts_told_apart_by_size_and_converted() throws Exception {
		new GameDriver( 540, 960 );
		File save = new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
		byte[] full = new byte[ 528 ];
		full[ 0 ] = 4;						// player
		// Byte 1 + 180 + 9 + 2 = 192.
		full[ 1 + 4 * 45 + 1 * 9 + 2 ] = 1;	// cat 4 beat slot 2 at level 1
		full[ 1 + 2 * 9 + 4 ] = 1;			// cat 0 beat slot 4 at level 2
		full[ 451 ] = 7;					// story index
		full[ 452 ] = 2;					// story wins
		// Byte 455 + 18 + 3 = 476.
		full[ 455 + 2 * 9 + 3 ] = 1;		// story clear, level 2 slot 3
		full[ 500 ] = 5;					// story cat
		full[ 502 ] = 33;
		full[ 527 ] = 9;					// unused tail: tells whether the file was rewritten
		// size, player, cat 4 [1][2], story index, story wins, support, BGM, SE,
		// story [2][3], story [2][4], story cat, rewritten as 528 bytes
		int[][] rows = {
			{ 455, 4, 1, 0, 0, 1, 1, 1, 0, 1, 0, 1 },
			{ 467, 4, 1, 7, 0, 0, 1, 1, 0, 1, 0, 1 },
			{ 471, 4, 1, 7, 0, 0, 0, 1, 0, 1, 0, 1 },
			{ 524, 4, 1, 7, 0, 0, 0, 0, 1, 0, 5, 1 },
			{ 528, 4, 1, 7, 2, 0, 0, 0, 1, 0, 5, 0 },
			{ 500, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0 },
		};
		// Each larger layout reads more fields. Support, BGM and sound effects read from the file
		// one at a time (455: none, 467: support, 471: and BGM, 524: all); the rest stay at 1.
		for ( int[] r : rows ){
			byte[] file = Arrays.copyOf( full, r[ 0 ] );
			Files.write( save.toPath(), file );
			// A new instance each time, so nothing loaded from the last size carries over.
			RvsGlobal g = RvsGlobal.create_instance();
			g.init( null );
			// What the title does on entry.
			assertEquals( "size " + r[ 0 ], r[ 0 ] != 500, g.load_game_data_ver() );
			g.data_conv();
			int[] got = { r[ 0 ], g.get_player_id(), g.get_claer_data( 1, 2 ), g.get_storymode_index(),
					g.get_story_win_cnt(), g.get_option_support_cursor(), g.get_option_bgm_cursor(),
					g.get_option_se_cursor(), g.get_story_claer_data( 2, 3 ), g.get_story_claer_data( 2, 4 ),
					g.get_story_player_id(), 0 };
			byte[] after = Files.readAllBytes( save.toPath() );
			if ( r[ 11 ] == 1 ){
				// Converted layouts are saved at once in the current one, version 33.
				assertEquals( 528, after.length );
				assertEquals( 33, after[ 502 ] );
				// The rewrite writes the whole tail again, so the 9 written at 527 turns to 0.
				assertEquals( 0, after[ 527 ] );
				assertEquals( r[ 3 ], after[ 451 ] );
				// Set only once the rewrite checks pass, so the array compare covers that column
				// too.
				got[ 11 ] = 1;
			}else{
				assertArrayEquals( "size " + r[ 0 ] + " is left as it was", file, after );
			}
			assertArrayEquals( "size " + r[ 0 ], r, got );
		}
	}

	private static boolean win( RvsGlobal g, int com_id, int level ){
		g.set_com_id( com_id );
		g.set_level( level );
		return g.check_win_story();
	}

	@Test
	public void story_tasks_by_check_mode_and_cap() throws Exception {
		new GameDriver( 540, 960 );
		RvsGlobal g = RvsGlobal.get_instance();
		// Story slots skip the story cat: slot 1 is cat 2.
		g.set_story_player_id( 1 );	// slots: 0 = cat 0, 1 = cat 2, 2 = cat 3, ...

		// Mode 0, row 1: beat slot 1 (cat 2) twice, at any level.
		g.set_storymode_index( 1 );
		// Cat 1 is the story cat, not slot 1, so the win does not count.
		assertFalse( win( g, 1, 0 ) );
		assertEquals( 0, g.get_story_win_cnt() );
		assertFalse( win( g, 2, 0 ) );
		assertTrue( win( g, 2, 3 ) );
		assertEquals( 2, g.get_storymode_index() );
		// Moving to the next row resets the win count.
		assertEquals( 0, g.get_story_win_cnt() );

		// Mode 1, row 5: every slot cleared at level 0 of the story table.
		g.set_storymode_index( 5 );
		for ( int j = 0; j < 8; j++ ) g.set_story_claer_data( 0, j, (byte) 1 );
		// Slots 0..7 alone do not do; slot 8 completes level 0.
		assertFalse( win( g, 0, 0 ) );
		g.set_story_claer_data( 0, 8, (byte) 1 );
		assertTrue( win( g, 0, 0 ) );
		assertEquals( 6, g.get_storymode_index() );

		// Mode 4, row 7: at level 1 beat slot 2 (cat 3) three times.
		g.set_storymode_index( 7 );
		assertFalse( win( g, 3, 0 ) );
		// The right cat at the wrong level counts no more than the wrong cat.
		assertFalse( win( g, 2, 1 ) );
		assertEquals( 0, g.get_story_win_cnt() );
		assertFalse( win( g, 3, 1 ) );
		assertFalse( win( g, 3, 1 ) );
		assertTrue( win( g, 3, 1 ) );
		assertEquals( 8, g.get_storymode_index() );

		// Modes 2 and 3 have no row in the table; rows are put in as the table holds them.
		int[][] table = (int[][]) GameDriver.get_field( g, "m_storyData" );
		table[ 2 ] = new int[] { 3, 0, 1, 2, 1 };	// slot 3 (cat 4) cleared at all five levels
		table[ 3 ] = new int[] { 2, 6, 3, 3, 1 };	// slot 2 (cat 3) or slot 6 (cat 7), 3 wins in all
		g.set_storymode_index( 2 );
		for ( int lv = 0; lv < 4; lv++ ) g.set_story_claer_data( lv, 3, (byte) 1 );
		assertFalse( win( g, 4, 0 ) );
		g.set_story_claer_data( 4, 3, (byte) 1 );
		assertTrue( win( g, 4, 0 ) );
		assertEquals( 3, g.get_storymode_index() );
		// A win over cat 3 (slot 2) counts 1. Cat 0 (slot 0) counts nothing; cat 7 twice brings 3,
		// at any level.
		assertFalse( win( g, 3, 0 ) );
		assertFalse( win( g, 0, 0 ) );
		assertFalse( win( g, 7, 2 ) );
		assertTrue( win( g, 7, 4 ) );
		assertEquals( 4, g.get_storymode_index() );

		// Row 15 leads to 16, the end: nothing advances there any more.
		g.set_storymode_index( 15 );
		assertFalse( win( g, 2, 2 ) );
		assertFalse( win( g, 2, 2 ) );
		assertTrue( win( g, 2, 2 ) );
		assertEquals( 16, g.get_storymode_index() );
		assertTrue( g.get_max_story() );
		assertEquals( 15, g.get_gallary_unlock_index() );
		// Three wins over cat 7, which would be enough in row 16, still leave the index at 16.
		for ( int i = 0; i < 3; i++ ) assertFalse( win( g, 7, 0 ) );	// row 16's slot 6
		assertEquals( 16, g.get_storymode_index() );
	}
}
