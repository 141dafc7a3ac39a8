/*
 * Runs the opponent-select screen as four phases held in an array and indexed by m_currentPhase:
 * fade-in, main, fade-out and end. Each engine frame hook forwards to the current phase, and the
 * phases call back into the scene for drawing, input registration and phase changes. Pointer
 * events go through a handler manager that phases register into. Shared sprites, textures and the
 * select mode live in ComSelectMainGlobal, which is set up in start_scene and released in
 * end_scene.
 */
package com.talbera.nekoosero.comselect;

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

public class ComSelectMainScene extends ComSelectScene implements ScreenFader.EventListener {

    //--------------------------------------------------------------------------------------
    // public : statics
    //--------------------------------------------------------------------------------------
    public static final int PHASES_FADE_IN = 0;
    public static final int PHASES_COMSELECT_MAIN = 1;
    public static final int PHASES_FADE_OUT = 2;
    public static final int PHASES_END = 3;
    /**
     * Sizes the phase array. The indexes above must stay consecutive from 0, since
     * go_to_next_scene_phase simply adds one.
     */
    public static final int NUM_OF_PHASES = 4;

    //--------------------------------------------------------------------------------------
    // implement ComSelectScene
    //--------------------------------------------------------------------------------------
    @Override
    public void start_scene( Context context ) {
        FkLog.debug( "start-game-main-scene" );
        //- main global
        ComSelectMainGlobal.init( context );
        //- main input handler
        m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );
        //TODO debug
        CameraManager.get_instance().debug_widgets_register_to( m_pointerHandlerManager );

        //- built phases
        m_phases = new ComSelectScenePhase[ NUM_OF_PHASES ];
        m_phases[ PHASES_FADE_IN ]      = new ComSelectScenePhaseFadeIn();
        m_phases[ PHASES_COMSELECT_MAIN ]   = new ComSelectScenePhaseMain();
        m_phases[ PHASES_FADE_OUT ]     = new ComSelectScenePhaseFadeOut();
        m_phases[ PHASES_END ]          = new ComSelectScenePhaseEnd();
        // The first phase gets on_start directly, because there is no earlier phase whose on_end
        // could run. ComSelectMainGlobal.init has already run, which matters because init kills
        // all toast sprites and this on_start allocates the screen's sprites.
        m_currentPhase = PHASES_FADE_IN;
        current_scene_phase().on_start( this );

        final SoundStreamPlayer streamPlayer = SoundManagerRvs.get_instance().get_bgm_stream_player();
        streamPlayer.pause();
        RvsMain.get_instance().on_long_freeze();
        streamPlayer.clear_fade( 0.0f );
        streamPlayer.set_fade( 1.0f, 4.0f );
        streamPlayer.set_data_source( RvsMain.get_instance().get_context().getAssets(), "audio/bgm/menu.ogg" );

        streamPlayer.set_looping( true );					// ループ

        streamPlayer.set_volume( 0.3f );
        streamPlayer.start();

