/*
 * Runs the main game scene as a chain of phases (fade in, start, main, result, fade out, end) held
 * in an array indexed by the PHASES_ constants. The frame hooks forward each step to the current
 * phase: update, render-buffer swap, 3D and 2D render, and frame end. Phases move on through
 * go_to_scene_phase, which calls on_end on the old phase and on_start on the new one; the fade
 * callback sets the phase number directly. Scene-wide objects come from GameMainGlobal, which
 * start_scene initialises and end_scene disposes. Pointer input goes through a handler manager
 * that phases register with.
 */
package com.talbera.nekoosero.maingame;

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

public class GameMainScene extends GameScene implements ScreenFader.EventListener
{
	
	final static public int	PHASES_FADE_IN   = 0;
	final static public int	PHASES_GAME_START= 1;
	final static public int	PHASES_GAME_MAIN = 2;
	final static public int PHASES_GAME_RESULT = 3;
	final static public int	PHASES_FADE_OUT  = 4;
	final static public int	PHASES_END       = 5;
	
	/**
	 * Sized one past the last phase id so every PHASES_ constant is a valid index.
	 */
	final static public int	NUM_OF_PHASES    = PHASES_END + 1;
	
	
	@Override
	public void start_scene(Context _context)
	{
		FkLog.debug("start-game-main-scene");
		
		// Runs first so the GameMainGlobal getters return live objects before any phase or update
		// touches them.
		GameMainGlobal.init(_context);
		
		m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool(32) );
		CameraManager.get_instance().debug_widgets_register_to(m_pointerHandlerManager);
		
		m_phases = new GameScenePhase[ NUM_OF_PHASES ];
		m_phases[PHASES_FADE_IN] = new GameScenePhaseFadeIn();
		m_phases[PHASES_GAME_START] = new GameScenePhaseStart();
		m_phases[PHASES_GAME_MAIN] = new GameScenePhaseMain();
		m_phases[PHASES_GAME_RESULT] = new GameScenePhaseResult();
		m_phases[PHASES_FADE_OUT] = new GameScenePhaseFadeOut();
		m_phases[PHASES_END] = new GameScenePhaseEnd();
		
		// Set before on_start so current_scene_phase resolves to the fade-in phase.
		m_currentPhase = PHASES_FADE_IN;
		current_scene_phase().on_start(this);
		
		// The BGM is paused, the fade is reset and the battle track starts only if it is a new
		// source, so an already-playing battle track is not restarted.
		SoundStreamPlayer bgm_player = SoundManagerRvs.get_instance().get_bgm_stream_player();
		bgm_player.pause();
		RvsMain.get_instance().on_long_freeze();
		bgm_player.clear_fade(0);
		bgm_player.set_fade( 1.0f, 4.0f );
		bgm_player.start_if_new_data_source( RvsMain.get_instance().get_context().getAssets(),
				"audio/bgm/battle.ogg" );
		bgm_player.set_looping(true);
		bgm_player.set_volume(0.3f);
		// A BGM option of 0 means off; the player is paused after setup, so the source and looping
		// are still prepared.
		if( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 ) {	// off
			bgm_player.pause();	
		}
		
	}

	
	@Override
	public void end_scene()
	{
		
		FkLog.debug("end-battle_setting-scene");
		
		m_phases = null;
		
		// Drops the game camera from CameraManager before dispose nulls the camera object it
		// refers to.
		CameraManager.get_instance().set_game_camera( null );
		
		GameMainGlobal.dispose();
		
		m_pointerHandlerManager = null;
	}


	@Override
	public void suspend()
	{
		
		GameMainGlobal.scene_objects().suspend();
		GameMainGlobal.game_main_sprite().suspend();
		
	}
	
	
	@Override
	public void resume()
	{
		
		GameMainGlobal.scene_objects().resume();
		GameMainGlobal.game_main_sprite().resume();
		
	}
	
	
	@Override
	public void on_pointer_event(InputMessagePointer _msg)
	{
		m_pointerHandlerManager.do_it(_msg);
	}
	

	@Override
	public void update_phase_0( float _dt, float _step )
	{
		
		super.update_phase_0( _dt, _step );
		
		// The phase updates before the toasts and the view volume, so those see the state this
		// frame's phase set.
		current_scene_phase().on_update(this, _dt, _step );
		
		RvsGlobal.get_instance().get_toast_sprite_manager().update(_dt);
		
		CameraManager.get_instance().update_view_volume();
		
		debug_print();
	}
	

	@Override
	public void debug_print()
	{
		
		debug_print_HUD();
		
	}
	
	
	@Override
	public void update_phase_0_on_pause( float _dt, float _step )
	{
		
		super.update_phase_0_on_pause(_dt, _step);
		
		debug_print();
	}
	
	
	@Override
	public void update_phase_1()
	{
		set_test_light();
		
		// The buffer is swapped before on_swap_render, so the phase works on the freshly swapped
		// buffer.
		GameMainGlobal.scene_objects().swap_render_buffer();
		
		current_scene_phase().on_swap_render(this);
		
		super.update_phase_1();
	}
	
	
	@Override
	public void render_phase_0()
	{
		
		// Clears to opaque black with depth 1.0, the far value.
		FkGlUtil.set_clear_color_and_depth(0.0f, 0.0f, 0.0f, 1.0f, 1.0f );
		
		render_phase_0_default_setup();
		
		// Toast group 0 (board background) is drawn before depth test and write are enabled, so it
		// never hides the 3D pieces.
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(0);
		
		FkGlUtil.depth_test_enable(true);
		FkGlUtil.depth_write_enable(true);
		
		current_scene_phase().on_render_3d(this);
		GameMainGlobal.scene_objects().debug_render_3d();
		
		render_phase_0_default_debug_3d_render_finalize();
		
		current_scene_phase().on_render_2d(this);
		
		render_phase_0_default_finalize();
	}

	
	@Override
	public void final_phase()
	{
		current_scene_phase().on_frame_end(this);
	}
	

