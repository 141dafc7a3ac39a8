/*
 * Models the piece on one board cell: its screen position, its type (0 empty, 1 and 2 the two
 * sides as render draws them), a flip animation and two timed effects. set_index places the cell
 * once. Each frame the caller drives change_rvs, which advances only while the flip flag set
 * through set_rvs_flg is on, and update, which blinks the placement mark and shrinks the pop
 * started by set_sets_flg. render reads this shared state and picks a sprite tile from the
 * character ids held in RvsGlobal. The flip also plays a sound and toggles the scene's move
 * object.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;

//=============================================================================
//■■■ 駒を構成するオブジェクト ■■■
//=============================================================================
public class GamePieceObject
{
	/**
	 * Flip length in change_rvs calls; the sound fires when the countdown reaches half of it.
	 */
	private final int MOTION_TIME = 10;		// モーション時間
	/**
	 * Calls the mark stays in each blink phase before m_markDrawflg toggles.
	 */
	private final int MARKDRAW_TIME = 20;	// マーク表示時間

	/**
	 * Cell position in screen pixels, x then y, filled by set_index and passed to every draw.
	 */
	private float[] m_initPos;			// 初期位置
	private int m_pieceType;			// 駒の種類
	private boolean m_rvsFlg;			// 反転フラグ

	private int m_motionTime;			// 反転時の経過時間
	/**
	 * Flip state: 0 idle, 1 counting down, 2 finishing; render shows the mid-flip tile only in
	 * mode 1.
	 */
	private int m_motionMode;			// 反転時のモード

	private float m_scalex;				// スクリーン解像度に合わせる
	private float m_scaley;				// スクリーン解像度に合わせる
	private float m_scale;				// ベースのスケール値(ハイグラか否かで変わる

	private boolean m_markflg;			// マーク表示のフラグ

	private boolean m_markDrawflg;		// 一定間隔で消えるよ
	private int m_markDrawTime;			// マーク表示時間

	private boolean m_setsFlg;			// おきにいくフラグ
	private int m_setsMotionTime;		// モーション中みたいな
	private float m_setsMotionScale;	// 位置ずらすみたい

	//==============================
	// コンストラクタ
	//==============================
	public GamePieceObject()
	{
		m_initPos = new float[2];
		m_pieceType = 0;
		m_rvsFlg = false;

		m_motionTime = 0;
		m_motionMode = 0;
		
		// Ratio of physical to logical screen size on each axis, so the 66-unit cells stretch with
		// the display.
		m_scalex = GraphicsGlobal.get_screen_width() /  RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() /  RvsGlobal.get_instance().get_logical_screen_h();
		
		// High graphics mode doubles every piece size and cell step computed from m_scale.
		if( !RvsGlobal.get_instance().get_highgraphics_flg() )
		{
			m_scale = 1.0f;
		}else
		{
			m_scale = 2.0f;
		}

		m_markflg = false;
		m_markDrawflg = true;
		m_markDrawTime = MARKDRAW_TIME;

		m_setsFlg = false;
		m_setsMotionTime = 0;
		m_setsMotionScale = 1.0f;
	}

	//==============================
	// デストラクタ
	//==============================
	public void destroy()
	{
		if( null != m_initPos )
		{
			m_initPos = null;
		}
	}

	// インデックスに合わせて座標をセット
	public void set_index(int x, int y)
	{		
		// Index 4 lands on the screen center and each index step moves one cell of
		// m_scale*66*m_scalex pixels; e.g. width 480 with both scales 1: x=0 gives 240-264=-24,
		// x=7 gives 438.
		m_initPos[0] = GraphicsGlobal.get_screen_width() * 0.50f - 
						m_scale * 66.0f * 4 * m_scalex + 
						m_scale * 66.0f * m_scalex * x;
		m_initPos[1] = GraphicsGlobal.get_screen_height() * 0.50f - 
						m_scale * 66.0f * 4 * m_scaley + 
						m_scale * 66.0f * m_scaley * y;

	}

	// 駒を反転する
	public void change_rvs()
	{
		// One step per call while the flag is on; a full flip takes 12 calls: one arms the timer,
		// ten count down with the type swap on the last, and one clears the flag.
		if( m_rvsFlg )
		{
			switch( m_motionMode )
			{
			// 最初の上げる時の処理
			case 0:
				m_motionTime = MOTION_TIME;
				m_motionMode = 1;
				break;
			case 1:
				m_motionTime--;
				// タイミングを合わせようか
				if( m_motionTime == (MOTION_TIME / 2) && RvsGlobal.get_instance().get_option_se_cursor() == 1
						)
				{
					// At the midpoint (5), with the SE option at 1, a type 2 piece plays the
					// player's sound and any other type plays the COM's; the key is "neko0"
					// followed by the id.
					if( m_pieceType == 2 )
					{
						// Story mode uses the story player id in place of the normal player id.
						if( RvsGlobal.get_instance().get_storymode_flg() )
						{
							// ストーリーモードでの駒のサウンド
							SoundManagerRvs.get_instance().get_se_pool().play( "neko0" + 
									RvsGlobal.get_instance().get_story_player_id() );
						}else
						{
							SoundManagerRvs.get_instance().get_se_pool().play( "neko0" + 
									RvsGlobal.get_instance().get_player_id() );
						}
					}else
					{
						SoundManagerRvs.get_instance().get_se_pool().play( "neko0" + 
								RvsGlobal.get_instance().get_com_id());
					}

				}
				
				if( m_motionTime <= 0 )
				{
					m_motionMode = 2;
					
					// Type 2 becomes 1 and anything else, including 0, becomes 2; the scene's move
					// object goes inactive after a 2-to-1 flip and active otherwise.
					if( m_pieceType == 2 )
					{
						m_pieceType = 1;
						
						// 駒移動オブジェクトの処理(仮)
						GameMainGlobal.scene_objects().set_moveobj_active( false );
					}else
					{
						m_pieceType = 2;
						
						// 駒移動オブジェクトの処理(仮)
						GameMainGlobal.scene_objects().set_moveobj_active( true );
					}
				}
				break;
			// 上げて戻すときの処理
			case 2:
				// Back to idle with the flag dropped, so later calls do nothing until
				// set_rvs_flg(true) is called again.
				m_motionMode = 0;
				m_rvsFlg = false;
				break;
			}
		}
	}

	//==============================
	// 更新
	//==============================
	public void update( float dt )
	{
		// マーク時間の時間更新
		m_markDrawTime--;
		// The blink counts calls, not dt: starting at 20 the counter goes below zero on the 21st
		// call, so each visible or hidden phase lasts 21 updates.
		if( m_markDrawTime < 0 )
		{
			if( m_markDrawflg )
				m_markDrawflg = false;
			else
				m_markDrawflg = true;
			
			m_markDrawTime = MARKDRAW_TIME;
		}

		// 演出を時間更新
		if( m_setsFlg )
		{
			// The pop lasts 10 updates after set_sets_flg: the scale falls 2.0, 1.9, and so on,
			// and is set to exactly 1.0 when the time reaches 0 so repeated float subtraction
			// leaves no residue.
			m_setsMotionTime--;
			m_setsMotionScale -= 0.1f;

			if( m_setsMotionTime <= 0 )
			{
				m_setsFlg = false;
				m_setsMotionScale = 1.0f;
			}
		}
	}

	public void swap_buffer()
	{
		
	}

	//==============================
	// 描画
	//==============================
	public void render()
	{
		// タイプが、なにも無ければなにもしないよ
		if( m_pieceType != 0 )
		{
			// Binds default texture 1, which every tile drawn below is cut from.
			MainGameSpriteDrawer.use_default_texture(1);

			// Mid-flip shows one combined tile chosen by the pair of ids, smaller id to x and
			// larger to y, so the same pair picks the same tile whichever side holds which id.
			if( m_motionMode == 1 )
			{
				// テクスチャサイズに合わせて
				int x,y;

				if( RvsGlobal.get_instance().get_storymode_flg() )
				{
					if( RvsGlobal.get_instance().get_com_id() >
						RvsGlobal.get_instance().get_story_player_id() )
					{
						x = RvsGlobal.get_instance().get_story_player_id();
						y = RvsGlobal.get_instance().get_com_id();
					}else
					{
						x =  RvsGlobal.get_instance().get_com_id();
						y =  RvsGlobal.get_instance().get_story_player_id();	
					}
				}else
				{
					if( RvsGlobal.get_instance().get_com_id() >
						RvsGlobal.get_instance().get_player_id() )
					{
						x = RvsGlobal.get_instance().get_player_id();
						y = RvsGlobal.get_instance().get_com_id();
					}else
					{
						x =  RvsGlobal.get_instance().get_com_id();
						y =  RvsGlobal.get_instance().get_player_id();	
					}
				}
				
				// The tile offsets are 0.12891 plus y steps of 0.06445 on the first axis and x
				// steps on the second; e.g. ids 1 and 3 give 0.12891+0.19335 and 0.06445. It is
				// drawn at base size, without the pop scale.
				MainGameSpriteDrawer.draw(
						m_initPos[0], m_initPos[1],
						m_scale * 66.0f * m_scalex, m_scale * 66.0f * m_scaley,
						0.0f + 0.12891f + (y * 0.06445f), 0.0f + (x * 0.06445f),
						0.06445f, 0.06445f, 0xffffffff);

			}else
			{
				// テスト
				float offsetx = (m_scale * 66.0f * m_setsMotionScale * m_scalex - m_scale * 66.0f * m_scalex) / 2.0f;
				// Half the extra size from the pop scale is subtracted from the position so the
				// enlarged sprite stays centered; at scale 2.0 and 66-pixel cells the offset is 33
				// and the sprite 132 wide.
				float offsety = (m_scale * 66.0f * m_setsMotionScale * m_scaley - m_scale * 66.0f * m_scaley) / 2.0f;

				// Type 1 uses first offset 0 and steps the second by the player's id, or by the
				// story player's id in story mode.
				if( m_pieceType == 1 )
				{
					// ロゴ付きのテクスチャを出す
					if( RvsGlobal.get_instance().get_storymode_flg() )
					{
						MainGameSpriteDrawer.draw(m_initPos[0] - offsetx, m_initPos[1] - offsety, 
								m_scale * 66.0f * m_setsMotionScale * m_scalex,
								m_scale * 66.0f * m_setsMotionScale * m_scaley, 
								0.0f , 
								0.0f + RvsGlobal.get_instance().get_story_player_id() * 0.06445f, 
								0.06445f, 0.06445f, 0xffffffff);
					}else
					{
						MainGameSpriteDrawer.draw(m_initPos[0] - offsetx, m_initPos[1] - offsety, 
								m_scale * 66.0f * m_setsMotionScale * m_scalex,
								m_scale * 66.0f * m_setsMotionScale * m_scaley, 
								0.0f , 
								0.0f + RvsGlobal.get_instance().get_player_id() * 0.06445f, 
								0.06445f, 0.06445f, 0xffffffff);
					}
				}else
				{
					// ＣＯＭの場合
					if( !RvsGlobal.get_instance().get_vsmode_flg() )
					{
						MainGameSpriteDrawer.draw(m_initPos[0] - offsetx, m_initPos[1] - offsety, 
								m_scale * 66.0f * m_setsMotionScale * m_scalex,
								m_scale * 66.0f * m_setsMotionScale * m_scaley,
								0.0f, 
								0.0f + RvsGlobal.get_instance().get_com_id() * 0.06445f, 
								0.06445f, 0.06445f, 0xffffffff);
					}else
					{
						// In vs mode the COM tile is read from its far edge with a negative
						// extent, so it appears mirrored along that axis.
						MainGameSpriteDrawer.draw(m_initPos[0] - offsetx, m_initPos[1] - offsety, 
								m_scale * 66.0f * m_setsMotionScale * m_scalex,
								m_scale * 66.0f * m_setsMotionScale * m_scaley, 
								0.0f , 
								0.0f + RvsGlobal.get_instance().get_com_id() * 0.06445f + 
								0.06445f, 
								0.06445f, -0.06445f, 0xffffffff);
					}
				}
			}
		}else
		{
			// なし場合は、マークがつねについていません
			if( !RvsGlobal.get_instance().get_vsmode_flg() )
			{
				// Empty cells show the hint mark only outside vs mode, when flagged, with the
				// support cursor option at 1 and in the visible blink phase, using the tile one
				// step over and color 0xffffff80.
				if( m_markflg )
				{
					// カーソルがＯＮの場合
					if( RvsGlobal.get_instance().get_option_support_cursor() == 1 )
					{
						if( m_markDrawflg )
						{
							MainGameSpriteDrawer.use_default_texture(1);

							if(RvsGlobal.get_instance().get_storymode_flg())
							{
								// プレイヤーマークの描画
								MainGameSpriteDrawer.draw( 
										m_initPos[0], m_initPos[1],
										m_scale * 66.0f * m_scalex, m_scale * 66.0f * m_scaley, 
										0.06445f , 
										0.0f + RvsGlobal.get_instance().get_story_player_id() * 0.06445f, 
										0.06445f, 0.06445f, 0xffffff80);
							}else
							{
								MainGameSpriteDrawer.draw( 
										m_initPos[0], m_initPos[1],
										m_scale * 66.0f * m_scalex, m_scale * 66.0f * m_scaley, 
										0.06445f , 
										0.0f + RvsGlobal.get_instance().get_player_id() * 0.06445f, 
										0.06445f, 0.06445f, 0xffffff80);
							}
						}
					}
					
				}
			}
		}
	}

	//==============================
	// アクセサ
	//==============================
	// タイプの取得
	public int get_piece_type()
	{
		return m_pieceType;
	}

	// タイプの設定
	public void set_piece_type( int type )
	{
		// No range check; render treats 1 as the player side and any other nonzero value as the
		// COM side.
		m_pieceType = type;
	}

	// 反転フラグの取得
	public boolean get_rvs_flg()
	{
		return m_rvsFlg;
	}

	// 反転フラグの設定
	public void set_rvs_flg( boolean flg )
	{
		// Setting true starts the flip sequence; change_rvs clears the flag itself once the flip
		// ends.
		m_rvsFlg = flg;
	}

	// マーク表示のフラグON
	public void set_mark_flg( boolean flg )
	{
		// Read only when the cell is empty in render.
		m_markflg = flg;		
	}
	
	// 指定移動するかのフラグ
	public boolean get_sets_flg()
	{
		return m_setsFlg;
	}

	/**
	 * Restarts the pop at scale 2.0 with a 10-update timer on every call, whatever value flg has.
	 */
	public void set_sets_flg( boolean flg )
	{
		m_setsFlg = flg;

		m_setsMotionTime = 10;
		m_setsMotionScale = 2.0f;
	}
}