        // With an option value of 0 the track is still loaded and started, then paused at once, so
        // no music plays on this screen.
        if ( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 ) {
            streamPlayer.pause();
        }
    }

    @Override
    public void end_scene() {
        FkLog.debug( "end-battle_setting-scene" );

        // The slots are nulled and then the array itself, so current_scene_phase must not be
        // called after this.
        if ( null != m_phases ) {
            int i;
            for ( i=0; i<NUM_OF_PHASES; i++ ) {
                m_phases[i] = null;
            }
            m_phases = null;
        }

        // The camera installed by the fade-in phase is detached from CameraManager before the
        // global camera and sprite are released.
        CameraManager.get_instance().set_game_camera( null );
        ComSelectMainGlobal.dispose();
        m_pointerHandlerManager = null;
    }

    @Override
    public void suspend() {
        // suspend and resume forward to the shared sprite, so they rely on start_scene having run
        // and end_scene not yet having run.
        ComSelectMainGlobal.com_select_sprite().suspend();
    }

    @Override
    public void resume() {
        ComSelectMainGlobal.com_select_sprite().resume();
    }


    @Override
    public void on_pointer_event( InputMessagePointer msg ) {
        // Messages go to whatever handlers the phases registered through
        // register_pointer_event_handler.
        m_pointerHandlerManager.do_it( msg );
    }

    @Override
    public void update_phase_0( float frame_dt, float frame_step ) {
        // Per-frame order is the base update, then the phase update (which feeds the state
        // on_frame_end reads), then toast sprite animation, then the camera view volume.
        super.update_phase_0( frame_dt, frame_step );

        current_scene_phase().on_update( this, frame_dt, frame_step );

        RvsGlobal.get_instance().get_toast_sprite_manager().update( frame_dt );

        CameraManager.get_instance().update_view_volume();

        debug_print();
    }

    @Override
    public void debug_print() {
        debug_print_HUD();
    }

    @Override
    public void update_phase_0_on_pause( float frame_dt, float frame_step ) {
        super.update_phase_0_on_pause( frame_dt, frame_step );
        debug_print();
    }

    @Override
    public void update_phase_1() {
        set_test_light();
        current_scene_phase().on_swap_render( this );

        super.update_phase_1();
    }

    @Override
    public void render_phase_0() {
        // Draw order sets the layering. Backgrounds in groups 0 and 1 come first, then 3D with
        // depth test and write on, then the phase's 2D HUD. The tab-mode band in group 3 is drawn
        // last, so it sits over everything.
        FkGlUtil.set_clear_color_and_depth( 0.0f, 0.0f, 0.0f, 1.0f, 1.0f );
        render_phase_0_default_setup();

        //============================================
        // 2D
        //============================================

        // 最初の背景
        RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );

        // 2つ目の背景
        RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 1 );

        //============================================
        // 3D
        //============================================
        // 深度テスト開始
        FkGlUtil.depth_test_enable( true );
        // 深度書き込み開始
        FkGlUtil.depth_write_enable( true );

        // 3D描画：フェーズによって変わります
        current_scene_phase().on_render_3d( this );

        // 後始末
        render_phase_0_default_debug_3d_render_finalize();

        //============================================
        // 2D
        //============================================

        // HUD：フェーズによって変わります
        current_scene_phase().on_render_2d( this );

        // 帯
        if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ) {
            RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 3 );
        }

        render_phase_0_default_finalize();
    }

    @Override
    public void final_phase() {
        current_scene_phase().on_frame_end( this );
    }

    //--------------------------------------------------------------------------------------
    // public : methods
    //--------------------------------------------------------------------------------------
    // EventListener
    @Override
    public void on_fade_done() {
        // The index changes here without the on_end and on_start calls that go_to_scene_phase
        // makes. Fade-in moves to main and fade-out moves to end, and any other phase is left as
        // it is.
        if ( m_currentPhase == PHASES_FADE_IN ) {
            m_currentPhase = PHASES_COMSELECT_MAIN;
        } else if ( m_currentPhase == PHASES_FADE_OUT ) {
            m_currentPhase = PHASES_END;
        }
    }

    //--------------------------------------------------------------------------------------
    // private : internal methods
    //--------------------------------------------------------------------------------------
    private ComSelectScenePhase current_scene_phase() {
        // Requires m_phases to be built and m_currentPhase to lie in 0 to NUM_OF_PHASES - 1.
        return m_phases[ m_currentPhase ];
    }

    @Override
    public void go_to_scene_phase( int phase_no ) {
        // The old phase's on_end runs before the index changes and the new phase's on_start runs
        // after it. For example, going from fade-in to main first drops the fade-in camera
        // reference, then starts main.
        current_scene_phase().on_end( this );
        m_currentPhase = phase_no;
        current_scene_phase().on_start( this );
    }
    @Override
    public void go_to_next_scene_phase() {
        // Steps by one index, so fade-out (2) leads to end (3), and end has no next phase.
        go_to_scene_phase( m_currentPhase + 1 );
    }


    @Override
    public void register_pointer_event_handler( PointerEventHandler handler ) {
        m_pointerHandlerManager.register_handler( handler );
    }
    @Override
    public void unregister_pointer_event_handler( PointerEventHandler handler ) {
        m_pointerHandlerManager.unregister_handler( handler );
    }
    @Override
    public void reset_input() {
        m_pointerHandlerManager.reset();
    }

    //============================================
    // Default Setup
    //============================================
    @Override
    public void default_3d_render() {
    }

    @Override
    public void default_2d_render() {
        // The clear sprite is always drawn. Modes 1 and 2 pass the first check (0 fails it, and 3
        // to 6 fail the < 3 test), so they draw group 2 and the final-select sprite. Mode 5 in
        // story mode draws group 4 and the story sprite.
        ComSelectMainGlobal.com_select_sprite().rendr_clear_sprite();
        if ( ComSelectMainGlobal.get_select_mode() != 0 && ComSelectMainGlobal.get_select_mode() < 3 && ComSelectMainGlobal.get_select_mode() != 5 ) {
            RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 2 );
            ComSelectMainGlobal.com_select_sprite().rendr_finalselect_sprite();
        }
        if ( RvsGlobal.get_instance().get_storymode_flg() == true && ComSelectMainGlobal.get_select_mode() == 5 ) {
            RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 4 );
            ComSelectMainGlobal.com_select_sprite().rendr_story_sprite();
        }
    }

    //--------------------------------------------------------------------------------------
    // private : members
    //--------------------------------------------------------------------------------------
    private ComSelectScenePhase[] m_phases;
    private PointerEventHandlerManager m_pointerHandlerManager;
    private int m_currentPhase;


    // Activity Stage用いろいろ
    @Override
    public void on_ui_handler_message( int msgCode, Activity activity ) {
    }
    @Override
    public Dialog on_create_dialog( int dialogId, Activity activity ) {
        return null;
    }
    @Override
    public GameSceneCamera get_camera() {
        return ComSelectMainGlobal.main_camera();
    }
    @Override
    public FkVector3 get_camera_pivot() {
        // The vector comes from FkVector3.alloc, so the caller must return it with FkVector3.free,
        // as the fade-in phase does after reset_pivot.
        FkVector3 pivot = FkVector3.alloc();
        pivot.set( 0.0f, 250.0f, 0.0f );
        return pivot;
    }
    @Override
    public void set_game_phase() {
    }
    @Override
    public void set_font_text() {
    }

    @Override
    public void object_update( float frame_dt, float frame_step ) {
    }

    @Override
    public void change_scene() {
        // SCENE_MAINGAME is chosen here; the end phase picks its targets from the select mode
        // instead.
        RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
    }
    @Override
    public void frame_end() {
    }

    @Override
    public void font_layer_clear() {
    }
    @Override
    public void font_layer_kick() {
    }
    @Override
    public void set_help_font_text() {
    }
}
