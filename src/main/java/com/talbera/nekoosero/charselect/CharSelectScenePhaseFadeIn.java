/*
 * Opening phase of the character select scene: on_start enters the game phase, points a fresh
 * camera at the scene pivot and installs it, lays out the toast sprites, then starts the screen
 * fader with this object as listener. Each frame updates scene objects and fonts, but the counter
 * only advances after on_fade_done has switched the state to waiting. on_frame_end hands over to
 * the next phase once the counter reaches WAIT_TIME, so the switch comes shortly after the fade
 * completes.
 */
package com.talbera.nekoosero.charselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class CharSelectScenePhaseFadeIn implements
		CharSelectScenePhase, ScreenFader.EventListener {
	
	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;
	private static final float WAIT_TIME = 0.1f;
	/**
	 * Starts as STATE_FADE; only on_fade_done moves it to STATE_WAIT, which is what lets the timer
	 * run.
	 */
	private int m_state;
	
	private GameSceneCamera m_camera = new GameSceneCamera();
	/**
	 * Reset to zero in on_start, so the delay is measured from the fade's end, not from phase
	 * start.
	 */
	private float m_timeCounter;
	
	@Override
	public void on_start(CharSelectScene scene) {
		FkLog.debug("fade-in\n");
		
		scene.set_game_phase();
		
		// カメラをセット.
		FkVector3 vec = scene.get_camera_pivot();
		m_camera.reset_pivot(vec);
		// The pooled vector is given back right after the pivot is set, so vec must not be used
		// after this line.
		FkVector3.free(vec);
		
		// カメラの視錐台のパラメータを更新.
		CameraManager.get_instance().set_game_camera(m_camera);
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();
		
		ToastSprite sp;
		
		// トーストレイヤー0のスプライト.
		sp = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
		if( !RvsGlobal.get_instance().get_highgraphics_flg() )
		{
			// Low graphics uses a 540x960 texture region; high graphics uses exactly double,
			// 1080x1920.
			sp.init_by_texture_coord(0, 0, 540, 960);
		}
		else
		{
			sp.init_by_texture_coord(0, 0, 1080, 1920);
		}
		if (RvsGlobal.get_instance().get_ｔabmode_flg()){
            // In tab mode this layer is widened by 0.2% horizontally while its height stays
            // unscaled.
            sp.set_scale( 1.002f, 1.0f );
        }
        
		sp.set_center_position(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		sp.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
		
		// Layer 1 covers a shorter region (540x630 or 1080x1260) and is stretched 1.4 times
		// vertically in vs mode.
		sp = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
		if( !RvsGlobal.get_instance().get_highgraphics_flg() )
		{
			sp.init_by_texture_coord(0, 0, 540, 630);
		}
		else
		{
			sp.init_by_texture_coord(0, 0, 1080, 1260);
		}
		sp.set_center_position(
				RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
				RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
        if( RvsGlobal.get_instance().get_vsmode_flg() )
		{
            sp.set_scale( 1.0f, 1.4f );
		}
		sp.set_fade(0.0f, 0.0f, -1.0f, 0.0f);

        // Layer 2 is only allocated in tab mode, with a wider 600x960 or 1200x1920 region.
        if (RvsGlobal.get_instance().get_ｔabmode_flg()) {
            sp = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);
            if( !RvsGlobal.get_instance().get_highgraphics_flg() ) {
                sp.init_by_texture_coord(0, 0, 600, 960);
            } else {
                sp.init_by_texture_coord(0, 0, 1200, 1920);
            }

			sp.set_center_position(
					RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,
					RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
			sp.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
		}

		
		// State and counter are set before the fader starts so that an on_fade_done arriving from
		// start is not overwritten.
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;
		RvsGlobal.get_instance().get_screen_fader().start(1.0f, 0.0f, 0.75f, this);
		
		scene.font_layer_clear();
	}

	@Override
	public void on_end(CharSelectScene scene) {
		// on_start uses m_camera, so this instance cannot be started again after on_end.
		m_camera = null;
	}

	@Override
	public void on_update(CharSelectScene scene, float time_delta, float frame_step) {
		scene.object_update(time_delta, frame_step);
		if( m_state == STATE_WAIT )
		{
			// With 0.016 per frame the counter reaches 0.112 on the seventh frame after the fade,
			// passing WAIT_TIME of 0.1.
			m_timeCounter += time_delta;
		}
		
		scene.set_font_text();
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
		// Stays false throughout the fade because the counter is still zero.
		if( m_timeCounter >= WAIT_TIME )
		{
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done() {
		FkLog.verbose("fade-done");
		// Called by the screen fader when its fade finishes.
		m_state = STATE_WAIT;
	}

}
