/*
 * Fades the screen out at the end of play and lowers the BGM stream at the same time. on_start
 * starts a screen fade with this object as listener. on_fade_done switches the state to
 * STATE_WAIT, on_update then adds up time, and after WAIT_TIME on_frame_end moves the scene to its
 * next phase. Objects and font text keep updating while the fade runs.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class GameScenePhaseFadeOut implements GameScenePhase, ScreenFader.EventListener
{
  private int m_state;
  private float m_timeCounter;
  
  private static final int STATE_FADE = 0;
  private static final int STATE_WAIT = 1;
  
  private static final float WAIT_TIME = 0.1f;
  
  public GameScenePhaseFadeOut()
  {
  }
  
  public void on_start(GameScene scene)
  {
    FkLog.debug("fade-out\n");
    
    scene.set_game_phase();
    
    m_timeCounter = 0.0f;
    m_state = STATE_FADE;
    
    // This object is the listener, so the fader calls on_fade_done, which starts the wait timer.
    RvsGlobal.get_instance().start_screen_fade(0.0f, 1.0f, this);
    // The BGM fade starts together with the screen fade, so sound and picture go down at once.
    SoundManagerRvs.get_instance().fade_bgm_stream(1.0f, 0.0f);
    
    scene.font_layer_clear();
  }
  
  public void on_end(GameScene scene)
  {
  }
  
  public void on_update(GameScene scene, float dt, float frame_step)
  {
    scene.object_update(dt, frame_step);
    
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
    // Until on_fade_done has run, the counter stays at zero, so this test cannot pass during the
    // fade.
    if(m_timeCounter >= WAIT_TIME)
    {
      scene.go_to_next_scene_phase();
    }
  }
  
  public  void on_fade_done()
  {
    FkLog.verbose("fade-done");
    m_state = STATE_WAIT;
  }
  
}
