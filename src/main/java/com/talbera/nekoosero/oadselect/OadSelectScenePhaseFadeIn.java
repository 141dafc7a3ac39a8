/*
 * Runs the fade-in phase of the select scene. on_start installs a fresh camera pivoted on the
 * scene, sets up and centres the toast sprites, and starts the screen fader with this object as
 * its listener. The fader's on_fade_done callback moves m_state from STATE_FADE to STATE_WAIT.
 * From then on, on_update adds dt to m_timeCounter, and on_frame_end hands over to the next scene
 * phase once WAIT_TIME is reached. The scene's own update and default render calls run throughout,
 * so this phase adds only the camera setup, the sprites and the timing.
 */
package com.talbera.nekoosero.oadselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class OadSelectScenePhaseFadeIn implements OadSelectScenePhase, ScreenFader.EventListener {

	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	/**
	 * Seconds spent in STATE_WAIT. It only grows after on_fade_done, so the wait is measured from
	 * the end of the fade, not from on_start.
	 */
	private float m_timeCounter;
	private int m_state;

	private GameSceneCamera m_camera = new GameSceneCamera();
	
	/**
	 * Example: at dt ≈ 0.0167 (60 updates a second), the counter passes 0.1 after about six or
	 * seven updates, depending on float rounding.
	 */
	private static final float WAIT_TIME = 0.1f; 


	// フェードイン中
	//--------------------------------------------//

	@Override
	public void on_start(OadSelectScene scene) {
		FkLog.debug("fade-in\n");

		//ライン設定
		scene.set_game_phase();

		// カメラリセット
		FkVector3 vec = scene.get_camera_pivot();
		// The pivot vector goes to FkVector3.free right after reset_pivot, so it must not be kept
		// or read past that call.
		m_camera.reset_pivot(vec);
		FkVector3.free(vec);
		// The camera is installed before the view volume is recomputed and applied to the shader,
		// so both of those steps work from this camera.
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		
		//Spriteをセットアップ
		ToastSprite sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
        if( !RvsGlobal.get_instance().get_highgraphics_flg() ){
            // The high-graphics branch always passes exactly twice the normal coordinates
            // (1080x1920 against 540x960). Every sprite set up below follows the same doubling, so
            // a change to one branch needs the matching change in the other.
            sprite.init_by_texture_coord(0, 0, 540, 960);
        }else{
            sprite.init_by_texture_coord(0, 0, 1080, 1920);
        }

        sprite.set_center_position(
			RvsGlobal.get_instance().get_logical_screen_w()*0.5f,
			RvsGlobal.get_instance().get_logical_screen_h()*0.5f);
		sprite.set_fade( 0.0f, 0.0f,-1, 0 );	
		
		if(RvsGlobal.get_instance().get_ｔabmode_flg()){
			sprite.set_scale(1.002f,1);
		}

		ToastSprite table_sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
        if( !RvsGlobal.get_instance().get_highgraphics_flg() ){
		    table_sprite.init_by_texture_coord(0, 0, 426, 560);
        }else{
            table_sprite.init_by_texture_coord(0, 0, 852, 1120);
        }
		table_sprite.set_center_position(
			RvsGlobal.get_instance().get_logical_screen_w()*0.5f,
			RvsGlobal.get_instance().get_logical_screen_h()*0.5f);
		table_sprite.set_fade( 0.0f, 0.0f,-1, 0 );

		//2Pバージョン時の2Pアイコン
		if(RvsGlobal.get_instance().get_vsmode_flg()){
			// Allocated only when the vs-mode flag is set, and centred at a quarter of the logical
			// height rather than half.
			ToastSprite icon = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
            if( !RvsGlobal.get_instance().get_highgraphics_flg() ){
			    icon.init_by_texture_coord(540, 960, 0, 480);
            }else{
                icon.init_by_texture_coord(1080, 1920, 0, 960);
            }
			if(RvsGlobal.get_instance().get_ｔabmode_flg()){
				icon.set_scale(1.002f,1);
			}
			icon.set_center_position(
					RvsGlobal.get_instance().get_logical_screen_w()*0.5f,
					RvsGlobal.get_instance().get_logical_screen_h()*0.25f);
			icon.set_fade(0.0f, 0.0f,-1, 0);
		}
		
		if(RvsGlobal.get_instance().get_ｔabmode_flg()){
			//下画面表示切替を半透明化するスプライト
			ToastSprite black_sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);
            if( !RvsGlobal.get_instance().get_highgraphics_flg() ){
                black_sprite.init_by_texture_coord(0, 0, 600, 960);
            }else{
                black_sprite.init_by_texture_coord(0, 0, 1200, 1920);
            }
			black_sprite.set_center_position(
					RvsGlobal.get_instance().get_logical_screen_w()*0.5f,
					RvsGlobal.get_instance().get_logical_screen_h()*0.5f);
			black_sprite.set_fade(0.0f, 0.0f, -1, 0);
		}
		
		// タイマー
		m_timeCounter = 0.0f;
		// State and timer are reset on each start, so nothing carries over from an earlier run.
		// STATE_FADE must be set before the fader starts, because only the fader's callback moves
		// it on.
		m_state = STATE_FADE;
		
		//フェードイン
		RvsGlobal.get_instance().get_screen_fader().start(
			1.0f,
			0.0f,
			1.5f,
			this );

		scene.font_layer_clear();
		
	}

	@Override
	public void on_end(OadSelectScene scene) {
		m_camera = null;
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
		// Checked every frame. Since the counter only runs in STATE_WAIT, the phase cannot advance
		// while the fade is still in progress.
		if( m_timeCounter >= WAIT_TIME ) {
			scene.go_to_next_scene_phase();
		}
	}

	// ScreenFader.EventListener
	//--------------------------------------------------------//
	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		
		// Reached only because on_start passed this object to the fader as its listener.
		m_state = STATE_WAIT;
		
	}
	

}
