/*
 * Runs the interactive phase of the gallery view scene. On start it points the scene camera at the
 * scene's pivot, makes it the game camera and registers itself for pointer input; each frame it
 * updates the camera, the font text, the scene objects and the shared button sprite. Paging uses a
 * three-value mode in GallaryViewMainGlobal. A tap on a paging button while idle (0) fades out and
 * sets mode 1; on_fade_done then changes the page and fades back in with mode 2, and finally
 * returns to 0. When a tap sets the next flag instead, on_frame_end moves the scene to its next
 * phase.
 */
package com.talbera.nekoosero.gallaryview;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.maingame.GameSceneCamera;
import com.talbera.nekoosero.maingame.PointerEventHandlerForGameInput;

public class GallaryViewScenePhaseMain
    extends PointerEventHandlerForGameInput
    implements GallaryViewScenePhase,ScreenFader.EventListener{

    private GameSceneCamera m_camera;


    public GallaryViewScenePhaseMain(){

    }


    @Override
    public void on_start(GallaryViewScene scene){

        FkLog.debug("main\n");

        m_camera = scene.get_camera();

        FkVector3 vec = scene.get_camera_pivot();
        // The pivot vector is handed to FkVector3.free right after reset_pivot uses it and is not
        // kept in a field, so it must not be read after this point.
        m_camera.reset_pivot(vec);
        FkVector3.free(vec);

        // Order matters: the view volume is updated only after this camera is set, and the result
        // is applied to the shader last.
        CameraManager.get_instance().set_game_camera(m_camera);
        CameraManager.get_instance().update_view_volume();
        CameraManager.get_instance().apply_to_shader();

        // Registering is what makes on_single_tap receive taps; on_end unregisters the same
        // handler.
        scene.register_pointer_event_handler(this);
        scene.reset_input();

        scene.font_layer_clear();
    }

    @Override
    public void on_end(GallaryViewScene scene){

        scene.unregister_pointer_event_handler(this);
    }

    @Override
    public void on_update(GallaryViewScene scene,float dt,float frame_step){

        m_camera.update(dt);

        scene.set_font_text();
        scene.object_update(dt,frame_step);

        GallaryViewMainGlobal.gallary_view_sprite().update(dt,frame_step);

    }

    @Override
    public void on_render_3d(GallaryViewScene scene){

        scene.default_3d_render();
    }

    @Override
    public void on_render_2d(GallaryViewScene scene){

        scene.default_2d_render();
    }

    @Override
    public void on_swap_render(GallaryViewScene scene){
    }

    @Override
    public void on_frame_end(GallaryViewScene scene){

        scene.frame_end();
        // check_tap sets this flag when a tap leaves the current page flow; it is checked after
        // frame_end so the current frame is completed first.
        if( GallaryViewMainGlobal.get_next_flg() == true ){
            scene.go_to_next_scene_phase();
            return;
        }
    }




    /*
     * Mode 1: faded out, change the page and fade back in (mode 2).
     * Mode 2: back to the idle mode 0.
     */
    @Override
    public void on_fade_done(){

        if( GallaryViewMainGlobal.get_mode() == 1 ){

            // incdec mode 1 comes from the right button and 2 from the left; any other value
            // changes no page but still fades in.
            switch( GallaryViewMainGlobal.get_incdec_mode() ){
            case 1:
                GallaryViewMainGlobal.inc_page_index();
                break;

            case 2:
                GallaryViewMainGlobal.dec_page_index();
                break;               
            }

            GallaryViewMainGlobal.set_mode(2);
            // This object is again the listener, so on_fade_done runs once more when the fade-in
            // ends, now seeing mode 2.
            RvsGlobal.get_instance().start_screen_fade(1.0f,0.0f,this);
        }        
        // Mode 2 set above stays until the fade-in ends, so taps wait for the page to show.
        else if( GallaryViewMainGlobal.get_mode() == 2 ){
            GallaryViewMainGlobal.set_mode(0);
        }
    }
    
    
    
    

    @Override
    public boolean on_single_tap(PointerEvent event){

        // Taps are ignored while a fade runs (modes 1 and 2), so a second tap cannot start another
        // page change mid-fade.
        if( GallaryViewMainGlobal.get_mode() == 0 ){
            int hit = GallaryViewMainGlobal.gallary_view_sprite().check_tap(event.get_pos_x(),event.get_pos_y());

            if( hit != 0 ){
                // Fades the screen out; when it ends, on_fade_done sees mode 1 and turns the page.
                RvsGlobal.get_instance().start_screen_fade(0.0f,1.0f,this);
                
                GallaryViewMainGlobal.set_mode(1);
            }
        }

        // Returns true for every tap, including ones that hit nothing or arrive during a fade.
        return true;
    }
}
