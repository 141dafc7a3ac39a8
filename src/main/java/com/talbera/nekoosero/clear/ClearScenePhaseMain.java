/*
 * Runs the clear scene's interactive phase. On start it re-pivots the scene camera, makes it the
 * game camera, refreshes its view volume and applies it to the shader, then registers itself for
 * pointer input. Each frame it updates the camera, font text, scene objects and the shared clear
 * sprite. The phase moves on when the next flag in ClearMainGlobal is set, either by a single tap
 * here or by ClearSceneSprite.update once its banners have scrolled off.
 */
package com.talbera.nekoosero.clear;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

public class ClearScenePhaseMain extends PointerEventHandlerForGameInput implements ClearScenePhase{
	@Override
	public void on_start(ClearScene scene){
		FkLog.debug("main\n");
		
		m_camera = scene.get_camera();
		
		FkVector3 vec = scene.get_camera_pivot();
		m_camera.reset_pivot(vec);
		// The pivot vector is handed back through FkVector3.free right after reset_pivot, so it is
		// not kept past this call.
		FkVector3.free(vec);
		
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		
		
		//カメラをシェーダに適用
		CameraManager.get_instance().apply_to_shader();
		
		// Registration is paired with the unregister in on_end, so taps only set the next flag
		// while this phase is active.
		scene.register_pointer_event_handler(this);
		scene.reset_input();

		//UIフォントの描画のクリア
		scene.font_layer_clear();

	}

	@Override
	public void on_end(ClearScene scene){
		scene.unregister_pointer_event_handler(this);
	}

	@Override
	public void on_update(ClearScene scene, final float dt, final float frame_step){
		m_camera.update(dt);

		scene.set_font_text();
		
		scene.object_update(dt, frame_step);
		
		ClearMainGlobal.clear_sprite().update(dt, frame_step);
		
	}

	@Override
	public void on_render_3d(ClearScene scene){
		scene.default_3d_render();
		
	}

	@Override
	public void on_render_2d(ClearScene scene){
		scene.default_2d_render();

	}

	@Override
	public void on_swap_render(ClearScene scene){

	}

	@Override
	public void on_frame_end(ClearScene scene){
		scene.frame_end();
		
		if(ClearMainGlobal.get_next_flg() == true){
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public boolean on_single_tap(PointerEvent pe){
		ClearMainGlobal.set_next_flg(true);

		// Returning true reports the tap as handled.
		return (true);
	}

}
