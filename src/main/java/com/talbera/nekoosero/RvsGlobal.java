/*
 * Holds process-wide game state in one instance: screen scaling, sprite and fade helpers, opponent
 * and level progression, story progression driven by a fixed table, and the clear-data grids and
 * options that make up the save file. create_instance builds it, and init must run before anything
 * touches the grids or helpers. on_surface_changed then sets the physical-to-logical factors that
 * the static screen_physical_to_logical reads through the singleton. Saves are written only in the
 * version-33 layout; loading picks a reader by file size, and data_conv then upgrades older data
 * and saves it back.
 */
package com.talbera.nekoosero;

import android.app.backup.BackupManager;
import android.content.res.AssetManager;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkgraphics.Debug2dDrawer;
import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkinputwidget.InputWidgetScreenScale;
import com.talbera.fkmath.FkVector2;
import com.talbera.fksprite.SpriteDisplayList;
import com.talbera.fksprite.ToastSpriteManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * シングルトンなグローバル情報保持。
 */
public class RvsGlobal {
	// 画面フェード用定数
	public static final float					DEFAULT_FADE_TIME = 0.2f;
	
	// 論理画面サイズ !! 解像度が変わっても論理画面サイズはこのサイズになります。
	public static final float					LOGICAL_SCREEN_WIDTH				= 540.0f;
	public static final float					LOGICAL_SCREEN_HEIGHT				= 960.0f;
	/**
	 * Used for 16:10 tablets: 600 wide against 960 high keeps a 10:16 ratio.
	 */
	public static final float					LOGICAL_SCREEN_WIDTH_16_10 			= 600.0f;
	/**
	 * Each high-resolution size is exactly twice its mid-resolution counterpart (1080 = 2 x 540,
	 * 1920 = 2 x 960, 1200 = 2 x 600).
	 */
	public static final float					LOGICAL_SCREEN_WIDTH_HIGH 			= 1080.0f;
	public static final float					LOGICAL_SCREEN_HEIGHT_HIGH 			= 1920.0f;
	public static final float					LOGICAL_SCREEN_WIDTH_16_10_HIGH		= 1200.0f;


	
	/**
	 * Clear grids are 5 levels by 9 opponent columns; 9 matches the MAX_MYCHAR - 1 opponent lists
	 * built in check_win_story, add_com_id and next_com_id.
	 */
	public static final int						MAX_CLEARDATA_LINE_LV			= 5;
	public static final int						MAX_CLEARDATA_LINE_COM			= 9;	
	public static final int						MAX_MYCHAR						= 10;
	/**
	 * check_win_story stops advancing at MAX_STORY_INDEX - 1 = 16, even though the story table
	 * holds 21 rows.
	 */
	public static final int						MAX_STORY_INDEX					= 17;
	public static final int						MAX_GALLARYSTORY_INDEX			= 15;
	/**
	 * Written as the last byte of every save; data_conv treats any loaded value below this as old
	 * data and upgrades it.
	 */
	public static final int						VERSION_NUMBER					= 33;
	
	// セーブデータのサイズ（バージョン別）
	private static final int					MAX_GAME_SAVE_DATA				= 455;
	private static final int					MAX_GAME_SAVE_DATA_V15			= 467;
	private static final int					MAX_GAME_SAVE_DATA_V31			= 471;
	private static final int					MAX_GAME_SAVE_DATA_V32			= 524;
	/**
	 * Sizes act as keys in load_game_data_ver, so they must all differ. save_game_data fills 503
	 * of these 528 bytes (1 + 450 + 4 + 45 + 2 + 1); the other 25 keep the zero fill from
	 * ByteBuffer.allocate.
	 */
	private static final int					MAX_GAME_SAVE_DATA_V33			= 528;
	
	/**
	 * Null until create_instance and again after release_instance, so get_instance returns null
	 * outside that window.
	 */
	private static RvsGlobal					m_singletonInstance;
	/**
	 * Static, yet it is created in init, so a later init replaces it.
	 */
	private static BackupManager				m_backupManager;
	
	private SpriteDisplayList					m_spriteDisplayList;
	private ToastSpriteManager					m_toastSpriteManager;
	private ScreenFader							m_screenFader;
	private Random								m_random;
	private int									m_turn;
	private int									m_playerId;
	private int									m_storyPlayerId;
	private int									m_comId;
	private int									m_level;
	private int									m_winer;
	private int									m_unlockLevel;
	private int									m_storyIndex;
	private int									m_storyCnt;
	private int									m_storyEnemy;
	private int									m_storyEnemy2;
	private int									m_storyCheckMode;
	private int									m_gallaryStoryIndex;	
	private int									m_optionSupportCur;
	private int									m_optionBGMCur;
	private int									m_optionSECur;
	private int									m_endPlayPieceNum;
	private int									m_endComPieceNum;
	private int									m_storyPageIndex;
	private int									m_banerIndex;
	private int									m_versionId;
	private byte[][][]							m_gameClearData;		// ゲーム全体でアンロックした、キャラクターの状態が入る
	/**
	 * Indexed [level][opponent column]; the story checks treat any nonzero byte as cleared.
	 */
	private byte[][]							m_storyGameClearData;
	private boolean								m_charSelectNextFlg;
	private boolean								m_saveDataLoadFlg;
	private boolean								m_vsMode;
	private boolean								m_storyMode;
	private boolean								m_highGraphics;
	private boolean								m_tabMode;
	private boolean								m_nextStory;
	private boolean								m_resetGame;
	private int[][]								m_storyData;
	/**
	 * Stays 0.0 until on_surface_changed runs, so a conversion made earlier yields (0, 0).
	 */
	private float								m_screenPhysicalToLogicalX;
	private float								m_screenPhysicalToLogicalY;
	
