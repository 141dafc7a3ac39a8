/*
 * Static state shared by the selection scene and its phases: camera, scene sprite, cursor, and the
 * next and test flags. init creates the sprite and camera and resets the shared toast sprite
 * manager. It then loads textures into slots 0 and 1, plus slot 2 only in tab mode, and resets the
 * cursor to -1 and both flags to false. dispose clears the textures and nulls the camera and
 * sprite, so the accessors return null until init runs again.
 */
package com.talbera.nekoosero.oadselect;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class OadSelectMainGlobal
{
    private static GameSceneCamera	m_mainCamera;
    private static OadSelectSceneSprite m_oadSelectSprite;
    private static boolean m_nextFlg;
    /**
     * -1 means nothing chosen. OadSelectScenePhaseEnd acts on 0 to 3 and ignores any other value.
     */
    private static int m_cursor;
    private static boolean m_testFlg;

    static void init( Context context )
    {
        m_oadSelectSprite = new OadSelectSceneSprite();
        m_oadSelectSprite.init( context );

        m_mainCamera = new GameSceneCamera();

        // kill() runs before the slots are filled, and dispose calls it again, so the shared
        // manager is reset on both entry and exit.
        RvsGlobal.get_instance().get_toast_sprite_manager().kill();

        RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(
                0,
                "reversibg",
                RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/",
                context.getAssets() );

        RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(
                1,
                "textable",
                RvsGlobal.get_instance().get_load_graphics_directory() + "oadselect/",
                context.getAssets() );

        // Slot 2 is loaded only in tab mode; default_2d_render draws group 2 under the same flag.
        if ( RvsGlobal.get_instance().get_ｔabmode_flg() )
        {
            RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(
                    2,
                    "obi",
                    RvsGlobal.get_instance().get_load_graphics_directory() + "title/",
                    context.getAssets() );
        }

        m_cursor = -1;
        m_nextFlg = false;
        m_testFlg = false;
    }

    static void dispose()
    {
        RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
        RvsGlobal.get_instance().get_toast_sprite_manager().kill();
        m_mainCamera = null;
        // The sprite is disposed after the toast textures are cleared; calling this before init
        // would throw on the null sprite.
        m_oadSelectSprite.dispose();
        m_oadSelectSprite = null;
    }

    public static GameSceneCamera main_camera()
    {
        return m_mainCamera;
    }

    public static OadSelectSceneSprite oad_select_sprite() {
        return m_oadSelectSprite;
    }

    public static boolean get_next_flg() {
        return m_nextFlg;
    }

    public static void set_next_flg( boolean val) {
        m_nextFlg = val;
    }

    public static int get_cursor() {
        return m_cursor;
    }

    public static void set_cursor( int val ) {
        m_cursor = val;
    }

    public static boolean get_test_flg() {
        return m_testFlg;
    }

    public static void set_test_flg( boolean val) {
        m_testFlg = val;
    }

}
