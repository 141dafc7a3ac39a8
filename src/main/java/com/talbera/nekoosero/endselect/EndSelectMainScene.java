/*
 * Runs the end selection scene as four phases in order: fade in, main, fade out and end.
 * start_scene sets up EndSelectMainGlobal, a pointer handler manager and the phase table, starts
 * the fade-in phase and restarts the menu music. Each frame hook then forwards to the current
 * phase. Phases advance through go_to_next_scene_phase or directly in on_fade_done, and end_scene
 * drops the phases and disposes the shared state.
 */
package com.talbera.nekoosero.endselect;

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

public class EndSelectMainScene extends EndSelectScene implements ScreenFader.EventListener {
	/**
	 * These values index m_phases, and go_to_next_scene_phase steps through them in this order.
	 */
	public static final int PHASES_FADE_IN = 0;
	public static final int PHASES_ENDSELECT_MAIN = 1;
	public static final int PHASES_FADE_OUT = 2;
	public static final int PHASES_END = 3;
	public static final int NUM_OF_PHASES = 4;

	private PointerEventHandlerManager m_pointerHandlerManager;

	private EndSelectScenePhase[] m_phases;

	private int m_currentPhase;

	public EndSelectMainScene() {
		super();

	}

	@Override
	public void start_scene(Context context) {

		FkLog.debug("start-game-main-scene");

		EndSelectMainGlobal.init(context);

		// This is created before any phase starts, because a phase's on_start may register a
		// handler through it.
		m_pointerHandlerManager = new PointerEventHandlerManager(FkListNode.create_list_node_pool(32));

		CameraManager.get_instance().debug_widgets_register_to(m_pointerHandlerManager);

		{
			m_phases = new EndSelectScenePhase[NUM_OF_PHASES];

			m_phases[PHASES_FADE_IN] = new EndSelectScenePhaseFadeIn();
			m_phases[PHASES_ENDSELECT_MAIN] = new EndSelectScenePhaseMain();
			m_phases[PHASES_FADE_OUT] = new EndSelectScenePhaseFadeOut();
			m_phases[PHASES_END] = new EndSelectScenePhaseEnd();

			m_currentPhase = PHASES_FADE_IN;

			current_scene_phase().on_start(this);
		}

		{
			SoundStreamPlayer ref_bgm = SoundManagerRvs.get_instance().get_bgm_stream_player();

			ref_bgm.pause();
			RvsMain.get_instance().on_long_freeze();

			// The fade is cleared to 0.0 before the fade toward 1.0 is set, so each entry starts
			// its fade from the same level.
			ref_bgm.clear_fade(0.0f);
			ref_bgm.set_fade(1.0f, 4.0f);
			ref_bgm.start_if_new_data_source(RvsMain.get_instance().get_context().getAssets(), "audio/bgm/menu.ogg" );
			ref_bgm.set_looping(true);
			ref_bgm.set_volume(0.3f);

			// When the BGM option cursor is 0, the stream is paused again right after setup, so
			// the track is loaded and configured but stays paused.
			if (RvsGlobal.get_instance().get_option_bgm_cursor() == 0) {
				ref_bgm.pause();
			}

		}
	}

	@Override
	public void end_scene() {
		FkLog.debug("end-battle_setting-scene");

		// m_phases is dropped here, and every frame hook dereferences it, so none may run after
		// end_scene.
		m_phases = null;
		CameraManager.get_instance().set_game_camera(null);

		EndSelectMainGlobal.dispose();

		m_pointerHandlerManager = null;
	}

	@Override
	public void suspend() {
		EndSelectMainGlobal.end_sprite().suspend();
	}

	@Override
	public void resume() {
		EndSelectMainGlobal.end_sprite().resume();
	}

	@Override
	public void on_pointer_event(InputMessagePointer msg) {
		// イベントをメインループへ投げる

		m_pointerHandlerManager.do_it(msg);
	}

	@Override
	public void update_phase_0(float dt, float frameStep) {
		super.update_phase_0(dt, frameStep);

		// シーンごとのいろいろなアップデート
		current_scene_phase().on_update(this, dt, frameStep);

		RvsGlobal.get_instance().get_toast_sprite_manager().update(dt);

		CameraManager.get_instance().update_view_volume();

		debug_print();
	}

	@Override
	public void debug_print() {
		debug_print_HUD();
	}

	@Override
	public void update_phase_0_on_pause(float dt, float frameStep) {
		super.update_phase_0_on_pause(dt, frameStep);

		debug_print();
	}

