/*
 * Builds and runs the title screen on top of the shared sprite manager held by RvsGlobal. init
 * must run first: it loads the background texture, adds an extra "obi" overlay only when
 * get_ｔabmode_flg is set, picks a banner index, creates the TitleSceneSprite and loads save data.
 * render then draws the background, the title sprite and the overlay, in that order. suspend,
 * resume, render and tap_event all go through m_titleSprite, which stays null until init and again
 * after destroy.
 */
package com.talbera.nekoosero.title;

import android.content.Context;

import com.talbera.fkgraphics.TextureManager;
import com.talbera.fksprite.ToastSprite;
import com.talbera.nekoosero.RvsGlobal;

class TitleScreen
{
	private static final int SPRITE_BG = 0;
	private static final int SPRITE_BG_OBI = 1;
	
	/**
	 * Static, so every TitleScreen instance shares one title sprite, and destroy on any instance
	 * clears it.
	 */
	private static TitleSceneSprite m_titleSprite;
	
	public void init( Context context ){		
		
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( SPRITE_BG
				, TextureManager.get_instance().get_texture( "titlebg", RvsGlobal.get_instance().get_load_graphics_directory() + "title/", context.getAssets() ));
		ToastSprite sp = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( SPRITE_BG );
		// The high-graphics texture region is exactly twice the normal one: 1080x1920 against
		// 540x960.
		if( RvsGlobal.get_instance().get_highgraphics_flg() == false ){
			sp.init_by_texture_coord( 0, 0, 540, 960 );
		}else{
			sp.init_by_texture_coord( 0, 0, 1080, 1920 );
		}
		
		// In tab mode the background is stretched horizontally by 1.002 and keeps its height.
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){
			sp.set_scale( 1.002f, 1.0f );
		}
		
		sp.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f
				, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
		sp.set_fade(0, 0, -1, 2.0f);
		
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture( SPRITE_BG_OBI
					, TextureManager.get_instance().get_texture( "obi", RvsGlobal.get_instance().get_load_graphics_directory() + "title/", context.getAssets() ));
			sp = RvsGlobal.get_instance().get_toast_sprite_manager().alloc( SPRITE_BG_OBI );
			if( RvsGlobal.get_instance().get_highgraphics_flg() == false ){
				sp.init_by_texture_coord( 0, 0, 600, 960 );
			}else{
				sp.init_by_texture_coord( 0, 0, 1200, 1920 );
			}
			sp.set_center_position( RvsGlobal.get_instance().get_logical_screen_w() * 0.5f
					, RvsGlobal.get_instance().get_logical_screen_h() * 0.5f);
			sp.set_fade(0, 0, -1, 2.0f);			
		}
		
		// nextInt(1000) gives 0 to 999, and the modulo reduces it to 0, 1 or 2; for example, 500
		// gives 2.
		int baner_index = RvsGlobal.get_instance().get_random().nextInt( 1000 );
		baner_index = baner_index % 3;
		RvsGlobal.get_instance().set_baner_index( baner_index );		
		
		m_titleSprite = new TitleSceneSprite();
		m_titleSprite.init( context );
		
		// The load result is stored as a flag before data_conv runs.
		boolean savedata_loaded = RvsGlobal.get_instance().load_game_data_ver();
		RvsGlobal.get_instance().set_savedata_load_flg( savedata_loaded );
		RvsGlobal.get_instance().data_conv();
	}
	
	public void destroy(){
		// Textures are cleared and the manager killed before the title sprite is disposed.
		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();
		
		m_titleSprite.dispose();
		m_titleSprite = null;
	}
	
	public void suspend(){
		m_titleSprite.suspend();
	}

	public void resume(){
		m_titleSprite.resume();
	}
	
	public void update( float elapsedSeconds, float frameStep ){
		RvsGlobal.get_instance().get_toast_sprite_manager().update( elapsedSeconds );
	}

	public void swap(){
	}
	
	public void render(){
		
		RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( SPRITE_BG );
		m_titleSprite.rendr();
		// The overlay is drawn last, so it sits above the title sprite.
		if( RvsGlobal.get_instance().get_ｔabmode_flg() ){
			RvsGlobal.get_instance().get_toast_sprite_manager().draw_group( SPRITE_BG_OBI );
		}
	}
	
	public int tap_event( float x, float y ){
		
		return m_titleSprite.check_tap( x, y );
	}	
}
