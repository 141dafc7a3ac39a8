/*
 * Keeps the state of the character-select screen: one carousel of five character cards, or in VS
 * mode two carousels (the ME row and the COM row), each holding character IDs on a ring of 0 to 9
 * and the x position of each card. Touch handlers (check_tap and check_drag, or their _vs forms)
 * only set a row's move flag and direction. update and update_2, called repeatedly, then slide
 * that row by one slot pitch, shift its IDs by one and snap the cards back. rendr or rendr_vs
 * draws the current state through CharSelectSceneSpriteDrawer, and the OK button copies the centre
 * IDs into RvsGlobal. init must run first, and the second-row arrays exist only when init ran with
 * VS mode on.
 */
package com.talbera.nekoosero.charselect;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkgraphics.TextureManager;
import com.talbera.fkinput.PointerEvent;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

/**
 * キャラ選択シーンのスプライト
 */
public class CharSelectSceneSprite {
	// スクリーンスケール値X
	private float m_scalex;
	// スクリーンスケール値Y
	private float m_scaley;
	// 拡大とハイグラフィックスのスケール値
	private int m_scale;
	// キャラ番号を保持している配列
	private int[] m_charArray;
	// X座標を保持している配列
	private float[] m_posx;
	// アニメモード
	private int m_animeMode;
	// 移動フラグ（左に移動ならtrue）
	private boolean m_leftMoveFlg;
	// 移動開始フラグ
	private boolean m_moveOnFlg;
	// ドラッグ移動利用フラグ
	private boolean m_dragFlg;
	// ドラッグ座標を一時的に格納
	private float m_dragPosx;
	
	// キャラ番号を保持している配列②
	private int[] m_charArray2;
	// X座標を保持している配列②
	private float[] m_posx2;
	// アニメモード②
	private int m_animeMode2;
	// 移動フラグ②（左に移動ならtrue）
	private boolean m_leftMoveFlg2;
	// 移動開始フラグ②
	private boolean m_moveOnFlg2;
	// ドラッグ移動利用フラグ②
	private boolean m_dragFlg2;
	// ドラッグ座標を一時的に格納②
	private float m_dragPosx2;
		
	// 表示するキャラの数
	final int DRAW_CHAR_LINE = 5;
	
	// キャラクター移動スピード
	final float MOVESPEED = 20.0f;

	/**
	 * コンストラクタ
	 */
	public CharSelectSceneSprite() {
	}
	
