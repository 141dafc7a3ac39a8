/*
 * Opening phase of the select screen. on_start points CameraManager at this phase's camera,
 * allocates one toast sprite per texture slot loaded by ComSelectMainGlobal.init, and starts the
 * screen fade. The fader calls back on_fade_done, which switches from STATE_FADE to STATE_WAIT.
 * From then on on_update adds frame_dt to a counter, and on_frame_end moves the scene to the next
 * phase once the counter reaches WAIT_TIME. Drawing is left to the scene's default 3D and 2D
 * renders.
 */
package com.talbera.nekoosero.comselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ComSelectScenePhaseFadeIn implements ComSelectScenePhase, ScreenFader.EventListener {
	//--------------------------------------------------------------------------------------
	// implement ComSelectScenePhase
	//--------------------------------------------------------------------------------------
	@Override
	public void on_start( ComSelectScene scene ) {
		FkLog.debug("fade-in\n" );

		// The pivot is allocated by the scene and freed here once reset_pivot has used it.
		scene.set_game_phase();

		FkVector3 pivot = scene.get_camera_pivot();
		m_camera.reset_pivot( pivot );
		FkVector3.free( pivot );

		// The camera is installed, its view volume recomputed and applied to the shader before any
		// frame of this screen renders.
		CameraManager.get_instance().set_game_camera( m_camera );
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

        // In high graphics the texture region is twice the normal size, so the full background is
        // 540 by 960 or 1080 by 1920.
        if ( RvsGlobal.get_instance().get_highgraphics_flg() == false ) {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 0 );
            ts.init_by_texture_coord( 0, 0, 540, 960 );
            if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ) {
                ts.set_scale( 1.002f, 1.0f );
            }
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        } else {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 0 );
            ts.init_by_texture_coord( 0, 0, 540 * 2, 960 * 2 );
            if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ) {
                ts.set_scale( 1.002f, 1.0f );
            }
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        }

        // The second background is 48 shorter: 912 high normally, or 1824 in high graphics.
        if ( RvsGlobal.get_instance().get_highgraphics_flg() == false ) {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 1 );
            ts.init_by_texture_coord( 0, 0, 540, 960 - 48 );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        } else {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 1 );
            ts.init_by_texture_coord( 0, 0, ( 540 * 2 ), ( 960 * 2 ) - ( 48 * 2 ) );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        }

        // Group 2 is the one default_2d_render draws only for select modes 1 and 2.
        if ( RvsGlobal.get_instance().get_highgraphics_flg() == false ) {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 2 );
            ts.init_by_texture_coord( 0, 0, 504, 460 );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        } else {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 2 );
            ts.init_by_texture_coord( 0, 0, 504 * 2, 460 * 2 );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        }

        // The group 3 sprite is only allocated in tab mode, which matches the texture load in
        // ComSelectMainGlobal.init and the draw in render_phase_0.
        if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ) {
            if ( RvsGlobal.get_instance().get_highgraphics_flg() == false ) {
                ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 3 );
                ts.init_by_texture_coord( 0, 0, 600, 960  );
                ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
                ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
            } else {
                ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 3 );
                ts.init_by_texture_coord( 0, 0, 600 * 2, 960 * 2  );
                ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
                ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
            }
        }


        // Group 4 uses the same 504 by 460 region as group 2, and the scene draws it only for
        // select mode 5 in story mode.
        if ( RvsGlobal.get_instance().get_highgraphics_flg() == false ) {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 4 );
            ts.init_by_texture_coord( 0, 0, 504, 460 );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        } else {
            ToastSprite ts = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 4 );
            ts.init_by_texture_coord( 0, 0, 504 * 2, 460 * 2 );
            ts.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
            ts.set_fade( 0.0f, 0.0f, -1.0f, 0.0f );
        }


		// The counter restarts at 0 and stays there until the fade finishes, because on_update
		// only adds to it in STATE_WAIT.
		m_timeCounter = 0;
		m_state = STATE_FADE;

		// This phase is the fader's listener, so its on_fade_done is what ends STATE_FADE.
		RvsGlobal.get_instance().get_screen_fader().start( 1.0f, 0.0f, 1.5f, this );

        // The com id and level go back to -1 on every entry into this phase.
        RvsGlobal.get_instance().set_com_id(-1);
        RvsGlobal.get_instance().set_level(-1);
	}
	
	@Override
	public void on_end( ComSelectScene scene ) {
		// Only the reference is dropped here, and the scene detaches the camera from CameraManager
		// in end_scene. Phase objects are rebuilt in each start_scene, so the next visit gets a
		// fresh camera.
		m_camera = null;
	}

	@Override
	public void on_update( ComSelectScene scene, float frame_dt, float frame_step ) {
        scene.object_update( frame_dt, frame_step );

		if ( m_state == STATE_WAIT ) {
			m_timeCounter += frame_dt;
		}

		scene.set_font_text();
	}
	@Override
	public void on_render_3d( ComSelectScene scene ) {
        scene.default_3d_render();
	}
	@Override
	public void on_render_2d( ComSelectScene scene ) {
		scene.default_2d_render();

		scene.font_layer_kick();
	}
	@Override
	public void on_swap_render( ComSelectScene scene ) {
	}
	@Override
	public void on_frame_end( ComSelectScene scene ) {
		// For example, with WAIT_TIME at 0.1 and a frame_dt of 0.04, the counter reads 0.08 after
		// two waiting updates and 0.12 after three. The move to the main phase therefore happens
		// at that third frame end.
		if ( m_timeCounter >= WAIT_TIME ) {
			scene.go_to_next_scene_phase();
		}
	}

	//--------------------------------------------------------------------------------------
	// implement EventListener
	//--------------------------------------------------------------------------------------
	@Override
	public void on_fade_done() {
		FkLog.verbose( "fade-done" );
		m_state = STATE_WAIT;
	}

	//--------------------------------------------------------------------------------------
	// private：constants
	//--------------------------------------------------------------------------------------
	private static final float WAIT_TIME = 0.1f;
	/**
	 * STATE_FADE holds the counter still, and STATE_WAIT lets it grow.
	 */
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	//--------------------------------------------------------------------------------------
	// private：members
	//--------------------------------------------------------------------------------------
	
	private float m_timeCounter;
	private int m_state;
	private GameSceneCamera m_camera = new GameSceneCamera();

}
