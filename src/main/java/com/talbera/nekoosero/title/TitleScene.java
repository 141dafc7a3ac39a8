package com.talbera.nekoosero.title;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkListNode;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkgraphics.FkGlUtil;
import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkinput.PointerEventHandlerManager;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksound.SoundStreamPlayer;
import com.talbera.nekoosero.GameSceneCommonImpl;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.maingame.GameSceneCamera;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

/**
 * The first scene: fades in, hands taps to TitleScreen, and after a fade-out moves to the scene
 * the tapped menu button leads to. Settings, banner and link taps stay on the title.
 */
public class TitleScene extends GameSceneCommonImpl implements ScreenFader.EventListener {
	private static final int STATE_FADE_IN = 0;
	private static final int STATE_MAIN = 1;
	private static final int STATE_FADE_OUT = 2;
	/**
	 * The fade-out is done. final_phase changes the scene once m_timeCounter reaches WAIT_TIME.
	 */
	private static final int STATE_WAIT = 3;
	/**
	 * In seconds, counted from the end of the fade-out.
	 */
	private static final float WAIT_TIME = 0.1f;

	private TitleScreen m_screen;
	private PointerEventHandlerManager m_pointerHandlerManager;
	private int m_state;
	/**
	 * Stays -1 until a menu tap picks a scene. It is read only in STATE_WAIT, which only such a
	 * tap leads to.
	 */
	private int m_nextScene;
	private float m_timeCounter;

	/**
	 * Taps count only in STATE_MAIN, so none is taken during a fade.
	 */
	private class TitlePointerHandler extends PointerEventHandlerForGameInput {
		@Override
		public boolean on_single_tap( PointerEvent event ){
			if ( m_state == STATE_MAIN ){
				on_tap_result( m_screen.tap_event( event.get_pos_x(), event.get_pos_y() ) );
			}
			return true;
		}
	}

	//	-----  public override   ----------------------------------------------------------------------
	@Override
	public void start_scene( Context context ){
		FkLog.debug( "start-title-scene" );
		// Loads the save data too, so everything below reads the stored options.
		m_screen = new TitleScreen();
		m_screen.init( context );

		m_pointerHandlerManager = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );
		m_pointerHandlerManager.register_handler( new TitlePointerHandler() );

		m_nextScene = -1;
		m_timeCounter = 0.0f;
		// on_fade_done moves on only from STATE_FADE_IN or STATE_FADE_OUT, so the state must be
		// set before the fader can end.
		m_state = STATE_FADE_IN;
		// A scene left by a fade-out leaves the fader at 1, so the title fades in from black.
		RvsGlobal.get_instance().get_screen_fader().start( 1.0f, 0.0f, 0.75f, this );

		SoundStreamPlayer streamPlayer = SoundManagerRvs.get_instance().get_bgm_stream_player();

		//	BGMの再生開始
		streamPlayer.pause();
		RvsMain.get_instance().on_long_freeze();
		streamPlayer.clear_fade( 0.0f );
		streamPlayer.set_fade( 1.0f, 4.0f );
		streamPlayer.set_data_source( RvsMain.get_instance().get_context().getAssets(), "audio/bgm/menu.ogg" );
		streamPlayer.set_looping( true );
		streamPlayer.set_volume( 0.3f );
		streamPlayer.start();

