/*
 * Runs one Reversi-style match on an 8x8 grid of piece objects. update is called once per frame:
 * it advances the frame-counted state machine in update_game_mode, then updates every piece and
 * move object. Taps arrive through on_single_tap (against the CPU) or on_single_tap_vs (two
 * players on one device). A legal placement sets the disc, records it on m_stack, marks the discs
 * to flip and switches to the flip mode, which applies the flips before handing the turn over.
 * UNDO pops m_stack entries to rewind the board, and RESULT publishes the final counts to
 * RvsGlobal.
 */
package com.talbera.nekoosero.maingame;

import android.content.Context;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkinput.PointerEvent;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;
import com.talbera.nekoosero.audio.SoundManagerRvs;

//! @class GameSceneObjects
//--------------------------------------------------------------
// ゲーム盤面オブジェクト管理
//--------------------------------------------------------------
public class GameSceneObjects
{
	/**
	 * Cells are indexed [x][y], with x as the column and y as the row in the tap layout. Piece
	 * type 0 is empty, 1 is the player tapping in on_single_tap, and 2 is the CPU or the second
	 * player.
	 */
	private GamePieceObject[][] m_mainPiece;
	/**
	 * The move objects are updated and drawn after the board. set_moveobj_active wakes the first
	 * idle one.
	 */
	private GameMoveObject[] m_moveObj;
	/**
	 * Frame countdown for the timed modes. It drops by one per update_game_mode call and is not
	 * scaled by dt.
	 */
	private int m_time;
	private GameAICore m_core;
	/**
	 * Holds one of the GAMEMODE_* values.
	 */
	private int m_gameMode;
	/**
	 * Stays -1 until RESULT, then becomes 0 for a draw, 1 if type 1 has more discs, or 2
	 * otherwise.
	 */
	private int m_win;
	/**
	 * The turn mode saved on leaving for RVS or PASS. RVS reads it to give the turn to the other
	 * side.
	 */
	private int m_stockMode;
	private boolean m_endFlg;
	/**
	 * Record of placements and flips that UNDO pops to rewind the board.
	 */
	private GamePieceStack m_stack;
	
	private final int MAX_OBJECT_ARRAY = 8;
	private final int MAX_MOVEOBJECT_ARRAY = 18;
	
	final int GAMEMODE_START = 0;
	final int GAMEMODE_PLAYER = 1;
	final int GAMEMODE_CPU = 2;
	final int GAMEMODE_RVS = 3;
	final int GAMEMODE_RESULT = 4;
	final int GAMEMODE_END = 5;
	final int GAMEMODE_UNDO = 6;
	final int GAMEMODE_2PLAYER = 7;
	final int GAMEMODE_PASS = 8;
	final int GAMEMODE_NUM = 9;
	
	/**
	 * These counts are in update calls. The first CPU move out of START waits CPU_THINK_TIME/10,
	 * which is 12.
	 */
	private final int START_MODE_TIME = 240;
	private final int CPU_THINK_TIME = 120;
	private final int RVS_TIME = 30;
	private final int PASS_TIME = 60;
	
	/**
	 * Direction ids that pieceset_check_impl maps to unit steps.
	 */
	private final int LEFT_LINE = 0;
	private final int RIGHT_LINE = 1;
	private final int UP_LINE = 2;
	private final int DOWN_LINE = 3;
	private final int LEFTUP_LINE = 4;
	private final int RIGHTUP_LINE = 5;
	private final int LEFTDOWN_LINE = 6;
	private final int RIGHTDOWN_LINE = 7;
	
	private final int SEARCH_LINE_MAX = 8;
	
	public GameSceneObjects()
	{
	}
	
