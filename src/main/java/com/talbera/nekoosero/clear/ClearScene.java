/*
 * Base class for clear-screen scenes that gives every scene hook and phase hook an empty default,
 * so a subclass overrides only what it uses. ClearScenePhase implementations call the
 * phase-control, rendering and camera methods through this type, while ClearMainScene supplies the
 * working versions.
 */
package com.talbera.nekoosero.clear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ClearScene extends GameSceneCommonImpl {

	@Override
	public void start_scene(Context context) {}
	@Override
	public void end_scene() {}
	
	@Override
	public void on_pointer_event(InputMessagePointer msg) { }
	
	public void debug_print() {
		
	}
	@Override
	public void render_phase_0() {
		
	}

	@Override
	public void final_phase() {
		
	}

	protected void change_scene() {
		
	}

	protected void frame_end() {
		
		
	
	}
	
	
	@Override
	public void update_phase_0_on_pause( final float dt, final float frame_step ){
	}
	
	
	@Override
	public void on_ui_handler_message(int what, Activity act){
	}

	@Override
	public Dialog on_create_dialog(int id, Activity act){
		return null;
	}
	
	/**
	 * On this base type, phase switching and input registration do nothing unless a subclass
	 * overrides them.
	 */
	public void go_to_scene_phase( final int phase_num ){}
	
	public void go_to_next_scene_phase() {}
	
	public void register_pointer_event_handler( PointerEventHandler handler )
	{}
	
	public void unregister_pointer_event_handler( PointerEventHandler handler )
	{}
	
	public void reset_input()
	{}
	
	public void default_3d_render(){}
	
	public void default_2d_render(){}
	
	
	
	
	
	/**
	 * Returns null here. ClearScenePhaseFadeIn passes the result of get_camera_pivot to
	 * reset_pivot and FkVector3.free, so a scene used with that phase overrides it.
	 */
	protected GameSceneCamera get_camera(){
		return null;
	}
	
	protected FkVector3 get_camera_pivot(){
		return null;
	}
	
	
	// 各ゲームフェーズでセットする
	protected void set_game_phase(){}

	
	// オブジェクトの更新を行う
	protected void object_update( final float dt, final float frame_step ){}

	
	// テキストの設定を行う
	protected void set_font_text(){}

	
	
	// ヘルプ
	protected void set_help_font_text(){}
	
	// font layerを消す
	protected void font_layer_clear(){}
	
	// font layerを復活させる
	protected void font_layer_kick(){}

}
