/*
 * Last phase of the select screen. It does nothing until frame end, and then leaves for the scene
 * that matches the select mode.
 */
package com.talbera.nekoosero.comselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsMain;

public class ComSelectScenePhaseEnd implements ComSelectScenePhase, ScreenFader.EventListener {
	//--------------------------------------------------------------------------------------
	// implement ComSelectScenePhase
	//--------------------------------------------------------------------------------------
	@Override
	public void on_start( ComSelectScene scene ) {
		FkLog.debug("End\n" );
	}
	@Override
	public void on_end( ComSelectScene scene ) {
	}
	@Override
	public void on_update( ComSelectScene scene, float frame_dt, float frame_step ) {
	}
	@Override
	public void on_render_3d( ComSelectScene scene ) {
	}
	@Override
	public void on_render_2d( ComSelectScene scene ) {
	}
	@Override
	public void on_swap_render( ComSelectScene scene ) {
	}
	@Override
	public void on_frame_end( ComSelectScene scene ) {

		//メニューで選択モードによって該当シーンへ行く
		switch( ComSelectMainGlobal.get_select_mode() ) {
			case 2:
				RvsMain.get_instance().change_scene( RvsMain.SCENE_OADSELECT );
				break;
			case 3:
				RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
				break;
			case 4:
				RvsMain.get_instance().change_scene( RvsMain.SCENE_CHARSELECT );
				break;
			case 6:
				RvsMain.get_instance().change_scene( RvsMain.SCENE_GALLARYSELECT );
				break;
		}
	}

	//--------------------------------------------------------------------------------------
	// implement EventListener
	//--------------------------------------------------------------------------------------
	@Override
	public void on_fade_done() {
	}

}
