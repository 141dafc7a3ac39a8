/*
 * Fixed-capacity stack of placed stones: three parallel arrays of 1000 hold an id (one of the SET_
 * constants), x and y, and stack_cnt is the shared top index. push and pop move the top, the
 * get_stack_ readers return the top entry, and get_search_stack_id scans the live part for player
 * stones.
 */
package com.talbera.nekoosero.maingame;

//=============================================================================
//■■■■ ゲームの駒の石をスタックする処理 ■■■■
//=============================================================================
public class GamePieceStack
{
	// スタックできるサイズ
	private int MAX_STACK = 1000;

	// 石のセット時用列挙
	public final int SET_NON		= 0;
	public final int SET_PLY_PIECE	= 1;
	public final int SET_ENE_PIECE	= 2;
	public final int SET_RVS_PIECE	= 3;

	private int stack_cnt;			// 石のスタック数
	private int[] stack_id;			// 石のスタックID
	private int[] stack_x;			// 石のスタックX
	private int[] stack_y;			// 石のスタックY

	//===========================
	// コンストラクタ
	//===========================
	GamePieceStack()
	{
		stack_cnt = 0;
		// init zeroes these arrays and the count; destroy nulls them, after which any other call
		// throws NullPointerException.
		stack_id = new int[MAX_STACK];
		stack_x = new int[MAX_STACK];
		stack_y = new int[MAX_STACK];
	}

	//===========================
	// 初期化
	//===========================
	public void init()
	{
		// データを初期化
		stack_cnt = 0;

		// 配列クリア
		for( int i = 0 ; i < MAX_STACK; i++ )
		{
			stack_id[i] = 0;
			stack_x[i] = 0;
			stack_y[i] = 0;
		}
	}

	//===========================
	// 破棄
	//===========================
	public void destroy()
	{
		// データを破棄
		if( null != stack_id )
			stack_id = null;

		if( null != stack_x )
			stack_x = null;

		if( null != stack_y )
			stack_y = null;
	}

	// データを入れる
	public void push( int id, int x, int y )
	{
		// No bound check: the 1001st push throws ArrayIndexOutOfBoundsException.
		stack_id[stack_cnt] = id;
		stack_x[stack_cnt] = x;
		stack_y[stack_cnt] = y;

		stack_cnt++;
	}

	// 1つ戻るよ
	public void pop()
	{
		// The count is decremented first, so pop on an empty stack leaves it at -1 and the write
		// then throws.
		stack_cnt--;

		stack_id[stack_cnt] = 0;
		stack_x[stack_cnt] = 0;
		stack_y[stack_cnt] = 0;
	}

	// プレイヤーの石がスタックにあるか
	public boolean get_search_stack_id()
	{
		boolean flg = false;
		// Scans only the live entries 0 to stack_cnt-1 and answers true if any holds
		// SET_PLY_PIECE.
		for( int i = 0 ; i < stack_cnt; i++ )
		{
			if( stack_id[i] == SET_PLY_PIECE )
				flg = true;
		}
		return flg;
	}

	// スタックIDを取得
	public int get_stack_id()
	{
		// Top entry; on an empty stack this reads index -1 and throws.
		return stack_id[stack_cnt - 1];
	}

	// スタック時のXを取得
	public int get_stack_x()
	{
		return stack_x[stack_cnt - 1];
	}

	// スタック時のYを取得
	public int get_stack_y()
	{
		return stack_y[stack_cnt - 1];
	}
}
