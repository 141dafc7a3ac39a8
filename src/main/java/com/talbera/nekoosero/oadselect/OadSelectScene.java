/*
 * Base class for the selection scene, adding to GameSceneCommonImpl an empty or null-returning
 * default for every hook. OadSelectScenePhase code can therefore call phase changes, handler
 * registration and render hooks on any OadSelectScene. OadSelectMainScene overrides these with the
 * real behaviour.
 */
package com.talbera.nekoosero.oadselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class OadSelectScene extends GameSceneCommonImpl
{
    public void debug_print()
    {

    }

    public void update_phase_0_on_pause( final float dt, final float frame_step )
    {

    }

    /**
     * No-op here; phase changes happen only in a subclass override.
     */
    public void go_to_scene_phase( int phase )
    {

    }

    public void go_to_next_scene_phase()
    {

    }

    ///////////////////////////

    public void register_pointer_event_handler( PointerEventHandler handler )
    {

    }

    public void unregister_pointer_event_handler( PointerEventHandler handler )
    {

    }

    public void reset_input()
    {

    }

    ///////////////////////////

    public void default_3d_render()
    {

    }

    public void default_2d_render()
    {

    }

    public void start_scene( Context context )
    {

    }

    public void end_scene()
    {

    }

    public void on_pointer_event( InputMessagePointer msg )
    {

    }

    public void render_phase_0()
    {

    }

    public void final_phase()
    {

    }

    ////////////////////////////

    public void on_ui_handler_message( int what, Activity activity )
    {

    }

    /**
     * Null means no dialog is created.
     */
    public Dialog on_create_dialog( int id, Activity activity )
    {
        return null;
    }

    /**
     * Null by default; a subclass supplies the scene camera.
     */
    protected GameSceneCamera get_camera()
    {
        return null;
    }

    protected FkVector3 get_camera_pivot()
    {
        return null;
    }

    protected void set_game_phase()
    {

    }

    protected void object_update( float dt, float frame_step )
    {

    }

    protected void set_font_text()
    {

    }
    protected void set_help_font_text()
    {

    }
    protected void font_layer_clear()
    {

    }

    protected void font_layer_kick()
    {

    }

    protected void change_scene()
    {

    }

    protected void frame_end()
    {

    }

}
