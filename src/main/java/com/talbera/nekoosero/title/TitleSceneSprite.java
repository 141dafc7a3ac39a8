/*
 * Draws the title menu and its settings overlay, and turns taps into menu actions using the same
 * screen-centred layout arithmetic for both. init must run before anything else: it sets the scale
 * factors and puts textures into TitleSceneDrawer slots 0 (title sheet), 1 (settings sheet) and 2
 * (banner). rendr reads m_cursor to highlight a menu button and m_settingMode to decide whether to
 * add the overlay. check_tap is the only code that changes those two fields. It also writes option
 * and mode flags in RvsGlobal and sends numeric UI message codes to the main activity, so the next
 * rendr call reflects the tap.
 */
package com.talbera.nekoosero.title;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.fksound.SoundStreamPlayer;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class TitleSceneSprite {
	
	/**
	 * While true, rendr draws the settings overlay on top of the menu and check_tap tests only the
	 * overlay's hit boxes. A tap on the fourth menu button sets it, and the overlay's back button
	 * clears it.
	 */
	private boolean m_settingMode;
	/**
	 * Index of the menu button drawn with the highlight colour: 0 to 3, or -1 for none. Any other
	 * value highlights nothing.
	 */
	private int m_cursor;
	/**
	 * Multiplies every layout constant: 1 normally, 2 when the high-graphics flag is on. It is
	 * applied on top of the per-axis screen ratios below.
	 */
	private int m_scale;
	private float m_scalex;
	private float m_scaley;
	
	/**
	 * Must run before rendr or check_tap. The scale fields start at zero, so without this call
	 * every quad and hit box would collapse to the screen centre.
	 */
	public void init(Context ctx)
	{
		m_cursor=-1;
		m_settingMode=false;
		
		if(RvsGlobal.get_instance().get_highgraphics_flg()==false)
		{
			m_scale=1;
		}
		else
		{
			m_scale=2;
		}
		
		// The drawer is initialised before any set_texture call, and each texture is stored in a
		// numbered slot that rendr later selects with use_default_texture.
		Resources res=ctx.getResources();
		//タイトル画面描画オブジェクト登録
		TitleSceneDrawer.init(res);

		AssetManager assets=ctx.getAssets();
		
		// Physical-to-logical ratio per axis, e.g. a 1080-wide screen over a 540 logical width
		// gives 2.0.
		m_scalex=GraphicsGlobal.get_screen_width()/RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley=GraphicsGlobal.get_screen_height()/RvsGlobal.get_instance().get_logical_screen_h();
		
		//タイトル画面オブジェクト設定
		TitleSceneDrawer.set_texture(TextureManager.get_instance().get_texture("title", RvsGlobal.get_instance().get_load_graphics_directory()+"title/", assets), 0);
		
		// Slot 1 holds the settings sheet, which rendr uses only while m_settingMode is true.
		TitleSceneDrawer.set_texture(TextureManager.get_instance().get_texture("setting", RvsGlobal.get_instance().get_load_graphics_directory()+"title/", assets), 1);
		
		//タイトル広告バナー設定
		switch(RvsGlobal.get_instance().get_baner_index())
		{
		// The banner index picks which banner image fills slot 2. For any index other than 0, 1 or
		// 2 this method assigns no slot-2 texture, even though rendr still selects slot 2 and
		// draws the banner quad.
		case 0:
			TitleSceneDrawer.set_texture(TextureManager.get_instance().get_texture("app01b", RvsGlobal.get_instance().get_load_graphics_directory()+"banner/", assets), 2);
			break;
		case 1:
			TitleSceneDrawer.set_texture(TextureManager.get_instance().get_texture("app06", RvsGlobal.get_instance().get_load_graphics_directory()+"banner/", assets), 2);
			break;
		case 2:
			TitleSceneDrawer.set_texture(TextureManager.get_instance().get_texture("app10", RvsGlobal.get_instance().get_load_graphics_directory()+"banner/", assets), 2);
			break;
		default:break;
		}
	}
	
	/**
	 * Releases the drawer's resources. After this, init is needed again before rendering.
	 */
	public void dispose()
	{
		TitleSceneDrawer.dispose();
	}

	/**
	 * Every quad is placed relative to the screen centre, with offsets in logical units scaled by
	 * m_scale and the axis ratio. The first four draw arguments are screen position and size. The
	 * next four are divided by the texture dimensions, so they are fractions of the sheet. The
	 * last argument is the colour.
	 */
	public void rendr()
	{
		// The title artwork is the 454x410 region at the top-left of a 512x1024 sheet. Its top
		// edge sits 400 scaled units above the centre.
		TitleSceneDrawer.use_default_texture(0);
		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(227.0f*m_scale*m_scalex),
				(GraphicsGlobal.get_screen_height()*0.5f)-(400.0f*m_scale*m_scaley),
				454.0f*m_scale*m_scalex,
				410.0f*m_scale*m_scaley,
				0.0f,
				0.0f,
				454.0f/512.0f,
				410.0f/1024.0f,
				0xffffffff);
		
		// Buttons are drawn with the plain colour unless m_cursor selects them, in which case the
		// highlight value below is used instead.
		int col0=0xffffffff;
		int col1=0xffffffff;
		int col2=0xffffffff;
		int col3=0xffffffff;
		
		if(m_cursor==0)
		{
			col0=0xffff00ff;
		}
		else if(m_cursor==1)
		{
			col1=0xffff00ff;
		}
		else if(m_cursor==2)
		{
			col2=0xffff00ff;
		}
		else if(m_cursor==3)
		{
			col3=0xffff00ff;
		}
		
		// The four menu buttons are each 390x78 logical units and horizontally centred (offset
		// -195). Their rows are at +4, +89, +176 and +269, and check_tap tests the same
		// rectangles. Each row takes a different 390x78 strip of the title sheet.
		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex), 
				(GraphicsGlobal.get_screen_height()*0.5f)+4.0f*m_scale*m_scaley,
				390.0f*m_scale*m_scalex, 
				78.0f*m_scale*m_scaley,
				0.0f, 
				283.0f/512.0f, 
				390.0f/512.0f, 
				78.0f/1024.0f, 
				col0);

		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex), 
				(GraphicsGlobal.get_screen_height()*0.5f)+89.0f*m_scale*m_scaley,
				390.0f*m_scale*m_scalex, 
				78.0f*m_scale*m_scaley,
				0.0f, 
				205.0f/512.0f, 
				390.0f/512.0f, 
				78.0f/1024.0f, 
				col1);

		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex), 
				(GraphicsGlobal.get_screen_height()*0.5f)+176.0f*m_scale*m_scaley,
				390.0f*m_scale*m_scalex, 
				78.0f*m_scale*m_scaley,
				0.0f, 
				244.0f/512.0f, 
				390.0f/512.0f, 
				78.0f/1024.0f, 
				col2);
		
		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex), 
				(GraphicsGlobal.get_screen_height()*0.5f)+269.0f*m_scale*m_scaley,
				390.0f*m_scale*m_scalex, 
				78.0f*m_scale*m_scaley,
				0.0f, 
				322.0f/512.0f, 
				390.0f/512.0f, 
				78.0f/1024.0f, 
				col3);

		
		//広告
		TitleSceneDrawer.use_default_texture(2);
		// The banner spans 540x120 logical units below the buttons. It uses slot 2, whose region
		// is sized for a 1024x128 texture.
		TitleSceneDrawer.draw(
				(GraphicsGlobal.get_screen_width()*0.5f)-(270.0f*m_scale*m_scalex), 
				(GraphicsGlobal.get_screen_height()*0.5f)+362.0f*m_scale*m_scaley,
				540.0f*m_scale*m_scalex, 
				120.0f*m_scale*m_scaley,
				0.0f, 
				0.0f, 
				540.0f/1024.0f, 
				120.0f/128.0f, 
				0xffffffff);

		
		//セッティング画面
		if(m_settingMode)
		{
			// The overlay is drawn last, after the menu and banner, so it is layered over them. It
			// switches to slot 1, the settings sheet.
			TitleSceneDrawer.use_default_texture(1);
			
			//バック
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(252.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)-230.0f*m_scale*m_scaley,
					504.0f*m_scale*m_scalex, 
					460.0f*m_scale*m_scaley,
					0.0f, 
					0.0f, 
					504.0f/1024.0f, 
					460.0f/512.0f, 
					0xffffffff);

			//タイトルに戻る
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(224.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)-197.0f*m_scale*m_scaley,
					124.0f*m_scale*m_scalex, 
					58.0f*m_scale*m_scaley,
					504.0f/1024.0f, 
					0.0f, 
					124.0f/1024.0f, 
					58.0f/512.0f, 
					0xffffffff);

			//サポート設定
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(151.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)-130.0f*m_scale*m_scaley,
					302.0f*m_scale*m_scalex, 
					42.0f*m_scale*m_scaley,
					504.0f/1024.0f, 
					58.0f/512.0f, 
					302.0f/1024.0f, 
					42.0f/512.0f, 
					0xffffffff);
			
			// For each option row, the value 0 or nonzero picks which of two sheet regions (v 100
			// or v 142) goes on the left and right 80-wide halves, so the pair swaps appearance
			// with the setting. check_tap writes these values.
			if(RvsGlobal.get_instance().get_option_support_cursor()==0)
			{
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

			}
			else
			{
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);


				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);
			}
			
			// The 32-wide middle piece between the two halves is drawn the same way in every
			// state. check_tap has no hit box for it, so a tap there falls through.
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(16.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley,
					32.0f*m_scale*m_scalex, 
					42.0f*m_scale*m_scaley,
					584.0f/1024.0f, 
					100.0f/512.0f, 
					32.0f/1024.0f, 
					42.0f/512.0f, 
					0xffffffff);

			//BGM設定
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(54.5f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)-30.0f*m_scale*m_scaley,
					109.0f*m_scale*m_scalex, 
					43.0f*m_scale*m_scaley,
					504.0f/1024.0f, 
					184.0f/512.0f, 
					109.0f/1024.0f, 
					43.0f/512.0f, 
					0xffffffff);
			
			// Same two-region swap as the support row, driven by the BGM option and placed 100
			// logical units lower.
			if(RvsGlobal.get_instance().get_option_bgm_cursor()==0)
			{
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);
			}
			else
			{
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

			}

			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(16.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley,
					32.0f*m_scale*m_scalex, 
					42.0f*m_scale*m_scaley,
					584.0f/1024.0f, 
					100.0f/512.0f, 
					32.0f/1024.0f, 
					42.0f/512.0f, 
					0xffffffff);

			//効果音設定
			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(42.5f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)+70.0f*m_scale*m_scaley,
					85.0f*m_scale*m_scalex, 
					43.0f*m_scale*m_scaley,
					504.0f/1024.0f, 
					227.0f/512.0f, 
					85.0f/1024.0f, 
					43.0f/512.0f, 
					0xffffffff);

			// Same swap for the sound-effect option, on the third row at +110.
			if(RvsGlobal.get_instance().get_option_se_cursor()==0)
			{
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

			}
			else
			{
				
				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						504.0f/1024.0f, 
						100.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

				TitleSceneDrawer.draw(
						(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex), 
						(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley,
						80.0f*m_scale*m_scalex, 
						42.0f*m_scale*m_scaley,
						616.0f/1024.0f, 
						142.0f/512.0f, 
						80.0f/1024.0f, 
						42.0f/512.0f, 
						0xffffffff);

			}

			TitleSceneDrawer.draw(
					(GraphicsGlobal.get_screen_width()*0.5f)-(16.0f*m_scale*m_scalex), 
					(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley,
					32.0f*m_scale*m_scalex, 
					42.0f*m_scale*m_scaley,
					584.0f/1024.0f, 
					100.0f/512.0f, 
					32.0f/1024.0f, 
					42.0f/512.0f, 
					0xffffffff);
		}
	}
	

	/**
	 * Only forwards to the drawer. Resume supplies resources again afterwards.
	 */
	public void suspend()
	{
		TitleSceneDrawer.suspend();
	}
	
	/**
	 * Resources come from RvsMain's context here, not the Context given to init, so RvsMain must
	 * hold a live context by then.
	 */
	public void resume()
	{
		TitleSceneDrawer.resume(RvsMain.get_instance().get_context().getResources());
	}
	
	/**
	 * Hit-tests posx/posy against the rectangles for the current mode and acts on the first match.
	 * It returns the menu index 0 to 3, 4 for the banner, 5 for the settings link, and -1 for
	 * overlay controls or a miss.
	 */
	public int check_tap(float posx,float posy)
	{
		float x,y,right,bottom;
		
		if(m_settingMode==false)
		{
			// Worked example with m_scale 1, m_scalex 2.0 and a 1080-pixel screen width: x = 540 -
			// 390 = 150 and right = 150 + 780 = 930. On a 1920 height with m_scaley 2.0, the box
			// runs from y = 960 + 178 = 1138 to bottom = 1138 + 156 = 1294.
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+89.0f*m_scale*m_scaley;
			// Every hit box must match its rendr() quad or taps and visuals drift apart.
			right=x+(390.0f*m_scale*m_scalex);
			bottom=y+(78.0f*m_scale*m_scaley);
			
			// The bounds are inclusive on every edge. The four menu boxes do not overlap (rows 4
			// to 82, 89 to 167, 176 to 254, 269 to 347), so the order of the tests does not change
			// which button wins.
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_charselect_nextflg(false);

				m_cursor=1;
				
				RvsGlobal.get_instance().set_vsmode_flg(false);
				
				// The button sound plays only when the sound-effect option is 1, the same value
				// that the left half of the effects row sets.
				if(RvsGlobal.get_instance().get_option_se_cursor()==1)SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				RvsGlobal.get_instance().set_storymode_flg(false);
				// Buttons 1 and 2 differ only in the char-select and vs-mode flags they set before
				// sending UI message 1. Both clear the story-mode flag.
				RvsMain.get_main_activity().send_ui_message(1);

				
				return 1;
			}
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+176.0f*m_scale*m_scaley;
			right=x+(390.0f*m_scale*m_scalex);
			bottom=y+(78.0f*m_scale*m_scaley);

			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_charselect_nextflg(true);

				m_cursor=2;
				
				if(RvsGlobal.get_instance().get_option_se_cursor()==1)SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				RvsGlobal.get_instance().set_vsmode_flg(true);
				RvsGlobal.get_instance().set_storymode_flg(false);
				RvsMain.get_main_activity().send_ui_message(1);
				
				return 2;
			}
			
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+4.0f*m_scale*m_scaley;
			right=x+(390.0f*m_scale*m_scalex);
			bottom=y+(78.0f*m_scale*m_scaley);
			
			// Button 0 sends the same UI message 1 but leaves the story-mode flag as it was.
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_charselect_nextflg(false);

				m_cursor=0;
				
				RvsGlobal.get_instance().set_vsmode_flg(false);
				
				if(RvsGlobal.get_instance().get_option_se_cursor()==1)SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				
				RvsMain.get_main_activity().send_ui_message(1);
				
				return 0;
			}

			x=(GraphicsGlobal.get_screen_width()*0.5f)-(195.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+269.0f*m_scale*m_scaley;
			right=x+(390.0f*m_scale*m_scalex);
			bottom=y+(78.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				// Setting m_cursor to 3 keeps the fourth button highlighted under the overlay.
				// Setting m_settingMode makes the next rendr add the overlay and routes later taps
				// to the else branch.
				m_cursor=3;
				
				m_settingMode=true;
				
				RvsMain.get_main_activity().send_ui_message(7);
				
				if(RvsGlobal.get_instance().get_option_se_cursor()==1)SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				
				return 3;
				
			}
			
			
			//広告エリア
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(270.0f*m_scale*m_scalex);
			// The banner box starts at +360, while the banner quad starts at +362. It spans the
			// same 540x120 size.
			y=(GraphicsGlobal.get_screen_height()*0.5f)+360.0f*m_scale*m_scaley;
			right=x+(540.0f*m_scale*m_scalex);
			bottom=y+(120.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				//Android上での広告表示処理
				RvsMain.get_main_activity().send_ui_message(4);
				
				return 4;
			}
			
		}
		else
		{
			//戻るボタン
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(224.0f*m_scale*m_scalex);
			// The back button matches the 124x58 quad at the overlay's top-left. It is the only
			// overlay control that leaves settings mode, clears the highlight and persists data.
			y=(GraphicsGlobal.get_screen_height()*0.5f)-197.0f*m_scale*m_scaley;
			right=x+(124.0f*m_scale*m_scalex);
			bottom=y+(58.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				m_settingMode=false;
				
				RvsMain.get_main_activity().send_ui_message(6);
				
				m_cursor=-1;
				
				if(RvsGlobal.get_instance().get_option_se_cursor()==1)SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");

				// Saving happens only on the way out of the overlay, not on each option tap.
				RvsGlobal.get_instance().save_game_data();
				
				return -1;
			}
			
			//サポート設定
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex);
			// In each option row, a tap on the left 80-wide half writes 1 and a tap on the right
			// half writes 0. The next rendr shows the change because the draw branches read the
			// same getters.
			y=(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_option_support_cursor(1);

				return -1;

			}
			x=(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)-90.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_option_support_cursor(0);

				return -1;

			}

			
			//BGM設定
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_option_bgm_cursor(1);

				// Besides storing the option, the BGM row starts or pauses the shared BGM stream
				// player right away, so the change is heard without leaving the overlay.
				SoundStreamPlayer bgm=SoundManagerRvs.get_instance().get_bgm_stream_player();
				bgm.start();

				return -1;

			}
			x=(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+10.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_option_bgm_cursor(0);

				SoundStreamPlayer bgm=SoundManagerRvs.get_instance().get_bgm_stream_player();
				bgm.pause();

				return -1;

			}

			
			//効果音動作
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(96.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				// Changing this option takes effect on the next button sound, because every sound
				// call in this method checks it at call time.
				RvsGlobal.get_instance().set_option_se_cursor(1);
				
				return -1;

			}
			x=(GraphicsGlobal.get_screen_width()*0.5f)+(16.0f*m_scale*m_scalex);
			y=(GraphicsGlobal.get_screen_height()*0.5f)+110.0f*m_scale*m_scaley;
			right=x+(80.0f*m_scale*m_scalex);
			bottom=y+(42.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsGlobal.get_instance().set_option_se_cursor(0);
				
				return -1;

			}

			//リンク
			x=(GraphicsGlobal.get_screen_width()*0.5f)-(160.0f*m_scale*m_scalex);
			// A 320x30 strip centred at +180 sends UI message 5. Unlike the other overlay
			// controls, it returns 5 instead of -1.
			y=(GraphicsGlobal.get_screen_height()*0.5f)+180.0f*m_scale*m_scaley;
			right=x+(320.0f*m_scale*m_scalex);
			bottom=y+(30.0f*m_scale*m_scaley);
			
			if(x<=posx && right>=posx && y<=posy && bottom>=posy)
			{
				RvsMain.get_main_activity().send_ui_message(5);
				
				return 5;

			}
		}
	
		
		// A miss in either mode changes no state and returns -1, the same value that overlay
		// option taps return.
		return -1;
	}
}
