/*
 * Runs the gallery select scene as a four-step phase machine: fade in, main, fade out, end.
 * start_scene sets up the shared state, the pointer handler manager and the phase objects, then
 * starts the fade-in phase and the menu BGM. Each engine hook forwards to the current phase:
 * on_update from update_phase_0, on_swap_render from update_phase_1, the render hooks from
 * render_phase_0, and on_frame_end from final_phase. The phases call back into default_2d_render,
 * the font hooks and the phase-change methods.
 */
package com.talbera.nekoosero.gallary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkListNode;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkinput.PointerEventHandlerManager;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksound.SoundStreamPlayer;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * メイン画面
 */

public class GallarySelectMainScene
		extends GallarySelectScene
		implements ScreenFader.EventListener
{

	/**
	 * The PHASES_* values index m_phases and must stay consecutive in play order, because
	 * go_to_next_scene_phase just adds one.
	 */
	public static final int NUM_OF_PHASES = 4;
	
	public static final int PHASES_FADE_IN = 0;
	public static final int PHASES_GALLARYSELECT_MAIN = 1;
	public static final int PHASES_FADE_OUT = 2;
	public static final int PHASES_END = 3;

	private GallarySelectScenePhase[] m_phases;
	private int m_currentPhase;
	
	private PointerEventHandlerManager m_pointerHandlerManager;
	
	// シーンの開始
	@Override
	public void start_scene(Context context) {
		FkLog.debug("start-game-main-scene");
		
		GallarySelectMainGlobal.init(context);
		
		// The manager gets a pool of 32 list nodes. Pointer events reach handlers only through it,
		// so it must exist before the main phase registers itself.
		m_pointerHandlerManager = new PointerEventHandlerManager(
				FkListNode.create_list_node_pool(32)
				);
		CameraManager.get_instance().debug_widgets_register_to(m_pointerHandlerManager);
		
		m_phases = new GallarySelectScenePhase[NUM_OF_PHASES];
		m_phases[PHASES_FADE_IN] = new GallarySelectScenePhaseFadeIn();
		m_phases[PHASES_GALLARYSELECT_MAIN] = new GallarySelectScenePhaseMain();
		m_phases[PHASES_FADE_OUT] = new GallarySelectScenePhaseFadeOut();		
		m_phases[PHASES_END] = new GallarySelectScenePhaseEnd();
		
		// フェーズ準備
		m_currentPhase = PHASES_FADE_IN;
		// Only the fade-in phase is started here, and later phases start through
		// go_to_scene_phase.
		current_scene_phase().on_start(this);

			// The BGM stream is paused and set up again with the menu track, looping at volume
			// 0.3. It is paused again at once when the BGM option cursor is 0.
			SoundStreamPlayer bgmStreamPlayer = SoundManagerRvs.get_instance().get_bgm_stream_player();
			bgmStreamPlayer.pause();
			RvsMain.get_instance().on_long_freeze();

			bgmStreamPlayer.clear_fade(0.0f);
			bgmStreamPlayer.set_fade(1.0f, 4.0f);
			bgmStreamPlayer.set_data_source(RvsMain.get_instance().get_context().getAssets(),
					"audio/bgm/menu.ogg");
			bgmStreamPlayer.set_looping(true);
			bgmStreamPlayer.set_volume(0.3f);
			bgmStreamPlayer.start();

			if(RvsGlobal.get_instance().get_option_bgm_cursor() == 0){
				bgmStreamPlayer.pause();
			}
	}
	
	// シーンの終了
	@Override
	public void end_scene() {
		FkLog.debug("end-battle_setting-scene");
		// The current phase's on_end is not run here. Instead, the manager the main phase
		// registered with is dropped whole.
		m_phases = null;
		CameraManager.get_instance().set_game_camera(null);
		GallarySelectMainGlobal.dispose();
		m_pointerHandlerManager = null;
	}

	// 中断
	@Override
	public void suspend() {
		GallarySelectMainGlobal.gallary_select_sprite().suspend();
	}

	// 復帰
	@Override
	public void resume() {
		GallarySelectMainGlobal.gallary_select_sprite().resume();
	}

	// ポインタイベント
	@Override
	public void on_pointer_event(InputMessagePointer msg) {
		m_pointerHandlerManager.do_it(msg);
	}

	@Override
	public void update_phase_0(float dt, float frame_step) {
		// The phase updates before the view volume is recomputed, so a camera move made by the
		// main phase is in this frame's volume.
		super.update_phase_0(dt, frame_step);
		
		// フェーズ更新
		current_scene_phase().on_update(this, dt, frame_step);

		// トースト
		RvsGlobal.get_instance().get_toast_sprite_manager().update(dt);
		
		// ビューボリューム再計算
		CameraManager.get_instance().update_view_volume();
		
		// デバッグ表示更新
		debug_print();
	}
	
	// デバッグ表示
	@Override
	public void debug_print() {
		debug_print_HUD();
	}

	@Override
	public void update_phase_0_on_pause(float dt, float frame_step) {
		super.update_phase_0_on_pause(dt, frame_step);
		debug_print();
	}
	
	
	
	// スワップバッファ時の更新処理
	@Override
	public void update_phase_1() {

		//ライト設定
		set_test_light();

		//シーンスプライト更新
		GallarySelectMainGlobal.gallary_select_sprite().update();

		current_scene_phase().on_swap_render(this);
		super.update_phase_1();
	}

	// DrawFrameの描画処理
	@Override
	public void render_phase_0() {
		// Draw order sets the layering. Toast groups 0 and 1 go first as the backdrop, then 3D
		// with depth test and write on, then the phase's 2D pass, and last the tab-mode group 2 on
		// top.
		FkGlUtil.set_clear_color_and_depth(0.0f, 0.0f, 0.0f, 1.0f, 1.0f );
		render_phase_0_default_setup();
		
		// トースト
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(0);
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(1);
		
		// 3D
		FkGlUtil.depth_test_enable(true);
		FkGlUtil.depth_write_enable(true);
		current_scene_phase().on_render_3d(this);
		render_phase_0_default_debug_3d_render_finalize();
		
		// 2D
		current_scene_phase().on_render_2d(this);

		//トースト:タブモード
		if(RvsGlobal.get_instance().get_ｔabmode_flg()) {
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(2);
		}

		render_phase_0_default_finalize();
	}
	
	@Override
	public void final_phase() {
		// The fade and main phases change phase from this hook, after the frame has been updated
		// and drawn.
		current_scene_phase().on_frame_end(this);
	}
	
	private GallarySelectScenePhase current_scene_phase() {
		return m_phases[m_currentPhase];
	}
	
	@Override
	public void go_to_scene_phase(int phase_index) {
		// Ending the old phase first lets the main phase unregister its pointer handler before the
		// fade-out phase starts.
		current_scene_phase().on_end(this);
		m_currentPhase = phase_index;
		current_scene_phase().on_start(this);
	}
	
	/**
	 * 次のシーンフェーズに変更
	 */
	public void go_to_next_scene_phase(){
		// This must not be called from PHASES_END, the last index. The End phase changes scene
		// instead.
		go_to_scene_phase(m_currentPhase + 1);
	}

	@Override
	public void register_pointer_event_handler(PointerEventHandler handler) {
		m_pointerHandlerManager.register_handler(handler);
	}

	@Override
	public void unregister_pointer_event_handler(PointerEventHandler handler) {
		m_pointerHandlerManager.unregister_handler(handler);
	}

	@Override
	public void reset_input() {
		m_pointerHandlerManager.reset();
	}
	
	@Override
	public void default_3d_render() {
	}

	@Override
	public void default_2d_render() {
		GallarySelectMainGlobal.gallary_select_sprite().rendr();
	}

	@Override
	public void change_scene() {
		RvsMain.get_instance().change_scene(RvsMain.SCENE_COMSELECT);
	}
	
	
	@Override
	public void on_fade_done() {
		// This moves the index without running on_end or on_start of either phase. The fade phases
		// register themselves, not the scene, as the fader listener.
		if (m_currentPhase == PHASES_FADE_IN) {
			m_currentPhase = PHASES_GALLARYSELECT_MAIN;
		} else if(m_currentPhase == PHASES_FADE_OUT){
			m_currentPhase = PHASES_END;
		}
	}

	@Override
	public void on_ui_handler_message(int what, Activity activity){
	}

	@Override
	public Dialog on_create_dialog(int id, Activity activity){
		return null;
	}

	@Override
	public GameSceneCamera get_camera() {
		return GallarySelectMainGlobal.main_camera();
	}
	
	@Override
	public FkVector3 get_camera_pivot() {
		// The vector comes from the pool. The fade-in and main phases free it with FkVector3.free
		// right after reset_pivot, and any new caller must do the same.
		FkVector3 v = FkVector3.alloc();
		v.set(0.0f, 250.0f, 0.0f);
		return v;
	}

	@Override
	public void set_game_phase() {
	}

	@Override
	public void object_update(float dt, float frame_step) {
	}

	@Override
	public void set_font_text() {
	}

	@Override
	public void set_help_font_text() {
	}
	
	@Override
	public void font_layer_clear() {
	}
	@Override
	public void font_layer_kick() {
	}

	@Override
	public void frame_end() {
	}


}