///////////////////////////////////////////////////////////////////////////////////////
// 汎ゲーム関数、GameScenePhaseから呼ばれる。
///////////////////////////////////////////////////////////////////////////////////////

	private GameScenePhase current_scene_phase()
	{
		return m_phases[ m_currentPhase ];
	}
	
	
	@Override
	public void go_to_scene_phase( int _phase_id )
	{
		
		// on_end runs on the old phase before the index changes, and on_start on the new one
		// after.
		current_scene_phase().on_end(this);
		m_currentPhase = _phase_id;
		
		current_scene_phase().on_start(this);
	}
	
	
	@Override
	public void go_to_next_scene_phase()
	{
		// No bounds check: calling this in PHASES_END indexes past the array.
		go_to_scene_phase( m_currentPhase + 1 );
	}

	
	@Override
	public void register_pointer_event_handler( PointerEventHandler handler )
	{
		m_pointerHandlerManager.register_handler( handler );
	}
	
	
	@Override
	public void unregister_pointer_event_handler( PointerEventHandler handler )
	{
		m_pointerHandlerManager.unregister_handler( handler );
	}
	
	
	@Override
	public void reset_input()
	{
		m_pointerHandlerManager.reset();
	}
	
	
	@Override
	public void default_3d_render()
	{
		
		GameSceneObjects objects = GameMainGlobal.scene_objects();
		
		// Object group 1 is drawn with blend mode 0, then group 2 with blend mode 1.
		FkGlUtil.set_alpha_blend_mode( 0 );
		objects.render( 1 );
		
		FkGlUtil.set_alpha_blend_mode( 1 );
		objects.render( 2 );
	}
	
	
	@Override
	public void default_2d_render()
	{
		
		GameSceneObjects objects = GameMainGlobal.scene_objects();
		
		// Later draws appear on top: group 2, then the game sprite, group 1, the result groups
		// 4-6, and in tab mode group 3 last.
		objects.render_2D();
		
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(2);
		
		GameMainGlobal.game_main_sprite().rendr();
		
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(1);
		
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(4);
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(5);
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(6);
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(3);
		}
	}
	
	
	@Override
	public void on_fade_done()
	{
		// Only the two fade phases react. The index is set directly, without the on_end/on_start
		// calls that go_to_scene_phase makes.
		if( m_currentPhase == PHASES_FADE_IN ){
			m_currentPhase = PHASES_GAME_START;
		}
		else if( m_currentPhase == PHASES_FADE_OUT ){
			m_currentPhase = PHASES_END;
		}
	}

	
	@Override
	public void on_ui_handler_message(int _msg, Activity _activity)
	{
	}
	

	@Override
	public Dialog on_create_dialog(int _id, Activity _activity)
	{
		return null;
	}

	
	@Override
	public GameSceneCamera get_camera()
	{
		return GameMainGlobal.main_camera();
	}
	
	
	@Override
	public FkVector3 get_camera_pivot()
	{
		// Always returns a new vector at the fixed point (0, 250, 0).
		FkVector3 retval = FkVector3.alloc();
		retval.set( 0.0f, 250.0f, 0.0f );
		return retval;
	}
	
	
	@Override
	public void set_game_phase()
	{
		// Passes the raw phase number, so scene objects see the same PHASES_ values.
		GameMainGlobal.scene_objects().set_game_phase( m_currentPhase );
	}



	@Override
	public void object_update( float _dt, float _step )
	{
		GameMainGlobal.scene_objects().update( _dt, _step );
	}
	
	
	@Override
	public void set_font_text()
	{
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
	public void font_layer_kick()
	{
	}
	
	
	@Override
	public void change_scene()
	{
		RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
	}

	
	@Override
	public void frame_end()
	{
		// Runs every frame end, after the phase's on_frame_end has been reached through
		// final_phase.
		GameMainGlobal.scene_objects().load_unit();
	}


	// 		member variables ///////////////////////////////////////////
	
	private GameScenePhase[]		      m_phases;				// ゲームのフェーズ(プログラム)
	private int						     	m_currentPhase;			// 現在のフェーズ番号
	private PointerEventHandlerManager     m_pointerHandlerManager;
	
}
