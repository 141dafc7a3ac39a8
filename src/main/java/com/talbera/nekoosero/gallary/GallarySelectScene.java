/*
 * Base for the gallery select scene that gives every hook the phases call an empty default, so a
 * phase can be written against this type alone. The main phase calls methods on the camera from
 * get_camera, so any subclass it runs with must override that method.
 */
package com.talbera.nekoosero.gallary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * ギャラリー選択シーンの基底クラス
 */

public class GallarySelectScene
		extends GameSceneCommonImpl {

	// シーンの開始
	@Override
	public void start_scene(Context context) {
	}

	// シーンの終了
	@Override
	public void end_scene() {
	}

	// ポインタイベント
	@Override
	public void on_pointer_event(InputMessagePointer msg) {
	}

	// DrawFrameの描画処理
	@Override
	public void render_phase_0() {
	}

	@Override
	public void update_phase_0_on_pause(float dt, float frame_step) {
	}

	@Override
	public void final_phase() {
	}
	
	/**
	 * Returns null unless overridden. GallarySelectMainScene returns the shared camera from
	 * GallarySelectMainGlobal.
	 */
	protected GameSceneCamera get_camera() {
		return null;
	}

	@Override
	public void on_ui_handler_message(int what, Activity activity){
	}

	@Override
	public Dialog on_create_dialog(int id, Activity activity){
		return null;
	}

	// デバッグ表示
	public void debug_print() {}

	/**
	 * No-op by default, so phase changes requested on a plain instance have no effect.
	 */
	public void go_to_scene_phase(int phase_index) {}

	public void go_to_next_scene_phase(){	}

	public void register_pointer_event_handler(PointerEventHandler handler) {}

	public void unregister_pointer_event_handler(PointerEventHandler handler) {}

	public void reset_input() {}
	public void default_3d_render() {}
	public void default_2d_render() {}
	protected void change_scene() {}
	protected void frame_end() {}
	protected void set_game_phase() {}
	protected void object_update(float dt, float frame_step) {}
	protected void set_font_text() {}
	protected void set_help_font_text() {}
	protected void font_layer_clear() {}
	protected void font_layer_kick() {}
	/**
	 * Returns null here. The phases pass the result to reset_pivot and then to FkVector3.free.
	 */
	protected FkVector3 get_camera_pivot() { return  null; }
}
