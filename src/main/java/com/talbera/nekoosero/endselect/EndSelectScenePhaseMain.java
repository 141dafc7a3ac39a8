/*
 * Interactive phase of the end-select scene. on_start installs the scene's camera at its pivot and
 * registers this object for pointer input. It resets input and sends UI message 0. Each update
 * advances the camera, text, scene objects and the end sprite. A single tap goes to the end
 * sprite's check_tap, and a selected cursor sets the shared next flag. on_frame_end checks that
 * flag after the scene's frame_end, then advances the phase and sends UI message 1.
 */
package com.talbera.nekoosero.endselect;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

/****************************************************
 * メイン状態.
 *
 */
public class EndSelectScenePhaseMain
extends
	PointerEventHandlerForGameInput
implements 
	EndSelectScenePhase
{

	@Override
	public void on_start(EndSelectScene scene) {
		FkLog.debug("main\n");
		
		// m_camera is inherited from PointerEventHandlerForGameInput; here it reuses the scene's
		// camera rather than a new one.
		m_camera = scene.get_camera();
		
		FkVector3 pivot=scene.get_camera_pivot();
		m_camera.reset_pivot(pivot);
		FkVector3.free(pivot);
		
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

		scene.register_pointer_event_handler(this);
		scene.reset_input();
		scene.font_layer_clear();
		
		RvsMain.get_main_activity().send_ui_message(0);
	}

	@Override
	public void on_end(EndSelectScene scene) {
		// Unregistering keeps taps from reaching this phase after it ends.
		scene.unregister_pointer_event_handler(this);
	}

	@Override
	public void on_update(EndSelectScene scene,
			float delta_time, float frameStep) {
		m_camera.update(delta_time);
		scene.set_font_text();
				
		/*
		 * 共通更新処理呼び出し
		 */
		scene.object_update(delta_time, frameStep);
		
		/*
		 * 自動カーソル更新.
		 */
		EndSelectMainGlobal.end_sprite().update();
	}

	@Override
	public void on_render_3d(EndSelectScene scene) {
		scene.default_3d_render();
	}

	@Override
	public void on_render_2d(EndSelectScene scene) {
		scene.default_2d_render();
		scene.font_layer_kick();
	}


	@Override
	public void on_swap_render(EndSelectScene scene) {	
	}
	
	@Override
	public void on_frame_end(EndSelectScene scene) {
		
		// frame_end runs before the flag check on every frame, whether or not the phase advances.
		scene.frame_end();
		
		if( EndSelectMainGlobal.get_next_flg() == true ) {
			scene.go_to_next_scene_phase();
			RvsMain.get_main_activity().send_ui_message(1);
		}
	}

	
	/*
	 * イベントハンドラ
	 */
	
	@Override
	public boolean on_single_tap(PointerEvent ev) {
		EndSelectMainGlobal.end_sprite().check_tap( ev.get_pos_x(), ev.get_pos_y() );
		// -1 はカーソル未選択.
		if( EndSelectMainGlobal.get_cursor() != -1 )
		{
			EndSelectMainGlobal.set_next_flg(true);
		}
		// Every tap is reported as handled, whether or not a cursor was selected.
		return true;
	}
}
