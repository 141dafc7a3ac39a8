package com.talbera.fkapputil;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * The game's activity: hands its pause and resume to the frame work.
 */
public abstract class FkActivityBase extends Activity {
	/** The game's frame work; null until the subclass has made it. */
	protected abstract AppMainFrameWork get_app_frame_work();

	/** Told when the back key goes down; the key then goes on to Activity (onBackPressed). */
	protected abstract void on_back_key_down();

	@Override
	protected void onPause() {
		AppMainFrameWork frameWork = get_app_frame_work();
		if( frameWork != null ) {
			// Before Activity's own onPause, the game is deactivated and the GL view is paused.
			frameWork.on_pause_activity();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Activity resumes first, then the view; its new surface reactivates the game.
		super.onResume();
		AppMainFrameWork frameWork = get_app_frame_work();
		if( frameWork != null ) {
			frameWork.on_resume_activity();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			on_back_key_down();
		}
		// The key is not consumed here, so the back key still does what it does in Activity.
		return super.onKeyDown( keyCode, event );
	}
}
