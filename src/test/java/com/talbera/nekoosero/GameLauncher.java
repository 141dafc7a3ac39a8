package com.talbera.nekoosero;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.maingame.GamePieceObject;
import com.talbera.nekoosero.maingame.GameMainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric launches RvsMainActivity at a 540x960 screen and this does
 * only what Android's GL thread and touchscreen would, step by step from -Dsteps, e.g.
 * "wait 60 tap 270 608 swipe 400 430 100 430 back yes". After each step it prints the game's
 * own log (FkLog), what Android was asked to open, and the scene shown; in a match, the board
 * (o: your discs, x: the other side's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class GameLauncher {
	private int m_logShown = 0;
	private GameDriver m_game;

	@Test
	public void run() throws Exception {
		GameDriver game = m_game = new GameDriver( 540, 960 );
		// Without -Dsteps it just waits 60 frames.
		String[] words = System.getProperty( "steps", "wait 60" ).trim().split( "\\s+" );
		show( "start" );
		// Each step takes its own arguments by advancing i. A missing argument throws
		// ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException.
		for ( int i = 0; i < words.length; ) {
			String step = words[ i++ ];
			switch ( step ) {
			case "wait":
				game.frames( Integer.parseInt( words[ i++ ] ) );
				break;
			case "tap":
				game.tap( Float.parseFloat( words[ i++ ] ), Float.parseFloat( words[ i++ ] ) );
				break;
			case "swipe": {
				float x0 = Float.parseFloat( words[ i++ ] ), y0 = Float.parseFloat( words[ i++ ] );
				float x1 = Float.parseFloat( words[ i++ ] ), y1 = Float.parseFloat( words[ i++ ] );
				game.touch( MotionEvent.ACTION_DOWN, x0, y0 );
				// Five moves a frame apart, each a fifth further, the last at (x1, y1): from 400
				// to 100, x goes 340, 280, 220, 160, 100.
				for ( int k = 1; k <= 5; k++ ) {
					game.frames( 1 );
					game.touch( MotionEvent.ACTION_MOVE, x0 + ( x1 - x0 ) * k / 5, y0 + ( y1 - y0 ) * k / 5 );
				}
				game.touch( MotionEvent.ACTION_UP, x1, y1 );
				game.frames( 1 );
				break;
			}
			case "back":
				game.back();
				break;
			case "yes":
				game.click_dialog( AlertDialog.BUTTON_POSITIVE );
				break;
			case "no":
				game.click_dialog( AlertDialog.BUTTON_NEGATIVE );
				break;
			default:
				System.out.println( "unknown step: " + step );
				// An unknown word prints nothing more, and the word after it is read as the next
				// step.
				continue;
			}
			show( step );
		}
	}

	private void show( String step ) throws Exception {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag( "fk" );
		// m_logShown carries over, so each call prints only lines new since the last one.
		for ( ; m_logShown < logs.size(); m_logShown++ ) {
			System.out.println( "  log: " + logs.get( m_logShown ).msg.trim() );
		}
		Intent opened;
		// Drains the started-activity queue, so each start prints once.
		while ( ( opened = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity() ) != null ) {
			System.out.println( "  opened: " + opened.getAction() + " " + opened.getData() );
		}
		Object scene = GameDriver.scene();
		System.out.println( step + " -> " + ( scene == null ? "(no scene)" : scene.getClass().getSimpleName() )
				+ ( m_game.activity().isFinishing() ? ", activity finishing" : "" ) );
		// The board objects can still be null while the match scene starts.
		if ( scene instanceof GameMainScene && GameMainGlobal.scene_objects() != null ) {
			GamePieceObject[][] board = (GamePieceObject[][]) GameDriver.get_field( GameMainGlobal.scene_objects(), "m_mainPiece" );
			// The board is indexed [x][y], so each printed line is one y from the top.
			for ( int y = 0; y < 8; y++ ) {
				StringBuilder row = new StringBuilder( "    " );
				for ( int x = 0; x < 8; x++ ) {
					// Piece type 0 prints '.', 1 'o' and 2 'x'; any other value throws
					// StringIndexOutOfBoundsException.
					row.append( ".ox".charAt( board[ x ][ y ].get_piece_type() ) );
				}
				System.out.println( row );
			}
		}
	}
}
