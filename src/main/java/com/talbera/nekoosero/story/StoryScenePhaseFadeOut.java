/*
 * The closing story phase. on_start starts a screen fade through start_screen_fade and fades out
 * the background music, with this phase as the fade listener. After on_fade_done, frame time
 * builds up until WAIT_TIME, and on_frame_end then advances to the end phase. Unlike fade-in, it
 * sets up no camera or sprites and calls font_layer_kick after the 2D render.
 */
package com.talbera.nekoosero.story;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class StoryScenePhaseFadeOut implements StoryScenePhase, ScreenFader.EventListener
{
	private static final float WAIT_TIME = 0.1f;
	
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;
	
	private int   m_state;
	private float m_timeCounter;

	public StoryScenePhaseFadeOut(){}

	@Override
	public void on_start( final StoryScene scene ){


		FkLog.debug( "fade-out\n" );


		scene.set_game_phase();

		m_timeCounter = 0.0f;
		m_state = STATE_FADE;

		RvsGlobal.get_instance().start_screen_fade( 0.0f, 1.0f, this );

		//音楽も徐々にフェードアウト
		SoundManagerRvs.get_instance().fade_bgm_stream(1.0f, 0.0f);

		scene.font_layer_clear();
	}

	@Override
	public void on_end( final StoryScene scene ){}

	@Override
	public void on_update( final StoryScene scene, final float delta_second, final float frame_step ){

		scene.object_update( delta_second, frame_step );

		// The wait starts only once the fader has called on_fade_done.
		if( m_state == STATE_WAIT ){
			m_timeCounter += delta_second;
		}
		
		scene.set_font_text();
	}

	public void on_render_3d(  final StoryScene scene ){

		scene.default_3d_render();
	}

	public void on_render_2d(  final StoryScene scene ){

		scene.default_2d_render();

		scene.font_layer_kick();
	}

	@Override
	public void on_swap_render( final StoryScene scene ){
	}

	// on_update on_render の後に呼ばれるコールバック
	public void on_frame_end( final StoryScene scene ){

		//wait処理
		if( m_timeCounter >= WAIT_TIME ){
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done()
	{
		FkLog.verbose( "fade-done" );
		m_state = STATE_WAIT;
	}
}
