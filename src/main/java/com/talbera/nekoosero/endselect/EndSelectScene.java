/*
 * Supplies do-nothing defaults for every scene hook of the end selection screen, so phases can
 * call them on any EndSelectScene. A subclass overrides only the hooks it uses. get_camera and
 * get_camera_pivot return null here, so code calling them on this base must handle null.
 */
package com.talbera.nekoosero.endselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class EndSelectScene extends GameSceneCommonImpl{

	@Override
	public void start_scene(Context context) 
	{
		
	}

	@Override
	public void end_scene() 
	{

	}

	@Override
	public void on_pointer_event(InputMessagePointer msg) 
	{
	}

	@Override
	public void update_phase_0_on_pause(float dt, float frameStep)
	{
	}

	@Override
	public void render_phase_0() 
	{
	}

	@Override
	public void final_phase() 
	{
	}

	/**
	 * Protected here, but EndSelectMainScene overrides it as public, which Java allows because an
	 * override may widen access.
	 */
	protected GameSceneCamera	get_camera( ) 
	{
		return null;
	}
	
	protected FkVector3			get_camera_pivot( ) 
	{
		return null;
	}
	
	protected void				set_game_phase( ) 
	{

	}
	
	protected void				object_update( float dt, float frameStep ) 
	{

	}
	
	protected void				set_font_text( ) 
	{

	}
	
	protected void				set_help_font_text( ) 
	{

	}	

	protected void				font_layer_clear()
	{
	}
	
	protected void				font_layer_kick()
	{
	}
	
	protected void				change_scene()
	{
	}

	protected void				frame_end()
	{

	}

	@Override
	public void on_ui_handler_message(int what, Activity activity) 
	{
		
	}
	
	
	@Override
	public Dialog on_create_dialog(int id, Activity activity) 
	{
		return null;
	}

	/**
	 * This is a no-op here; EndSelectMainScene calls it from its updates and overrides it to draw
	 * the debug HUD.
	 */
	public void debug_print() 
	{
		
	}

	// ///////////////////////////////////////////////////////////////////////
	// シーンフェイズの切替

	/**
	 * 指定したシーンフェイズへ移動
	 */
	public void go_to_scene_phase(int phase) 
	{
	}

	/**
	 * 次のシーンフェイズへ移動
	 */
	public void go_to_next_scene_phase() 
	{
		
	}


	///////////////////////////////////////////////////////////////////////////
	// 入力ハンドリング

	/**
	 * ポインタイベントハンドラ設定
	 */
	public void register_pointer_event_handler(PointerEventHandler handler) 
	{
		
	}

	/**
	 * ポインタイベントハンドラ解除
	 */
	public void unregister_pointer_event_handler(PointerEventHandler handler) 
	{

	}

	/**
	 * 入力をリセット
	 */
	public void reset_input() 
	{
		
	}


	// 主な描画

	public void default_3d_render() 
	{
		
	}

	public void default_2d_render() 
	{
		
	}
}
