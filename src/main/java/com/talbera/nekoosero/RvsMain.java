/*
 * Runs the game's top-level loop on AppMainFrameWork. One process-wide instance owns ten scene
 * objects and keeps one as current, and it forwards each update phase, render phase, final phase
 * and pointer event to that scene. on_start builds all the scenes and starts the title scene, and
 * change_scene ends the current scene before starting the next. UI-thread messages arrive through
 * on_ui_handler_message, which handles some of them here (text overlay, external pages, dialogs).
 * For the rest it toggles the banner and forwards the message to the scene. Confirmation dialogs
 * pause the frame time while they are open, and either button resumes it.
 */
package com.talbera.nekoosero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talbera.fkapputil.AppMainFrameWork;
import com.talbera.fkcommon.FkList;
import com.talbera.fkcommon.FkLog;
import com.talbera.fkinput.InputMessage;
import com.talbera.fkinput.InputMessageManager;
import com.talbera.nekoosero.camera.CameraManager;
import com.talbera.nekoosero.charselect.CharSelectMainScene;
import com.talbera.nekoosero.clear.ClearMainScene;
import com.talbera.nekoosero.comselect.ComSelectMainScene;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.gallary.GallarySelectMainScene;
import com.talbera.nekoosero.gallaryview.GallaryViewMainScene;
import com.talbera.nekoosero.maingame.GameMainScene;
import com.talbera.nekoosero.oadselect.OadSelectMainScene;
import com.talbera.nekoosero.story.StoryMainScene;
import com.talbera.nekoosero.title.TitleScene;

import java.util.ArrayList;

public class RvsMain extends AppMainFrameWork{
	
	/**
	 * Scene ids double as indexes into m_scenes, so they must stay unique and within 0 to
	 * NUM_OF_SCENES - 1.
	 */
	public final static int SCENE_TITLE = 0;
	public final static int SCENE_CHARSELECT = 1;
	public final static int SCENE_COMSELECT = 2;
	public final static int SCENE_OADSELECT = 3;
	public final static int SCENE_MAINGAME = 4;
	public final static int SCENE_ENDSELECT = 5;
	public final static int SCENE_CLEAR = 6;
	public final static int SCENE_STORY = 7;
	public final static int SCENE_GALLARYSELECT = 8;
	public final static int SCENE_GALLARYVIEW = 9;
	
		/**
		 * Must equal the number of scene ids above, because on_start allocates exactly this many
		 * slots and fills each one by id.
		 */
		private static  final  int  NUM_OF_SCENES = 10 ;
		private  RvsMainActivity  m_mainActivity;
		/**
		 * Banner view, inflated lazily on the first show message; it is null until then and again
		 * after release or on_exit.
		 */
		private  View	m_amoadView;
		private static RvsMain m_singletonInstance = null;
		
		/**
		 * Replaces any existing instance without releasing it; the activity calls this only when
		 * its static flag says no instance was created yet.
		 */
		public static void create_instance(Context mainContext) {
			RvsMain.m_singletonInstance = new RvsMain(mainContext) ;
		}
		
		public static RvsMain get_instance()  {
			return m_singletonInstance;
		}
		
		/**
		 * Does nothing when no instance exists; otherwise it releases the instance and clears the
		 * reference, so get_instance returns null afterwards.
		 */
		public static void release_instance() {
			if (RvsMain.m_singletonInstance != null) {
				RvsMain.m_singletonInstance.release();
				RvsMain.m_singletonInstance = null;
			}
		}
		
		public  void set_main_activity(RvsMainActivity mainActivity) {
			m_mainActivity  = mainActivity ;
		}
		
		/**
		 * The field is cleared before finish(), so a second call made while finishing does
		 * nothing.
		 */
		public  void finish_main_activity() {
			if(m_mainActivity != null){
				RvsMainActivity  mainActivity = m_mainActivity;
				m_mainActivity = null ;
				mainActivity.finish();
			}
		}
		
		/**
		 * Reads through the singleton, so create_instance must have run; it returns null between
		 * the activity's onDestroy and the next set_main_activity.
		 */
		public static RvsMainActivity get_main_activity() {
			return m_singletonInstance.m_mainActivity;
		}
		
		//-------------------------------------------------------------------------------------
		//共通シーン
		private  GameSceneInterface[]	m_scenes;
		private  GameSceneInterface		m_currentScene;
	
		//-------------------------------------------------------------------------------------
		
