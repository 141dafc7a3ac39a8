/*
 * Closing phase: it starts a screen fade and a BGM fade and keeps drawing the scene and the font
 * layer. After the fade completes it waits WAIT_TIME seconds before asking the scene for the next
 * phase, the End phase.
 */
package com.talbera.nekoosero.gallaryview;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class GallaryViewScenePhaseFadeOut 
implements GallaryViewScenePhase,
ScreenFader.EventListener{

	private static final float WAIT_TIME = 0.1f;

	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	private int m_state;

	private float m_timeCounter;

	public void on_start( GallaryViewScene scene ){

		FkLog.debug( "fade-out\n" );

		scene.set_game_phase();

		// タイムカウンター初期化
		m_timeCounter = 0.0f;

		m_state = STATE_FADE;
		// Passes itself as listener, so on_fade_done switches to STATE_WAIT and starts the wait
		// timer.
		RvsGlobal.get_instance().start_screen_fade( 
				0.0f, 1.0f, this );

		{
			SoundManagerRvs.get_instance().fade_bgm_stream( 1.0f, 0.0f );
		}

		scene.font_layer_clear();
	}

	public void on_end( GallaryViewScene scene ){

	}

	public void on_update( 
			GallaryViewScene scene, 
			float  delta, 
			float  frame_step ){

		scene.object_update( delta, frame_step );


		if ( m_state == STATE_WAIT ){
			m_timeCounter += delta;
		}

		scene.set_font_text();

	}

	public void on_swap_render( GallaryViewScene scene ){
	}

	public void on_render_3d( 
			GallaryViewScene scene ){

		scene.default_3d_render();
	}

	public void on_render_2d( 
			GallaryViewScene scene ){

		scene.default_2d_render();
		// Unlike the fade-in phase, this also calls font_layer_kick after the default 2D render.
		scene.font_layer_kick();
	}

	public void on_frame_end( 
			GallaryViewScene scene ){

		// フレーム最後に次のフェーズへ遷移させる
		//ウェイトタイム終わればフェーズを次の状態へ
		if ( m_timeCounter >= WAIT_TIME ){

			scene.go_to_next_scene_phase();

		}

	}



	@Override
	public void on_fade_done(){

		FkLog.verbose( "fade-done" );

		m_state = STATE_WAIT;

	}


}
