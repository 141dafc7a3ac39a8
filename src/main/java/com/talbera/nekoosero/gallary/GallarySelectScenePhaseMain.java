/*
 * The interactive phase. It switches CameraManager to the scene's shared camera, registers itself
 * as a pointer handler and forwards single taps to the sprite set's check_tap. At each frame end
 * it checks the shared next flag, and once it is set, sends UI message 1 and moves to the fade-out
 * phase.
 */
package com.talbera.nekoosero.gallary;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

/**
 * phase
 */

public class GallarySelectScenePhaseMain
		extends PointerEventHandlerForGameInput
		implements GallarySelectScenePhase
{
	
	public GallarySelectScenePhaseMain() {
	}

	// フェーズ開始
	@Override
	public void on_start(GallarySelectScene scene) {
		FkLog.debug("main\n");

		// m_camera is inherited from PointerEventHandlerForGameInput. Here it holds the shared
		// camera from GallarySelectMainGlobal, not the fade-in phase's own camera.
		m_camera = scene.get_camera();
		FkVector3 pivot = scene.get_camera_pivot();
		m_camera.reset_pivot(pivot);
		FkVector3.free(pivot);

		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		// on_end undoes this registration, and go_to_scene_phase runs on_end before the fade-out
		// phase starts.
		scene.register_pointer_event_handler(this);
		scene.reset_input();
		scene.font_layer_clear();
		RvsMain.get_main_activity().send_ui_message(0);
	}

	// フェーズ終了
	@Override
	public void on_end(GallarySelectScene scene) {
		scene.unregister_pointer_event_handler(this);
	}
	
	// 更新処理
	@Override
	public void on_update(GallarySelectScene scene, float dt, float frame_step) {
		m_camera.update(dt);
		scene.set_font_text();
		scene.object_update(dt, frame_step);		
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
		scene.frame_end();
		// The flag is not cleared here. GallarySelectMainGlobal.init clears it at the next scene
		// start.
		if(GallarySelectMainGlobal.get_next_flg()){
			RvsMain.get_main_activity().send_ui_message(1);
			scene.go_to_next_scene_phase();
		}
	}
	
	@Override
	public boolean on_single_tap(PointerEvent ev) {
		GallarySelectMainGlobal.gallary_select_sprite().check_tap(ev.get_pos_x(), ev.get_pos_y());

		// Returns true for every tap, whether or not check_tap hit anything.
		return true;
	}

}
