package com.talbera.nekoosero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbera.nekoosero.charselect.CharSelectMainGlobal;
import com.talbera.nekoosero.charselect.CharSelectMainScene;
import com.talbera.nekoosero.comselect.ComSelectMainGlobal;
import com.talbera.nekoosero.comselect.ComSelectMainScene;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.maingame.GameMainScene;
import com.talbera.nekoosero.maingame.GamePieceObject;
import com.talbera.nekoosero.oadselect.OadSelectMainScene;
import com.talbera.nekoosero.title.TitleScene;

import android.app.AlertDialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Free play menus at 540x960: character select, opponent select, turn order, result menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class MenuTest {
	@Test
	public void char_select_browses_by_arrows_and_swipes_ok_saves_cancel_leaves() throws Exception {
		GameDriver g = start();
		go( g, 270, 608 );
		assertTrue( "first run: free play starts on character select", GameDriver.scene() instanceof CharSelectMainScene );
		go( g, 271, 725 );
		assertTrue( "cancel without a save returns to the title", GameDriver.scene() instanceof TitleScene );
		// Cancel writes no save.
		assertFalse( save_file().exists() );

		go( g, 270, 608 );
		// Ten cats, 0..9, wrap around the centre [2].
		assertArrayEquals( new int[] { 8, 9, 0, 1, 2 }, carousel( "m_charArray" ) );
		step( g, 79, 632 );
		assertArrayEquals( "left arrow: previous cat, wrapping below 0", new int[] { 7, 8, 9, 0, 1 }, carousel( "m_charArray" ) );
		// The second tap comes while the first slide runs and is ignored: one step in all.
		g.tap( 461, 632 );
		step( g, 461, 632 );
		assertArrayEquals( "right arrow wraps past 9; a tap while sliding is ignored", new int[] { 8, 9, 0, 1, 2 }, carousel( "m_charArray" ) );
		// Two swipes left take 0 to 2, then one right back to 1.
		swipe( g, 400, 150, 430 );
		swipe( g, 400, 150, 430 );
		swipe( g, 150, 400, 430 );
		assertEquals( "swipe left: next, swipe right: previous", 1, carousel( "m_charArray" )[ 2 ] );

		go( g, 271, 635 );
		assertTrue( GameDriver.scene() instanceof ComSelectMainScene );
		assertEquals( 1, RvsGlobal.get_instance().get_player_id() );
		// OK saves the cat before opponent select shows.
		byte[] saved = Files.readAllBytes( save_file().toPath() );
		assertEquals( 528, saved.length );
		assertEquals( "the cat is saved in byte 0", 1, saved[ 0 ] );
	}

	@Test
	public void opponent_select_picks_opponent_and_level_refuses_locked_columns() throws Exception {
		// Cat 2 has beaten five opponents at level 0: levels 0 and 1 are open.
		write_save( 2, 90, 91, 92, 93, 94 );
		GameDriver g = start();
		go( g, 270, 608 );
		assertTrue( "with a save, free play starts on opponent select", GameDriver.scene() instanceof ComSelectMainScene );
		RvsGlobal rg = RvsGlobal.get_instance();
		// x 374 is the level 2 column (244 + 2*65).
		g.tap( 374, 234 );
		assertEquals( "level 2 is locked", 0, ComSelectMainGlobal.get_select_mode() );
		assertEquals( -1, rg.get_com_id() );
		// Level 1, row 3 (y 234 + 3*76). Rows skip your own cat: rows 0..3 are cats 0, 1, 3, 4.
		g.tap( 309, 462 );
		assertEquals( "confirm overlay", 1, ComSelectMainGlobal.get_select_mode() );
		assertEquals( "row 3 without cat 2 is cat 4", 4, rg.get_com_id() );
		assertEquals( 1, rg.get_level() );
		// Leaving the overlay clears both opponent and level to -1.
		g.tap( 108, 312 );
		assertEquals( 0, ComSelectMainGlobal.get_select_mode() );
		assertEquals( -1, rg.get_com_id() );
		assertEquals( -1, rg.get_level() );

		go( g, 140, 930 );
		assertTrue( GameDriver.scene() instanceof TitleScene );
		go( g, 270, 608 );
		go( g, 398, 930 );
		assertTrue( "change cat", GameDriver.scene() instanceof CharSelectMainScene );
		assertEquals( 2, carousel( "m_charArray" )[ 2 ] );
		step( g, 461, 632 );
		// Cancel keeps the saved cat (2), not the one shown.
		go( g, 271, 725 );
		assertTrue( "cancel with a save returns to opponent select", GameDriver.scene() instanceof ComSelectMainScene );
		assertEquals( 2, rg.get_player_id() );
		go( g, 398, 930 );
		step( g, 461, 632 );
		go( g, 271, 635 );
		assertTrue( GameDriver.scene() instanceof ComSelectMainScene );
		assertEquals( 3, Files.readAllBytes( save_file().toPath() )[ 0 ] );
		// Clears are counted per cat, so cat 3's new choice reopens only level 0.
		g.tap( 309, 234 );
		assertEquals( "cat 3 has cleared nothing: level 1 is locked for it", 0, ComSelectMainGlobal.get_select_mode() );
		g.tap( 244, 462 );
		assertEquals( "row 3 without cat 3 is cat 4", 4, rg.get_com_id() );
		assertEquals( 0, rg.get_level() );
		go( g, 270, 641 );
		assertTrue( GameDriver.scene() instanceof OadSelectMainScene );
	}

	@Test
	public void turn_order_sets_who_moves_first_and_the_opening() throws Exception {
		write_save( 0 );
		GameDriver g = start();
		to_turn_order( g );
		// Back goes to opponent select, which needs the opponent chosen again.
		go( g, 270, 662 );
		assertTrue( "back", GameDriver.scene() instanceof ComSelectMainScene );
		g.tap( 244, 234 );
		go( g, 270, 641 );

		go( g, 270, 362 );
		assertTrue( GameDriver.scene() instanceof GameMainScene );
		assertEquals( 0, RvsGlobal.get_instance().get_turn() );
		assert_opening( g, 0 );
		quit_match( g );

		to_turn_order( g );
		// The second choice: the computer moves first.
		go( g, 270, 462 );
		assertEquals( 1, RvsGlobal.get_instance().get_turn() );
		assert_opening( g, 1 );
		// Waits out the computer's first move, so the end button is pressed in your turn.
		g.frames( 80 );
		quit_match( g );

		to_turn_order( g );
		// The third choice leaves the order to chance; the opening must match whichever turn came
		// out.
		go( g, 270, 562 );
		assert_opening( g, RvsGlobal.get_instance().get_turn() );
	}

	@Test
	public void result_menu_next_opponent_retry_opponent_select_title() throws Exception {
		write_save( 0 );
		GameDriver g = start();
		to_turn_order( g );
		RvsGlobal rg = RvsGlobal.get_instance();
		// Row 0 with cat 0 excluded is cat 1.
		assertEquals( 1, rg.get_com_id() );
		go( g, 270, 362 );
		end_match( g, true );
		go( g, 270, 496 );
		assertTrue( "next opponent", GameDriver.scene() instanceof OadSelectMainScene );
		assertEquals( 2, rg.get_com_id() );
		assertEquals( 0, rg.get_level() );

		go( g, 270, 362 );
		end_match( g, false );
		// After a loss the same row retries the same opponent.
		go( g, 270, 496 );
		assertTrue( "retry", GameDriver.scene() instanceof OadSelectMainScene );
		assertEquals( 2, rg.get_com_id() );

		go( g, 270, 362 );
		end_match( g, false );
		go( g, 270, 589 );
		assertTrue( "opponent select", GameDriver.scene() instanceof ComSelectMainScene );

		// Row 8 at level 0 is cat 9, as cat 0 is skipped.
		g.tap( 244, 842 );
		go( g, 270, 641 );
		go( g, 270, 362 );
		end_match( g, false );
		go( g, 270, 682 );
		assertTrue( GameDriver.scene() instanceof TitleScene );

		// Beating the last opponent (cat 9) of the only open level leaves no next one: the
		// menu drops its first row and the other two move up.
		go( g, 270, 608 );
		g.tap( 244, 842 );
		go( g, 270, 641 );
		go( g, 270, 362 );
		end_match( g, true );
		// Opponent select, moved up from y 589 to 529.
		go( g, 270, 529 );
		assertTrue( GameDriver.scene() instanceof ComSelectMainScene );
	}

	@Test
	public void next_opponent_skips_your_cat_and_wraps_to_the_next_level_only_when_unlocked(){
		RvsGlobal rg = RvsGlobal.create_instance();
		rg.set_player_id( 5 );
		rg.set_level( 0 );
		rg.set_unlock_level( 1 );
		rg.set_com_id( 4 );
		rg.add_com_id();
		// Cat 5 is yours and is skipped.
		assertEquals( 6, rg.get_com_id() );
		rg.set_com_id( 9 );
		assertFalse( rg.next_com_id() );
		rg.add_com_id();
		// With unlock level 1 only level 0 is open: level L is open while L < unlock level.
		assertEquals( "wraps to the first opponent", 0, rg.get_com_id() );
		assertEquals( "level 1 is locked", 0, rg.get_level() );
		rg.set_unlock_level( 2 );
		rg.set_com_id( 9 );
		assertTrue( rg.next_com_id() );
		rg.add_com_id();
		assertEquals( 0, rg.get_com_id() );
		assertEquals( 1, rg.get_level() );
		rg.set_level( 4 );
		rg.set_unlock_level( 6 );
		rg.set_com_id( 9 );
		assertFalse( "no level past 4", rg.next_com_id() );
		rg.add_com_id();
		assertEquals( 4, rg.get_level() );
	}

	//	-----  drive helpers   ------------------------------------------------------------------------
	/** A fresh game on the title, after its fade-in. */
	static GameDriver start() throws Exception {
		GameDriver g = new GameDriver( 540, 960 );
		g.frames( 40 );
		return g;
	}

	/** A tap that changes the scene: the old scene fades out, the new one fades in (1.6 s at most). */
	static void go( GameDriver g, float x, float y ){
		g.tap( x, y );
		g.frames( 70 );
	}

	/** A tap on a carousel arrow and the slide it starts (11 frames). */
	static void step( GameDriver g, float x, float y ){
		g.tap( x, y );
		// 14 frames leave 3 spare after the 11-frame slide.
		g.frames( 14 );
	}

	/** A finger drag from x0 to x1 at height y, in four moves a frame apart, and the slide after it. */
	static void swipe( GameDriver g, float x0, float x1, float y ){
		g.touch( MotionEvent.ACTION_DOWN, x0, y );
		g.frames( 1 );
		for ( int i = 1; i <= 4; i++ ){
			// Four even steps: 400 to 150 goes 337.5, 275, 212.5, 150.
			g.touch( MotionEvent.ACTION_MOVE, x0 + ( x1 - x0 ) * i / 4, y );
			g.frames( 1 );
		}
		g.touch( MotionEvent.ACTION_UP, x1, y );
		g.frames( 14 );
	}

	/** The five cats of a carousel row (m_charArray upper / 1P, m_charArray2 lower); the centre is [2]. */
	static int[] carousel( String row ) throws Exception {
		// Copied, so later slides do not change a result already taken.
		return ( (int[]) GameDriver.get_field( CharSelectMainGlobal.char_select_sprite(), row ) ).clone();
	}

	/** Title -> free play (a save exists) -> opponent in row 0 at level 0 -> start -> turn order. */
	static void to_turn_order( GameDriver g ) throws Exception {
		go( g, 270, 608 );
		g.tap( 244, 234 );
		go( g, 270, 641 );
		assertTrue( GameDriver.scene() instanceof OadSelectMainScene );
	}

	static GamePieceObject[][] board() throws Exception {
		return (GamePieceObject[][]) GameDriver.get_field( GameMainGlobal.scene_objects(), "m_mainPiece" );
	}

	/** Turn 0: side 1 (you) has (4,3),(3,4) and moves first; turn 1: colours swapped, the other side first. */
	static void assert_opening( GameDriver g, int turn ) throws Exception {
		GamePieceObject[][] b = board();
		int you = turn == 0 ? 1 : 2;
		assertEquals( you, b[ 4 ][ 3 ].get_piece_type() );
		assertEquals( you, b[ 3 ][ 4 ].get_piece_type() );
		// 3 - you turns type 1 into 2 and 2 into 1.
		assertEquals( 3 - you, b[ 3 ][ 3 ].get_piece_type() );
		assertEquals( 3 - you, b[ 4 ][ 4 ].get_piece_type() );
		g.tap( 270, 100 );
		g.frames( 2 );
		int mode = GameMainGlobal.scene_objects().get_game_mode();
		// You first gives mode 1; otherwise mode 7 when the vs-mode flag is set, and mode 2 when
		// it is not.
		assertEquals( "who moves first", turn == 0 ? 1 : RvsGlobal.get_instance().get_vsmode_flg() ? 7 : 2, mode );
	}

	/** The end button in your turn, yes in the dialog: back to the title. */
	static void quit_match( GameDriver g ){
		g.tap( 300, 930 );
		g.frames( 1 );
		g.click_dialog( AlertDialog.BUTTON_POSITIVE );
		g.frames( 40 );
	}

	/**
	 * Skips the start banner, lays out a full board but for (0,0), which you then take by a tap
	 * (flipping (1,0)): all other discs yours wins 64-0, all the computer's loses 3-61. The end
	 * wait and the result are skipped by taps; then the result menu fades in.
	 */
	static void end_match( GameDriver g, boolean win ) throws Exception {
		g.frames( 30 );
		g.tap( 270, 100 );
		g.frames( 2 );
		GamePieceObject[][] b = board();
		for ( GamePieceObject[] col : b ){
			for ( GamePieceObject p : col ){
				p.set_piece_type( win ? 1 : 2 );
			}
		}
		b[ 0 ][ 0 ].set_piece_type( 0 );
		b[ 1 ][ 0 ].set_piece_type( 2 );
		b[ 2 ][ 0 ].set_piece_type( 1 );
		// The centre of square (0,0).
		g.tap( 39, 249 );
		g.frames( 60 );
		assertEquals( win ? 1 : 2, RvsGlobal.get_instance().get_winer() );
		g.tap( 270, 480 );
		g.frames( 5 );
		g.tap( 270, 480 );
		g.frames( 50 );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
	}

	static File save_file(){
		return new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
	}

	/** Writes a current-layout save (options on) for the cat, with clear-table entries (byte - 1) set. */
	static void write_save( int player, int... cleared ) throws Exception {
		byte[] s = new byte[ 528 ];
		s[ 0 ] = (byte) player;
		for ( int i : cleared ){
			// i = cat*45 + level*9 + slot: 90 is cat 2, level 0, slot 0.
			s[ 1 + i ] = 1;
		}
		s[ 453 ] = 1;
		s[ 454 ] = 1;
		s[ 501 ] = 1;
		s[ 502 ] = 33;
		Files.write( save_file().toPath(), s );
	}
}
