/*
 * Runs the clear screen as a four-step phase machine. start_scene sets up ClearMainGlobal, pointer
 * input and the phase objects, enters the fade-in phase and starts looping BGM. The frame hooks
 * forward to the current phase in a fixed order: on_update, then on_swap_render, then on_render_3d
 * and on_render_2d, then on_frame_end. Phases move the machine through go_to_scene_phase or
 * go_to_next_scene_phase. Drawing relies on the toast-sprite textures and the ClearSceneSprite
 * that ClearMainGlobal holds between start_scene and end_scene.
 */
package com.talbera.nekoosero.clear;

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

public class ClearMainScene extends ClearScene
                    implements ScreenFader.EventListener{

	/**
	 * These are indices into m_phases, and go_to_next_scene_phase adds one. The numeric order of
	 * these values is therefore the order the phases run in.
	 */
	public static final int PHASES_FADE_IN     = 0;
	public static final int PHASES_CLEAR_MAIN  = 1;
	public static final int PHASES_FADE_OUT    = 2;
	public static final int PHASES_END         = 3;
	final static public int NUM_OF_PHASES      = 4;
	private ClearScenePhase[] m_phases;
	private int m_currentPhase;

	/**
	 * Routes pointer messages to the handlers that phases register. It is created in start_scene,
	 * so on_pointer_event, reset_input and the register methods need start_scene to have run
	 * first.
	 */
	private PointerEventHandlerManager m_pointerHandlerManager;
	
	
	
	public ClearMainScene(){
	}

	@Override
	public void start_scene( final Context inContext )
	{
		FkLog.debug("start-game-main-scene");
		// Must run before the phases are built and entered, because the fade-in phase's on_start
		// allocates sprites from the textures this registers.
		ClearMainGlobal.init(inContext);
		
		// The handler list is backed by a pool of 32 list nodes.
		m_pointerHandlerManager = new PointerEventHandlerManager(FkListNode.create_list_node_pool(32));
		CameraManager.get_instance().debug_widgets_register_to(m_pointerHandlerManager);
		
		m_phases = new ClearScenePhase[NUM_OF_PHASES];
		m_phases[PHASES_FADE_IN] = new ClearScenePhaseFadeIn();
		m_phases[PHASES_CLEAR_MAIN] = new ClearScenePhaseMain();
		m_phases[PHASES_FADE_OUT] = new ClearScenePhaseFadeOut();
		m_phases[PHASES_END] = new ClearScenePhaseEnd();
		m_currentPhase = PHASES_FADE_IN;
		// The first phase is entered directly rather than through go_to_scene_phase. That method
		// would call on_end on a phase that never started.
		current_scene_phase().on_start(this);
		
		
		// bgm
		SoundStreamPlayer sound_player = SoundManagerRvs.get_instance().get_bgm_stream_player();
		
		// The stream is paused and its fade cleared before the battle track is set up. It then
		// starts looping at volume 0.3. A BGM option of 0 pauses it again right after start.
		sound_player.pause();
		RvsMain.get_instance().on_long_freeze();
		sound_player.clear_fade(0);
		sound_player.set_fade(1.0f, 4.0f);
		sound_player.start_if_new_data_source(RvsMain.get_instance().get_context().getAssets(), "audio/bgm/battle.ogg");
		sound_player.set_looping(true);
		sound_player.set_volume(0.3f);
		sound_player.start();
		if(RvsGlobal.get_instance().get_option_bgm_cursor() == 0)
		{
			sound_player.pause();
		}
		
	}

	@Override
	public void end_scene(){
		FkLog.debug("end-battle_setting-scene");
		m_phases = null;
		// Detaches the camera from CameraManager before ClearMainGlobal drops its objects.
		CameraManager.get_instance().set_game_camera(null);
		ClearMainGlobal.dispose();
	    m_pointerHandlerManager = null;
	}
	
	
	@Override
	public void suspend(){
		// Valid only between start_scene and end_scene, because clear_sprite() is null outside
		// that span.
		ClearMainGlobal.clear_sprite().suspend();
	}

	@Override
	public void resume(){
	    ClearMainGlobal.clear_sprite().resume();
	}
	
	@Override
	public void on_pointer_event( final InputMessagePointer msg ){
		m_pointerHandlerManager.do_it(msg);
	}

	
	@Override
	public void update_phase_0( final float dt, final float frame_step ){
		super.update_phase_0(dt, frame_step);
		
		// The phase updates before toast sprites advance and before the view volume is recomputed,
		// so the recompute sees the phase's changes from this frame.
		current_scene_phase().on_update(this, dt, frame_step);
		RvsGlobal.get_instance().get_toast_sprite_manager().update(dt);
		
		CameraManager.get_instance().update_view_volume();
		
		this.debug_print();
	}
	
	@Override
	public void debug_print(){
		this.debug_print_HUD();
	}
	
	
	@Override
	public void update_phase_0_on_pause( final float dt, final float frame_step ){
		super.update_phase_0_on_pause(dt, frame_step);
		this.debug_print();
	}
	
	
	@Override
	public void update_phase_1(){
		this.set_test_light();
		current_scene_phase().on_swap_render(this);
		super.update_phase_1();
	}
	
	@Override
	public void render_phase_0(){
		// Background group 0 is drawn before depth test and write are enabled below. The phase's
		// 3D pass and then its 2D pass follow.
		FkGlUtil.set_clear_color_and_depth(0, 0, 0, 1.0f, 1.0f);
	
		this.render_phase_0_default_setup();
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(0);
		
		FkGlUtil.depth_test_enable(true);
		FkGlUtil.depth_write_enable(true);
		
		current_scene_phase().on_render_3d(this);
		this.render_phase_0_default_debug_3d_render_finalize();
		
		current_scene_phase().on_render_2d(this);
		
		this.render_phase_0_default_finalize();

	}

	
	
	@Override
	public void default_3d_render(){
		
		
		
	}
	@Override
	public void default_2d_render(){
		
		// Draw order, back to front: group 1, the sprite's first layer, group 3, its second layer,
		// and finally group 2 in tab mode, which covers the rest.
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(1);
		ClearMainGlobal.clear_sprite().rendr_0();
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(3);
		ClearMainGlobal.clear_sprite().rendr_1();
		if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
		{
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group(2);
		}
		
	}

	
	@Override
	public void final_phase(){
		// Phase transitions requested in on_frame_end happen here, after the frame has been
		// rendered.
		current_scene_phase().on_frame_end(this);
	}
	
	@Override
	public void change_scene() {
		// The End phase goes to SCENE_TITLE on its own and does not call this method.
		RvsMain.get_instance().change_scene(RvsMain.SCENE_MAINGAME);
	}

	@Override
	public void frame_end() {
		
		
	
	}
	
	private ClearScenePhase current_scene_phase(){
		return m_phases[m_currentPhase];
	}
	
	@Override
	public void go_to_scene_phase( final int phase_num ){
		// The old phase ends before the index changes, and the new one starts afterwards, so every
		// switch pairs one on_end with one on_start. For example, go_to_next_scene_phase from
		// PHASES_FADE_IN ends the fade-in phase and starts PHASES_CLEAR_MAIN.
		current_scene_phase().on_end(this);
		m_currentPhase = phase_num;
		current_scene_phase().on_start(this);
		
	}
	
	@Override
	public void go_to_next_scene_phase() {
		this.go_to_scene_phase(m_currentPhase+1);
	}
	
	@Override
	public void register_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.register_handler(handler);
	}
	
	@Override
	public void unregister_pointer_event_handler( PointerEventHandler handler ){
		m_pointerHandlerManager.unregister_handler(handler);
	}
	
	@Override
	public void reset_input(){
		m_pointerHandlerManager.reset();
	}

	
	@Override
	public void on_fade_done() {
		// Sets the index directly, so neither the old phase's on_end nor the new phase's on_start
		// runs here.
		if( m_currentPhase == PHASES_FADE_IN ){
			m_currentPhase = PHASES_CLEAR_MAIN;
		} else if ( m_currentPhase == PHASES_FADE_OUT ) {
			m_currentPhase = PHASES_END;
		}
	}
	
	
	@Override
	public GameSceneCamera get_camera(){
		return ClearMainGlobal.main_camera();
	}
	
	@Override
	public FkVector3 get_camera_pivot(){
		// Allocated with FkVector3.alloc, so the caller must release it with FkVector3.free, as
		// ClearScenePhaseFadeIn does after reset_pivot.
		FkVector3 pivot = FkVector3.alloc();
		
		pivot.set(
			0
			,250
			,0
		);
		return pivot;
	}
	
	
	// 各ゲームフェーズでセットする
	@Override
	public void set_game_phase(){
	}

	
	// オブジェクトの更新を行う
	@Override
	public void object_update( final float dt, final float frame_step ){
	}

	
	// テキストの設定を行う
	@Override
	public void set_font_text(){
	}

	
	
	// ヘルプ
	@Override
	public void set_help_font_text(){
	      
	}
	
	// font layerを消す
	@Override
	public void font_layer_clear(){
		
	}
	
	// font layerを復活させる
	@Override
	public void font_layer_kick(){
		
	}
	
	
	@Override
	public void on_ui_handler_message(int what, Activity act){
	}
	
	@Override
	public Dialog on_create_dialog(int id, Activity act){
		return null;
	}
	
	
}
