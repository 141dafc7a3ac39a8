/*
 * Animates one sprite that runs across the clear screen. active_run_flg places it and picks a
 * direction. Each update call advances a face-toggle timer and the horizontal run until the sprite
 * leaves the screen, and render draws it from texture 1 while it is active. Size, speed and start
 * point are logical values scaled by m_scale and the screen-to-logical ratios, so they follow both
 * screen size and the high-graphics setting.
 */
package com.talbera.nekoosero.clear;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.nekoosero.RvsGlobal;

public class ClearMoveObject {


	/**
	 * Number of calls each face state holds. With the reload and toggle steps added, the face
	 * flips once every 12 update calls.
	 */
	final private int MOTION_TIME = 10;
	 
	protected float[] m_pos;

	private int m_motionTime;
	private int m_motionMode;
	
	private float m_scalex,m_scaley;
	private float m_scale ;
	private boolean m_activeFlg;
	
	private int m_runMode;
	private boolean m_actFlg;
	
	private boolean m_animFlg;
	
	private float m_moveSpeed;

	public ClearMoveObject(){

		m_pos = new float[2];
		
		m_motionTime			= 0;
		m_motionMode			= 0;
		
		// Ratio of physical to logical width. For a 1080-wide screen with a logical width of 540
		// this is 2, so outside high graphics the step is 10 × 1 × 2 = 20 pixels per update.
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
		
		if(RvsGlobal.get_instance().get_highgraphics_flg() == false){
		    m_scale = 1.0f;
		}else{
			m_scale = 2.0f;
		}
		m_activeFlg = false;
		
		m_runMode = 0;
		m_actFlg = false;
		m_animFlg = false;
		
		m_pos[0] = 0.0f;
		m_pos[1] = 0.0f;
		m_moveSpeed = 10.0f*m_scale*m_scalex;
	}
	
	
	public void destroy(){
		
		// Once m_pos is gone, active_run_flg and any update of an active object can no longer be
		// used, since both index it.
		if (m_pos != null){
		    m_pos = null;
		}
	}

 
	/**
	 * Driven per call, not by time, so the speed depends on how often it is called; dt is unused.
	 */
	public void update( final float dt ){
		
		
		  
		
		if(m_activeFlg == true)
		{
		
			//-------------------
        	// モーション
        	//-------------------
			
			switch(m_motionMode){

				// Mode 0 reloads the timer, mode 1 counts it down, and mode 2 flips the face and
				// loops back to mode 0.
				case 0:
				{
					m_motionTime 			= MOTION_TIME;
					m_motionMode 			= 1;
				}
			    break;
				
			    case 1:
				{
			        m_motionTime--;
			        if (m_motionTime <= 0)
			        {
				        m_motionMode = 2;
			        }
				}
				break;	

			    case 2:
				{
				    if(m_animFlg == false){
				      m_animFlg = true;
				    }else{
				      m_animFlg = false;
				    }
			        m_motionMode = 0;
				}
				break;
			 }	
               
			
			//-------------------
        	// ラン
        	//-------------------
			
			 switch(m_runMode){
				 

				// The first call after activation only arms the run, so movement starts on the
				// following call.
				case 0:
				{
		         
					m_runMode = 1;
				}
				break;
	             
				case 1:
				{
					if(m_actFlg == false)
					{
					    m_pos[0] = m_pos[0] + m_moveSpeed;
					    // Moving right stops once past the screen's right edge. Moving left stops
					    // when the sprite's 150-wide body is fully off the left edge.
					    if(m_pos[0] >= GraphicsGlobal.get_screen_width())
						{
					    	m_runMode = 2;
					    }
					}else{
					    m_pos[0] = m_pos[0] - m_moveSpeed;
					    if(m_pos[0] <= -150.0f*m_scale*m_scalex)
						{
					    	m_runMode = 2;
					    }
					}

				}
				break;
	             
				case 2:
				{
					 // Stops both update and render for this object. active_run_flg is the only
					 // place that sets the flag again.
					 m_activeFlg = false;
				}
				break;
	             
				default : break;
			 }
		}

		
		
	}
  
	public void swap_buffer(){

		
	
	
	}

	public void render(){

	
    	 
    	 
    	if(m_activeFlg == true)
		{
			// The v offset of 0 or 0.3125 chosen by m_animFlg selects which row of texture 1 is
			// drawn.
			ClearSceneSpriteDrawer.use_default_texture(1);
			
			
			// mode切り替え時ほにゃ顔を左側にする
			if(m_actFlg == false)
			{
		
			
		    	 // 通常
		        if(m_animFlg == false){
		        	ClearSceneSpriteDrawer.draw( m_pos[0], m_pos[1], 150.0f*m_scale*m_scalex, 80.0f*m_scale*m_scaley,
					                           0.13672f, 0.0f,0.14648f, 0.3125f, 0xffffffff );
	        	}else{
	        		// 顔当て
	        		ClearSceneSpriteDrawer.draw( m_pos[0], m_pos[1], 150.0f*m_scale*m_scalex, 80.0f*m_scale*m_scaley,
					                           0.13672f, 0.3125f,0.14648f, 0.3125f, 0xffffffff );
	        	}
		        
			}else{
				// 通常
		        if(m_animFlg == false){
		        	// Starting at 0.2832 with a width of -0.14648 spans back to 0.13672. This is
		        	// the same texture strip as the rightward run, taken in reverse.
		        	ClearSceneSpriteDrawer.draw( m_pos[0], m_pos[1], 150.0f*m_scale*m_scalex, 80.0f*m_scale*m_scaley,
					                           0.2832f, 0.0f,-0.14648f, 0.3125f, 0xffffffff );
	        	}else{
	        		// 顔当て
	        		ClearSceneSpriteDrawer.draw( m_pos[0], m_pos[1], 150.0f*m_scale*m_scalex, 80.0f*m_scale*m_scaley,
					                           0.2832f, 0.3125f,-0.14648f, 0.3125f, 0xffffffff );
	        	}
			}
		}
	    
	}

    //----------------------------
    // アクティブフラグ取得
    //----------------------------
	public boolean get_active_flg(){
    	return(m_activeFlg);
    }


	//----------------------------
    // アクティブフラグ描画フラグ
    //----------------------------
    public void active_run_flg( final boolean actFlg ){

    	// Resets both state machines and the face, so every run starts from the same state
    	// whatever the previous run left behind.
    	m_activeFlg = true;
    	m_runMode = 0;
    	m_motionTime			= 0;
		m_motionMode 			= 0;
		
		m_animFlg = false;
		m_actFlg = actFlg;
		if(m_actFlg == false){
		    // Example with a 1080-wide screen, m_scale 1 and m_scalex 2: a rightward run starts at
		    // x = 540 − 540 = 0, and a leftward run at 540 + 240 = 780.
		    m_pos[0] = (GraphicsGlobal.get_screen_width() * 0.5f)  - (270.0f * m_scale*m_scalex);
		    m_pos[1] = (GraphicsGlobal.get_screen_height() * 0.5f) + (352.0f * m_scale*m_scaley);
		}else{
			m_pos[0] = (GraphicsGlobal.get_screen_width() * 0.5f)  + (120.0f*m_scale*m_scalex);
			m_pos[1] = (GraphicsGlobal.get_screen_height() * 0.5f)  - (399.0f * m_scale*m_scaley);
		}
    	
    }

}
