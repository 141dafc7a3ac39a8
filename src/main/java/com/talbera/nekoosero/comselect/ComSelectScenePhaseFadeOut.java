/*
 * Closing fade of the select screen. It starts a screen fade and a BGM fade with this phase as the
 * fade listener, then waits in the same two-state way as the fade-in phase before stepping to the
 * end phase. Drawing stays on the scene's default renders, so the sprites for the current select
 * mode keep drawing during the fade.
 */
package com.talbera.nekoosero.comselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class ComSelectScenePhaseFadeOut implements ComSelectScenePhase, ScreenFader.EventListener {
	//--------------------------------------------------------------------------------------
	// implement ComSelectScenePhase
	//--------------------------------------------------------------------------------------
	@Override
	public void on_start( ComSelectScene scene ) {
		FkLog.debug("fade-out\n" );

		scene.set_game_phase();
		
		m_timeCounter = 0;
		m_state = STATE_FADE;

		// Unlike fade-in, the fade goes through RvsGlobal.start_screen_fade and no sprites or
		// camera are set up, so those from fade-in stay in place.
		RvsGlobal.get_instance().start_screen_fade( 0.0f, 1.0f, this );

		SoundManagerRvs.get_instance().fade_bgm_stream( 1.0f, 0.0f );
	}
	@Override
	public void on_end( ComSelectScene scene ) {
	}
	@Override
	public void on_update( ComSelectScene scene, float frame_dt, float frame_step ) {
        scene.object_update( frame_dt, frame_step );

		if ( m_state == STATE_WAIT ) {
			m_timeCounter += frame_dt;
		}

		scene.set_font_text();
	}
	@Override
	public void on_render_3d( ComSelectScene scene ) {
        scene.default_3d_render();
	}
	@Override
	public void on_render_2d( ComSelectScene scene ) {
		scene.default_2d_render();

		scene.font_layer_kick();
	}
	@Override
	public void on_swap_render( ComSelectScene scene ) {
	}
	@Override
	public void on_frame_end( ComSelectScene scene ) {
		// Once the fade completes, WAIT_TIME of accumulated frame_dt must pass before the end
		// phase takes over, and that phase's frame end performs the scene change.
		if ( m_timeCounter >= WAIT_TIME ) {
			scene.go_to_next_scene_phase();
		}
	}

	//--------------------------------------------------------------------------------------
	// implement EventListener
	//--------------------------------------------------------------------------------------
	@Override
	public void on_fade_done() {
		FkLog.verbose( "fade-done" );
		m_state = STATE_WAIT;
	}

	//--------------------------------------------------------------------------------------
	// private：constants
	//--------------------------------------------------------------------------------------
	private static final float WAIT_TIME = 0.1f;
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	//--------------------------------------------------------------------------------------
	// private：members
	//--------------------------------------------------------------------------------------
	
	private float m_timeCounter;
	private int m_state;

}
