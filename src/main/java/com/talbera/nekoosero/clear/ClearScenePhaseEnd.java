/*
 * Final clear-scene phase. It logs on entry and leaves the scene from its frame-end hook, and its
 * other hooks do nothing.
 */
package com.talbera.nekoosero.clear;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsMain;

/**
 * The last phase. It switches to SCENE_TITLE at the end of its first frame.
 */
public class ClearScenePhaseEnd implements ClearScenePhase,ScreenFader.EventListener  {
	
	@Override
	public void on_start( ClearScene o_scene ){
		FkLog.debug("Clear\n");
		
	}
	
	@Override
	public void on_end( ClearScene o_scene  ){
		
	}
	
	@Override
	public void on_update( ClearScene o_scene, final float dt, final float frame_step ){
		
	}
	
	@Override
	public void on_render_3d( ClearScene o_scene ){
		
	}
	
	@Override
	public void on_render_2d( ClearScene o_scene ){
		
		
		
	}
	
	@Override
	public void on_swap_render( ClearScene o_scene ){
		
	}
	
	@Override
	public void on_frame_end( ClearScene o_scene ){
	
			
		// Called from ClearMainScene.final_phase after the frame is drawn. It goes to the title
		// directly instead of using the scene's change_scene, which targets SCENE_MAINGAME.
		RvsMain.get_instance().change_scene(RvsMain.SCENE_TITLE);
	
	}
	

	@Override
	public void on_fade_done() {
	}
}
