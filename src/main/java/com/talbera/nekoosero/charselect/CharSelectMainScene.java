/*
 * Runs the character-select screen as a four-phase state machine: fade in, main, fade out and end.
 * Each frame hook is forwarded to the current phase object. start_scene sets up the shared state,
 * the pointer manager and the phase table, then restarts the menu BGM with a fade-in, and
 * end_scene tears them down. Each frame, update_phase_0 drives phase logic and the frustum,
 * update_phase_1 refreshes sprites and swaps render data, and render_phase_0 draws background
 * toasts, then 3D, then 2D. The end phase's on_frame_end picks the next scene.
 */
package com.talbera.nekoosero.charselect;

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

public class CharSelectMainScene extends CharSelectScene implements ScreenFader.EventListener {
	/**
	 * The indices are consecutive so go_to_next_scene_phase can step with +1, and NUM_OF_PHASES,
	 * 4, sizes m_phases.
	 */
	public static final int PHASES_FADE_IN = 0;
	public static final int PHASES_CHARSELECT_MAIN = PHASES_FADE_IN +1;
	public static final int PHASES_FADE_OUT = PHASES_CHARSELECT_MAIN +1;
	public static final int PHASES_END = PHASES_FADE_OUT +1;
	public static final int NUM_OF_PHASES = PHASES_END +1;
	
	private CharSelectScenePhase[] m_phases;
	private int m_currentPhase;
	private PointerEventHandlerManager m_pointerHandlerManager;
	
	
	
	//	-----  public override   ----------------------------------------------------------------------
	@Override
	public void start_scene( Context context ){
		FkLog.debug( "start-game-main-scene" );
		CharSelectMainGlobal.init( context );

		// The handler manager draws its list nodes from a pool of 32.
		m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );
		CameraManager.get_instance().debug_widgets_register_to( m_pointerHandlerManager );

		//	フェーズ
		m_phases = new CharSelectScenePhase[ NUM_OF_PHASES ];
		m_phases[ PHASES_FADE_IN ] = new CharSelectScenePhaseFadeIn();
		m_phases[ PHASES_CHARSELECT_MAIN ] = new CharSelectScenePhaseMain();
		m_phases[ PHASES_FADE_OUT ] = new CharSelectScenePhaseFadeOut();
		m_phases[ PHASES_END ] = new CharSelectScenePhaseEnd();
		m_currentPhase = PHASES_FADE_IN;
		// Only on_start is called for the first phase, since there is no previous phase to end.
		current_scene_phase().on_start( this );
		
		SoundStreamPlayer streamPlayer = SoundManagerRvs.get_instance().get_bgm_stream_player();

		//	BGMの再生開始
		streamPlayer.pause();
		RvsMain.get_instance().on_long_freeze();
		// The fade is reset to 0 and aimed at 1.0 over 4.0 before the menu track is loaded, so
		// playback starts silent and rises.
		streamPlayer.clear_fade(0.0f);
		streamPlayer.set_fade(1.0f, 4.0f);
		streamPlayer.set_data_source(RvsMain.get_instance().get_context().getAssets(), "audio/bgm/menu.ogg");
		streamPlayer.set_looping( true );
		streamPlayer.set_volume(0.3f);
		streamPlayer.start();
		