		private RvsMain(Context mainContext){
			init_main(mainContext);
		}
		
		/**
		 * Drops the UI references and hands shutdown to the framework through post_exit; ending
		 * the scene happens in on_exit.
		 */
		private  void release() {
			m_mainActivity = null ;
	    	m_amoadView = null;
			post_exit() ;
		}
	    
		@Override
	    protected void on_start() {
			FkLog.debug( "on-start" );
	        // GameLib is initialised before any scene is constructed, and on_exit disposes it
	        // last.
	        GameLib.init(get_context());
	        
	        // Every scene is built once, up front, and reused; change_scene only ends and starts
	        // them, so scene objects keep their fields between visits.
	        m_scenes = new GameSceneInterface[NUM_OF_SCENES] ;
	        m_scenes[SCENE_TITLE] = new TitleScene() ;
	        m_scenes[SCENE_CHARSELECT] = new CharSelectMainScene();
	        m_scenes[SCENE_COMSELECT] = new ComSelectMainScene();
	        m_scenes[SCENE_OADSELECT] = new OadSelectMainScene();
	        m_scenes[SCENE_MAINGAME] = new GameMainScene();
	        m_scenes[SCENE_ENDSELECT] = new EndSelectMainScene();
	        m_scenes[SCENE_CLEAR] = new ClearMainScene();
	        m_scenes[SCENE_STORY] = new StoryMainScene();
	        m_scenes[SCENE_GALLARYSELECT] = new GallarySelectMainScene();
	        m_scenes[SCENE_GALLARYVIEW] = new GallaryViewMainScene();
	        m_currentScene =  m_scenes[SCENE_TITLE] ;
	        m_currentScene.start_scene(get_context());
	        m_amoadView = null;
	        
	        // Starting the title scene counts as a long step, so garbage collection runs and the
	        // frame time is reset before the first update.
	        on_long_freeze();
	    }

	    // メモリ解放などで時間が掛かる処理をした場合などに呼び出す
	    public  void on_long_freeze() {
	    	// Resets the elapsed frame time to one 30 fps frame (1/30 ≈ 0.033 s); with FPS_SCALE
	    	// 30 in update_phase_0, that step converts to frameStep 1.0.
	    	System.gc() ;
	    	RvsMain.get_instance().reset_frame_elapsed_time( 1.0f / 30.0f ) ;
	    }
	    
	    @Override
	    protected  void on_activate_app() {
	        GameLib.resume(get_context());
	        if (m_currentScene != null) {
	            m_currentScene.resume();
	        }
	        on_long_freeze();
	    }
	    
	    /**
	     * sceneId must be one of the SCENE_ constants; any other value throws
	     * ArrayIndexOutOfBoundsException after the old scene has already ended. Passing the
	     * current id ends and restarts the same scene.
	     */
	    public  void  change_scene(  int  sceneId  ) {
	    	m_currentScene.end_scene();
	        m_currentScene = m_scenes[sceneId];
	        m_currentScene.start_scene(get_context());
	    }
	    
