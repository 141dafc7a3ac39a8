package com.talbera.nekoosero;

import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * Work every scene shares each frame: the screen fader, the sound manager and the camera manager
 * are driven here, and the fader is drawn in render_phase_1, after everything the scene drew.
 */
public abstract class GameSceneCommonImpl implements GameSceneInterface {
	//	-----  scene hooks   -------------------------------------------------------------------------
	protected abstract GameSceneCamera get_camera();
	/**
	 * Every scene must implement these hooks. A scene that does not use one leaves it empty, as
	 * the title does.
	 */
	protected abstract FkVector3 get_camera_pivot();
	protected abstract void set_game_phase();
	protected abstract void object_update( float elapsedSeconds, float frameStep );
	protected abstract void set_font_text();
	protected abstract void set_help_font_text();
	protected abstract void font_layer_clear();
	protected abstract void font_layer_kick();
	protected abstract void change_scene();
	protected abstract void frame_end();

	//	-----  public override   ----------------------------------------------------------------------
	public void suspend(){
	}
	/**
	 * Empty defaults. A scene holding its own resources overrides suspend and resume.
	 */
	public void resume(){
	}
	/**
	 * A scene that overrides this must call super first, as TitleScene does, or the fader, sound
	 * and camera are not advanced.
	 */
	public void update_phase_0( float elapsedSeconds, float frameStep ){
		// The fader calls its listener from here, so phases move on only while game time runs.
		RvsGlobal.get_instance().get_screen_fader().update( elapsedSeconds );
		SoundManagerRvs.get_instance().update( elapsedSeconds );
		CameraManager.get_instance().update( elapsedSeconds );
	}
	public void update_phase_1(){
		// A scene that overrides update_phase_1 calls this after its own swap, as TitleScene does.
		CameraManager.get_instance().swap_render_buffer();
	}
	public void render_phase_1(){
		// Last draw of the frame, so the fade covers the whole scene.
		RvsGlobal.get_instance().get_screen_fader().draw();
	}

	//	-----  helpers for the scenes   ---------------------------------------------------------------
	protected void set_test_light(){
		// The scenes are 2D and no shader reads a light.
	}
	protected void debug_print_HUD(){
		CameraManager.get_instance().debug_print_HUD();
	}
	/**
	 * Runs before the scene's draws. render_phase_0_default_finalize runs after them, as in
	 * TitleScene.render_phase_0.
	 */
	protected void render_phase_0_default_setup(){
		CameraManager.get_instance().apply_to_shader();
	}
	protected void render_phase_0_default_debug_3d_render_finalize(){
		CameraManager.get_instance().debug_render_3d();
	}
	protected void render_phase_0_default_finalize(){
		CameraManager.get_instance().debug_render_2d();
	}
}
