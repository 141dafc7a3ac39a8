/*
 * Runs the main play phase of a game scene. on_start registers the scene camera and this object as
 * the pointer handler, and sets both end piece counts to -1. Each frame, on_update updates the
 * camera, font text and scene objects, and shows a pass toast when the game mode enters
 * GAMEMODE_PASS. on_frame_end moves to the next phase when the end flag is set, and jumps to the
 * fade-out phase when a reset is requested. Taps go to the scene objects' normal or vs handler.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.camera.CameraManager;

public class GameScenePhaseMain extends PointerEventHandlerForGameInput implements GameScenePhase
{
  
	/**
	 * Holds the most recent pass toast so it can be updated each frame; cleared in on_end.
	 */
	private ToastSprite m_sprite;
  /**
   * True while the current GAMEMODE_PASS stretch has already shown its toast.
   */
  private boolean m_passflg;;
  

  
  public GameScenePhaseMain()
  {
  }
  
  public void on_start(GameScene scene)
  {
    FkLog.debug("main\n");
    
    // m_camera is a field inherited from PointerEventHandlerForGameInput; it is taken from the
    // scene here before on_update uses it.
    m_camera = scene.get_camera();
    FkVector3 vec = scene.get_camera_pivot();
    m_camera.reset_pivot(vec);
    FkVector3.free(vec);

    CameraManager.get_instance().set_game_camera(m_camera);
    CameraManager.get_instance().update_view_volume();
    CameraManager.get_instance().apply_to_shader();

    
    // The handler is registered here and unregistered in on_end, so taps reach on_single_tap only
    // during this phase.
    scene.register_pointer_event_handler(this);
    scene.reset_input();
    
    scene.font_layer_clear();
    
    // Both end piece counts are set to -1 at the start of play.
    RvsGlobal.get_instance().set_end_playpiece_num(-1);
    RvsGlobal.get_instance().set_end_compiece_num(-1);
    
    RvsMain.get_main_activity().send_ui_message(2);
    m_passflg=false;

  }
  
  
  public void on_end(GameScene scene)
  {
    
  	m_sprite=null;
  	
    scene.unregister_pointer_event_handler(this);
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
    m_camera.update(dt);
    
    scene.set_font_text();
    
    scene.object_update(dt, frame_step);
    
    if(GameMainGlobal.scene_objects().get_game_mode() == GameMainGlobal.scene_objects().GAMEMODE_PASS)
    {
    	// The flag makes the pass toast show once for each run of GAMEMODE_PASS; it is cleared
    	// when the mode changes so a later pass shows it again.
    	if(m_passflg== false){
    		ToastSprite sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
    		
    		if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
            {
            	sprite.init_by_texture_coord( 0.0f,560.0f,508.0f,700.0f);
            }
            else
            {
            	sprite.init_by_texture_coord( 0.0f,1120.0f,1016.0f,1400.0f);
            }
    		sprite.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
    		
    		m_sprite=sprite; 
    		
    	  m_sprite.set_scale(1.0f); 
    	  // The toast is set to a fresh scale and fade each time a new pass begins.
    	  m_sprite.set_fade(0.0f, 0.8f, 0.9f, 0.8f); 

    		m_passflg = true;
    	}
    	
    }else{
    	m_passflg= false;	
    }
   
    // Once shown, the toast keeps being updated every frame, even after the pass ends, until
    // on_end clears it.
    if(m_sprite != null){
    	m_sprite.update(dt);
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
    // frame_end runs before the end and reset checks, so their state reflects this frame's work.
    scene.frame_end();
    
    if(GameMainGlobal.scene_objects().get_end_flg() == true)
    {
      scene.go_to_next_scene_phase();
    }
    // Checked after the end test, so a reset request sends the scene to PHASES_FADE_OUT even
    // when the game has just ended.
    if(RvsGlobal.get_instance().get_reset_game() == true)
    		  {
    			scene.go_to_scene_phase(GameMainScene.PHASES_FADE_OUT);
    		  }

  }
  
  /**
   * The vs-mode flag chooses which scene-object handler gets the tap, and its result is returned
   * to the input system.
   */
  public boolean on_single_tap(PointerEvent e)
  {
	  if(RvsGlobal.get_instance().get_vsmode_flg()==false){
		  return GameMainGlobal.scene_objects().on_single_tap(e);
	  }else
	  {
		  return GameMainGlobal.scene_objects().on_single_tap_vs(e);
	  }
    
  }
  
}