	    public void  on_ui_handler_message( int  what, Activity  activity ) {
	    	// Connectivity is read for every message, but only the banner branch below uses it.
	    	ConnectivityManager cm = (ConnectivityManager)get_context().getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo nInfo = cm.getActiveNetworkInfo();
	    	
	    	//-----------------------------------------------------------------------------
	    	//テキストが必要な時
	    	if(what == 7){
	    		//テキスト表示
	    		RvsMain.get_main_activity().set_textView(true);
	    	}else if(what == 6){
	    		//テキスト非表示
	    		RvsMain.get_main_activity().set_textView(false);
	    	}
	    	//-----------------------------------------------------------------------------
	    	//外部アプリを使う時
	    	else if(what == 5 ){
	    		// Message 5 opens the privacy page in whichever app handles ACTION_VIEW for this
	    		// URI.
	    		Uri uri = Uri.parse("https://privacy-page.example/privacy");
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(i);
	    	}else if(what == 4){
	    		// Message 4 opens a store page; the banner index from RvsGlobal chooses which
	    		// package suffix is appended.
	    		ArrayList<String>	packageName = new ArrayList<String>();
	    		packageName.add("nyanto");
	    		packageName.add("samenyan");
	    		packageName.add("nekotatu");
	    		Uri uri;
	    		// Default for a banner index other than 0, 1 or 2, so uri is always assigned; for
	    		// example, index 1 yields details?id=com.talbera.samenyan.
	    		uri = Uri.parse("market://details?id=com.talbera."+packageName.get(0));
	    		switch(RvsGlobal.get_instance().get_baner_index()){
	    		case 0:
	    			uri = Uri.parse("market://details?id=com.talbera."+packageName.get(0));
	    			break;
	    		case 1:
	    			uri = Uri.parse("market://details?id=com.talbera."+packageName.get(1));
	    			break;
	    		case 2:
	    			uri = Uri.parse("market://details?id=com.talbera."+packageName.get(2));
	    			break;
	    		}
	    		Intent i = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(i);
	    	}
	    	//-----------------------------------------------------------------------------
	    	//ダイアログ表示の時
	    	else if(what == 3){
	    		// Message 3 shows dialog id 1, which on_create_dialog builds as the
	    		// return-to-title confirmation.
	    		activity.showDialog(1);
	    	}
	    	//-----------------------------------------------------------------------------
	    	//バナー表示の時
	    	else{
	    		// Every id other than 3 to 7 reaches here. Ids 0 and 1 act on the banner only with
	    		// a connected network, and while offline the banner is hidden whatever the id is.
	    		if (nInfo != null && nInfo.isConnected()) {
		    		switch(what) {
		    		case 0:
		    			// 広告表示
		    			if (m_amoadView == null) {
		    				// First show: the view is inflated into the activity's content frame
		    				// and kept, so later shows only reposition it and toggle its
		    				// visibility.
		    				FrameLayout frame = (FrameLayout)activity.findViewById(android.R.id.content);
		    				LayoutInflater inflater = activity.getLayoutInflater();
		    				m_amoadView = inflater.inflate(R.layout.amoad, null);
		    				
		    				frame.addView(m_amoadView);
		    				m_amoadView.setVisibility(View.VISIBLE);
		    			} else {
		    				// Later shows pin the banner to the top centre; the cast relies on the
		    				// view having been added to the FrameLayout content frame.
		    				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)m_amoadView.getLayoutParams();
		    				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		    				m_amoadView.setVisibility(View.VISIBLE);
		    				m_amoadView.setLayoutParams( lp ) ;
		    			}
		    			break;
		    		case 1:
		    			// 広告非表示
		    			if (m_amoadView != null) {
		    				m_amoadView.setVisibility(View.INVISIBLE);
		    			}
		    			break;
		    		}
	    		} else {
	    			if (m_amoadView != null) {
	    				m_amoadView.setVisibility(View.INVISIBLE);
	    			}
	    		}
	    		// The scene sees these ids only after the banner has been updated, including ids 0
	    		// and 1.
	    		m_currentScene.on_ui_handler_message(what, activity) ;
	    	}
	    }
	    
	    /**
	     * Android caches one dialog per id, so each button calls removeDialog to force a fresh
	     * build on the next showDialog. That rebuild is what applies post_pause(true) again.
	     */
	    public Dialog on_create_dialog( final  int  id, final  Activity activity ) {
	    	//時間停止
	    	RvsMain.get_instance().post_pause( true ) ;
	    	// Id 0 (from the back key) is the quit confirmation, and any other id is the end-match
	    	// confirmation. Neither can be cancelled with back, so time resumes only through a
	    	// button.
	    	return id == 0 ?
	    	        new AlertDialog.Builder(activity)
	    	           .setMessage("アプリを終了します。よろしいですか?")
	    	           .setCancelable(false)
	    	           .setPositiveButton("はい", new DialogInterface.OnClickListener() {
	    	               @Override
	    	               public void onClick(DialogInterface dialog, int whichButton) {
	    	            	   //時間再開
	    	            	   RvsMain.get_instance().post_pause( false ) ;
	    	                   dialog.dismiss();
	    	                   activity.removeDialog(id);
	    	                   // Finishing goes through finish_main_activity, so the stored
	    	                   // activity reference is cleared before finish runs.
	    	                   RvsMain.get_instance().finish_main_activity();
	    	               }
	    	           })
	    	           .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
	    	               @Override
	    	               public void onClick(DialogInterface dialog, int whichButton) {
	    	            	   //時間再開
	    	            	   RvsMain.get_instance().post_pause( false ) ;
	    	                   dialog.dismiss();
	    	                   activity.removeDialog(id);
	    	               }
	    	           })
	    	           .create()
					:
						new AlertDialog.Builder(activity)
		    	           .setMessage("対戦を終了してタイトルに戻ります。\nよろしいですか?")
		    	           .setCancelable(false)
		    	           .setPositiveButton("はい", new DialogInterface.OnClickListener() {
		    	               @Override
		    	               public void onClick(DialogInterface dialog, int whichButton) {
		    	            	   //時間再開
		    	            	   RvsMain.get_instance().post_pause( false ) ;
		    	                   dialog.dismiss();
		    	                   activity.removeDialog(id);
		    	                   
		    	                   //ゲームのリセットフラグ
		    	                   RvsGlobal.get_instance().set_reset_game(true);
		    	               }
		    	           })
		    	           .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
		    	               @Override
		    	               public void onClick(DialogInterface dialog, int whichButton) {
		    	            	   //時間再開
		    	            	   RvsMain.get_instance().post_pause( false ) ;
		    	                   dialog.dismiss();
		    	                   activity.removeDialog(id);
		    	               }
		    	           })
		    	           .create();
	    
	    }
	    
	    @Override
	    protected void on_exit() {
	    	FkLog.debug( "on-exit" ) ;
	    	
	    	// The current scene is ended and nulled before on_deactivate_app, so that call only
	    	// suspends GameLib, which is then disposed.
	    	m_amoadView = null;
	        if (m_currentScene != null) {
	            m_currentScene.end_scene();
	            m_currentScene = null;
	        }
	        on_deactivate_app();
	        GameLib.dispose();
	    }
	    
	    @Override
	    public  void on_surface_changed( int  width, int  height ) {
	    	// The camera is updated first and unconditionally; when RvsGlobal does not exist yet,
	    	// only a warning is logged.
	    	CameraManager.get_instance().on_surface_changed(width, height);
	    	if(RvsGlobal.get_instance()!=null){
	    		RvsGlobal.get_instance().on_surface_changed(width, height);
	    	}else{
	    		FkLog.warning("surface_changed, but...");
	    	}
	    }

	    @Override
	    protected  void on_deactivate_app() {
	        // The scene suspends before the library, the reverse of the resume order in
	        // on_activate_app.
	        if (m_currentScene != null) {
	            m_currentScene.suspend();
	        }
	        
	        GameLib.suspend();
	    }

	    protected void update_phase_0( float dt ) {
	    	// frameStep measures dt in 30 fps frames: dt 1/60 gives 0.5, and dt 1/30 gives 1.0.
	    	final float FPS_SCALE = 30.0f ;
	    	float  frameStep = dt * FPS_SCALE ;
	    	
	    	//イベントを処理
	    	FkList<InputMessage,Object>		list = InputMessageManager.get_message_list() ;
	    	// All queued input is drained before the scene updates, so the update sees this
	    	// frame's events. Only type 0 (pointer) is dispatched; other types are popped and
	    	// dropped.
	    	while(!list.empty()) {
	    		InputMessage mes = list.get_front();
	    		switch(mes.get_message_type()) {
	    		case 0:
	    			// ポインタイベント
	    			m_currentScene.on_pointer_event(mes.get_pointer_message());
	    			break;
	    		}
	    		list.pop_front();
	    	}
	            
	    	m_currentScene.update_phase_0(dt, frameStep) ;
	    }
	    
	    /**
	     * These phase methods forward to the current scene and assume it is non-null, which holds
	     * from on_start until on_exit.
	     */
	    protected void update_phase_1( float dt ) {
	    	m_currentScene.update_phase_1() ;
	    }
	    
	    protected void render_phase_0() {
	    	m_currentScene.render_phase_0() ;
	    }
	    
	    protected void render_phase_1() {
	    	m_currentScene.render_phase_1() ;
	    }

	    protected void final_phase() {
	    	m_currentScene.final_phase() ;
	        
	        // The pool check runs after the scene's final phase, so anything still allocated from
	        // the pool at that point makes this throw.
	        if( is_pool_still_allocated() ) {
	        	throw  new NullPointerException() ;
	        }
	    }
	    
	    //--------------------------------------------------------------------------------------
	    // DEBUG-ONLY
	    //--------------------------------------------------------------------------------------
	    
	    public  void debug_restart_scene() {
	    	// Ends and restarts the current scene object in place, the same effect as change_scene
	    	// with the current id.
	    	m_currentScene.end_scene() ;
	    	m_currentScene.start_scene( get_context() ) ;
	    }
}
