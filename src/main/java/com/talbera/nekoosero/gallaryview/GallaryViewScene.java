/*
 * Base gallery scene that gives every engine and phase hook an empty default, so a subclass
 * overrides only what it needs and phases can call any hook on the GallaryViewScene they receive.
 * The camera getters return null here; the fade-in phase passes the pivot it gets straight to
 * reset_pivot and FkVector3.free.
 */
package com.talbera.nekoosero.gallaryview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/*******************************************************************************
 * ギャラリー閲覧画面シーン
 ******************************************************************************/
public class GallaryViewScene 
extends 
GameSceneCommonImpl {

	@Override
	public void start_scene( Context context ){

	}

	@Override
	public void end_scene(){

	}



	@Override
	public void on_pointer_event( InputMessagePointer msg ) {

	}

	//---------------------------------------------------------------
	// Default

	public void debug_print(){
	}


	@Override
	public void update_phase_0_on_pause( float delta, float frame_step ){

	}


	//---------------------------------------------------------------
	// 描画
	
	@Override
	public void render_phase_0() {

	}

	@Override
	public void final_phase( ){

	}


	protected void frame_end() {
	}

	protected void change_scene() {
	}

	//---------------------------------------------------------------

	@Override
	public Dialog on_create_dialog( int id, Activity activity ){
		return null;
	}

	@Override
	public void on_ui_handler_message( int what, Activity activity ){
	}
	
	//---------------------------------------------------------------
	
	// フェーズ移行用
	public void go_to_scene_phase( int phase ){

	}

	public void go_to_next_scene_phase(){
	}


	// ポインターイベントハンドラー管理
	public void register_pointer_event_handler( PointerEventHandler handler ){
	}

	public void unregister_pointer_event_handler( PointerEventHandler handler ){
	}

	// 入力リセット
	public void reset_input(){
	}

	//---------------------------------------------

	protected GameSceneCamera get_camera(){
		return null;
	}

	protected FkVector3 get_camera_pivot(){
		return null;
	}

	
	protected void set_game_phase(){
	}

	protected void object_update( float delta, float frame_step ){
	}

	protected void set_font_text(){
	}

	protected void set_help_font_text(){
	}

	protected void font_layer_clear(){
	}

	protected void font_layer_kick(){
	}


	/**
	 * Phases call these two from their render callbacks; the main scene draws the story images in
	 * default_2d_render.
	 */
	public void default_3d_render(){
	}

	public void default_2d_render(){
	}
}
