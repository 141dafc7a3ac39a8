/*
 * Draws the main game's fixed on-screen sprites each frame through the static
 * MainGameSpriteDrawer: mode sprites, an undo sprite, two large sprites with labels, and two
 * two-digit piece counts. Every position and size is a logical offset from the screen centre,
 * multiplied by m_scale and the per-axis screen ratios. Those values are set only in init, so init
 * must run before rendr, or every size and offset is zero. Which sprites appear depends on the
 * vs-mode flag and on the scene's game mode and undo flag, all read fresh on each rendr call.
 * dispose, suspend and resume forward to the drawer.
 */
package com.talbera.nekoosero.maingame;

import android.content.Context;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class GameMainSprite
{
	/**
	 * Ratio of device screen width to logical width; for example, a 1080-wide screen over a
	 * 540-wide logical screen gives 2.
	 */
	private float m_scalex;
	private float m_scaley;
	/**
	 * Is 1 normally and 2 when the high-graphics flag is set; with m_scalex 2, a logical offset of
	 * 144 becomes 144 * 2 * 2 = 576 device pixels.
	 */
	private float m_scale;
	
	
	public void init(Context context)
	{
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
		if( !RvsGlobal.get_instance().get_highgraphics_flg() ) m_scale = 1.0f;
		else m_scale = 2.0f;
	}
	
	
	public void dispose()
	{
		MainGameSpriteDrawer.dispose();
	}
	
	
	/**
	 * Each draw belongs to the texture index chosen by the latest use_default_texture call, and
	 * the calls here select 0, 2, 3 and 4 in turn, so a draw must stay after the call for the
	 * texture it samples.
	 */
	public void rendr()
	{
		MainGameSpriteDrawer.use_default_texture(0);
		// The vs-mode and non-vs-mode branches draw the same GAMEMODE_PLAYER sprites. They differ
		// only in the second mode sprite, which is tied to GAMEMODE_CPU outside vs mode and to
		// GAMEMODE_2PLAYER in it, at a different y.
		if( !RvsGlobal.get_instance().get_vsmode_flg() )
		{
			if( GameMainGlobal.scene_objects().get_game_mode() == GameMainGlobal.scene_objects().GAMEMODE_PLAYER ) 
			{
				MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f - 144 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f + 276 * m_scale * m_scaley, 
						105 * m_scale * m_scalex, 
						78 * m_scale * m_scaley, 
						0.52832f, 
						0.20606f, 
						0.10254f, 
						0.07617f, 
						0xffffffff );

				// The undo sprite appears only in GAMEMODE_PLAYER and only while the scene's undo
				// flag is set.
				if( GameMainGlobal.scene_objects().get_undo_flg() )	MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f - 154 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f + 426 * m_scale * m_scaley, 
						114 * m_scale * m_scalex, 
						52 * m_scale * m_scaley, 
						0.52832f, 
						0.28223f, 
						0.11133f, 
						0.05078f, 
						0xffffffff );
			}
			else if( GameMainGlobal.scene_objects().get_game_mode() == GameMainGlobal.scene_objects().GAMEMODE_CPU ) 
			{
				// Outside vs mode, a game mode that is neither PLAYER nor CPU draws neither mode
				// sprite.
				MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f  + 38 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f - 479 * m_scale * m_scaley, 
						105 * m_scale * m_scalex, 
						78 * m_scale * m_scaley, 
						0.63086f, 
						0.20704f, 
						0.10254f, 
						0.07617f, 
						0xffffffff );
			}
			// Drawn in every game mode, at the undo sprite's y and 108 logical units to its right
			// (-46 against -154).
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 46 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f + 426 * m_scale * m_scaley, 
					114 * m_scale * m_scalex, 
					52 * m_scale * m_scaley, 
					0.63965f, 
					0.28223f, 
					0.11133f, 
					0.05078f, 
					0xffffffff );
		}
		else
		{
			if( GameMainGlobal.scene_objects().get_game_mode() == GameMainGlobal.scene_objects().GAMEMODE_PLAYER ) 
			{
				MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f - 144 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f + 276 * m_scale * m_scaley, 
						105 * m_scale * m_scalex, 
						78 * m_scale * m_scaley, 
						0.52832f, 
						0.20606f, 
						0.10254f, 
						0.07617f, 
						0xffffffff );

				if( GameMainGlobal.scene_objects().get_undo_flg() )	MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f - 154 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f + 426 * m_scale * m_scaley, 
						114 * m_scale * m_scalex, 
						52 * m_scale * m_scaley, 
						0.52832f, 
						0.28223f, 
						0.11133f, 
						0.05078f, 
						0xffffffff );
			}
			else if( GameMainGlobal.scene_objects().get_game_mode() == GameMainGlobal.scene_objects().GAMEMODE_2PLAYER ) 
			{
				// Same size as the CPU-mode sprite, but 120 logical units lower (-359 against
				// -479), with its texture origin shifted and both texture sizes negative.
				MainGameSpriteDrawer.draw( 
						GraphicsGlobal.get_screen_width() * 0.5f  + 38 * m_scale * m_scalex, 
						GraphicsGlobal.get_screen_height() * 0.5f - 359 * m_scale * m_scaley, 
						105 * m_scale * m_scalex, 
						78 * m_scale * m_scaley, 
						0.63086f, 
						0.28223f, 
						-0.10254f, 
						-0.07617f, 
						0xffffffff );
			}
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 46 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f + 426 * m_scale * m_scaley, 
					114 * m_scale * m_scalex, 
					52 * m_scale * m_scaley, 
					0.63965f, 
					0.28223f, 
					0.11133f, 
					0.05078f, 
					0xffffffff );
		}
		MainGameSpriteDrawer.use_default_texture(2);

		MainGameSpriteDrawer.draw( 
				GraphicsGlobal.get_screen_width() * 0.5f - 270 * m_scale * m_scalex, 
				GraphicsGlobal.get_screen_height() * 0.5f + 272 * m_scale * m_scaley, 
				140 * m_scale * m_scalex, 
				208 * m_scale * m_scaley, 
				0.00000f, 
				0.00000f, 
				0.13672f, 
				0.81250f, 
				0xffffffff );

		// Both branches draw the same rectangle; only the horizontal texture origin differs
		// (0.28320 outside vs mode, 0.43164 in it).
		if( !RvsGlobal.get_instance().get_vsmode_flg() )
		{
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f + 64 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f + 434 * m_scale * m_scaley, 
					152 * m_scale * m_scalex, 
					40 * m_scale * m_scaley, 
					0.28320f, 
					0.00000f, 
					0.14844f, 
					0.15625f, 
					0xffffffff );
		}
		else
		{
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f + 64 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f + 434 * m_scale * m_scaley, 
					152 * m_scale * m_scalex, 
					40 * m_scale * m_scaley, 
					0.43164f, 
					0.00000f, 
					0.14844f, 
					0.15625f, 
					0xffffffff );
		}
		
		// Both branches select texture 3 and keep the large sprite's rectangle. In vs mode the
		// vertical texture origin and size are given reversed, and the label moves 46 logical
		// units right (-206 against -252).
		if( !RvsGlobal.get_instance().get_vsmode_flg() )
		{
			MainGameSpriteDrawer.use_default_texture(3);

			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f + 130 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 480 * m_scale * m_scaley, 
					140 * m_scale * m_scalex, 
					208 * m_scale * m_scaley, 
					0.13672f, 
					0.00000f, 
					-0.13672f, 
					0.81250f, 
					0xffffffff );
	
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 252 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 474 * m_scale * m_scaley, 
					152 * m_scale * m_scalex, 
					40 * m_scale * m_scaley, 
					0.43164f, 
					0.00000f, 
					0.14844f, 
					0.15625f, 
					0xffffffff );
		}
		else
		{
			MainGameSpriteDrawer.use_default_texture(3);

			// negative uv sizes flip the sprite for the facing player in vs mode
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f + 130 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 480 * m_scale * m_scaley, 
					140 * m_scale * m_scalex, 
					208 * m_scale * m_scaley, 
					0.13672f, 
					0.81250f, 
					-0.13672f, 
					-0.81250f, 
					0xffffffff );
	
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 206 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 474 * m_scale * m_scaley, 
					152 * m_scale * m_scalex, 
					40 * m_scale * m_scaley, 
					0.58008f, 
					0.15625f, 
					-0.14844f, 
					-0.15625f, 
					0xffffffff );
		}
		
		// piece counts, drawn as tens and ones digits
		int e_piece = GameMainGlobal.scene_objects().get_piecetype_num(2);
		// Both counts are read once per frame, before texture 4 is selected for the digit glyphs.
		int p_piece = GameMainGlobal.scene_objects().get_piecetype_num(1);
		MainGameSpriteDrawer.use_default_texture(4);
		if( !RvsGlobal.get_instance().get_vsmode_flg() )
		{
			// Each count becomes two glyphs by integer division and remainder: 37 gives 37/10 = 3
			// and 37%10 = 7, which shift the texture x by 3 * 0.0332 and 7 * 0.0332. Only tens and
			// ones are drawn, so counts are expected to stay within 0..99.
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 100 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 466 * m_scale * m_scaley, 
					23 * m_scale * m_scalex, 
					24 * m_scale * m_scaley, 
					0.49219f + 0.0332f * (e_piece/10), 
					0.49414f, 
					0.0332f, 
					0.07032f, 
					0xffffffff );
			
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 77 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 466 * m_scale * m_scaley, 
					23 * m_scale * m_scalex, 
					24 * m_scale * m_scaley, 
					0.49219f + 0.0332f * (e_piece%10), 
					0.49414f, 
					0.0332f, 
					0.07032f, 
					0xffffffff );
		}
		else
		{
			// In vs mode the glyphs use negative texture sizes, and the ones digit (x -252) sits
			// 23 units left of the tens digit (x -229), the reverse of the upright layout at -100
			// and -77.
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 229 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 466 * m_scale * m_scaley, 
					23 * m_scale * m_scalex, 
					24 * m_scale * m_scaley, 
					0.52539f + 0.0332f * (e_piece/10), 
					0.56446f, 
					-0.0332f, 
					-0.07032f, 
					0xffffffff );
			
			MainGameSpriteDrawer.draw( 
					GraphicsGlobal.get_screen_width() * 0.5f - 252 * m_scale * m_scalex, 
					GraphicsGlobal.get_screen_height() * 0.5f - 466 * m_scale * m_scaley, 
					23 * m_scale * m_scalex, 
					24 * m_scale * m_scaley, 
					0.52539f + 0.0332f * (e_piece%10), 
					0.56446f, 
					-0.0332f, 
					-0.07032f, 
					0xffffffff );
		}
		
		// The p_piece digits use the upright layout in both modes: tens at +214, ones 23 units
		// right at +237.
		MainGameSpriteDrawer.draw( 
				GraphicsGlobal.get_screen_width() * 0.5f + 214 * m_scale * m_scalex, 
				GraphicsGlobal.get_screen_height() * 0.5f + 441 * m_scale * m_scaley, 
				23 * m_scale * m_scalex, 
				24 * m_scale * m_scaley, 
				0.49219f + 0.0332f * (p_piece/10), 
				0.49414f, 
				0.0332f, 
				0.07032f, 
				0xffffffff );
		
		MainGameSpriteDrawer.draw( 
				GraphicsGlobal.get_screen_width() * 0.5f + 237 * m_scale * m_scalex, 
				GraphicsGlobal.get_screen_height() * 0.5f + 441 * m_scale * m_scaley, 
				23 * m_scale * m_scalex, 
				24 * m_scale * m_scaley, 
				0.49219f + 0.0332f * (p_piece%10), 
				0.49414f, 
				0.0332f, 
				0.07032f, 
				0xffffffff );
	}
	
	public void suspend()
	{
		MainGameSpriteDrawer.suspend();
	}
	
	public void resume()
	{
		// The resources come from RvsMain's stored context, not from anything this class keeps.
		MainGameSpriteDrawer.resume( RvsMain.get_instance().get_context().getResources() );
	}
}
