/*
 * Runs the end-select scene's opening fade: on_start puts the scene in its game phase and points
 * this phase's own camera at the scene pivot. It then sets up the toast sprites and starts the
 * shared screen fader with this object as listener. Each update runs the scene's common object
 * update and text. While the fade runs, m_state stays STATE_FADE. The fader's on_fade_done
 * switches it to STATE_WAIT, which starts the time counter. on_frame_end moves the scene to its
 * next phase once WAIT_TIME has built up, so the phase ends only after the fade callback plus that
 * short wait.
 */
package com.talbera.nekoosero.endselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class EndSelectScenePhaseFadeIn 
implements 
	EndSelectScenePhase,
	ScreenFader.EventListener
{
	/**
	 * Created with the object and set to null in on_end, so one instance can run on_start only
	 * once; a second on_start would dereference null.
	 */
	private GameSceneCamera m_camera = new GameSceneCamera();
	
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;
	/**
	 * STATE_FADE until on_fade_done fires, then STATE_WAIT; only STATE_WAIT lets m_timeCounter
	 * grow.
	 */
	private int m_state;
	
	private static final float WAIT_TIME = 0.1f;
	/**
	 * Sum of delta_time since the fade finished, in whatever unit the scene passes; on_frame_end
	 * compares it with WAIT_TIME.
	 */
	private float m_timeCounter;
	
	@Override
	public void on_start(EndSelectScene scene) {
		FkLog.debug("fade-in\n");
		
		/*
		 * カメラを設定。
		 */
		scene.set_game_phase();
		// The pivot vector is handed back with FkVector3.free right after reset_pivot, so this
		// phase keeps no reference to it.
		FkVector3 pivot=scene.get_camera_pivot();
		m_camera.reset_pivot(pivot);
		FkVector3.free(pivot);
		// The camera must be set first so that update_view_volume and apply_to_shader work on it
		// and not on the previous camera.
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

		{ // トーストスプライト登録.
      // Sprite index 0 takes a 540x960 texture region, doubled to 1080x1920 with high graphics,
      // centered on the logical screen; tab mode stretches x by 1.002.
      ToastSprite s=RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 0 );
		  if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
		  {
		    s.init_by_texture_coord(0.0f,   0.0f, 540.0f, 960.0f);
		  }
		  else
		  {
		    s.init_by_texture_coord(0.0f,   0.0f, 1080.0f, 1920.0f);
		  }
      s.set_center_position( RvsGlobal.get_instance().get_logical_screen_w()*0.5f, RvsGlobal.get_instance().get_logical_screen_h()*0.5f );
		  // Every sprite set up here gets the same set_fade arguments (0, 0, -1, 0).
		  s.set_fade(0.0f,0.0f, -1.0f,0.0f);
      if( RvsGlobal.get_instance().get_ｔabmode_flg() )
      {
        s.set_scale(1.002f, 1.0f );
      }
		}
	
    { // トーストスプライト登録.
      // Index 1 takes a 426x560 region (852x1120 with high graphics) at scale 1, also centered.
      ToastSprite s=RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 1 );
      if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
      {
        s.init_by_texture_coord(0.0f,   0.0f, 426.0f, 560.0f);
      }
      else
      {
        s.init_by_texture_coord(0.0f,   0.0f, 852.0f, 1120.0f);
      }
      s.set_scale(1.0f);
      s.set_center_position( RvsGlobal.get_instance().get_logical_screen_w()*0.5f, RvsGlobal.get_instance().get_logical_screen_h()*0.5f );
      s.set_fade(0.0f,0.0f, -1.0f,0.0f);
    }
	
    // In vs mode another sprite is requested with index 0, with coordinates (540, 960, 0, 480),
    // doubled with high graphics, and centered at a quarter of the screen height.
    if( RvsGlobal.get_instance().get_vsmode_flg() )
    {
      ToastSprite s=RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 0 );
      if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
      {
        s.init_by_texture_coord(540.0f,   960.0f,         0.0f, 480.0f);
      }
      else
      {
        s.init_by_texture_coord(1080.0f,   1920.0f,         0.0f, 960.0f);
      }
      if( RvsGlobal.get_instance().get_ｔabmode_flg() )
      {
        s.set_scale(1.002f, 1.0f );
      }
      s.set_center_position( RvsGlobal.get_instance().get_logical_screen_w()*0.5f, RvsGlobal.get_instance().get_logical_screen_h()*0.25f );
      s.set_fade(0.0f,0.0f, -1.0f,0.0f);
    }

    // Tab mode adds index 2 with a 600x960 region (1200x1920 with high graphics), centered.
    if( RvsGlobal.get_instance().get_ｔabmode_flg() )
    {
      ToastSprite s=RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 2 );
      if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
      {
        s.init_by_texture_coord(0.0f,   0.0f, 600.0f, 960.0f);
      }
      else
      {
        s.init_by_texture_coord(0.0f,   0.0f, 1200.0f, 1920.0f);
      }
      s.set_center_position( RvsGlobal.get_instance().get_logical_screen_w()*0.5f, RvsGlobal.get_instance().get_logical_screen_h()*0.5f );
      s.set_fade(0.0f,0.0f, -1.0f,0.0f);
    }
		
		{
			// Counter and state are reset before the fader starts, so any fade-done callback lands
			// on fresh values.
			m_timeCounter=0.0f;
			m_state = STATE_FADE;
			RvsGlobal.get_instance().get_screen_fader().start(
					1.0f, 0.0f, 0.75f, this
			);
		}
		
		scene.font_layer_clear();
	}

	@Override
	public void on_end(EndSelectScene scene) {
		/*
		 * フェーズ終了時にカメラの参照をはずす。
		 */
		m_camera=null;
	}

	@Override
	public void on_update(EndSelectScene scene, float delta_time,
			float frameStep) {
		/*
		 * 共通更新処理呼び出し
		 */
		scene.object_update(delta_time, frameStep);
		
		// With delta_time 0.016 the counter reaches 0.112 on the seventh frame after the fade, the
		// first value at or above 0.1.
		if( m_state == STATE_WAIT ) {
			m_timeCounter += delta_time;
		}
		
		scene.set_font_text();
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
		// Checked once per frame after rendering; before on_fade_done the counter stays 0 and this
		// never fires.
		if(m_timeCounter>=WAIT_TIME) {
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		m_state=STATE_WAIT;
	}

}
