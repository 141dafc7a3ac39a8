/*
 * Runs the gallery view scene as a small state machine of phases: start_scene sets up the shared
 * state, input and phase objects, starts the fade-in phase and begins the looping background
 * music. Each frame, the engine hooks forward to the current phase in a fixed order: on_update in
 * update_phase_0, on_swap_render in update_phase_1, on_render_3d and on_render_2d in
 * render_phase_0, and on_frame_end in final_phase. Phases switch through go_to_scene_phase, which
 * ends the old phase before starting the new one. The story images are drawn by default_2d_render,
 * which the phases call back into.
 */
package com.talbera.nekoosero.gallaryview;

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

public class GallaryViewMainScene 
extends GallaryViewScene
implements ScreenFader.EventListener{

	//-------------------------------------
	// フェーズ

	public static final int PHASES_FADE_IN = 0;
	public static final int PHASES_GALLARYVIEW_MAIN = 1;
	public static final int PHASES_FADE_OUT = 2;
	public static final int PHASES_END = 3;

	/**
	 * Room for five phases, while start_scene fills only indices 0 to 3; go_to_next_scene_phase
	 * moves by index, so the order of the constants is the phase order.
	 */
	public static final int NUM_OF_PHASES = 5;
	private GallaryViewScenePhase[] m_phases;

	private int m_currentPhase;


	public void start_scene( Context context ){
		
		FkLog.debug( "start-game-main-scene" );

		// メインゲーム情報全般
		GallaryViewMainGlobal.init( context );
		
		// Must exist before the first phase starts, because register_pointer_event_handler
		// forwards to it; the pool holds 32 list nodes.
		m_pointerHandlerManager = new PointerEventHandlerManager(
				FkListNode.create_list_node_pool( 32 ) 
				);
		
		CameraManager.get_instance().debug_widgets_register_to( m_pointerHandlerManager );

		//-------------------------------------
		// フェーズ

		m_phases = new GallaryViewScenePhase[ NUM_OF_PHASES ];

		m_phases[ PHASES_FADE_IN ] 
				= new GallaryViewScenePhaseFadeIn();
		m_phases[ PHASES_GALLARYVIEW_MAIN ] 
				= new GallaryViewScenePhaseMain();
		m_phases[ PHASES_FADE_OUT ] 
				= new GallaryViewScenePhaseFadeOut();
		m_phases[ PHASES_END ] 
				= new GallaryViewScenePhaseEnd();

		// Started directly rather than through go_to_scene_phase, since there is no earlier phase
		// to end.
		m_currentPhase = PHASES_FADE_IN;
		current_scene_phase().on_start( this );

		//スタート
		{
			SoundStreamPlayer bgm_stream_player 
				= SoundManagerRvs.get_instance().get_bgm_stream_player();

			// The stream is paused around on_long_freeze, and its fade is cleared with 0.0 before
			// the new source and settings are applied.
			bgm_stream_player.pause();
			RvsMain.get_instance().on_long_freeze();
			{
				// ロード
				bgm_stream_player.clear_fade( 0.0f );

				bgm_stream_player.set_fade( 1.0f, 4.0f );

				bgm_stream_player.start_if_new_data_source( 
						RvsMain.get_instance().get_context().getAssets(),
						"audio/bgm/battle.ogg" 
				);

				bgm_stream_player.set_looping( true );
				bgm_stream_player.set_volume( 0.3f );

				bgm_stream_player.start();
				
				// When the BGM option cursor is 0 the track is paused straight after start, so it
				// is set up but not playing.
				if(RvsGlobal.get_instance().get_option_bgm_cursor() == 0 ){
					bgm_stream_player.pause();
				}
			}

		}

	}

	public void end_scene(){

		FkLog.debug( "end-battle_setting-scene" );

		m_phases = null;
		// The fade-in phase registered its own camera with CameraManager; clearing it here drops
		// that reference when the scene ends.
		CameraManager.get_instance().set_game_camera( null );

		// メインゲーム情報全般
		GallaryViewMainGlobal.dispose();

		m_pointerHandlerManager = null;

	}

	
	@Override
	public void suspend(){
		GallaryViewMainGlobal.gallary_view_sprite().suspend();
	}

	@Override
	public void resume(){
		GallaryViewMainGlobal.gallary_view_sprite().resume();
	}


	public void on_pointer_event( InputMessagePointer msg ){
		m_pointerHandlerManager.do_it( msg );
	}

	
	@Override
	public void update_phase_0( float delta, float frame_step ){
		super.update_phase_0( delta, frame_step );

		// Phase logic runs before the toast sprites and view volume are updated, so changes a
		// phase makes in this frame are picked up in the same frame.
		current_scene_phase().on_update( this, delta, frame_step );
		RvsGlobal.get_instance().get_toast_sprite_manager().update( delta );

		CameraManager.get_instance().update_view_volume();
		debug_print();
	}

	@Override
	public void debug_print(){
		debug_print_HUD();
	}


	@Override
	public void update_phase_0_on_pause( float delta, float frame_step ){

		super.update_phase_0_on_pause( delta, frame_step );

		debug_print();

	}


	@Override
	public void update_phase_1(){
		
		set_test_light();
		current_scene_phase().on_swap_render( this );

		super.update_phase_1();
	}


	//---------------------------------------------
	// 描画

	@Override
	public void render_phase_0() {

		// Clears to opaque black with depth 1.0; 3D is drawn with depth test and depth writes on,
		// before the 2D pass.
		FkGlUtil.set_clear_color_and_depth(
				0.0f, 0.0f, 0.0f, 
				1.0f, 1.0f );

		render_phase_0_default_setup();

		FkGlUtil.depth_test_enable( true );
		FkGlUtil.depth_write_enable( true );

		current_scene_phase().on_render_3d( this );

		render_phase_0_default_debug_3d_render_finalize();

		// ----------------------------------
		// 2D

		current_scene_phase().on_render_2d( this );

		render_phase_0_default_finalize();

	}

	
	//---------------------------------------------

	@Override
	public void final_phase( ){

		// Phases test their transition conditions here, so transitions requested by the phases
		// shown take effect after the frame has rendered.
		current_scene_phase().on_frame_end( this );

	}


	//---------------------------------------------

	private GallaryViewScenePhase current_scene_phase(){

		return m_phases[ m_currentPhase ];
	}



	@Override
	public void go_to_scene_phase( int phase ){

		// The old phase is ended before the index changes and the new one is started after, so
		// each phase sees on_end and on_start on itself.
		current_scene_phase().on_end( this );

		m_currentPhase = phase;
		{
			current_scene_phase().on_start( this );
		}

	}

	@Override
	public void go_to_next_scene_phase(){
		// Moves by index: fade-in 0 to main 1, main 1 to fade-out 2, fade-out 2 to end 3.
		go_to_scene_phase( m_currentPhase + 1 );
	}


	//---------------------------------------------

	// ポインターイベントハンドラー管理
	private PointerEventHandlerManager m_pointerHandlerManager;
	
	@Override
	public void register_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.register_handler( handler );
	}

	@Override
	public void unregister_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.unregister_handler( handler );
	}

	@Override
	public void reset_input(){
		m_pointerHandlerManager.reset();
	}

	@Override
	public void default_3d_render( ){
	}

	@Override
	public void default_2d_render(){
		
		
		// A single image always sits in group 0; with several, the group number equals the current
		// page index.
		if ( RvsGlobal.get_instance().get_gallary_continued_display_cnt() == 1) {
			// ストーリー画像表示(1枚の時)
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );
		}else{
			// ストーリー画像表示(複数の時)
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( GallaryViewMainGlobal.get_page_index() );
		}
			
		//ページインデックス表示
		GallaryViewMainGlobal.gallary_view_sprite().rendr();

		//帯表示
		if ( RvsGlobal.get_instance().get_ｔabmode_flg() ) {
			// The band is drawn only in tab mode, after the story images and the page-index
			// sprite.
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 3 );
		}
	}

	@Override
	public void on_fade_done() {

		// Changes the index directly, without calling on_end or on_start on either phase as
		// go_to_scene_phase does; other phases leave the index unchanged.
		switch ( m_currentPhase ){

		case PHASES_FADE_IN :
			m_currentPhase = PHASES_GALLARYVIEW_MAIN;
			break;

		case PHASES_FADE_OUT :
			m_currentPhase = PHASES_END;
			break;
		}

	}

	//---------------------------------------------

	@Override
	public void on_ui_handler_message(
			int    what, 
			Activity activity  ){
	}

	@Override
	public Dialog on_create_dialog( 
			int id,
	        Activity activity ) {
		return null;
	}

	//---------------------------------------------

	public GameSceneCamera get_camera(){
		return GallaryViewMainGlobal.main_camera();
	}

	public FkVector3 get_camera_pivot(){
		// Returns a newly allocated vector on each call; the caller must free it, as the fade-in
		// phase does with FkVector3.free.
		FkVector3 ret = FkVector3.alloc();
		ret.set( 0.0f, 250.0f, 0.0f );
		return ret;
	}


	@Override
	public void set_game_phase(){
	}

	@Override
	public void object_update( float delta, float frame_step ){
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
	public void change_scene() {
		// SCENE_MAINGAME is the target of change_scene for this scene.
		RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
	}

	@Override
	public void frame_end(){

	}
}