	/**
	 * Must run before update, rendering or tap handling, because those walk the arrays without
	 * null checks. With RvsGlobal turn 0, cells (3,3) and (4,4) start as type 2 and the other
	 * diagonal as type 1; any other turn swaps the colours.
	 */
	public void init(Context context)
	{	
		m_core = new GameAICore();
		m_stack = new GamePieceStack();
		m_stack.init();
		
		m_mainPiece = new GamePieceObject[8][8];
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				m_mainPiece[i][j] = new GamePieceObject();
				m_mainPiece[i][j].set_index(i, j);
			}
		}
		if(RvsGlobal.get_instance().get_turn()==0)
		{
			m_mainPiece[3][3].set_piece_type(2);
			m_mainPiece[4][3].set_piece_type(1);
			m_mainPiece[3][4].set_piece_type(1);
			m_mainPiece[4][4].set_piece_type(2);
		}
		else
		{
			m_mainPiece[3][3].set_piece_type(1);
			m_mainPiece[4][3].set_piece_type(2);
			m_mainPiece[3][4].set_piece_type(2);
			m_mainPiece[4][4].set_piece_type(1);
		}
		
		m_moveObj = new GameMoveObject[MAX_MOVEOBJECT_ARRAY];
		for(int i=0 ; i<MAX_MOVEOBJECT_ARRAY ; i++)
		{
			m_moveObj[i] = new GameMoveObject();
		}
		
		// m_win of -1 means no result yet.
		m_gameMode = GAMEMODE_START;
		m_stockMode = GAMEMODE_START;
		m_time = START_MODE_TIME;
		m_win = -1;
		
		m_endFlg = false;
	}
	
	public void set_game_phase(int phase)
	{
	}
	
	/**
	 * dt is never read, so all timing is counted in calls. Each case either waits for m_time to
	 * run out or checks the board, then picks the next mode.
	 */
	public void update_game_mode(float dt)
	{
		//マッチ状況によって次のフェイズを指定
		switch(m_gameMode)
		{
		case GAMEMODE_START:
			m_time--;
			if(m_time<=0)
			{
				// Against the CPU, turn 0 gives the first move to the tapping player. In vs mode,
				// turn chooses which seat starts.
				if(!RvsGlobal.get_instance().get_vsmode_flg())
				{
					if(RvsGlobal.get_instance().get_turn()==0)
					{
						m_gameMode = GAMEMODE_PLAYER;
					}
					else
					{
						m_gameMode = GAMEMODE_CPU;
						m_time = CPU_THINK_TIME/10;
						// For type 2 the scan sets no marks, and its result is not used here. A
						// CPU pass is detected later, in ai_pieceset.
						get_pieceset_okflg(2);
					}
				}
				else
				{
					if(RvsGlobal.get_instance().get_turn()==0)
					{
						m_gameMode = GAMEMODE_PLAYER;
					}
					else
					{
						m_gameMode = GAMEMODE_2PLAYER;
					}
				}
			}
			break;
		case GAMEMODE_PLAYER:
			// Runs every frame while waiting for a tap, refreshing the hint marks on the empty
			// cells the player may take. If there are none, the player passes.
			if(!get_pieceset_okflg(1))
			{
				// Storing PLAYER here makes RVS, reached after the pass timer, give the turn to
				// the other side.
				m_stockMode = m_gameMode;
				m_gameMode = GAMEMODE_PASS;
				m_time = PASS_TIME;
				for(int i=0 ; i<8 ; i++)
				{
					for(int j=0 ; j<8 ; j++)
					{
						m_mainPiece[i][j].set_mark_flg(false);
					}
				}
			}
			break;
		case GAMEMODE_CPU:
			m_time--;
			if(m_time<=0)
			{
				ai_pieceset();
			}
			break;
		case GAMEMODE_RVS:
			m_time--;
			if(m_time<=0)
			{
				// Scans with x fastest and flips only the first pending disc. m_time is not reset,
				// so the first flip waits RVS_TIME frames and each later flip comes on the next
				// frame.
				for(int i=0 ; i<64 ; i++)
				{
					if(m_mainPiece[i%8][i/8].get_rvs_flg())
					{
						m_mainPiece[i%8][i/8].change_rvs();
						break;
					}
				}
				// Once no flips remain, the match ends on a full board (for example 40+24=64) or
				// when neither side has a legal move. Otherwise the turn passes from the stored
				// mode to the other side.
				if(!get_all_channge_rvs())
				{
					int p_piece = get_piecetype_num(1);
					int e_piece = get_piecetype_num(2);
					if(p_piece+e_piece==64 || !both_pieceset_check())
					{
						//ゲーム終わり
						m_gameMode = GAMEMODE_RESULT;
					}
					else
					{
						if(!RvsGlobal.get_instance().get_vsmode_flg())
						{
							if(m_stockMode==GAMEMODE_PLAYER)
							{
								m_gameMode = GAMEMODE_CPU;
								// After a player move, the CPU waits the full 120 frames, unlike
								// the 12 it waits when moving first.
								m_time = CPU_THINK_TIME;
								get_pieceset_okflg(2);
							}
							else
							{
								m_gameMode = GAMEMODE_PLAYER;
							}
						}
						else
						{
							if(m_stockMode==GAMEMODE_PLAYER)
							{
								m_gameMode = GAMEMODE_2PLAYER;
							}
							else
							{
								m_gameMode = GAMEMODE_PLAYER;
							}
						}
					}
					
				}
			}
			break;
		// Runs for a single update: it settles the winner, stores both counts and moves to END.
		case GAMEMODE_RESULT:
			for(int i=0 ; i<8 ; i++)
			{
				for(int j=0 ; j<8 ; j++)
				{
					m_mainPiece[i][j].set_mark_flg(false);
				}
			}
			int p_piece = get_piecetype_num(1);
			int e_piece = get_piecetype_num(2);
			// For example, 33 against 31 gives 1, and 32 against 32 gives 0.
			if(p_piece==e_piece)
				m_win = 0;
			else if(p_piece>e_piece)
				m_win = 1;
			else
				m_win = 2;
			RvsGlobal.get_instance().set_end_playpiece_num(p_piece);
			RvsGlobal.get_instance().set_end_compiece_num(e_piece);
			RvsGlobal.get_instance().set_winer(m_win);
			m_gameMode = GAMEMODE_END;
			// The wait before m_endFlg is 240 frames. A tap during END cuts it short by zeroing
			// m_time.
			m_time = 240;
			break;
		case GAMEMODE_END:
			m_time--;
			if(m_time<=0)
			{
				m_endFlg = true;
			}
			break;
		case GAMEMODE_UNDO:
			// Entries come off newest first. After a player move and a CPU reply, this turns back
			// the CPU's flips, clears the CPU disc, turns back the player's flips, clears the
			// player's disc and stops after popping SET_PLY_PIECE. This works because each
			// placement is pushed before its flips.
			if(m_stack.get_search_stack_id()==true)
			{
				int id;
				do
				{
					// 1:プレイヤー配置 2:相手配置 3:反転
					id = m_stack.get_stack_id();
					switch(id)
					{
					case 1:
					case 2:
						m_mainPiece[m_stack.get_stack_x()][m_stack.get_stack_y()].set_piece_type(0);
						break;
					case 3:
						if(m_mainPiece[m_stack.get_stack_x()][m_stack.get_stack_y()].get_piece_type()==1)
						{
							m_mainPiece[m_stack.get_stack_x()][m_stack.get_stack_y()].set_piece_type(2);
						}
						else if(m_mainPiece[m_stack.get_stack_x()][m_stack.get_stack_y()].get_piece_type()==2)
						{
							m_mainPiece[m_stack.get_stack_x()][m_stack.get_stack_y()].set_piece_type(1);
						}					
						break;
					default:
						break;	
					}					
					m_stack.pop();
				}while(id!=m_stack.SET_PLY_PIECE);
			}
			// The player's next frame recomputes the hint marks for the rewound board.
			m_gameMode = GAMEMODE_PLAYER;
			break;
			
		case GAMEMODE_2PLAYER:
			// The same pass check as PLAYER, for the second seat; type 2 sets no hint marks.
			if(!get_pieceset_okflg(2))
			{
				m_stockMode = m_gameMode;
				m_gameMode = GAMEMODE_PASS;
				m_time = PASS_TIME;
				for(int i=0 ; i<8 ; i++)
				{
					for(int j=0 ; j<8 ; j++)
					{
						m_mainPiece[i][j].set_mark_flg(false);
					}
				}
			}
			break;
		case GAMEMODE_PASS:
			// After the pass notice, RVS has nothing pending, so it hands the turn over using
			// m_stockMode.
			m_time--;
			if(m_time<=0)
			{
				m_gameMode = GAMEMODE_RVS;
				m_time = RVS_TIME;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The CPU passes when type 2 has no legal empty cell; otherwise the AI picks a cell.
	 */
	private void ai_pieceset()
	{	
		if(!get_pieceset_okflg(2))
		{
			m_stockMode = m_gameMode;
			m_gameMode = GAMEMODE_PASS;
			m_time = PASS_TIME;
		}
		else
		{
			ai_pieceset_posi();
		}
	}
	
	private void ai_pieceset_posi()
	{
		// The AI receives a separate int array of piece types, not the piece objects.
		int[][] init_board = new int[8][8];
		
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				init_board[i][j] = m_mainPiece[i][j].get_piece_type();
			}
		}
		
		m_core.init(init_board);		
		m_core.ai_pieceset_exe();
		m_mainPiece[m_core.get_ai_x()][m_core.get_ai_y()].set_piece_type(2);
		m_mainPiece[m_core.get_ai_x()][m_core.get_ai_y()].set_sets_flg(true);
		// The placement is pushed before pieceset_check pushes the flips, which is the order
		// UNDO's stop condition depends on.
		m_stack.push(m_stack.SET_ENE_PIECE, m_core.get_ai_x(), m_core.get_ai_y());
		pieceset_check(2, m_core.get_ai_x(), m_core.get_ai_y(), true);
		m_stockMode = m_gameMode;
		m_gameMode = GAMEMODE_RVS;
		m_time = RVS_TIME;
	}

	/**
	 * Releases every piece, move object, the stack and the AI, nulling the references. init must
	 * run again before this object is reused.
	 */
	public void destroy()
	{
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				if(m_mainPiece[i][j]!=null)
				{
					m_mainPiece[i][j].destroy();
					m_mainPiece[i][j] = null;
				}
			}
		}
		if(m_mainPiece!=null)
		{
			m_mainPiece = null;
		}
		
		for(int i=0 ; i<MAX_MOVEOBJECT_ARRAY ; i++)
		{
			if(m_moveObj[i]!=null)
			{
				m_moveObj[i].destroy();
				m_moveObj[i] = null;
			}
		}
		if(m_moveObj!=null)
		{
			m_moveObj = null;
		}
		
		if(m_stack!=null)
		{
			m_stack.destroy();
			m_stack = null;
		}
		
		if(m_core!=null)
		{
			m_core.destroy();
			m_core = null;
		}
	}
	
	public void update(float dt, float step)
	{
		// Mode logic runs before the object updates, so pieces changed this frame also update this
		// frame.
		update_game_mode(dt);
		
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				m_mainPiece[i][j].update(dt);
			}
		}
		for(int i=0 ; i<MAX_MOVEOBJECT_ARRAY ; i++)
		{
			m_moveObj[i].update(dt);
		}
	}
	
	public void render(int mode)
	{
		
	}

	public void render_2D()
	{
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				m_mainPiece[i][j].render();
			}
		}
		for(int i=0 ; i<MAX_MOVEOBJECT_ARRAY ; i++)
		{
			m_moveObj[i].render();
		}
	}
	
	public void debug_render_3d()
	{
		
	}
	
	/**
	 * Only the board pieces swap buffers; the move objects get no swap call here.
	 */
	public void swap_render_buffer()
	{
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				m_mainPiece[i][j].swap_buffer();
			}
		}
	}

	/**
	 * Returns true when the tap placed a disc, pressed undo or pressed end. It acts only in PLAYER
	 * mode, except that a tap during END zeroes m_time so the end wait finishes on the next
	 * update.
	 */
	public boolean on_single_tap(PointerEvent event)
	{
		boolean flg = false;
		// These ratios convert logical layout units into screen pixels.
		float scalex = GraphicsGlobal.get_screen_width()/RvsGlobal.LOGICAL_SCREEN_WIDTH;
		float scaley = GraphicsGlobal.get_screen_height()/RvsGlobal.LOGICAL_SCREEN_HEIGHT;
		
		if(m_gameMode==GAMEMODE_PLAYER)
		{
			for(int i=0 ; i<8 && !flg ; i++)
			{
				for(int j=0 ; j<8 ; j++)
				{
					// The board is 8 cells of 66 units (528), centred on screen, so its left edge
					// is at centre-264. At scale 1, cell i=3 spans centre-66 to centre. Both edges
					// are inclusive.
					float x = GraphicsGlobal.get_screen_width()*0.5f-264.0f*scalex + 66.0f*scalex*i;
					float y = GraphicsGlobal.get_screen_height()*0.5f-264.0f*scaley + 66.0f*scaley*j;
					float right = x + 66.0f*scalex;
					float bottom = y + 66.0f*scaley;
					if(x<=event.get_pos_x()&& right>=event.get_pos_x() && y<=event.get_pos_y() && bottom>=event.get_pos_y())
					{
						// The cell must be empty and must flip at least one disc. The dry run with
						// false changes nothing.
						if(m_mainPiece[i][j].get_piece_type()==0 && pieceset_check(1, i, j, false))
						{
							m_mainPiece[i][j].set_piece_type(1);
							m_mainPiece[i][j].set_sets_flg(true);
							m_stack.push(m_stack.SET_PLY_PIECE, i, j);
							// The second call, with true, marks the discs to flip and pushes one
							// flip entry per disc after the placement entry.
							pieceset_check(1, i, j, true);
							m_stockMode = m_gameMode;
							m_gameMode = GAMEMODE_RVS;
							m_time = RVS_TIME;
							// Hints are cleared so they are not shown while discs flip.
							for(int l=0 ; l<8 ; l++)
							{
								for(int k=0 ; k<8 ; k++)
								{
									m_mainPiece[l][k].set_mark_flg(false);
								}
							}
							flg = true;
							// This break leaves the inner loop and flg ends the outer one, so a
							// tap on the edge between two cells places one disc.
							break;
						}
					}
				}
			}
			// The undo button sits below the board: it starts 324 units below centre, while the
			// board ends at 264. It is 154 by 156 units with its left edge at centre-194. It is
			// hit-tested only while the stack reports something to undo, and the switch to UNDO
			// takes effect on the next update.
			if(m_stack.get_search_stack_id()==true)
			{
				float undox = GraphicsGlobal.get_screen_width()*0.5f-(240.0f-46.0f)*scalex;
				float undoy = GraphicsGlobal.get_screen_height()*0.5f+324.0f*scaley,
				undow = undox + 154.0f*scalex, 
				undoh = undoy+156.0f*scaley;
				if(undox<=event.get_pos_x() && undow>=event.get_pos_x() && undoy<=event.get_pos_y() && undoh>=event.get_pos_y())
				{
					if(RvsGlobal.get_instance().get_option_se_cursor()==1){
						SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
					}
					m_gameMode = GAMEMODE_UNDO;
					flg = true;
				}
			}
			// The end button is the same size, with its left edge at centre-46, to the right of
			// undo. It sends UI message 3 to the main activity and leaves the mode unchanged.
			float endx = GraphicsGlobal.get_screen_width()*0.5f+(0.0f-46.0f)*scalex;
			float endy = GraphicsGlobal.get_screen_height()*0.5f+324.0f*scaley,
			endw = endx + 154.0f*scalex, 
			endh = endy+156.0f*scaley;
			if(	endx<=event.get_pos_x() && endw>=event.get_pos_x() 
				&& endy<=event.get_pos_y() && endh>=event.get_pos_y())
			{
				if(RvsGlobal.get_instance().get_option_se_cursor()==1){
					SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				}
				RvsMain.get_main_activity().send_ui_message(3);
				flg = true;
			}
		}
		if(m_gameMode == GAMEMODE_END){
			m_time = 0;
		}
		return flg;
	}
	
	/**
	 * Works like on_single_tap, but the active seat comes from the mode: type 1 in PLAYER and type
	 * 2 in 2PLAYER.
	 */
	public boolean on_single_tap_vs(PointerEvent event)
	{
		boolean flg = false;
		float scalex = GraphicsGlobal.get_screen_width()/RvsGlobal.LOGICAL_SCREEN_WIDTH;
		float scaley = GraphicsGlobal.get_screen_height()/RvsGlobal.LOGICAL_SCREEN_HEIGHT;
		//プレイヤーの順番か判別
		int set_pice = 1;
		if(m_gameMode==GAMEMODE_2PLAYER){
			set_pice = 2;
		}
		
		if(m_gameMode==GAMEMODE_PLAYER ||m_gameMode==GAMEMODE_2PLAYER)
		{
			for(int i=0 ; i<8 && !flg ; i++)
			{
				for(int j=0 ; j<8 ; j++)
				{
					float x = GraphicsGlobal.get_screen_width()*0.5f-264.0f*scalex + 66.0f*scalex*i;
					float y = GraphicsGlobal.get_screen_height()*0.5f-264.0f*scaley + 66.0f*scaley*j;
					float right = x + 66.0f*scalex;
					float bottom = y + 66.0f*scaley;
					if(x<=event.get_pos_x()&& right>=event.get_pos_x() && y<=event.get_pos_y() && bottom>=event.get_pos_y())
					{
						if(m_mainPiece[i][j].get_piece_type()==0 && pieceset_check(set_pice, i, j, false))
						{
							m_mainPiece[i][j].set_piece_type(set_pice);
							m_mainPiece[i][j].set_sets_flg(true);
							// The second seat's moves are recorded as SET_ENE_PIECE. Since UNDO
							// stops at SET_PLY_PIECE, one undo rewinds the second seat's move
							// together with the first seat's previous move.
							if(m_gameMode==GAMEMODE_PLAYER){
								m_stack.push(m_stack.SET_PLY_PIECE, i, j);
							}else{
								m_stack.push(m_stack.SET_ENE_PIECE, i, j);
							}
							pieceset_check(set_pice, i, j, true);
							m_stockMode = m_gameMode;
							m_gameMode = GAMEMODE_RVS;
							m_time = RVS_TIME;
							for(int l=0 ; l<8 ; l++)
							{
								for(int k=0 ; k<8 ; k++)
								{
									m_mainPiece[l][k].set_mark_flg(false);
								}
							}
							flg = true;
							break;
						}
					}
				}
			}
			if(m_stack.get_search_stack_id()==true){
				float undox = GraphicsGlobal.get_screen_width()*0.5f-(240.0f-46.0f)*scalex;
				float undoy = GraphicsGlobal.get_screen_height()*0.5f+324.0f*scaley,
				undow = undox + 154.0f*scalex, 
				undoh = undoy+156.0f*scaley;
				if(undox<=event.get_pos_x() && undow>=event.get_pos_x() && undoy<=event.get_pos_y() && undoh>=event.get_pos_y()){
					if(RvsGlobal.get_instance().get_option_se_cursor()==1){
						SoundManagerRvs.get_instance().get_se_pool().play("button_cancel");
					}
					m_gameMode = GAMEMODE_UNDO;
					flg = true;
				}
			}
			float endx = GraphicsGlobal.get_screen_width()*0.5f+(0.0f-46.0f)*scalex;
			float endy = GraphicsGlobal.get_screen_height()*0.5f+324.0f*scaley,
			endw = endx + 154.0f*scalex, 
			endh = endy+156.0f*scaley;
			if(	endx<=event.get_pos_x() && endw>=event.get_pos_x() 
				&& endy<=event.get_pos_y() && endh>=event.get_pos_y())
			{
				if(RvsGlobal.get_instance().get_option_se_cursor()==1){
					SoundManagerRvs.get_instance().get_se_pool().play("button_ok");
				}
				RvsMain.get_main_activity().send_ui_message(3);
				flg = true;
			}
		}
		if(m_gameMode == GAMEMODE_END){
			m_time = 0;
		}
		return flg;
	}

	/**
	 * Returns whether type has any legal empty cell. For type 1 it also updates the hint mark on
	 * every empty cell, so the scan does not stop at the first hit. Occupied cells keep their
	 * marks, and type 2 sets none.
	 */
	private boolean get_pieceset_okflg(int type)
	{
		boolean passCheckFlg = false;
		
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				if(m_mainPiece[i][j].get_piece_type()==0)
				{
					if(pieceset_check(type, i, j, false))
					{
						if(type==1){
							m_mainPiece[i][j].set_mark_flg(true);
						}
						passCheckFlg = true;
					}else 
					{
						if(type==1){
							m_mainPiece[i][j].set_mark_flg(false);
						}
					}
				}
			}
		}
		return passCheckFlg;
	}
	
	/**
	 * Counts the discs that placing piece at (index_x,index_y) would flip across the eight
	 * directions. With setPieceFlg true, it also marks them and pushes a SET_RVS_PIECE entry for
	 * each. It does not check that the target cell is empty; the callers do. Any piece value other
	 * than 1 is treated as 2.
	 */
	public int pieceset_check_impl(int piece, int index_x, int index_y, boolean setPieceFlg){
		int piece_f, piece_b;
		if(piece==1){
			piece_f = 1;
			piece_b = 2;
		}else{
			piece_f = 2;
			piece_b = 1;
		}
		// A line from the placed cell crosses at most six opponent discs, so eight slots are
		// enough. cnt restarts at 0 for each direction.
		int[] testx = new int[SEARCH_LINE_MAX];
		int[] testy = new int[SEARCH_LINE_MAX];
		int rvsCnt = 0;
		
		for(int i=0 ; i<SEARCH_LINE_MAX ; i++)
		{
			// xCnt and yCnt start equal to the step, so they hold the offset of the current cell
			// from the placed cell.
			int xCnt=0, yCnt=0, xAdd=0, yAdd=0;
			switch(i){
			case LEFT_LINE:
				xCnt = -1;
				yCnt = 0;
				xAdd = -1;
				yAdd = 0;
				break;
			case RIGHT_LINE:
				xCnt = 1;
				yCnt = 0;
				xAdd = 1;
				yAdd = 0;
				break;
			case UP_LINE:
				xCnt = 0;
				yCnt = -1;
				xAdd = 0;
				yAdd = -1;
				break;
			case DOWN_LINE:
				xCnt = 0;
				yCnt = 1;
				xAdd = 0;
				yAdd = 1;
				break;
			case LEFTUP_LINE:
				xCnt = -1;
				yCnt = -1;
				xAdd = -1;
				yAdd = -1;
				break;
			case RIGHTUP_LINE:
				xCnt = 1;
				yCnt = -1;
				xAdd = 1;
				yAdd = -1;
				break;
			case LEFTDOWN_LINE:
				xCnt = -1;
				yCnt = 1;
				xAdd = -1;
				yAdd = 1;
				break;
			case RIGHTDOWN_LINE:
				xCnt = 1;
				yCnt = 1;
				xAdd = 1;
				yAdd = 1;
				break;			
			}
			
			int cnt =0;			
			if(index_x+xCnt>=0 && index_x+xCnt<8 && index_y+yCnt>=0 && index_y+yCnt<8)
			{
				// A direction counts only if it starts with an opponent disc, runs through
				// opponents and reaches an own disc. For example, placing 1 at (2,3) with 2 at
				// (3,3) and 1 at (4,3): RIGHT_LINE records (3,3), then meets the own disc at (4,3)
				// and adds 1.
				if(m_mainPiece[index_x+xCnt][index_y+yCnt].get_piece_type()==piece_b)
				{
					testx[cnt] = index_x+xCnt;
					testy[cnt] = index_y+yCnt;
					cnt++;
					do{
						xCnt+=xAdd;
						yCnt+=yAdd;
						if(index_x+xCnt>=0 && index_x+xCnt<8 && index_y+yCnt>=0 && index_y+yCnt<8)
						{
							if(m_mainPiece[index_x+xCnt][index_y+yCnt].get_piece_type()!=0){
								if(m_mainPiece[index_x+xCnt][index_y+yCnt].get_piece_type()==piece_f)
								{
									if(setPieceFlg)
									{
										for(int j=0 ; j<cnt ; j++)
										{
											m_mainPiece[testx[j]][testy[j]].set_rvs_flg(true);
											m_stack.push(m_stack.SET_RVS_PIECE, testx[j], testy[j]);
										}
									}	
									rvsCnt +=cnt;
									break;
								}else
								{
									if(m_mainPiece[index_x+xCnt][index_y+yCnt].get_piece_type()==piece_b)
									{
										testx[cnt] = index_x+xCnt;
										testy[cnt] = index_y+yCnt;
										cnt++;
									}
								}
								
							}else{
								// An empty cell, or the board edge below, ends the direction with
								// nothing counted.
								break;
							}
						}else{
							break;
						}
					}while(true);
				}
			}		
		
		}
		return rvsCnt;	
	}
	
	/**
	 * True when at least one disc would flip.
	 */
	private boolean pieceset_check(int piece, int index_x, int index_y, boolean setPieceFlg){
			
		return (pieceset_check_impl(piece, index_x, index_y, setPieceFlg) != 0) ? true : false;
		
	}
	
	/**
	 * True while any disc still has a pending flip. RVS keeps flipping until this is false.
	 */
	private boolean get_all_channge_rvs()
	{
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				if(m_mainPiece[i][j].get_rvs_flg()==true)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True if any empty cell is legal for either side. RVS ends the match when this is false.
	 */
	private boolean both_pieceset_check()
	{
		boolean passBothCheckFlg = false;
		
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				if(m_mainPiece[i][j].get_piece_type()==0)
				{
					if(pieceset_check(1, i, j, false))
					{
						passBothCheckFlg = true;
					}
					if(pieceset_check(2, i, j, false)){
						passBothCheckFlg = true;
					}
				}
			}
		}
		return passBothCheckFlg;
	}
	
	/**
	 * Counts the cells of one type; type 0 counts the empty cells.
	 */
	public int get_piecetype_num(int type)
	{
		int num = 0;
		for(int i=0 ; i<8 ; i++)
		{
			for(int j=0 ; j<8 ; j++)
			{
				if(m_mainPiece[i][j].get_piece_type()==type){
					num++;
				}
			}
		}
		return num;
	}
	
	public int get_player_win()
	{
		return m_win;
	}
		
	/**
	 * Wakes only the first idle move object with flg, and none when all 18 are active.
	 */
	public void set_moveobj_active(boolean flg)
	{
		for(int j=0 ; j<MAX_MOVEOBJECT_ARRAY ; j++){
			if(m_moveObj[j].get_active_flg()==false)
			{
				m_moveObj[j].active_run_flg(flg);
				break;
			}
		}	
	}	
	public boolean get_end_flg()
	{
		return m_endFlg;
	}
	
	public void suspend()
	{
	}
	
	public void resume()
	{
	}
	
	public void load_unit()
	{
	}
	
	public int get_game_mode(){
		return m_gameMode;
	}
	/**
	 * Reports the same stack check that gates the undo button.
	 */
	public boolean get_undo_flg(){
		return m_stack.get_search_stack_id();
	}
	/**
	 * Zeroing m_time makes START, CPU, RVS, PASS or END advance on the next update.
	 */
	public void reset_time(){
		m_time = 0;
	}
}