	/**
	 * 初期化処理 
	 * @param context アプリケーションコンテキスト
	 */
	public void init(final Context context) {
		// Ratios of the real screen size to the logical layout size. The layout offsets and sizes
		// in this class are logical units multiplied by these ratios and by m_scale.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
		// ハイグラフィックスだったら2やないなら1
		if (RvsGlobal.get_instance().get_highgraphics_flg() == false) {
			m_scale = 1;
		}
		else {
			m_scale = 2;
		}
		
		// フリーバトルモードでなければ
		if (RvsGlobal.get_instance().get_vsmode_flg() == false) {
			// Single-row mode builds only m_charArray and m_posx; the second-row arrays stay null,
			// so the _vs and _2 methods need an init that ran in VS mode.
			m_charArray = new int[DRAW_CHAR_LINE];
			// ノーマルモード時
			if (RvsGlobal.get_instance().get_storymode_flg() == false) {
				// The centre slot (index 2) starts on the stored ID: the story setting in story
				// mode, the normal setting otherwise. The neighbours are centre −2 to +2.
				m_charArray[2] = RvsGlobal.get_instance().get_player_id();
			}
			else {
				m_charArray[2] = RvsGlobal.get_instance().get_story_player_id();
			}
			m_charArray[0] = m_charArray[2]-2;
			m_charArray[1] = m_charArray[2]-1;
			m_charArray[3] = m_charArray[2]+1;
			m_charArray[4] = m_charArray[2]+2;
			// This wraps the IDs onto a ring of 0 to 9. Negatives get +10 and values over 9 get
			// %10, so a centre of 0 gives {8,9,0,1,2} and a centre of 9 gives {7,8,9,0,1}. Only
			// inputs from -10 to 19 land in range.
			for (int i=0; i<DRAW_CHAR_LINE; i++) {
				if (m_charArray[i] < 0)  {
					m_charArray[i] += 10;
				}
				if (m_charArray[i] > 9)  {
					m_charArray[i] = m_charArray[i]%10;
				}
			}
			
			m_posx = new float[DRAW_CHAR_LINE];
			for (int i=0; i<DRAW_CHAR_LINE; i++) {
				// Slot i rests at screen centre − 445 + 180·i (logical units), so the centre card
				// starts at −85 and, being 170 wide, is centred. Example with m_scale 1, ratio 1
				// and width 720: x = −85, 95, 275, 455, 635, so slots 0 and 4 lie partly off
				// screen.
				m_posx[i] = GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + i*(180.0f*m_scale)*m_scalex;
			}

		}
		else {// フリーバトルモードなら
			
			// VS mode: row 1 starts centred on ID 0 and row 2 on ID 1, so the two centres already
			// differ. update and update_2 keep them from coming to rest on the same ID.
			m_charArray = new int[DRAW_CHAR_LINE];
			m_charArray[2] = 0;
			m_charArray[0] = m_charArray[2]-2;
			m_charArray[1] = m_charArray[2]-1;
			m_charArray[3] = m_charArray[2]+1;
			m_charArray[4] = m_charArray[2]+2;
			for (int i=0; i<DRAW_CHAR_LINE; i++) {
				if (m_charArray[i] < 0)  {
					m_charArray[i] += 10;
				}
				if (m_charArray[i] > 9)  {
					m_charArray[i] = m_charArray[i]%10;
				}
			}
			
			m_charArray2 = new int[DRAW_CHAR_LINE];
			// Row 2's centre of 1 wraps to {9,0,1,2,3}.
			m_charArray2[2] = 1;
			m_charArray2[0] = m_charArray2[2]-2;
			m_charArray2[1] = m_charArray2[2]-1;
			m_charArray2[3] = m_charArray2[2]+1;
			m_charArray2[4] = m_charArray2[2]+2;
			for (int i=0; i<DRAW_CHAR_LINE; i++) {
				if (m_charArray2[i] < 0)  {
					m_charArray2[i] += 10;
				}
				if (m_charArray2[i] > 9)  {
					m_charArray2[i] = m_charArray2[i]%10;
				}
			}
			
			m_posx = new float[DRAW_CHAR_LINE];
			m_posx2 = new float[DRAW_CHAR_LINE];
			for (int i=0; i<DRAW_CHAR_LINE; i++) {
				m_posx[i] = GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + i*(180.0f*m_scale)*m_scalex;
				// Both rows share the same x layout; rendr_vs separates them only vertically.
				m_posx2[i] = GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + i*(180.0f*m_scale)*m_scalex;
			}
		}
		
		// リソースを取得して描画クラスを初期化
		final Resources resources = context.getResources();
		// The drawer is initialised before the "charaselect" texture is loaded from RvsGlobal's
		// graphics directory into slot 0, which rendr and rendr_vs select with
		// use_default_texture(0).
		CharSelectSceneSpriteDrawer.init(resources);
		// テクスチャをロード
		final AssetManager asset_manager = context.getAssets();
		CharSelectSceneSpriteDrawer.set_texture(TextureManager.get_instance().get_texture("charaselect",RvsGlobal.get_instance().get_load_graphics_directory()+"charselect/", asset_manager), 0);
		// Both rows start idle with no drag tracked. The second-row fields are reset even in
		// single-row mode, where nothing reads them.
		m_animeMode = 0;
		m_leftMoveFlg = false;
		m_moveOnFlg = false;
		m_dragFlg = false;
		m_dragPosx = 0.0f;

		m_animeMode2 = 0;
		m_leftMoveFlg2 = false;
		m_moveOnFlg2 = false;
		m_dragFlg2 = false;
		m_dragPosx2 = 0.0f;
	}
	
	/**
	 * リソース解放処理
	 */
	public void dispose() {
		// Delegates to the drawer only; the ID and position arrays keep their values until the
		// next init.
		CharSelectSceneSpriteDrawer.dispose();
	}
	
