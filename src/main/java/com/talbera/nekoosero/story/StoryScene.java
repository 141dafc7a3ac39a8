/*
 * A base scene that gives a do-nothing default for every GameSceneCommonImpl hook and for each
 * story method the phases call: phase changes, pointer handler registration, input reset and
 * default 3D/2D rendering. Phases hold a StoryScene reference, so StoryMainScene overrides these
 * methods to do real work. On a plain StoryScene every call is ignored, and get_camera and
 * get_camera_pivot return null.
 */
package com.talbera.nekoosero.story;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class StoryScene extends GameSceneCommonImpl
{
	
	//******************************StoryScene関連 ここから ******************************


	public void debug_print() {
	}
	
	@Override
	public void  update_phase_0_on_pause( float delta_time, float frame_step ){
	}


	/**
	 * This default ignores the request, so phases can only advance in a subclass that overrides
	 * it.
	 */
	public void go_to_scene_phase( final int phase )
	{
	}

	public void go_to_next_scene_phase()
	{
	}

	//-----------------------------------------------ポインタ入力関連

	public void register_pointer_event_handler( PointerEventHandler handler )
	{
	}
	public void unregister_pointer_event_handler( PointerEventHandler handler )
	{
	}

	public void reset_input()
	{
	}

	//-----------------------------------------------レンダリング関連
	public void default_3d_render()
	{
	}
	public void default_2d_render()
	{
	}
	
	
	
	//******************************   ここまで StoryScene関連 ******************************

	@Override
	public void start_scene(final Context applicationContext ) {

	}

	@Override
	public void end_scene() {

	}

	@Override
	public void on_pointer_event( final InputMessagePointer msg )
	{
	}

	@Override
	public void render_phase_0()
	{
	}

	@Override
	public void final_phase() {
	}

	@Override
	public void on_ui_handler_message( int msg, final Activity activity ) {
	}

	@Override
	public Dialog on_create_dialog( int id, final Activity activity ) {
		return null;
	}

	//-----------------------------------------------GameSceneCommonImpl関連
	@Override
	protected GameSceneCamera get_camera()
	{
		return null;
	}

	@Override
	protected FkVector3 get_camera_pivot() {
		// StoryScenePhaseFadeIn passes this value to reset_pivot and FkVector3.free, so subclasses
		// used with it must return an allocated vector.
		return null;
	}

	@Override
	protected void set_game_phase() {
	}

	@Override
	protected void object_update(float delta_time, float frame_step) {
	}

	@Override
	protected void set_font_text() {
	}

	@Override
	protected void set_help_font_text()
	{
	}

	@Override
	protected void font_layer_clear()
	{
	}

	@Override
	protected void font_layer_kick(){}

	@Override
	protected void change_scene(){}

	@Override
	protected void frame_end()
	{
	}
}
