package com.talbera.nekoosero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;

/**
 * What RvsMain calls on the current scene, in frame order: input, update_phase_0, update_phase_1,
 * render_phase_0, render_phase_1, then final_phase, where the scene may change.
 */
public interface GameSceneInterface {
	void start_scene( Context context );
	void end_scene();
	void suspend();
	void resume();
	void on_pointer_event( InputMessagePointer msg );
	void update_phase_0( float elapsedSeconds, float frameStep );
	/**
	 * Called in a frame where update_phase_0 is not. TitleScene only prints the HUD here.
	 */
	void update_phase_0_on_pause( float elapsedSeconds, float frameStep );
	void update_phase_1();
	void render_phase_0();
	void render_phase_1();
	/**
	 * The only phase where a scene may call change_scene, after the whole frame has been drawn.
	 */
	void final_phase();
	void on_ui_handler_message( int message, Activity activity );
	/**
	 * May return null when the scene has no dialog for dialogId.
	 */
	Dialog on_create_dialog( int dialogId, Activity activity );
}