	/**
	 * Only fills the story table; every other field is set in init. Column 0 is an opponent-list
	 * position, or a level in check modes 1 and 4. Rows are indexed directly by m_storyIndex and
	 * m_gallaryStoryIndex.
	 */
	public RvsGlobal() {

  // { 敵キャラID、敵キャラID2、攻略条件カウント、チェックモード、表示連続回数 }
  m_storyData = new int[][] {
		  { 0, 0, 1, 0, 1 },
		  { 1, 0, 2, 0, 1 },
		  { 2, 0, 2, 0, 1 },
		  { 3, 0, 2, 0, 1 },
		  { 4, 0, 2, 0, 1 },
		  { 0, 0, 1, 1, 1 },   // 5         
		  { 6, 0, 2, 0, 1 },
		  { 1, 2, 3, 4, 1 },
		  { 5, 0, 3, 0, 1 },
		  { 8, 0, 3, 0, 1 },
		  { 1, 0, 1, 1, 1 },   // 10
		  { 0, 0, 3, 0, 1 },
		  { 7, 0, 3, 0, 1 },
		  { 3, 0, 3, 0, 1 },
		  { 2, 4, 3, 4, 1 },
		  { 2, 1, 3, 4, 2 },   // 15
		  { 6, 0, 2, 0, 1 },
		  { 1, 0, 3, 0, 1 },
		  { 5, 0, 3, 0, 1 },
		  { 2, 8, 2, 4, 1 },
		  { 8, 0, 8, 0, 0 }    // 20
  };

	}

	/**
	 * シングルトンのインスタンスを生成
	 */
	public static RvsGlobal create_instance() {
		// Replaces any existing instance without calling dispose on it.
		m_singletonInstance = new RvsGlobal();
		return m_singletonInstance;
	}
	
	/**
	 * シングルトンのインスタンスの取得
	 */
	public static RvsGlobal get_instance() {
		return m_singletonInstance;
	}
	
	/**
	 * 解放処理
	 */
	public static void release_instance() {
		// dispose runs before the reference is cleared; later get_instance calls return null until
		// create_instance runs again.
		if (m_singletonInstance != null) {
			m_singletonInstance.dispose();
			m_singletonInstance = null;
		}
	}
	
