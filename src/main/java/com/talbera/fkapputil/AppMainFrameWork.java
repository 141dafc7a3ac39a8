package com.talbera.fkapputil;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkinput.InputMessageManager;
import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkQuaternion;
import com.talbera.fkmath.FkVector3;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game: builds its GL ES 2.0 view, is that view's renderer, and calls the hooks.
 * The first surface starts the game (on_start), every later one reactivates it (on_activate_app);
 * each is followed by on_surface_changed. A frame runs update_phase_0, update_phase_1,
 * render_phase_0, render_phase_1 and final_phase, only while the game is active.
 * Hooks never run at the same time: each runs holding the frame work's lock, which the
 * activity's pause and post_exit also take to run their hooks on the caller's thread.
 */
public abstract class AppMainFrameWork implements GLSurfaceView.Renderer {
	/**
	 * Every hook runs holding this lock, so the GL thread and the activity's thread never run
	 * hooks at the same time.
	 */
	private final Object		m_lock = new Object();
	private Context				m_context;
	private GLSurfaceView		m_surfaceView;
	private boolean				m_started = false;
	private boolean				m_active = false;
	private boolean				m_exited = false;
	/**
	 * Uptime in ms of the last frame; -1 until the first frame, which gets dt 0.
	 */
	private long				m_lastFrameTime = -1;
	/**
	 * Negative means none pending; a value of 0 or more replaces the measured dt of one frame,
	 * then goes back to -1.
	 */
	private float				m_nextElapsedTime = -1.0f;
	/**
	 * Volatile because any thread may write these while the GL thread reads them without the lock.
	 */
	private volatile boolean	m_pausePosted = false;
	private volatile boolean	m_pauseOnMenu = false;

	/**
	 * The game's view: its touches go to the input queue.
	 */
	private static class GameSurfaceView extends GLSurfaceView {
		GameSurfaceView( Context context ) {
			super( context );
		}

		/**
		 * Returning true keeps the touch, so the view goes on getting the rest of the gesture.
		 */
		@Override
		public boolean onTouchEvent( MotionEvent ev ) {
			InputMessageManager.post_motion_event( ev );
			return true;
		}
	}

	protected abstract void on_start();
	protected abstract void on_activate_app();
	protected abstract void on_deactivate_app();
	protected abstract void on_exit();
	protected abstract void on_surface_changed( int width, int height );
	protected abstract void update_phase_0( float dt );
	protected abstract void update_phase_1( float dt );
	protected abstract void render_phase_0();
	protected abstract void render_phase_1();
	protected abstract void final_phase();

	/**
	 * Stores the context and builds the view; no hook runs until the view's first surface.
	 */
	protected void init_main( Context context ) {
		m_context = context;
		create_surface_view();
	}

	public Context get_context() {
		return m_context;
	}

	public GLSurfaceView get_surface_view() {
		return m_surfaceView;
	}

	/**
	 * Stops (true) or restarts game time: while stopped, frames skip update_phase_0, so no
	 * input is taken and the scene does not advance; the rest of the frame still runs, with dt 0.
	 */
	public void post_pause( boolean pause ) {
		m_pausePosted = pause;
	}

	/** A second source of the same stop as post_pause; time runs only when both are off. */
	public void set_pause_on_menu( boolean pause ) {
		m_pauseOnMenu = pause;
	}

	/** The next frame's dt is exactly this many seconds instead of the measured time. */
	protected void reset_frame_elapsed_time( float seconds ) {
		synchronized( m_lock ) {
			m_nextElapsedTime = seconds;
		}
	}

	/**
	 * Runs on_exit once (if the game started); no hook runs afterwards.
	 */
	protected void post_exit() {
		synchronized( m_lock ) {
			if( m_exited ) {
				return;
			}
			// Set before on_exit, so a second call or a later surface runs no hook.
			m_exited = true;
			m_active = false;
			if( m_started ) {
				on_exit();
			}
		}
	}

	/**
	 * The activity is gone but the game stays: the view, tied to it, is dropped.
	 */
	public void on_kill_main_activity() {
		synchronized( m_lock ) {
			m_surfaceView = null;
		}
	}

	/**
	 * A new activity takes over the game: a new view with this same renderer, whose first surface
	 * reactivates the game.
	 */
	public void restore_main_activity( Context context ) {
		synchronized( m_lock ) {
			m_context = context;
			create_surface_view();
		}
	}

	/** True while any fkmath temporary pool has objects out. */
	protected boolean is_pool_still_allocated() {
		return FkVector3.get_allocated_count() != 0
				|| FkMatrix.get_allocated_count() != 0
				|| FkQuaternion.get_allocated_count() != 0;
	}

	/** From the activity's onPause: the game is deactivated at once, then the view pauses. */
	void on_pause_activity() {
		synchronized( m_lock ) {
			if( m_active ) {
				m_active = false;
				on_deactivate_app();
			}
		}
		// Outside the lock: GLSurfaceView.onPause waits for the GL thread, which may be waiting
		// for this lock in onDrawFrame.
		if( m_surfaceView != null ) {
			m_surfaceView.onPause();
		}
	}

	/** From the activity's onResume: the view resumes; its next surface reactivates the game. */
	void on_resume_activity() {
		if( m_surfaceView != null ) {
			m_surfaceView.onResume();
		}
	}

	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
		synchronized( m_lock ) {
			// Every new context is counted, even after exit, so no GL object of an older context
			// is used.
			GraphicsGlobal.on_surface_created();
			if( m_exited ) {
				return;
			}
			if( !m_started ) {
				m_started = true;
				on_start();
			}
			else {
				on_activate_app();
			}
			m_active = true;
		}
	}

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height ) {
		synchronized( m_lock ) {
			// Inactive means exited, and then no hook runs.
			if( m_active ) {
				GLES20.glViewport( 0, 0, width, height );
				on_surface_changed( width, height );
			}
		}
	}

	@Override
	public void onDrawFrame( GL10 gl ) {
		synchronized( m_lock ) {
			if( !m_active ) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = 0.0f;
			// A pending reset wins over the measured time, even on the first frame.
			if( m_nextElapsedTime >= 0.0f ) {
				dt = m_nextElapsedTime;
				m_nextElapsedTime = -1.0f;
			}
			else if( m_lastFrameTime >= 0 ) {
				// e.g. frames at 1000 ms and 1016 ms give dt 0.016.
				dt = ( now - m_lastFrameTime ) / 1000.0f;
			}
			// Taken even while paused, so the first frame after the pause measures one frame, not
			// the whole pause.
			m_lastFrameTime = now;

			// While paused, touches stay in the inbox until time runs again.
			if( m_pausePosted || m_pauseOnMenu ) {
				dt = 0.0f;
			}
			else {
				InputMessageManager.deliver_posted_messages();
				update_phase_0( dt );
			}
			update_phase_1( dt );
			render_phase_0();
			render_phase_1();
			final_phase();
		}
	}

	private void create_surface_view() {
		m_surfaceView = new GameSurfaceView( m_context );
		// Must come before setRenderer, which fixes the context version.
		m_surfaceView.setEGLContextClientVersion( 2 );
		// setRenderer starts the view's GL thread and can be called only once per view, so each
		// activity gets a new view.
		m_surfaceView.setRenderer( this );
	}
}
