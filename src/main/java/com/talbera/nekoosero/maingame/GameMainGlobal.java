/*
 * Holds the shared state of one main-game session in static fields: the scene objects, camera,
 * game sprite, AI strength and the next-clear flag. init builds these objects, picks the AI levels
 * when not in versus mode, and loads the textures into the toast sprite manager and
 * MainGameSpriteDrawer slots that the scene later draws by number. dispose releases them and nulls
 * the fields. init must run before any getter is used, and dispose only after init; after dispose
 * the object getters return null.
 */
package com.talbera.nekoosero.maingame;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;

public class GameMainGlobal
{
	
	static void init(Context _context)
	{
		
		m_mainCamera = new GameSceneCamera();
		
		m_objects = new GameSceneObjects();
		m_objects.init(_context);
		
		m_gameMainSprite = new GameMainSprite();
		m_gameMainSprite.init(_context);
		
		// Both levels stay 0 in versus mode, because set_ai_level is skipped there.
		m_aiReviewLevel = 0;
		m_aiDataLevel = 0;
		m_nextClear = false;
		if( !RvsGlobal.get_instance().get_vsmode_flg() ){
			set_ai_level();
		}
		
		// Clears any sprites left over from the previous scene before slots 0-6 are filled; the
		// scene draws these slot numbers as groups.
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 0,"reversibg",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 1,"reversitext",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		//戦闘結果
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 2,"reversibg",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		// Slot 3 is only loaded in tab mode, matching the scene, which only draws group 3 in tab
		// mode.
		if( RvsGlobal.get_instance().get_ｔabmode_flg() )RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 3,"obi",
				RvsGlobal.get_instance().get_load_graphics_directory() + "title/", _context.getAssets() );
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 4,"resultwin",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 5,"resultdraw",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( 6,"resultlose",
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", _context.getAssets() );
		
		// MainGameSpriteDrawer slots: 0 board squares, 1 pieces, 2 player cat, 3 COM cat, 4 task
		// image.
		Resources resource = _context.getResources();
		MainGameSpriteDrawer.init( resource );
		AssetManager assets = _context.getAssets();
		TextureManager texture_manager = TextureManager.get_instance();
		
		//マス目
		MainGameSpriteDrawer.set_texture( texture_manager.get_texture( "reversibg", 
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", assets ), 
				0 );
		
		//コマ
		MainGameSpriteDrawer.set_texture( texture_manager.get_texture( "reversikoma", 
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", assets ), 
				1 );
		
		//プレイヤー側
		if( RvsGlobal.get_instance().get_storymode_flg() ){
			// The texture name is "reversineko0" followed by the id, so id 3 gives
			// "reversineko03"; story mode takes the story player id instead of the normal one.
			MainGameSpriteDrawer.set_texture( texture_manager.get_texture( 
					"reversineko0" + RvsGlobal.get_instance().get_story_player_id(), 
					RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", assets ), 
					2 );
		} else {
			MainGameSpriteDrawer.set_texture( texture_manager.get_texture( 
					"reversineko0" + RvsGlobal.get_instance().get_player_id(), 
					RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", assets ), 
					2 );
		}
		
		//COM側
		MainGameSpriteDrawer.set_texture( texture_manager.get_texture( 
				"reversineko0" + RvsGlobal.get_instance().get_com_id(), 
				RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", assets ), 
				3 );
		
		//タスク
		MainGameSpriteDrawer.set_texture( texture_manager.get_texture("task",
				RvsGlobal.get_instance().get_load_graphics_directory() + "story/" , assets), 4);
	}
	
	/**
	 * Tears down in the reverse direction of init; calling it without a prior init fails on the
	 * null m_objects.
	 */
	static void dispose()
	{
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		
		m_objects.destroy();
		m_objects = null;
		m_mainCamera = null;
		
		m_gameMainSprite.dispose();
		m_gameMainSprite = null;
	}
	
	public static GameSceneObjects scene_objects()
	{
		return m_objects;
	}
	
	public static GameSceneCamera main_camera()
	{
		return m_mainCamera;
	}
	
	public static GameMainSprite game_main_sprite()
	{
		return m_gameMainSprite;
	}


	/**
	 * Maps the game level and the COM character to a pair of AI levels from the work table. It
	 * lists ids 0-9 without the player's own id and finds the COM's position in that list. That
	 * position divided by 3 gives a band 0-2, which is added to level*3. Example: level 1 with the
	 * COM fifth in the list (index 4) gives 3 + 1 = 4, so work[4] sets review 1 and data 1. The 15
	 * rows cover levels 0-4.
	 */
	private static void set_ai_level()
	{
		//[i][0] = review level
		//[i][1] = data level
		int[][] work = {
			{ 0, 0 }
			,{ 1, 0 }
			,{ 2, 0 }
			,{ 0, 1 }
			,{ 1, 1 }
			,{ 2, 1 }
			,{ 0, 2 }
			,{ 1, 2 }
			,{ 4, 2 }
			,{ 1, 3 }
			,{ 1, 4 }
			,{ 2, 3 }
			,{ 2, 4 }
			,{ 3, 3 }
			,{ 3, 4 }
		};
		int comindex = 0
		,  cnt = 0;
		// ids 0-9 without the player's own id
		int[] comid_arry = new int[9];
		// Assumes the player id is in 0-9, so exactly nine ids fill the nine-slot array.
		for( int i = 0; i < 10; i++ ){
			if( RvsGlobal.get_instance().get_storymode_flg() ){
				if( i != RvsGlobal.get_instance().get_story_player_id() ){
					comid_arry[cnt] = i;
					cnt++;
				}
			} else {
				if( i != RvsGlobal.get_instance().get_player_id() ){
					comid_arry[cnt] = i;
					cnt++;
				}
			}
		}
		
		// If the COM id is not in the list, comindex stays 0 and the first band is used.
		for( int i = 0; i < 9; i++ ){
			if( comid_arry[i] == RvsGlobal.get_instance().get_com_id() ){
				comindex = i;
				break;
			}
		} 
		
		int index = (RvsGlobal.get_instance().get_level() * 3) + (comindex / 3);
		m_aiReviewLevel = work[index][0];
		m_aiDataLevel = work[index][1];
	}
	
	public static int get_ai_review_level()
	{
		return m_aiReviewLevel;
	}
	
	public static int get_ai_data_level()
	{
		return m_aiDataLevel;
	}
	
	public static void set_next_clear_flg( boolean f )
	{
		m_nextClear = f;
	}
	
	public static boolean get_next_clear_flg()
	{
		return m_nextClear;
	}
	
	private static GameSceneObjects m_objects;
	private static GameSceneCamera m_mainCamera;
	private static GameMainSprite m_gameMainSprite;
	private static int m_aiReviewLevel;
	private static int m_aiDataLevel ;
	private static boolean m_nextClear;
	
	//ゲームで表示するコマの「画像タイプ」を定義
	public final static int PIECE_TYPE_NON   = 0;
	/**
	 * Piece image types: 0 none, 1 front, 2 back.
	 */
	public final static int PIECE_TYPE_FRONT = 1;//表
	public final static int PIECE_TYPE_BACK  = 2;//裏

}