	@Override
	public void update_phase_1() {
		// ライトの情報をGPUに送信する

		set_test_light();

		// シーン固有の処理
		current_scene_phase().on_swap_render(this);

		super.update_phase_1();
	}

	@Override
	public void render_phase_0() {
		// クリア
		FkGlUtil.set_clear_color_and_depth(0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
		render_phase_0_default_setup();

		// Group 0 is drawn first, before depth testing and writing are enabled for the 3D pass.
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(0);

		// 3D描画の準備
		FkGlUtil.depth_test_enable(true);
		FkGlUtil.depth_write_enable(true);

		// ゲームフェイズごとの3D描画依頼
		current_scene_phase().on_render_3d(this);

		// デバッグ用3D描画の最後
		render_phase_0_default_debug_3d_render_finalize();

		// 2D描画
		current_scene_phase().on_render_2d(this);

		// 最後
		render_phase_0_default_finalize();
	}

	@Override
	public void final_phase() {
		current_scene_phase().on_frame_end(this);
	}

	// ///////////////////////////////////////////////////////////////////////
	// シーンフェイズの切替

	/**
	 * 現在実行中のシーンフェイズを取得
	 */
	private EndSelectScenePhase current_scene_phase() {
		return m_phases[m_currentPhase];
	}

	/**
	 * 指定したシーンフェイズへ移動
	 */
	@Override
	public void go_to_scene_phase(int phase) {
		// The old phase's on_end runs before the index changes and the new phase's on_start runs
		// after it. phase must lie from 0 to 3.
		current_scene_phase().on_end(this);
		m_currentPhase = phase;
		current_scene_phase().on_start(this);
	}

	/**
	 * 次のシーンフェイズへ移動
	 */
	@Override
	public void go_to_next_scene_phase() {
		// Must not be called from PHASES_END, because 3 + 1 falls outside m_phases.
		go_to_scene_phase(m_currentPhase + 1);
	}


	///////////////////////////////////////////////////////////////////////////
	// 入力ハンドリング

	/**
	 * ポインタイベントハンドラ設定
	 */
	@Override
	public void register_pointer_event_handler(PointerEventHandler handler) {
		m_pointerHandlerManager.register_handler(handler);
	}

	/**
	 * ポインタイベントハンドラ解除
	 */
	@Override
	public void unregister_pointer_event_handler(PointerEventHandler handler) {
		m_pointerHandlerManager.unregister_handler(handler);
	}

	/**
	 * 入力をリセット
	 */
	@Override
	public void reset_input() {
		m_pointerHandlerManager.reset();
	}


	// 主な描画

	@Override
	public void default_3d_render() {


	}

	@Override
	public void default_2d_render() {
		// Group 1 is drawn first, then the end sprite variant for story, versus or the remaining
		// mode. Group 2 comes last and only in tab mode, so it lies on top.
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(1);

		//sprite
		
		if (!RvsGlobal.get_instance().get_storymode_flg()) {
			if (!(RvsGlobal.get_instance().get_vsmode_flg())) {
				EndSelectMainGlobal.end_sprite().rendr();
			} else {
				EndSelectMainGlobal.end_sprite().rendr_vs();
			}
		} else {
			EndSelectMainGlobal.end_sprite().rendr_story();
		}

		//obi
		if (RvsGlobal.get_instance().get_ｔabmode_flg()) {
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(2);
		}
	}

	/**
	 * Unlike go_to_scene_phase, this sets the index directly, so neither phase's on_end nor
	 * on_start runs. It does nothing from any other phase.
	 */
	@Override
	public void on_fade_done() {
		// フェードが終了したら、次のフェイズへ自動移動する
		if (m_currentPhase == PHASES_FADE_IN)
			m_currentPhase = PHASES_ENDSELECT_MAIN;
		else if (m_currentPhase == PHASES_FADE_OUT)
			m_currentPhase = PHASES_END;
	}

	@Override
	public void on_ui_handler_message(int what, Activity activity) {
	}

	@Override
	public Dialog on_create_dialog(int id, Activity activity) {
		return null;
	}

	@Override
	public GameSceneCamera get_camera() {
		return EndSelectMainGlobal.main_camera();
	}

	@Override
	public FkVector3 get_camera_pivot() {
		// A new vector is allocated on every call, so the caller owns it and must free it, as
		// ComSelectScenePhaseMain.on_start does with its scene's pivot.
		FkVector3 vec = FkVector3.alloc();
		vec.set(0, 250.0F, 0);
		return vec;
	}

	@Override
	public void set_game_phase() {
	}

	@Override
	public void object_update(float dt, float frameStep) {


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
	public void change_scene() {
		RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
	}

	@Override
	public void frame_end() {
	}

}
