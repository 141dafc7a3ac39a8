/*
 * Hosts the game. The activity creates or reattaches the RvsMain singleton, shows its surface view
 * and lays a hidden privacy text overlay on top. A static flag tells a first launch from a
 * recreation, and onDestroy either releases the singleton when finishing or only detaches the
 * activity. Work posted through the Handler comes back to handleMessage, which routes plain ids to
 * RvsMain and messages carrying a UIHandlerCallback to that callback. The back key, dialogs and
 * activity results are forwarded to RvsMain, so its pause state follows the UI.
 */
package com.talbera.nekoosero;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbera.fkapputil.AppMainFrameWork;
import com.talbera.fkapputil.FkActivityBase;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkgraphics.GraphicsGlobal;

public class RvsMainActivity extends  FkActivityBase
						implements Handler.Callback {
	//アプリ初期化状態
	private static boolean m_appInitialized = false;
	
	/**
	 * Created in onCreate with this activity as callback, so posted messages are handled on the
	 * thread that ran onCreate.
	 */
	private Handler m_handler;
	
	/**
	 * Full-screen container for the text overlay; it is null after onDestroy.
	 */
	private RelativeLayout m_rlayout;
	private  TextView m_textView = null;
    // アプリ初回起動時
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FkLog.debug( "main-activity onCreate" );
        m_handler = new Handler( this ) ;
        
        //スクリーンサイズを設定
		GraphicsGlobal.set_screen_size(this);

		//初回かどうか
		if( m_appInitialized == false ) {
			// これは一回だけ実行される
			m_appInitialized = true;
			// First launch: the singleton is built with the application context, not with this
			// activity.
			RvsMain.create_instance( getApplicationContext() ) ;
		}
		else {
			// onCreateは二度目以降もactivityが作り直された時(onDestroyされた後)等に呼ばれる
			FkLog.debug( "restore-app" ) ;
			// Recreation in the same process keeps the existing singleton and its scenes and
			// passes the context to it again.
			RvsMain.get_instance().restore_main_activity( getApplicationContext() ) ;
		}

		// The activity is attached before the surface view is installed, so game code can reach
		// this instance through get_main_activity.
		RvsMain.get_instance().set_main_activity( this ) ;
		setContentView( RvsMain.get_instance().get_surface_view() ) ;
		
		//テキストボックス
		m_rlayout = new RelativeLayout( this ) ;
		m_textView = new TextView( this ) ;
		m_textView.setText( "プライバシーポリシーについて" ) ;
		m_textView.setTextColor(Color.rgb(0, 0, 170));
		
		boolean		highGraphicsFlg = false;
		boolean		tabMode    = false;
		//HD以上の高解像度かチェック
		if( GraphicsGlobal.get_screen_width() >= 576.0f && GraphicsGlobal.get_screen_height() >= 1024.0f ) {
			highGraphicsFlg = true;
		}
		//タブレットかどうかチェック
		float	tabletResolutions[][] = {	{ 1280.0f , 800 },
											{ 1440.0f , 900 },
											{ 1680.0f , 1050 },
											{ 1920.0f , 1200 },
											{ 2560.0f , 1600 },
											{ 2880.0f , 1800 },
											{ 3840.0f , 2400 }};
		
		// A screen counts as a tablet when its width equals an entry's second value and its height
		// is 0 to 300 px below the first. For example, 800×1216 matches {1280, 800}, since 1280 −
		// 1216 = 64.
		for( int i = 0; i < tabletResolutions.length ; i++ ) {
			if (GraphicsGlobal.get_screen_width() == tabletResolutions[ i ][ 1 ]) {
				if( tabletResolutions[ i ][ 0 ] - GraphicsGlobal.get_screen_height() <= 300.0f && tabletResolutions[ i ][ 0 ] - GraphicsGlobal.get_screen_height() >= 0.0f ) {
					tabMode = true;
				}
			}
		}

		float		logicalScreenW;
		float		logicalScreenH;
		int			scale;
		// scale doubles the font size and offsets in high mode, and tablet mode switches to the
		// 16:10 logical width.
		if( ! highGraphicsFlg ) {
			if( ! tabMode ) {
				logicalScreenW = RvsGlobal.LOGICAL_SCREEN_WIDTH;
			}else {
				logicalScreenW = RvsGlobal.LOGICAL_SCREEN_WIDTH_16_10;
			}
			logicalScreenH = RvsGlobal.LOGICAL_SCREEN_HEIGHT;
			scale = 1;
		}else {
			if( ! tabMode ) {
				logicalScreenW = RvsGlobal.LOGICAL_SCREEN_WIDTH_HIGH;
			}else {
				logicalScreenW = RvsGlobal.LOGICAL_SCREEN_WIDTH_16_10_HIGH;
			}
			logicalScreenH = RvsGlobal.LOGICAL_SCREEN_HEIGHT_HIGH;
			scale = 2;
		}

		// Offsets are written in logical units and scaled per axis. For example, when the screen
		// width equals the logical width, scalex is 1, so on a 720 px screen in normal mode x =
		// 360 − 140 = 220.
		float scalex = GraphicsGlobal.get_screen_width() / logicalScreenW;
		float scaley = GraphicsGlobal.get_screen_height() / logicalScreenH;
		int		x = (int)((GraphicsGlobal.get_screen_width() *  0.5f ) - scale * 140.0f * scalex );
		int		y = (int)((GraphicsGlobal.get_screen_height() * 0.5f ) + scale * 170.0f * scaley );
		
		m_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 20 );
		m_textView.setBackgroundColor(Color.TRANSPARENT);
		// The padding serves as the position inside the full-screen layout, placing the text's
		// top-left corner at (x, y).
		m_textView.setPadding( x, y, 0, 0 ) ;

		m_rlayout.addView( m_textView ) ;
		addContentView( m_rlayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); 
		// The overlay starts hidden; UI message 7 shows it and 6 hides it.
		m_rlayout.setVisibility( View.GONE ) ;
    }

    @Override
    protected void onRestart() {
        FkLog.debug( "main-activity onRestart" );
        super.onRestart();
    }
    
    @Override
	protected  void  onRestoreInstanceState( Bundle savedInstanceState ) {
		FkLog.debug( "main-activity onRestoreInstanceState" );
		super.onRestoreInstanceState( savedInstanceState ) ;
	}
	
	@Override
	protected  void  onSaveInstanceState( Bundle outState ) {
		FkLog.debug( "main-activity onSaveInstanceState" );
		super.onSaveInstanceState( outState ) ;
	}
	
    @Override
	public  void onBackPressed() {
		// Back never exits directly; it shows dialog 0, whose yes button finishes the activity
		// through RvsMain.
		showDialog(0);
	}

	@SuppressWarnings("deprecation")
	@Override
    public  void onDestroy() {
		super.onDestroy();
        m_rlayout = null;
        m_textView = null;
		FkLog.debug( "main-activity onDestroy" ) ;
		// The singleton drops this activity first. When finishing, the singleton is released and
		// the flag reset, so the next onCreate builds a fresh one; otherwise it is kept for the
		// recreated activity.
		RvsMain.get_instance().set_main_activity( null ) ;
		if( isFinishing() ) {
	        // アプリ終了
			FkLog.debug( "app-finish" ) ;
			RvsMain.release_instance() ;
			m_appInitialized = false ;
		}
		else {
			RvsMain.get_instance().on_kill_main_activity() ;
		}
	}
	
    
	@Override
	protected AppMainFrameWork get_app_frame_work() {
		return RvsMain.get_instance() ;
	}
	
    
	@Override
	protected void on_back_key_down() {
	}
	
	
    @Override
    protected  void  onPause() {
    	FkLog.debug( "main-activity onPause" ) ;
    	super.onPause();
    } 
    
    @Override
    protected  void  onResume() {
    	FkLog.debug( "main-activity onResume" ) ;
    	super.onResume();
    } 
    
    @Override
    protected  void  onStart() {
    	FkLog.debug( "main-activity onStart" ) ;
    	super.onStart();
    } 
    
    @Override
    protected  void  onStop() {
    	FkLog.debug( "main-activity onStop" ) ;
    	super.onStop();
    } 
	
	//	---------------------------------------------------------------------------------
	//タイトルメニュー設定
	
	@Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
            return false;
    }
    
	//	---------------------------------------------------------------------------------
	// アクティビティ処理
	    
	    @Override
	    protected  void onActivityResult(  int  requestCode, int  resultCode, Intent  data  ) {
	    	// Any return from another activity clears the pause, whatever the request or result
	    	// code is.
	    	RvsMain.get_instance().post_pause( false ) ;
	        super.onActivityResult( requestCode, resultCode, data );
	    }
	    
    // オプションメニューを閉じる
    @Override
    public void  onOptionsMenuClosed( Menu  menu ) {
    	FkLog.debug( "close-option" ) ;
    	
    	// Clears the menu pause flag; since onCreateOptionsMenu returns false, the options menu is
    	// not displayed.
    	RvsMain.get_instance().set_pause_on_menu( false ) ;
    	super.onOptionsMenuClosed( menu ) ;
    }
    
    
    //	---------------------------------------------------------------------------------
	// オプションメニューを開く
	@Override
    public  boolean  onPrepareOptionsMenu( Menu  menu ) {
    	FkLog.debug( "prepare-option" ) ;
    	return super.onPrepareOptionsMenu( menu ) ;
    }
	
	//	---------------------------------------------------------------------------------
    // ダイアログ
    @Override
    protected Dialog onCreateDialog( final  int  id ) {
    	// The dialog contents are built in RvsMain; this activity is passed so the buttons can
    	// remove the dialog again.
    	return RvsMain.get_instance().on_create_dialog( id, this ) ;
    }
    
	//	---------------------------------------------------------------------------------
	
	/* (非 Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage( Message  msg ) {
		
		// A message without obj comes from the id-only send_ui_message and goes to RvsMain;
		// otherwise obj must be a UIHandlerCallback, or the cast throws. Returning true marks the
		// message as handled.
		if( msg.obj == null ) {
			RvsMain.get_instance().on_ui_handler_message( msg.what, this ) ;
		}
		else {
			UIHandlerCallback  callback = (UIHandlerCallback) msg.obj ;
			callback.on_ui_handler_message( msg, this ) ;
		}
		
		return true ;
	}
	
	public void send_ui_message( int  messageId ) {
		m_handler.sendEmptyMessage( messageId ) ;
	}
	
	/**
	 * A null callback sends this message down the RvsMain path in handleMessage, the same as the
	 * id-only overload.
	 */
	public void send_ui_message( UIHandlerCallback  callback,
								 int                arg1,
							 	 int                arg2,
								 int				messageId   ) {
		Message  msg = new Message() ;
		msg.arg1 = arg1 ;
		msg.arg2 = arg2 ;
		msg.what = messageId ;
		msg.obj = callback ;
		
		m_handler.sendMessage( msg ) ;
	}

    public void sendBroadcast( FileBackupAgent fileBackupAgent ) {
        Intent intent = new Intent("com.talbera.nekoosero.ACTION_REFLESH");
        sendBroadcast(intent);
    }
    
    /**
     * Shows or hides the overlay built in onCreate; m_rlayout must be non-null, so this must run
     * between onCreate and onDestroy.
     */
    public void  set_textView(boolean flg){
    	if(flg){
    		m_rlayout.setVisibility( View.VISIBLE ) ;
    	}else{
    		m_rlayout.setVisibility( View.GONE ) ;
    	}
    	m_rlayout.invalidate();
    }
    
    
}
