/*
 * Draws the gallery's story selection page and turns taps on it into choices. init works out the
 * screen scale factors and loads the sheet into GallarySelectSceneSpriteDrawer's texture slot 0,
 * so it must run before rendr. rendr and check_tap build the same rectangles from the same scale
 * factors, so each drawn plate and its hit box match. Both read the page index, unlock index and
 * cursor from the shared globals, and check_tap writes the cursor, button index and next flag back
 * to them.
 */
package com.talbera.nekoosero.gallary;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class GallarySelectSceneSprite
{
	public GallarySelectSceneSprite()
	{
	}
	
	public void	init( Context context )
	{
		// These are ratios of physical to logical screen size. Every layout constant below is in
		// logical units and is multiplied by these and by m_scale.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
        m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();

        // High-graphics mode doubles every logical offset and size; otherwise they are used as
        // they are.
        if( !RvsGlobal.get_instance().get_highgraphics_flg() )
        {
        	m_scale = 1;
        }
        else
        {
        	m_scale = 2;
        }
        
		Resources resources = context.getResources();
		GallarySelectSceneSpriteDrawer.init(resources);

		AssetManager am = context.getAssets();
		// Slot 0 is the only slot rendr binds. set_texture takes its own reference, which the
		// drawer releases in dispose.
		GallarySelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "charaselect", RvsGlobal.get_instance().get_load_graphics_directory() + "charselect/" ,am), 0 );
	}
	
	public void	dispose()
	{
		GallarySelectSceneSpriteDrawer.dispose();
	}
	
	public void	update()
	{
	}
	
	public void	rendr()
	{
		// The slot is bound once, so every quad below samples the same sheet.
		GallarySelectSceneSpriteDrawer.use_default_texture(0);
        
        int color = 0xFFFFFFFF;
        // Row i runs from top to bottom, and column n runs from left (0) to right (1).
        for( int i = 0; i < DRAW_STORY_LINE_H; i++ )
        {
        	for( int n = 0; n < DRAW_STORY_LINE_W; n++ )
            {	
                // この段でのストーリーのインデックス。
            	int story_index = n * DRAW_STORY_LINE_H + i + RvsGlobal.get_instance().get_story_page_index() * DRAW_STORY_LINE_H * DRAW_STORY_LINE_W;
            	// As a worked index, page 1 with n = 1 and i = 2 gives 1*8 + 2 + 1*16 = 26. Column
            	// 0 lists the page's first eight stories and column 1 the next eight. The tint
            	// resets to white for each cell.
            	color = 0xFFFFFFFF;

            	// Stories past the unlock index are tinted grey; the unlock index itself still
            	// counts as unlocked.
            	if( story_index > RvsGlobal.get_instance().get_gallary_unlock_index() )
                {
                	color = 0x8F8F8FFF;
                }
                
            	// The cursor check comes last, so a selected story shows yellow even when the grey
            	// rule also matched.
            	if( GallarySelectMainGlobal.get_tap_story_cursor() == story_index )
            	{
            		color = 0xFFFF00FF;
            	}

            	// The plate is 268 by 70 logical units, with its left edge at -268 + 268n from
            	// center, so the two columns meet at the center line. Row i's top is 330 - 70i
            	// above center, so the rows span from 330 above center to 230 below it.
            	GallarySelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - (268.0f - 268.0f * n ) * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - (330.0f - 70.0f * i ) * m_scale * m_scaley, 268.0f * m_scale * m_scalex, 70.0f * m_scale * m_scaley, 0.0f, 0.70117f, 0.26172f, 0.06836f, color );
            	// This is the ones digit of the displayed number story_index + 1, drawn 58 units
            	// left of the plate's right edge. The u coordinate picks a 0.03906-wide cell
            	// starting at 0.26172. Story 26 shows 27, so ones is 7 and u = 0.26172 +
            	// 7*0.03906.
            	GallarySelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - ( 58.0f - 268.0f * n ) * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - (330.0f - 70.0f * i ) * m_scale * m_scaley, 40.0f * m_scale * m_scalex, 70.0f * m_scale * m_scaley, 0.26172f + 0.03906f * ( (story_index + 1) % 10 ), 0.70117f, 0.03906f, 0.06836f, color );
            	// The tens digit sits 30 units left of the ones digit; for story 26 the tens is 2,
            	// giving u = 0.26172 + 2*0.03906.
            	GallarySelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - ( 88.0f - 268.0f * n ) * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - (330.0f - 70.0f * i ) * m_scale * m_scaley, 40.0f * m_scale * m_scalex, 70.0f * m_scale * m_scaley, 0.26172f + 0.03906f * ( (story_index + 1) / 10 ), 0.70117f, 0.03906f, 0.06836f, color );
            }
        }
        
        // The back button is highlighted while tap_button_index is 0; check_tap tests this same
        // rectangle.
        color = 0xFFFFFFFF;
        if( GallarySelectMainGlobal.get_tap_button_index() == 0 )
        {
        	color = 0xFFFF00FF;
        }
        GallarySelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 133.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 260.0f * m_scale * m_scaley, 278.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.26172f, 0.11719f, 0.26172f, 0.07227f, color );

	}
	
	public void	suspend()
	{
		GallarySelectSceneSpriteDrawer.suspend();
	}
	
	public void	resume()
	{
		Resources resources = RvsMain.get_instance().get_context().getResources();
		GallarySelectSceneSpriteDrawer.resume(resources);
	}
	
	/**
	 * Tests a tap in screen pixels against the back button, the two arrow areas, then the grid.
	 * The first region that matches returns.
	 */
	public void	check_tap( float tappos_x, float tappos_y )
	{
        {
        	// 戻るボタンのチェック。
        	final float x1 = GraphicsGlobal.get_screen_width() * 0.5f - 133.0f * m_scale * m_scalex;
        	final float y1 = GraphicsGlobal.get_screen_height() * 0.5f + 260.0f * m_scale * m_scaley;
        	final float x2 = x1 + 278.0f * m_scale * m_scalex;
        	final float y2 = y1 + 74.0f * m_scale * m_scaley;
        	if( x1 <= tappos_x && x2 >= tappos_x && y1 <= tappos_y && y2 >= tappos_y )
        	{
        		GallarySelectMainGlobal.set_next_flg( true );
        		// The cancel sound plays only when the cursor sound option equals 1.
        		if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
        		{
        			SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
        		}
        		GallarySelectMainGlobal.set_tap_button_index( 0 );
        		return;
        	}
        }
        
        {
        	// 左側のボタンのチェック。
        	final float x1 = GraphicsGlobal.get_screen_width() * 0.5f - 230.0f * m_scale * m_scalex;
        	final float y1 = GraphicsGlobal.get_screen_height() * 0.5f + 262.0f * m_scale * m_scaley;
        	final float x2 = x1 + 78.0f * m_scale * m_scalex;
        	final float y2 = y1 + 70.0f * m_scale * m_scaley;
        	if( x1 <= tappos_x && x2 >= tappos_x && y1 <= tappos_y && y2 >= tappos_y )
        	{
        		return;
        	}
        }
        
        {
        	// 右側のボタンのチェック。
        	final float x1 = GraphicsGlobal.get_screen_width() * 0.5f + 152.0f * m_scale * m_scalex;
        	final float y1 = GraphicsGlobal.get_screen_height() * 0.5f + 262.0f * m_scale * m_scaley;
        	final float x2 = x1 + 78.0f * m_scale * m_scalex;
        	final float y2 = y1 + 70.0f * m_scale * m_scaley;
        	if( x1 <= tappos_x && x2 >= tappos_x && y1 <= tappos_y && y2 >= tappos_y )
        	{
        		return;
        	}
        }
        
        for( int i = 0; i < DRAW_STORY_LINE_H; i++ )
        {
        	for( int n = 0; n < DRAW_STORY_LINE_W; n++ )
            {	
                // この段でのストーリーのインデックス。
            	int story_index = n * DRAW_STORY_LINE_H + i + RvsGlobal.get_instance().get_story_page_index() * DRAW_STORY_LINE_H * DRAW_STORY_LINE_W;
            	
            	// This is the same rectangle as the plate drawn in rendr, so scaling changes
            	// affect both alike.
            	final float x1 = GraphicsGlobal.get_screen_width() * 0.5f - ( 268.0f - 268.0f * n ) * m_scale * m_scalex;
            	final float y1 = GraphicsGlobal.get_screen_height() * 0.5f - (330.0f - 70.0f * i ) * m_scale * m_scaley;
            	final float x2 = x1 + 268.0f * m_scale * m_scalex;
            	final float y2 = y1 + 70.0f * m_scale * m_scaley;
            	if( x1 <= tappos_x && x2 >= tappos_x && y1 <= tappos_y && y2 >= tappos_y )
            	{
            		// A locked story ignores the tap, and continue moves on to the remaining
            		// cells.
            		if( story_index > RvsGlobal.get_instance().get_gallary_unlock_index() )
            			continue;
            		
                	GallarySelectMainGlobal.set_next_flg( true );
                    
                	// rendr highlights the cursor stored here in yellow.
                	GallarySelectMainGlobal.set_tap_story_cursor(story_index);
                	
                	if( RvsGlobal.get_instance().get_option_se_cursor() == 1 )
                	{
                		SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
                	}
                	// The break ends only the column loop; the row loop goes on testing the later
                	// rows.
                	break;
            	}
            }
        }
        
	}
	
	/**
	 * m_scalex and m_scaley are set in init and read by every rectangle in rendr and check_tap.
	 */
	private float	m_scalex;
	private float	m_scaley;
	private int		m_scale;

	/**
	 * With 8 rows and 2 columns, each page shows 16 stories. Both the index formula and the layout
	 * offsets depend on these values.
	 */
	final int DRAW_STORY_LINE_H = 8; // 横のラインの数
	final int DRAW_STORY_LINE_W = 2; // 縦の列の数

}
