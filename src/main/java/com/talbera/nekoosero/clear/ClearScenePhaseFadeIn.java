/*
 * Opening phase of the clear scene. on_start points its own camera at the scene's pivot, allocates
 * sprites in toast slots 0 to 3, and starts the screen fader with this phase as listener. When the
 * fader reports done, the phase switches to waiting and adds frame time up to WAIT_TIME, and then
 * on_frame_end asks the scene for the next phase. In between, updating and drawing are delegated
 * to the scene's own hooks.
 */
package com.talbera.nekoosero.clear;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ClearScenePhaseFadeIn implements ClearScenePhase,ScreenFader.EventListener  {
	
	static private final int STATE_FADE = 0;
	static private final int STATE_WAIT = 1;
	static private final float WAIT_TIME = 0.1f; //sec.
	private int m_state;
	
	
	private GameSceneCamera m_camera;
	
	private float m_timeCounter;
	
	public ClearScenePhaseFadeIn(){
		m_camera = new GameSceneCamera();
	}
	
	@Override
	public void on_start( ClearScene o_scene ){
		FkLog.debug("fade-in\n");
		
		o_scene.set_game_phase();
		
		// The pivot is allocated by get_camera_pivot and is released here once reset_pivot has
		// used it.
		FkVector3 pivot = o_scene.get_camera_pivot();
		m_camera.reset_pivot( pivot );
		FkVector3.free(pivot);
		// The camera is registered first, so the view volume recomputed next and applied to the
		// shader come from this camera.
		CameraManager.get_instance().set_game_camera( m_camera );
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		
	    ToastSprite spr = null;
	    spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
	    // Slot 0 spans 540 by 960 texels, or 1080 by 1920 in high graphics, centred on the logical
	    // screen. Tab mode stretches it 0.2 percent wider.
	    if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
		    spr.init_by_texture_coord(0, 0, 540, 960);
	    }else{
		    spr.init_by_texture_coord(0, 0, 1080, 1920);
	    }
		spr.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		spr.set_fade(0.0f, 0.0f, -1, 0);
		// タブレット時
		if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
		{
			spr.set_scale(1.002f,1.0f);
		}
		spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
		if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
		    spr.init_by_texture_coord(0, 0, 540, 448);
	    }else{
		    spr.init_by_texture_coord(0, 0, 1080, 896);
	    }
		spr.set_scale(1.0f);
		spr.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		spr.set_fade(0.0f, 0.0f, -1, 0);
		// タブレット時
		if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
		{

			// Allocated only in tab mode, matching ClearMainGlobal.init, which loads slot 2's
			// texture only then. At 600 texels wide it is wider than the 540-wide background.
			spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);
			
			if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
			    spr.init_by_texture_coord(0, 0, 600, 960);
		    }else{
			    spr.init_by_texture_coord(0, 0, 1200, 1920);
		    }
			
			spr.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
			spr.set_fade(0.0f, 0.0f, -1, 0);
		}
		
		// Two sprites share slot 3's texture with different source rectangles. Each high-graphics
		// rectangle and offset is the low one doubled: 542,2 to 681,210 becomes 1084,4 to
		// 1362,420, and offsets −270,+272 become −540,+544.
		spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(3);
		if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
		    spr.init_by_texture_coord(542, 2, 681, 210);
		    spr.set_position_left_top(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f - 270, 
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f + 272
			);
	    }else{
		    spr.init_by_texture_coord(1084, 4, 1362, 420);
		    spr.set_position_left_top(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f - 540, 
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f + 544
			);
	    }
		spr.set_fade(0.0f, 0.0f, -1, 0);

		
		spr = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(3);
		if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
		    spr.init_by_texture_coord(685, 2, 823, 210);
		    // Sized explicitly to 140 by 208, or 280 by 416 in high graphics.
		    spr.set_scale_by_size(140,208);
		    spr.set_position_left_top(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 130, 
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 480
		    );
	    }else{
		    spr.init_by_texture_coord(1370, 4, 1646, 420);
		    spr.set_scale_by_size(280,416);
		    spr.set_position_left_top(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 260, 
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 960
		    );
	    }
		spr.set_fade(0.0f, 0.0f, -1, 0);
		
		
		// While m_state is STATE_FADE, on_update leaves the counter at zero, so the wait begins
		// only after on_fade_done.
		m_timeCounter = 0;
		m_state = STATE_FADE;
		RvsGlobal.get_instance().get_screen_fader().start( 1, 0, 0.75f, this );
		
		o_scene.font_layer_clear();
		
	}
	
	@Override
	public void on_end( ClearScene o_scene  ){
		// on_start depends on the camera made in the constructor, so this instance is not meant to
		// be entered again after it ends.
		m_camera = null;
	}
	
	@Override
	public void on_update( ClearScene o_scene, final float dt, final float frame_step ){
		o_scene.object_update(dt, frame_step);
		// Example: with a dt of 0.05, the second waiting update brings the counter to 0.1, and
		// that frame's on_frame_end advances the phase.
		if(m_state == STATE_WAIT){
			m_timeCounter += dt;
		}
		o_scene.set_font_text();
	}
	
	@Override
	public void on_render_3d( ClearScene o_scene ){
		o_scene.default_3d_render();
	}
	
	@Override
	public void on_render_2d( ClearScene o_scene ){
	    
		o_scene.default_2d_render();
	}
	
	@Override
	public void on_swap_render( ClearScene o_scene){
		
	}
	
	@Override
	public void on_frame_end( ClearScene o_scene ){
		// Runs after rendering. From PHASES_FADE_IN, the next phase is PHASES_CLEAR_MAIN.
		if(m_timeCounter >= WAIT_TIME){
			o_scene.go_to_next_scene_phase();
		}
	}
	

	@Override
	public void on_fade_done() {
		FkLog.verbose( "fade-done" );
		// From now on, on_update accumulates dt toward WAIT_TIME.
		m_state = STATE_WAIT;
	}
}
