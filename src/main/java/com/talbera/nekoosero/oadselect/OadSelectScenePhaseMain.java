/*
 * Runs the interactive phase of the select scene. on_start takes the scene's camera, registers
 * this object for pointer input and sends UI message 0; on_end unregisters it. Each single tap
 * goes to the shared select sprite's check_tap, which may set the cursor, and a cursor other than
 * -1 then sets the next flag. on_frame_end advances to the next scene phase and sends UI message 1
 * once that flag is set.
 */
package com.talbera.nekoosero.oadselect;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

public class OadSelectScenePhaseMain extends PointerEventHandlerForGameInput implements OadSelectScenePhase {

	@Override
	public void on_start(OadSelectScene scene) {
		FkLog.debug("main\n");

		// カメラの引き継ぎ
		m_camera = scene.get_camera();

		FkVector3 vec = scene.get_camera_pivot();
		m_camera.reset_pivot(vec);
		FkVector3.free(vec);

		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		
		scene.register_pointer_event_handler(this);

		scene.reset_input();

		scene.font_layer_clear();
		
		RvsMain.get_main_activity().send_ui_message(0);

	}

	@Override
	public void on_end(OadSelectScene scene) {
		scene.unregister_pointer_event_handler(this);

	}

	@Override
	public void on_update(OadSelectScene scene, float dt, float frame_step) {
		m_camera.update(dt);
		scene.set_font_text();
        scene.object_update(dt, frame_step);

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
		scene.frame_end();
		
		// 次に進むチェック
		if( OadSelectMainGlobal.get_next_flg() == true ) {
			scene.go_to_next_scene_phase();
			RvsMain.get_main_activity().send_ui_message(1);
		}

	}

	// PointerEventHandler
	//--------------------------------------------------------//
	@Override
	public boolean on_single_tap(PointerEvent ev) {
		OadSelectMainGlobal.oad_select_sprite().check_tap(ev.get_pos_x(), ev.get_pos_y());

		// The cursor is read after check_tap. A tap that hits no button therefore still sets the
		// flag if the cursor already held a button index.
		if( OadSelectMainGlobal.get_cursor() != -1 ) {
			OadSelectMainGlobal.set_next_flg(true);

		}
		return true;
	}

}
