/*
 * Interactive phase of the character select scene: on_start takes the scene's camera, resets its
 * pivot, installs it, registers this object for pointer input and asks the main activity to show
 * the selection UI. Taps and drags go to the character select sprite, using its vs-mode checks
 * when vs mode is on. Each frame end runs scene.frame_end, then advances the phase once the next
 * flag is set, first sending the message that hides the UI; on_end unregisters the handler.
 */
package com.talbera.nekoosero.charselect;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

public class CharSelectScenePhaseMain extends PointerEventHandlerForGameInput
	implements CharSelectScenePhase 
{
	@Override
	public void on_start(CharSelectScene scene) {
		FkLog.debug("main\n");
		// Reuses the scene's own camera, stored in the inherited m_camera field, instead of
		// creating one as the fade-in does.
		m_camera = scene.get_camera();
		
		FkVector3 vec = scene.get_camera_pivot();
		m_camera.reset_pivot(vec);
		FkVector3.free(vec);
		
		// カメラの視錐台のパラメータを更新.
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		
		scene.register_pointer_event_handler(this);
		scene.reset_input();
		
		scene.font_layer_clear();
		
		// キャラ選択UIの表示.
		RvsMain.get_main_activity().send_ui_message(0);
	}

	@Override
	public void on_end(CharSelectScene scene) {
		// Pairs with the registration in on_start so pointer events stop reaching this phase once
		// it ends.
		scene.unregister_pointer_event_handler(this);
	}

	@Override
	public void on_update(CharSelectScene scene, float time_delta, float frame_step) {
		// The camera is updated before objects each frame, using the same time_delta.
		m_camera.update( time_delta );
		scene.set_font_text();
		scene.object_update(time_delta, frame_step);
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
		// scene.frame_end runs first; the phase advances on the first frame whose end finds the
		// next flag set.
		scene.frame_end();
		
		if( CharSelectMainGlobal.get_next_flg() )
		{
			// キャラ選択UIの非表示.
			RvsMain.get_main_activity().send_ui_message(1);
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public boolean on_single_tap(PointerEvent event) {
		// Taps are always reported as handled, in either mode.
		if( RvsGlobal.get_instance().get_vsmode_flg() )
		{
			CharSelectMainGlobal.char_select_sprite().check_tap_vs(event.get_pos_x(), event.get_pos_y());
		}
		else
		{
			CharSelectMainGlobal.char_select_sprite().check_tap(event.get_pos_x(), event.get_pos_y());
		}
		
		return true;
	}

	@Override
	public boolean on_drag(PointerEvent event) {
		
        // Drags get the whole event rather than coordinates, and are also always reported as
        // handled.
        if( RvsGlobal.get_instance().get_vsmode_flg() )
		{
			CharSelectMainGlobal.char_select_sprite().check_drag_vs(event);
		}
		else
		{
			CharSelectMainGlobal.char_select_sprite().check_drag(event);
		}
		
		return true;
	}

}
