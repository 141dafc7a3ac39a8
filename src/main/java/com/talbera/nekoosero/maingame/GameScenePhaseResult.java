/*
 * Shows the game result, then moves on after a tap or after AUTO_NEXT_TIME seconds. Outside vs
 * mode, on_start builds the list of opponent ids, picks the win, draw or loss banner from
 * get_player_win, and on a win plays the win sound, records the clear data, updates unlocked
 * levels and can raise the next-clear flag. In vs mode, the timer starts already expired, so the
 * first update advances the phase. on_update and on_single_tap set m_nextFlg, and on_frame_end
 * acts on it.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.camera.CameraManager;

public class GameScenePhaseResult extends PointerEventHandlerForGameInput implements GameScenePhase
{
	/**
	 * The nine character ids from 0 to 9 except the player's, in ascending order. For example,
	 * with player id 3 it holds {0,1,2,4,5,6,7,8,9}.
	 */
	private int m_comid_arry[];
	float m_time;
	/**
	 * With the timer incremented per frame in on_update, the phase moves on by itself about six
	 * seconds after on_start, if no tap comes first.
	 */
	final float AUTO_NEXT_TIME=6.0f;
	/**
	 * Only ever set to true in this class; once true, on_frame_end advances the phase.
	 */
	boolean m_nextFlg = false;
	
  
  public GameScenePhaseResult()
  {
   
  }
  
  public void on_start(GameScene scene)
  {
    m_camera = scene.get_camera();
    m_time = 0.0f;
    FkVector3 vec = scene.get_camera_pivot();
    m_camera.reset_pivot(vec);
    FkVector3.free(vec);

    CameraManager.get_instance().set_game_camera(m_camera);
    CameraManager.get_instance().update_view_volume();
    CameraManager.get_instance().apply_to_shader();

    
    scene.register_pointer_event_handler(this);
    scene.reset_input();
    

    if(RvsGlobal.get_instance().get_vsmode_flg()!=true){
        ToastSprite sprite1 = null;
        m_comid_arry = new int[9];
        
        // collect the ids of every character except the player's
        int cnt = 0;
        // In story mode the story player id is the one left out; otherwise the regular player id
        // is.
        for(int j=0;j<10;j++)
        {
        	if(RvsGlobal.get_instance().get_storymode_flg())
        	{
        		if(j!=RvsGlobal.get_instance().get_story_player_id())
        		{
        			m_comid_arry[cnt] = j;
        			cnt++;
        		}
        	}else
        	{
        		if(j!=RvsGlobal.get_instance().get_player_id())
        		{
        			m_comid_arry[cnt] = j;
        			cnt++;
        		}
        	}
        }
        switch(GameMainGlobal.scene_objects().get_player_win())
        {
        case 0:
          sprite1 = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(5);
          break;
        case 1:	
          {
        	    // Clear status is sampled before this win is recorded, so the check after
        	    // update_unlock_level can tell whether this win completed it.
        	    boolean checkflg=RvsGlobal.get_instance().get_all_claer_data();
        	  
        	  	if(RvsGlobal.get_instance().get_option_se_cursor()==1)
            	{
            		SoundManagerRvs.get_instance().get_se_pool().play("win");
            	}
            	
            	// The clear slot is the opponent's position in m_comid_arry, not its id. For
            	// example, with player 3 and opponent 5, slot 4 is marked for the current level.
            	for(int i=0;i<9;i++)
            	{
            		if(m_comid_arry[i] == RvsGlobal.get_instance().get_com_id())
            		{
            			
            			if(RvsGlobal.get_instance().get_storymode_flg())
            			{
            				RvsGlobal.get_instance().set_story_claer_data(RvsGlobal.get_instance().get_level(), i, (byte) 1);	
            			}else
            			{
                			RvsGlobal.get_instance().set_claer_data(RvsGlobal.get_instance().get_level(), i, (byte) 1);	
            			}
            		}
            	}
          RvsGlobal.get_instance().update_unlock_level();
          // The next-clear flag is raised only when everything became cleared by this win.
          // GameScenePhaseEnd reads the flag to choose SCENE_CLEAR.
          if(RvsGlobal.get_instance().get_all_claer_data()==true && checkflg==false)
          {
        	  GameMainGlobal.set_next_clear_flg(true);
          }
          
          sprite1 = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(4);
          if(RvsGlobal.get_instance().get_storymode_flg()){
          
        	  RvsGlobal.get_instance().set_next_story_flg(RvsGlobal.get_instance().check_win_story());
          }
            break;
          }
        case 2:
          sprite1 = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(6);
          
          if(RvsGlobal.get_instance().get_option_se_cursor()==1)
      	{
      		SoundManagerRvs.get_instance().get_se_pool().play("lose");
      	}
          
          break;
          
        default:
          break;
         
        }
        // The banner area is 540 by 448, doubled to 1080 by 896 in high graphics.
        if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
        {
          sprite1.init_by_texture_coord(0.0f, 0.0f,540.0f,448.0f);
        }
        else
        {
          sprite1.init_by_texture_coord( 0.0f,0.0f,1080.0f,896.0f);
        }
        sprite1.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
        	sprite1.set_fade(0.0f, 0.4f, -1.0f, 0.0f);
           
    }
    else
    {
    	// In vs mode no banner is shown; with m_time already at AUTO_NEXT_TIME, the first
    	// on_update sets m_nextFlg.
    	m_time = AUTO_NEXT_TIME;
    }
  }

  public void on_end(GameScene scene)
  {
    scene.unregister_pointer_event_handler(this);
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
	 
    m_camera.update(dt);

    scene.object_update(dt, frame_step);

	 m_time += dt; 
	 if(m_time >= AUTO_NEXT_TIME)
	 {
		m_nextFlg =true;
	 }
  }
  
  public void on_render_3d(GameScene scene)
  {
    scene.default_3d_render();
  }
  
  public void on_render_2d(GameScene scene)
  {
    scene.default_2d_render();
    scene.font_layer_kick();
  }
  
  public void on_swap_render(GameScene scene)
  {
  }
  
  public void on_frame_end(GameScene scene)
  {
    scene.frame_end();
    
    if(m_nextFlg==true)
    {
      scene.go_to_next_scene_phase();
    }
  }
  
  /**
   * Any tap ends the result screen at the next frame end; returning false reports the event as not
   * consumed.
   */
  public boolean on_single_tap(PointerEvent e)
  {
	  m_nextFlg=true;
    return false;
  }
}
