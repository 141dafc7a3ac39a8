/*
 * Contract for one step of the clear scene. ClearMainScene calls on_start and on_end around each
 * switch, and calls the other methods at fixed points of its frame hooks.
 */
package com.talbera.nekoosero.clear;

public interface ClearScenePhase {
	
	// フェーズに入った時に呼ぶ
	public void on_start( ClearScene o_scene );
	
	// フェーズを抜ける時に呼ぶ
	public void on_end( ClearScene o_scene );
	
	// フォーズの更新を行う
	public void on_update( ClearScene o_scene, final float dt, final float frame_step );
	
	// scene_3dのレンダーを行う
	public void on_render_3d( ClearScene o_scene );
	
	// scene_2dのレンダーを行う
	public void on_render_2d( ClearScene o_scene );
	
	// render用のGL Bufferを更新する
	public void on_swap_render( ClearScene o_scene );
	
	// frame終了処理を行う
	public void on_frame_end( ClearScene o_scene );
}
