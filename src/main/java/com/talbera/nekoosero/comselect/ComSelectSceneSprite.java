/*
 * Draws a computer-opponent selection screen through the static ComSelectSceneSpriteDrawer, and
 * maps screen taps back onto the same rectangles. init must run before any other call. It builds
 * the table of opponent ids, computes scale factors and the unlock level, and binds two textures
 * to drawer slots 0 and 1. Three render methods draw the level grid, the confirmation screen and
 * the story task screen. check_tap reads the select mode in ComSelectMainGlobal, writes the chosen
 * opponent and level into RvsGlobal, and sets m_buttonIndex, which the render methods read to tint
 * a pressed button magenta. Every rectangle is placed from the screen centre: a logical offset
 * times m_scale times the axis scale.
 */
package com.talbera.nekoosero.comselect;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class ComSelectSceneSprite {

	
	/**
	 * Pressed-button marker shared between check_tap and the render methods. init sets it to -1,
	 * so nothing is highlighted. In the grid screen, 1 to 3 are the bottom buttons from left to
	 * right. On the confirmation screen, 0 is the confirm button. Only init resets it.
	 */
	private int m_buttonIndex;
	
	/**
	 * Ratio of physical to logical screen width. For instance, a 1080-wide screen against a
	 * logical width of 540 gives 2.
	 */
	private float m_scalex;
	private float m_scaley;
	/**
	 * Extra layout factor: 1 for normal graphics and 2 for high graphics. It multiplies every
	 * offset and size together with the axis scale.
	 */
	private float m_scale;
	
	/**
	 * Maps a grid row index to a character id, with the player's own character left out. For
	 * example, with player id 2 the rows hold 0, 1, 3, 4 and so on. Filling it needs
	 * MAX_CLEARDATA_LINE_COM to be at least MAX_MYCHAR minus one, and needs the excluded id to lie
	 * in 0..MAX_MYCHAR-1.
	 */
	private int m_comid_arry[];
	
	/**
	 * Count of playable level columns. Columns below it show clear marks and accept taps; the rest
	 * show a lock.
	 */
	private int m_unlockLevel;
	
	public void init(Context p_context)
	{
		m_buttonIndex = -1;
		
		m_comid_arry = new int[RvsGlobal.MAX_CLEARDATA_LINE_COM];
		// Counts the slots written so far, so the rows stay packed after the skipped id.
		int index = 0;
		for( int i=0; i<RvsGlobal.MAX_MYCHAR; i++ )
		{
			// Story mode excludes the story player id; other modes exclude the normal player id.
			if( RvsGlobal.get_instance().get_storymode_flg() )
			{
				if( i != RvsGlobal.get_instance().get_story_player_id() )
				{
					m_comid_arry[index] = i;
					index++;
				}
			}
			else
			{
				if( i != RvsGlobal.get_instance().get_player_id() )
				{
					m_comid_arry[index] = i;
					index++;
				}
			}
		}
		
		
		// Both axes are scaled separately, so on screens with a different aspect ratio the layout
		// stretches rather than letterboxing.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
		
		if( RvsGlobal.get_instance().get_highgraphics_flg() == false )
		{
			m_scale = 1.0f;
		}
		else
		{
			m_scale = 2.0f;
		}
		
		//comselectモードごとに対応
		if(RvsGlobal.get_instance().get_storymode_flg() )
		{
			// Each branch refreshes the unlock level for its own mode before reading it, so the
			// grid matches the current save data.
			RvsGlobal.get_instance().update_story_unlock_level();
			m_unlockLevel = RvsGlobal.get_instance().get_unlock_level();
		}
		else
		{
			RvsGlobal.get_instance().update_unlock_level();
			m_unlockLevel = RvsGlobal.get_instance().get_unlock_level();
		}
		
		
		Resources resources = p_context.getResources();
		
		// The drawer must be initialised before textures are bound to its slots.
		ComSelectSceneSpriteDrawer.init(resources);
		
		AssetManager assets = p_context.getAssets();
		
		// Slot 0 is the selection atlas that holds icons, name plates, marks and buttons.
		ComSelectSceneSpriteDrawer.set_texture(
				TextureManager.get_instance().get_texture("opponentselect", RvsGlobal.get_instance().get_load_graphics_directory() + "comselect/", assets), 0 );
		
		// Slot 1 is the task atlas, used only by rendr_story_sprite and its off button.
		ComSelectSceneSpriteDrawer.set_texture(
				TextureManager.get_instance().get_texture("task", RvsGlobal.get_instance().get_load_graphics_directory() + "story/", assets), 1 );

	}
	
	/**
	 * Releases the drawer's resources. Calling a render method afterwards would need init again.
	 */
	public void dispose()
	{
		ComSelectSceneSpriteDrawer.dispose();
	}
	
	/**
	 * Draws the grid screen: player icon, name plates, the level-by-opponent cells and the bottom
	 * buttons.
	 */
	public void rendr_clear_sprite()
	{
		ComSelectSceneSpriteDrawer.use_default_texture(0);
		
		//アイコン
		if(RvsGlobal.get_instance().get_storymode_flg() )
		{
			
			// The icon atlas has five icons per row, so u steps 0.08984 by id%5 and v steps
			// 0.10742 by id/5. For example, id 7 gives column 2, row 1, u 0.17968 and v 0.10742.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 263*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 396*m_scale*m_scaley, 
					92*m_scale*m_scalex, 
					110*m_scale*m_scaley, 
					0 + 0.08984f*(RvsGlobal.get_instance().get_story_player_id()%5), 
					0 + 0.10742f*(RvsGlobal.get_instance().get_story_player_id()/5), 
					0.08984f, 
					0.10742f,
					Color.WHITE );
		}
		else
		{
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 263*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 396*m_scale*m_scaley, 
					92*m_scale*m_scalex, 
					110*m_scale*m_scaley, 
					0 + 0.08984f*(RvsGlobal.get_instance().get_player_id()%5), 
					0 + 0.10742f*(RvsGlobal.get_instance().get_player_id()/5), 
					0.08984f, 
					0.10742f,
					Color.WHITE );
		}

		
		//vsテクスト
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f - 169*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f - 368*m_scale*m_scaley, 
				104*m_scale*m_scalex, 
				82*m_scale*m_scaley, 
				0.0f, 
				0.85938f, 
				0.10156f, 
				0.08008f,
				Color.WHITE );
		
		// One name plate per row. v = 0.21484 + 0.06445*id selects that opponent's strip. Rows are
		// 76 logical units apart and plates are 66 tall, which leaves a 10-unit gap.
		for( int i=0; i<RvsGlobal.MAX_CLEARDATA_LINE_COM; i++ )
		{
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 263*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 279*m_scale*m_scaley + 76*m_scale*i*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*m_comid_arry[i], 
					0.19727f, 
					0.06445f,
					Color.WHITE );
		}

		// Column i is the level and row j is the opponent row. Cells start at x -57 + 65i and are
		// 60 wide. For example, with both scales at 1, cell i=2, j=1 has its corner at centre+73,
		// centre-203.
		for( int i=0; i<RvsGlobal.MAX_CLEARDATA_LINE_LV; i++ )
		{
			for( int j=0; j<RvsGlobal.MAX_CLEARDATA_LINE_COM; j++ )
			{
				// An unlocked cell shows a mark only when its clear value is 1; otherwise it is
				// left blank. A locked cell uses v 0.92383, which is the strip just below the
				// clear mark at 0.85938 + 0.06445.
				if( i < m_unlockLevel )
				{
					//通常ストーリーモード 
					if( RvsGlobal.get_instance().get_storymode_flg() )
					{
						// Clear data is indexed by level and row index j, not by the character id
						// in m_comid_arry.
						if(  RvsGlobal.get_instance().get_story_claer_data( i, j ) == 1 )
						{
							//クリアー済み
							ComSelectSceneSpriteDrawer.draw(
									GraphicsGlobal.get_screen_width()*0.5f - 57*m_scale*m_scalex + 65*m_scale*i*m_scalex, 
									GraphicsGlobal.get_screen_height()*0.5f - 279*m_scale*m_scaley + 76*m_scale*j*m_scaley, 
									60*m_scale*m_scalex, 
									66*m_scale*m_scaley, 
									0.10156f, 
									0.85938f, 
									0.05859f, 
									0.06445f,
									Color.WHITE );
						}
					}
					//ストーリーモード以外
					else
					{
						// The same cell drawing as the story branch, but read from the non-story
						// clear table.
						if( RvsGlobal.get_instance().get_claer_data( i, j ) == 1 )
						{
							//クリアー済み
							ComSelectSceneSpriteDrawer.draw(
									GraphicsGlobal.get_screen_width()*0.5f - 57*m_scale*m_scalex + 65*m_scale*i*m_scalex, 
									GraphicsGlobal.get_screen_height()*0.5f - 279*m_scale*m_scaley + 76*m_scale*j*m_scaley, 
									60*m_scale*m_scalex, 
									66*m_scale*m_scaley, 
									0.10156f, 
									0.85938f, 
									0.05859f, 
									0.06445f,
									Color.WHITE );
						}
					}
				}
				else
				{
					//ロック 
					ComSelectSceneSpriteDrawer.draw(
							GraphicsGlobal.get_screen_width()*0.5f - 57*m_scale*m_scalex + 65*m_scale*i*m_scalex, 
							GraphicsGlobal.get_screen_height()*0.5f - 279*m_scale*m_scaley + 76*m_scale*j*m_scaley, 
							60*m_scale*m_scalex, 
							66*m_scale*m_scaley, 
							0.10156f, 
							0.92383f, 
							0.05859f, 
							0.06445f,
							Color.WHITE );
				}
			
			}
		}
		
		
		//ボタン
		int color_0 = Color.WHITE; 
		// At most one button turns magenta because m_buttonIndex holds a single value. The
		// non-story layout has no third button, so index 3 leaves both of its buttons white.
		int color_1 = Color.WHITE;
		int color_2 = Color.WHITE;
		
		if( m_buttonIndex == 1 )
		{
			color_0 = Color.MAGENTA;
		}
		if( m_buttonIndex == 2 )
		{
			color_1 = Color.MAGENTA;
		}
		if( m_buttonIndex == 3 )
		{
			color_2 = Color.MAGENTA;
		}
		
		// Story mode draws three buttons and the other mode draws two wider ones. The rectangles
		// must match the hit boxes in check_tap.
		if( RvsGlobal.get_instance().get_storymode_flg() )
		{
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 260*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 421*m_scale*m_scaley, 
					160*m_scale*m_scalex, 
					58*m_scale*m_scaley, 
					0.35352f, 
					0.38476f, 
					0.15625f, 
					0.05664f,
					color_0 );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 95*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 421*m_scale*m_scaley, 
					190*m_scale*m_scalex, 
					58*m_scale*m_scaley, 
					0.19727f, 
					0.32812f, 
					0.18555f, 
					0.05664f,
					color_1 );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f + 100*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 421*m_scale*m_scaley, 
					160*m_scale*m_scalex, 
					58*m_scale*m_scaley, 
					0.19727f, 
					0.38476f, 
					0.15625f, 
					0.05664f,
					color_2 );
		}
		else
		{

			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 251*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 421*m_scale*m_scaley, 
					242*m_scale*m_scalex, 
					58*m_scale*m_scaley, 
					0.19727f, 
					0.21484f, 
					0.23633f, 
					0.05664f,
					color_0 );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f + 7*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 421*m_scale*m_scaley, 
					242*m_scale*m_scalex, 
					58*m_scale*m_scaley, 
					0.19727f, 
					0.27148f, 
					0.23633f, 
					0.05664f,
					color_1 );
		}
		

	}
	
	
	/**
	 * Draws the confirmation screen from the level and com id that check_tap stored: difficulty
	 * text, both portraits, labels and the confirm button.
	 */
	public void rendr_finalselect_sprite()
	{
		ComSelectSceneSpriteDrawer.use_default_texture(0);
		
		//キャンセルボタン
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f - 224*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f - 197*m_scale*m_scaley, 
				124*m_scale*m_scalex, 
				58*m_scale*m_scaley, 
				0.16016f, 
				0.93554f, 
				0.12109f, 
				0.05664f,
				Color.WHITE );
		
		//難易度文字
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f - 74*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f - 146*m_scale*m_scaley, 
				148*m_scale*m_scalex, 
				50*m_scale*m_scaley, 
				0.19727f, 
				0.45703f + 0.04883f*RvsGlobal.get_instance().get_level(), 
				0.14453f, 
				0.04883f,
				Color.WHITE );
		
		//アイコン
		if( RvsGlobal.get_instance().get_storymode_flg() )
		{
			// Portrait cells run the other way from the icons. u steps by id/5 and v by id%5, so
			// each atlas column holds five characters. For example, id 7 gives u 0.54102 + 0.14258
			// and v 2*0.17773.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 209*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 120*m_scale*m_scaley, 
					146*m_scale*m_scalex, 
					182*m_scale*m_scaley, 
					0.54102f + ( (RvsGlobal.get_instance().get_story_player_id()/5) * 0.14258f ), 
					0.0f + ( (RvsGlobal.get_instance().get_story_player_id()%5) * 0.17773f), 
					0.14258f, 
					0.17773f,
					Color.WHITE );
		}
		else
		{
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 209*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 120*m_scale*m_scaley, 
					146*m_scale*m_scalex, 
					182*m_scale*m_scaley, 
					0.54102f + ( (RvsGlobal.get_instance().get_player_id()/5) * 0.14258f ), 
					0.0f + ( (RvsGlobal.get_instance().get_player_id()%5) * 0.17773f), 
					0.14258f, 
					0.17773f,
					Color.WHITE );
		}
		
		// The u start 0.6836 equals 0.54102 + 0.14258, one cell to the right, and the width is
		// negative. The same portrait cell is therefore sampled from its right edge back to its
		// left, which mirrors the opponent horizontally.
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f + 63*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f - 120*m_scale*m_scaley, 
				146*m_scale*m_scalex, 
				182*m_scale*m_scaley, 
				0.6836f + ( (RvsGlobal.get_instance().get_com_id()/5) * 0.14258f ),
				0.0f + ( (RvsGlobal.get_instance().get_com_id()%5) * 0.17773f), 
				-0.14258f, 
				0.17773f, 
				Color.WHITE );
		
		
		// The left label uses a fixed strip and does not depend on the player id.
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f - 173*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f + 64*m_scale*m_scaley, 
				98*m_scale*m_scalex, 
				30*m_scale*m_scaley, 
				0.3418f, 
				0.45703f, 
				0.0957f, 
				0.0293f,
				Color.WHITE );
		
		// The opponent label strip steps 0.0293 per com id. For example, com id 2 gives v 0.48828
		// + 0.0586 = 0.54688.
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f + 88*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f + 64*m_scale*m_scaley, 
				98*m_scale*m_scalex, 
				30*m_scale*m_scaley, 
				0.3418f, 
				0.48828f + (0.0293f * RvsGlobal.get_instance().get_com_id()), 
				0.0957f, 
				0.0293f,
				Color.WHITE );
		
		//ボタンテクスト
		int color_0 = Color.WHITE; 
		// Only the confirm button can highlight here, after check_tap sets index 0.
		if( m_buttonIndex == 0 )
		{
			color_0 = Color.MAGENTA;
		}
		
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f - 195*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f + 123*m_scale*m_scaley, 
				390*m_scale*m_scalex, 
				76*m_scale*m_scaley, 
				0.16016f, 
				0.85938f, 
				0.38086f, 
				0.07422f,
				color_0 );
	}
	
	/**
	 * Draws the story task screen chosen by the story check mode, from 0 to 4. Any other value
	 * draws only the off button.
	 */
	public void rendr_story_sprite()
	{
		// Both story enemy values are mapped to character ids before the switch. Both must
		// therefore be valid row indexes in every mode, even in modes that do not use the mapped
		// value.
		int com_index = m_comid_arry[RvsGlobal.get_instance().get_story_enemy()];
		int com_index_2 = m_comid_arry[RvsGlobal.get_instance().get_story_enemy2()];
		int win_base;
		int rest_win;
		
		switch(RvsGlobal.get_instance().get_story_check_mode())
		{
		//story
		case 0:
			
			 // win_base is drawn as a digit from a strip of 0.0332-wide glyphs.
			 win_base = RvsGlobal.get_instance().get_story_win_base_cnt();
			 // rest_win is the wins still needed. For example, win_base 3 and win count 1 give
			 // rest_win 2, drawn from u = 0.49219 + 0.0332*2 = 0.55859.
			 rest_win = win_base - RvsGlobal.get_instance().get_story_win_cnt();
			
			//キャラ名
			
			ComSelectSceneSpriteDrawer.use_default_texture(0);
			// Name plate of the mapped enemy, using the same strip formula as the grid rows.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 101*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 100*m_scale*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*com_index, 
					0.19727f, 
					0.06445f,
					Color.WHITE );
			
			//タスクバー
			ComSelectSceneSpriteDrawer.use_default_texture(1);
			// Task bar background from slot 1. The two digit draws below sit on top of it, so it
			// must be drawn first.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 165*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 10*m_scale*m_scaley, 
					331*m_scale*m_scalex, 
					109*m_scale*m_scaley, 
					0.49219f, 
					0.28125f, 
					0.32324f, 
					0.21289f,
					Color.WHITE );
			
			// The total-wins digit. Its u moves one glyph per count, so win_base 3 gives 0.49219 +
			// 0.0996 = 0.59179.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 70*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 5*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*win_base),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 10*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 55*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*rest_win),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			
			break;
		
		//vsstory
		case 1:
			// This overrides com_index with the raw story enemy value, not mapped through
			// m_comid_arry. The value is used as a row in the same 0.04883-step strip set as the
			// difficulty text on the confirmation screen.
			com_index = RvsGlobal.get_instance().get_story_enemy();
			
			ComSelectSceneSpriteDrawer.use_default_texture(0);
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 74*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 80*m_scale*m_scaley, 
					148*m_scale*m_scalex, 
					50*m_scale*m_scaley, 
					0.19727f, 
					0.45703f + 0.04883f*com_index, 
					0.14453f, 
					0.04883f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.use_default_texture(1);
			
			// A shorter bar, 86 units tall, from v 0.11328, with no win counters in this mode.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 165*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 20*m_scale*m_scaley, 
					331*m_scale*m_scalex, 
					86*m_scale*m_scaley, 
					0.49219f, 
					0.11328f, 
					0.32324f, 
					0.16797f,
					Color.WHITE );
			
			break;
		
		//pvp
		case 2:
			
			// Name plate of the mapped enemy, as in case 0.
			ComSelectSceneSpriteDrawer.use_default_texture(0);
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 101*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 100*m_scale*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*com_index, 
					0.19727f, 
					0.06445f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.use_default_texture(1);
			// The upper strip sits 43 units tall at y -20, and the next strip starts exactly at
			// +23, so the two stack with no gap.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 165*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 20*m_scale*m_scaley, 
					331*m_scale*m_scalex, 
					43*m_scale*m_scaley, 
					0.49219f, 
					0.11328f, 
					0.32324f, 
					0.08398f,
					Color.WHITE );
			

			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 186*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 23*m_scale*m_scaley, 
					372*m_scale*m_scalex, 
					43*m_scale*m_scaley, 
					0.49219f, 
					0.73242f, 
					0.36328f, 
					0.08398f,
					Color.WHITE );

			break;
		//3com
		case 3:
			
			 // Same counters as case 0, with two opponents shown.
			 win_base = RvsGlobal.get_instance().get_story_win_base_cnt();
			 rest_win = win_base - RvsGlobal.get_instance().get_story_win_cnt();

			ComSelectSceneSpriteDrawer.use_default_texture(0);
			
			// The left plate sits at -220 and the right plate at +22. Each is 202 wide, leaving a
			// 40-unit middle gap for the piece drawn from slot 1.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 220*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 95*m_scale*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*com_index, 
					0.19727f, 
					0.06445f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f + 22*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 95*m_scale*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*com_index_2, 
					0.19727f, 
					0.06445f,
					Color.WHITE );

			ComSelectSceneSpriteDrawer.use_default_texture(1);
			
			// A 36-wide piece centred between the two name plates (-18 to +18).
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 18*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 82*m_scale*m_scaley, 
					36*m_scale*m_scalex, 
					43*m_scale*m_scaley, 
					0.49219f, 
					0.64844f, 
					0.03516f, 
					0.08398f,
					Color.WHITE );
			
			//タスクバー
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 165*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 10*m_scale*m_scaley, 
					331*m_scale*m_scalex, 
					109*m_scale*m_scaley, 
					0.49219f, 
					0.28125f, 
					0.32324f, 
					0.21289f,
					Color.WHITE );
			
			// The same digit layout as case 0, so the counters line up in both modes.
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 70*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 5*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*win_base),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 10*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 55*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*rest_win),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			break;

		//eq2
		case 4:

			//vs_storyの演出しよう
			com_index = RvsGlobal.get_instance().get_story_enemy();
			
			 // Mixes the case 1 strip, drawn from the raw enemy value, with the name plate of the
			 // mapped second enemy, then draws the case 0 counters.
			 win_base = RvsGlobal.get_instance().get_story_win_base_cnt();
			 rest_win = win_base - RvsGlobal.get_instance().get_story_win_cnt();
			 
			ComSelectSceneSpriteDrawer.use_default_texture(0);
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 74*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 150*m_scale*m_scaley, 
					148*m_scale*m_scalex, 
					50*m_scale*m_scaley, 
					0.19727f, 
					0.45703f + 0.04883f*com_index, 
					0.14453f, 
					0.04883f,
					Color.WHITE );
			
			//2人目
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 101*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 100*m_scale*m_scaley, 
					202*m_scale*m_scalex, 
					66*m_scale*m_scaley, 
					0, 
					0.21484f+ 0.06445f*com_index_2, 
					0.19727f, 
					0.06445f,
					Color.WHITE );

			
			//タスクバー
			ComSelectSceneSpriteDrawer.use_default_texture(1);
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 165*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 10*m_scale*m_scaley, 
					331*m_scale*m_scalex, 
					109*m_scale*m_scaley, 
					0.49219f, 
					0.28125f, 
					0.32324f, 
					0.21289f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 70*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f - 5*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*win_base),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			ComSelectSceneSpriteDrawer.draw(
					GraphicsGlobal.get_screen_width()*0.5f - 10*m_scale*m_scalex, 
					GraphicsGlobal.get_screen_height()*0.5f + 55*m_scale*m_scaley, 
					34*m_scale*m_scalex, 
					36*m_scale*m_scaley, 
					0.49219f + (0.0332f*rest_win),
					0.49414f, 
					0.0332f, 
					0.07032f,
					Color.WHITE );
			
			break;
		default:
			break;
		}

		//オフボタン
	 	ComSelectSceneSpriteDrawer.use_default_texture(1);
		// The off button is drawn in every check mode, including default. Its rectangle matches
		// the mode 5 hit box in check_tap.
		ComSelectSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width()*0.5f + 100*m_scale*m_scalex, 
				GraphicsGlobal.get_screen_height()*0.5f + 139*m_scale*m_scaley, 
				124*m_scale*m_scalex, 
				58*m_scale*m_scaley, 
				0.49219f, 
				0.0f, 
				0.12109f, 
				0.11328f,
				Color.WHITE );
		

	}
	
	/**
	 * Passes the suspend through to the drawer; the fields here keep their values.
	 */
	public void suspend()
	{
		ComSelectSceneSpriteDrawer.suspend();
	}
	
	public void resume()
	{
		// Resume takes resources from RvsMain's context rather than from the context given to
		// init.
		ComSelectSceneSpriteDrawer.resume(RvsMain.get_instance().get_context().getResources());
	}

	/**
	 * Tap handling for the select mode in ComSelectMainGlobal. Edges are inclusive, and within a
	 * mode the first matching rectangle takes effect.
	 */
	public void check_tap( float p_x, float p_y)
	{
		float xl;
		float xr;
		float yu;
		float yd;
		
		// The same centre origin as the render methods, so hit boxes and drawings share
		// coordinates.
		float center_x = GraphicsGlobal.get_screen_width()*0.5f;
		float center_y = GraphicsGlobal.get_screen_height()*0.5f;
		
		switch( ComSelectMainGlobal.get_select_mode() )
		{
			//select
			case 0:
				
				// Only unlocked columns respond. A tap on a locked cell falls through to the
				// bottom button checks. These hit boxes are the drawn cells.
				for( int i=0; i<RvsGlobal.MAX_CLEARDATA_LINE_LV; i++ )
				{
					for( int j=0; j<RvsGlobal.MAX_CLEARDATA_LINE_COM; j++ )
					{
						if( i < m_unlockLevel )
						{
							// The same formulas as the grid drawing. For example, with both scales
							// at 1, cell i=1, j=0 spans x centre+8 to +68 and y centre-279 to
							// -213. A tap at centre+30, centre-250 picks level 1 and row 0.
							xl = center_x - 57*m_scale*m_scalex + 65*m_scale*i*m_scalex;
							yu = center_y - 279*m_scale*m_scaley + 76*m_scale*j*m_scaley;
							xr = xl + 60*m_scale*m_scalex;
							yd = yu + 66*m_scale*m_scaley;
							//com id and level
							if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
							{
								// Stores the character id from the row, not the row index, and
								// uses the column as the level.
								RvsGlobal.get_instance().set_com_id( m_comid_arry[j] );
								RvsGlobal.get_instance().set_level(i);
								
								// Mode 1 is handled by case 1 below, with its cancel and confirm
								// boxes.
								ComSelectMainGlobal.set_select_mode(1);
						 	
								if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ) 
								{
							  		 SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
								}

								// Returning here skips the bottom-button checks for this tap.
								return;
							}
						}
					}
				}
				

				
				//ストーリーじゃない場合分岐
				if( RvsGlobal.get_instance().get_storymode_flg() == false )
				{
					// The two non-story buttons match the wide pair drawn by rendr_clear_sprite.
					// The left one sets mode 3 and highlight 1 and plays the cancel sound.
					xl = center_x - 251.0f*m_scale*m_scalex;
					yu = center_y + 421.0f*m_scale*m_scaley;
					xr = xl + 242*m_scale*m_scalex;
					yd = yu + 58*m_scale*m_scaley;
					
					if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
					{
						ComSelectMainGlobal.set_select_mode(3);
						
						m_buttonIndex = 1;
						
						if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "button_cancel" );
						}
														
						// Leaves the switch so that the second button is not tested.
						break;
					}

					
					xl = center_x + 7.0f*m_scale*m_scalex;
					yu = center_y + 421.0f*m_scale*m_scaley;
					xr = xl + 242*m_scale*m_scalex;
					yd = yu + 58*m_scale*m_scaley;
					
					if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
					{
						// The right button sets mode 4 and highlight 2.
						ComSelectMainGlobal.set_select_mode(4);
						
						m_buttonIndex = 2;
						
						if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
						}
					}
				}
				//ストーリーモード
				else
				{
					// Story mode has three buttons with the same rectangles as the story branch of
					// rendr_clear_sprite.
					xl = center_x - 260.0f*m_scale*m_scalex;
					yu = center_y + 421.0f*m_scale*m_scaley;
					xr = xl + 160*m_scale*m_scalex;
					yd = yu + 58*m_scale*m_scaley;
					
					if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
					{
						ComSelectMainGlobal.set_select_mode(3);
						
						m_buttonIndex = 1;
						
						if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "button_cancel" );
						}
														
						break;
					}

					
					xl = center_x - 95.0f*m_scale*m_scalex;
					yu = center_y + 421.0f*m_scale*m_scaley;
					xr = xl + 190*m_scale*m_scalex;
					yd = yu + 58*m_scale*m_scaley;
					
					if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
					{
						ComSelectMainGlobal.set_select_mode(4);
						
						m_buttonIndex = 2;
						
						if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
						}
						
						break;
					}
					
					xl = center_x + 100.0f*m_scale*m_scalex;
					yu = center_y + 421.0f*m_scale*m_scaley;
					xr = xl + 160*m_scale*m_scalex;
					yd = yu + 58*m_scale*m_scaley;
					
					if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
					{
						// The third button sets mode 6 and also resets the story page index to 0.
						ComSelectMainGlobal.set_select_mode(6);
						
						m_buttonIndex = 3;
						
						if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
						}
						
						//初期化
						RvsGlobal.get_instance().set_story_page_index(0);
					}
				}
				
				
				break;
			//finalcheck
			case 1:

				// The cancel box. It clears com id and level to -1 and returns to mode 0 without
				// playing a sound. It does not overlap the confirm box, which starts at +123.
				xl = center_x - 224*m_scale*m_scalex;
				yu = center_y - 197*m_scale*m_scaley;
				xr = xl + 124*m_scale*m_scalex;
				yd = yu + 58*m_scale*m_scaley;
				//if cancel and select

				
				if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
				{
					RvsGlobal.get_instance().set_com_id(-1);
					RvsGlobal.get_instance().set_level(-1);
					ComSelectMainGlobal.set_select_mode(0);
					
				}
			 
				
				// The confirm box is tested even after a cancel hit. The two cannot both match one
				// point.
				xl = center_x - 195*m_scale*m_scalex;
				yu = center_y + 123*m_scale*m_scaley;
				xr = xl + 390*m_scale*m_scalex;
				yd = yu + 76*m_scale*m_scaley;
				
				if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
				{
					// Confirm sets mode 2 and highlight 0 for rendr_finalselect_sprite.
					ComSelectMainGlobal.set_select_mode(2);
					
					if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
					{
						SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
					}
					
					m_buttonIndex = 0;
				}

				break;
			// Mode 5 accepts only the off button drawn by rendr_story_sprite, and returns to mode
			// 0.
			case 5:
				xl = center_x + 100*m_scale*m_scalex;
				yu = center_y + 139*m_scale*m_scaley;
				xr = xl + 124*m_scale*m_scalex;
				yd = yu + 58*m_scale*m_scaley;
				
				if( xl <= p_x  && xr >= p_x  &&	yu <= p_y  && yd >= p_y  )
				{
					ComSelectMainGlobal.set_select_mode(0);
					
					if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
					{
						SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
					}
				}
				
				break;
			// Taps in any other mode are ignored here.
			default:
				break;
		}
		
	
		
	}
	

}
