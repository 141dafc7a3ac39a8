/*
 * Holds the gallery select scene's state in static fields so the scene, its phases and the tap
 * handling share it without passing references. init builds the sprite set and camera, loads the
 * toast textures and clears the flags, and dispose releases them. The phases read the next flag,
 * tap button index and story cursor to decide when to leave the main phase and which scene to
 * change to at the end.
 */
package com.talbera.nekoosero.gallary;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

/**
 * ギャラリー選択シーンの共有状態
 */
public class GallarySelectMainGlobal {
	/**
	 * Set by init and nulled by dispose, so main_camera and gallary_select_sprite return null
	 * before init and after dispose.
	 */
	private static GallarySelectSceneSprite m_gallarySelectSprite;
	private static GameSceneCamera m_mainCamera;
	private static boolean m_nextFlg;
	private static int m_tapButtonIndex;
	/**
	 * -1 means no story was chosen; any other value makes the End phase store it and change to
	 * SCENE_GALLARYVIEW.
	 */
	private static int m_storyCursor;

	static void init(Context context){

		m_gallarySelectSprite = new GallarySelectSceneSprite();
		m_gallarySelectSprite.init(context);

		//メインカメラ作成
		m_mainCamera = new GameSceneCamera();

		//トーストをクリア
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		//下地
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(0,
				"texbg_green",
				RvsGlobal.get_instance().get_load_graphics_directory() + "title/",
				context.getAssets());

		//背景
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(1,
				"charaselectbg",
				RvsGlobal.get_instance().get_load_graphics_directory() + "charselect/",
				context.getAssets() );

		//タブモード
		if(RvsGlobal.get_instance().get_ｔabmode_flg()) {
			// Indices 0, 1 and 2 match the fade-in phase's alloc calls and draw_group in
			// render_phase_0. Slot 2 is only loaded in tab mode, and those two uses check the same
			// flag.
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(2,
					"obi",
					RvsGlobal.get_instance().get_load_graphics_directory() + "title/",
					context.getAssets() );

		}

		// A tap button index of -1 matches neither check in the End phase's on_frame_end.
		m_nextFlg = false;
		m_tapButtonIndex = -1;
		m_storyCursor = -1;
	}
	
	static void dispose(){
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		
		m_mainCamera = null;
		
		m_gallarySelectSprite.dispose();
		m_gallarySelectSprite = null;
		
		// m_nextFlg and m_storyCursor are left as they are here, and init clears them on the next
		// start.
		m_tapButtonIndex = -1;
	}

	public static GameSceneCamera main_camera(){ return m_mainCamera; }

	public static GallarySelectSceneSprite gallary_select_sprite() {
		return m_gallarySelectSprite;
	}

	//各シーンごとの状態管理
	public static boolean get_next_flg(){ return m_nextFlg; }
	public static void set_next_flg(boolean flg){ m_nextFlg = flg; }

	public static int get_tap_button_index(){ return m_tapButtonIndex; }
	public static void set_tap_button_index( int index ) { m_tapButtonIndex = index; }

	public static int get_tap_story_cursor(){ return m_storyCursor; }
	public static void set_tap_story_cursor( int index ) { m_storyCursor = index;}
}
