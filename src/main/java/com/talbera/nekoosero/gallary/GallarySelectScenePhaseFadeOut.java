/*
 * Fades the screen and the BGM stream out, then hands over to the end phase. It uses the same
 * STATE_FADE to STATE_WAIT scheme as the fade-in phase: on_fade_done starts the counter, and
 * on_frame_end advances once it reaches WAIT_TIME.
 */
package com.talbera.nekoosero.gallary;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

/**
 * phase
 */

public class GallarySelectScenePhaseFadeOut implements GallarySelectScenePhase, ScreenFader.EventListener {
	
	private static final float WAIT_TIME = 0.1f;
	private static final int STATE_FADE = 0; // フェードアウト待ち　
	private static final int STATE_WAIT = 1; // ウェイト
	
	private int m_state;
	private float m_timeCounter;
	
	public GallarySelectScenePhaseFadeOut() {
	}
	
	// フェーズ開始
	@Override
	public void on_start(GallarySelectScene scene) {
		FkLog.debug("fade-out\n");

		scene.set_game_phase();
		
		// Reset on each start so the wait only counts from this fade's callback.
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;
		// Passing this phase as the listener is what lets on_fade_done start the wait.
		RvsGlobal.get_instance().start_screen_fade(0.0f, 1.0f, this);
		SoundManagerRvs.get_instance().fade_bgm_stream(1.0f, 0.0f);
		scene.font_layer_clear();
	}

	// フェーズ終了
	@Override
	public void on_end(GallarySelectScene scene) {
	}
	
	// 更新処理
	@Override
	public void on_update(GallarySelectScene scene, float dt, float frame_step) {
		scene.object_update(dt, frame_step);
		if (m_state == STATE_WAIT){
			m_timeCounter += dt;
		}
		scene.set_font_text();
	}

	// 3D
	@Override
	public void on_render_3d(GallarySelectScene scene) {
		scene.default_3d_render();
	}
	
	// 2D
	@Override
	public void on_render_2d(GallarySelectScene scene) {
		scene.default_2d_render();
		scene.font_layer_kick();
	}
	
	// スワップバッファ時の処理
	@Override
	public void on_swap_render(GallarySelectScene scene) {
	}
	
	// フレーム終了時の処理
	@Override
	public void on_frame_end(GallarySelectScene scene) {
		// This leads to PHASES_END, whose on_frame_end picks the next scene.
		if (m_timeCounter >= WAIT_TIME) {
			scene.go_to_next_scene_phase();
		}
	}
	
	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		m_state = STATE_WAIT;
	}
	

}
