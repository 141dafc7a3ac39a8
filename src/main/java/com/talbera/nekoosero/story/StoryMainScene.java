/*
 * Runs story mode as four phases in a fixed order: fade-in, main, fade-out and end. start_scene
 * sets up StoryMainGlobal, builds the phase array, starts the fade-in phase and switches the
 * background music to the battle track. Each frame, update_phase_0, update_phase_1, render_phase_0
 * and final_phase pass control to the current phase's hooks. Phases move forward through
 * go_to_next_scene_phase, which runs on_end and on_start; on_fade_done changes the index without
 * running them. default_2d_render chooses the toast group from StoryMainGlobal's page index.
 */
package com.talbera.nekoosero.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkListNode;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkinput.PointerEventHandlerManager;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksound.SoundStreamPlayer;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * ストーリーモードを行うシーンクラス。
 */
public class StoryMainScene extends StoryScene implements ScreenFader.EventListener
{
	/**
	 * The constants are array indices in play order, so adding 1 steps fade-in 0, main 1, fade-out
	 * 2, end 3.
	 */
	public static final int PHASES_FADE_IN = 0;
	public static final int PHASES_STORY_MAIN = 1;
	public static final int PHASES_FADE_OUT = 2;
	public static final int PHASES_END = 3;
	public static final int NUM_OF_PHASES = 4;

	@Override
	public void start_scene(final Context applicationContext ) {

		FkLog.debug( "start-game-main-scene" );
		//static建設的な初期化
		StoryMainGlobal.init( applicationContext );

		//インスタンス生成
		m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );

		CameraManager.get_instance().debug_widgets_register_to( m_pointerHandlerManager );



		m_phases = new StoryScenePhase[NUM_OF_PHASES];
		m_phases[PHASES_FADE_IN ] = new StoryScenePhaseFadeIn();
		m_phases[PHASES_STORY_MAIN] = new StoryScenePhaseMain();
		m_phases[PHASES_FADE_OUT] = new StoryScenePhaseFadeOut();
		m_phases[PHASES_END] = new StoryScenePhaseEnd();
		// The first phase's on_start is called directly because there is no earlier phase whose
		// on_end would need to run.
		m_currentPhase = PHASES_FADE_IN;
		this.current_scene_phase().on_start( this );



		//BGMを止めて、バトルの曲を再生
		SoundStreamPlayer streamPlayer = SoundManagerRvs.get_instance().get_bgm_stream_player();
		// The stream is paused before its fade and source are reset. It then restarts looping at
		// volume 0.3, with the battle track loaded only if it is a new source.
		streamPlayer.pause();
		RvsMain.get_instance().on_long_freeze();

		streamPlayer.clear_fade( 0.0f );
		streamPlayer.set_fade( 1.0f, 4.0f );
		streamPlayer.start_if_new_data_source( RvsMain.get_instance().get_context().getAssets(), "audio/bgm/battle.ogg" );
		streamPlayer.set_looping( true );
		streamPlayer.set_volume( 0.3f);
		streamPlayer.start();

