/*
 * Chooses a move for side 2 on an 8x8 board stored as int[x][y], where 0 is empty and 1 and 2 are
 * the two sides, using Othello-style flipping along eight directions. init copies the caller's
 * board into m_board and sets the game stage. ai_pieceset_exe then scores every empty square where
 * side 2 can flip a piece, adding helper scores chosen by the review level and the stage, and
 * keeps the best square for get_ai_x and get_ai_y. Every helper works on its own copy of the
 * board, so m_board does not change during a search. board_review, however, rewrites the shared
 * m_nowPointBoard on every call.
 */
package com.talbera.nekoosero.maingame;

/**
 * ゲームの思考ルーチン部分
 */
public class GameAICore {
    
    /**
     * Used both as the board dimension and as the bound for every direction walk. The testx/testy
     * arrays sized by it hold the pieces of a single line, and on an 8-wide board that is at most
     * 6.
     */
    private final int MAX_ARRAY = 8;         //<8*8配列(ルール数)

    /**
     * Direction indices used by the switch blocks below. Each maps to a first step (xCnt,yCnt) and
     * a per-step increment (xAdd,yAdd), where x is the first array index. For LEFT_LINE, a walk
     * from (3,4) visits (2,4), (1,4) and (0,4) and then leaves the board.
     */
    private final int LEFT_LINE = 0;         //<左
    private final int RIGHT_LINE = 1;        //<右
    private final int UP_LINE = 2;           //<上
    private final int DOWN_LINE = 3;         //<下
    private final int LEFTUP_LINE = 4;       //<左上
    private final int RIGHTUP_LINE = 5;      //<右上
    private final int LEFTDOWN_LINE = 6;     //<左下
    private final int RIGHTDOWN_LINE = 7;    //<右下
    
    /**
     * Direction loops run from 0 to SEARCH_LINE_MAX-1, so each of the eight direction constants
     * above is visited once per square.
     */
    private final int SEARCH_LINE_MAX = 8;  //<８方向（定義用）
    
    /**
     * Snapshot of the caller's board, filled by init. Helpers copy it before trying a move, so it
     * keeps the given position until the next init.
     */
    private int[][] m_board;             //<盤情報
    /**
     * Working weight table that board_review refills from one m_pointBoard table and then adjusts.
     * Every board_review call overwrites it, so its contents only hold for the call in progress.
     */
    private int[][] m_nowPointBoard;     //<現在のポイントボード
    /**
     * Five 8x8 weight tables indexed [level][x][y]. init_now_point_board copies one of them out,
     * so the level it receives must be between 0 and 4.
     */
    private int[][][] m_pointBoard;      //<評価盤データ

    /**
     * Square chosen by the last ai_pieceset_exe run. It stays (0,0) when no empty square passes
     * the legality check.
     */
    private int m_aiX = 0;               //<AIが決定した置く場所X
    private int m_aiY = 0;               //<AIが決定した置く場所Y
    
    /**
     * Stage values are compared with == and <=, so their numeric order (opening < middle < final)
     * matters.
     */
    private final int OPENNING_PART = 0;
    private final int MIDDLE_STAGE = 1;
    private final int FINAL_STAGE = 2;
    
    /**
     * Written only by init and update_board_stage, so the stage reflects the board passed to the
     * most recent init call.
     */
    private int m_boardStage;           //< どの部分（序盤、中盤、終盤）か
    
