/*
 * Draws the select screen's base strip and four buttons through the static
 * OadSelectSceneSpriteDrawer, and maps taps onto the same button rectangles. init must run first:
 * it fixes the scale factors, loads the shader and picks the texture by the vs-mode flag. rendr
 * then draws the buttons with the cursor's button tinted. check_tap stores the tapped index as the
 * cursor and plays a sound.
 */
package com.talbera.nekoosero.oadselect;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class OadSelectSceneSprite {
	
	private float m_scale;
	/**
	 * Screen size divided by logical size on each axis, set in init. Every position and size in
	 * rendr and check_tap is multiplied by these and by m_scale.
	 */
	private float m_scalex;
	private float m_scaley;
	
	public OadSelectSceneSprite(){
	}
	
	/**
	 * Button count; rendr and check_tap both loop over indices 0 to 3.
	 */
	final int DRAW_MAX = 4;
	
	public void init(Context context){
		
		m_scalex =
				GraphicsGlobal.get_screen_width()/RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley =
				GraphicsGlobal.get_screen_height()/RvsGlobal.get_instance().get_logical_screen_h();
		
		if( !RvsGlobal.get_instance().get_highgraphics_flg() ){
			m_scale = 1;
		}else{
			m_scale = 2;
		}
		
		//初期化
		Resources res = context.getResources();
		OadSelectSceneSpriteDrawer.init( res );
		
		AssetManager asset = context.getAssets();
		//テクスチャセット
		
		if(!RvsGlobal.get_instance().get_vsmode_flg()){
			OadSelectSceneSpriteDrawer.set_texture(
					TextureManager.get_instance().get_texture(
							"turnselect",
							RvsGlobal.get_instance().get_load_graphics_directory()+"oadselect/",
							asset ),
							0 );
		}else{
			OadSelectSceneSpriteDrawer.set_texture(
					TextureManager.get_instance().get_texture(
							"turnselectvs",
							RvsGlobal.get_instance().get_load_graphics_directory()+"oadselect/",
							asset ),
							0 );
		}
		
	}
	
	public void dispose() {
		
		OadSelectSceneSpriteDrawer.dispose();
	}
	
	public void rendr(){
		
		OadSelectSceneSpriteDrawer.use_default_texture(0);
		
		//台
		OadSelectSceneSpriteDrawer.draw(
				(GraphicsGlobal.get_screen_width()*.5f) - 166 * m_scale * m_scalex,
				(GraphicsGlobal.get_screen_height()*.5f) - 236 * m_scale * m_scaley,
				//サイズ
				  332 * m_scale * m_scalex,
				56 * m_scale * m_scaley,
				0, 0,
				332f/512,
				56f/512,
				0xFFFFFFFF);

		
		for(int i = 0 ; i < DRAW_MAX; i++ ){
			int vertexcol = 0xFFFFFFFF;//選択対象以外カラー
			// Colour is packed from red in the top byte down to alpha in the lowest, as put_vertex
			// unpacks it. 0xFFFF00FF therefore gives red 255, green 255, blue 0, alpha 255.
			if(OadSelectMainGlobal.get_cursor() == i)vertexcol = 0xFFFF00FF;//選択対象色
			
			// Example with m_scale 1, both scale factors 1 and a 960-high screen: button i's top
			// is 480 - 155 + 100*i, giving 325, 425, 525 and 625. Each button is 74 high, leaving
			// 26-unit gaps, and its texture row starts at (56 + 74*i)/512.
			OadSelectSceneSpriteDrawer.draw(
					(GraphicsGlobal.get_screen_width()*.5f) - 120 * m_scale * m_scalex,
					(GraphicsGlobal.get_screen_height()*.5f) - 155 * m_scale * m_scaley
				+100 * m_scale * i * m_scaley,
					//サイズ
					  240 * m_scale * m_scalex,
					74 * m_scale * m_scaley,
					0,
					56f/512 + (74f/512) * i,
					240f/512,
					74f/512,
					vertexcol);
		}
		
	}
	
	public void suspend() {
		
		OadSelectSceneSpriteDrawer.suspend();
	}

	public void resume() {
		
		OadSelectSceneSpriteDrawer.resume( RvsMain.get_instance().get_context().getResources() );
	}
	
	public void check_tap(float posx, float posy){
		
		for(int i = 0 ; i < DRAW_MAX; i++ ){
						
			//タッチ範囲ボタン判定
			float x = (GraphicsGlobal.get_screen_width()*.5f) - 120 * m_scale * m_scalex;
			// These rectangles must stay identical to the ones rendr draws, or taps would select a
			// different button than the one shown.
			float y = (GraphicsGlobal.get_screen_height()*.5f) - 155 * m_scale * m_scaley
				+100 * m_scale * i * m_scaley;
			
			float right = x + ( 240 * m_scale * m_scalex);
			float bottom = y + ( 74 * m_scale * m_scaley);
			
			// Edges count as inside. Buttons are 100 units apart but only 74 high, so no tap
			// matches two, and break stops at the first match.
			if((x <= posx)&&
					(right >= posx)&&
					(y <= posy)&&
					(bottom >= posy)){	
				
				OadSelectMainGlobal.set_cursor(i);

				// Index 3 plays the cancel sound and the others the OK sound, only when the cursor
				// sound option equals 1. The cursor is set either way.
				if(i != 3){
					
					if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
						SoundManagerRvs.get_instance().get_se_pool().play( "button_ok" );
					}
				}else{
					if( RvsGlobal.get_instance().get_option_se_cursor() == 1 ){
						SoundManagerRvs.get_instance().get_se_pool().play( "button_cancel" );
					}
				}
				break;
			}
		}
	}
}
