/*
 * Holds the gallery view's shared static state: the page-index sprite, the camera, and the page,
 * cursor and flag values that the scene and its phases read and change between frames. init must
 * run before any accessor is used, because it creates the sprite and camera and registers the
 * story and band textures with the shared toast sprite manager; dispose releases them again.
 */
package com.talbera.nekoosero.gallaryview;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class GallaryViewMainGlobal{

	// ギャラリー画像描画
	private static GallaryViewSceneSprite m_gallaryViewSprite;

	// メインカメラ
	private static GameSceneCamera m_mainCamera;
	

	/**
	 * Zero-based page shown when a story has several images; default_2d_render draws the sprite
	 * group with this number, and the inc/dec methods do no bounds check.
	 */
	private static int m_pageIndex;
	/**
	 * -1 means no choice yet; the End phase acts only on 0, 1 or 2, so -1 leaves the scene where
	 * it is.
	 */
	private static int m_cursor;
	
	private static boolean m_nextFlg;
	
	private static int m_mode;
	private static int m_incdecMode;
	

	// 初期化
	static void init( Context context ){

		//--------------------------------------
		// 初期化
		
		{
			// ギャラリー画像描画
			m_gallaryViewSprite = new GallaryViewSceneSprite();
			m_gallaryViewSprite.init( context );

			// カメラ
			m_mainCamera = new GameSceneCamera();
		}
		
		// 画像登録
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		// ストーリー画像
		if ( RvsGlobal.get_instance().get_gallary_continued_display_cnt() == 1) {
			// A single image is named by the two-digit story index alone, e.g. index 7 gives
			// story07 in slot 0.
			String str_number = String.format("%02d", RvsGlobal.get_instance().get_gallary_story_index() );
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(0,"story"+str_number, RvsGlobal.get_instance().get_load_graphics_directory()+"story/", context.getAssets() );
			
		}else{
			for(int i = 0; i < 	RvsGlobal.get_instance().get_gallary_continued_display_cnt(); i++){
				// Several images add a one-based page suffix: index 7 with a count of 3 gives
				// story07_01 to story07_03 in slots 0 to 2.
				String str_number = String.format("%02d_%02d", RvsGlobal.get_instance().get_gallary_story_index(), i+1);
				RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(i,"story"+str_number, RvsGlobal.get_instance().get_load_graphics_directory()+"story/", context.getAssets() );
			}
		}

		// 帯
		if(RvsGlobal.get_instance().get_ｔabmode_flg()){
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(3,"obi", RvsGlobal.get_instance().get_load_graphics_directory()+"title/", context.getAssets() );
		}

		//-----------------------------------------------
		// カーソル初期化
		m_pageIndex = 0;
		m_cursor = -1;
		m_nextFlg = false;
		
		m_mode = 0;
		m_incdecMode = 0;
	}

	// 解放
	static void dispose(){

		// 画像クリア
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		m_mainCamera = null;
		m_gallaryViewSprite.dispose();
		m_gallaryViewSprite = null;

		//-----------------------------------------------
		// カーソル初期化
		m_nextFlg = false;
		
		m_mode = 0;
		m_incdecMode = 0;

	}
	
	// メインカメラ
	static public GameSceneCamera main_camera(){
		return m_mainCamera;
	}

	// ギャラリー描画用
	static public GallaryViewSceneSprite gallary_view_sprite(){
		return m_gallaryViewSprite;
	}

	//-----------------------------------------------
	
	static public boolean get_next_flg(){
		return m_nextFlg;
	}
	
	static public void set_next_flg(boolean flg){
		m_nextFlg = flg;
	}
	
	static public int get_page_index(){
		return m_pageIndex;
	}
	
	static public void inc_page_index(){
		m_pageIndex++;
	}
	
	static public void dec_page_index(){
		m_pageIndex--;
	}
	
	static public int get_cursor(){
		return m_cursor;
	}
	
	static public void set_cursor(int index){
		m_cursor = index;
	}
	
	static public int get_mode(){
		return m_mode;
	}
	
	static public void set_mode(int mode){
		m_mode = mode;
	}
	
	static public int get_incdec_mode(){
		return m_incdecMode;
	}
	
	static public void set_incdec_mode(int mode){
		m_incdecMode = mode;
	}

}
