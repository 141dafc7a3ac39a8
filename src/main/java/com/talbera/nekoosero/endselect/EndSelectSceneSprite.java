/*
 * Draws the end-of-match selection screen and maps taps on it back to menu choices. The screen has
 * a result header, two character portraits that switch between two frames every 20 updates, a menu
 * of up to three tinted items, two-digit counts for each side, and a banner. init must run first:
 * it works out the scale factors and loads textures into drawer slots 0 to 2, which every draw
 * call then reads. After that the caller runs update each frame and one of rendr, rendr_vs or
 * rendr_story, and passes touches to check_tap. Settings and results are read from the RvsGlobal
 * singleton, and the highlighted item is kept in the cursor of EndSelectMainGlobal.
 */
package com.talbera.nekoosero.endselect;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class EndSelectSceneSprite {
	/**
	 * Set by init to 1 or 2 from the high-graphics flag. Every size and offset in logical units is
	 * multiplied by it and then by the per-axis factor.
	 */
	private float m_scale;
	/**
	 * Ratio of the real screen width to the logical width, so one logical unit becomes this many
	 * pixels across. For example, a 1080-pixel screen with a logical width of 540 gives 2.0.
	 */
	private float m_scalex;
	private float m_scaley;
	/**
	 * Counts down once per update call. When it reaches 0 it is reset to ANIME_TIME and the
	 * portrait frame flips.
	 */
	private int m_animeTime;
	/**
	 * When false, the renderers draw each portrait from its base cell. When true, they shift it
	 * right by nekonum or nekonum2 cells.
	 */
	private boolean m_animeflg;
	
	/**
	 * Number of menu slots the loops walk through. In draw mode only slots 1 and 2 are used, which
	 * is why check_tap loops to DRAW_MAX-1 there.
	 */
	final int DRAW_MAX = 3;
	
	//========================================================================================================
	//	初期化
	//========================================================================================================
	public void init( Context context ) {
		// With m_scale at 1 and m_scalex at 2, an offset of 141 logical units becomes 282 pixels
		// from the centre.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();

		//高画質
		if( !RvsGlobal.get_instance().get_highgraphics_flg() ) {
			m_scale = 1.0f;
		}
		else {
			m_scale = 2.0f;
		}

		m_animeflg = false;
		// Starting at ANIME_TIME means the first flip comes after exactly ANIME_TIME update calls.
		m_animeTime = ANIME_TIME;
		
		// m_deawMode picks the alternate layout in rendr and check_tap. It is true only outside VS
		// mode, when the winner value is 1 and next_com_id() returns false.
		m_deawMode = false;
		if( !RvsGlobal.get_instance().get_vsmode_flg() ) {
			if( RvsGlobal.get_instance().get_winer() == 1 ) {
				// next_com_id() is called only when the two outer conditions hold, so any side
				// effect it has happens only in that case.
				if( !RvsGlobal.get_instance().next_com_id() ) {
					m_deawMode = true;
				}
			}
		}
		
		Resources res = context.getResources();
		// The drawer is set up from the resources before any texture is assigned to its slots.
		EndSelectSceneSpriteDrawer.init(res);
		AssetManager am = context.getAssets();
		// Slot 0 holds the header, portrait and menu sheet. The "resultvs" sheet is loaded in VS
		// mode and the "result" sheet otherwise, both from the endselect directory.
		if( !RvsGlobal.get_instance().get_vsmode_flg() ) {
			EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "result", RvsGlobal.get_instance().get_load_graphics_directory() + "endselect/", am ), 0 );
		}
		else {
			EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "resultvs", RvsGlobal.get_instance().get_load_graphics_directory() + "endselect/", am ), 0 );
		}
		// Slot 1 holds the sheet with the digit cells. Every mode loads it from the story
		// directory.
		EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "task", RvsGlobal.get_instance().get_load_graphics_directory() + "story/", am ), 1 );
		// Slot 2 is the banner image, picked by banner index. For an index other than 0, 1 or 2
		// this method assigns nothing to slot 2, even though all three renderers draw from it.
		switch( RvsGlobal.get_instance().get_baner_index() ) {
		case 0:
			EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "app01b", RvsGlobal.get_instance().get_load_graphics_directory() + "banner/", am ), 2 );
			break;
		case 1:
			EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "app06", RvsGlobal.get_instance().get_load_graphics_directory() + "banner/", am ), 2 );
			break;
		case 2:
			EndSelectSceneSpriteDrawer.set_texture( TextureManager.get_instance().get_texture( "app10", RvsGlobal.get_instance().get_load_graphics_directory() + "banner/", am ), 2 );
			break;
		}
		
	}
	//========================================================================================================
	//	解放
	//========================================================================================================
	public void dispose() {
		// Frees what the drawer holds. A renderer needs another init call after this.
		EndSelectSceneSpriteDrawer.dispose();
	}
	
	/**
	 * Frame length in update calls. The portraits alternate between two frames, so one full cycle
	 * takes 40 calls.
	 */
	final int ANIME_TIME = 20;
	//========================================================================================================
	//	更新
	//========================================================================================================
	public void update() {
		// Tracing from init: the 20th call takes m_animeTime to 0, resets it to 20 and sets
		// m_animeflg true, and the 40th call sets it back to false.
		m_animeTime--;

		if( m_animeTime <= 0 ) {
			m_animeTime = ANIME_TIME;
			if( !m_animeflg ) {
				m_animeflg = true;
			}
			else {
				m_animeflg = false;
			}
		}		
	}
	
	//========================================================================================================
	//	描画
	//========================================================================================================
	private boolean m_deawMode;
	
	public void rendr() {
		// Slot 0 is made current before the header, portraits and menu, because the digit block
		// later switches to slot 1 and the banner to slot 2.
		EndSelectSceneSpriteDrawer.use_default_texture(0);
		int pnum = 0;
		int nekonum = 0;
		int nekonum2 = 0;
		int menunum = 1;
		
		// The winner value picks the header row (pnum), the portrait frame offsets (nekonum for
		// the left portrait, nekonum2 for the right) and the first menu item's cell (menunum). Any
		// value outside 0 to 2 keeps the defaults 0, 0, 0 and 1.
		switch( RvsGlobal.get_instance().get_winer() ) {
		case 0:
			pnum = 2;
			nekonum = 0;
			nekonum2 = 0;
			menunum = 1;
			break;
		case 1:
			pnum = 0;
			nekonum = 1;
			nekonum2 = 2;
			menunum = 0;
			break;
		case 2:
			pnum = 1;
			nekonum = 2;
			nekonum2 = 1;
			menunum = 1;
			break;
		}
		
		// The draw-mode layout sits 20 logical units lower than the normal layout and shows only
		// menu slots 1 and 2.
		if( m_deawMode ) {
			// The header V is 0.04883 times pnum. For example, winner 0 gives pnum 2, so V is
			// 0.09766, the third row of the header strip.
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 141.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 226.0f * m_scale * m_scaley, 282.0f * m_scale * m_scalex, 50.0f * m_scale * m_scaley, 0.33398f, 0.0f + 0.04883f * pnum, 0.27539f, 0.04883f, 0xFFFFFFFF );
			if( !m_animeflg ) {
				// Portrait cells are laid out five per column. The id divided by 5 picks the
				// column (0.38673 wide) and the id modulo 5 picks the row (0.11914 tall). For
				// example, id 7 gives column 1 and row 2, so U is 0.38673 and V is 0.28908 +
				// 0.23828 = 0.52736.
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 173.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 173.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			}
			else {
				// The second frame adds nekonum cells of 0.12891 to U. With id 7 and nekonum 1, U
				// becomes 0.38673 + 0.12891 = 0.51564.
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 173.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5) + 0.12891f * nekonum, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 173.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5) + 0.12891f * nekonum2, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			}
			// j = 0 has no case here, so slot 0 is never drawn in this layout. Slots 1 and 2 are
			// 106 units apart, the same spacing check_tap uses for this layout.
			for( int j = 0; j < DRAW_MAX; j++ ) {
				int color = 0xFFFFFFFF;
				// The item matching the shared cursor is tinted and all others stay white. If the
				// cursor is 0, nothing is highlighted in this layout, because slot 0 is never
				// drawn.
				if( EndSelectMainGlobal.get_cursor() == j ) color = 0xFFFF00FF;
				switch( j ) {
				case 1:
					EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 12.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.14454f, 0.33398f, 0.07227f, color );
					break;
				case 2:
					EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 118.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.21680999f, 0.33398f, 0.07227f, color );
					break;
				}
			}
			{
				//数字
				int play_piece_num = RvsGlobal.get_instance().get_end_playpiece_num();
				int com_piece_num = RvsGlobal.get_instance().get_end_compiece_num();
				// The digits come from the slot 1 sheet, so it must be made current before these
				// four draws.
				EndSelectSceneSpriteDrawer.use_default_texture( 1 );
				// Only two digits are shown per count: the tens digit is count / 10 and the ones
				// digit is count % 10, each cell 0.0332 wide starting at U 0.49219. For example, 37
				// gives tens U 0.49219 + 3 * 0.0332 = 0.59179 and ones U 0.49219 + 7 * 0.0332.
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 130.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 51.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 96.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 51.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 58.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 51.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 92.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 51.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
			}		
			
		}
		else {
			// Layout used when m_deawMode is false. Header and portraits sit 20 units higher than
			// in the draw-mode branch.
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 141.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 246.0f * m_scale * m_scaley, 282.0f * m_scale * m_scalex, 50.0f * m_scale * m_scaley, 0.33398f, 0.0f + 0.04883f * pnum, 0.27539f, 0.04883f, 0xFFFFFFFF );
			if( !m_animeflg ) {
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			}
			else {
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5) + 0.12891f * nekonum, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5) + 0.12891f * nekonum2, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );			
			}
			//メニュー
			for( int j = 0; j < DRAW_MAX; j++ ) {
				int color = 0xFFFFFFFF;
				if( EndSelectMainGlobal.get_cursor() == j ) color = 0xFFFF00FF;
				switch( j ) {
				case 0:
					// Slot 0 takes its V from menunum: 0 for winner 1, otherwise 1, giving V 0 or
					// 0.07227.
					EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 21.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.0f + 0.07227f * menunum, 0.33398f, 0.07227f, color );
					break;
				case 1:
					// Slots 0, 1 and 2 sit at -21, +72 and +165, which are 93 units apart.
					// check_tap must use the same spacing so taps land on the drawn items.
					EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 72.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.14454f, 0.33398f, 0.07227f, color );
					break;
				case 2:
					EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 165.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.21680999f, 0.33398f, 0.07227f, color );
					break;
				}
			}
			//数字
			int play_piece_num = RvsGlobal.get_instance().get_end_playpiece_num();
			int com_piece_num = RvsGlobal.get_instance().get_end_compiece_num();
			EndSelectSceneSpriteDrawer.use_default_texture( 1 );
			// These are the same digit draws as in the draw-mode block, but placed at -71 so they
			// line up with this layout's raised portraits.
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 130.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 96.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 58.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 92.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
		}
		
		//バナー
		EndSelectSceneSpriteDrawer.use_default_texture( 2 );
		// The banner rectangle (centre -270 to +270 across, and +360 to +480 down, both scaled) is
		// the same rectangle check_tap tests before sending UI message 4.
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley, 540.0f * m_scale * m_scalex, 120.0f * m_scale * m_scaley, 0.00000f, 0.00000f, 0.52734f, 0.93750f, 0xFFFFFFFF);

		
		
	}

	//========================================================================================================
	//	描画VS
	//========================================================================================================
	public void rendr_vs() {
		// Draws the normal three-item layout at the same positions as rendr's non-draw branch. It
		// never uses m_deawMode, which init keeps false in VS mode anyway.
		EndSelectSceneSpriteDrawer.use_default_texture(0);
		int pnum = 0;
		int nekonum = 0;
		int nekonum2 = 0;
		int menunum = 1;
		// Unlike rendr, this switch leaves menunum at 1 for every winner value.
		switch( RvsGlobal.get_instance().get_winer() ) {
		case 0:
			pnum = 2;
			nekonum = 0;
			nekonum2 = 0;
			break;
		case 1:
			pnum = 0;
			nekonum = 1;
			nekonum2 = 2;
			break;
		case 2:
			pnum = 1;
			nekonum = 2;
			nekonum2 = 1;
			break;
		}	

		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 141.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 246.0f * m_scale * m_scaley, 282.0f * m_scale * m_scalex, 50.0f * m_scale * m_scaley, 0.33398f, 0.0f + 0.04883f * pnum, 0.27539f, 0.04883f, 0xFFFFFFFF );
		if( !m_animeflg ) {
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
		}
		else {
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_player_id() / 5) + 0.12891f * nekonum, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 193.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5) + 0.12891f * nekonum2, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );			
		}
		//メニュー
		for( int j = 0; j < DRAW_MAX; j++ ) {
			int color = 0xFFFFFFFF;
			if( EndSelectMainGlobal.get_cursor() == j ) color = 0xFFFF00FF;
			switch( j ) {
			case 0:
				// Because menunum is fixed at 1, slot 0 always shows the cell at V 0.07227 here.
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 21.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.0f + 0.07227f * menunum, 0.33398f, 0.07227f, color );
				break;
			case 1:
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 72.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.14454f, 0.33398f, 0.07227f, color );
				break;
			case 2:
				EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 165.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.21680999f, 0.33398f, 0.07227f, color );
				break;
			}
		}
		
		//数字
		int play_piece_num = RvsGlobal.get_instance().get_end_playpiece_num();
		int com_piece_num = RvsGlobal.get_instance().get_end_compiece_num();
		// Slot 1 must be current before the digits, and slot 2 before the banner, exactly as in
		// rendr.
		EndSelectSceneSpriteDrawer.use_default_texture( 1 );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 130.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 96.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 58.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 92.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 71.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
		//バナー
		EndSelectSceneSpriteDrawer.use_default_texture( 2 );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley, 540.0f * m_scale * m_scalex, 120.0f * m_scale * m_scaley, 0.00000f, 0.00000f, 0.52734f, 0.93750f, 0xFFFFFFFF);

	}
	
	//========================================================================================================
	//	描画story
	//========================================================================================================
	public void rendr_story() {
		// Story layout: the header and portraits sit lower than in the other layouts, and the menu
		// has a single item at the +72 position.
		EndSelectSceneSpriteDrawer.use_default_texture(0);
		int pnum = 0;
		int nekonum = 0;
		int nekonum2 = 0;
		switch( RvsGlobal.get_instance().get_winer() ) {
		case 0:
			pnum = 2;
			nekonum = 0;
			nekonum2 = 0;
			break;
		case 1:
			pnum = 0;
			nekonum = 1;
			nekonum2 = 2;
			break;
		case 2:
			pnum = 1;
			nekonum = 2;
			nekonum2 = 1;
			break;
		}	

		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 141.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 196.0f * m_scale * m_scaley, 282.0f * m_scale * m_scalex, 50.0f * m_scale * m_scaley, 0.33398f, 0.0f + 0.04883f * pnum, 0.27539f, 0.04883f, 0xFFFFFFFF );
		if( !m_animeflg ) {
			// The left portrait uses the story player id instead of get_player_id, with the same
			// five-per-column cell formula.
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 123.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_story_player_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_story_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 123.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5), 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
		}
		else {
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 160.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 123.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_story_player_id() / 5) + 0.12891f * nekonum, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_story_player_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );
			EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 28.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 123.0f * m_scale * m_scaley, 132.0f * m_scale * m_scalex, 122.0f * m_scale * m_scaley, 0.0f + 0.38673f * (RvsGlobal.get_instance().get_com_id() / 5) + 0.12891f * nekonum2, 0.28908f + 0.11914f * (RvsGlobal.get_instance().get_com_id() % 5), 0.12891f, 0.11914f, 0xFFFFFFFF );			
		}
		//メニュー
		int color = 0xFFFFFFFF;
		// The single item is highlighted when the cursor is 0, matching set_cursor(0) in
		// check_tap's story branch.
		if( EndSelectMainGlobal.get_cursor() == 0 ) color = 0xFFFF00FF;
		// The item uses the cell at V 0.14454, the same art as slot 1 in the other layouts, but it
		// is tied to cursor value 0.
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 171.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 72.0f * m_scale * m_scaley, 342.0f * m_scale * m_scalex, 74.0f * m_scale * m_scaley, 0.0f, 0.14454f, 0.33398f, 0.07227f, color );
	
		//数字
		int play_piece_num = RvsGlobal.get_instance().get_end_playpiece_num();
		int com_piece_num = RvsGlobal.get_instance().get_end_compiece_num();
		EndSelectSceneSpriteDrawer.use_default_texture( 1 );
		// The digits sit at -1, just under the story portraits, using the same tens and ones cell
		// formula as the other renderers.
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 130.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 1.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 96.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 1.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( play_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 58.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 1.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num / 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f + 92.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f - 1.0f * m_scale * m_scaley, 34.0f * m_scale * m_scalex, 36.0f * m_scale * m_scaley, 0.49219f + ( com_piece_num % 10 ) * 0.0332f, 0.49414f, 0.0332f, 0.07032f, 0xFFFFFFFF);
		//バナー
		EndSelectSceneSpriteDrawer.use_default_texture( 2 );
		EndSelectSceneSpriteDrawer.draw( GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley, 540.0f * m_scale * m_scalex, 120.0f * m_scale * m_scaley, 0.00000f, 0.00000f, 0.52734f, 0.93750f, 0xFFFFFFFF);

	}
	
	//========================================================================================================
	//	中断
	//========================================================================================================
	public void suspend() {
		// Passes the pause straight to the drawer. This class keeps no other resources to release.
		EndSelectSceneSpriteDrawer.suspend();
	}
	
	//========================================================================================================
	//	復帰
	//========================================================================================================
	public void resume() {
		// resume takes its Resources from RvsMain's context instead of a passed-in Context, so
		// that context must still be valid when this is called.
		EndSelectSceneSpriteDrawer.resume(RvsMain.get_instance().get_context().getResources());
	}
	
	//========================================================================================================
	//	スクリーンタップ
	//========================================================================================================
	public void check_tap( float posx, float posy ) {
		// Picks the hit rectangles by story flag and m_deawMode. These are the same conditions
		// that decide which positions the renderers use, so the rectangles stay matched to what is
		// drawn.
		if( !RvsGlobal.get_instance().get_storymode_flg() ) {
			if( m_deawMode ) {
				//バナー
				float x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 270.0f * m_scalex;
				float y = GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley;
				float right = x + 540.0f * m_scale * m_scalex;
				float bottom = y + m_scale * 120.0f * m_scaley;
				// Bounds are inclusive on all four edges. For example, with a width of 1080,
				// m_scale 1 and m_scalex 2, x runs from 0 to 1080.
				if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
					RvsMain.get_main_activity().send_ui_message( 4 );
				}
				else {
					// Only two rectangles are tested here, matching the two slots drawn in draw
					// mode.
					for( int j = 0; j < DRAW_MAX-1; j++ ) {
						x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 171.0f * m_scalex;
						 // The y position goes +12 + 106j, so j 0 and 1 give +12 and +118. These
						 // match the drawn slots 1 and 2.
						 y = GraphicsGlobal.get_screen_height() * 0.5f + 12.0f * m_scale * m_scaley + 106.0f * m_scale * j * m_scaley;
						 right = x + 342.0f * m_scale * m_scalex;
						 bottom = y + m_scale * 74.0f * m_scaley;

						//タッチメニュー
						if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
							// j is offset by one because slot 0 is not drawn in this layout, so a
							// tap on the first rectangle selects slot 1.
							EndSelectMainGlobal.set_cursor( j+1 );
							// The sound plays only when the cursor sound option is 1. The cursor
							// moves either way.
							if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ) {
								SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
							}
							// Rectangles do not overlap, but the loop stops at the first hit
							// anyway.
							break;
						}
					}
				}

			}
			else {
				//バナー
				float x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 270.0f * m_scalex;
				float y = GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley;
				float right = x + 540.0f * m_scale * m_scalex;
				float bottom = y + m_scale * 120.0f * m_scaley;
				if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
					RvsMain.get_main_activity().send_ui_message( 4 );
				}
				else {
					// Three rectangles are tested for the normal layout used by rendr's non-draw
					// branch and by rendr_vs.
					for( int j = 0; j < DRAW_MAX; j++ ) {
						 x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 171.0f * m_scalex;
						 // The y position goes -21 + 93j, which gives -21, +72 and +165. These
						 // match the drawn slots 0, 1 and 2.
						 y = GraphicsGlobal.get_screen_height() * 0.5f - 21.0f * m_scale * m_scaley + 93.0f * m_scale * j * m_scaley;
						 right = x + 342.0f * m_scale * m_scalex;
						 bottom = y + m_scale * 74.0f * m_scaley;

						//タッチメニュー
						if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
							// Here j maps directly to the cursor slot.
							EndSelectMainGlobal.set_cursor( j );
							if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ) {
								SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
							}
							break;
						}
					}
				}
			}
		}
		else {
			//メニュー
			float x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 171.0f * m_scalex;
			// In story mode the single menu item at +72 is tested before the banner. A hit selects
			// cursor 0, matching rendr_story's highlight.
			float y = GraphicsGlobal.get_screen_height() * 0.5f + 72.0f * m_scale * m_scaley;
			float right = x + 342.0f * m_scale * m_scalex;
			float bottom = y + m_scale * 74.0f * m_scaley;
			
			if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
				EndSelectMainGlobal.set_cursor(0);
				if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ) {
					SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				}
			}
			else {
				//バナー
				x = GraphicsGlobal.get_screen_width() * 0.5f - m_scale * 270.0f * m_scalex;
				y = GraphicsGlobal.get_screen_height() * 0.5f + 360.0f * m_scale * m_scaley;
				right = x + 540.0f * m_scale * m_scalex;
				bottom = y + m_scale * 120.0f * m_scaley;
				if( (x <= posx && right >= posx) && (y <= posy && bottom >= posy) ) {
					// The banner test only happens when the menu item was missed. A tap inside
					// neither rectangle changes nothing.
					RvsMain.get_main_activity().send_ui_message( 4 );
				}
			}
		}
	}
	
}
