/*
 * Animates the clear scene's sprites. Three copies of one banner image scroll down together, two
 * character images sit at fixed offsets from the screen centre, and a fixed pool of move objects
 * is fed on a quarter-second timer. Positions are authored in logical units, multiplied by a
 * graphics scale of 1 or 2 and by the physical-to-logical screen ratio on each axis. When the
 * topmost banner reaches the screen height, update sets the shared next flag that ends the main
 * phase. init must run before update or either render method, and dispose releases the drawer's
 * textures and shader.
 */
package com.talbera.nekoosero.clear;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

public class ClearSceneSprite {
	
	private ClearMoveObject[] m_clearMoveObject;
	
	/**
	 * Size of the move-object pool; every loop below walks all of these slots.
	 */
	final int DRAW_MAX_MOVE_OBJ = 18;
	
	/**
	 * Starting value of m_setCnt, spent in dt steps, not counted in objects.
	 */
	final float SET_MAX_MOVE_OBJ = 0.3f;
	
	private float m_setTime;
	
	private float m_drawy; 
	private float m_drawy02;
	private float m_drawy03;
	private float m_scale;
	
	private float m_scalex;
	private float m_scaley;
	
	final float SET_BASE_TIME = 0.25f;
	
	private float m_setCnt;
	
	public void init(Context context){
		// Physical pixels per logical unit on each axis; for example, a 1080-pixel width over a
		// 540-unit logical width gives 2.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();

		if(RvsGlobal.get_instance().get_highgraphics_flg() == false) {
			m_scale = 1.0f;
		}else{
			m_scale = 2.0f;
		}
		
		m_setTime = SET_BASE_TIME;
		
		// The banners start above the screen, 540, 1040 and 1560 scaled units up, so they enter
		// one after another while moving in step.
		m_drawy = ( 0.0f - 540.0f * m_scale ) * m_scaley;
		m_drawy02 = ( 0.0f - 1040.0f * m_scale ) * m_scaley;
		m_drawy03 = ( 0.0f - 1560.0f * m_scale ) * m_scaley;
		
		m_clearMoveObject = new ClearMoveObject[DRAW_MAX_MOVE_OBJ];
		
		for(int i = 0;i < DRAW_MAX_MOVE_OBJ;i++){
			m_clearMoveObject[i] = new ClearMoveObject();
		}
		
		m_setCnt = SET_MAX_MOVE_OBJ;
		
		Resources res = context.getResources();
		
		ClearSceneSpriteDrawer.init(res);
		
		AssetManager am = context.getAssets();
		ClearSceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("resultclear2", RvsGlobal.get_instance().get_load_graphics_directory()+"maingame/", am), 0);
		ClearSceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("reversineko0"+RvsGlobal.get_instance().get_player_id(), RvsGlobal.get_instance().get_load_graphics_directory()+"maingame/", am), 1);
	}
	
	public void dispose(){
		for(int i = 0;i<DRAW_MAX_MOVE_OBJ;i++){
			if(m_clearMoveObject[i] != null){
				m_clearMoveObject[i].destroy();
				m_clearMoveObject[i] = null;
			}
		}
		
		if(m_clearMoveObject != null){
			m_clearMoveObject = null;
		}
		
		ClearSceneSpriteDrawer.dispose();
	}

	public void update(float dt, float frame_step){
		m_drawy += 200.0f * m_scale * m_scaley * dt;
		m_drawy02 += 200.0f * m_scale * m_scaley * dt;
		m_drawy03 += 200.0f * m_scale * m_scaley * dt;
		// m_drawy03 starts highest, so this fires only after all three banners have passed; moving
		// from -1560 at 200 units per second, it takes 7.8 s just to reach y 0.
		if(m_drawy03 >= GraphicsGlobal.get_screen_height()){
			ClearMainGlobal.set_next_flg(true);
		}
		
		// A tick comes every SET_BASE_TIME (0.25 s); on reset, any time left below zero is
		// dropped, not carried over.
		m_setTime -= 1.0f * dt;
		
		if(m_setTime <= 0){
			
			m_setTime = SET_BASE_TIME;
			
			set_moveobj_active(true);
			set_moveobj_active(false);
			
			if(m_setCnt > 0){
				if(RvsGlobal.get_instance().get_option_se_cursor() == 1){
					SoundManagerRvs.get_instance().get_se_pool().play("neko0" + RvsGlobal.get_instance().get_player_id());
				}
				
				// This counts down by dt only on ticks, not by elapsed time, so the sound
				// plays for about 0.3 / dt ticks.
				m_setCnt -= dt;
			}
			
		}
		
		for(int i = 0;i < DRAW_MAX_MOVE_OBJ;i ++ ){
			m_clearMoveObject[i].update(dt);
		}

	}

	/**
	 * Draws only the move objects; rendr_1 draws the textured quads, and the caller chooses the
	 * order.
	 */
	public void rendr_0(){
		
		for(int i = 0;i < DRAW_MAX_MOVE_OBJ;i ++ ){
			m_clearMoveObject[i].render();
		}


	}

	public void rendr_1(){
		
		ClearSceneSpriteDrawer.use_default_texture(1);
		
		// The same texture-1 region, 0.13672 wide, is drawn twice: once as is and once from its
		// right edge with a negative width, which mirrors it horizontally, at opposite offsets
		// from the centre.
		ClearSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width() * 0.5f- 270.0f * m_scale * m_scalex , //x
				GraphicsGlobal.get_screen_height() * 0.5f + 272.0f * m_scale * m_scaley, //y
				140.0f * m_scale * m_scalex,	//幅
				208.0f * m_scale * m_scaley,	//高さ
				0.0f, 		//テクスチャU
				0.0f, 		//テクスチャV
				0.13672f,		//テクスチャW
				0.8125f, 	//テクスチャH
				0xFFFFFFFF	//色
		);
		
		ClearSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width() * 0.5f + 130.0f * m_scale * m_scalex , 	//x
				GraphicsGlobal.get_screen_height() * 0.5f - 480.0f * m_scale * m_scaley, 	//y
				140.0f * m_scale * m_scalex,	//幅
				208.0f * m_scale * m_scaley,	//高さ
				0.13672f, 0.0f, -0.13672f, 0.8125f, 0xFFFFFFFF
		);
		
		ClearSceneSpriteDrawer.use_default_texture(0);
		// All three banners share the same x, size and texture region and differ only in their
		// scrolling y.
		ClearSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, //x
				m_drawy,	//y
				540.0f * m_scale* m_scalex,	//幅
				567.0f * m_scale* m_scaley,	//高さ
				0.0f, 0.0f, 0.52734f, 0.55371f, 
				0xFFFFFFFF	//色
		);
		
		ClearSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, //x
				m_drawy02,	//y
				540.0f * m_scale* m_scalex,	//幅
				567.0f * m_scale* m_scaley,	//高さ
				0.0f, 0.0f, 0.52734f, 0.55371f, 
				0xFFFFFFFF	//色
		);
		
		ClearSceneSpriteDrawer.draw(
				GraphicsGlobal.get_screen_width() * 0.5f - 270.0f * m_scale * m_scalex, //x
				m_drawy03,	//y
				540.0f * m_scale* m_scalex,	//幅
				567.0f * m_scale* m_scaley,	//高さ
				0.0f, 0.0f, 0.52734f, 0.55371f, 
				0xFFFFFFFF	//色
		);
		
		
	}

	/**
	 * suspend and resume only drop and rebuild the drawer's shader; the textures stay held.
	 */
	public void suspend(){
		ClearSceneSpriteDrawer.suspend();
		
	}

	public void resume(){
		ClearSceneSpriteDrawer.resume(RvsMain.get_instance().get_context().getResources());
	}
	
	/**
	 * Scans from slot 0, hands flg to the first slot whose active flag is false, then stops; if
	 * every slot is active, nothing changes.
	 */
	public void set_moveobj_active(boolean flg){
		for(int i=0;i<DRAW_MAX_MOVE_OBJ;i++){
			
			if(m_clearMoveObject[i].get_active_flg() == false){
				m_clearMoveObject[i].active_run_flg(flg);
				break;
			}
			
		}
	} 
	
}
