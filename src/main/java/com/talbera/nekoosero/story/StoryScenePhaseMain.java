/*
 * Runs the main story phase: on start it resets the scene camera pivot, hands the camera to
 * CameraManager and registers itself for pointer input, then each frame updates the camera, text,
 * objects and story sprite. Page turning is a small state machine in StoryMainGlobal mode. Mode 0
 * accepts taps. A tap that moves the page starts a fade-out and sets mode 1. When that fade ends,
 * the page index moves and a fade-in starts in mode 2, whose end returns to mode 0. Once the next
 * flag is set, the frame end advances to the next scene phase.
 */
package com.talbera.nekoosero.story;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

public class StoryScenePhaseMain extends PointerEventHandlerForGameInput implements StoryScenePhase, ScreenFader.EventListener
{
    //	内部変数宣言
    private GameSceneCamera m_camera = null;

    //	コール関数群
    public StoryScenePhaseMain()
    {
    }

    //	基本API群
    @Override
    public void on_start(StoryScene scene)
    {
        FkLog.debug("main\n");
        m_camera = scene.get_camera();

        //	カメラピボット初期化と登録
        FkVector3 vec = scene.get_camera_pivot();
        m_camera.reset_pivot(vec);
        FkVector3.free(vec);

        // The camera is registered first so that the view volume and shader constants computed
        // next come from it.
        CameraManager.get_instance().set_game_camera(m_camera);
        CameraManager.get_instance().update_view_volume();
        CameraManager.get_instance().apply_to_shader();

        // This registration is undone in on_end, so the handler only receives taps while this
        // phase is active.
        scene.register_pointer_event_handler(this);
        scene.reset_input();
        scene.font_layer_clear();
    }

    @Override
    public void on_end(StoryScene scene)
    {
        scene.unregister_pointer_event_handler(this);
    }

    @Override
    public void on_update(StoryScene scene, float dt, float frame_step)
    {
        m_camera.update(dt);
        scene.set_font_text();
        scene.object_update(dt, frame_step);

        StoryMainGlobal.story_sprite().update(dt, frame_step);
    }

    @Override
    public void on_render_3d(StoryScene scene)
    {
        scene.default_3d_render();
    }

    @Override
    public void on_render_2d(StoryScene scene)
    {
        scene.default_2d_render();
    }

    @Override
    public void on_swap_render(StoryScene scene)
    {
    }

    @Override
    public void on_frame_end(StoryScene scene)
    {
        scene.frame_end();
        // The flag is checked only after frame_end, so the phase switch always happens at a frame
        // boundary.
        if (StoryMainGlobal.get_next_flg())
        {
            scene.go_to_next_scene_phase();
        }
    }

    @Override
    public void on_fade_done()
    {
        if (StoryMainGlobal.get_mode()==1)
        {
            switch (StoryMainGlobal.get_incdec_mode())
            {
            case 1:
                StoryMainGlobal.inc_page_index();
                break;
            case 2:
                StoryMainGlobal.dec_page_index();
                break;
            }

            StoryMainGlobal.set_mode(2);
            // This fades from 1 back to 0, a fade-in, and passes this as listener so on_fade_done
            // runs again in mode 2.
            RvsGlobal.get_instance().start_screen_fade(1.0F, 0.0F, this);
        }
        // An else branch: mode 2 set just above ends only on the later callback, when the
        // fade-in ends.
        else if (StoryMainGlobal.get_mode()==2)
        {
            StoryMainGlobal.set_mode(0);
        }
    }

    //	PointerEvent
    @Override
    public boolean on_single_tap(PointerEvent event)
    {
        if (StoryMainGlobal.get_mode()==0)
        {
            int hit = StoryMainGlobal.story_sprite().check_tap(event.get_pos_x(), event.get_pos_y());
            // check_tap returns nonzero only for a page move; a tap on the forward button on the
            // last page sets the next flag instead and returns 0, so no fade starts.
            if (hit!=0)
            {
                RvsGlobal.get_instance().start_screen_fade(0.0F, 1.0F, this);
                StoryMainGlobal.set_mode(1);
            }
        }

        // Taps are reported handled in every mode, including those ignored while a fade runs.
        return true;
    }

}
