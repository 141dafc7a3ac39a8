package com.talbera.nekoosero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talbera.nekoosero.comselect.ComSelectMainGlobal;
import com.talbera.nekoosero.comselect.ComSelectMainScene;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.gallary.GallarySelectMainScene;
import com.talbera.nekoosero.gallaryview.GallaryViewMainGlobal;
import com.talbera.nekoosero.gallaryview.GallaryViewMainScene;
import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.maingame.GameMainScene;
import com.talbera.nekoosero.maingame.GamePieceObject;
import com.talbera.nekoosero.oadselect.OadSelectMainScene;
import com.talbera.nekoosero.story.StoryMainGlobal;
import com.talbera.nekoosero.story.StoryMainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The story and the gallery, driven by taps at 540x960 from the title's top button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class StoryTest {
	/**
	 * A polled condition that may throw, so it can read fields by reflection.
	 */
	private interface Cond { boolean ok() throws Exception; }

	private static File save_file(){
		return new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
	}

	/** A current (528-byte) save at the given chapter, options on, written before launch. */
	private static GameDriver launch_at_chapter( int story_index ) throws Exception {
		byte[] b = new byte[ 528 ];
		// Byte 451 holds the story chapter. The match test reads it back after a chapter is
		// cleared.
		b[ 451 ] = (byte) story_index;
		// 453 is support marks, 454 BGM and 501 SE. All are switched on.
		b[ 453 ] = b[ 454 ] = b[ 501 ] = 1;
		b[ 502 ] = 33;
		Files.write( save_file().toPath(), b );
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 40 );
		// This is the title's top button.
		game.tap( 270, 523 );
		wait_scene( game, StoryMainScene.class );
		game.frames( 30 );
		return game;
	}

	/**
	 * The condition is checked before each frame, so one that already holds costs no frames. The
	 * check after the loop covers the last frame.
	 */
	private static void wait_for( GameDriver game, int max_frames, Cond cond ) throws Exception {
		for ( int i = 0; i < max_frames; i++ ){
			if ( cond.ok() ) return;
			game.frames( 1 );
		}
		if ( !cond.ok() ) fail( "not reached in " + max_frames + " frames" );
	}

	private static void wait_scene( GameDriver game, Class<?> scene ) throws Exception {
		wait_for( game, 60, () -> scene.isInstance( GameDriver.scene() ) );
	}

	/** Story's forward button on the last page, then the story ComSelect after its 1.6 s fade-in. */
	private static void story_to_comselect( GameDriver game ) throws Exception {
		game.tap( 458, 921 );
		wait_scene( game, ComSelectMainScene.class );
		game.frames( 55 );
	}

	/**
	 * From the story grid: picks level 0 of opponent row `row`, starts, moves first, and wins
	 * with one move on a board set up as the game holds it; skips both waits; ends on EndSelect.
	 */
	private static void win_story_match( GameDriver game, int row ) throws Exception {
		// Opponent rows are 76 px apart from y 234. For example, row 1 is at 310.
		game.tap( 244, 234 + 76 * row );
		game.tap( 270, 641 );
		wait_scene( game, OadSelectMainScene.class );
		game.frames( 55 );
		game.tap( 270, 362 );
		wait_scene( game, GameMainScene.class );
		game.frames( 30 );
		game.tap( 270, 100 );
		// Mode 1 is player 1's turn, as VersusTest also asserts.
		wait_for( game, 30, () -> GameMainGlobal.scene_objects().get_game_mode() == 1 );
		GamePieceObject[][] board = (GamePieceObject[][]) GameDriver.get_field( GameMainGlobal.scene_objects(), "m_mainPiece" );
		// Only two discs are left: the player's at (3,5) and the COM's at (3,4) just above it.
		// (3,3) is the player's one legal move, and it leaves the COM without discs.
		for ( GamePieceObject[] col : board ) for ( GamePieceObject p : col ) p.set_piece_type( 0 );
		board[ 3 ][ 5 ].set_piece_type( 1 );
		board[ 3 ][ 4 ].set_piece_type( 2 );
		game.frames( 2 );
		// The cell centre is (39 + 66 * 3, 249 + 66 * 3) = (237, 447).
		game.tap( 237, 447 );	// cell (3,3) takes the COM's only disc
		wait_for( game, 120, () -> GameMainGlobal.scene_objects().get_game_mode() == 5 );
		// This first tap skips the end wait, and the second tap, once the result phase is up,
		// leaves the match.
		game.tap( 270, 480 );
		wait_for( game, 30, () -> (int) GameDriver.get_field( GameDriver.scene(), "m_currentPhase" ) == GameMainScene.PHASES_GAME_RESULT );
		game.frames( 3 );
		game.tap( 270, 480 );
		wait_scene( game, EndSelectMainScene.class );
		game.frames( 30 );
	}

	@Test
	public void story_pages_forward_and_back_then_task_briefing() throws Exception {
		GameDriver game = launch_at_chapter( 15 );	// chapter 15 has two pages

		game.tap( 84, 923 );	// back on the first page is inert
		game.frames( 20 );
		assertEquals( 0, StoryMainGlobal.get_page_index() );

		game.tap( 458, 921 );
		wait_for( game, 30, () -> StoryMainGlobal.get_page_index() == 1 );
		game.tap( 84, 923 );	// during the page fade-in: ignored
		game.frames( 20 );
		assertEquals( 1, StoryMainGlobal.get_page_index() );

		game.tap( 84, 923 );
		game.frames( 20 );
		assertEquals( 0, StoryMainGlobal.get_page_index() );
		game.tap( 458, 921 );
		game.frames( 20 );
		assertEquals( 1, StoryMainGlobal.get_page_index() );
		assertTrue( GameDriver.scene() instanceof StoryMainScene );

		// Forward on the last page ends the chapter: the story ComSelect opens on its task briefing.
		story_to_comselect( game );
		assertTrue( RvsGlobal.get_instance().get_storymode_flg() );
		// Select mode 5 is the briefing overlay. Closing it returns the grid to mode 0.
		assertEquals( 5, ComSelectMainGlobal.get_select_mode() );
		game.tap( 244, 234 );	// the grid does not answer under the briefing
		assertEquals( 5, ComSelectMainGlobal.get_select_mode() );
		game.tap( 432, 648 );	// close
		assertEquals( 0, ComSelectMainGlobal.get_select_mode() );
	}

	@Test
	public void story_match_advances_chapter_only_when_task_met() throws Exception {
		GameDriver game = launch_at_chapter( 0 );	// task: beat slot 0 once
		story_to_comselect( game );
		game.tap( 432, 648 );
		win_story_match( game, 0 );

		RvsGlobal g = RvsGlobal.get_instance();
		assertEquals( 1, g.get_storymode_index() );
		// The win count restarts at 0 once the chapter advances.
		assertEquals( 0, g.get_story_win_cnt() );
		byte[] saved = Files.readAllBytes( save_file().toPath() );
		assertEquals( 1, saved[ 451 ] );
		// The save is rewritten at once in the 528-byte layout. The clear table starts at 455.
		assertEquals( "story clear [level 0][slot 0]", 1, saved[ 455 ] );

		// Task met: the result menu leads to the next chapter.
		game.tap( 270, 589 );
		wait_scene( game, StoryMainScene.class );
		// The flag reads false once the next chapter's story is open.
		assertFalse( g.get_next_story_flg() );

		// Chapter 1 wants slot 1 beaten twice: one win leads back to ComSelect.
		game.frames( 30 );
		story_to_comselect( game );
		game.tap( 432, 648 );
		win_story_match( game, 1 );
		// One win of the two needed leaves the chapter at 1 with the count at 1.
		assertEquals( 1, g.get_storymode_index() );
		assertEquals( 1, g.get_story_win_cnt() );
		game.tap( 270, 589 );
		wait_scene( game, ComSelectMainScene.class );
	}

	/** Story ComSelect's right button, then the gallery's grid after its fade-in. */
	private static void open_gallery( GameDriver game ) throws Exception {
		game.tap( 450, 930 );
		wait_scene( game, GallarySelectMainScene.class );
		game.frames( 30 );
	}

	/**
	 * 55 frames let the view finish fading in before taps.
	 */
	private static void open_view( GameDriver game, float x, float y ) throws Exception {
		game.tap( x, y );
		wait_scene( game, GallaryViewMainScene.class );
		game.frames( 55 );
	}

	@Test
	public void gallery_opens_unlocked_stories_only() throws Exception {
		GameDriver game = launch_at_chapter( 14 );
		story_to_comselect( game );
		game.tap( 432, 648 );
		open_gallery( game );

		// Gallery cells in this column are 70 px apart: story 14 is at 605 and story 15 at 675.
		game.tap( 404, 675 );	// story 15: locked
		game.frames( 20 );
		assertTrue( GameDriver.scene() instanceof GallarySelectMainScene );

		open_view( game, 404, 605 );	// story 14
		assertEquals( 14, RvsGlobal.get_instance().get_gallary_story_index() );
		game.tap( 458, 921 );	// next: story 15 is locked
		game.frames( 20 );
		assertTrue( GameDriver.scene() instanceof GallaryViewMainScene );
		assertEquals( 14, RvsGlobal.get_instance().get_gallary_story_index() );

		game.tap( 270, 923 );	// centre: back to the gallery, then back to ComSelect
		wait_scene( game, GallarySelectMainScene.class );
		game.frames( 30 );
		game.tap( 271, 777 );
		wait_scene( game, ComSelectMainScene.class );
		assertTrue( RvsGlobal.get_instance().get_storymode_flg() );
	}

	@Test
	public void gallery_view_pages_and_previous_next_story() throws Exception {
		GameDriver game = launch_at_chapter( 16 );	// the end: unlock stops at 15, no briefing
		story_to_comselect( game );
		assertEquals( 0, ComSelectMainGlobal.get_select_mode() );
		open_gallery( game );
		open_view( game, 404, 675 );	// story 15, two pages
		assertEquals( 15, RvsGlobal.get_instance().get_gallary_story_index() );

		game.tap( 458, 921 );
		wait_for( game, 30, () -> GallaryViewMainGlobal.get_page_index() == 1 );
		game.tap( 84, 923 );	// during the page fade-in: ignored
		game.frames( 20 );
		assertEquals( 1, GallaryViewMainGlobal.get_page_index() );
		game.tap( 458, 921 );	// last page of the last unlocked story: nothing
		game.frames( 20 );
		assertEquals( 1, GallaryViewMainGlobal.get_page_index() );
		assertEquals( 15, RvsGlobal.get_instance().get_gallary_story_index() );

		game.tap( 84, 923 );	// page back
		game.frames( 20 );
		assertEquals( 0, GallaryViewMainGlobal.get_page_index() );
		// On page 0, back moves to the previous story instead of a page.
		game.tap( 84, 923 );	// previous story
		wait_for( game, 60, () -> RvsGlobal.get_instance().get_gallary_story_index() == 14 );
		game.frames( 60 );
		assertTrue( GameDriver.scene() instanceof GallaryViewMainScene );
		game.tap( 458, 921 );	// next story
		wait_for( game, 60, () -> RvsGlobal.get_instance().get_gallary_story_index() == 15 );
		game.frames( 60 );
		// A story reached by next opens on its first page.
		assertEquals( 0, GallaryViewMainGlobal.get_page_index() );

		game.tap( 270, 923 );
		wait_scene( game, GallarySelectMainScene.class );
	}
}
