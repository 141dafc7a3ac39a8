/*
 * Final phase: it does nothing until the frame ends, then reads the global cursor to leave the
 * scene. Cursor 0 or 1 sets that turn and starts the main game, and 2 picks turn 0 or 1 at random.
 * Cursor 3 resets the cursor to -1 and changes to SCENE_COMSELECT or SCENE_CHARSELECT depending on
 * vs mode. Any other value leaves the scene in this phase, and it is read again at the next frame
 * end.
 */
package com.talbera.nekoosero.oadselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class OadSelectScenePhaseEnd implements OadSelectScenePhase, ScreenFader.EventListener
{
    public void on_start( OadSelectScene oadSelectScene )
    {
        FkLog.debug( "End\n" );
    }

    public void on_end( OadSelectScene oadSelectScene )
    {
    }

    public void on_update( OadSelectScene oadSelectScene, float dt, float frame_step )
    {
    }

    public void on_render_3d( OadSelectScene oadSelectScene )
    {
    }

    public void on_render_2d( OadSelectScene oadSelectScene )
    {
    }

    public void on_swap_render( OadSelectScene oadSelectScene )
    {
    }

    /**
     * Empty here; the scene's own on_fade_done handles fade transitions.
     */
    public void on_fade_done()
    {
    }

    public void on_frame_end( OadSelectScene oadSelectScene )
    {
        switch ( OadSelectMainGlobal.get_cursor() ) {
            case 0:
                RvsGlobal.get_instance().set_turn( 0 );
                RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
                break;
            case 1:
                RvsGlobal.get_instance().set_turn( 1 );
                RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
                break;
            case 2:
                // nextInt(2) returns 0 or 1, the same turn values set by cases 0 and 1.
                RvsGlobal.get_instance().set_turn( RvsGlobal.get_instance().get_random().nextInt( 2 ) );
                RvsMain.get_instance().change_scene( RvsMain.SCENE_MAINGAME );
                break;
            case 3:
                // Reset to "nothing chosen" before leaving, so a later frame does not act on
                // choice 3 again.
                OadSelectMainGlobal.set_cursor( -1 );
                if ( !RvsGlobal.get_instance().get_vsmode_flg() )
                {
                    RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
                }
                else
                {
                    RvsMain.get_instance().change_scene( RvsMain.SCENE_CHARSELECT );
                }

                break;
        }
    }
}
