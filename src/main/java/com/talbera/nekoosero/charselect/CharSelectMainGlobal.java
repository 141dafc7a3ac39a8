/*
 * Static state shared by the character-select scene and its phases: the sprite set, a camera, a
 * next flag, the tapped button index and a VS cursor. init loads the sprites and toast background
 * textures, and dispose releases them, so the getters are only meaningful between those two calls.
 */
package com.talbera.nekoosero.charselect;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class CharSelectMainGlobal {
	
	private static GameSceneCamera m_mainCamera;
	private static CharSelectSceneSprite m_CharSelectSprite;
	private static boolean m_nextFlg;
	private static int m_tapButtonIndex;
	private static int m_cursor;

	
	static void init(Context context){
		m_CharSelectSprite = new CharSelectSceneSprite();
		m_CharSelectSprite.init( context );

		//	カメラ
		m_mainCamera = new GameSceneCamera();

		// Existing toasts are killed before texture slots 0, 1 and, in tab mode only, 2 are
		// loaded; these are the same indices render_phase_0 passes to draw_group.
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(0, "texbg_green", RvsGlobal.get_instance().get_load_graphics_directory()+"title/", context.getAssets());
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(1, "charaselectbg", RvsGlobal.get_instance().get_load_graphics_directory()+"charselect/", context.getAssets());
		if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ){ RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(2, "obi", RvsGlobal.get_instance().get_load_graphics_directory()+"title/", context.getAssets()); }
		
		m_nextFlg = false;
		// -1 means no button tapped and no VS cursor chosen yet; CharSelectScenePhaseEnd compares
		// both values with 0.
		set_tap_button_index( -1 );
		set_vs_tap_cursor( -1 );
	}
	static void dispose(){
		
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		
		m_mainCamera = null;

		m_CharSelectSprite.dispose();
		m_CharSelectSprite = null;

		// Only the button index is reset here; m_cursor and m_nextFlg keep their values until the
		// next init.
		m_tapButtonIndex = -1;
	}
	
	
	static public GameSceneCamera main_camera(){
		return m_mainCamera;
	}
	static public CharSelectSceneSprite char_select_sprite(){
		return m_CharSelectSprite;
	}
	static public boolean get_next_flg(){
		return m_nextFlg;
	}
	static public void set_next_flg( boolean flg ){
		m_nextFlg = flg;
	}
	static public int get_tap_button_index(){
		return m_tapButtonIndex;
	}
	static public void set_tap_button_index( int index ){
		m_tapButtonIndex = index;
	}
	static public int get_vs_tap_cursor(){
		return m_cursor;
	}
	static public void set_vs_tap_cursor( int index ){
		m_cursor = index;
	}
}
