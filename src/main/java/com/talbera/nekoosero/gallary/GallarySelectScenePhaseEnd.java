/*
 * Last phase, which does nothing until frame end and then leaves the gallery select scene for a
 * destination picked from the shared tap state.
 */
package com.talbera.nekoosero.gallary;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

/**
 * phase
 */

public class GallarySelectScenePhaseEnd implements GallarySelectScenePhase, ScreenFader.EventListener {

	// フェーズ開始
	@Override
	public void on_start(GallarySelectScene scene) {
		FkLog.debug("End\n");
	}

	// フェーズ終了
	@Override
	public void on_end(GallarySelectScene scene) {
	}
	
	// 更新処理
	@Override
	public void on_update(GallarySelectScene scene, float dt, float frame_step) {
	}

	// 3D
	@Override
	public void on_render_3d(GallarySelectScene scene) {
	}
	
	// 2D
	@Override
	public void on_render_2d(GallarySelectScene scene) {
	}
	
	// スワップバッファ時の処理
	@Override
	public void on_swap_render(GallarySelectScene scene) {
	}
	
	// フレーム終了時の処理
	@Override
	public void on_frame_end(GallarySelectScene scene) {
		// A chosen story takes precedence over button 0. With the cursor at -1 and any button
		// index other than 0, nothing happens, and this phase stays current on later frames.
		if(GallarySelectMainGlobal.get_tap_story_cursor() != -1){
			RvsGlobal.get_instance().set_gallary_story_index(GallarySelectMainGlobal.get_tap_story_cursor());
			RvsMain.get_instance().change_scene(RvsMain.SCENE_GALLARYVIEW);
		}else if(GallarySelectMainGlobal.get_tap_button_index() == 0){
			// Button 0 goes back to SCENE_COMSELECT, the same target as change_scene in
			// GallarySelectMainScene.
			RvsMain.get_instance().change_scene(RvsMain.SCENE_COMSELECT);
		}
	}
	
	@Override
	public void on_fade_done() {
	}
}
