/*
 * Runs the closing phase of a game scene, which does nothing per frame and acts only in
 * on_frame_end: it saves game data, raises the flag for loading save data, then switches the
 * top-level scene. A pending reset sends play to the title scene. Otherwise story mode goes to
 * SCENE_ENDSELECT, and outside story mode the next-clear flag picks SCENE_CLEAR or
 * SCENE_ENDSELECT.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class GameScenePhaseEnd implements GameScenePhase, ScreenFader.EventListener
{
  public GameScenePhaseEnd()
  {
  }
  
  public void on_start(GameScene scene)
  {
    FkLog.debug("End\n");
  }
  
  public void on_end(GameScene scene)
  {
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
  }
  
  public void on_render_3d(GameScene scene)
  {
  }
  
  public void on_render_2d(GameScene scene)
  {
  }
  
  public void on_swap_render(GameScene scene)
  {
  }
  
  public void on_frame_end(GameScene scene)
  {
      
      // Saving and setting the load flag come before the branch, so they happen whichever scene is
      // chosen next.
      RvsGlobal.get_instance().save_game_data();
    	RvsGlobal.get_instance().set_savedata_load_flg(true);
    
    // ゲームリセット
    	if(RvsGlobal.get_instance().get_reset_game() == true)
		    {
		      // The reset request is cleared before the scene change, so it is consumed by this
		      // one switch to the title.
		      RvsGlobal.get_instance().set_reset_game(false);
          RvsMain.get_instance().change_scene(RvsMain.SCENE_TITLE);
	   		}
		else
   		  {
   			// Outside story mode, SCENE_CLEAR is chosen only when this game newly cleared every
   			// level; story mode always goes to SCENE_ENDSELECT.
   			if(RvsGlobal.get_instance().get_storymode_flg() == false)
   			 {
   				if(GameMainGlobal.get_next_clear_flg() == false)
   				   {
      			RvsMain.get_instance().change_scene(RvsMain.SCENE_ENDSELECT);
      		   }
   				else 
   				   {
      		 	RvsMain.get_instance().change_scene(RvsMain.SCENE_CLEAR);
      		   }
   			 }
   			else
   			  {
    			RvsMain.get_instance().change_scene(RvsMain.SCENE_ENDSELECT);
   			  }
   		  }
    	

  }


  
  public void on_fade_done()
  {
  }
}
