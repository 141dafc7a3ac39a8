/*
 * Closing phase of the character select scene: it starts a screen fade through the global helper
 * and fades the BGM stream together, with the same wait logic as the fade-in. Only after
 * on_fade_done switches to STATE_WAIT does time accumulate, and on_frame_end advances the scene
 * once WAIT_TIME has passed.
 */
package com.talbera.nekoosero.charselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class CharSelectScenePhaseFadeOut implements
		CharSelectScenePhase, ScreenFader.EventListener {
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;
	private static final float WAIT_TIME = 0.1f;
	private int m_state;
	private float m_timeCounter;
	
	@Override
	public void on_start(CharSelectScene scene) {
		FkLog.debug("fade-out\n");
		scene.set_game_phase();
		
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;
		RvsGlobal.get_instance().start_screen_fade(0, 1.0f, this);
		
		// The BGM fade runs alongside the screen fade; the phase change waits only on the screen
		// fader's callback.
		SoundManagerRvs.get_instance().fade_bgm_stream(1.0f, 0.0f);
		
		scene.font_layer_clear();
	}

	@Override
	public void on_end(CharSelectScene scene) {
	}

	@Override
	public void on_update(CharSelectScene scene, float time_delta, float frame_step) {
		scene.object_update(time_delta, frame_step);
		// Frame time is ignored until the fade is done, so the 0.1 delay starts at fade
		// completion.
		if( m_state == STATE_WAIT )
		{
			m_timeCounter += time_delta;
		}
		
		scene.set_font_text();
	}

	@Override
	public void on_render_3d(CharSelectScene scene) {
		scene.default_3d_render();
	}

	@Override
	public void on_render_2d(CharSelectScene scene) {
		scene.default_2d_render();
		scene.font_layer_kick();
	}

	@Override
	public void on_swap_render(CharSelectScene scene) {
	}

	@Override
	public void on_frame_end(CharSelectScene scene) {
		// Checked once per frame, after update; advancing earlier would cut the fade short.
		if( m_timeCounter >= WAIT_TIME )
		{
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done() 
	{
		FkLog.verbose("fade-done");
		m_state = STATE_WAIT;
	}

}
