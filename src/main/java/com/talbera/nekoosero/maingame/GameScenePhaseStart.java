/*
 * Shows the opening banner of a game, then moves to the next phase once the banner's fade ends.
 * on_start registers the scene camera and this object as the pointer handler, and starts the
 * banner sprite fading. Each frame updates the camera, font text and scene objects, and
 * on_frame_end advances when the sprite reports is_end. A tap clears the banner's fade and opacity
 * and resets the scene objects' timer.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;

public class GameScenePhaseStart extends PointerEventHandlerForGameInput implements GameScenePhase
{

  /**
   * The opening banner; on_frame_end checks it every frame until on_end clears it.
   */
  private ToastSprite m_sprite;
  
  public GameScenePhaseStart()
  {
 
  }

  public void on_start(GameScene scene)
  {
    
    // カメラを登録
    m_camera = scene.get_camera();
    FkVector3 vec = scene.get_camera_pivot();
    m_camera.reset_pivot(vec);
    FkVector3.free(vec);


    CameraManager.get_instance().set_game_camera(m_camera);
    CameraManager.get_instance().update_view_volume();
    CameraManager.get_instance().apply_to_shader();

    
    scene.register_pointer_event_handler(this);
    scene.reset_input();
  
    scene.font_layer_clear();
    
    
    ToastSprite  sprite1 = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(1);
    if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
    {
      sprite1.init_by_texture_coord( 0.0f,0.0f,508.0f,140.0f);
    }
    else
    {
      sprite1.init_by_texture_coord( 0.0f,0.0f,1016.0f,280.0f);
    }
    sprite1.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
    
    // The banner's fade settings decide how long this phase lasts, since the phase ends only when
    // the sprite finishes.
    sprite1.set_fade(0.0f, 1.0f, 0.2f, 1.0f);
    
    m_sprite = sprite1; 

    
  }
  
  public void on_end(GameScene scene)
  {
  	m_sprite = null;
    scene.unregister_pointer_event_handler(this);
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
    // カメラ更新
    m_camera.update(dt);
    
    scene.set_font_text();

    scene.object_update(dt, frame_step);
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
    
    // The sprite being finished is the only exit from this phase.
    if(m_sprite.is_end() == true)
    {
      scene.go_to_next_scene_phase();
    }
  }
  
  public boolean on_single_tap(PointerEvent e)
  {
  	// Setting the fade and master opacity to zero skips the rest of the banner, so on_frame_end
  	// can see it as ended.
  	m_sprite.set_fade_and_master_opacity(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
  	// The scene objects' timer is reset so the time spent on the banner does not count.
  	GameMainGlobal.scene_objects().reset_time();
    return true;
  }
 
}