	/**
	 * 構築処理
	 */
	public void init(AssetManager asset_manager) {
		// AssetManager asset_manager はここでつかわないが、引数をreserveしておく。
		
		m_gameClearData = new byte[MAX_MYCHAR][MAX_CLEARDATA_LINE_LV][MAX_CLEARDATA_LINE_COM];
		// ゲームのクリア情報の初期化
		for(int i=0;i< MAX_MYCHAR; i++){
			for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
				for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
					// Java already zero-fills new arrays; these loops make the starting state
					// explicit.
					m_gameClearData[i][j][k] = 0;
				}
			}
		}
		// ストーリーモードのクリア情報の初期化
		m_storyGameClearData = new byte[MAX_CLEARDATA_LINE_LV][MAX_CLEARDATA_LINE_COM];

		for(int i=0;i<MAX_CLEARDATA_LINE_LV; i++){
			for(int j=0;j<MAX_CLEARDATA_LINE_COM; j++){
				m_storyGameClearData[i][j] = 0;
			}
		}
		
		// m_level and m_comId start at -1. add_com_id does not find an id of -1, so it moves
		// straight to the first opponent.
		m_turn 				= 0;
		m_playerId			= 0;
		m_storyPlayerId		= 0;
		m_unlockLevel		= 1;
		m_level				= -1;
		m_comId				= -1;
		m_winer				= -1;
		m_charSelectNextFlg	= false;
		m_vsMode			= false;
		m_storyMode			= false;
		m_storyIndex		= 0;
		m_storyCnt			= 0;
		m_storyEnemy		= 0;
		m_storyEnemy2		= 0;
		m_storyCheckMode	= 0;
		m_optionSupportCur	= 1;
		m_optionBGMCur		= 1;
		m_optionSECur 		= 1;
		m_gallaryStoryIndex	= -1;
		m_endPlayPieceNum	= -1;
		m_endComPieceNum	= -1;
		m_nextStory			= false;
		m_resetGame			= false;
		m_storyPlayerId		= 0;
		m_storyPageIndex	= 0;
		m_banerIndex		= 0;
		m_versionId			= VERSION_NUMBER;
		m_highGraphics		= false;
		
		// Both sides must pass: 720x1280 turns high graphics on, while 540x960 or 576x960 leaves
		// it off.
		if(GraphicsGlobal.get_screen_width() >= 576.0f && GraphicsGlobal.get_screen_height() >= 1024.0f) {
			m_highGraphics = true;
		}
		
		m_tabMode			= false;
		// Decided from the current screen size; get_logical_screen_w reads this flag to pick a
		// width.
		if(check_16_10()){
			m_tabMode = true;
		}
		
		m_screenFader 		= new ScreenFader();
		m_random 			= new Random();		
		m_spriteDisplayList	= new SpriteDisplayList();				
		// The sprite list must exist before the toast manager, because the manager is given this
		// list.
		m_spriteDisplayList.init(128);
		
		m_toastSpriteManager = new ToastSpriteManager();
		m_toastSpriteManager.init(16, 7, m_spriteDisplayList);
				
		// Needs RvsMain's singleton to exist already, because its context is read here.
		m_backupManager = new BackupManager(RvsMain.get_instance().get_context());
	}
	
	/**
	 * 画面サイズ変更時の処理呼び出し
	 */
	public void on_surface_changed(int w,int h) {
		// Example: mid graphics, no tab mode, w = 1080, h = 1920 gives 1080 / 540 = 2.0 and 1920 /
		// 960 = 2.0. The sprite list, input widgets and debug drawer all receive the same pair.
		float scale_x = w / get_logical_screen_w();
		float scale_y = h / get_logical_screen_h();
		
		m_spriteDisplayList.set_screen_scale(scale_x, scale_y);
		InputWidgetScreenScale.set_screen_scale(scale_x, scale_y);
		Debug2dDrawer.set_screen_scale(scale_x, scale_y);
		// These are the inverses of the scales above (0.5 in that example);
		// screen_physical_to_logical uses them to map touches back to logical space.
		m_screenPhysicalToLogicalX = get_logical_screen_w() / w;
		m_screenPhysicalToLogicalY = get_logical_screen_h() / h;
	}

	/**
	 * 終了処理
	 */
	public void dispose() {	
		// Clears only data and story state. The sprite list, toast manager, fader and backup
		// manager are left in place. After this, any method that reads the grids, the story table
		// or m_random throws NullPointerException.
		m_random 			= null;
		m_gameClearData		= null;
		m_storyGameClearData= null;
		m_storyData			= null;
		m_storyMode			= false;
		m_storyIndex		= 0;
		m_storyCnt			= 0;
		m_storyEnemy		= 0;
		m_storyEnemy2		= 0;
		m_gallaryStoryIndex	= -1;
		m_endPlayPieceNum	= -1;
		m_endComPieceNum	= -1;
	}
	
	/**
	 * 画面フェードの取得
	 */
	public ScreenFader get_screen_fader() {
		return m_screenFader;
	}
	
	/**
	 * 画面フェードイン・アウトの開始
	 */
	public void start_screen_fade(float alpha_from, float alpha_to, ScreenFader.EventListener end_event) {
		// Duration is fixed at DEFAULT_FADE_TIME; callers choose only the alpha range and the end
		// callback.
		m_screenFader.start(alpha_from, alpha_to, DEFAULT_FADE_TIME, end_event);
	}
	
	/**
	 * スプライト表示管理クラスの取得
	 */
	public SpriteDisplayList get_sprite_display_list() {
		return m_spriteDisplayList;
	}
	
	
	/**
	 * 反応消去スプライト管理クラスの取得
	 */
	public ToastSpriteManager get_toast_sprite_manager() {
		return m_toastSpriteManager;
	}
	
	/**
	 * 乱数クラスの取得
	 */
	public Random get_random() {
		return m_random;
	}
	
	/**
	 * 物理座標　→　論理座標変換
	 */
	static public void screen_physical_to_logical(FkVector2 out_logical_position, FkVector2 physical_position) {
		// Static, so it reads the singleton's factors. Example: with factors 0.5, a physical point
		// (800, 400) becomes logical (400, 200).
		out_logical_position.set(physical_position.x() * m_singletonInstance.m_screenPhysicalToLogicalX,
				physical_position.y() * m_singletonInstance.m_screenPhysicalToLogicalY);
	}
	

	/**
	 * ゲームデータ保存
	 */
	public void save_game_data() {
		// Always sized for the version-33 format. Older loaders depend on their own sizes, so this
		// layout must not change without adding a new size constant and a matching loader.
		ByteBuffer buf = ByteBuffer.allocate(MAX_GAME_SAVE_DATA_V33);

		// Only single bytes are written, so the byte order has no effect on the layout.
		buf.order(ByteOrder.LITTLE_ENDIAN);
		
		// Casting keeps only the low 8 bits, so every stored int must fit in a byte.
		buf.put((byte)m_playerId);
		
		for(int i=0;i< MAX_MYCHAR; i++){
			for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
				for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
					buf.put(m_gameClearData[i][j][k]);
				}
			}
		}
		// The write order here must match the read order in load_game_data_v33 exactly.
		buf.put((byte)m_storyIndex);
		buf.put((byte)m_storyCnt);
		buf.put((byte)m_optionSupportCur);
		buf.put((byte)m_optionBGMCur);

		// Ver32	追加
		for(int i=0;i<MAX_CLEARDATA_LINE_LV; i++){
			for(int j=0;j<MAX_CLEARDATA_LINE_COM; j++){
				buf.put(m_storyGameClearData[i][j]);
			}
		}
		buf.put((byte)m_storyPlayerId);
		buf.put((byte)m_optionSECur);
		
		// Ver33	追加
		buf.put((byte)m_versionId);
	
		// The same file name is used by load_game_data_ver and by every loader.
		BinFileUtil.save_bin_data("gamedata.gdt", buf);
	
		// BackupManager に書き込み
		m_backupManager.dataChanged();
	}
	
	/**
	 * ゲームバージョン違いのセーブデータのロード
	 */
	public boolean load_game_data_ver() {
		int bin_data_size = BinFileUtil.get_bin_data_size("gamedata.gdt");
		boolean result = false;
		
		// The file size alone selects the reader. An unknown size (including a missing file, if
		// the size helper reports one that matches no case) returns false and leaves the values
		// set in init.
		switch(bin_data_size){
			case MAX_GAME_SAVE_DATA:		// ver1
				result = load_game_data();
				break;
			case MAX_GAME_SAVE_DATA_V15:	// ver15
				result = load_game_data_v15();
				break;
			case MAX_GAME_SAVE_DATA_V31:	// ver31
				result = load_game_data_v31();
				break;
			case MAX_GAME_SAVE_DATA_V32:	// ver32
				result = load_game_data_v32();
				break;
			case MAX_GAME_SAVE_DATA_V33:	// ver33
				result = load_game_data_v33();
				break;	
			default:
				break;
		}
		return result;
	}
	
	/**
	 * ゲームデータロード（ver1）
	 */
	public boolean load_game_data() {
		boolean not_error = true;
		// The loader is given its expected size; a null buffer makes it return false without
		// changing any field.
		ByteBuffer buf = BinFileUtil.load_bin_data("gamedata.gdt", MAX_GAME_SAVE_DATA);

		if(buf != null) {
			buf.position(0);
	
			// buf.get() returns a signed byte, so stored values from 128 to 255 come back
			// negative.
			m_playerId = buf.get();

			for(int i=0;i<MAX_MYCHAR; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
					for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
						// Writes into the arrays made by init, so init must run first.
						m_gameClearData[i][j][k] = buf.get();
					}		
				}
			}
			
			// Version 1 holds only the player id and clear grid. It reads 451 of the 455 bytes,
			// and the fields added later are reset to their defaults.
			m_storyIndex	 		= 0;
			m_storyCnt	 			= 0;
			m_optionSupportCur		= 1;
			m_optionBGMCur			= 1;
			m_optionSECur			= 1;
			m_versionId				= 1;
			
			return not_error;
		}
		return false;
	}
	
	/**
	 * ゲームデータロード（ver15）
	 */
	public boolean load_game_data_v15() {
		boolean not_error = true;
		ByteBuffer buf = BinFileUtil.load_bin_data("gamedata.gdt", MAX_GAME_SAVE_DATA_V15);

		if(buf != null) {
			buf.position(0);
	
			m_playerId = buf.get();

			for(int i=0;i<MAX_MYCHAR; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
					for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
						m_gameClearData[i][j][k] = buf.get();
					}
				}
			}
			
			// Version 15 adds story index, story count and the support option. BGM and SE fall
			// back to 1.
			m_storyIndex 			= buf.get();
			m_storyCnt 				= buf.get();
			m_optionSupportCur 		= buf.get();		
			m_optionBGMCur 			= 1;
			m_optionSECur			= 1;
			m_versionId				= 15;
			
			return not_error;
		}
		return false;
	}
	
	/**
	 * ゲームデータロード（ver31）
	 */
	public boolean load_game_data_v31() {
		boolean not_error = true;
		ByteBuffer buf = BinFileUtil.load_bin_data("gamedata.gdt", MAX_GAME_SAVE_DATA_V31);

		if(buf != null) {
			buf.position(0);
	
			m_playerId = buf.get();

			for(int i=0;i<MAX_MYCHAR; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
					for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
						m_gameClearData[i][j][k] = buf.get();
					}
				}
			}
			
			m_storyIndex 			= buf.get();
			m_storyCnt 				= buf.get();
			m_optionSupportCur 		= buf.get();		
			// Version 31 also stores BGM; only SE falls back to 1.
			m_optionBGMCur 			= buf.get();
			m_optionSECur			= 1;
			m_versionId				= 31;
	
			return not_error;
		}
		return false;
	}
	
	/**
	 * ゲームデータロード（ver32）
	 */
	public boolean load_game_data_v32() {
		boolean not_error = false;
		ByteBuffer buf = BinFileUtil.load_bin_data("gamedata.gdt", MAX_GAME_SAVE_DATA_V32);

		if(buf != null) {
			buf.position(0);
	
			m_playerId = buf.get();

			for(int i=0;i<MAX_MYCHAR; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
					for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
						m_gameClearData[i][j][k] = buf.get();
					}
				}
			}
			
			m_storyIndex 			= buf.get();
			m_storyCnt 				= buf.get();
			m_optionSupportCur 		= buf.get();		
			m_optionBGMCur 			= buf.get();
			
			// Version 32 adds the story clear grid, story player id and SE, but has no version
			// byte, so the version is set to 32 here.
			for(int i=0;i<MAX_CLEARDATA_LINE_LV; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_COM; j++){
					m_storyGameClearData[i][j] = buf.get();
				}
			}
			
			m_storyPlayerId 		= buf.get();
			m_optionSECur			= buf.get();
			m_versionId				= 32;
	
			return true;
		}
		return not_error;
	}

	/**
	 * ゲームデータロード（ver33）
	 */
	public boolean load_game_data_v33() {
		boolean not_error = false;
		ByteBuffer buf = BinFileUtil.load_bin_data("gamedata.gdt", MAX_GAME_SAVE_DATA_V33);

		if(buf != null) {
			buf.position(0);
	
			m_playerId = buf.get();

			for(int i=0;i<MAX_MYCHAR; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_LV; j++){
					for(int k=0;k<MAX_CLEARDATA_LINE_COM; k++){
						m_gameClearData[i][j][k] = buf.get();
					}
				}
			}
			
			m_storyIndex 			= buf.get();
			m_storyCnt 				= buf.get();
			m_optionSupportCur 		= buf.get();		
			m_optionBGMCur 			= buf.get();
			
			for(int i=0;i<MAX_CLEARDATA_LINE_LV; i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_COM; j++){
					m_storyGameClearData[i][j] = buf.get();
				}
			}
			
			m_storyPlayerId 		= buf.get();
			m_optionSECur			= buf.get();
			// Only this format reads the version from the file; data_conv relies on that value.
			m_versionId 			= buf.get();
	
			return not_error = true;
		}
		return not_error;
	}
	
	/**
	 * ゲームデータの変換
	 */
	public void data_conv(){
		boolean save = false;
		// Example: after loading a version-15 file, this copies player 0's grid into the story
		// grid. The next check then sets the version to 33 and the story count to 0, and the data
		// is saved in the current layout.
		if(m_versionId < 32){
			for(int i=0;i<MAX_CLEARDATA_LINE_LV;i++){
				for(int j=0;j<MAX_CLEARDATA_LINE_COM;j++){
					m_storyGameClearData[i][j] = m_gameClearData[0][i][j];
				}
			}
			m_storyPlayerId = 0;
			save = true;
		}
		
		// Reached for any version below 33, including 32, so story counts from older saves are
		// always reset.
		if(m_versionId < 33){
			m_versionId = VERSION_NUMBER;
			m_storyCnt	= 0;
			save = true;
		}
			
		// コンバートした場合はセーブ
		if(save)save_game_data();
	}

	/**
	 * 16:10のタブレット解像度か判定
	 */
	private boolean check_16_10(){
		boolean ret = true;
		
		// Landscape sizes written long side first. The loop compares the screen width with the
		// short side, because the game runs in portrait.
		float TABLET[][]={
				{1280.0f, 800.0f},
				{1440.0f,  900.0f},
				{1680.0f, 1050.0f},
				{1920.0f, 1200.0f},
				{2560.0f, 1600.0f},
				{2880.0f, 1800.0f},
				{3840.0f, 2400.0f},
		};
		
		for(int i = 0 ; i < 7 ; i++){
			// Example: width 800, height 1205. This matches {1280, 800} because 1280 - 1205 = 75
			// lies in 0..300. A height of 1280 also matches, since the difference is 0.
			if( GraphicsGlobal.get_screen_width() == TABLET[i][1] ){
				if( TABLET[i][0] - GraphicsGlobal.get_screen_height() <= 300.0f){
					if( TABLET[i][0] - GraphicsGlobal.get_screen_height() >= 0.0f){
						return ret;
					}
				}
			}
		}
		ret = false;
		
		return ret;
	}
	
	/**
	 * 現在のストーリーデータをセットする
	 */
	public void set_story_enemy(){
		// Copies columns 0, 1 and 3 of the current story row. Call it after m_storyIndex changes,
		// or these fields keep the previous row.
		m_storyEnemy		= m_storyData[m_storyIndex][0];
		m_storyEnemy2		= m_storyData[m_storyIndex][1];
		m_storyCheckMode	= m_storyData[m_storyIndex][3];
	}
	
	/**
	 * ストーリーデータをモード別にチェック
	 */
	public boolean check_win_story(){
		boolean result = true;
		int clearcnt = 0;
		// The list holds the nine ids other than the story player. Example: story player 3 gives
		// [0,1,2,4,5,6,7,8,9], so table value 3 means character 4.
		int comidArry[] = new int[MAX_MYCHAR - 1];
		{
			int cnt = 0;
			for(int i = 0 ; i < MAX_MYCHAR ;i++){
				if(i != RvsGlobal.get_instance().get_story_player_id()){
					comidArry[cnt] = i;
					cnt++;
				}
			}
		}
		
		// Advancing always resets m_storyCnt and returns true. No advance, an unknown mode, or
		// already being at index 16 returns false.
		switch(m_storyData[m_storyIndex][3])
		{
				// 敵キャラID指定、勝利数で判断、戦闘回数で済むチェック
			case 0:
						// Mode 0: a win counts only against the table's opponent. Once the count
						// reaches column 2 (for example 2 wins in row 1), the story moves on.
						if(comidArry[m_storyData[m_storyIndex][0]] == m_comId){	
							m_storyCnt++;
							if(m_storyData[m_storyIndex][2] <= m_storyCnt){
								if(m_storyIndex < MAX_STORY_INDEX - 1){
									m_storyIndex++;
									m_storyCnt = 0;
									// Index is at most 16 after the increment, so this only pins
									// it at that final row.
									if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
									return result;
								}else return false;
							}
						}
						break;
			
				// レベル指定、そのレベルの全キャラクリアで判断
			case 1:
						// Mode 1: column 0 is a level row, and all 9 opponents in that row must be
						// nonzero in the story grid.
						for(int j = 0; j < MAX_CLEARDATA_LINE_COM; j++){
								if(m_storyGameClearData[m_storyData[m_storyIndex][0]][j] != 0)clearcnt++;
						}
						if(clearcnt == MAX_CLEARDATA_LINE_COM){
							if(m_storyIndex < MAX_STORY_INDEX - 1){
								m_storyIndex++;
								m_storyCnt = 0;
								if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
								return result;
							}else return false;
						}
						break;
						
				// 敵キャラID指定、全レベルクリアで判断
			case 2: 	int index = -1;
						// List values are distinct, so this search finds position column 0 itself.
						// That position is then used as the grid column.
						for(int i = 0 ; i < MAX_MYCHAR - 1; i++){
							if(comidArry[i] == comidArry[m_storyData[m_storyIndex][0]])index = i;
						}
									
							for(int j = 0; j < MAX_CLEARDATA_LINE_LV; j++){
								// Mode 2: the opponent must be cleared at all 5 levels.
								if(m_storyGameClearData[j][index] != 0)clearcnt++;
							}
							if(clearcnt == MAX_CLEARDATA_LINE_LV){
								if(m_storyIndex < MAX_STORY_INDEX - 1){
									m_storyIndex++;
									m_storyCnt = 0;
									if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
									return result;
								}else return false;
							}
						break;
						
				// 敵キャラを複数指定、勝利数で判断
			case 3:			
						// Mode 3: a win against either listed opponent adds to one shared count.
						// This first branch has no else, so at the last index control falls
						// through to the second opponent check.
						if(comidArry[m_storyData[m_storyIndex][0]] == m_comId){	
							m_storyCnt++;
							if(m_storyData[m_storyIndex][2] <= m_storyCnt){
								if(m_storyIndex < MAX_STORY_INDEX - 1){
									m_storyIndex++;
									m_storyCnt = 0;
									if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
									return result;
								}
							}
						}
						if(comidArry[m_storyData[m_storyIndex][1]] == m_comId){	
							m_storyCnt++;
							if(m_storyData[m_storyIndex][2] <= m_storyCnt){
								if(m_storyIndex < MAX_STORY_INDEX - 1){
									m_storyIndex++;
									m_storyCnt = 0;
									if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
									return result;
								}else return false;
							}
						}
						break;
		
				// 特定のレベルで、指定キャラ戦での勝利数
			case 4:		if(m_storyData[m_storyIndex][0] == m_level){
							// Mode 4: both the current level (column 0) and the opponent (column
							// 1) must match before a win counts.
							if(comidArry[m_storyData[m_storyIndex][1]] == m_comId){	
								m_storyCnt++;
								if(m_storyData[m_storyIndex][2] <= m_storyCnt){
									if(m_storyIndex < MAX_STORY_INDEX - 1){
										m_storyIndex++;
										m_storyCnt = 0;
										if(m_storyIndex >= MAX_STORY_INDEX - 1)m_storyIndex = MAX_STORY_INDEX - 1;;
										return result;
									}else return false;
								}
							}
						}
						break;
		}
		// Reached when no condition advanced the story, including modes whose requirement is not
		// yet met.
		return false;
	}
	
	/**
	 * ストーリーが最大か調べて結果を返す
	 */
	public boolean get_max_story(){
		// True once the story index reaches row 16, the last row check_win_story can reach.
		if(m_storyIndex >= MAX_STORY_INDEX - 1)return true;
		return false;
	}
	
	/**
	 * ストーリーからギャラリーワークの進捗を取得
	 */
	public int get_gallary_unlock_index(){
		// Returns the story index capped at 15. Example: index 16 gives 15.
		if(m_storyIndex < MAX_STORY_INDEX - 2)return m_storyIndex;
		return MAX_STORY_INDEX - 2;
	}
	
	/**
	 * ゲームターンの取得
	 */
	public int get_turn() {
		return m_turn;
	}
	
	/**
	 * ゲームターンの指定
	 */
	public void set_turn(int turn) {
		m_turn = turn;
	}
	
	/**
	 * プレイヤーのID取得
	 */
	public int get_player_id() {
		return m_playerId;
	}
	
	/**
	 * プレイヤーのID指定
	 */
	public void set_player_id(int id) {
		m_playerId = id;
	}
	
	/**
	 * ストーリープレイヤーのID取得
	 */
	public int get_story_player_id() {
		return m_storyPlayerId;
	}
	
	/**
	 * ストーリープレイヤーのID指定
	 */
	public void set_story_player_id(int id) {
		m_storyPlayerId = id;
	}
		
	
	/**
	 * COMのID取得
	 */
	public int get_com_id() {
		return m_comId;
	}
	
	/**
	 * COMのID指定
	 */
	public void set_com_id(int id) {
		m_comId = id;
	}
	
	/**
	 * COMのID増加（一周したらidをリセットしてレベル増加）
	 */
	public void add_com_id(){
		// Uses the normal player id, unlike check_win_story, which uses the story player id.
		int comidArry[] = new int[MAX_MYCHAR - 1];
		{
			int cnt = 0;
			for(int i = 0 ; i < MAX_MYCHAR ;i++){
				if(i != RvsGlobal.get_instance().get_player_id()){
					comidArry[cnt] = i;
					cnt++;
				}
			}
		}
		{
			int index = -1;
			for(int i = 0 ; i < MAX_MYCHAR - 1; i++){
				// If m_comId is not in the list (for example -1 or the player's own id), index
				// stays -1 and becomes 0 below.
				if(comidArry[i] == m_comId)index = i;
			}
			
			index++;
			if(index >= MAX_MYCHAR - 1){
				index = 0;
				m_comId = comidArry[index];
				m_level++;
				// Example: player 0 with opponent 9 wraps to opponent 1 and raises level 1 to 2.
				// If m_unlockLevel is 2, the level drops back to 1 while the opponent stays reset.
				if(m_level >= MAX_CLEARDATA_LINE_LV || m_unlockLevel <= m_level){
					m_level--;
				}
			}else {
				m_comId = comidArry[index];
			}
		}	
	}
	
	/**
	 * COMのID増加応答（idをリセットしてレベル増加の判定を行う）
	 */
	public boolean next_com_id(){
		boolean flg = true;
		int comidArry[] = new int[MAX_MYCHAR - 1];
		{
			int cnt = 0;
			for(int i = 0 ; i < MAX_MYCHAR ;i++){
				if(i != RvsGlobal.get_instance().get_player_id()){
					comidArry[cnt] = i;
					cnt++;
				}
			}
		}
		{
			int index = -1;
			for(int i = 0 ; i < MAX_MYCHAR - 1; i++){
				if(comidArry[i] == m_comId)index = i;
			}
			
			index++;
			
			// Runs the same test as add_com_id on a copy of the level without changing any state.
			// It returns false only when a wrap would hit the level cap or the unlock limit.
			int lvup_level = m_level;
			if(index >= MAX_MYCHAR - 1){
				if(++lvup_level >= MAX_CLEARDATA_LINE_LV || m_unlockLevel <= lvup_level){
					flg = false;
				}
			}
		}	
		return flg;
	}
	
	/**
	 * アンロックレベルの更新
	 */
	public void update_unlock_level(){
		// Unlock level is 1 plus the number of levels where at least 5 of 9 opponents equal
		// exactly 1. Example: only levels 0 and 3 qualify, giving 3. The levels do not need to be
		// consecutive.
		int unlock_level = 1;
		for(int i = 0; i < MAX_CLEARDATA_LINE_LV; i++){
			int lv_cnt = 0;
			for(int j = 0; j < MAX_CLEARDATA_LINE_COM; j++){
				if(get_instance().get_claer_data(i, j) == 1)lv_cnt++;
			}
			if(lv_cnt >= 5){
				unlock_level++;
			}
		}
		m_unlockLevel = unlock_level;
	}
	
	/**
	 * アンロックレベルの更新（ストーリ用）
	 */
	public void update_story_unlock_level(){
		// Same rule as update_unlock_level but applied to the story grid, and it overwrites the
		// same m_unlockLevel.
		int unlock_level = 1;
		for(int i = 0; i < MAX_CLEARDATA_LINE_LV; i++){
			int lv_cnt = 0;
			for(int j = 0; j < MAX_CLEARDATA_LINE_COM; j++){
				if(get_instance().get_story_claer_data(i, j) == 1)lv_cnt++;
			}
			if(lv_cnt >= 5){
				unlock_level++;
			}
		}
		m_unlockLevel = unlock_level;
	}
	
	/**
	 * レベル取得
	 */
	public int get_level() {
		return m_level;
	}
	
	/**
	 * レベル指定
	 */
	public void set_level(int level) {
		m_level = level;
	}
	
	/**
	 * ゲームのクリア情報の取得（プレイヤーのID指定）
	 */
	public int get_claer_data(int level, int com) {
		// Reads the grid of the current m_playerId, so changing the player switches which grid the
		// level and opponent indices address.
		return m_gameClearData[m_playerId][level][com];
	}
	
	/**
	 * ゲームのクリア情報の指定（プレイヤーのID指定）
	 */
	public void set_claer_data(int level, int com, byte cleared) {
		m_gameClearData[m_playerId][level][com] = cleared;
	}
	
	/**
	 * ストーリーモードのゲームのクリア情報の取得
	 */
	public int get_story_claer_data(int level, int com) {
		return m_storyGameClearData[level][com];
	}
	
	/**
	 * ストーリーモードのゲームのクリア情報の指定
	 */
	public void set_story_claer_data(int level, int com, byte cleared) {
		m_storyGameClearData[level][com] = cleared;
	}
	
	/**
	 * 全クリアチェックを返す
	 */
	public boolean get_all_claer_data(){
		boolean allCleared = true;
		int clearcnt = 0;
		for(int j = 0; j < MAX_CLEARDATA_LINE_LV; j++){
			for(int k = 0; k < MAX_CLEARDATA_LINE_COM; k++){
					// Counts only bytes equal to 1, unlike the story checks, which accept any
					// nonzero byte; all 45 entries must match.
					if(m_gameClearData[m_playerId][j][k] == 1)clearcnt++;
			}
		}
		if(clearcnt != (MAX_CLEARDATA_LINE_LV * MAX_CLEARDATA_LINE_COM))return allCleared = false;
		else return allCleared;
	}
	/**
	 * ゲームの勝者取得
	 */
	public int get_winer() {
		return m_winer;
	}
	
	/**
	 * ゲームの勝者指定
	 */
	public void set_winer(int winer) {
		m_winer = winer;
	}
	
	/**
	 * セーブデータをロードしたフラグ取得
	 */
	public boolean get_savedata_load_flg() {
		return m_saveDataLoadFlg;
	}
	
	/**
	 * セーブデータをロードしたフラグ指定
	 */
	public void set_savedata_load_flg(boolean flg) {
		m_saveDataLoadFlg = flg;
	}
	
	/**
	 * 次のフローに行くフラグ取得
	 */
	public boolean get_charselect_nextflg() {
		return m_charSelectNextFlg;
	}
	
	/**
	 * 次のフローに行くフラグをセット
	 */
	public void set_charselect_nextflg(boolean flg) {
		m_charSelectNextFlg = flg;
	}
	
	/**
	 * アンロックレベル取得
	 */
	public int get_unlock_level() {
		return m_unlockLevel;
	}
	
	/**
	 * アンロックレベル指定
	 */
	public void set_unlock_level(int level) {
		m_unlockLevel = level;
	}	
	
	/**
	 * 画像高画質フラグ取得
	 */
	public boolean get_highgraphics_flg() {
		return m_highGraphics;
	}
	
	/**
	 * 画像高画質フラグセット
	 */
	public void set_highgraphics_flg(boolean flg) {
		m_highGraphics = flg;
	}
	
	/**
	 * 画像ｔａｂ１６：１０フラグ取得
	 */
	public boolean get_ｔabmode_flg() {
		return m_tabMode;
	}
	
	/**
	 * 画像ｔａｂ１６：１０フラグセット
	 */
	public void set_ｔabmode_flg(boolean flg) {
		m_tabMode = flg;
	}
	
	/**
	 * VSモードフラグ取得
	 */
	public boolean get_vsmode_flg() {
		return m_vsMode;
	}
	
	/**
	 * VSモードフラグセット
	 */
	public void set_vsmode_flg(boolean flg) {
		m_vsMode = flg;
	}
	
	/**
	 * ストーリーモードフラグ取得
	 */
	public boolean get_storymode_flg() {
		return m_storyMode;
	}
	
	/**
	 * ストーリーモードフラグセット
	 */
	public void set_storymode_flg(boolean flg) {
		m_storyMode = flg;
	}
	
	/**
	 * ストーリーモードのインデックス取得
	 */
	public int get_storymode_index() {
		return m_storyIndex;
	}
	
	/**
	 * ストーリーモードのインデックスセット
	 */
	public void set_storymode_index(int idx) {
		m_storyIndex = idx;
	}
	
	/**
	 * ストーリー対戦相手インデックス取得
	 */
	public int get_story_enemy() {
		return m_storyEnemy;
	}
	
	/**
	 * ストーリー対戦相手インデックスセット
	 */
	public void set_story_enemy(int idx) {
		m_storyEnemy = idx;
	}
		
	/**
	 * ストーリー対戦相手2インデックス取得
	 */
	public int get_story_enemy2() {
		return m_storyEnemy2;
	}
	
	/**
	 * ストーリー対戦相手2インデックスセット
	 */
	public void set_story_enemy2(int idx) {
		m_storyEnemy2 = idx;
	}
	
	
	/**
	 * ストーリーチェックモード取得
	 */
	public int get_story_check_mode() {
		return m_storyCheckMode;
	}
	
	/**
	 * ストーリーチェックモードセット
	 */
	public void set_story_check_mode(int idx) {
		m_storyCheckMode = idx;
	}
	
	/**
	 * ストーリー勝利回数取得
	 */
	public int get_story_win_cnt() {
		return m_storyCnt;
	}
	
	/**
	 * ストーリー勝利回数ベース取得
	 */
	public int get_story_win_base_cnt() {
		// Column 2 of the current story row is the win count that check modes 0, 3 and 4 compare
		// m_storyCnt against.
		return m_storyData[m_storyIndex][2];
	}

	/**
	* ストーリー表示連続回数取得
	*/
	public int get_story_continued_display_cnt() {
		return m_storyData[m_storyIndex][4];
	}

	/**
	 * ギャラリーストーリーのインデックス取得
	 */
	public int get_gallary_story_index() {
		return m_gallaryStoryIndex;
	}
	
	/**
	 * ギャラリーストーリーのインデックスセット
	 */
	public void set_gallary_story_index(int idx) {
		m_gallaryStoryIndex = idx;
	}
	
	/**
	* ギャラリー表示連続回数取得
	*/
	public int get_gallary_continued_display_cnt() {
		// Indexes the story table directly, so m_gallaryStoryIndex must have been set from its
		// initial -1 first.
		return m_storyData[m_gallaryStoryIndex][4];
	}
	
	/**
	 * オプションカーソル取得
	 */
	public int get_option_support_cursor() {
		return m_optionSupportCur;
	}
	
	/**
	 * オプションカーソルセット
	 */
	public void set_option_support_cursor(int cur) {
		m_optionSupportCur = cur;
	}
	
	/**
	 * BGM設定カーソル取得
	 */
	public int get_option_bgm_cursor() {
		return m_optionBGMCur;
	}
	
	/**
	 * BGM設定カーソルセット
	 */
	public void set_option_bgm_cursor(int cur) {
		m_optionBGMCur = cur;
	}
	
	/**
	 * SE設定カーソル取得
	 */
	public int get_option_se_cursor() {
		return m_optionSECur;
	}
	
	/**
	 * SE設定カーソルセット
	 */
	public void set_option_se_cursor(int cur) {
		m_optionSECur = cur;
	}	
	
	
	/**
	 * ゲーム終了時の駒数セット（プレイヤー）
	 */
	public void set_end_playpiece_num(int num) {
		m_endPlayPieceNum = num;
	}
	
	
	/**
	 * ゲーム終了時の駒数取得（プレイヤー）
	 */
	public int get_end_playpiece_num() {
		return m_endPlayPieceNum;
	}
	
	/**
	 * ゲーム終了時の駒数セット（コンピュータ）
	 */
	public void set_end_compiece_num(int num) {
		m_endComPieceNum = num;
	}
	
	/**
	 * ゲーム終了時の駒数取得（コンピュータ）
	 */
	public int get_end_compiece_num() {
		return m_endComPieceNum;
	}
	
	/**
	 * 次のストーリーに行くか判断フラグのセット
	 */
	public void set_next_story_flg(boolean flg){
		m_nextStory = flg;
	}
	
	/**
	 * 次のストーリーに行くか判断フラグを獲得
	 */
	public boolean get_next_story_flg(){
		return m_nextStory;
	}
	
	/**
	 * リセットして初めから
	 */
	public void set_reset_game(boolean flg){
		m_resetGame = flg;
	}
	
	/**
	 * リセットして初めからゲット
	 */
	public boolean get_reset_game(){
		return m_resetGame;
	}
	
	/**
	 * ストーリーふせんのインデックスゲット
	 */
	public int get_story_page_index(){
		return m_storyPageIndex;
	}
	
	/**
	 * ストーリーふせんのインデックスセット
	 */
	public void set_story_page_index(int index){
		m_storyPageIndex = index;
	}
	
	/**
	 * バナーインデックスゲット
	 */
	public int get_baner_index(){
		return m_banerIndex;
	}
	
	/**
	 * バナーインデックスセット
	 */
	public void set_baner_index(int index){
		m_banerIndex = index;
	}
	
	/**
	 * テクスチャのロードするディレクトリを取得
	 */
	public CharSequence get_load_graphics_directory() {
		// Assets are chosen by the high-graphics flag that init sets from the screen size.
		return !m_highGraphics ? "sprite/mid/" : "sprite/high/";
	}
	
	/**
	 * 論理画面サイズ取得（幅）
	 */
	public float get_logical_screen_w() {
		// Four cases: 540 (mid), 600 (mid, tab), 1080 (high), 1200 (high, tab). on_surface_changed
		// divides by this, so changing either flag after that call leaves the scales out of date.
		return !m_highGraphics ? (!m_tabMode ? LOGICAL_SCREEN_WIDTH : LOGICAL_SCREEN_WIDTH_16_10) : (!m_tabMode ? LOGICAL_SCREEN_WIDTH_HIGH : LOGICAL_SCREEN_WIDTH_16_10_HIGH);
	}
	
	/**
	 * 論理画面サイズ取得（高さ）
	 */
	public float get_logical_screen_h() {
		// Tab mode does not affect height; only the high-graphics flag switches between 960 and
		// 1920.
		return !m_highGraphics ? LOGICAL_SCREEN_HEIGHT : LOGICAL_SCREEN_HEIGHT_HIGH;
	}
}
