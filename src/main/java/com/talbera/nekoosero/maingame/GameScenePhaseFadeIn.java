/*
 * Fades the screen in at the start of a game, using a camera of its own and a set of overlay
 * sprites. on_start points the camera at the scene pivot, allocates the overlay sprites (screen
 * frame, vs-mode frame, two guide panels, tab-mode frame) and starts the fader with this object as
 * listener. When the fader calls on_fade_done, the state moves to STATE_WAIT and on_update starts
 * adding up time. Once WAIT_TIME has passed, on_frame_end moves the scene to its next phase.
 * Objects and font text keep updating throughout.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkmath.FkVector3;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;

public class GameScenePhaseFadeIn implements GameScenePhase, ScreenFader.EventListener
{
  /**
   * Made once in the constructor and dropped in on_end; on_start relies on it still being set.
   */
  private GameSceneCamera m_camera;
  
  /**
   * STATE_FADE until the fader reports completion through on_fade_done, then STATE_WAIT.
   */
  private int m_state;
  /**
   * Seconds spent in STATE_WAIT; on_frame_end compares it with WAIT_TIME.
   */
  private float m_timeCounter;
  
  private static final int STATE_FADE = 0;
  private static final int STATE_WAIT = 1;
  
  /**
   * Extra hold after the fade ends, about six frames at 60 frames per second.
   */
  private static final float WAIT_TIME = 0.1f;
  
  public GameScenePhaseFadeIn()
  {
    m_camera = new GameSceneCamera();
  }
  
  public void on_start(GameScene scene)
  {
    FkLog.debug("fade-in\n");
    
    scene.set_game_phase();
    
    // The pivot vector is given back with FkVector3.free once reset_pivot has used it, so it is
    // not read after that.
    FkVector3 vec = scene.get_camera_pivot();
    m_camera.reset_pivot(vec);
    FkVector3.free(vec);
    
    // Registering the camera, updating the view volume and applying it to the shader set the first
    // frame's projection before anything renders.
    CameraManager.get_instance().set_game_camera(m_camera);
    CameraManager.get_instance().update_view_volume();
    CameraManager.get_instance().apply_to_shader();
    
    ToastSprite  sprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
    if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
    {
      // Low graphics uses a 540 by 960 texture area; the high-graphics branch doubles every
      // coordinate to 1080 by 1920.
      sprite.init_by_texture_coord(0.0f, 0.0f, 540.0f, 960.0f);
    }
    else
    {
      sprite.init_by_texture_coord(0.0f, 0.0f, 1080.0f, 1920.0f);
    }
    
    if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
    {
      // In tab mode the width is stretched by 0.2 percent, and the height is left unchanged.
      sprite.set_scale(1.002f, 1.0f);
    }
    sprite.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
    sprite.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
   
    if(RvsGlobal.get_instance().get_vsmode_flg() == true)
    {
      ToastSprite  vssprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(0);
      
      if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
      {
        vssprite.init_by_texture_coord(540.0f, 960.0f,0.0f, 480.0f);
      }
      else
      {
        vssprite.init_by_texture_coord(1080.0f, 1920.0f,0.0f, 960.0f);
      }
      
      if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
      {
        vssprite.set_scale(1.002f, 1.0f);
      }
      // The vs-mode frame is centred across the width and placed at a quarter of the logical
      // screen height.
      vssprite.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.25f);
      vssprite.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
     
    }
    
    ToastSprite  spritesetumei = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);

    if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
    {
      spritesetumei.init_by_texture_coord(542.0f, 2.0f, 681.0f, 210.0f);
      // The left-top offsets double with the texture coordinates, from (-270, +272) to (-540,
      // +544).
      spritesetumei.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f - 270.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f + 272.0f);
    }
    else
    {
      spritesetumei.init_by_texture_coord(1084.0f, 4.0f, 1362.0f, 420.0f);
      spritesetumei.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f - 540.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f + 544.0f);
    }
    spritesetumei.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
    
    
    ToastSprite  spritesetumei2 = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(2);	
    if(RvsGlobal.get_instance().get_vsmode_flg() == false)
    {
      if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
      {
        spritesetumei2.init_by_texture_coord(685.0f, 2.0f, 823.0f, 210.0f);
        // The sprite is sized explicitly to 140 by 208, or 280 by 416 in high graphics, instead of
        // keeping the size from its texture area.
        spritesetumei2.set_scale_by_size(140.0f, 208.0f);
        spritesetumei2.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 130.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 480.0f);
      }
      else
      {
        spritesetumei2.init_by_texture_coord(1370.0f, 4.0f, 1646.0f, 420.0f);
        spritesetumei2.set_scale_by_size(280.0f, 416.0f);
        spritesetumei2.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 260.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 960.0f);
      }
    }
    else
    {
      if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
      {
        // Vs mode uses the same texture rectangle as spritesetumei, with its two corners given in
        // reverse order.
        spritesetumei2.init_by_texture_coord(681.0f, 210.0f, 542.0f, 2.0f);
        spritesetumei2.set_scale_by_size(140.0f, 208.0f);
        spritesetumei2.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 130.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 480.0f);
      }
      else
      {
        spritesetumei2.init_by_texture_coord(1362.0f, 420.0f, 1084.0f, 4.0f);
        spritesetumei2.set_scale_by_size(280.0f, 416.0f);
        spritesetumei2.set_position_left_top(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f + 260.0f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f - 960.0f);
      }
    }
    spritesetumei2.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
    
    
    // The extra frame sprite is only allocated in tab mode; its texture area is 600 by 960, or
    // 1200 by 1920 in high graphics.
    if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
      {
        ToastSprite  tabsprite = RvsGlobal.get_instance().get_toast_sprite_manager().alloc(3);
        if(RvsGlobal.get_instance().get_highgraphics_flg() == false)
        {
          tabsprite.init_by_texture_coord(0.0f, 0.0f, 600.0f, 960.0f);
        }
        else
        {
          tabsprite.init_by_texture_coord(0.0f, 0.0f, 1200.0f, 1920.0f);
        }
        
        tabsprite.set_center_position(RvsGlobal.get_instance().get_logical_screen_w() * 0.5f, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
        tabsprite.set_fade(0.0f, 0.0f, -1.0f, 0.0f);
        
      }
    
    // The counter and state are reset before the fader starts, because the fader's completion
    // callback sets the state to STATE_WAIT.
    m_timeCounter = 0.0f;
    m_state = STATE_FADE;
    
    // This object is passed as the listener, so on_fade_done is called when the fade finishes.
    RvsGlobal.get_instance().get_screen_fader().start(1.0f, 0.0f, 0.75f, this);

    scene.font_layer_clear();
  }
  
  public void on_end(GameScene scene)
  {
    m_camera = null;
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
    scene.object_update(dt, frame_step);
    
    // Time is only counted after the fade is done, so the WAIT_TIME hold starts at fade
    // completion.
    if(m_state == STATE_WAIT)
    {
      m_timeCounter += dt;
    }
    
    scene.set_font_text();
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
    // For example, at a dt of about 0.0167, the counter passes 0.1 about six frames after
    // on_fade_done.
    if(m_timeCounter >= WAIT_TIME)
    {
      scene.go_to_next_scene_phase();
    }
  }
  
  public void on_fade_done()
  {
    FkLog.verbose("fade-done");
    m_state = STATE_WAIT;
  }
  
}
