/*
 * Game scene built on GameSceneCommonImpl in which every lifecycle, input, render and phase hook
 * has an empty body, so calling any of them changes no state. The three methods that return
 * objects, get_camera, get_camera_pivot and on_create_dialog, all return null, so callers receive
 * no camera, pivot or dialog.
 */
package com.talbera.nekoosero.maingame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;

//=============================================================================
//■■■ ゲームシーン ■■■
//=============================================================================
public class GameScene extends GameSceneCommonImpl
{
	//=================================
	// 機能：デバッグ文字列表示
	//=================================
	public void debug_print()
	{
		
	}

	//=================================
	// シーンの更新
	//　一時停止中はこっちが呼ばれる
	//=================================
	@Override
	public void update_phase_0_on_pause( float dt, float frame_step )
	{
		
	}

	//=================================
	// 機能：シーンフェーズのジャンプ
	//=================================
	public void go_to_scene_phase( int phase )
	{
		
	}

	//=================================
	// 機能：次のシーンフェーズにしたい
	//=================================
	public void go_to_next_scene_phase()
	{
		
	}

	//=================================
	// タッチイベントの登録
	// 引数：登録するIEventHandlerの派生クラス
	//=================================
	public void register_pointer_event_handler(PointerEventHandler handler)
	{
		
	}

	//=================================
	// タッチイベントの登録解除
	// 引数：登録するIEventHandlerの派生クラス
	//=================================
	public void unregister_pointer_event_handler(PointerEventHandler handler)
	{
		
	}

	//=================================
	// 機能：入力デバイスのリセット
	//=================================
	public void reset_input()
	{
		
	}

	//=================================
	// 機能：共通の3Dシーンのセットアップ
	//=================================
	public void default_3d_render()
	{
		
	}

	//=================================
	// 機能：共通の2Dシーンのセットアップ
	//=================================
	public void default_2d_render()
	{
		
	}

	// ============================
	//　機能　：事前にゲームフェーズを設定する
	// ============================
	protected void set_game_phase()
	{
		
	}

	// ================================
	// オブジェクトの更新
	// ================================
	protected void object_update(float dt, float frame_step)
	{
		
	}

	// ================================
	// 文字情報の準備(本体とヘルプ)
	// ================================
	protected void set_font_text()
	{
		
	}

	/**
	 * Empty like set_font_text, so no help text is prepared.
	 */
	protected void set_help_font_text()
	{
		
	}

	// ================================
	//機能：GUIレイヤーをクリアする
	// ================================
	protected void font_layer_clear()
	{
		
	}

	// ================================
	//機能：GUIレイヤーをキックする
	// ================================
	protected void font_layer_kick()
	{
		
	}

	// ================================
	// 機能：シーン移行情報の更新
	// ================================
	protected void change_scene()
	{
		
	}

	// ================================
	//機能：フレーム終了処理
	// ================================
	protected void frame_end()
	{
		
	}

	/**
	 * Ignores the Context and builds nothing, so the later hooks have no objects to work on.
	 */
	@Override
	public void start_scene(Context context) {
		
	}
	

	/**
	 * Returns null rather than a GameSceneCamera, so code asking this scene for its camera gets no
	 * instance.
	 */
	protected GameSceneCamera get_camera() {
		return null;
	}

	/**
	 * Also null, so there is no pivot vector to read or to pass to reset_pivot.
	 */
	protected FkVector3 get_camera_pivot() {
		return null;
	}

	/**
	 * Nothing to release, since start_scene creates nothing.
	 */
	@Override
	public void end_scene() {
		
	}

	/**
	 * Pointer events are dropped here.
	 */
	@Override
	public void on_pointer_event(InputMessagePointer event) {
		
	}

	/**
	 * Draws nothing for phase 0.
	 */
	@Override
	public void render_phase_0() {
		
	}

	@Override
	public void final_phase() {
		
	}

	/**
	 * UI handler messages are ignored and the Activity is not touched.
	 */
	@Override
	public void on_ui_handler_message(int what, Activity activity) {
		
	}

	/**
	 * Returns null for every dialog id, so no dialog is built.
	 */
	@Override
	public Dialog on_create_dialog(int id, Activity activity) {
		return null;
	}

	
}
