/*
 * First phase: it points CameraManager at its own camera, lays out the backdrop toast sprites and
 * starts a screen fade, then hands over to the main phase. The fader calls on_fade_done on this
 * object, which moves it from STATE_FADE to STATE_WAIT. on_update then adds dt to the counter, and
 * on_frame_end moves on once WAIT_TIME is reached.
 */
package com.talbera.nekoosero.gallary;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * phase
 */

public class GallarySelectScenePhaseFadeIn implements GallarySelectScenePhase, ScreenFader.EventListener {
	
	private static final float WAIT_TIME = 0.1f;
	private static final int STATE_FADE = 0; // フェードイン待ち　
	private static final int STATE_WAIT = 1; // ウェイト
	
	private int m_state;
	/**
	 * Used only while this phase is current. The main phase switches CameraManager to the shared
	 * camera, and on_end drops this one.
	 */
	private GameSceneCamera m_camera;
	private float m_timeCounter;
	
	public GallarySelectScenePhaseFadeIn() {
		m_camera = new GameSceneCamera();
	}
	
	// フェーズ開始
	@Override
	public void on_start(GallarySelectScene scene) {
		FkLog.debug("fade-in\n");

		scene.set_game_phase();
		
		// The pooled pivot vector is freed right after reset_pivot uses it.
		FkVector3 pivot = scene.get_camera_pivot();
		m_camera.reset_pivot(pivot);
		FkVector3.free(pivot);
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

		/**
		 * 背景画像登録
		 */

		ToastSprite spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
		// The high-graphics rectangle is the normal one doubled on each axis, so 540 by 960
		// becomes 1080 by 1920. The other two sprites follow the same rule.
		if(!RvsGlobal.get_instance().get_highgraphics_flg()) {
			spr.init_by_texture_coord(0, 0, 540, 960);
		}else{
			spr.init_by_texture_coord(0, 0, 1080, 1920);
		}

		if(RvsGlobal.get_instance().get_ｔabmode_flg()){
			spr.set_scale(1.002f, 1.000f);
		}

		spr.set_center_position(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		spr.set_fade(0, 0, -1.0f, 0);

		/**
		 * トースト:背景画像追加
		 */


		spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
		if(!RvsGlobal.get_instance().get_highgraphics_flg()) {
			spr.init_by_texture_coord(0, 0, 540, 630);
		}else{
			spr.init_by_texture_coord(0, 0, 1080, 1260);
		}
		spr.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		spr.set_scale(1.0f, 1.2f);
		spr.set_fade(0, 0, -1.0f, 0);

		//タブモード
		if(RvsGlobal.get_instance().get_ｔabmode_flg()) {
			// Slot 2 is allocated only in tab mode, the same condition under which its texture was
			// loaded.
			spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);
			if(!RvsGlobal.get_instance().get_highgraphics_flg()) {
				spr.init_by_texture_coord(0, 0, 600, 960);
			}else{
				spr.init_by_texture_coord(0, 0, 1200, 1920);
			}

			spr.set_center_position(
					RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
					RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
			spr.set_fade(0, 0, -1.0f, 0);

		}

		// Counter and state are reset before the fade starts, so an earlier wait cannot carry into
		// this one.
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;
		// This phase, not the scene, is the listener, so on_fade_done below is what ends
		// STATE_FADE.
		RvsGlobal.get_instance().get_screen_fader().start(1.0f, 0.0f, 0.75f, this);
		scene.font_layer_clear();


	}

	// フェーズ終了
	@Override
	public void on_end(GallarySelectScene scene) {
		m_camera = null;
	}
	
	// 更新処理
	@Override
	public void on_update(GallarySelectScene scene, float dt, float frame_step) {
		scene.object_update(dt, frame_step);
		// The counter only grows after the fade is done, so dt during the fade is ignored.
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
		// At 60 frames per second dt is about 0.0167, so the 0.1 second wait passes after about
		// six frames once the fade ends.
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
