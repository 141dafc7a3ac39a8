/*
 * The opening story phase. on_start points a camera at the scene pivot, sets up centered
 * full-screen toast sprites in slots 0 to 2 (and the band in slot 3 in tab mode), then starts the
 * screen fader with this phase as its listener. When the fader reports done, the state switches to
 * waiting and on_update adds frame time. Once the counter reaches WAIT_TIME, on_frame_end moves
 * the scene to the next phase.
 */
package com.talbera.nekoosero.story;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class StoryScenePhaseFadeIn implements StoryScenePhase
		, ScreenFader.EventListener
{
	/**
	 * Measured in the same units as delta_second. At about 0.0167 per frame, the threshold is
	 * reached after roughly six or seven frames past the fade's end.
	 */
	private static final float WAIT_TIME = 0.1f;

	private static final int STATE_FADE = 0;
	private static final int STATE_WAIT = 1;

	/**
	 * m_state goes from FADE to WAIT only through on_fade_done; on_start sets it back to FADE.
	 */
	private int   m_state;
	private float m_timeCounter;

	private GameSceneCamera m_camera;

	public StoryScenePhaseFadeIn(){

		m_camera = new GameSceneCamera();
	}

	@Override
	public void on_start( final StoryScene scene )
	{
		FkLog.debug( "fade-in\n" );

		// In StoryMainScene this hook is empty.
		scene.set_game_phase();

		//カメラの情報選択
		FkVector3 v = scene.get_camera_pivot();
		// The pivot vector is released right after reset_pivot has used it.
		m_camera.reset_pivot( v );
		FkVector3.free( v );

		// The camera is registered, its view volume is updated and it is applied to the shader
		// before the first frame renders.
		CameraManager.get_instance().set_game_camera( m_camera );
		CameraManager.get_instance().update_view_volume();
		CameraManager.get_instance().apply_to_shader();

		ToastSprite sprite;



		// Sprite slots match the texture slots filled in StoryMainGlobal.init, so slot 0 shows the
		// first page or the single story image.
		sprite= RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 0 );

		// High graphics doubles the source rectangle, from 540x960 to 1080x1920 texels.
		if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
			sprite.init_by_texture_coord( 0, 0, 540, 960 );
		else
			sprite.init_by_texture_coord( 0, 0, 1080, 1920 );

		sprite.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f,  RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
		sprite.set_fade( 0.0f, 0, -1, 0 );

		//タブモードの場合、横幅を1.002倍にして座標補正する。
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){

			sprite.set_scale( 1.002f, 1.0f );
		}


		//m2スプライト
		sprite= RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 1 );

		if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
			sprite.init_by_texture_coord( 0, 0, 540, 960 );
		else
			sprite.init_by_texture_coord( 0, 0, 1080, 1920 );

		sprite.set_center_position( (float)( RvsGlobal.get_instance().get_logical_screen_w() * 0.5 ),  RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
		sprite.set_fade( 0.0f, 0, -1, 0 );


		//タブモードの場合、横幅を1.002倍にして座標補正する。
		if( RvsGlobal.get_instance().get_ｔabmode_flg() )

			sprite.set_scale( 1.002f, 1.0f );

		//m3スプライト
		sprite= RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 2 );

		if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
			sprite.init_by_texture_coord( 0, 0, 540, 960 );
		else
			sprite.init_by_texture_coord( 0, 0, 1080, 1920 );

		sprite.set_center_position( (float)( RvsGlobal.get_instance().get_logical_screen_w() * 0.5 ),  RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
		sprite.set_fade( 0.0f, 0, -1, 0 );

		//タブモードの場合、横幅を1.002倍にして座標補正する。
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){

			sprite.set_scale( 1.002f, 1.0f );
		}


		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){


		//最外周に帯表示　タブレットモードのみ
		sprite= RvsGlobal.get_instance().get_toast_sprite_manager().alloc( 3 );

		// The band's rectangle is wider than the page's: 600 texels against 540, or 1200 against
		// 1080 in high graphics.
		if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
			sprite.init_by_texture_coord( 0, 0, 600, 960 );
		else
			sprite.init_by_texture_coord( 0, 0, 1200, 1920 );

		sprite.set_center_position( (float)( RvsGlobal.get_instance().get_logical_screen_w() * 0.5 ),  RvsGlobal.get_instance().get_logical_screen_h() * 0.5f );
		sprite.set_fade( 0.0f, 0, -1, 0 );
		}
		// Resetting the counter and state means that every on_start waits for a new fade before
		// counting.
		m_timeCounter = 0.0f;
		m_state = STATE_FADE;

		RvsGlobal.get_instance().get_screen_fader().start( 1.0f,0.0f, 0.75f, this );

		scene.font_layer_clear();
	}

	@Override
	public void on_end( final StoryScene scene ){
		m_camera = null;
			
	}

	@Override
	public void on_update( final StoryScene scene, final float delta_second, final float frame_step )
	{

		scene.object_update( delta_second, frame_step );

		// Time is only counted after the fade is done, so the phase lasts for the fade plus
		// WAIT_TIME.
		if( m_state == STATE_WAIT ){
			m_timeCounter += delta_second;
		}

		scene.set_font_text();
	}

	public void on_render_3d(  final StoryScene scene ){

		scene.default_3d_render();
	}

	public void on_render_2d(  final StoryScene scene ){

		scene.default_2d_render();
	}

	@Override
	public void on_swap_render( final StoryScene scene ){

	}

	// on_update on_render の後に呼ばれるコールバック
	public void on_frame_end( final StoryScene scene )
	{
		//wait処理
		if( m_timeCounter >= WAIT_TIME ){
			// The check uses >=, so reaching exactly 0.1 is enough to advance.
			scene.go_to_next_scene_phase();
		}
	}

	@Override
	public void on_fade_done()
	{
		FkLog.verbose( "fade-done" );
		m_state = STATE_WAIT;
	}

}
