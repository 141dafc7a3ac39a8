/*
 * Runs the fade-out phase of the select scene. on_start starts a screen fade and a BGM fade
 * together, with this object as the fader's listener, and the scene's default update and render
 * calls keep running. Once on_fade_done switches m_state to STATE_WAIT, on_update adds dt to
 * m_timeCounter, and on_frame_end moves to the next scene phase when the counter reaches
 * WAIT_TIME.
 */
package com.talbera.nekoosero.oadselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class OadSelectScenePhaseFadeOut implements OadSelectScenePhase, ScreenFader.EventListener {

	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	private float m_timeCounter;
	private int m_state;

	private static final float WAIT_TIME = 0.1f; 

	// フェードアウト中
	//--------------------------------------------//

	@Override
	public void on_start(OadSelectScene scene) {
		FkLog.debug("fade-out\n");

		//ライン設定
		scene.set_game_phase();
		
		// タイマー
		m_timeCounter = 0.0f;
		// Set before the fade starts, so that only the fader's callback can begin the wait.
		m_state = STATE_FADE;
		
		//フェードアウト
		RvsGlobal.get_instance().start_screen_fade(0, 1.0f, this);
		
		//音フェードアウト
		SoundManagerRvs.get_instance().fade_bgm_stream(1.0f,0.0f);

		scene.font_layer_clear();
		
	}

	@Override
	public void on_end(OadSelectScene scene) {
		
	}
	
	@Override
	public void on_update(OadSelectScene scene, float dt, float frame_step) {

        scene.object_update(dt, frame_step);
        // ウエイト
		if( m_state == STATE_WAIT ) {
			m_timeCounter += dt;
		}

		scene.set_font_text();	
	
	}

	@Override
	public void on_render_3d(OadSelectScene scene) {

        scene.default_3d_render();
	}

	@Override
	public void on_render_2d(OadSelectScene scene) {
        scene.default_2d_render();
        scene.font_layer_kick();
	}

	@Override
	public void on_swap_render(OadSelectScene scene) {
		
	}

	@Override
	public void on_frame_end(OadSelectScene scene) {
		// The check has no effect until on_fade_done has let m_timeCounter start growing.
		if( m_timeCounter >= WAIT_TIME ) {
			scene.go_to_next_scene_phase();
		}
	}

	// ScreenFader.EventListener
	//--------------------------------------------------------//
	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		
		m_state = STATE_WAIT;

	}

}
