/*
 * Ends the end-select scene: on_start starts a screen fade from 0 to 1 with this object as
 * listener and fades the BGM stream from 1.0 to 0.0. Updates keep running the scene's objects and
 * text. Once on_fade_done switches the state to STATE_WAIT, delta_time builds up, and on_frame_end
 * advances the scene when the total reaches WAIT_TIME.
 */
package com.talbera.nekoosero.endselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

/***************************************************
 * フェードアウト.
 ***************************************************/
public class EndSelectScenePhaseFadeOut 
implements 
	EndSelectScenePhase,
	ScreenFader.EventListener
{
	
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;
	/**
	 * Only STATE_WAIT, set by the fader callback, lets m_timeCounter grow.
	 */
	private int m_state;
	
	private static final float WAIT_TIME = 0.1f;
	private float m_timeCounter;
	
	@Override
	public void on_start(EndSelectScene scene) {
		FkLog.debug("fade-out\n");
		
		scene.set_game_phase();
	
		{
			m_timeCounter=0.0f;
			m_state = STATE_FADE;
			RvsGlobal.get_instance().start_screen_fade(
					0.0f, 1.0f, this
			);
			// The BGM fade runs alongside the screen fade; neither waits for the other.
			SoundManagerRvs.get_instance().fade_bgm_stream(1.0f, 0.0f);
		}
		
		scene.font_layer_clear();
	}

	@Override
	public void on_end(EndSelectScene scene) {
	}

	@Override
	public void on_update(EndSelectScene scene, float delta_time,
			float frameStep) {
		/*
		 * 共通更新処理呼び出し
		 */
		scene.object_update(delta_time, frameStep);
		
		if( m_state == STATE_WAIT ) {
			m_timeCounter += delta_time;
		}
		
		scene.set_font_text();
	}

	@Override
	public void on_render_3d(EndSelectScene scene) {
		scene.default_3d_render();
	}

	@Override
	public void on_render_2d(EndSelectScene scene) {
		scene.default_2d_render();
		scene.font_layer_kick();
	}


	@Override
	public void on_swap_render(EndSelectScene scene) {	
	}
	
	@Override
	public void on_frame_end(EndSelectScene scene) {
		// Stays false until the fade is done and about 0.1 of delta_time has passed.
		if(m_timeCounter>=WAIT_TIME) {
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		m_state=STATE_WAIT;
	}

}
