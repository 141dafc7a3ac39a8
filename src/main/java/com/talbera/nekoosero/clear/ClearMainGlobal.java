/*
 * Keeps the clear scene's shared state in static fields: the ClearSceneSprite, the main camera and
 * a next flag. init builds them and loads the toast-sprite textures. dispose releases them, so the
 * accessors return null before init and after dispose.
 */
package com.talbera.nekoosero.clear;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class ClearMainGlobal {
	
	private static boolean m_nextFlg;

	static void init( final Context inContext )
	{
		m_clearSprite = new ClearSceneSprite();
		m_clearSprite.init(inContext);

		
		//カメラ．
		m_mainCamera = new GameSceneCamera();

		
		// テクスチャの設定
		// int ID : テクスチャID
		// Stirng path : テクスチャのファイルパス
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		// The toast sprite manager is killed before textures 0 to 3 are set, so sprites from a
		// previous scene are dropped first. Slot 2 is loaded only in tab mode. The fade-in phase
		// allocates its sprites from these same slot numbers.
		RvsGlobal.get_instance().get_toast_sprite_manager()
								.set_texture(0,"reversibg",RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", inContext.getAssets());
		RvsGlobal.get_instance().get_toast_sprite_manager()
								.set_texture(1,"resultclear",RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", inContext.getAssets());
		if(RvsGlobal.get_instance().get_ｔabmode_flg() == true)
		{
			RvsGlobal.get_instance().get_toast_sprite_manager()
			.set_texture(2,"obi",RvsGlobal.get_instance().get_load_graphics_directory() + "title/", inContext.getAssets());
		}
		RvsGlobal.get_instance().get_toast_sprite_manager()
		.set_texture(3,"reversibg",RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", inContext.getAssets());
		
		
		
		m_nextFlg = false;
	
	}

	static void dispose()
	{
		

		// Textures are cleared before the manager is killed, and the sprite is disposed before its
		// field is nulled. After this, clear_sprite() returns null until init runs again.
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

	 
		m_mainCamera = null;

		m_clearSprite.dispose();
		m_clearSprite = null;
     
	}
	
	public static GameSceneCamera main_camera(){
		return m_mainCamera;
	}
	
    static private GameSceneCamera m_mainCamera;
    
    static private ClearSceneSprite m_clearSprite;

	public static ClearSceneSprite clear_sprite(){
		return m_clearSprite;
	}
    
    public static boolean get_next_flg(){
    	return m_nextFlg;
    }
    
    public static void set_next_flg(boolean flg){
    	m_nextFlg = flg;
    }
    

}
