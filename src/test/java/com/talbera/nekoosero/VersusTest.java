package com.talbera.nekoosero;

import static com.talbera.nekoosero.MenuTest.assert_opening;
import static com.talbera.nekoosero.MenuTest.board;
import static com.talbera.nekoosero.MenuTest.carousel;
import static com.talbera.nekoosero.MenuTest.go;
import static com.talbera.nekoosero.MenuTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbera.nekoosero.charselect.CharSelectMainScene;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.oadselect.OadSelectMainScene;
import com.talbera.nekoosero.title.TitleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two players on one device at 540x960. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class VersusTest {
	/** The shortest game (e6 f4 e3 f6 g5 d6 e7 f5 c5 as cells x,y): the side moving first takes all 13 discs. */
	private static final int[][] WIPEOUT = {
		{ 4, 5 }, { 5, 3 }, { 4, 2 }, { 5, 5 }, { 6, 4 }, { 3, 5 }, { 4, 6 }, { 5, 4 }, { 2, 4 } };

	@Test
	public void two_players_pick_cats_take_turns_on_one_board_and_use_the_vs_result_menu() throws Exception {
		GameDriver g = MenuTest.start();
		go( g, 270, 695 );
		assertTrue( GameDriver.scene() instanceof CharSelectMainScene );
		// Element 2 of each carousel array is read as the selected cat. Upper starts on 0, lower
		// on 1.
		assertEquals( 0, carousel( "m_charArray" )[ 2 ] );
		assertEquals( 1, carousel( "m_charArray2" )[ 2 ] );
		go( g, 404, 859 );
		assertTrue( "cancel", GameDriver.scene() instanceof TitleScene );

		go( g, 270, 695 );
		go( g, 136, 859 );
		assertTrue( GameDriver.scene() instanceof OadSelectMainScene );
		go( g, 270, 662 );
		assertTrue( "back from turn order", GameDriver.scene() instanceof CharSelectMainScene );

		// Rows 0 / 1. Upper right and lower left at once: the upper row lands on the lower
		// row's cat 1 before that row has moved, so it steps on to 2; the lower row lands on 0.
		g.tap( 461, 437 );
		g.tap( 79, 747 );
		g.frames( 30 );
		assertEquals( 2, carousel( "m_charArray" )[ 2 ] );
		assertEquals( 0, carousel( "m_charArray2" )[ 2 ] );
		// The swipes run between x 150 and 400 at a row's height: y 270 for the upper row, 570 for
		// the lower.
		swipe( g, 150, 400, 270 );
		assertEquals( "upper swipe right: previous", 1, carousel( "m_charArray" )[ 2 ] );
		swipe( g, 400, 150, 570 );
		g.frames( 14 );
		assertEquals( "lower swipe left: next, past the upper row's cat", 2, carousel( "m_charArray2" )[ 2 ] );
		go( g, 136, 859 );
		RvsGlobal rg = RvsGlobal.get_instance();
		// The upper row's cat becomes the player id and the lower row's the COM id.
		assertEquals( 1, rg.get_player_id() );
		assertEquals( 2, rg.get_com_id() );

		go( g, 270, 362 );
		play_wipeout( g, 0 );
		assertEquals( 1, rg.get_winer() );
		go( g, 270, 496 );
		assertTrue( "rematch", GameDriver.scene() instanceof OadSelectMainScene );
		assertEquals( 2, rg.get_com_id() );

		// Turn-order buttons: 362 gives the first move to player 1, 462 to player 2.
		go( g, 270, 462 );
		play_wipeout( g, 1 );
		assertEquals( "player 2 moved first and took all", 2, rg.get_winer() );
		go( g, 270, 589 );
		assertTrue( "character select", GameDriver.scene() instanceof CharSelectMainScene );

		go( g, 136, 859 );
		go( g, 270, 362 );
		play_wipeout( g, 0 );
		go( g, 270, 682 );
		assertTrue( GameDriver.scene() instanceof TitleScene );
	}

	/**
	 * From the start banner: the side given the first move (player 1 at the bottom for turn 0,
	 * player 2 at the top for turn 1) plays the odd moves, each by a tap in its own turn; then
	 * the end wait is skipped and the VS result menu fades in.
	 */
	private static void play_wipeout( GameDriver g, int turn ) throws Exception {
		g.frames( 30 );
		assert_opening( g, turn );
		// Player ids 1 and 2. 3 - first is the other side.
		int first = turn == 0 ? 1 : 2;
		for ( int k = 0; k < WIPEOUT.length; k++ ){
			int side = k % 2 == 0 ? first : 3 - first;
			// Mode 1 is player 1's turn and 7 player 2's.
			assertEquals( "turn of player " + side, side == 1 ? 1 : 7, GameMainGlobal.scene_objects().get_game_mode() );
			// The first tap is on the corner that e6 shares with f5, a legal square too: one disc.
			if ( k == 0 ) g.tap( 336, 546 );
			else g.tap( 39 + 66 * WIPEOUT[ k ][ 0 ], 249 + 66 * WIPEOUT[ k ][ 1 ] );
			assertEquals( side, board()[ WIPEOUT[ k ][ 0 ] ][ WIPEOUT[ k ][ 1 ] ].get_piece_type() );
			g.frames( 100 );
		}
		// After nine moves, 4 opening discs plus 9 placed makes 13, all on the first side.
		assertEquals( 13, GameMainGlobal.scene_objects().get_piecetype_num( first ) );
		assertEquals( 0, GameMainGlobal.scene_objects().get_piecetype_num( 3 - first ) );
		g.tap( 270, 480 );
		g.frames( 50 );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
	}
}
