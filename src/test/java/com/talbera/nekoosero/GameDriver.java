package com.talbera.nekoosero;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as Android's GL thread and touchscreen would: surface callbacks, one frame per
 * 33 ms of clock, taps as MotionEvents at physical pixels, the back key and dialog buttons.
 */
public class GameDriver {
	public final ActivityController<RvsMainActivity> controller;
	private final int m_width;
	private final int m_height;

	/** Starts a fresh game: the process-wide statics are cleared first. */
	public GameDriver( int width, int height ) throws Exception {
		// Set before setup(): the activity created there would otherwise find the previous run's
		// state in these statics.
		set_static( RvsMainActivity.class, "m_appInitialized", false );
		set_static( RvsMain.class, "m_singletonInstance", null );
		// Ten-minute tracks: Robolectric's MediaPlayer stacks a copy of its playback events each
		// time a looping track wraps, which would slow every frame down on short ones.
		ShadowMediaPlayer.setMediaInfoProvider( dataSource -> new ShadowMediaPlayer.MediaInfo( 600000, 0 ) );
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity( RvsMainActivity.class ).setup();
		m_width = width;
		m_height = height;
		// The renderer's surface callbacks come only from this driver, on the test thread.
		new_surface();
	}

	/** The activity shown now (a new one after controller.recreate()). */
	public RvsMainActivity activity(){
		return controller.get();
	}

	/** What the GL thread does for a new surface: after a start, a resume or a recreation. */
	public void new_surface(){
		// The GL10 and EGLConfig arguments are null, so the renderer must not use them.
		renderer().onSurfaceCreated( null, null );
		renderer().onSurfaceChanged( null, m_width, m_height );
	}

	private static GLSurfaceView.Renderer renderer(){
		// The frame work singleton is the game view's renderer.
		return (GLSurfaceView.Renderer) RvsMain.get_instance();
	}

	public void frames( int count ){
		for ( int i = 0; i < count; i++ ){
			// Advances the clock and runs posted main-thread work, so the game sees 33 ms between
			// frames.
			ShadowLooper.idleMainLooper( 33, TimeUnit.MILLISECONDS );
			renderer().onDrawFrame( null );
		}
	}

	/** Presses at (x, y), runs a frame, releases and runs another. */
	public void tap( float x, float y ){
		touch( MotionEvent.ACTION_DOWN, x, y );
		frames( 1 );
		touch( MotionEvent.ACTION_UP, x, y );
		frames( 1 );
	}

	public void touch( int action, float x, float y ){
		View view = RvsMain.get_instance().get_surface_view();
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, with no meta state; x and y stay in physical pixels.
		MotionEvent ev = MotionEvent.obtain( now, now, action, x, y, 0 );
		// Goes through the surface view's own touch handling, as the screen would.
		view.dispatchTouchEvent( ev );
		// Returns the event to MotionEvent's pool after dispatch.
		ev.recycle();
	}

	public void back(){
		// Down and then up, since the activity may act on either.
		activity().dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		activity().dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		// Runs whatever the key posted, such as showing a dialog.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog shown last. */
	public void click_dialog( int which ){
		// Fails if no dialog has been shown or the last one is not an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton( which ).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The scene RvsMain runs now. */
	public static GameSceneInterface scene() throws Exception {
		return (GameSceneInterface) get_field( RvsMain.get_instance(), "m_currentScene" );
	}

	public static Object get_field( Object target, String name ) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field f = target.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( target );
	}

	private static void set_static( Class<?> cls, String name, Object value ) throws Exception {
		Field f = cls.getDeclaredField( name );
		f.setAccessible( true );
		f.set( null, value );
	}
}
