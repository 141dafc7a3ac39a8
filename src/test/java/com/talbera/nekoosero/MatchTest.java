/*
 * Drives matches against the computer through a `GameDriver` at 540x960. Each test writes a save
 * with `write_save` before `to_match` creates the game, because the title loads that save when the
 * game starts. Tests then set discs by reflection, tap cells and run frames with `until` until
 * `mode()` reaches the next state. They read back the board, hint marks, played sound effects and
 * saved bytes. `to_match` renumbers the sound ids, and `played()` depends on that, so effects must
 * be counted only after `to_match` and from the last `hush()`.
 */
package com.talbera.nekoosero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talbera.fksound.SoundEffectPool;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.clear.ClearMainScene;
import com.talbera.nekoosero.clear.ClearMoveObject;
import com.talbera.nekoosero.comselect.ComSelectMainGlobal;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.maingame.GameMainScene;
import com.talbera.nekoosero.maingame.GameMoveObject;
import com.talbera.nekoosero.maingame.GamePieceObject;
import com.talbera.nekoosero.maingame.MainGameSpriteDrawer;
import com.talbera.nekoosero.title.TitleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The match against the computer, its end and what it records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class MatchTest {
	// Boards as rows y = 0..7, column x = char index; o = yours (type 1), x = the computer's (type 2).
	// Your move at (0,0) fills the board: win 64-0, lose 3-61, draw 32-32.
	static final String[] WIN = rows( ".xoooooo", "oooooooo" ), LOSE = rows( ".xoxxxxx", "xxxxxxxx" );
	/**
	 * Your move at (0,0) turns only (1,0), which sits between the new disc and the o at (2,0). In
	 * LOSE that makes row 0 read ooo then five x, so the count is 3 to 61.
	 */
	static final String[] DRAW = { ".xoooooo", "oooooooo", "oooooooo", "oooooooo",
			"xxxxxxxx", "xxxxxxxx", "xxxxxxxx", "xxxxxxxx" };

	/**
	 * Row 0 comes first, then seven copies of rest, which gives the eight rows that `set_board`
	 * reads.
	 */
	static String[] rows( String first, String rest ){
		return new String[] { first, rest, rest, rest, rest, rest, rest, rest };
	}

	/**
	 * The game and these tests use the same save path, so tests can seed it before the game loads
	 * and inspect it afterwards.
	 */
	public static File save_file(){
		return new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
	}

	/** A current-layout save for cat 0, BGM and sound effects on, with clears {level, slot}. */
	public static void write_save( int support, int[][] clears ) throws Exception {
		// 528 bytes is the current layout's length. Cat 0's clear table starts at byte 1 with nine
		// slots per level.
		byte[] b = new byte[ 528 ];
		// For example, {4, 8} sets byte 1 + 36 + 8 = 45.
		for ( int[] c : clears ) b[ 1 + c[ 0 ] * 9 + c[ 1 ] ] = 1;
		// 1 draws hint marks and 0 hides them, as the lose test checks through `marks()`.
		b[ 453 ] = (byte) support;
		b[ 454 ] = 1;
		b[ 501 ] = 1;
		// Version 33 marks the current layout, so the title loads the file without converting it.
		b[ 502 ] = 33;
		Files.write( save_file().toPath(), b );
	}

	static byte[] saved() throws Exception {
		return Files.readAllBytes( save_file().toPath() );
	}

	/** Starts the game and plays from the title to the match's start banner. */
	public static GameDriver to_match( int level, int row ) throws Exception {
		// The size matches the @Config qualifier, and all tap coordinates here are in that 540x960
		// layout.
		GameDriver g = new GameDriver( 540, 960 );
		// The host's SoundPool gives every effect the same id: number them apart to tell them by name.
		Map<String, Integer> ids = ReflectionHelpers.getField( SoundManagerRvs.get_instance().get_se_pool(), "m_soundIds" );
		int n = 100;
		// Numbers start at 100 so no effect keeps the shared id. `played()` reads the same map, so
		// iteration order does not matter.
		for ( Map.Entry<String, Integer> e : ids.entrySet() ) e.setValue( n++ );
		// 40 frames let the title finish fading in before the first tap.
		g.frames( 40 );
		title_to_match( g, level, row );
		return g;
	}

	/** From the end screen: again with the same opponent → move first → skip the start banner. */
	static void play_again( GameDriver g ){
		g.frames( 30 );
		// Each tap waits out the scene fade that follows: 70 frames for a scene change and 40 for
		// the match to open.
		g.tap( 270, 496 );
		g.frames( 70 );
		g.tap( 270, 362 );
		g.frames( 40 );
		g.tap( 270, 100 );
	}

	/** Title → free play (save loaded: opponent select) → cell (level, row) → Start → move first. */
	static void title_to_match( GameDriver g, int level, int row ) throws Exception {
		g.tap( 270, 608 );
		g.frames( 60 );
		// Columns are levels 65 px apart and rows are 76 px apart. For example, level 4, row 8 is
		// tapped at (504, 842).
		g.tap( 244 + 65 * level, 234 + 76 * row );
		// Two frames let the confirm overlay appear before Start is tapped.
		g.frames( 2 );
		g.tap( 270, 641 );
		g.frames( 70 );
		g.tap( 270, 362 );
		g.frames( 40 );
		assertTrue( GameDriver.scene() instanceof GameMainScene );
	}

	public static GamePieceObject[][] pieces(){
		// The array is indexed [x][y], column first.
		return ReflectionHelpers.getField( GameMainGlobal.scene_objects(), "m_mainPiece" );
	}

	public static int mode(){
		// These tests wait on 1 for your turn, 2 for the computer's, 5 for game over and 8 for the
		// computer's pass.
		return GameMainGlobal.scene_objects().get_game_mode();
	}

	public static String board(){
		StringBuilder s = new StringBuilder();
		for ( int y = 0; y < 8; y++ ){
			// Piece types 0, 1 and 2 index ".ox". With x in the inner loop, each line of the
			// result is one row.
			for ( int x = 0; x < 8; x++ ) s.append( ".ox".charAt( pieces()[ x ][ y ].get_piece_type() ) );
			s.append( '\n' );
		}
		return s.toString();
	}

	/** Sets the discs the way the match holds them (during your turn, before a move). */
	public static void set_board( String... rows ){
		for ( int y = 0; y < 8; y++ )
			for ( int x = 0; x < 8; x++ ) pieces()[ x ][ y ].set_piece_type( ".ox".indexOf( rows[ y ].charAt( x ) ) );
	}

	public static void tap_cell( GameDriver g, int x, int y ){
		// Squares are 66 px wide and centred from (39, 249). For example, cell (3,2) is tapped at
		// (237, 381).
		g.tap( 39 + 66 * x, 249 + 66 * y );
	}

	/** Runs frames until the condition holds, at most max. */
	public static void until( GameDriver g, int max, BooleanSupplier c ){
		// The condition is checked before each frame, so no frames run if it already holds. The
		// final assert fails the test if max frames pass first.
		for ( int i = 0; i < max && !c.getAsBoolean(); i++ ) g.frames( 1 );
		assertTrue( c.getAsBoolean() );
	}

	/** Squares whose hint mark draws a half-transparent disc in the mark's visible blink phase. */
	static String marks(){
		ByteBuffer vb = ReflectionHelpers.getStaticField( MainGameSpriteDrawer.class, "m_VertexBuffer" );
		StringBuilder s = new StringBuilder();
		for ( int y = 0; y < 8; y++ )
			for ( int x = 0; x < 8; x++ ){
				// Forcing the flag puts every mark in its visible phase, whatever the blink timer
				// says.
				ReflectionHelpers.setField( pieces()[ x ][ y ], "m_markDrawflg", true );
				// Byte 11 is cleared before each render so a value left by the previous square
				// cannot count for this one.
				vb.put( 11, (byte) 0 );
				pieces()[ x ][ y ].render();
				// Each hit is written as the digits x then y. For example, "32" is square (3,2).
				if ( vb.get( 11 ) == (byte) 0x80 ) s.append( x ).append( y ).append( ' ' );
			}
		return s.toString().trim();
	}

	static ShadowSoundPool sound_pool(){
		// This is the shadow of the wrapped `SoundPool`, whose record of plays `played()` and
		// `hush()` use.
		return Shadow.extract( ReflectionHelpers.getField( SoundManagerRvs.get_instance().get_se_pool(), "m_pool" ) );
	}

	static void hush(){
		sound_pool().clearPlayed();
	}

	/** The effects played since the last hush(), by name. */
	static List<String> played(){
		SoundEffectPool se = SoundManagerRvs.get_instance().get_se_pool();
		Map<String, Integer> ids = ReflectionHelpers.getField( se, "m_soundIds" );
		List<ShadowSoundPool.Playback> list = ReflectionHelpers.getField( sound_pool(), "playedSounds" );
		List<String> names = new ArrayList<>();
		for ( ShadowSoundPool.Playback p : list )
			for ( Map.Entry<String, Integer> e : ids.entrySet() ) if ( e.getValue() == p.soundId ) names.add( e.getKey() );
		return names;
	}

	/** Your move at (0,0) ends a set-up match; the game-over wait and the result are skipped by taps. */
	static void finish_by_taps( GameDriver g, String[] rows ) throws Exception {
		set_board( rows );
		tap_cell( g, 0, 0 );
		// The tap is taken during your turn, so mode 5 follows once the board is full.
		until( g, 100, () -> mode() == 5 );
		// The first tap skips the game-over wait, the second skips the result, and 20 frames let
		// the result menu fade in.
		g.tap( 270, 480 );
		g.frames( 3 );
		g.tap( 270, 480 );
		g.frames( 20 );
	}

	@Test
	public void match_by_taps_flips_passes_and_ends_in_a_win() throws Exception {
		// Support 1 makes the hint marks draw so they can be read.
		write_save( 1, new int[ 0 ][] );
		GameDriver g = to_match( 0, 7 );
		String opening = board();
		assertEquals( 0, mode() );
		tap_cell( g, 3, 2 );
		g.frames( 1 );
		assertEquals( "a tap on the start banner only skips it", 1, mode() );
		assertEquals( opening, board() );
		// These are the four legal first moves from the opening: (3,2), (2,3), (5,4) and (4,5).
		assertEquals( "32 23 54 45", marks() );

		// (0,0) is empty but turns nothing, and (3,3) is already taken.
		tap_cell( g, 0, 0 );
		tap_cell( g, 3, 3 );
		assertEquals( "empty illegal and occupied squares refuse", opening, board() );
		assertEquals( 1, mode() );

		hush();
		tap_cell( g, 3, 2 );
		until( g, 100, () -> mode() == 2 );
		// Placing at (3,2) turns (3,3), since (3,4) is already yours.
		assertEquals( "........\n........\n...o....\n...oo...\n...ox...\n........\n........\n........\n", board() );
		assertEquals( "your cat sounds as its disc turns", List.of( "neko00" ), played() );
		hush();
		// Row 7 at level 0 is cat 8, which thinks at review level 2 on data table 0.
		assertEquals( 8, RvsGlobal.get_instance().get_com_id() );
		assertEquals( 2, GameMainGlobal.get_ai_review_level() );
		assertEquals( 0, GameMainGlobal.get_ai_data_level() );
		String before = board();
		until( g, 200, () -> mode() == 1 );
		String after = board();
		int placed = 0, turned = 0;
		// Every changed square must now be the computer's. Squares that were empty count as placed
		// and the rest count as turned.
		for ( int i = 0; i < after.length(); i++ ){
			if ( before.charAt( i ) != after.charAt( i ) ){
				assertEquals( 'x', after.charAt( i ) );
				if ( before.charAt( i ) == '.' ) placed++;
				else turned++;
			}
		}
		assertEquals( 1, placed );
		assertTrue( turned > 0 );
		// Cat 8's voice plays once per disc it turns.
		assertEquals( Collections.nCopies( turned, "neko08" ), played() );

		// Your move at (2,0) leaves the computer without a move: it passes by itself.
		set_board( "ox......", "........", "........", "........", "........", "........", "........", "ox......" );
		// Taking (2,0) turns (1,0), leaving x only at (1,7), which has no o beyond it to bound a
		// flip.
		tap_cell( g, 2, 0 );
		until( g, 300, () -> mode() == 8 );
		String passed = board();
		until( g, 200, () -> mode() == 1 );
		// A pass changes no disc.
		assertEquals( passed, board() );
		// Then neither side can move, though squares are empty: the game ends, 6 to 0.
		tap_cell( g, 2, 7 );
		until( g, 100, () -> mode() == 5 );
		// 1 means you won and 2 means the computer won.
		assertEquals( 1, RvsGlobal.get_instance().get_winer() );
		assertEquals( 6, RvsGlobal.get_instance().get_end_playpiece_num() );
		assertEquals( 0, RvsGlobal.get_instance().get_end_compiece_num() );
		hush();
		g.tap( 270, 480 );
		g.frames( 3 );
		assertEquals( "a tap skips the game-over wait to the result", List.of( "win" ), played() );
		g.tap( 270, 480 );
		g.frames( 20 );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
	}

	@Test
	public void lose_is_left_by_waiting_and_a_draw_by_taps_without_hint_marks() throws Exception {
		write_save( 0, new int[ 0 ][] );
		GameDriver g = to_match( 0, 0 );
		// A tap high on the screen skips the start banner.
		g.tap( 270, 100 );
		g.frames( 1 );
		// Legality is still worked out with support off; only the drawing of marks is suppressed.
		assertTrue( "(3,2) is a legal square", ReflectionHelpers.<Boolean>getField( pieces()[ 3 ][ 2 ], "m_markflg" ) );
		assertEquals( "support off: no marks drawn", "", marks() );

		set_board( LOSE );
		hush();
		tap_cell( g, 0, 0 );
		until( g, 100, () -> mode() == 5 );
		assertEquals( 2, RvsGlobal.get_instance().get_winer() );
		// The lose effect has not played after 235 frames but plays within the next ten.
		g.frames( 235 );
		assertFalse( played().contains( "lose" ) );
		until( g, 10, () -> played().contains( "lose" ) );
		g.frames( 170 );
		assertTrue( "the result shows 6 s", GameDriver.scene() instanceof GameMainScene );
		g.frames( 40 );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );

		// Again, same opponent: a draw records and sounds nothing.
		play_again( g );
		hush();
		finish_by_taps( g, DRAW );
		assertEquals( 0, RvsGlobal.get_instance().get_winer() );
		assertFalse( played().contains( "win" ) );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
		// Byte 1 is cat 0's level 0, slot 0 clear, which a draw leaves unset.
		assertEquals( 0, saved()[ 1 ] );
	}

	@Test
	public void undo_takes_back_your_moves_and_the_replies() throws Exception {
		write_save( 1, new int[ 0 ][] );
		GameDriver g = to_match( 0, 0 );
		g.tap( 270, 100 );
		String start = board();
		tap_cell( g, 3, 2 );
		until( g, 300, () -> mode() == 1 );
		// One more frame lets the marks update for the new turn before they are read.
		g.frames( 1 );
		String first = board();
		String hint = marks();
		// The first two characters of `marks()` are the digits of a legal square.
		tap_cell( g, hint.charAt( 0 ) - '0', hint.charAt( 1 ) - '0' );
		until( g, 300, () -> mode() == 1 );
		assertFalse( first.equals( board() ) );

		hush();
		// Undo takes back your move and the computer's reply together.
		g.tap( 150, 930 );
		assertEquals( first, board() );
		assertEquals( 1, mode() );
		assertEquals( List.of( "button_cancel" ), played() );
		g.tap( 150, 930 );
		assertEquals( start, board() );
		hush();
		// With no history left, undo changes nothing and plays no sound.
		g.tap( 150, 930 );
		assertEquals( "nothing left to undo", start, board() );
		assertEquals( List.of(), played() );
	}

	@Test
	public void end_button_asks_and_yes_returns_to_the_title_saved() throws Exception {
		write_save( 1, new int[ 0 ][] );
		GameDriver g = to_match( 0, 0 );
		g.tap( 270, 100 );
		hush();
		// The end button plays button_ok and opens the confirm dialog.
		g.tap( 300, 930 );
		g.frames( 1 );
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( d.isShowing() );
		assertEquals( "対戦を終了してタイトルに戻ります。\nよろしいですか?", shadowOf( d ).getMessage().toString() );
		assertEquals( List.of( "button_ok" ), played() );
		g.click_dialog( AlertDialog.BUTTON_NEGATIVE );
		assertFalse( d.isShowing() );
		g.frames( 10 );
		tap_cell( g, 3, 2 );
		// Mode 3 follows right after your tap, before the computer's reply.
		assertEquals( "no: the match goes on", 3, mode() );
		until( g, 300, () -> mode() == 1 );

		// Deleting the save first shows that yes writes a fresh one in the current layout.
		assertTrue( save_file().delete() );
		g.tap( 300, 930 );
		g.frames( 1 );
		g.click_dialog( AlertDialog.BUTTON_POSITIVE );
		g.frames( 30 );
		assertTrue( GameDriver.scene() instanceof TitleScene );
		assertEquals( 528, saved().length );
		assertEquals( 33, saved()[ 502 ] );
		assertFalse( RvsGlobal.get_instance().get_reset_game() );
	}

	@Test
	public void results_are_saved_and_five_clears_unlock_the_next_level() throws Exception {
		// Four clears at level 0 leave slot 4 as the fifth.
		write_save( 1, new int[][] { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 } } );
		GameDriver g = to_match( 0, 4 );
		g.tap( 270, 100 );
		// Deleting the save lets the next assert show that a loss also writes it.
		assertTrue( save_file().delete() );
		finish_by_taps( g, LOSE );
		assertTrue( "saved after a loss", save_file().exists() );
		assertEquals( 0, saved()[ 1 + 4 ] );
		assertEquals( 1, RvsGlobal.get_instance().get_unlock_level() );

		play_again( g );
		finish_by_taps( g, WIN );
		byte[] b = saved();
		assertEquals( "cat 0, level 0, slot 4 cleared", 1, b[ 1 + 4 ] );
		// Bytes 1 to 9 are the level 0 row, which now holds five clears.
		assertEquals( 4 + 1, b[ 1 ] + b[ 2 ] + b[ 3 ] + b[ 4 ] + b[ 5 ] + b[ 6 ] + b[ 7 ] + b[ 8 ] + b[ 9 ] );
		assertEquals( 2, RvsGlobal.get_instance().get_unlock_level() );

		// Opponent select now takes the level 1 column.
		g.frames( 30 );
		// From the result menu, 589 is the opponent select row.
		g.tap( 270, 589 );
		g.frames( 60 );
		// This is the level 1 column at row 0, which is accepted now that two levels are open.
		g.tap( 244 + 65, 234 );
		assertEquals( 1, ComSelectMainGlobal.get_select_mode() );
		assertEquals( 1, RvsGlobal.get_instance().get_level() );
	}

	@Test
	public void first_all_clear_plays_the_ending_until_a_tap_or_its_end() throws Exception {
		int[][] all_but_one = new int[ 44 ][];
		// i / 9 and i % 9 walk levels 0 to 4 up to (4,7), leaving only {4, 8} uncleared.
		for ( int i = 0; i < 44; i++ ) all_but_one[ i ] = new int[] { i / 9, i % 9 };
		write_save( 1, all_but_one );
		GameDriver g = to_match( 4, 8 );
		g.tap( 270, 100 );
		finish_by_taps( g, WIN );
		assertTrue( GameDriver.scene() instanceof ClearMainScene );
		// Byte 1 + 36 + 8 = 45 is level 4, slot 8.
		assertEquals( 1, saved()[ 1 + 4 * 9 + 8 ] );
		// The title loads the save on entry: one short of the full clear again.
		write_save( 1, all_but_one );
		g.frames( 30 );
		// A tap leaves the ending early.
		g.tap( 270, 480 );
		g.frames( 20 );
		assertTrue( GameDriver.scene() instanceof TitleScene );

		// The same clear once more: the ending leaves by itself after about 12.6 s.
		g.frames( 30 );
		title_to_match( g, 4, 8 );
		g.tap( 270, 100 );
		finish_by_taps( g, WIN );
		assertTrue( GameDriver.scene() instanceof ClearMainScene );
		// After 330 frames the ending is still running; within 150 more it has left by itself.
		g.frames( 330 );
		assertTrue( GameDriver.scene() instanceof ClearMainScene );
		until( g, 150, () -> scene() instanceof TitleScene );

		// Cleared already: the next win goes to the result menu.
		g.frames( 30 );
		title_to_match( g, 4, 8 );
		g.tap( 270, 100 );
		finish_by_taps( g, WIN );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
	}

	@Test
	@Config(qualifiers = "w1440dp-h2560dp-mdpi")
	public void running_cats_leave_by_the_right_edge_of_a_screen_wider_than_the_layout() throws Exception {
		new GameDriver( 1440, 2560 );
		// The logical width stays 1080 while the screen is 1440 wide.
		assertEquals( 1080.0f, RvsGlobal.get_instance().get_logical_screen_w(), 0.0f );
		GameMoveObject match = new GameMoveObject();
		ClearMoveObject ending = new ClearMoveObject();
		// Both runners are started with the same flag, then updated until neither is active or 500
		// updates pass.
		match.active_run_flg( false );
		ending.active_run_flg( false );
		for ( int i = 0; i < 500 && ( match.get_active_flg() || ending.get_active_flg() ); i++ ){
			match.update( 0 );
			ending.update( 0 );
		}
		// The runner must reach the physical width, not just the logical one.
		assertTrue( ReflectionHelpers.<float[]>getField( match, "m_pos" )[ 0 ] >= 1440.0f );
		assertTrue( ReflectionHelpers.<float[]>getField( ending, "m_pos" )[ 0 ] >= 1440.0f );
	}

	static GameSceneInterface scene(){
		// `GameDriver.scene()` throws a checked exception; wrapping it lets `BooleanSupplier`
		// lambdas such as the one passed to `until` call it.
		try {
			return GameDriver.scene();
		} catch ( Exception e ){
			throw new RuntimeException( e );
		}
	}
}
