/*
 * Runs the selection screen as four phases, fade in, main, fade out and end, held in an array
 * indexed by m_currentPhase. Each per-frame engine callback is forwarded to the current phase.
 * start_scene sets up the shared global state, the pointer handler manager and the phases, then
 * starts the menu BGM; end_scene tears them down. go_to_scene_phase calls on_end on the old phase
 * and on_start on the new one. on_fade_done instead moves FADE_IN to MAIN and FADE_OUT to END by
 * setting the index directly, without those calls. Rendering draws toast group 0, then the phase's
 * 3D pass, then its 2D pass.
 */
package com.talbera.nekoosero.oadselect;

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

public class OadSelectMainScene extends OadSelectScene implements ScreenFader.EventListener
{
    private OadSelectScenePhase[]	m_phases;
    private int						m_currentPhase;
    private PointerEventHandlerManager	m_pointerHandlerManager;

    /**
     * These constants are array indices. go_to_next_scene_phase adds 1, so they must stay
     * consecutive, and it must not be called from PHASES_END, where index 4 is outside the array.
     */
    public static final int PHASES_FADE_IN = 0;
    public static final int PHASES_OADSELECT_MAIN  = 1;
    public static final int PHASES_FADE_OUT = 2;
    public static final int PHASES_END = 3;
    public static final int NUM_OF_PHASES = 4;

    /////////////////////////////////////////////////////////////////////////

    public void start_scene( Context context )
    {
        FkLog.debug( "start-game-main-scene" );

        // Runs first because the phases and render hooks read the sprite and camera from
        // OadSelectMainGlobal.
        OadSelectMainGlobal.init( context );

        m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );
        //プログラム用デバッグUIをpointer_handler_managerに登録
        CameraManager.get_instance().debug_widgets_register_to( m_pointerHandlerManager );

        m_phases = new OadSelectScenePhase[ NUM_OF_PHASES ];
        m_phases[ PHASES_FADE_IN ]	= new OadSelectScenePhaseFadeIn();
        m_phases[ PHASES_OADSELECT_MAIN ]  = new OadSelectScenePhaseMain();
        m_phases[ PHASES_FADE_OUT ]	= new OadSelectScenePhaseFadeOut();
        m_phases[ PHASES_END ]  = new OadSelectScenePhaseEnd();

        m_currentPhase = PHASES_FADE_IN;
        // The first phase starts before the BGM is set up.
        current_scene_phase().on_start( this );

        SoundStreamPlayer player = SoundManagerRvs.get_instance().get_bgm_stream_player();
        // The stream is paused before on_long_freeze so playback does not run across the GC pause.
        player.pause();
        // on_long_freeze() runs GC and resets the frame timer to one 30 fps frame.
        RvsMain.get_instance().on_long_freeze();

        player.clear_fade( 0.0f );
        // Fades up from silence over four seconds, starting from the level set by clear_fade(0).
        player.set_fade( 1.0f, 4.0f );
        player.set_data_source( RvsMain.get_instance().get_context().getAssets(), "audio/bgm/menu.ogg" );
        player.set_looping( true );
        // Playback level is 0.3, combined with the four-second fade from silence.
        player.set_volume( 0.3f );
        player.start();

