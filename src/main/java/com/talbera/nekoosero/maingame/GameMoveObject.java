/*
 * Animates one sprite running horizontally across the screen. active_run_flg arms it and picks a
 * direction, update advances the animation frame and position once per call, and render draws the
 * current frame while active. The direction flag chooses the start point and texture: false starts
 * at the left edge and runs right with texture 2, true starts right of centre and runs left with
 * texture 3. Once the sprite passes its exit edge, the next update clears the active flag, and
 * render draws nothing until active_run_flg is called again.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.nekoosero.RvsGlobal;

public class GameMoveObject
{
	private final int MOTION_TIME = 10;
	
	private float[] m_pos = new float[2];
	
	private boolean m_activeFlg;
	private int m_runMode;
	
	private int m_motionTime = 0;
	private int m_motionMode = 0;
	
	/**
	 * Device pixels per update call, not per unit of time. For example, m_scale 1 and m_scalex 2
	 * give 20, so a right-running sprite on a 1080-wide screen needs 54 moving updates to exit.
	 */
	private float m_moveSpeed;
	
	private boolean m_actFlg;
	
	// toggles between the two animation frames
	private boolean m_animFlg;
	
	private float m_scalex;
	private float m_scaley;
	private float m_scale;
	
	
	public GameMoveObject()
	{
		m_scalex = GraphicsGlobal.get_screen_width() / RvsGlobal.get_instance().get_logical_screen_w();
		m_scaley = GraphicsGlobal.get_screen_height() / RvsGlobal.get_instance().get_logical_screen_h();
		if( !RvsGlobal.get_instance().get_highgraphics_flg() ) m_scale = 1.0f;
		else m_scale = 2.0f;
		
		m_activeFlg = false;
		m_runMode = 0;
		
		m_actFlg = false;
		
		m_animFlg = false;

		m_pos[0] = 0;
		m_pos[1] = 0;
		
		m_moveSpeed = 10.0f * m_scale * m_scalex;
	}
	
	
	
	/**
	 * After this m_pos is null, so update, render and active_run_flg must not be called on this
	 * object again.
	 */
	public void destroy()
	{
		if( m_pos != null ) m_pos = null;
	}
	
	
	
	public void update(float time)
	{
		if( m_activeFlg )
		{
			// flip the animation frame every MOTION_TIME updates
			switch( m_motionMode )
			{
			case 0:
				// Traced: one update here, ten in mode 1 counting 10 down to 0, then one in mode
				// 2. So m_animFlg toggles once every 12 updates.
				m_motionTime = MOTION_TIME;
				m_motionMode = 1;
				break;
				
			case 1:
				m_motionTime--;
				
				if( m_motionTime <= 0 )
				{
					m_motionMode = 2;
				}
				break;
				
			case 2:
				
				if( !m_animFlg ) m_animFlg = true;
				else m_animFlg = false;
				
				m_motionMode = 0;
				break;
			}
			
			switch( m_runMode )
			{
			case 0:
				
				// The first update after arming only advances the state, so movement starts on the
				// second update.
				m_runMode = 1;
				
				break;
				
			case 1:
				
				if( !m_actFlg )
				{
					m_pos[0] += m_moveSpeed;
					
					// The right exit is the screen's right edge, in device pixels like m_pos.
					// The left exit is at minus the sprite width, so the left-moving sprite is
					// fully off screen when it stops.
					if( m_pos[0] >= GraphicsGlobal.get_screen_width() )
					{
						m_runMode = 2;
					}
				}
				else
				{
					m_pos[0] -= m_moveSpeed;
					
					if( m_pos[0] <= -(150.0f * m_scale * m_scalex) )
					{
						m_runMode = 2;
					}
				}
				
				break;
			
			case 2:
								
				// Reached one update after the exit test, so the sprite stays active for one more
				// update after crossing its edge.
				m_activeFlg = false;
				
				break;
				
			}
		}
	}
	
	
	public void swap_buffer()
	{
	
	}
	
	
	public void render()
	{
		if( m_activeFlg )
		{
			if( !m_actFlg )
			{
				MainGameSpriteDrawer.use_default_texture(2);
				if( !m_animFlg )
				{
					MainGameSpriteDrawer.draw( 
							m_pos[0], 
							m_pos[1],
							150 * m_scale * m_scalex,
							80 * m_scale * m_scaley,
							0.13672f, 
							0.00000f, 
							0.14648f, 
							0.31250f, 
							0xffffffff );
				}
				else
				{
					MainGameSpriteDrawer.draw( 
							m_pos[0], 
							m_pos[1],
							150 * m_scale * m_scalex,
							80 * m_scale * m_scaley,
							0.13672f, 
							0.31250f, 
							0.14648f, 
							0.31250f, 
							0xffffffff );
									
				}
			}
			else
			{
				// Vs mode keeps the same frame choice by m_animFlg but reverses the vertical
				// texture origin and size.
				if( !RvsGlobal.get_instance().get_vsmode_flg() )
				{
					MainGameSpriteDrawer.use_default_texture(3);
					if( !m_animFlg )
					{
						MainGameSpriteDrawer.draw( 
								m_pos[0], 
								m_pos[1],
								150 * m_scale * m_scalex,
								80 * m_scale * m_scaley,
								0.28320f, 
								0.00000f, 
								-0.14648f, 
								0.31250f, 
								0xffffffff );
					}
					else
					{
						MainGameSpriteDrawer.draw( 
								m_pos[0], 
								m_pos[1],
								150 * m_scale * m_scalex,
								80 * m_scale * m_scaley,
								0.28320f, 
								0.31250f, 
								-0.14648f, 
								0.31250f, 
								0xffffffff );
					}
				}
				else
				{
					MainGameSpriteDrawer.use_default_texture(3);
					if( !m_animFlg )
					{
						MainGameSpriteDrawer.draw( 
								m_pos[0], 
								m_pos[1],
								150 * m_scale * m_scalex,
								80 * m_scale * m_scaley,
								0.28320f, 
								0.31250f, 
								-0.14648f, 
								-0.31250f, 
								0xffffffff );
					}
					else
					{
						MainGameSpriteDrawer.draw( 
								m_pos[0], 
								m_pos[1],
								150 * m_scale * m_scalex,
								80 * m_scale * m_scaley,
								0.28320f, 
								0.62500f, 
								-0.14648f, 
								-0.31250f, 
								0xffffffff );
					}
				}
				
			}
		}
	}
	
	
	public boolean get_active_flg()
	{
		return m_activeFlg;
	}
	
	/**
	 * Restarts from a clean state even if the object is already running. The flag stored in
	 * m_actFlg decides direction, start position and texture for the whole run.
	 */
	public void active_run_flg(boolean flg)
	{
		m_activeFlg = true;
		m_runMode = 0;
		
		m_motionTime = 0;
		m_motionMode = 0;
		
		m_animFlg = false;
		
		m_actFlg = flg;
		
		if( !m_actFlg )
		{
			// starts at the left edge and runs right
			m_pos[0] = 0 * m_scalex;
			m_pos[1] = GraphicsGlobal.get_screen_height() * 0.5f + 352 * m_scale * m_scaley;
		}
		else
		{
			m_pos[0] = GraphicsGlobal.get_screen_width() * 0.5f + 120 * m_scale * m_scalex;
			// The left-running start height depends on vs mode: -434 logical units in vs mode,
			// -399 otherwise.
			if( !RvsGlobal.get_instance().get_vsmode_flg() )
				m_pos[1] = GraphicsGlobal.get_screen_height() * 0.5f - 399 * m_scale * m_scaley;
			else
				m_pos[1] = GraphicsGlobal.get_screen_height() * 0.5f - 434 * m_scale * m_scaley;
		}
		
	}
}
