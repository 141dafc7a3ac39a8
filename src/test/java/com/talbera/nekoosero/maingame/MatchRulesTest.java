package com.talbera.nekoosero.maingame;

import static com.talbera.nekoosero.MatchTest.board;
import static com.talbera.nekoosero.MatchTest.mode;
import static com.talbera.nekoosero.MatchTest.pieces;
import static com.talbera.nekoosero.MatchTest.set_board;
import static com.talbera.nekoosero.MatchTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbera.nekoosero.GameDriver;
import com.talbera.nekoosero.MatchTest;
import com.talbera.nekoosero.RvsGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/** The rules the match rests on: flips, passes, game end, the computer's squares and level unlocking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class MatchRulesTest {
	private GameDriver m_game;

	@Before
	public void your_turn_in_a_match() throws Exception {
		MatchTest.write_save( 1, new int[ 0 ][] );
		m_game = MatchTest.to_match( 0, 0 );
		// The tap at the top starts play. One frame lets it take effect before each test sets its
		// board.
		m_game.tap( 270, 100 );
		m_game.frames( 1 );
	}

	/** Reference rule: discs of the other side closed off by t's disc, in the 8 directions. */
	static int flips( int[][] b, int t, int x, int y, boolean apply ){
		// An occupied square flips nothing.
		if ( b[ x ][ y ] != 0 ) return 0;
		int n = 0;
		for ( int dx = -1; dx <= 1; dx++ )
			for ( int dy = -1; dy <= 1; dy++ ){
				int k = 1;
				while ( ( dx != 0 || dy != 0 ) && on( x + k * dx, y + k * dy ) && b[ x + k * dx ][ y + k * dy ] == 3 - t ) k++;
				// A run counts only if it ends, on the board, on t's own disc.
				if ( k > 1 && on( x + k * dx, y + k * dy ) && b[ x + k * dx ][ y + k * dy ] == t ){
					n += k - 1;
					for ( int m = 1; apply && m < k; m++ ) b[ x + m * dx ][ y + m * dy ] = t;
				}
			}
		// The disc is placed only when something flips. A square that flips nothing is no move.
		if ( apply && n > 0 ) b[ x ][ y ] = t;
		return n;
	}

	static boolean on( int x, int y ){
		return x >= 0 && x < 8 && y >= 0 && y < 8;
	}

	/** The board the game holds, and the computer's choice on it at the given levels. */
	static int[] ai_choice( int[][] b, int review, int data ){
		// These static fields select the AI's strength, as the level table below pairs them.
		ReflectionHelpers.setStaticField( GameMainGlobal.class, "m_aiReviewLevel", review );
		ReflectionHelpers.setStaticField( GameMainGlobal.class, "m_aiDataLevel", data );
		for ( int x = 0; x < 8; x++ )
			for ( int y = 0; y < 8; y++ ) pieces()[ x ][ y ].set_piece_type( b[ x ][ y ] );
		GameAICore core = new GameAICore();
		core.init( b );
		core.ai_pieceset_exe();
		return new int[] { core.get_ai_x(), core.get_ai_y() };
	}

	@Test
	public void a_move_flips_closed_runs_in_all_eight_directions() throws Exception {
		// At (3,3): left 2, right 3, up 1, up-right 1, down-left 2, down-right 2 flip; the run
		// down ends on an empty square and the run up-left at the edge, so those stay.
		set_board(
				"x.......",
				".x.o.o..",
				"..xxx...",
				"oxx.xxxo",
				"..xxx...",
				".x.x.x..",
				"o..x..o.",
				"........" );
		// Left 2 + right 3 + up 1 + up-right 1 + down-left 2 + down-right 2 = 11.
		assertEquals( 11, GameMainGlobal.scene_objects().pieceset_check_impl( 1, 3, 3, false ) );
		// Side 2 closes no run from (3,3).
		assertEquals( 0, GameMainGlobal.scene_objects().pieceset_check_impl( 2, 3, 3, false ) );
		MatchTest.tap_cell( m_game, 3, 3 );
		until( m_game, 300, () -> mode() != 3 );
		assertEquals(
				"x.......\n" +
				".x.o.o..\n" +
				"..xoo...\n" +
				"oooooooo\n" +
				"..oxo...\n" +
				".o.x.o..\n" +
				"o..x..o.\n" +
				"........\n", board() );

		// The longest run, six discs from a corner, for the computer's side.
		set_board( "........", ".o......", "..o.....", "...o....", "....o...", ".....o..", "......o.", ".......x" );
		// Side 2's disc at (7,7) closes the diagonal of o's at (1,1) to (6,6).
		assertEquals( 6, GameMainGlobal.scene_objects().pieceset_check_impl( 2, 0, 0, false ) );
	}

	@Test
	public void a_tap_on_the_edge_between_two_legal_squares_places_one_disc() throws Exception {
		// (3,0) and (4,0) are both legal and share the edge x = 270 at 540 wide.
		set_board( ".ox..xo.", "........", "........", "........", "........", "........", "........", "........" );
		// x 270 = 39 + 66 * 3 + 33, the right edge of (3,0) and the left edge of (4,0). y 249 is
		// row 0's centre.
		m_game.tap( 270, 249 );
		until( m_game, 100, () -> mode() != 3 );
		// Only (3,0) is taken: it flips (2,0), and (5,0) keeps its x.
		assertEquals( ".ooo.xo.", board().substring( 0, 8 ) );
	}

	@Test
	public void you_pass_without_a_move_and_the_game_ends_when_neither_can_move() throws Exception {
		// o at (1,0) has no move, since the x at (0,0) sits at the edge. x's only move is (2,0),
		// which takes the last o, after which nothing can flip.
		set_board( "xo......", "........", "........", "........", "........", "........", "........", "........" );
		until( m_game, 5, () -> mode() == 8 );
		until( m_game, 200, () -> mode() == 2 );
		until( m_game, 200, () -> mode() == 5 );
		assertEquals( "xxx.....", board().substring( 0, 8 ) );
		assertEquals( 2, RvsGlobal.get_instance().get_winer() );
		// The computer ends with its 2 discs plus the one placed.
		assertEquals( 3, RvsGlobal.get_instance().get_end_compiece_num() );
	}

	@Test
	public void the_computer_takes_only_legal_squares_at_every_level() throws Exception {
		Random random = new Random( 7 );
		// One game for each (review, data) pair of the level table, your moves at random.
		for ( int level = 0; level < 15; level++ ){
			// Index level in both tables to get that level's (review, data) pair.
			int review = new int[] { 0, 1, 2, 0, 1, 2, 0, 1, 4, 1, 1, 2, 2, 3, 3 }[ level ];
			int data = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 4, 3, 4, 3, 4 }[ level ];
			int[][] b = new int[ 8 ][ 8 ];
			b[ 3 ][ 3 ] = b[ 4 ][ 4 ] = 2;
			b[ 4 ][ 3 ] = b[ 3 ][ 4 ] = 1;
			// Sides alternate until both pass in a row.
			for ( int t = 1, passes = 0; passes < 2; t = 3 - t ){
				int moves = 0;
				// i / 8 is x and i % 8 is y.
				for ( int i = 0; i < 64; i++ ) pieces()[ i / 8 ][ i % 8 ].set_piece_type( b[ i / 8 ][ i % 8 ] );
				for ( int i = 0; i < 64; i++ ){
					// The game's own rule agrees with the reference on every empty square, for both sides.
					for ( int s = 1; s <= 2 && b[ i / 8 ][ i % 8 ] == 0; s++ )
						assertEquals( flips( b, s, i / 8, i % 8, false ), GameMainGlobal.scene_objects().pieceset_check_impl( s, i / 8, i % 8, false ) );
					if ( flips( b, t, i / 8, i % 8, false ) > 0 ) moves++;
				}
				// Any side with a move resets the pass count.
				passes = moves == 0 ? passes + 1 : 0;
				if ( moves == 0 ) continue;
				int[] m;
				if ( t == 2 ){
					m = ai_choice( b, review, data );
					assertTrue( "level " + level, flips( b, 2, m[ 0 ], m[ 1 ], false ) > 0 );
				} else {
					// moves > 0 here, so the random search always ends.
					do m = new int[] { random.nextInt( 8 ), random.nextInt( 8 ) }; while ( flips( b, 1, m[ 0 ], m[ 1 ], false ) == 0 );
				}
				// Only the reference board is changed here. The game's pieces are reloaded at the
				// top of the next turn.
				flips( b, t, m[ 0 ], m[ 1 ], true );
			}
		}
	}

	@Test
	public void from_review_level_three_the_computer_reads_the_ending() throws Exception {
		// 61 discs, the computer to move on (1,0) or (7,7). Played out, (1,0) loses by 6 and
		// (7,7) wins by 10; below review level 3 the first legal square in scan order is taken.
		String[] rows = {
				"x.oooooo",
				"oooooooo",
				"xoooooox",
				"xxoxxxxx",
				"xxxoxoxx",
				"xxxxoxoo",
				"xxxxxxxo",
				"xxx.ooo." };
		int[][] b = new int[ 8 ][ 8 ];
		// '.' is 0, 'o' is 1 and 'x' is 2. Each row string is one y.
		for ( int i = 0; i < 64; i++ ) b[ i % 8 ][ i / 8 ] = ".ox".indexOf( rows[ i / 8 ].charAt( i % 8 ) );
		for ( int review = 0; review <= 4; review++ ){
			int[] m = ai_choice( b, review, 2 );
			// Only the review level varies. The data level stays at 2.
			assertEquals( "review level " + review, review < 3 ? "1,0" : "7,7", m[ 0 ] + "," + m[ 1 ] );
		}
	}

	@Test
	public void each_level_with_five_clears_unlocks_one_more() throws Exception {
		RvsGlobal g = RvsGlobal.get_instance();
		for ( int slot = 0; slot < 4; slot++ ) g.set_claer_data( 0, slot, (byte) 1 );
		g.set_claer_data( 1, 0, (byte) 1 );
		// Four clears at level 0 plus one at level 1 give 1: clears count per level, not in total.
		g.update_unlock_level();
		assertEquals( 1, g.get_unlock_level() );
		// A fifth clear at level 0, in any slot, raises it to 2.
		g.set_claer_data( 0, 8, (byte) 1 );
		g.update_unlock_level();
		assertEquals( 2, g.get_unlock_level() );
		for ( int level = 1; level < 5; level++ )
			for ( int slot = 0; slot < 9; slot++ ) g.set_claer_data( level, slot, (byte) 1 );
		g.update_unlock_level();
		// Levels 0 to 4 each have five or more clears, giving 6.
		assertEquals( 6, g.get_unlock_level() );
		// Each cat keeps its own clears.
		g.set_player_id( 1 );
		g.update_unlock_level();
		assertEquals( 1, g.get_unlock_level() );
	}
}
