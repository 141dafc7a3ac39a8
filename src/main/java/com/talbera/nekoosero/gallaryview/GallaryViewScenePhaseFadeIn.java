/*
 * Opening phase: it installs the scene camera, prepares the story and band sprites centred on the
 * logical screen, and starts a screen fade with itself as listener. When the fader reports
 * completion the phase starts counting time, and once WAIT_TIME has passed on_frame_end asks the
 * scene for the next phase.
 */
package com.talbera.nekoosero.gallaryview;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class GallaryViewScenePhaseFadeIn 
implements GallaryViewScenePhase,
ScreenFader.EventListener{

	/**
	 * Seconds to wait after the fade completes; at 1/60 s per frame that is about six or seven
	 * frames, depending on float rounding.
	 */
	private static final float WAIT_TIME = 0.1f;

	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	/**
	 * STATE_FADE until on_fade_done, then STATE_WAIT; time is counted only while waiting.
	 */
	private int m_state;

	private GameSceneCamera m_camera = new GameSceneCamera();

	private float m_timeCounter;

	public void on_start( GallaryViewScene scene ){
		FkLog.debug( "fade-in\n" );

		scene.set_game_phase();

		{
			// The pivot is a freshly allocated vector, so it is freed right after reset_pivot has
			// used it.
			FkVector3 camera_pivot = scene.get_camera_pivot();

			m_camera.reset_pivot( camera_pivot );

			FkVector3.free( camera_pivot );

			// The view volume is updated and pushed to the shader at once, so the first frame is
			// drawn with this camera.
			CameraManager.get_instance().set_game_camera( m_camera );
			CameraManager.get_instance().update_view_volume();


			CameraManager.get_instance().apply_to_shader();
		}

		//背景画像スプライトをセット
		{
			// Groups 0 to 2 are set up whatever the page count; init registers textures only for
			// the pages that exist.
			ToastSprite sprite =	RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
			// The texture rectangle is 540x960, doubled to 1080x1920 when high graphics is on.
			if(!RvsGlobal.get_instance().get_highgraphics_flg()){
			sprite.init_by_texture_coord( 0.0f, 0.0f, 540.0f, 960.0f);
			}else{
				sprite.init_by_texture_coord( 0.0f, 0.0f, 1080.0f, 1920.0f);
			}
			sprite.set_center_position(
					RvsGlobal.get_instance().
					get_logical_screen_w() * 0.5f,
					RvsGlobal.get_instance().
					get_logical_screen_h() * 0.5f );
			sprite.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
			
			if(RvsGlobal.get_instance().get_ｔabmode_flg()){
				sprite.set_scale( 1.002f, 1.0f );// 微修正
			}
			
			sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
			if(!RvsGlobal.get_instance().get_highgraphics_flg()){
			sprite.init_by_texture_coord( 0.0f, 0.0f, 540.0f, 960.0f );
			}else{
				sprite.init_by_texture_coord( 0.0f, 0.0f, 1080.0f, 1920.0f);
			}
			sprite.set_center_position(
					RvsGlobal.get_instance().
					get_logical_screen_w() * 0.5f,
					RvsGlobal.get_instance().
					get_logical_screen_h() * 0.5f );
			sprite.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
			
			if(RvsGlobal.get_instance().get_ｔabmode_flg()){
				sprite.set_scale( 1.002f, 1.0f );// 微修正
			}

			sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);
			if(!RvsGlobal.get_instance().get_highgraphics_flg()){
			sprite.init_by_texture_coord( 0.0f, 0.0f, 540.0f, 960.0f );
			}else{
				sprite.init_by_texture_coord( 0.0f, 0.0f, 1080.0f, 1920.0f );
			}
			sprite.set_center_position(
					RvsGlobal.get_instance().
					get_logical_screen_w() * 0.5f,
					RvsGlobal.get_instance().
					get_logical_screen_h() * 0.5f );
			sprite.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
			if(RvsGlobal.get_instance().get_ｔabmode_flg()){
				sprite.set_scale( 1.002f, 1.0f );// 微修正
			}
			
			//帯のスプライトをセット
			if(RvsGlobal.get_instance().get_ｔabmode_flg()){
				// The band rectangle is wider than the story images: 600x960, or 1200x1920 in high
				// graphics.
				sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(3);
				if(!RvsGlobal.get_instance().get_highgraphics_flg()){
				sprite.init_by_texture_coord( 0.0f, 0.0f, 600.0f, 960.0f );
				}else{
					sprite.init_by_texture_coord( 0.0f, 0.0f, 1200.0f, 1920.0f );
				}
				sprite.set_center_position(
						RvsGlobal.get_instance().
						get_logical_screen_w() * 0.5f,
						RvsGlobal.get_instance().
						get_logical_screen_h() * 0.5f );
				sprite.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );

			}
			
		}

		// Set before the fader starts, so on_fade_done is what moves the state to STATE_WAIT.
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;

		

		// フェード
		RvsGlobal.get_instance().get_screen_fader().start( 
				1.0f, 0.0f, 1.5f, this );


		scene.font_layer_clear();

	}

	public void on_end( GallaryViewScene scene ){

		// Only this phase's reference is dropped; CameraManager keeps the camera until end_scene
		// sets it to null.
		m_camera = null;
		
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

	public void on_render_3d( GallaryViewScene scene ){
		scene.default_3d_render();
	}

	public void on_render_2d( GallaryViewScene scene ){
		scene.default_2d_render();
	}

	public void on_frame_end( GallaryViewScene scene ){

		// フレーム最後に次のフェーズへ遷移させる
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
