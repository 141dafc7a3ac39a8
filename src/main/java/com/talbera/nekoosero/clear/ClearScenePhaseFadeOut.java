/*
 * Runs the clear scene's closing phase: on start it fades the screen from 0 to 1 and the BGM
 * stream from 1 to 0, clears the UI font layer, then keeps updating objects and font text each
 * frame. The fader calls on_fade_done when the screen fade ends, switching the state to waiting.
 * Only after that does on_update add dt to the timer, and on_frame_end moves to the next scene
 * phase once WAIT_TIME has built up.
 */
package com.talbera.nekoosero.clear;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class ClearScenePhaseFadeOut implements ClearScenePhase, ScreenFader.EventListener{
	//ステート種別
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	@Override
	public void on_start(ClearScene scene){
		FkLog.debug("fade-out\n");

		scene.set_game_phase();

		m_timeCounter = 0.0f;
		m_state = STATE_FADE;
		// Passing this as the listener is what lets on_fade_done switch the state; until it does,
		// the timer stays at zero and the phase cannot end.
		RvsGlobal.get_instance().start_screen_fade(0.0f, 1.0f, this);
		
		//bgm fadeout
		SoundManagerRvs.get_instance().fade_bgm_stream(1.0f,0.0f);

		//UIフォントの描画のクリア
		scene.font_layer_clear();
	}

	@Override
	public void on_end(ClearScene scene){

	}

	@Override
	public void on_update(ClearScene scene, final float dt, final float frame_step){
		scene.object_update(dt, frame_step);

		if(m_state == STATE_WAIT){
			m_timeCounter += dt;
		}
		
		scene.set_font_text();
	}

	@Override
	public void on_render_3d(ClearScene scene){
		scene.default_3d_render();

	}

	@Override
	public void on_render_2d(ClearScene scene){
		scene.default_2d_render();

		scene.font_layer_kick();
	}

	@Override
	public void on_swap_render(ClearScene scene){

	}

	@Override
	public void on_frame_end(ClearScene scene){
		// With WAIT_TIME 0.1 and frames of about 1/60 s, this fires roughly six frames after the
		// fade finishes.
		if(m_timeCounter >= WAIT_TIME){
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done(){
		FkLog.verbose("fade-done");
		m_state = STATE_WAIT;
	}


	private static final float WAIT_TIME = 0.1f;
	private int m_state;
	private float m_timeCounter;
}