    /**
     * Builds the five weight tables and the two 8x8 work boards. The first table has 0 in the
     * corners and the other four have 30. The last three hold negative values on the squares
     * beside the corners.
     */
    GameAICore(){
        //評価盤の初期化
        int[][][] pointBoard = {
                    {
                        {0,12,0,1,1,0,12,0},
                        {12,15,3,3,3,3,15,12},
                        {0,3,0,1,1,0,3,0},
                        {1,3,1,1,1,1,3,1},
                        {1,3,1,1,1,1,3,1},
                        {0,3,0,1,1,0,3,0},
                        {12,15,3,3,3,3,15,12},
                        {0,12,0,1,1,0,12,0}
                    },
                    {
                        {30,12,0,1,1,0,12,30},
                        {12,15,3,3,3,3,15,12},
                        {0,3,0,1,1,0,3,0},
                        {1,3,1,1,1,1,3,1},
                        {1,3,1,1,1,1,3,1},
                        {0,3,0,1,1,0,3,0},
                        {12,15,3,3,3,3,15,12},
                        {30,12,0,1,1,0,12,30}
                    },
                    {
                        {30,-12,1,1,1,-1,-12,30},
                        {-12,-15,1,1,1,1,-15,-12},
                        {1,1,1,1,1,1,1,1},
                        {1,1,1,1,1,1,1,1},
                        {1,1,1,1,1,1,1,1},
                        {1,1,1,1,1,1,1,1},
                        {-12,-15,1,1,1,1,-15,-12},
                        {30,-12,1,1,1,1,-12,30}
                    },
                    {
                        {30,-12,-1,-1,-1,-1,-12,30},
                        {-12,-15,-3,-3,-3,-3,-15,-12},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {-12,-15,-3,-3,-3,-3,-15,-12},
                        {30,-12,-1,-1,-1,-1,-12,30}
                    },
                    {
                        {30,-12,0,-1,-1,0,-12,30},
                        {-12,-15,-3,-3,-3,-3,-15,-12},
                        {0,-3,0,-1,-1,0,-3,0},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {-1,-3,-1,-1,-1,-1,-3,-1},
                        {0,-3,0,-1,-1,0,-3,0},
                        {-12,-15,-3,-3,-3,-3,-15,-12},
                        {30,-12,0,-1,-1,0,-12,30}
                    }
                };
        //変数の初期化
        m_board = new int[MAX_ARRAY][MAX_ARRAY];        //<盤情報初期化
        m_nowPointBoard = new int[MAX_ARRAY][MAX_ARRAY];
        m_pointBoard = new int[5][MAX_ARRAY][MAX_ARRAY];
        // Element-by-element copy, so m_pointBoard owns its own rows and table index i matches the
        // level later passed to init_now_point_board.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                for (int k = 0; k < MAX_ARRAY; k++) {
                    m_pointBoard[i][j][k] = pointBoard[i][j][k];
                }
            }
        }
    }
    
    /**
     * 初期化
     * @param board int[][]配列の盤データ
     */
    public void init(int[][] board){
        // Copies cell by cell, so later changes to the caller's array do not reach m_board. The
        // caller's board must be at least 8x8, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                m_board[i][j] = board[i][j];
            }
        }
        // update_board_stage never assigns OPENNING_PART itself. Without this reset, a position
        // with no edge pieces and few pieces in total would keep the stage left by an earlier init
        // call.
        m_boardStage = OPENNING_PART;
        update_board_stage();
        
    }
	
    
    /**
     * AIの評価盤の初期化
     * @param level レベル
     */
    public void init_now_point_board(int level){
        // Overwrites all 64 cells, discarding any corner, edge or stage adjustments board_review
        // made on a previous call. A level outside 0..4 throws ArrayIndexOutOfBoundsException
        // here.
        for (int j = 0; j < MAX_ARRAY; j++) {
            for (int k = 0; k < MAX_ARRAY; k++) {
                m_nowPointBoard[j][k] = m_pointBoard[level][j][k];
            }
        }
    }
	
    /**
     * メモリの解放
     */
    public void destroy(){
        //ポイント盤解放
        if (m_board != null){
            // After destroy, init, ai_pieceset_exe and board_review would each throw
            // NullPointerException on their first array access, so the object must not be used
            // again.
            m_board = null;
        }
        if (m_pointBoard != null){
            m_pointBoard = null;
        }
        
    }
	
    /**
     * 現在の盤の状態更新
     */
    private void update_board_stage(){
        //すでに駒を置いた数を数える
        int plyPieceCnt = 0;
        int enePieceCnt = 0;
        // The sixteen edge squares, as (x,y), that are neither corners nor next to a corner,
        // meaning positions 2 to 5 along each side. A piece of either colour on any one of them
        // moves the stage to MIDDLE_STAGE.
        int edgeSquares[][] = {
            {2,0},
            {3,0},
            {4,0},
            {5,0},
            {2,7},
            {3,7},
            {4,7},
            {5,7},
            {0,2},
            {0,3},
            {0,4},
            {0,5},
            {7,2},
            {7,3},
            {7,4},
            {7,5}
        };
        int i;
        //辺に駒が置かれていれば中盤
        for (i = 0; i < 16; i++) {
            // One occupied square is enough, so the loop stops at the first hit.
            if (m_board[edgeSquares[i][0]][edgeSquares[i][1]] != 0) {
                m_boardStage = MIDDLE_STAGE;
                break;
            } 
        }
        // The total comes from the scene objects' counts of types 1 and 2, not from m_board. The
        // stage therefore depends on those counts matching the board passed to init.
        int piece_num = GameMainGlobal.scene_objects().get_piecetype_num(1) + 
             GameMainGlobal.scene_objects().get_piecetype_num(2);
        // With 44 or more pieces the stage becomes FINAL_STAGE outright. Under 34 the edge test
        // above alone decides. From 34 to 43 the corner test below runs.
        if (piece_num < 44) {
            if (piece_num < 34) {
                return;
            }
        } else {
                m_boardStage = FINAL_STAGE;
				return;
        }
        int cornerSquares[][] = {
            {0,0},
            {7,0},
            {0,7},
            {7,7}
        };
        // Corners are tallied per side, and a side holding two or more corners moves the stage to
        // FINAL_STAGE. Example: 38 pieces with side 1 on (0,0) and (7,7) gives plyPieceCnt 2 and
        // FINAL_STAGE. With one corner each, the stage stays as the edge test left it.
        for (i = 0; i < 4; i++) {
            if (m_board[cornerSquares[i][0]][cornerSquares[i][1]] == 1) {
                plyPieceCnt++;
            } else if (m_board[cornerSquares[i][0]][cornerSquares[i][1]] == 2) {
                enePieceCnt++;
            } 
        }
        if (plyPieceCnt < 2 
                && enePieceCnt <2){
            return;
        }
        m_boardStage = FINAL_STAGE;
    }

    /**
     * 駒を置けるかどうかの個数チェック［そのタイプの駒が置ける数を返す］
     * @param copyBoard 盤データ 
     * @param type 駒のタイプ(1 or 2)
     * @return 駒をおける合計数
     */
    public int set_piece_num_check(int[][] copyBoard ,int type){
        // Calls set_piece_check on all 64 squares, so the result runs from 0 to 64. It is 0 when
        // that side has no flipping move and must pass.
        int cnt = 0;
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                if (set_piece_check(copyBoard,type,i, j) ==true){
                    cnt++;
                }
            }
        }
        return cnt;
    }
    
    /**
     * 任意地点に駒を置けるかどうかのチェック
     * @param copyBoard 盤データ 
     * @param type 駒のタイプ(1 or 2)
     * @param index_x 任意地点x
     * @param index_y 任意地点y
     * @return 駒をおけるかどうか
     */
    public boolean set_piece_check(int[][] copyBoard,int type,int index_x,int index_y){
        boolean flg = false;
        int fpiece;
        int bpiece;
        // Any type other than 1 is treated as 2. fpiece is the side moving and bpiece is the side
        // whose pieces would be flipped.
        if (type == 1) {
            fpiece = 1;
            bpiece = 2;
        } else {
            fpiece = 2;
            bpiece = 1;
        }
        int xCnt,yCnt,xAdd,yAdd;
        // An occupied target can never be a legal move, so all direction walks are skipped and
        // false is returned.
        if (copyBoard[index_x][index_y] == 0){
            for (int i = 0; i < SEARCH_LINE_MAX; i++) {
                switch (i){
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
                default:
                    xCnt = 0;
                    yCnt = 0;
                    xAdd = 0;
                    yAdd = 0;
                    break;
                }
                int cnt = 0; //抜ける時の補助
                // The walk only starts when the square next to the target holds an opponent piece.
                // Otherwise nothing can be flipped in this direction and the loop moves to the
                // next one.
                if (index_x + xCnt < MAX_ARRAY 
                    && index_x + xCnt >= 0
                    && index_y + yCnt < MAX_ARRAY
                    && index_y + yCnt >= 0
                    && copyBoard[index_x + xCnt][index_y + yCnt] == bpiece){
                    cnt++;
                    xCnt += xAdd;
                    yCnt += yAdd;
                    while (true){
                        // A run that reaches the edge or an empty square flips nothing in this
                        // direction. Example: placing 1 at (2,3) with 2 on (3,3) and (4,3) and 1
                        // on (5,3) walks right, counts two opponent pieces, meets an own piece and
                        // returns true.
                        if(index_x + xCnt >= MAX_ARRAY
                                || index_x + xCnt < 0
                                || index_y + yCnt >= MAX_ARRAY
                                || index_y + yCnt < 0
                                || copyBoard[index_x + xCnt][index_y + yCnt] == 0){
                                        break;
                        }
                        //自分の駒を見つけたら、
                        if (copyBoard[index_x + xCnt][index_y + yCnt] == fpiece) {
                            if (cnt != 0){
                                return true;
                            }
                            break;
                        } else if(copyBoard[index_x + xCnt][index_y + yCnt] == bpiece){
                            cnt++;
                        }
                        //次の地点へ
                        xCnt += xAdd;
                        yCnt += yAdd;
                    }
                }
            }
        }
        return flg;
    }
    
    /**
     * 駒を置いた後、相手が次に置ける数の合計をマイナス値で返す
     * @param index_x　置く地点x 
     * @param index_y　置く地点y
     * @return             相手が置ける数のマイナス値
   */
    public int ai_get_play_setnum(int index_x,int index_y) {
        // Works on a copy of m_board so the snapshot is untouched. The target is overwritten with
        // 2 without an emptiness check. ai_pieceset_exe only calls this for empty squares that
        // pieceset_check_core accepted.
        int[][] copyBoard = new int[MAX_ARRAY][MAX_ARRAY];
        //盤のコピー
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                copyBoard[i][j] = m_board[i][j];
            }
        }
        //仮に置く
        copyBoard[index_x][index_y] = 2;
        //８つすべて
        int[] testx = new int[MAX_ARRAY];
        int[] testy = new int[MAX_ARRAY];
        int xCnt,yCnt,xAdd,yAdd;
        for (int i = 0; i < SEARCH_LINE_MAX; i++) {
            switch (i){
            case LEFT_LINE:     //0:
                xCnt = -1;
                yCnt = 0;
                xAdd = -1;
                yAdd = 0;
                break;
            case RIGHT_LINE:  //1://右
                xCnt = 1;
                yCnt = 0;
                xAdd = 1;
                yAdd = 0;
                break;
            case UP_LINE:    //2://上
                xCnt = 0;
                yCnt = -1;
                xAdd = 0;
                yAdd = -1;
                break;
            case DOWN_LINE:       //3://下
                xCnt = 0;
                yCnt = 1;
                xAdd = 0;
                yAdd = 1;
                break;
            case LEFTUP_LINE:    //4://左上
                xCnt = -1;
                yCnt = -1;
                xAdd = -1;
                yAdd = -1;
                break;
            case RIGHTUP_LINE:    //5://右上
                xCnt = 1;
                yCnt = -1;
                xAdd = 1;
                yAdd = -1;
                break;
            case LEFTDOWN_LINE:   //6://左下
                xCnt = -1;
                yCnt = 1;
                xAdd = -1;
                yAdd = 1;
                break;
            case RIGHTDOWN_LINE:   //7://右下
                xCnt = 1;
                yCnt = 1;
                xAdd = 1;
                yAdd = 1;
                break;
            default:
                xCnt = 0;
                yCnt = 0;
                xAdd = 0;
                yAdd = 0;
                break;
            }
            int cnt = 0; //抜ける時の補助
            // The walk only begins when the adjacent square holds a side-1 piece. The collected
            // run is flipped once a 2 is met, and dropped at an empty square or the board edge.
            if (index_x + xCnt < MAX_ARRAY && index_x + xCnt >= 0
                && index_y + yCnt < MAX_ARRAY && index_y + yCnt >= 0 
                && copyBoard[index_x + xCnt][index_y + yCnt] == 1){
                testx[cnt] = index_x + xCnt;
                testy[cnt] = index_y + yCnt;
                cnt++;
                xCnt += xAdd;
                yCnt += yAdd;
                while (true){
                    if(index_x + xCnt >= MAX_ARRAY
                            || index_x + xCnt < 0
                            ||index_y + yCnt >= MAX_ARRAY
                            ||index_y + yCnt < 0){
                        break;
                    }
                    //自分の駒を見つけたら、
                    if (copyBoard[index_x + xCnt][index_y + yCnt] == 0){
                        break;
                    } else if (copyBoard[index_x + xCnt][index_y + yCnt] == 2) {
                        for (int j = 0; j < cnt; j++) {
                            copyBoard[testx[j]][testy[j]] = 2;
                        }
                        break;
                    } else if (copyBoard[index_x + xCnt][index_y + yCnt] == 1) {
                        testx[cnt] = index_x + xCnt;
                        testy[cnt] = index_y + yCnt;
                        cnt++;
                    }
                    //次の地点へ
                    xCnt += xAdd;
                    yCnt += yAdd;
                }
            }
        }
        // Counts side 1's replies after the simulated move and negates the count, so a move that
        // leaves fewer replies scores higher. Example: 5 legal squares for side 1 gives -5, and
        // none gives 0.
        int num = set_piece_num_check(copyBoard,1);
        num = 0 - num;
        return num;
    }
    
    /**
     * 駒を置いた後、相手が１手打った時の最悪の評価値を返す
     * @param index_x　置く地点x 
     * @param index_y　置く地点y
     * @return             評価値
     */
    public int ai_get_rvspoint(int index_x,int index_y){
        // The first half simulates the same move as ai_get_play_setnum: copy m_board, place 2 at
        // the target, then flip every run of 1 closed by a 2 in all eight directions.
        int[][] copyBoard = new int[MAX_ARRAY][MAX_ARRAY];
        //盤のコピー
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                copyBoard[i][j] = m_board[i][j];
            }
        }
        //仮に置く
        copyBoard[index_x][index_y] = 2;
        //８つすべて
        int[] testx = new int[MAX_ARRAY];
        int[] testy = new int[MAX_ARRAY];
        int xCnt,yCnt,xAdd,yAdd;
        for (int i = 0; i < SEARCH_LINE_MAX; i++) {
            switch (i){
            case LEFT_LINE:     //0:
                xCnt = -1;
                yCnt = 0;
                xAdd = -1;
                yAdd = 0;
                break;
            case RIGHT_LINE:  //1://右
                xCnt = 1;
                yCnt = 0;
                xAdd = 1;
                yAdd = 0;
                break;
            case UP_LINE:    //2://上
                xCnt = 0;
                yCnt = -1;
                xAdd = 0;
                yAdd = -1;
                break;
            case DOWN_LINE:       //3://下
                xCnt = 0;
                yCnt = 1;
                xAdd = 0;
                yAdd = 1;
                break;
            case LEFTUP_LINE:    //4://左上
                xCnt = -1;
                yCnt = -1;
                xAdd = -1;
                yAdd = -1;
                break;
            case RIGHTUP_LINE:    //5://右上
                xCnt = 1;
                yCnt = -1;
                xAdd = 1;
                yAdd = -1;
                break;
            case LEFTDOWN_LINE:   //6://左下
                xCnt = -1;
                yCnt = 1;
                xAdd = -1;
                yAdd = 1;
                break;
            case RIGHTDOWN_LINE:   //7://右下
                xCnt = 1;
                yCnt = 1;
                xAdd = 1;
                yAdd = 1;
                break;
            default:
                xCnt = 0;
                yCnt = 0;
                xAdd = 0;
                yAdd = 0;
                break;
            }
            int cnt = 0; //抜ける時の補助
            if (index_x + xCnt < MAX_ARRAY  && index_x + xCnt >= 0
                && index_y + yCnt < MAX_ARRAY && index_y + yCnt >= 0
                && copyBoard[index_x + xCnt][index_y + yCnt] == 1){
                testx[cnt] = index_x + xCnt;
                testy[cnt] = index_y + yCnt;
                cnt++;
                xCnt += xAdd;
                yCnt += yAdd;
                while (true){
                    if(index_x + xCnt >= MAX_ARRAY 
                            || index_x + xCnt < 0
                            ||index_y + yCnt >= MAX_ARRAY
                            ||index_y + yCnt < 0){
                                    break;
                    }
                    //自分の駒を見つけたら、
                    if (copyBoard[index_x + xCnt][index_y + yCnt] == 0){
                        break;
                    } else if (copyBoard[index_x + xCnt][index_y + yCnt] == 2) {
                        for (int j = 0; j < cnt; j++) {
                            copyBoard[testx[j]][testy[j]] = 2;
                        }
                        break;
                    } else if (copyBoard[index_x + xCnt][index_y + yCnt] == 1) {
                        testx[cnt] = index_x + xCnt;
                        testy[cnt] = index_y + yCnt;
                        cnt++;
                    }
                    //次の地点へ
                    xCnt += xAdd;
                    yCnt += yAdd;
                }
            }
        }
        //現在の印をつけた盤から１手打つ時の最悪値を返す
        int rtnPoint = 999; 
        int[][] copyBoard2 = new int[MAX_ARRAY][MAX_ARRAY];
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                // copyBoard2 is rebuilt from copyBoard before every reply square. Each trial reply
                // therefore starts from the position after side 2's move, and no trial carries
                // into the next.
                for (int l = 0; l < MAX_ARRAY; l++) {
                    for (int m = 0; m < MAX_ARRAY; m++) {
                        copyBoard2[l][m] = copyBoard[l][m];
                    }
                }
                //仮に打つ
                if (copyBoard2[i][j] == 0) {
                    boolean flg = false;
                    copyBoard2[i][j] = 1;
                    int cnt;
                    
                    for (int l = 0; l < SEARCH_LINE_MAX; l++) {
                        switch (l){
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
                        default:
                            xCnt = 0;
                            yCnt = 0;
                            xAdd = 0;
                            yAdd = 0;
                            break;
                        }
                        //抜ける時の補助
                        cnt = 0; 
                        // Mirrors the earlier walk with the roles swapped: a run of 2 closed by a
                        // 1 is flipped to 1. flg records that at least one direction flipped,
                        // which is what makes the reply legal.
                        if (i + xCnt < MAX_ARRAY  && i + xCnt >= 0
                            && j + yCnt < MAX_ARRAY && j + yCnt >= 0
                            && copyBoard2[i + xCnt][j + yCnt] == 2){
                            testx[cnt] = i + xCnt;
                            testy[cnt] = j + yCnt;
                            cnt++;
                            xCnt += xAdd;
                            yCnt += yAdd;
                            while (true){
                                if(i + xCnt >= MAX_ARRAY 
                                        || i + xCnt < 0
                                        ||j + yCnt >= MAX_ARRAY
                                        ||j + yCnt < 0){
                                                break;
                                }
                                //自分の駒を見つけたら、
                                if (copyBoard2[i + xCnt][j + yCnt] == 0){
                                    break;
                                } else if (copyBoard2[i + xCnt][j + yCnt]  == 1) {
                                    for (int m = 0; m < cnt; m++) {
                                        copyBoard2[testx[m]][testy[m]] = 1;
                                    }
                                    flg = true;
                                    break;
                                } else if (copyBoard2[i + xCnt][j + yCnt]  == 2) {
                                    testx[cnt] = i + xCnt;
                                    testy[cnt] = j + yCnt;
                                    cnt++;
                                }
                                //次の地点へ
                                xCnt += xAdd;
                                yCnt += yAdd;
                            }
                        }
                    }
                    // Replies that flip nothing are not legal moves and are not scored.
                    if (flg){
                        //全部取ってしまったか
                        cnt = 0;
                        for (int l = 0; l < MAX_ARRAY; l++) {
                            for (int k = 0; k < MAX_ARRAY; k++) {
                                if (copyBoard2[l][k] == 2){
                                    cnt++;
                                }
                            }
                        }
                        if (cnt == 0){
                            rtnPoint = -999;
                            break;
                        }
                        // board_review scores the position from side 2's view, so keeping the
                        // minimum gives the outcome of side 1's most damaging reply. Each call
                        // also overwrites m_nowPointBoard.
                        int point = board_review(copyBoard2,2);
                        if (rtnPoint > point) {
                            rtnPoint = point;
                        }
                    }
                }
            }
        }
        return rtnPoint;
    }
	
    /**
     * 置いた駒が裏返す数をマイナス値で返す（終盤は0）
     * @param xIndex　置く地点x 
     * @param yIndex　置く地点y
     * @return             裏返す数のマイナス値
     */
    public int ai_get_rvspoint_iseki(int xIndex,int yIndex){
        int aiPoint = 0;
        // Asks the scene objects about side 2 at this square, passing false as the last argument.
        // Whatever count it returns is subtracted, so a returned 4 gives -4 and a returned 0 gives
        // 0.
        int rvsCnt = GameMainGlobal.scene_objects().pieceset_check_impl(2 ,xIndex, yIndex, false);
        if (rvsCnt != 0){
            aiPoint = aiPoint - rvsCnt;
        }
        // In FINAL_STAGE this term is forced to 0 whatever the count, so it no longer affects the
        // choice late in the game.
        if (m_boardStage == FINAL_STAGE){
            aiPoint = 0;
        }
        return aiPoint;
    }
    

    /**
     * オセロ版：置いた駒の場所を取り、オセロの評価値を得る
     * @param board 盤
     * @param index_x x 石の場所
     * @param index_y y 石の場所
     * @param depth 読みの数
     * @param turn false:2の駒で打つ，true:1の駒で打つ
     * @param endVal  評価値
     * @return endVal    評価値
     */
    private int ai_get_openness(int[][] board,int index_x,int index_y,int depth,boolean turn,int endVal){
        // Each recursion level copies the board it receives, so the caller's array and the
        // positions of sibling branches are never modified.
        int[][] copyBoard = new int[MAX_ARRAY][MAX_ARRAY];
        //盤のコピー
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                copyBoard[i][j] = board[i][j];
            }
        }
        int bpiece;
        int fpiece;
        // turn false means side 2 moves at the given square. fpiece is the side moving now, and
        // bpiece is the side that moves next and whose pieces get flipped.
        if (!turn) {
            fpiece = 2;
            bpiece = 1;
        } else {
            fpiece = 1;
            bpiece = 2;
        }
        int xCnt,yCnt,xAdd,yAdd;
        //先に終盤かどうかを調べる
        int point = 0;
        int plycnt = 0;
        int enecnt = 0;
        // A full board, or a side with no pieces, is terminal and returns 0 before any move is
        // tried.
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                if (copyBoard[i][j] == 2){
                    enecnt++;
                }
                if (copyBoard[i][j] == 1){
                    plycnt++;
                }
            }
        }
        if (enecnt + plycnt == 64){          //<終盤確定（全部の駒を置いたか）
            endVal = 0;
            return endVal;
        } else if (enecnt == 0
                   || plycnt== 0) { //<終盤確定（片方の駒がなくなったか）
            endVal = 0;
            return endVal;
        }
        // The pair (-1,-1) marks a pass: no move is played, and the search goes straight to
        // listing the next side's moves. The depth test below is only reached on calls with a real
        // square.
        if (! (index_x == -1
                  || index_y == -1)){
            //８つすべて
            int[] openx = new int[32];
            int[] openy = new int[32];
            int opencnt = 0;
            int openLineCnt = 0;
            int[] testx = new int[MAX_ARRAY];
            int[] testy = new int[MAX_ARRAY];
            for (int i = 0; i < SEARCH_LINE_MAX; i++) {
                switch (i) {
                case LEFT_LINE:     //0:
                    xCnt = -1;
                    yCnt = 0;
                    xAdd = -1;
                    yAdd = 0;
                    break;
                case RIGHT_LINE:  //1://右
                    xCnt = 1;
                    yCnt = 0;
                    xAdd = 1;
                    yAdd = 0;
                    break;
                case UP_LINE:    //2://上
                    xCnt = 0;
                    yCnt = -1;
                    xAdd = 0;
                    yAdd = -1;
                    break;
                case DOWN_LINE:       //3://下
                    xCnt = 0;
                    yCnt = 1;
                    xAdd = 0;
                    yAdd = 1;
                    break;
                case LEFTUP_LINE:    //4://左上
                    xCnt = -1;
                    yCnt = -1;
                    xAdd = -1;
                    yAdd = -1;
                    break;
                case RIGHTUP_LINE:    //5://右上
                    xCnt = 1;
                    yCnt = -1;
                    xAdd = 1;
                    yAdd = -1;
                    break;
                case LEFTDOWN_LINE:   //6://左下
                    xCnt = -1;
                    yCnt = 1;
                    xAdd = -1;
                    yAdd = 1;
                    break;
                case RIGHTDOWN_LINE:   //7://右下
                    xCnt = 1;
                    yCnt = 1;
                    xAdd = 1;
                    yAdd = 1;
                    break;
                default:
                    xCnt = 0;
                    yCnt = 0;
                    xAdd = 0;
                    yAdd = 0;
                    break;
                }
                int cnt = 0; //抜ける時の補助
                if (index_x + xCnt < MAX_ARRAY
                    && index_x + xCnt >= 0
                    && index_y + yCnt < MAX_ARRAY
                    && index_y + yCnt >= 0 
                    && copyBoard[index_x + xCnt][index_y + yCnt] == bpiece){
                    testx[cnt] = index_x + xCnt;
                    testy[cnt] = index_y + yCnt;
                    cnt++;
                    xCnt += xAdd;
                    yCnt += yAdd;
                    while (true){
                        if(index_x + xCnt >= MAX_ARRAY
                                || index_x + xCnt < 0
                                ||index_y + yCnt >= MAX_ARRAY
                                ||index_y + yCnt < 0 ){
                            break;
                        }
                        //自分の駒を見つけたら、
                        if (copyBoard[index_x + xCnt][index_y + yCnt] == 0) {
                            break;
                        } else if (copyBoard[index_x + xCnt][index_y + yCnt] == fpiece) {
                            for (int j = 0; j < cnt; j++) {
                                openx[opencnt] = testx[j];
                                openy[opencnt] = testy[j];
                                opencnt++;
                            }
                            openLineCnt++;
                            break;
                        } else if (copyBoard[index_x + xCnt][index_y + yCnt] == bpiece) {
                            testx[cnt] = index_x + xCnt;
                            testy[cnt] = index_y + yCnt;
                            cnt++;
                        }
                        //次の地点へ
                        xCnt += xAdd;
                        yCnt += yAdd;
                    }
                }
            }
            //裏返す駒に隣接している空きの数を取る
            if (opencnt != 0){
                for (int i = 0; i < opencnt; i++) {
                    for (int j = 0; j < SEARCH_LINE_MAX; j++) {
                        switch (j){
                        case LEFT_LINE:     //0:
                            xCnt = -1;
                            yCnt = 0;
                            break;
                        case RIGHT_LINE:  //1://右
                            xCnt = 1;
                            yCnt = 0;
                            break;
                        case UP_LINE:    //2://上
                            xCnt = 0;
                            yCnt = -1;
                            break;
                        case DOWN_LINE:       //3://下
                            xCnt = 0;
                            yCnt = 1;
                            break;
                        case LEFTUP_LINE:   //4://左上
                            xCnt = -1;
                            yCnt = -1;
                            break;
                        case RIGHTUP_LINE:  //5://右上
                            xCnt = 1;
                            yCnt = -1;
                            break;
                        case LEFTDOWN_LINE: //6://左下
                            xCnt = -1;
                            yCnt = 1;
                            break;
                        case RIGHTDOWN_LINE: //7://右下
                            xCnt = 1;
                            yCnt = 1;
                            break;
                        default:
                            xCnt = 0;
                            yCnt = 0;
                            break;
                        }
                        if ( openx[i] + xCnt < MAX_ARRAY
                             && openx[i] + xCnt >= 0
                             && openy[i] + yCnt < MAX_ARRAY
                             && openy[i] + yCnt >= 0
                             && copyBoard[openx[i] + xCnt][openy[i] + yCnt] == 0){
                            point++;
                        }
                    }
                }
            }

            //これ以上先読みしない時
            if (depth <= 0){
                endVal = point + openLineCnt;
                return endVal;
            }
            copyBoard[index_x][index_y] = fpiece;
            for (int i = 0; i< opencnt; i++) {
                copyBoard[openx[i]][openy[i]] = fpiece;
            }
        }
        //次駒をおける場所を調べる
        int[] stockx = new int[32];
        int[] stocky = new int[32];
        int stock_cnt = 0;
        for (int i = 0; i < MAX_ARRAY; i++) {
            for(int j = 0;j< MAX_ARRAY;j++){
                if(copyBoard[i][j] == 0){
                    boolean flg = false;
                    searchLine:
                    for (int k = 0; k < SEARCH_LINE_MAX; k++) {
                        switch (k){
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
                        default:
                            xCnt = 0;
                            yCnt = 0;
                            xAdd = 0;
                            yAdd = 0;
                            break;
                        }
                        if (i + xCnt < MAX_ARRAY
                            && i + xCnt >= 0
                            && j + yCnt < MAX_ARRAY
                            && j + yCnt >= 0
                            && copyBoard[i + xCnt][j + yCnt] == fpiece){
                            while (true){
                                xCnt += xAdd;
                                yCnt += yAdd;
                            
                                if(i + xCnt >= MAX_ARRAY 
                                        || i + xCnt < 0
                                        ||j + yCnt >= MAX_ARRAY
                                        ||j + yCnt < 0
                                        ||copyBoard[i + xCnt][j + yCnt] == 0) {
                                    break;
                                } else if (copyBoard[i + xCnt][j + yCnt] == bpiece) {
                                    flg = true;
                                    break searchLine;
                                }
                            }
                        }
                    }
                    if (flg){
                        stockx[stock_cnt] = i;
                        stocky[stock_cnt] = j;
                        stock_cnt++;
                    }
                }
            }
        }
        // Three outcomes. After a real move with no reply, the next side passes via (-1,-1). When
        // replies exist, each one is searched. When this call was itself a pass and the next side
        // also has no move, the result is 0. Depth drops by one per level, passes included.
        if (! (index_x == -1
                  || index_y == -1)
            || stock_cnt != 0){
            if (stock_cnt == 0){
                //置く場所がないのでパス
                int val = ai_get_openness(copyBoard,-1,-1,depth -1,(!turn),endVal);
                // Every level keeps the smaller of endVal and each child value, whichever side is
                // moving, and passes its running minimum down as the child's starting endVal.
                // Example: starting at 64, children returning 7, 3 and 5 leave endVal at 3.
                if (endVal >= val){
                    endVal = val;
                }
                return endVal;
            } else {
                //置ける場所のうち最小の評価値を取る
                for (int i = 0; i < stock_cnt; i++) {
                    int val = ai_get_openness(copyBoard,stockx[i],stocky[i],depth -1,(!turn),endVal);
                    if (endVal >= val){
                        endVal = val;
                    }
                }
                return endVal;
            }
        } else {
            //駒を置く場所がない
            endVal = 0;
        }
        return endVal;
    }
    
    
    /**
     * AIが駒を置く場所を決定する
     */
    public void ai_pieceset_exe(){
        // Reset so that a previous search cannot leak its square. If no square is legal, the
        // result stays (0,0).
        m_aiX = 0;
        m_aiY = 0;
        // Starts far below the sums the helpers below produce, so the first legal square normally
        // becomes the first best candidate.
        int aiPoint = -99999;
        // The review level picks which helper scores are added here. The weight table used inside
        // board_review is chosen separately, by get_ai_data_level.
        int level = GameMainGlobal.get_ai_review_level();
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                if (m_board[i][j] == 0) {
                    // Candidates are the empty squares where side 2 flips at least one piece.
                    if (pieceset_check_core(m_board, i, j, 2)) {
                        int rvsPoint = 0;
                        // With more than 60 pieces on the board, by the scene counts, only the
                        // play-out search scores a move, and only from level 3. Below level 3
                        // every candidate scores 0, so the first legal square in scan order is
                        // chosen.
                        if (GameMainGlobal.scene_objects().get_piecetype_num(1)+
                            GameMainGlobal.scene_objects().get_piecetype_num(2) > 60) {
                            if (level >= 3) {
                                rvsPoint = ai_get_rvspoint_game_end(m_board,i,j,30,false,-64);
                            }
                        } else{
                            // Otherwise the worst-case reply score is the base. Level 1 and above
                            // add the flip-count term, level 2 and above the side-1 mobility term,
                            // and then a stage-dependent term follows. Example at level 2: a base
                            // of 40, a flip term of -3 and a mobility term of -5 give 32.
                            rvsPoint = ai_get_rvspoint(i,j);
                            if (level >= 1){
                                rvsPoint += ai_get_rvspoint_iseki(i,j);
                            }
                            if (level >= 2) {
                                rvsPoint += ai_get_play_setnum(i,j);
                            }
                                    
                            if (m_boardStage == FINAL_STAGE) {
                                if (level >= 3){
                                    // In FINAL_STAGE at level 3 and above, side 2's final disc
                                    // margin along a greedy play-out is added. The starting floor
                                    // of -64 is the lowest margin possible on 64 squares.
                                    rvsPoint += ai_get_rvspoint_game_end(m_board,i,j,30,false,-64);
                                }
                            } else if (m_boardStage <= MIDDLE_STAGE) {
                                if (level >= 4) {
                                    // Openness is negated, so moves that leave fewer empty squares
                                    // around the flipped pieces score higher. The search looks
                                    // three levels ahead, side 2 first, with 64 as the starting
                                    // minimum.
                                    rvsPoint += 0 - ai_get_openness(m_board,i, j,3, false, 64);
                                }
                            }
                        }
                        // Strict > means that on a tie the first square in scan order (x first,
                        // then y) is kept.
                        if (rvsPoint > aiPoint) {
                            aiPoint = rvsPoint;
                            m_aiX = i;
                            m_aiY = j;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * オセロ版：一点でひっくり返したときの石の評価値を取る
     * @param board 盤
     * @param index_x x 石の場所
     * @param index_y y 石の場所
     * @param depth 読みの数
     * @param turn false:2の駒で打つ，true:1の駒で打つ
     * @param endVal  評価値
     * @return 評価値
     */
    public int ai_get_rvspoint_game_end(int[][] board,int index_x,int index_y,int depth,boolean turn,int endVal){
        // Plays a single line of moves to the end of the game and returns side 2's final disc
        // margin, or endVal if that is higher.
        int[][] copyBoard = new int[MAX_ARRAY][MAX_ARRAY];
        int bpiece;
        int fpiece;
        boolean rvsFlg = false;
        //盤のコピー
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                copyBoard[i][j] = board[i][j];
            }
        }
        // turn false means fpiece is 2 and plays at the given square. bpiece is the side that
        // moves after it.
        if (!turn) {
            fpiece = 2;
            bpiece = 1;
        } else {
            fpiece = 1;
            bpiece = 2;
        }
        int xCnt,yCnt,xAdd,yAdd;
        //読み始めの番にする
        if (copyBoard[index_x][index_y] == 0){
            copyBoard[index_x][index_y] = fpiece;
            //８つすべて
            int[] testx = new int[MAX_ARRAY];
            int[] testy = new int[MAX_ARRAY];
            for (int i = 0; i < SEARCH_LINE_MAX; i++) {
                switch (i) {
                case LEFT_LINE:     //0:
                    xCnt = -1;
                    yCnt = 0;
                    xAdd = -1;
                    yAdd = 0;
                    break;
                case RIGHT_LINE:  //1://右
                    xCnt = 1;
                    yCnt = 0;
                    xAdd = 1;
                    yAdd = 0;
                    break;
                case UP_LINE:    //2://上
                    xCnt = 0;
                    yCnt = -1;
                    xAdd = 0;
                    yAdd = -1;
                    break;
                case DOWN_LINE:       //3://下
                    xCnt = 0;
                    yCnt = 1;
                    xAdd = 0;
                    yAdd = 1;
                    break;
                case LEFTUP_LINE:    //4://左上
                    xCnt = -1;
                    yCnt = -1;
                    xAdd = -1;
                    yAdd = -1;
                    break;
                case RIGHTUP_LINE:    //5://右上
                    xCnt = 1;
                    yCnt = -1;
                    xAdd = 1;
                    yAdd = -1;
                    break;
                case LEFTDOWN_LINE:   //6://左下
                    xCnt = -1;
                    yCnt = 1;
                    xAdd = -1;
                    yAdd = 1;
                    break;
                case RIGHTDOWN_LINE:   //7://右下
                    xCnt = 1;
                    yCnt = 1;
                    xAdd = 1;
                    yAdd = 1;
                    break;
                default:
                    xCnt = 0;
                    yCnt = 0;
                    xAdd = 0;
                    yAdd = 0;
                    break;
                }
                int cnt = 0; //抜ける時の補助
                // Flips each run of bpiece closed by fpiece. rvsFlg records that the move flipped
                // at least one piece in some direction.
                if (index_x + xCnt < MAX_ARRAY  
                    && index_x + xCnt >= 0
                    && index_y + yCnt < MAX_ARRAY
                    && index_y + yCnt >= 0
                    && copyBoard[index_x + xCnt][index_y + yCnt] == bpiece){
                    testx[cnt] = index_x + xCnt;
                    testy[cnt] = index_y + yCnt;
                    cnt++;
                    xCnt += xAdd;
                    yCnt += yAdd;
                    while (true){
                        if(index_x + xCnt >= MAX_ARRAY
                                || index_x + xCnt < 0 
                                ||index_y + yCnt >= MAX_ARRAY
                                ||index_y + yCnt < 0){
                            break;
                        }
                        //自分の駒を見つけたら、
                        if (copyBoard[index_x + xCnt][index_y + yCnt] == 0) {
                            break;
                        } else if (copyBoard[index_x + xCnt][index_y + yCnt] == fpiece) {
                            for (int j = 0; j < cnt; j++) {
                                copyBoard[testx[j]][testy[j]] = fpiece;
                            }
                            rvsFlg = true;
                            break;
                        } else if(copyBoard[index_x + xCnt][index_y + yCnt] == bpiece) {
                            testx[cnt] = index_x + xCnt;
                            testy[cnt] = index_y + yCnt;
                            cnt++;
                        }
                        //次の地点へ
                        xCnt += xAdd;
                        yCnt += yAdd;
                    }
                }
            }
        }
        // After a flipping move, a full board or a board with one colour gone ends the line and
        // returns the final margin from game_end_review.
        if (rvsFlg){
            int plycnt = 0;
            int enecnt = 0;
            for (int i = 0; i < MAX_ARRAY; i++) {
                for (int j = 0; j < MAX_ARRAY; j++) {
                    if (copyBoard[i][j] == 2){
                        enecnt++;
                    }
                    if (copyBoard[i][j] == 1){
                        plycnt++;
                    }
                }
            }
            if (enecnt + plycnt == 64){          //<終盤確定（全部の駒を置いたか）
                return game_end_review(copyBoard);
            } else if (enecnt == 0
                       || plycnt== 0) { //<終盤確定（片方の駒がなくなったか）
                return game_end_review(copyBoard);
            }
        } else {
            // A target that flipped nothing, or an occupied target, is undone by restoring the
            // board. This call then acts as a pass for fpiece, and the search continues with
            // bpiece's moves.
            for (int i = 0; i < MAX_ARRAY; i++) {
                for (int j = 0; j < MAX_ARRAY; j++) {
                    copyBoard[i][j] = board[i][j];
                }
            }
        }
        //次駒をおける場所を調べる
        int[] stockx = new int[32];
        int[] stocky = new int[32];
        int stock_cnt = 0;
        for (int i = 0; i < MAX_ARRAY; i++) {
            for(int j = 0;j< MAX_ARRAY;j++){
                if(copyBoard[i][j] == 0){
                    boolean flg = false;
                    searchLine:
                    for (int k = 0; k < SEARCH_LINE_MAX; k++) {
                        switch (k){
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
                        default:
                            xCnt = 0;
                            yCnt = 0;
                            xAdd = 0;
                            yAdd = 0;
                            break;
                        }
                        if (i + xCnt < MAX_ARRAY 
                            && i + xCnt >= 0
                            && j + yCnt < MAX_ARRAY
                            && j + yCnt >= 0
                            && copyBoard[i + xCnt][j + yCnt] == fpiece){
                            while ( true){
                                xCnt += xAdd;
                                yCnt += yAdd;
                            
                                if( i + xCnt >= MAX_ARRAY 
                                        || i + xCnt < 0
                                        ||j + yCnt >= MAX_ARRAY
                                        ||j + yCnt < 0
                                        ||copyBoard[i + xCnt][j + yCnt] == 0) {
                                    break;
                                } else if(copyBoard[i + xCnt][j + yCnt] == bpiece) {
                                    flg = true;
                                    break searchLine;
                                }
                            }
                        }
                    }
                    if (flg){
                        stockx[stock_cnt] = i;
                        stocky[stock_cnt] = j;
                        stock_cnt++;
                    }
                }
            }
        }
        // When no flipping move was played here and the next side has none either, both sides are
        // stuck, so the current position is scored as final.
        if ((stock_cnt == 0
             && !rvsFlg)){
            return game_end_review(copyBoard);
        } else {
            //置くところがある
            int max_x = 0,max_y = 0,pieceSetNum;
            // The bpiece move with the highest get_max_piece_set score is followed, and ties keep
            // the first one found. When bpiece has no move, max_x and max_y stay (0,0). The child
            // then tries (0,0) for bpiece, which cannot flip, so it restores the board and acts as
            // a pass.
            int maxPieceSetNum = -999;
            if (stock_cnt != 0){
                for (int i = 0; i< stock_cnt; i++) {
                    pieceSetNum = get_max_piece_set(copyBoard,stockx[i],stocky[i],bpiece);
                    if (maxPieceSetNum < pieceSetNum) {
                        maxPieceSetNum = pieceSetNum;
                        max_x = stockx[i];
                        max_y = stocky[i];
                    }
                }
            }
            // Only one reply is searched per level, so the cost grows with the number of moves
            // left rather than with branching. The larger of endVal and the line's value is
            // returned. With the caller's -64 floor, this equals the line's margin.
            int val = ai_get_rvspoint_game_end(copyBoard,max_x,max_y,depth -1,(!turn),endVal );
            if (endVal <= val) { 
                return val;
            }
            return endVal;
        }
    }
    
    /**
     * Scores board for type as the weight sum of that side's pieces minus the other side's. The
     * weights come from m_pointBoard at the data level, so that level must be between 0 and 4.
     * Each call overwrites the shared m_nowPointBoard.
     */
    private int board_review(int[][] board,int type) {
        int level = GameMainGlobal.get_ai_data_level();
        init_now_point_board(level);
        //角から同じ色で続く辺の駒の評価を上げる
        if (level >= 3){
            int offsetI = 0;
            //0,0
            if (board[0][0] != 0){
                // Walks both edges from (0,0) together, for i from 1 to 6. At each step a matching
                // piece at (i,0) gets 10, then a mismatch at (0,i) stops both edges. Example:
                // corner 2 with 2 on (1,0), (2,0) and (0,1) but (0,2) empty marks (1,0), (0,1) and
                // (2,0), then stops.
                for (int i = 1; i < MAX_ARRAY - 1; i++) {
                    if (board[i][offsetI] != 0  
                        && board[i][offsetI] == board[0][0]) {
                        if (board[i][offsetI] == board[0][0]) {
                            m_nowPointBoard[i][offsetI] = 10;
                        }
                        if (board[offsetI][i] == 0 
                            || board[offsetI][i] != board[0][0]) {
                            break;
                        }
                        if (board[offsetI][i] == board[0][0]) {
                            m_nowPointBoard[offsetI][i] = 10;
                        }
                    } else {
                        break;
                    }
                }
            }
            //7,0
            offsetI = MAX_ARRAY - 1;
            // The same paired walk from (7,0): x falls along y=0 while y rises along x=7.
            if (board[offsetI][0] != 0){
                for (int i = 1; i < MAX_ARRAY - 1; i++) {
                    if (board[offsetI - i][0] != 0  
                        && board[offsetI - i][0] == board[offsetI][0]) {
                        if (board[offsetI - i][0] == board[offsetI][0]) {
                            m_nowPointBoard[offsetI - i][0] = 10;
                        }
                        if (board[offsetI][i] == 0 
                            || board[offsetI][i] != board[offsetI][0]) {
                            break;
                        }
                        if (board[offsetI][i] == board[offsetI][0]) {
                            m_nowPointBoard[offsetI][i] = 10;
                        }
                    } else {
                        break;
                    }
                }
            }
            
            //0,7
            offsetI = MAX_ARRAY - 1;
            // The same paired walk from (0,7): x rises along y=7 while y falls along x=0.
            if (board[0][offsetI] != 0){
                for (int i = 1; i < MAX_ARRAY - 1; i++) {
                    if (board[i][offsetI] != 0  
                        && board[i][offsetI] == board[0][offsetI]) {
                        if (board[i][offsetI] == board[0][offsetI]) {
                            m_nowPointBoard[i][offsetI] = 10;
                        }
                        if (board[0][offsetI - i] == 0 
                            || board[0][offsetI - i] != board[0][offsetI]) {
                            break;
                        }
                        if (board[0][offsetI - i] == board[0][offsetI]) {
                            m_nowPointBoard[0][offsetI - i] = 10;
                        }
                    } else {
                        break;
                    }
                }
            }
            //7,7
            if (board[offsetI][offsetI] != 0){
                for (int i = 1; i < MAX_ARRAY - 1; i++) {
                    if (board[offsetI - i][offsetI] != 0  
                        && board[offsetI - i][offsetI] == board[offsetI][offsetI]) {
                        if (board[offsetI - i][offsetI] == board[offsetI][offsetI]) {
                            m_nowPointBoard[offsetI - i][offsetI] = 10;
                        }
                        if (board[offsetI][offsetI - i] == 0 
                            || board[offsetI][offsetI - i] != board[offsetI][offsetI]) {
                            break;
                        }
                        if (board[offsetI][offsetI - i] == board[offsetI][offsetI]) {
                            m_nowPointBoard[offsetI][offsetI - i] = 10;
                        }
                    } else {
                        break;
                    }
                }
            }
            //7,7
            if (board[offsetI][offsetI] != 0){
                for (int i = 1; i < MAX_ARRAY - 1; i++) {
                    if (board[offsetI - i][offsetI] != 0  
                        && board[offsetI - i][offsetI] == board[offsetI][offsetI]) {
                        if (board[offsetI - i][offsetI] == board[offsetI][offsetI]) {
                            m_nowPointBoard[offsetI - i][offsetI] = 10;
                        }
                        if (board[offsetI][offsetI - i] == 0 
                            || board[offsetI][offsetI - i] != board[offsetI][offsetI]) {
                            break;
                        }
                        if (board[offsetI][offsetI - i] == board[offsetI][offsetI]) {
                            m_nowPointBoard[offsetI][offsetI - i] = 10;
                        }
                    } else {
                        break;
                    }
                }
            }
            
            //各辺に置かれている駒の数を数える
            int edgeCntX0,edgeCntY0,edgeCntX7,edgeCntY7;
            edgeCntX0 = 0;
            edgeCntY0 = 0;
            edgeCntX7 = 0;
            edgeCntY7 = 0;
            
            // Counts occupied squares per edge, corners included. Only a count of 8, meaning a
            // full edge, changes the weights below.
            for (int i = 0; i < MAX_ARRAY; i++) {
                if (board[0][i] != 0){
                    edgeCntX0++;
                }
                if (board[i][0] != 0){
                    edgeCntY0++;
                }
                if (board[7][i] != 0){
                    edgeCntX7++;
                }
                if (board[i][7] != 0){
                    edgeCntY7++;
                }
            }
            //全部埋まっている辺の評価を設定
            for (int i = 1; i < MAX_ARRAY-1; i++) {
                if (edgeCntX0 == 8){
                    //駒をおく価値を上げる
                    m_nowPointBoard[0][i] = 10;
                }
                if (edgeCntY0 == 8){
                    //駒をおく価値を上げる
                    m_nowPointBoard[i][0] = 10;
                }
                if (edgeCntX7 == 8){
                    //駒をおく価値を上げる
                    m_nowPointBoard[MAX_ARRAY-1][i] = 10;
                }
                if (edgeCntY7 == 8){
                    //駒をおく価値を上げる
                    m_nowPointBoard[i][MAX_ARRAY-1] = 10;
                }
            }
            // In OPENNING_PART the corner weights stay as the chosen table gives them.
            if (m_boardStage == FINAL_STAGE){
                m_nowPointBoard[0][0] = 20;
                m_nowPointBoard[0][7] = 20;
                m_nowPointBoard[7][0] = 20;
                m_nowPointBoard[7][7] = 20;
            } else if (m_boardStage == MIDDLE_STAGE) {
                m_nowPointBoard[0][0] = 25;
                m_nowPointBoard[0][7] = 25;
                m_nowPointBoard[7][0] = 25;
                m_nowPointBoard[7][7] = 25;
            }
        }
        
        int enetype;
        // Any type other than 2 is scored against side 2.
        if (type == 2) {
            enetype = 1;
        } else {
            enetype = 2;
        }
        //自分と相手の評価値の差を取る
        int enePoint = 1000;
        int myPoint = 1000;
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                if (board[i][j]== type) {
                    myPoint += m_nowPointBoard[i][j];
                }
                if (board[i][j]== enetype) {
                    enePoint += m_nowPointBoard[i][j];
                }
            }
        }
        return myPoint - enePoint;
        
    }
    
    /**
     * オセロ版:最終局面での評価値を取る
     * @param board
     * @return 石数の合計差
     */
    private int game_end_review(int[][] board){
        // Disc margin from side 2's view: each 2 adds 1, each 1 subtracts 1, and empty squares add
        // nothing. Example: 40 pieces of 2 and 24 of 1 give 16.
        int point = 0;
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                if (board[i][j]== 1) {
                    point = point - 1;
                } else if (board[i][j]== 2) {
                    point = point + 1;
                }
            }
        }
        return point;
    }
    
    /**
     * Scores a move for type at (x,y). Occupied squares and moves that flip nothing return 0.
     * Otherwise the move is simulated on a copy and scored as minus the other side's legal-move
     * count plus board_review for type. Example: 4 replies left and a board_review of 15 give 11.
     */
    private int get_max_piece_set(int[][] board,int index_x,int index_y,int type){
        //その場所に置いたときの、相手が置ける数のマイナス値と盤の評価値の合計を返す
        int resPoint = 0;
        boolean flg = false;
        if (board[index_x][index_y] != 0){
            return resPoint;
        }
        int xCnt,yCnt,xAdd,yAdd;
        int enetype;
        if (type == 2) {
            enetype = 1;
        } else {
            enetype = 2;
        }
        int[][] copyBoard = new int[MAX_ARRAY][MAX_ARRAY];
        //盤のコピー
        for (int i = 0; i < MAX_ARRAY; i++) {
            for (int j = 0; j < MAX_ARRAY; j++) {
                copyBoard[i][j] = board[i][j];
            }
        }
        // The caller's board is left untouched, since the move and its flips are only written to
        // the copy.
        copyBoard[index_x][index_y] = type;
        //８つすべて
        int[] testx = new int[MAX_ARRAY];
        int[] testy = new int[MAX_ARRAY];
        for (int i = 0; i < SEARCH_LINE_MAX; i++) {
            switch (i) {
            case LEFT_LINE:     //0:
                xCnt = -1;
                yCnt = 0;
                xAdd = -1;
                yAdd = 0;
                break;
            case RIGHT_LINE:  //1://右
                xCnt = 1;
                yCnt = 0;
                xAdd = 1;
                yAdd = 0;
                break;
            case UP_LINE:    //2://上
                xCnt = 0;
                yCnt = -1;
                xAdd = 0;
                yAdd = -1;
                break;
            case DOWN_LINE:       //3://下
                xCnt = 0;
                yCnt = 1;
                xAdd = 0;
                yAdd = 1;
                break;
            case LEFTUP_LINE:    //4://左上
                xCnt = -1;
                yCnt = -1;
                xAdd = -1;
                yAdd = -1;
                break;
            case RIGHTUP_LINE:    //5://右上
                xCnt = 1;
                yCnt = -1;
                xAdd = 1;
                yAdd = -1;
                break;
            case LEFTDOWN_LINE:   //6://左下
                xCnt = -1;
                yCnt = 1;
                xAdd = -1;
                yAdd = 1;
                break;
            case RIGHTDOWN_LINE:   //7://右下
                xCnt = 1;
                yCnt = 1;
                xAdd = 1;
                yAdd = 1;
                break;
            default:
                xCnt = 0;
                yCnt = 0;
                xAdd = 0;
                yAdd = 0;
                break;
            }
            int cnt = 0; //抜ける時の補助
            if (index_x + xCnt < MAX_ARRAY
                && index_x + xCnt >= 0
                && index_y + yCnt < MAX_ARRAY
                && index_y + yCnt >= 0
                && copyBoard[index_x + xCnt][index_y + yCnt] == enetype){
                testx[cnt] = index_x + xCnt;
                testy[cnt] = index_y + yCnt;
                cnt++;
                xCnt += xAdd;
                yCnt += yAdd;
                while (true){
                    if(index_x + xCnt >= MAX_ARRAY 
                            || index_x + xCnt < 0
                            ||index_y + yCnt >= MAX_ARRAY
                            ||index_y + yCnt < 0) {
                        break;
                    }
                    //自分の駒を見つけたら、
                    if (copyBoard[index_x + xCnt][index_y + yCnt] == 0) {
                        break;
                    }else if (copyBoard[index_x + xCnt][index_y + yCnt] == type) {
                        flg = true;
                        for (int j = 0; j < cnt; j++) {
                            copyBoard[testx[j]][testy[j]] = type;
                        }
                        break;
                    } else if(copyBoard[index_x + xCnt][index_y + yCnt] == enetype) {
                        testx[cnt] = index_x + xCnt;
                        testy[cnt] = index_y + yCnt;
                        cnt++;
                    }
                    //次の地点へ
                    xCnt += xAdd;
                    yCnt += yAdd;
                }
            }
        }
        if (flg){
            // Both terms are computed on the position after the move. board_review also refills
            // m_nowPointBoard here, as on every other call.
            resPoint += 0 - set_piece_num_check(copyBoard, enetype);
            resPoint += board_review(copyBoard, type);
        }
        return resPoint;
    }
    
    /**
     * 置けるかどうかを調べる
     * @param board 盤
     * @param index_x 置く地点x
     * @param index_y 置く地点y
     * @param type 駒のタイプ
     * @return 置けるかどうか
     */
    private boolean pieceset_check_core(int[][] board,int index_x,int index_y,int type){
        // Legality test for type at (x,y). It does not check that the target is empty;
        // ai_pieceset_exe checks that before calling. It returns true once any direction has
        // opponent pieces closed by an own piece.
        boolean flg = false;
        int xCnt,yCnt,xAdd,yAdd;
        int enetype;
        if (type == 2) {
            enetype = 1;
        } else {
            enetype = 2;
        }
        searchLine:
            for (int i = 0; i < SEARCH_LINE_MAX; i++ ) {
            switch ( i){ 
            case LEFT_LINE:     //0:
                xCnt = -1;
                yCnt = 0;
                xAdd = -1;
                yAdd = 0;
                break;
            case RIGHT_LINE:  //1://右
                xCnt = 1;
                yCnt = 0;
                xAdd = 1;
                yAdd = 0;
                break;
            case UP_LINE:    //2://上
                xCnt = 0;
                yCnt = -1;
                xAdd = 0;
                yAdd = -1;
                break;
            case DOWN_LINE:       //3://下
                xCnt = 0;
                yCnt = 1;
                xAdd = 0;
                yAdd = 1;
                break;
            case LEFTUP_LINE:    //4://左上
                xCnt = -1;
                yCnt = -1;
                xAdd = -1;
                yAdd = -1;
                break;
            case RIGHTUP_LINE:    //5://右上
                xCnt = 1;
                yCnt = -1;
                xAdd = 1;
                yAdd = -1;
                break;
            case LEFTDOWN_LINE:   //6://左下
                xCnt = -1;
                yCnt = 1;
                xAdd = -1;
                yAdd = 1;
                break;
            case RIGHTDOWN_LINE:   //7://右下
                xCnt = 1;
                yCnt = 1;
                xAdd = 1;
                yAdd = 1;
                break;
            default:
                xCnt = 0;
                yCnt = 0;
                xAdd = 0;
                yAdd = 0;
                break;
            }
            //隣が盤外なら次の方向へ
            if(index_x + xCnt  >= MAX_ARRAY
                    || index_x + xCnt < 0
                    ||index_y + yCnt >= MAX_ARRAY
                    ||index_y + yCnt < 0) {
                        continue;
            }
            //隣が相手の色だったら
            if(board[index_x + xCnt][index_y + yCnt] == enetype) {
                while(true) {
                    xCnt += xAdd;
                    yCnt += yAdd;
                    //盤外に出たら
                    if (index_x + xCnt >= MAX_ARRAY 
                            || index_x + xCnt < 0
                            ||index_y + yCnt >= MAX_ARRAY
                            ||index_y + yCnt < 0){
                                continue searchLine;
                    }
                    //とぎれとぎれ
                    if(board[index_x + xCnt][index_y + yCnt] == 0) {
                        continue searchLine;
                    }
                    if(board[index_x + xCnt][index_y + yCnt] == type) {
                        flg = true;
                        break;
                    }
                }
            }
        }
        return flg;
    }
    
    //オセロのAIに返すもの
    /**
     * オセロAIで選んだ行数を返す
     * @return 行数
     */
    public int get_ai_x(){
        // Meaningful after ai_pieceset_exe has run. The value is the first board index, the same x
        // used throughout this class.
        return m_aiX;
    }
    /**
     * オセロAIで選んだ列数を返す
     * @return 列数
     */
    public int get_ai_y(){
        // Meaningful after ai_pieceset_exe has run. The value is the second board index, paired
        // with get_ai_x.
        return m_aiY;
    }
}