	/**
	 * スプライト回転座標を更新する
	 */
	public void update() {
		// Runs one tick of row 1's three-state step. State 0 arms the step, state 1 slides the
		// cards on each call until they have moved one slot pitch, and state 2 shifts the IDs,
		// snaps the cards back and decides whether to stop. With m_scale 1 and ratio 1 the pitch
		// is 180 and the speed 20, so a step takes 1 + 9 + 1 = 11 calls.
		if (m_moveOnFlg == true) {
			switch (m_animeMode) {
				default:
					break;
				case 0:
					m_animeMode = 1;
					break;
				case 1:
					if (m_leftMoveFlg == false) {
						// 右キャラクター移動
						for (int i=0; i<DRAW_CHAR_LINE; i++) {
							// The speed is scaled by m_scale but not by m_scalex, so a larger
							// ratio needs more calls. At ratio 1.5 the pitch is 270, and 14 calls
							// of 20 are needed to reach it.
							m_posx[i] += MOVESPEED*m_scale;
						}
						// The slide ends once slot 0 reaches slot 1's rest position. It may
						// overshoot by up to one speed step, and state 2 removes that by snapping.
						if (m_posx[0] >= GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + 180.0f*m_scale*m_scalex) {
							m_animeMode = 2;
						}
					}
					else {
						// 左キャラクター移動
						for (int i=0; i<DRAW_CHAR_LINE; i++) {
							m_posx[i] -= MOVESPEED*m_scale;
						}
						// The leftward slide ends once slot 0 is one pitch left of its rest
						// position.
						if (m_posx[0] <= GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex-180.0f*m_scale*m_scalex) {
							m_animeMode = 2;
						}
					}
				break;
				case 2:
					// After the slide, each ID shifts by one and the positions snap back, so the
					// row looks one slot further along. A leftward slide raises each ID (centre 3
					// becomes 4); a rightward slide lowers it (centre 3 becomes 2).
					if (m_leftMoveFlg == true) {
						m_charArray[0]++;
						m_charArray[1]++;
						m_charArray[2]++;
						m_charArray[3]++;
						m_charArray[4]++;
					}
					else {
						m_charArray[0]--;
						m_charArray[1]--;
						m_charArray[2]--;
						m_charArray[3]--;
						m_charArray[4]--;
					}
					// Each ID moved by only ±1, so the wrap just turns −1 into 9 and 10 into 0.
					for (int i=0; i<DRAW_CHAR_LINE; i++) {
						if (m_charArray[i] < 0)  {
							m_charArray[i] += 10;
						}
						if (m_charArray[i] > 9)  {
							m_charArray[i] = m_charArray[i]%10;
						}
					}
					// Every card returns to its rest position, so the next step starts from the
					// base layout.
					for (int i=0; i<DRAW_CHAR_LINE; i++) {
						m_posx[i] = GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + i*(180.0f*m_scale)*m_scalex;
					}
					// The state returns to 0, but m_moveOnFlg may stay true. In that case the next
					// call starts another step in the same direction.
					m_animeMode = 0;
					// In single-row mode a step always ends here. In VS mode row 1 keeps stepping
					// while its centre equals row 2's centre, so a row-1 step does not come to
					// rest on row 2's centre ID.
					if (RvsGlobal.get_instance().get_vsmode_flg() == false){
						m_leftMoveFlg = false;
						m_moveOnFlg = false;
					}
					else {
						if (m_charArray[2] != m_charArray2[2]) {
							m_leftMoveFlg = false;
							m_moveOnFlg = false;
						}
					}
					// The cursor sound plays once per completed step, and only when the cursor SE
					// option is 1.
					if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
						SoundManagerRvs.get_instance().get_se_pool().play("cursor");
					}
				break;
			}
		}
	}
	

	/**
	 * スプライト回転座標を更新する
	 */
	public void update_2() {
		// Runs the same three-state step as update for row 2, using the ...2 fields. It also reads
		// m_charArray, so it needs an init that ran in VS mode.
		if (m_moveOnFlg2 == true) {
			switch (m_animeMode2) {
				default:
					break;
				case 0:
					m_animeMode2 = 1;
					break;
				case 1:
					if (m_leftMoveFlg2 == false) {
						// 右キャラクター移動
						for (int i=0; i<DRAW_CHAR_LINE; i++) {
							m_posx2[i] += MOVESPEED*m_scale;
						}
						if (m_posx2[0] >= GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + 180.0f*m_scale*m_scalex) {
							m_animeMode2 = 2;
						}
					}
					else {
						// 左キャラクター移動
						for (int i=0; i<DRAW_CHAR_LINE; i++) {
							m_posx2[i] -= MOVESPEED*m_scale;
						}
						if (m_posx2[0] <= GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex-180.0f*m_scale*m_scalex) {
							m_animeMode2 = 2;
						}
					}
				break;
				case 2:
					if (m_leftMoveFlg2 == true) {
						m_charArray2[0]++;
						m_charArray2[1]++;
						m_charArray2[2]++;
						m_charArray2[3]++;
						m_charArray2[4]++;
					}
					else {
						m_charArray2[0]--;
						m_charArray2[1]--;
						m_charArray2[2]--;
						m_charArray2[3]--;
						m_charArray2[4]--;
					}
					for (int i=0; i<DRAW_CHAR_LINE; i++) {
						if (m_charArray2[i] < 0)  {
							m_charArray2[i] += 10;
						}
						if (m_charArray2[i] > 9)  {
							m_charArray2[i] = m_charArray2[i]%10;
						}
					}
					for (int i=0; i<DRAW_CHAR_LINE; i++) {
						m_posx2[i] = GraphicsGlobal.get_screen_width()*0.5f - 445.0f*m_scale*m_scalex + i*(180.0f*m_scale)*m_scalex;
					}
					m_animeMode2 = 0;
					// Row 2 stops only once its centre differs from row 1's; on a match it steps
					// again in the same direction. Example: row 1 is on 4 and row 2 moves left
					// from 3 onto 4, so it goes on to 5.
					if (m_charArray[2] != m_charArray2[2]) {
						m_leftMoveFlg2 = false;
						m_moveOnFlg2 = false;
					}
					if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
						SoundManagerRvs.get_instance().get_se_pool().play("cursor");
					}			
				break;
			}
		}
	}
	
	
	/**
	 * 描画処理  
	 */
	public void rendr() {
		// Everything is drawn from texture slot 0. Each card takes its cell from a 5-column, 2-row
		// grid: u = 0.16602·(id % 5) and v = 0.18945 + 0.25586·(id / 5), so ID 7 uses column 2,
		// row 1 (u ≈ 0.332, v ≈ 0.445). Only the centre card is drawn with 0xffffffff; the other
		// four share a different colour value. The right arrow reuses the left arrow's region with
		// a negated width.
		CharSelectSceneSpriteDrawer.use_default_texture(0);
		
		// タイトル描画
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 225.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f - 271.0f*m_scale*m_scaley, 448.0f*m_scale*m_scalex, 50.0f*m_scale*m_scaley,
		0.0f, 0.0f, 0.4375f, 0.04883f, 0xffffffff);

		// キャラクター１
		CharSelectSceneSpriteDrawer.draw(m_posx[0], GraphicsGlobal.get_screen_height()*0.5f - 178.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[0]%5), 0.18945f+0.25586f*(m_charArray[0]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター2
		CharSelectSceneSpriteDrawer.draw(m_posx[1], GraphicsGlobal.get_screen_height()*0.5f - 178.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[1]%5), 0.18945f+0.25586f*(m_charArray[1]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター3
		CharSelectSceneSpriteDrawer.draw(m_posx[2], GraphicsGlobal.get_screen_height()*0.5f - 178.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[2]%5), 0.18945f+0.25586f*(m_charArray[2]/5), 0.16602f, 0.25586f, 0xffffffff);
		// キャラクター4
		CharSelectSceneSpriteDrawer.draw(m_posx[3], GraphicsGlobal.get_screen_height()*0.5f - 178.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[3]%5), 0.18945f+0.25586f*(m_charArray[3]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター5
		CharSelectSceneSpriteDrawer.draw(m_posx[4], GraphicsGlobal.get_screen_height()*0.5f - 178.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[4]%5), 0.18945f+0.25586f*(m_charArray[4]/5), 0.16602f, 0.25586f, 0xffffff60);

		// 矢印左
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 117.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.0f, 0.04883f, 0.07617f, 0.06836f, 0xffffffff);
		// 矢印右
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 117.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.07617f, 0.04883f, -0.07617f, 0.06836f, 0xffffffff);

		// OK and CANCEL are drawn in the highlight colour when CharSelectMainGlobal's tap index
		// names them (0 for OK, 1 for CANCEL, as check_tap sets it). Any other index leaves both
		// plain.
		int color1 = 0xffffffff;
		int color2 = 0xffffffff;
		if ( CharSelectMainGlobal.get_tap_button_index() == 0 ) {
			color1 = 0xffff00ff;
		}
		if ( CharSelectMainGlobal.get_tap_button_index() == 1 ) {
			color2 = 0xffff00ff;
		}
		
		// OK
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 133.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 118.0f*m_scale*m_scaley, 268.0f*m_scale*m_scalex, 74.0f*m_scale*m_scaley,
				0.0f, 0.11719f, 0.26172f, 0.07227f, color1);
		
		// CANCEL
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 133.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 208.0f*m_scale*m_scaley, 268.0f*m_scale*m_scalex, 74.0f*m_scale*m_scaley,
				0.26172f, 0.11719f, 0.26172f, 0.07227f, color2);
		
	}
	

	/**
	 * 描画処理(VSモード用) 
	 */
	public void rendr_vs() {
		// Two-row layout in logical units: row 1 cards at screen-centre y − 340 with arrows at
		// −78, and row 2 cards at −40 with arrows at +232. check_tap_vs and check_drag_vs test
		// these same offsets. It reads the ...2 arrays, so it needs an init that ran in VS mode.
		CharSelectSceneSpriteDrawer.use_default_texture(0);
		
		// タイトル描画
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 225.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f - 390.0f*m_scale*m_scaley, 448.0f*m_scale*m_scalex, 50.0f*m_scale*m_scaley,
		0.0f, 0.0f, 0.4375f, 0.04883f, 0xffffffff);

		// キャラクター１
		CharSelectSceneSpriteDrawer.draw(m_posx[0], GraphicsGlobal.get_screen_height()*0.5f - 340.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[0]%5), 0.18945f+0.25586f*(m_charArray[0]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター2
		CharSelectSceneSpriteDrawer.draw(m_posx[1], GraphicsGlobal.get_screen_height()*0.5f - 340.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[1]%5), 0.18945f+0.25586f*(m_charArray[1]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター3
		CharSelectSceneSpriteDrawer.draw(m_posx[2], GraphicsGlobal.get_screen_height()*0.5f - 340.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[2]%5), 0.18945f+0.25586f*(m_charArray[2]/5), 0.16602f, 0.25586f, 0xffffffff);
		// キャラクター4
		CharSelectSceneSpriteDrawer.draw(m_posx[3], GraphicsGlobal.get_screen_height()*0.5f - 340.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[3]%5), 0.18945f+0.25586f*(m_charArray[3]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター5
		CharSelectSceneSpriteDrawer.draw(m_posx[4], GraphicsGlobal.get_screen_height()*0.5f - 340.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray[4]%5), 0.18945f+0.25586f*(m_charArray[4]/5), 0.16602f, 0.25586f, 0xffffff60);

		// 矢印左
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f - 78.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.0f, 0.04883f, 0.07617f, 0.06836f, 0xffffffff);
		// 矢印右
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f - 78.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.07617f, 0.04883f, -0.07617f, 0.06836f, 0xffffffff);

		// キャラクター１-②
		CharSelectSceneSpriteDrawer.draw(m_posx2[0], GraphicsGlobal.get_screen_height()*0.5f - 40.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray2[0]%5), 0.18945f+0.25586f*(m_charArray2[0]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター2-②
		CharSelectSceneSpriteDrawer.draw(m_posx2[1], GraphicsGlobal.get_screen_height()*0.5f - 40.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray2[1]%5), 0.18945f+0.25586f*(m_charArray2[1]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター3-②
		CharSelectSceneSpriteDrawer.draw(m_posx2[2], GraphicsGlobal.get_screen_height()*0.5f - 40.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray2[2]%5), 0.18945f+0.25586f*(m_charArray2[2]/5), 0.16602f, 0.25586f, 0xffffffff);
		// キャラクター4-②
		CharSelectSceneSpriteDrawer.draw(m_posx2[3], GraphicsGlobal.get_screen_height()*0.5f - 40.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray2[3]%5), 0.18945f+0.25586f*(m_charArray2[3]/5), 0.16602f, 0.25586f, 0xffffff60);
		// キャラクター5-②
		CharSelectSceneSpriteDrawer.draw(m_posx2[4], GraphicsGlobal.get_screen_height()*0.5f - 40.0f*m_scale*m_scaley, 170.0f*m_scale*m_scalex, 262.0f*m_scale*m_scaley,
				0.0f+0.16602f*(m_charArray2[4]%5), 0.18945f+0.25586f*(m_charArray2[4]/5), 0.16602f, 0.25586f, 0xffffff60);

		// 矢印左-②
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 232.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.0f, 0.04883f, 0.07617f, 0.06836f, 0xffffffff);
		// 矢印右-②
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 232.0f*m_scale*m_scaley, 78.0f*m_scale*m_scalex, 70.0f*m_scale*m_scaley,
				0.07617f, 0.04883f, -0.07617f, 0.06836f, 0xffffffff);
		
		// ME
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 96.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f - 68.0f*m_scale*m_scaley, 192.0f*m_scale*m_scalex, 50.0f*m_scale*m_scaley,
				0.4375f, 0.0f, 0.1875f, 0.04883f, 0xffffffff);
		// COM
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 92.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 242.0f*m_scale*m_scaley, 192.0f*m_scale*m_scalex, 50.0f*m_scale*m_scaley,
				0.4375f, 0.04883f, 0.1875f, 0.04883f, 0xffffffff);
		
		// The highlight follows the VS cursor value that check_tap_vs sets (0 for OK, 1 for
		// CANCEL). Here the two buttons sit side by side, one each side of centre.
		int color1 = 0xffffffff;
		int color2 = 0xffffffff;
		if ( CharSelectMainGlobal.get_vs_tap_cursor() == 0 ) {
			color1 = 0xffff00ff;
		}
		if ( CharSelectMainGlobal.get_vs_tap_cursor() == 1 ) {
			color2 = 0xffff00ff;
		}
		
		// OK
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f - 268.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 342.0f*m_scale*m_scaley, 268.0f*m_scale*m_scalex, 74.0f*m_scale*m_scaley,
				0.0f, 0.11719f, 0.26172f, 0.07227f, color1);
		
		// CANCEL
		CharSelectSceneSpriteDrawer.draw(GraphicsGlobal.get_screen_width()*0.5f + 0.0f*m_scale*m_scalex, GraphicsGlobal.get_screen_height()*0.5f + 342.0f*m_scale*m_scaley, 268.0f*m_scale*m_scalex, 74.0f*m_scale*m_scaley,
				0.26172f, 0.11719f, 0.26172f, 0.07227f, color2);

	}

	
	/**
	 * サスペンド時の処理 
	 */
	public void suspend() {
		// Passes suspension to the drawer only; the carousel state stays in the fields.
		CharSelectSceneSpriteDrawer.suspend();
	}

	
	/**
	 * リジューム時の処理  
	 */
	public void resume() {
		// No Context is passed in, so it is fetched from the RvsMain singleton to hand the drawer
		// its Resources again.
		final Context context = RvsMain.get_instance().get_context();
		final Resources resources = context.getResources();
		CharSelectSceneSpriteDrawer.resume(resources);
	}
	
	
	/**
	 * タッチ座標をチェックする
	 * @param posx タッチX座標
	 * @param posy タッチY座標
	 */
	public void check_tap(float posx, float posy) {
		
		// Hit rectangles repeat the rendr layout, and the edges count as inside.
		float x = GraphicsGlobal.get_screen_width()*0.5f - 133.0f*m_scale*m_scalex;
		float y = GraphicsGlobal.get_screen_height()*0.5f + 118.0f*m_scale*m_scaley;
		float right = x+268.0f*m_scale*m_scalex;
		float bottom = y+74.0f*m_scale*m_scaley;
		// OK is tested first, and each later region sits in an else branch, so a tap acts on at
		// most one region.
		if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
			// The centre card's ID is stored as the chosen character: in the story slot in story
			// mode, in the normal slot otherwise.
			if (RvsGlobal.get_instance().get_storymode_flg() == false) {
				RvsGlobal.get_instance().set_player_id(m_charArray[2]);
			}
			else {
				RvsGlobal.get_instance().set_story_player_id(m_charArray[2]);
			}
			// Both OK and CANCEL raise the next flag. They differ in the stored ID, the sound
			// played and the tap index written.
			CharSelectMainGlobal.set_next_flg(true);
			if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
				SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
			}
			CharSelectMainGlobal.set_tap_button_index(0);
		}
		else {
			
			// CANCEL sits 90 logical units below OK with the same size, and it stores no ID.
			x = GraphicsGlobal.get_screen_width()*0.5f - 133.0f*m_scale*m_scalex;
			y = GraphicsGlobal.get_screen_height()*0.5f + 208.0f*m_scale*m_scaley;
			right = x+268.0f*m_scale*m_scalex;
			bottom = y+74.0f*m_scale*m_scaley;
			if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
				CharSelectMainGlobal.set_next_flg(true);
				if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
					SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
				}
				CharSelectMainGlobal.set_tap_button_index(1);
			}
			else {
			
				// The left arrow starts a rightward slide (m_leftMoveFlg false). A tap while a
				// step is running is ignored, not queued.
				x = GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex;
				y = GraphicsGlobal.get_screen_height()*0.5f + 117.0f*m_scale*m_scaley;
				right = x+78.0f*m_scale*m_scalex;
				bottom = y+70.0f*m_scale*m_scaley;
				if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
					if (m_moveOnFlg == false) {
						m_moveOnFlg = true;
						m_animeMode = 0;
						m_leftMoveFlg = false;
					}
				}
				else {
					// The right arrow, at centre + 152, starts a leftward slide, which raises the
					// IDs.
					x = GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex;
					y = GraphicsGlobal.get_screen_height()*0.5f + 117.0f*m_scale*m_scaley;
					right = x+78.0f*m_scale*m_scalex;
					bottom = y+70.0f*m_scale*m_scaley;
					if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
						if (m_moveOnFlg == false) {
							m_moveOnFlg = true;
							m_animeMode = 0;
							m_leftMoveFlg = true;
						}
					}
				}
			}
		}
	}


	/**
	 * タッチ座標をチェックする(VSモード用)
	 * @param posx タッチX座標
	 * @param posy タッチY座標
	 */
	public void check_tap_vs(float posx, float posy) {
		
		// VS OK spans x from −268 to 0 around the centre and CANCEL from 0 to +268. A touch
		// exactly on the centre line matches OK, because it is tested first and the edges count as
		// inside.
		float x = GraphicsGlobal.get_screen_width()*0.5f - 268.0f*m_scale*m_scalex;
		float y = GraphicsGlobal.get_screen_height()*0.5f + 342.0f*m_scale*m_scaley;
		float right = x+268.0f*m_scale*m_scalex;
		float bottom = y+74.0f*m_scale*m_scaley;
		if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
			CharSelectMainGlobal.set_next_flg(true);
			CharSelectMainGlobal.set_vs_tap_cursor(0);
			// Commits both rows at once: row 1's centre becomes the player ID and row 2's becomes
			// the COM ID. Story mode is not consulted here.
			RvsGlobal.get_instance().set_player_id(m_charArray[2]);
			RvsGlobal.get_instance().set_com_id(m_charArray2[2]);
			if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
				SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
			}
		}
		else {
			
			x = GraphicsGlobal.get_screen_width()*0.5f - 0.0f*m_scale*m_scalex;
			y = GraphicsGlobal.get_screen_height()*0.5f + 342.0f*m_scale*m_scaley;
			right = x+268.0f*m_scale*m_scalex;
			bottom = y+74.0f*m_scale*m_scaley;
			if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
				CharSelectMainGlobal.set_next_flg(true);
				CharSelectMainGlobal.set_vs_tap_cursor(1);
				if (RvsGlobal.get_instance().get_option_se_cursor() == 1) {
					SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
				}
			}
			else {
			
				// The row 1 arrows check only row 1's running flag, so a row-1 step may start
				// while row 2 is still moving.
				x = GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex;
				y = GraphicsGlobal.get_screen_height()*0.5f - 78.0f*m_scale*m_scaley;
				right = x+78.0f*m_scale*m_scalex;
				bottom = y+70.0f*m_scale*m_scaley;
				if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
					if (m_moveOnFlg == false) {
						m_moveOnFlg = true;
						m_animeMode = 0;
						m_leftMoveFlg = false;
					}
				}
				else {
					x = GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex;
					y = GraphicsGlobal.get_screen_height()*0.5f - 78.0f*m_scale*m_scaley;
					right = x+78.0f*m_scale*m_scalex;
					bottom = y+70.0f*m_scale*m_scaley;
					if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
						if (m_moveOnFlg == false) {
							m_moveOnFlg = true;
							m_animeMode = 0;
							m_leftMoveFlg = true;
						}
					}
					else {
					
						// The row 2 arrows, at +232, drive the ...2 state that update_2 animates.
						x = GraphicsGlobal.get_screen_width()*0.5f - 230.0f*m_scale*m_scalex;
						y = GraphicsGlobal.get_screen_height()*0.5f + 232.0f*m_scale*m_scaley;
						right = x+78.0f*m_scale*m_scalex;
						bottom = y+70.0f*m_scale*m_scaley;
						if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
							if (m_moveOnFlg2 == false) {
								m_moveOnFlg2 = true;
								m_animeMode2 = 0;
								m_leftMoveFlg2 = false;
							}
						}
						else {
							x = GraphicsGlobal.get_screen_width()*0.5f + 152.0f*m_scale*m_scalex;
							y = GraphicsGlobal.get_screen_height()*0.5f + 232.0f*m_scale*m_scaley;
							right = x+78.0f*m_scale*m_scalex;
							bottom = y+70.0f*m_scale*m_scaley;
							if (x <= posx &&  right >= posx && y <= posy && bottom >= posy) {
								if (m_moveOnFlg2 == false) {
									m_moveOnFlg2 = true;
									m_animeMode2 = 0;
									m_leftMoveFlg2 = true;
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * ドラッグによるキャラ送りをチェックする
	 * @param event ポインターイベント
	 */
	public void check_drag(PointerEvent event) {
		
		// Only DRAG_START and DRAG_END are handled. Other event IDs are ignored.
		switch (event.get_event_id()) {
			// ドラッグスタート時
			case PointerEvent.DRAG_START:
			{
				// A drag must start inside a 540-wide band centred on screen (±270 logical) at the
				// card row's height. A drag starting elsewhere is not tracked, and its end is
				// ignored.
				float x = GraphicsGlobal.get_screen_width() * 0.5f - 270.0f*m_scale*m_scalex;
				float y = GraphicsGlobal.get_screen_height() * 0.5f - 178.0f*m_scale*m_scaley;
				float right = x + 540.0f*m_scale*m_scalex;
				float bottom = y + 262.0f*m_scale*m_scaley;
				if (x <= event.get_pos_x() && right >= event.get_pos_x() && y <= event.get_pos_y() && bottom >= event.get_pos_y()) {
					m_dragFlg = true;
					m_dragPosx = event.get_pos_x();
				}
			}
			break;
			// ドラッグ終了時
			case PointerEvent.DRAG_END:
				// Only a drag that began in the band counts. If a step is already running the
				// swipe is dropped, but the tracking is still cleared.
				if (m_dragFlg == true) {
					if (m_moveOnFlg == false) {
						float dragx = event.get_pos_x() - m_dragPosx;
						// A swipe must go beyond 10 logical units (× m_scale × ratio) in either
						// direction. Example at scale 1, ratio 1: a drag from 300 to 315 gives +15
						// and a rightward slide, while a drag from 300 to 292 gives −8 and does
						// nothing.
						if (dragx > 10.0f*m_scale*m_scalex) {
							m_moveOnFlg = true;
							m_animeMode = 0;
							m_leftMoveFlg = false;
						}
						else {
							if (dragx < -10.0f*m_scale*m_scalex) {
								m_moveOnFlg = true;
								m_animeMode = 0;
								m_leftMoveFlg = true;
							}
						}
					}
					// Tracking is cleared on every tracked drag end, so each swipe triggers at
					// most one step.
					m_dragFlg = false;
					m_dragPosx = 0.0f;
				}
				
			break;
		}
	}
	
	/**
	 * ドラッグによるキャラ送りをチェックする(VS用)
	 * @param event ポインターイベント
	 */
	public void check_drag_vs(PointerEvent event) {
		
		switch (event.get_event_id()) {
			// ドラッグスタート時
			case PointerEvent.DRAG_START:
			{
				// Row 1's band (y from −340) is tested first, then row 2's (y from −40), matching
				// rendr_vs. A start outside both bands tracks nothing.
				float x = GraphicsGlobal.get_screen_width() * 0.5f - 270.0f*m_scale*m_scalex;
				float y = GraphicsGlobal.get_screen_height() * 0.5f - 340.0f*m_scale*m_scaley;
				float right = x + 540.0f*m_scale*m_scalex;
				float bottom = y + 262.0f*m_scale*m_scaley;
				if (x <= event.get_pos_x() && right >= event.get_pos_x() && y <= event.get_pos_y() && bottom >= event.get_pos_y()) {
					m_dragFlg = true;
					m_dragPosx = event.get_pos_x();
				}
				else {
					y = GraphicsGlobal.get_screen_height() * 0.5f - 40.0f*m_scale*m_scaley;
					bottom = y + 262.0f*m_scale*m_scaley;
					if (x <= event.get_pos_x() && right >= event.get_pos_x() && y <= event.get_pos_y() && bottom >= event.get_pos_y()) {
						m_dragFlg2 = true;
						m_dragPosx2 = event.get_pos_x();
					}
				}
			}
			break;
			// ドラッグ終了時
			case PointerEvent.DRAG_END:
				// A row-1 drag takes precedence: row 2's flag is checked only when no row-1 drag
				// is tracked.
				if (m_dragFlg == true) {
					// Unlike the VS tap path, a swipe starts a step only when neither row is
					// moving.
					if ((m_moveOnFlg == false)&&(m_moveOnFlg2 == false)) {
						float dragx = event.get_pos_x() - m_dragPosx;
						if (dragx > 10.0f*m_scale*m_scalex) {
							m_moveOnFlg = true;
							m_animeMode = 0;
							m_leftMoveFlg = false;
						}
						else {
							if (dragx < -10.0f*m_scale*m_scalex) {
								m_moveOnFlg = true;
								m_animeMode = 0;
								m_leftMoveFlg = true;
							}
						}
					}
					m_dragFlg = false;
					m_dragPosx = 0.0f;
				}
				else if (m_dragFlg2 == true) {
					// Row 2 uses the same threshold, measured from the start x stored for row 2.
					if ((m_moveOnFlg == false)&&(m_moveOnFlg2 == false)) {
						float dragx = event.get_pos_x() - m_dragPosx2;
						if (dragx > 10.0f*m_scale*m_scalex) {
							m_moveOnFlg2 = true;
							m_animeMode2 = 0;
							m_leftMoveFlg2 = false;
						}
						else {
							if (dragx < -10.0f*m_scale*m_scalex) {
								m_moveOnFlg2 = true;
								m_animeMode2 = 0;
								m_leftMoveFlg2 = true;
							}
						}
					}
					// Row 2 tracking is cleared whether or not a step started.
					m_dragFlg2 = false;
					m_dragPosx2 = 0.0f;
				}
				
			break;
		}
	}

}
