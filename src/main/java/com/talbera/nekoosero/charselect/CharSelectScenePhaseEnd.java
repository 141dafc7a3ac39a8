/*
 * Final phase that acts only at frame end, choosing the next scene from the VS flag, the tapped
 * button, the save-data load flag and the next flag. Its other hooks are empty, and its
 * on_fade_done ignores fade events.
 */
package com.talbera.nekoosero.charselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class CharSelectScenePhaseEnd implements CharSelectScenePhase, ScreenFader.EventListener {
	//	-----  public override   ----------------------------------------------------------------------
	@Override
	public void on_start( CharSelectScene scene ){
		FkLog.debug( "End\n" );
	}
	@Override
	public void on_end( CharSelectScene scene ){
	}
	@Override
	public void on_update( CharSelectScene scene, float elapsedSeconds, float frameStep ){
	}
	@Override
	public void on_render_3d( CharSelectScene scene ){
	}
	@Override
	public void on_render_2d( CharSelectScene scene ){
	}
	@Override
	public void on_swap_render( CharSelectScene scene ){
	}
	@Override
	public void on_frame_end( CharSelectScene scene ){
		//	次のシーンに切り替えを依頼

		if ( RvsGlobal.get_instance().get_vsmode_flg() != true ){

			// Button 0 saves the game data and raises the load flag before that flag is tested
			// below.
			if ( CharSelectMainGlobal.get_tap_button_index() == 0 ){
				RvsGlobal.get_instance().save_game_data();
				RvsGlobal.get_instance().set_savedata_load_flg( true );
			}

			// Without the load flag, button 0 leads to SCENE_COMSELECT and any other index,
			// including -1, leads to SCENE_TITLE.
			if ( RvsGlobal.get_instance().get_savedata_load_flg() != true ){
				if ( CharSelectMainGlobal.get_tap_button_index() == 0 ){
					RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
				}else{
					RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
				}
			}else{
				// When the save data is loaded, the next-flag picks SCENE_COMSELECT or SCENE_TITLE.
				if ( RvsGlobal.get_instance().get_charselect_nextflg() != true ){
					RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
				}else{
					RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
				}
			}
		}else{

			// In VS mode, cursor 0 goes to SCENE_OADSELECT and anything else goes to SCENE_TITLE.
			if ( CharSelectMainGlobal.get_vs_tap_cursor() == 0 ){
				RvsMain.get_instance().change_scene( RvsMain.SCENE_OADSELECT );
			}else{
				RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
			}
		}
	}
	
	//	-----  implement methods  ---------------------------------------------------------------------
	@Override
	public void on_fade_done(){
	}
}