        // With the BGM option at 0 the stream is started and then paused at once, so it is loaded
        // but silent.
        if ( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 )
        {
            player.pause();
        }
    }

    public void end_scene()
    {
        FkLog.debug( "end-battle_setting-scene" );

        m_phases = null;
        // Clears the camera manager's game camera before dispose nulls the scene camera.
        CameraManager.get_instance().set_game_camera( null );

        OadSelectMainGlobal.dispose();

        m_pointerHandlerManager = null;
    }

    public void suspend()
    {
        OadSelectMainGlobal.oad_select_sprite().suspend();
    }

    public void resume()
    {
        OadSelectMainGlobal.oad_select_sprite().resume();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    public void on_pointer_event( InputMessagePointer msg )
    {
        m_pointerHandlerManager.do_it( msg );
    }

    public void update_phase_0( final float dt, final float frame_step )
    {
        super.update_phase_0( dt, frame_step );
        // The phase updates before the toasts and the camera view volume, so changes it makes this
        // frame are seen by both.
        current_scene_phase().on_update( this, dt, frame_step );

        RvsGlobal.get_instance().get_toast_sprite_manager().update( dt );   // UI

        // カメラをゲーム内容に合わせる
        CameraManager.get_instance().update_view_volume();

        debug_print(); // デバッグ
    }

    ////////////////////////////////////////////////////////////////

    public void debug_print()
    {
        debug_print_HUD();
    }

    public void update_phase_0_on_pause( final float dt, final float frame_step )
    {
        super.update_phase_0_on_pause( dt, frame_step );
        debug_print(); // デバッグ
    }

    public void update_phase_1()
    {
        // とりあえずテストではライトは固定光源
        set_test_light();

        // The phase's swap hook runs before the base class update.
        current_scene_phase().on_swap_render( this );
        super.update_phase_1();
    }

    public void render_phase_0()
    {
        // Clears to opaque black with depth 1.0.
        FkGlUtil.set_clear_color_and_depth( 0.0f, 0.0f, 0.0f, 1.0f, 1.0f );
        render_phase_0_default_setup(); // とりあえず必須

        // Group 0 is drawn before depth testing is turned on, as the background under the 3D pass.
        RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 0 );

        // Depth test and write are enabled only for the 3D pass; the 2D pass runs after the debug
        // 3D finalize.
        FkGlUtil.depth_test_enable( true );
        FkGlUtil.depth_write_enable( true );
        current_scene_phase().on_render_3d( this );
        render_phase_0_default_debug_3d_render_finalize(); // とりあえず必須

        current_scene_phase().on_render_2d( this );
        render_phase_0_default_finalize(); // とりあえず必須
    }

    public void final_phase()
    {
        current_scene_phase().on_frame_end( this );
    }

    ///////////////////////////

    private OadSelectScenePhase current_scene_phase()
    {
        // No bounds check: m_currentPhase must stay between 0 and 3.
        return m_phases[ m_currentPhase ];
    }

    public void go_to_scene_phase( int phase )
    {
        // The old phase ends before the index changes, so on_end and on_start each see their own
        // phase.
        current_scene_phase().on_end( this );
        m_currentPhase = phase;
        current_scene_phase().on_start( this );
    }
    public void go_to_next_scene_phase()
    {
        go_to_scene_phase( m_currentPhase + 1 );
    }

    ///////////////////////////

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

    ///////////////////////////

    public void default_3d_render()
    {
    }

    public void default_2d_render()
    {
        RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 1 );
        OadSelectMainGlobal.oad_select_sprite().rendr();

        if ( RvsGlobal.get_instance().get_ｔabmode_flg() )
        {
            RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( 2 );
        }
    }

    ////////////////////////////
    // @brief フェードイベント

    public void on_fade_done()
    {
        // Sets the index directly, so on_end and on_start are not called for these moves, and a
        // fade done in any other phase is ignored.
        if ( m_currentPhase == PHASES_FADE_IN )
        {
            m_currentPhase = PHASES_OADSELECT_MAIN;
        }
        else if ( m_currentPhase == PHASES_FADE_OUT )
        {
            m_currentPhase = PHASES_END;
        }
    }

    ///////////////////////////
    // ユーザーインターフェイスのほうは今回は出番なし
    public void on_ui_handler_message( int what, Activity activity )
    {
    }

    public Dialog on_create_dialog( int id, Activity activity )
    {
        return null;
    }

    public GameSceneCamera get_camera()
    {
        return OadSelectMainGlobal.main_camera();
    }

    public FkVector3 get_camera_pivot()
    {
        // Each call allocates a vector through FkVector3.alloc and sets it to (0, 250, 0).
        FkVector3 pivot = FkVector3.alloc();
        pivot.set( 0f, 250f, 0f );
        return pivot;
    }

    public void set_game_phase()
    {
    }

    public void object_update( float dt, float frame_step )
    {
    }

    public void set_font_text()
    {
    }
    public void set_help_font_text()
    {
    }
    public void font_layer_clear()
    {
    }

    public void font_layer_kick()
    {
    }

    public void change_scene()
    {
        // Goes straight to the main game without setting the turn, unlike OadSelectScenePhaseEnd.
        RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
    }

    public void frame_end()
    {
    }
}