		//	オプションでBGMがオフならPauseにする
		if ( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 ){ streamPlayer.pause(); }
	}
	@Override
	public void end_scene(){
		FkLog.debug( "end-battle_setting-scene" );
		m_phases = null;
		// A null game camera also clears CameraManager's current camera, so apply_to_shader stops
		// using this scene's camera.
		CameraManager.get_instance().set_game_camera( null );
		CharSelectMainGlobal.dispose();
		m_pointerHandlerManager = null;
	}
	@Override
	public void suspend(){
		CharSelectMainGlobal.char_select_sprite().suspend();
	}
	@Override
	public void resume(){
		CharSelectMainGlobal.char_select_sprite().resume();
	}
	
	@Override
	public void on_pointer_event( InputMessagePointer msg ){
		m_pointerHandlerManager.do_it( msg );
	}
	@Override
	public void update_phase_0( float elapsedSeconds, float frameStep ){
		// The base update runs first, then the phase; toasts and the frustum are refreshed after
		// the phase has run.
		super.update_phase_0( elapsedSeconds, frameStep );
		current_scene_phase().on_update( this, elapsedSeconds, frameStep );
		RvsGlobal.get_instance().get_toast_sprite_manager().update( elapsedSeconds );
		CameraManager.get_instance().update_view_volume();
		debug_print();
	}
	@Override
	public void debug_print(){
		debug_print_HUD();
	}
	@Override
	public void update_phase_0_on_pause( float elapsedSeconds, float frameStep ){
		super.update_phase_0_on_pause( elapsedSeconds, frameStep );
		debug_print();
	}
	@Override
	public void update_phase_1( ){
		set_test_light();
		CharSelectMainGlobal.char_select_sprite().update();
		if ( RvsGlobal.get_instance().get_vsmode_flg() == true ){
			CharSelectMainGlobal.char_select_sprite().update_2();
		}
		// The phase swaps its render data before the base update_phase_1 runs.
		current_scene_phase().on_swap_render( this );
		super.update_phase_1();
	}
	@Override
	public void render_phase_0( ){
		FkGlUtil.set_clear_color_and_depth( 0.f, 0.f, 0.f, 1.0f,  1.0f );
		render_phase_0_default_setup();
		
		// Toast groups 0 and 1 form the background and are drawn before depth testing is turned
		// on; group 2 is drawn only in tab mode, after the 2D layer.
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 1 );
		
		FkGlUtil.depth_test_enable( true );
		FkGlUtil.depth_write_enable( true );
		current_scene_phase().on_render_3d( this );
		render_phase_0_default_debug_3d_render_finalize();

		current_scene_phase().on_render_2d( this );
		if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ){ RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 2 ); }
		render_phase_0_default_finalize();
	}
	@Override
	public void final_phase( ){
		current_scene_phase().on_frame_end( this );
	}
	/*	このクラスのラッピング	*/
	private CharSelectScenePhase current_scene_phase(){
		// Indexes m_phases directly, so m_currentPhase must stay within PHASES_FADE_IN through
		// PHASES_END.
		return( m_phases[ m_currentPhase ] );
	}
	public void go_to_scene_phase( int phase ){
		// Ends the old phase before starting the new one; go_to_next_scene_phase must not be
		// called from PHASES_END, since index 4 holds no phase.
		current_scene_phase().on_end( this );
		m_currentPhase = phase;
		current_scene_phase().on_start( this );
	}
	public void go_to_next_scene_phase( ){
		go_to_scene_phase( m_currentPhase +1 );
	}
	public void register_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.register_handler( handler );
	}
	public void unregister_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.unregister_handler( handler );
	}
	public void reset_input(){
		m_pointerHandlerManager.reset();
	}
	@Override
	public void default_3d_render(){
	}
	
	@Override
	public void default_2d_render(){
		
		// VS mode uses the rendr_vs layout; otherwise rendr is used.
		if ( RvsGlobal.get_instance().get_vsmode_flg() == false ){
			CharSelectMainGlobal.char_select_sprite().rendr();
		}else{
			CharSelectMainGlobal.char_select_sprite().rendr_vs();
		}
	}
	@Override
	public void on_fade_done(){
		// Moves the index directly, without the on_end and on_start calls that go_to_scene_phase
		// makes; from any other phase the index is left as it is.
		if ( m_currentPhase == PHASES_FADE_IN ){
			m_currentPhase = PHASES_CHARSELECT_MAIN;
		}else if ( m_currentPhase == PHASES_FADE_OUT ){
			m_currentPhase = PHASES_END;
		}
	}
	@Override
	public void on_ui_handler_message( int message, Activity activity ){		
	}
	@Override
	public Dialog on_create_dialog( int dialogId, Activity activity ){
		return null;
	}
	@Override
	public void set_game_phase(){
	}
	@Override
	public GameSceneCamera get_camera(){
		return CharSelectMainGlobal.main_camera();
	}
	@Override
	public FkVector3 get_camera_pivot(){
		// Fixed pivot (0, 250, 0), taken from the FkVector3 pool on each call.
		FkVector3 vec = FkVector3.alloc();
		vec.set( 0.0f, 250.0f, 0.0f );
		return( vec );
	}
	@Override
	public void object_update( float elapsedSeconds, float frameStep ){
		
	}
	@Override
	public void set_font_text(){
		
	}
	@Override
	public void set_help_font_text(){
		
	}
	@Override
	public void font_layer_clear(){
		
	}
	@Override
	public void font_layer_kick(){
	}
	@Override
	public void change_scene(){
		RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT ); }
	@Override
	public void frame_end(){
	}
}
