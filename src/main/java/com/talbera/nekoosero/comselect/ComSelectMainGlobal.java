/*
 * Holds the static state shared by the opponent-select scene and its phases: the scene sprite, a
 * camera, a next flag and the select mode. init loads textures into toast sprite slots 0 to 4. The
 * fade-in phase fills those slots with sprites, and the scene draws them by the same group
 * numbers. dispose releases them again. init has to run before any accessor is used, since the
 * sprite and camera are only created there.
 */
package com.talbera.nekoosero.comselect;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ComSelectMainGlobal {
	
	//--------------------------------------------------------------------------------------
	// public : members
	//--------------------------------------------------------------------------------------
	static void init( Context context ) {
		
		m_comSelectSprite = new ComSelectSceneSprite();
		m_comSelectSprite.init( context );

		m_mainCamera = new GameSceneCamera();

		// Sprites are killed before the textures are set, so nothing allocated earlier in the
		// toast manager survives into this screen.
		final RvsGlobal inst = RvsGlobal.get_instance();

		//清掃してから
		inst.get_toast_sprite_manager().kill();

		// タイトルBG
		inst.get_toast_sprite_manager().set_texture( 0, "texbg_green", inst.get_load_graphics_directory() + "title/" , context.getAssets() );

		// 対戦相手選択背景
		inst.get_toast_sprite_manager().set_texture( 1, "opponentselectbg", inst.get_load_graphics_directory() + "comselect/" , context.getAssets() );

		// テーブル
		inst.get_toast_sprite_manager().set_texture( 2, "opponentselecttable", inst.get_load_graphics_directory() + "comselect/" , context.getAssets() );

		// Slot 3 is loaded only in tab mode, and the fade-in phase and render_phase_0 use group 3
		// under the same check.
		if ( RvsGlobal.get_instance().get_ｔabmode_flg() == true ) {
			// 帯
			inst.get_toast_sprite_manager().set_texture( 3,	"obi",		inst.get_load_graphics_directory() + "title/" , context.getAssets() );
		}

		// タスク
		inst.get_toast_sprite_manager().set_texture( 4,	"task",			inst.get_load_graphics_directory() + "story/" , context.getAssets() );

		m_nextFlg = false;
		m_select_mode = 0;

		// Story mode without max story starts at mode 5, which the scene draws with group 4.
		// Otherwise the mode starts at 0.
		if ( RvsGlobal.get_instance().get_storymode_flg() == true && RvsGlobal.get_instance().get_max_story() == false ) {
			m_select_mode = 5;
		}
	}
	static void dispose() {
		
		final RvsGlobal inst = RvsGlobal.get_instance();
		// Textures are cleared before sprites are killed. Afterwards both accessors return null
		// until init runs again.
		inst.get_toast_sprite_manager().clear_all_textures();
		inst.get_toast_sprite_manager().kill();
		
		m_mainCamera = null;
		m_comSelectSprite.dispose();
		m_comSelectSprite = null;
	}

	public static GameSceneCamera main_camera() {
		return m_mainCamera;
	}
	public static ComSelectSceneSprite com_select_sprite() {
		return m_comSelectSprite;
	}
	
	// NEXT SEQUENCE
	public static boolean get_next_flg() {
		return m_nextFlg;
	}
	public static void set_next_flg( boolean flg ) {
		m_nextFlg = flg;
	}

	public static int get_select_mode() {
		return m_select_mode;
	}
	public static void set_select_mode( int mode ) {
		m_select_mode = mode;
	}
	
	
	//--------------------------------------------------------------------------------------
	// private : members
	//--------------------------------------------------------------------------------------
	private static ComSelectSceneSprite m_comSelectSprite;
	private static GameSceneCamera m_mainCamera;
	private static boolean m_nextFlg;
	private static int m_select_mode;

}
