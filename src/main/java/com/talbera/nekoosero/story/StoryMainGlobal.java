/*
 * Holds the story scene's shared static state: the camera, the story sprite, a next flag, the page
 * index and two mode values. init loads the page textures into numbered slots of the shared toast
 * sprite manager and resets the state, and dispose clears those textures and releases the sprite.
 * StoryMainScene calls init at the start of start_scene and dispose in end_scene, so main_camera
 * and story_sprite return null outside that window.
 */
package com.talbera.nekoosero.story;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class StoryMainGlobal
{
	/**
	 * staticな初期化処理を行う。シーン開始時に呼び出される。
	 */
	static void		init( final Context applicationContext )
	{
		m_storySprite = new StorySceneSprite();
		m_storySprite.init( applicationContext );

		m_mainCamera = new GameSceneCamera();
		// kill runs on the shared toast sprite manager before any texture is set for this scene;
		// dispose calls it again when the scene ends.
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		if( RvsGlobal.get_instance().get_max_story() == false )
		{
			// With one page, a single texture named "story" plus the two-digit story index goes in
			// slot 0, so index 3 gives "story03". With more pages, slot i gets page i+1, so a
			// count of 2 loads "story03_01" into slot 0 and "story03_02" into slot 1. These slot
			// numbers are the draw groups that default_2d_render picks by page index.
			if( RvsGlobal.get_instance().get_story_continued_display_cnt() == 1 )
			{
				String name_index  = String.format("%02d",RvsGlobal.get_instance().get_storymode_index() );
				RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 0,"story" +  name_index , RvsGlobal.get_instance().get_load_graphics_directory() + "story/", applicationContext.getAssets() );
			}
			else
			{
				for( int i = 0; i < RvsGlobal.get_instance().get_story_continued_display_cnt(); i ++ )
				{
					String name_index  = String.format("%02d_%02d",RvsGlobal.get_instance().get_storymode_index(),i+1 );
					RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( i,"story" +  name_index , RvsGlobal.get_instance().get_load_graphics_directory() + "story/", applicationContext.getAssets() );
				}
			}
		}
		else
		{
			// When get_max_story is true, the page logic is skipped and only "storycs" is loaded,
			// into slot 0.
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 0,"storycs" , RvsGlobal.get_instance().get_load_graphics_directory() + "story/", applicationContext.getAssets() );
		}

		if( RvsGlobal.get_instance().get_ｔabmode_flg() )
		{
			// Slot 3 holds the band texture from the title/ directory; default_2d_render draws
			// group 3 last in tab mode.
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 3,"obi" , RvsGlobal.get_instance().get_load_graphics_directory() + "title/", applicationContext.getAssets() );
		}

		//オブジェクト初期化
		m_nextFlg  = false;
		// The page index starts at 0, so the first frame draws group 0; dispose leaves it as is
		// and the next init sets it back to 0.
		m_pageIndex = 0;
		m_mode = 0;
		m_incdecMode = 0;
		RvsGlobal.get_instance().set_story_enemy();
	}

	/**
	 * staticな終了処理を行う。<br>
	 * シーン終了時に呼び出される。
	 */
	static void		dispose()
	{
		//テクスチャ破棄
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();

		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		m_mainCamera = null;
		// The sprite is disposed before its reference is dropped, so a second dispose without an
		// init in between would throw a NullPointerException here.
		m_storySprite.dispose();
		m_storySprite = null;

		m_nextFlg = false;

		m_mode = 0;
		m_incdecMode = 0;
	}

	//メインカメラ
	private static GameSceneCamera m_mainCamera;
	public static GameSceneCamera main_camera(){ return m_mainCamera; }

	private static StorySceneSprite m_storySprite;
	public static StorySceneSprite story_sprite(){ return m_storySprite; }
	
	private static boolean m_nextFlg;
	public static boolean get_next_flg(){ return m_nextFlg; }
	public static void set_next_flg( boolean flg ){ m_nextFlg = flg; }

	private static int m_pageIndex;
	public static   int  get_page_index(){ return m_pageIndex; }
	/**
	 * Neither method checks bounds. The index feeds draw_group directly, so callers must keep it
	 * within the slots that init loaded.
	 */
	public static   void inc_page_index(){ m_pageIndex++; }
	public static   void dec_page_index(){ m_pageIndex--; }

	private static int m_mode;
	public static int  get_mode() { return m_mode; }
	public static void set_mode( int mode ){ m_mode = mode; }

	private static int m_incdecMode;
	public static int  get_incdec_mode() { return m_incdecMode; }
	public static void set_incdec_mode( int incdec_mode ){ m_incdecMode = incdec_mode; }
}
