/*
 * Base class for character-select scenes that gives each scene hook on top of GameSceneCommonImpl
 * an empty body, so subclasses override only what they need. The hooks that return values return
 * null. CharSelectMainScene overrides most of them, making several protected ones public.
 */
package com.talbera.nekoosero.charselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class CharSelectScene extends GameSceneCommonImpl {
	//	-----  public override   ----------------------------------------------------------------------
	public void start_scene( Context context ){}
	public void end_scene(){}
	public void on_pointer_event( InputMessagePointer msg ){}
	public void render_phase_0( ){}
	public void debug_print(){}
	public void final_phase( ){}
	public void update_phase_0_on_pause( float elapsedSeconds, float frameStep ){}
	public void on_ui_handler_message( int message, Activity activity ){}
	/**
	 * Null means no dialog is built for any id.
	 */
	public Dialog on_create_dialog( int dialogId, Activity activity ){ return null; }
	/**
	 * Phase switching does nothing at this level; a phase calling it through a CharSelectScene
	 * reference relies on the subclass override.
	 */
	public void go_to_scene_phase( int phase ){}
	public void go_to_next_scene_phase( ){}
	public void register_pointer_event_handler( PointerEventHandler handler ){}
	public void unregister_pointer_event_handler( PointerEventHandler handler ){}
	public void reset_input(){}
	protected void set_game_phase(){}
	public void default_3d_render(){}
	public void default_2d_render(){}
	protected GameSceneCamera get_camera(){ return null; }
	protected FkVector3 get_camera_pivot(){ return null; }
	protected void object_update( float elapsedSeconds, float frameStep ){}
	protected void set_font_text(){}
	protected void set_help_font_text(){}
	protected void font_layer_clear(){}
	protected void font_layer_kick(){}
	protected void change_scene(){}
	protected void frame_end(){}
}