		//	オプションでBGMがオフならPauseにする
		if ( RvsGlobal.get_instance().get_option_bgm_cursor() == 0 ){ streamPlayer.pause(); }
	}
	@Override
	public void end_scene(){
		FkLog.debug( "end-title-scene" );
		m_screen.destroy();
		m_screen = null;
		m_pointerHandlerManager = null;
	}
	@Override
	public void suspend(){
		m_screen.suspend();
	}
	@Override
	public void resume(){
		m_screen.resume();
	}
	@Override
	public void on_pointer_event( InputMessagePointer msg ){
		m_pointerHandlerManager.do_it( msg );
	}
	@Override
	public void update_phase_0( float elapsedSeconds, float frameStep ){
		// super runs first so that on_fade_done can move m_state to STATE_WAIT before the check
		// below. The frame in which the fade ends already counts toward WAIT_TIME.
		super.update_phase_0( elapsedSeconds, frameStep );
		// m_timeCounter is zeroed only in start_scene. Only STATE_WAIT adds to it, so it counts
		// from the end of the fade-out.
		if ( m_state == STATE_WAIT ){
			m_timeCounter += elapsedSeconds;
		}
		m_screen.update( elapsedSeconds, frameStep );
		debug_print_HUD();
	}
	@Override
	public void update_phase_0_on_pause( float elapsedSeconds, float frameStep ){
		debug_print_HUD();
	}
	@Override
	public void update_phase_1(){
		set_test_light();
		// The screen swaps before the camera swap in super, the order GameSceneCommonImpl expects.
		m_screen.swap();
		super.update_phase_1();
	}
	@Override
	public void render_phase_0(){
		// Clears to opaque black, with depth 1.0.
		FkGlUtil.set_clear_color_and_depth( 0.f, 0.f, 0.f, 1.0f, 1.0f );
		render_phase_0_default_setup();
		m_screen.render();
		render_phase_0_default_finalize();
	}
	@Override
	public void final_phase(){
		// The counter runs only once the fade-out is done.
		if ( m_state == STATE_WAIT && m_timeCounter >= WAIT_TIME ){
			// Scene changes happen here, the last phase of the frame, never during update or
			// render.
			RvsMain.get_instance().change_scene( m_nextScene );
		}
	}
	@Override
	public void on_fade_done(){
		FkLog.verbose( "fade-done" );
		if ( m_state == STATE_FADE_IN ){
			m_state = STATE_MAIN;
			// A press made during the fade is not taken as a tap.
			m_pointerHandlerManager.reset();
		}else if ( m_state == STATE_FADE_OUT ){
			m_state = STATE_WAIT;
		}
	}
	@Override
	public void on_ui_handler_message( int message, Activity activity ){
	}
	@Override
	public Dialog on_create_dialog( int dialogId, Activity activity ){
		return null;
	}

	/**
	 * TitleSceneSprite has already set the mode flags and played the sound; 0 is story, 1 free
	 * play, 2 VS, anything else stays on the title.
	 */
	private void on_tap_result( int result ){
		// Only results 0 to 2 leave the title.
		switch ( result ){
		case 0:
			m_nextScene = RvsMain.SCENE_STORY;
			break;
		case 1:
			// Character select comes first only without a save; with one it is reached from
			// opponent select.
			if ( RvsGlobal.get_instance().get_savedata_load_flg() ){
				// With a save loaded, free play goes straight to opponent select.
				m_nextScene = RvsMain.SCENE_COMSELECT;
			}else{
				m_nextScene = RvsMain.SCENE_CHARSELECT;
			}
			break;
		case 2:
			m_nextScene = RvsMain.SCENE_CHARSELECT;
			break;
		default:
			// m_state stays STATE_MAIN, so the title keeps taking taps.
			return;
		}
		// Set before the fade starts, so TitlePointerHandler ignores any further taps.
		m_state = STATE_FADE_OUT;
		RvsGlobal.get_instance().start_screen_fade( 0, 1.0f, this );
		SoundManagerRvs.get_instance().fade_bgm_stream( 1.0f, 0.0f );
	}

	//	-----  scene hooks   --------------------------------------------------------------------------
	@Override
	protected GameSceneCamera get_camera(){
		return null;
	}
	@Override
	protected FkVector3 get_camera_pivot(){
		return null;
	}
	@Override
	protected void set_game_phase(){
	}
	@Override
	protected void object_update( float elapsedSeconds, float frameStep ){
	}
	@Override
	protected void set_font_text(){
	}
	@Override
	protected void set_help_font_text(){
	}
	@Override
	protected void font_layer_clear(){
	}
	@Override
	protected void font_layer_kick(){
	}
	@Override
	protected void change_scene(){
	}
	@Override
	protected void frame_end(){
	}
}