		//Optionで、音楽OFFだったら、また止める
		if( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 )
		{
			streamPlayer.pause();
		}
	}

	@Override
	public void end_scene() {

		FkLog.debug( "end-battle_setting-scene" );
		
		// The phases are dropped first. The game camera is then removed from CameraManager before
		// StoryMainGlobal.dispose clears the textures and nulls the camera it owns.
		m_phases = null;
		
		//CameraManagerのゲームカメラを解除
		CameraManager.get_instance().set_game_camera( null );

		StoryMainGlobal.dispose();

		m_pointerHandlerManager    = null;
	}

	@Override
	public void suspend()
	{
		StoryMainGlobal.story_sprite().suspend();
		
	}

	@Override
	public void resume()
	{
		StoryMainGlobal.story_sprite().resume();
	}

	@Override
	public void on_pointer_event( final InputMessagePointer msg )
	{
		m_pointerHandlerManager.do_it( msg );
	}

	@Override
	public void update_phase_0(float delta_time, float frame_step)
	{
		super.update_phase_0(delta_time,frame_step);
		// The phase updates before the toast sprites and the view volume, so any changes it makes
		// show up in the same frame.
		this.current_scene_phase().on_update( this, delta_time, frame_step );


		RvsGlobal.get_instance().get_toast_sprite_manager().update( delta_time );

		//CameraManagerに格納されたカメラのビューボリュームの更新
		CameraManager.get_instance().update_view_volume();

		debug_print();

	}

	@Override
	public void debug_print()
	{
		debug_print_HUD();
	}

	@Override
	public void update_phase_0_on_pause(float delta_time, float frame_step)
	{
		super.update_phase_0_on_pause( delta_time, frame_step );
		this.debug_print();
	}

	@Override
	public void update_phase_1()
	{
		set_test_light();

		this.current_scene_phase().on_swap_render( this );

		super.update_phase_1();
	}

	@Override
	public void render_phase_0()
	{
		FkGlUtil.set_clear_color_and_depth( 0.0f, 0.0f, 0.0f, 1.0f, 1.0f );
		this.render_phase_0_default_setup();
		FkGlUtil.depth_test_enable( true );
		FkGlUtil.depth_write_enable( true );

		StoryScenePhase current_scene_phase = this.current_scene_phase();
		// The 3D pass and its debug finalize come before the 2D pass, so 2D sprites draw on top of
		// the 3D scene.
		current_scene_phase.on_render_3d( this );
		this.render_phase_0_default_debug_3d_render_finalize();
		current_scene_phase.on_render_2d( this );

		this.render_phase_0_default_finalize();
	}

	@Override
	public void final_phase() {
		// The fade phases call go_to_next_scene_phase from this hook, so a phase change takes
		// effect after the frame has fully rendered.
		this.current_scene_phase().on_frame_end( this );
	}

	//-----------------------------------------------ScreenFader.EventListener関連
	@Override
	public void on_fade_done()
	{
		// Only the index changes here; on_end of the old phase and on_start of the new one do not
		// run. Main and end are left as they are.
		if( m_currentPhase == PHASES_FADE_IN )
		{
			m_currentPhase = PHASES_STORY_MAIN;
		}
		else if( m_currentPhase == PHASES_FADE_OUT )
		{
			m_currentPhase = PHASES_END;
		}
	}

	//-----------------------------------------------シーン遷移フェーズ関連

	private int m_currentPhase;
	private StoryScenePhase[] m_phases;
	/**
	 * The index is not checked, so stepping past PHASES_END would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private StoryScenePhase current_scene_phase(){	return m_phases[m_currentPhase]; }

	@Override
	public void go_to_scene_phase( final int phase )
	{
		// The old phase's on_end runs before the index changes, and the new phase's on_start runs
		// after it.
		this.current_scene_phase().on_end( this );
		m_currentPhase = phase;
		this.current_scene_phase().on_start( this );
	}

	public void go_to_next_scene_phase()
	{
		this.go_to_scene_phase( m_currentPhase + 1 );
	}

	//-----------------------------------------------ポインタ入力関連

	private PointerEventHandlerManager m_pointerHandlerManager;
	public void register_pointer_event_handler( PointerEventHandler handler )
	{
		m_pointerHandlerManager.register_handler( handler );
	}
	public void unregister_pointer_event_handler( PointerEventHandler handler )
	{
		m_pointerHandlerManager.unregister_handler( handler );
	}

	public void reset_input()
	{
		m_pointerHandlerManager.reset();
	}

	//-----------------------------------------------レンダリング関連
	public void default_3d_render()
	{
	}
	public void default_2d_render()
	{
		//Toastスプライト表示
		if( RvsGlobal.get_instance().get_max_story() == false )
		{
			if( RvsGlobal.get_instance().get_story_continued_display_cnt() == 1 )
			{
				RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );
			}
			else 
			{
				// With several pages, the page index doubles as the draw group, matching the slot
				// each page was loaded into.
				RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( StoryMainGlobal.get_page_index() );
			}
		}
		else
		{
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );
		}
		// The story sprite draws over the page toast and under the tab-mode band in group 3.
		StoryMainGlobal.story_sprite().rendr();
		
		if( RvsGlobal.get_instance().get_ｔabmode_flg() )
		{
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 3 );
		}

		
	}

	//-----------------------------------------------GameSceneCommonImpl関連
	@Override
	public GameSceneCamera get_camera()
	{
		return StoryMainGlobal.main_camera();
	}

	@Override
	public FkVector3 get_camera_pivot() {
		// The vector comes from FkVector3.alloc, and the caller must release it;
		// StoryScenePhaseFadeIn frees it with FkVector3.free after use.
		FkVector3 v = FkVector3.alloc();
		v.set( 0.0f, 250.0f, 0.0f );

		return v;
	}

	@Override
	public void set_game_phase() {
	}

	@Override
	public void object_update(float delta_time, float frame_step) {
	}

	@Override
	public void set_font_text() {
	}

	@Override
	public void set_help_font_text()
	{
	}

	@Override
	public void font_layer_clear()
	{
	}

	@Override
	public void font_layer_kick(){}

	@Override
	public void change_scene()
	{
		// This switches to the main game scene. The end phase instead switches to the com-select
		// scene itself.
		RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
	}

	@Override
	public void frame_end()
	{



	}

	@Override
	public void on_ui_handler_message( int msg, final Activity activity ) {
	}

	@Override
	public Dialog on_create_dialog( int id, final Activity activity ) {
		return null;
	}


}
