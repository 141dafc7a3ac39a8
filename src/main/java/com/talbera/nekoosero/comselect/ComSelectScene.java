/*
 * Base scene for opponent select that gives every hook the phases call a do-nothing default. This
 * lets phase classes be written against ComSelectScene alone, while ComSelectMainScene overrides
 * what it needs. The defaults return null for the camera, its pivot and dialogs.
 */
package com.talbera.nekoosero.comselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ComSelectScene extends GameSceneCommonImpl {
    /**
     * Pausing does nothing here, so no pause-time work happens unless a subclass overrides it.
     */
    @Override
    public void update_phase_0_on_pause( float frame_dt, float frame_step ) {
    }
    public void debug_print() {
    }

    public void go_to_scene_phase( int phase_no ) {
    }
    public void go_to_next_scene_phase() {
    }


    public void register_pointer_event_handler( PointerEventHandler handler ) {
    }
    public void unregister_pointer_event_handler( PointerEventHandler handler ) {
    }
    public void reset_input() {
    }

    public void default_3d_render() {
    }
    public void default_2d_render() {
    }

    @Override
    public void start_scene(Context context) {
    }
    @Override
    public void end_scene() {
    }
    @Override
    public void on_pointer_event( InputMessagePointer msg ) {
    }

    @Override
    public void render_phase_0() {
    }
    @Override
    public void final_phase() {
    }

    @Override
    public void on_ui_handler_message( int msgCode, Activity activity ) {
    }
    @Override
    public Dialog on_create_dialog( int dialogId, Activity activity ) {
        return null;
    }
    protected GameSceneCamera get_camera() {
        return null;
    }
    /**
     * The fade-in phase passes this pivot to reset_pivot and then frees it, so a subclass that
     * drives that phase must return an allocated vector rather than this null.
     */
    protected FkVector3 get_camera_pivot() {
        return null;
    }
    protected void set_game_phase() {
    }
    protected void object_update( float frame_dt, float frame_step ) {
    }
    protected void set_font_text() {
    }

    protected void set_help_font_text() {
    }

    protected void font_layer_clear() {
    }
    protected void font_layer_kick() {
    }
    protected void change_scene() {
    }
    protected void frame_end() {
    }

}
