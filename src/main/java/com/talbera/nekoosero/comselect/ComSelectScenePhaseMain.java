/*
 * Runs the interactive step of the computer-opponent selection scene. On start it aims the scene
 * camera at the scene's pivot, hands it to CameraManager and starts taking pointer events. Each
 * frame it updates the camera, text and objects. A tap can raise ComSelectMainGlobal's next flag,
 * and on_frame_end reads that flag to move the scene to its next phase.
 */
package com.talbera.nekoosero.comselect;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

/**
 * @brief メイン
 */
public class ComSelectScenePhaseMain extends PointerEventHandlerForGameInput implements ComSelectScenePhase {
	@Override
	public void on_start(ComSelectScene scene) {
		FkLog.debug("main\n");

		m_camera = scene.get_camera();

		// The pivot vector goes back through FkVector3.free as soon as reset_pivot has used it, so
		// it is borrowed only for that call.
		FkVector3 vec = scene.get_camera_pivot();
		m_camera.reset_pivot(vec);
		FkVector3.free(vec);

		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

		scene.register_pointer_event_handler(this);
		scene.reset_input();
	}

	@Override
	public void on_end(ComSelectScene scene) {
		scene.unregister_pointer_event_handler(this);
	}

	@Override
	public void on_update(ComSelectScene scene, float dt, float frameStep) {
		m_camera.update(dt);

		scene.set_font_text();

		scene.object_update(dt, frameStep);
	}

	@Override
	public void on_render_3d(ComSelectScene scene) {
		scene.default_3d_render();
	}

	@Override
	public void on_render_2d(ComSelectScene scene) {
		scene.default_2d_render();
		scene.font_layer_kick();
	}

	@Override
	public void on_swap_render(ComSelectScene scene) {

	}

	@Override
	public void on_frame_end(ComSelectScene scene) {
		scene.frame_end();

		if (ComSelectMainGlobal.get_next_flg()) {
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public boolean on_single_tap(PointerEvent event) {
		// check_tap runs first, so the select mode tested below already reflects this tap.
		ComSelectMainGlobal.com_select_sprite().check_tap(event.get_pos_x(), event.get_pos_y());

		// Mode 2 advances only once both the computer id and the level differ from -1. Modes 3, 4
		// and 6 upward advance on any tap, and mode 5 never does.
		if (ComSelectMainGlobal.get_select_mode() == 2
				&& RvsGlobal.get_instance().get_com_id() != -1 && RvsGlobal.get_instance().get_level() != -1) {
			ComSelectMainGlobal.set_next_flg(true);
		}

		if (ComSelectMainGlobal.get_select_mode() >= 3
				&& ComSelectMainGlobal.get_select_mode()  != 5) {
			ComSelectMainGlobal.set_next_flg(true);
		}

		return true;
	}
}
