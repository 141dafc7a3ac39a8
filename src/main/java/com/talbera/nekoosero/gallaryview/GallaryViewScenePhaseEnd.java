/*
 * Final phase, which at frame end turns the shared cursor value into a scene change.
 */
package com.talbera.nekoosero.gallaryview;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class GallaryViewScenePhaseEnd 
implements GallaryViewScenePhase,
ScreenFader.EventListener{

	public void on_start( GallaryViewScene scene ){

		FkLog.debug( "GallaryView\n" );

	}

	public void on_end( GallaryViewScene scene ){
	}

	public void on_update( 
			GallaryViewScene scene, 
			float  delta, 
			float  frame_step ){


	}

	public void on_swap_render( GallaryViewScene scene ){
	}

	public void on_render_3d( GallaryViewScene scene ){
	}

	public void on_render_2d( GallaryViewScene scene ){
	}

	
	/**
	 * Applies the chosen cursor at frame end. SCENE_GALLARYVIEW reloads the view with the new story
	 * index; SCENE_GALLARYSELECT is the gallery.
	 */
	public void on_frame_end( GallaryViewScene scene ){

		int story_index = RvsGlobal.get_instance().get_gallary_story_index();
		// Any value other than 0, 1 or 2, including the initial -1, matches no case, so no scene
		// change happens this frame.
		switch(GallaryViewMainGlobal.get_cursor()){
		//前のストーリーへ
		case 0:
			// At story 0 the previous step would give -1, so nothing changes.
			if(story_index - 1 >= 0){
				RvsGlobal.get_instance().set_gallary_story_index(story_index - 1);
				RvsMain.get_instance().change_scene( RvsMain.SCENE_GALLARYVIEW );
			}
			break;
		//次のストーリーへ
		case 1:
			// Moves on only while the next index is unlocked: with index 3, unlock index 4 allows
			// it, but unlock index 3 does not.
			if(RvsGlobal.get_instance().get_gallary_unlock_index() >= story_index + 1){
				RvsGlobal.get_instance().set_gallary_story_index(story_index + 1);
				RvsMain.get_instance().change_scene( RvsMain.SCENE_GALLARYVIEW );
				
			}
			break;
		//ギャラリーへ戻る
		case 2:
			RvsMain.get_instance().change_scene( RvsMain.SCENE_GALLARYSELECT );
			break;
		}
	}


	@Override
	public void on_fade_done(){

	}


}
