/*
 * Drives AppMainFrameWork under Robolectric with a game that logs each hook, and compares the log
 * with the expected call order. Frames run by advancing the shadow clock and calling onDrawFrame,
 * so the measured frame time equals the advance. The first test walks start, surface change, an
 * activity pause and resume, and exit. The second checks how the time step is measured or fixed,
 * and how a pause holds back update_phase_0 and touch messages.
 */
package com.talbera.fkapputil;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talbera.fkcommon.FkList;
import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkinput.InputMessage;
import com.talbera.fkinput.InputMessageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppMainFrameWorkTest {
	static class Game extends AppMainFrameWork {
		final List<String> m_log = new ArrayList<String>();
		/**
		 * Captured at construction, so the logged g value counts only the GL contexts created
		 * since this game was made, whatever earlier tests did.
		 */
		final int m_generation0 = GraphicsGlobal.get_context_generation();
		float m_resetInFinal = -1.0f;

		Game( Context context ) { init_main( context ); }
		private void log( String s ) { m_log.add( s ); }
		@Override protected void on_start() { log( "start g" + ( GraphicsGlobal.get_context_generation() - m_generation0 ) ); reset_frame_elapsed_time( 1.0f / 30.0f ); }
		@Override protected void on_activate_app() { log( "activate g" + ( GraphicsGlobal.get_context_generation() - m_generation0 ) ); }
		@Override protected void on_deactivate_app() { log( "deactivate" ); }
		@Override protected void on_exit() { log( "exit" ); }
		@Override protected void on_surface_changed( int w, int h ) { log( "changed " + w + "x" + h ); }
		@Override protected void update_phase_0( float dt ) {
			int messages = 0;
			FkList<InputMessage,Object> list = InputMessageManager.get_message_list();
			// Pops every message, so each count covers only those delivered since the last
			// update_phase_0.
			for( ; !list.empty(); list.pop_front() ) {
				messages++;
			}
			log( String.format( Locale.ROOT, "u0 %.4f m%d", dt, messages ) );
		}
		@Override protected void update_phase_1( float dt ) { log( "u1" ); }
		@Override protected void render_phase_0() { log( "r0" ); }
		@Override protected void render_phase_1() { log( "r1" ); }
		@Override protected void final_phase() {
			log( "final" );
			// A negative value means no reset is pending, and each reset is consumed once.
			if( m_resetInFinal >= 0.0f ) {
				reset_frame_elapsed_time( m_resetInFinal );
				m_resetInFinal = -1.0f;
			}
		}
	}

	/**
	 * GameActivity is built by Robolectric without arguments, so it finds the game through this
	 * static.
	 */
	static Game s_game;

	public static class GameActivity extends FkActivityBase {
		@Override protected void onCreate( Bundle b ) { super.onCreate( b ); setContentView( s_game.get_surface_view() ); }
		@Override protected AppMainFrameWork get_app_frame_work() { return s_game; }
		@Override protected void on_back_key_down() { }
	}

	private static String take( Game game ) {
		String s = game.m_log.toString();
		game.m_log.clear();
		return s;
	}

	/**
	 * The advance becomes the next measured dt: 100 ms logs 0.1000.
	 */
	private static void frame( Game game, long millis ) {
		ShadowSystemClock.advanceBy( Duration.ofMillis( millis ) );
		game.onDrawFrame( null );
	}

	@Test
	public void hooks_run_in_lifecycle_order() {
		s_game = new Game( RuntimeEnvironment.getApplication() );
		ActivityController<GameActivity> activity = Robolectric.buildActivity( GameActivity.class ).setup();
		Game game = s_game;
		game.onSurfaceCreated( null, null );
		game.onSurfaceChanged( null, 540, 960 );
		frame( game, 16 );
		// start sees generation 1 from the first onSurfaceCreated, and the first dt is the 1/30 s
		// fixed in on_start, logged as 0.0333 although 16 ms passed.
		assertEquals( "[start g1, changed 540x960, u0 0.0333 m0, u1, r0, r1, final]", take( game ) );

		// The activity's pause deactivates at once; no frame runs until the next surface.
		activity.pause();
		// Logs nothing, since no hook runs while deactivated.
		frame( game, 16 );
		activity.resume();
		// The new surface is a second context, logged as g2.
		game.onSurfaceCreated( null, null );
		game.onSurfaceChanged( null, 540, 960 );
		assertEquals( "[deactivate, activate g2, changed 540x960]", take( game ) );

		game.post_exit();
		// The second post_exit adds no second exit call.
		game.post_exit();
		frame( game, 16 );
		assertEquals( "[exit]", take( game ) );
	}

	@Test
	public void dt_is_measured_or_fixed_for_the_next_frame_and_stops_in_a_pause() {
		Game game = new Game( RuntimeEnvironment.getApplication() );
		game.onSurfaceCreated( null, null );
		frame( game, 500 );			// fixed by on_start
		frame( game, 100 );
		// Consumed by this frame's final_phase, which still logs its measured 0.2.
		game.m_resetInFinal = 0.05f;
		frame( game, 200 );			// the reset made in this frame fixes only the next one
		frame( game, 300 );
		frame( game, 100 );
		List<String> dts = new ArrayList<String>();
		for( String s : game.m_log ) {
			if( s.startsWith( "u0" ) ) {
				dts.add( s );
			}
		}
		assertEquals( "[u0 0.0333 m0, u0 0.1000 m0, u0 0.2000 m0, u0 0.0500 m0, u0 0.1000 m0]", dts.toString() );
		game.m_log.clear();

		// While paused, frames skip update_phase_0 and touches wait for the time to run again.
		game.post_pause( true );
		long t = SystemClock.uptimeMillis();
		game.get_surface_view().dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_DOWN, 10, 20, 0 ) );
		game.get_surface_view().dispatchTouchEvent( MotionEvent.obtain( t, t, MotionEvent.ACTION_UP, 10, 20, 0 ) );
		frame( game, 100 );
		game.set_pause_on_menu( true );
		// Lifting post_pause alone does not restart update_phase_0 while the menu pause is set.
		game.post_pause( false );
		frame( game, 100 );
		assertEquals( "[u1, r0, r1, final, u1, r0, r1, final]", take( game ) );
		game.set_pause_on_menu( false );
		frame( game, 100 );
		// dt is 0.1, not the 300 ms since the last update_phase_0, and the count 2 is the held
		// down and up touches.
		assertEquals( "u0 0.1000 m2", game.m_log.get( 0 ) );
	}
}
