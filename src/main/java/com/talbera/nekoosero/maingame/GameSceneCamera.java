/*
 * Smoothed game camera: pivot, zoom and yaw each move toward their target through a spring-driven
 * smoother. update advances all three by the elapsed seconds and then rebuilds the projection,
 * since the zoom value feeds it. The base class derives the eye, view and projection from
 * get_zoom, get_yaw and the look-at point given here.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkinput.PointerEvent;
import com.talbera.fkinput.PointerEventPinchInfo;
import com.talbera.fkmath.FkVector3;
import com.talbera.fkmath.SmoothStepAngle;
import com.talbera.fkmath.SmoothStepFloat;
import com.talbera.fkmath.SmoothStepVector3;
import com.talbera.nekoosero.camera.CameraInterface;

public class GameSceneCamera extends GameSceneCameraBase
{
	private SmoothStepVector3	m_pivot;
	private SmoothStepFloat		m_zoom;
	private SmoothStepAngle		m_yaw;

	/**
	 * update_projection runs last because the base calls get_zoom, which reads m_zoom; calling it
	 * before m_zoom exists would throw NullPointerException.
	 */
	public GameSceneCamera()
	{
		// 初期化系の仕様
		m_pivot = new SmoothStepVector3();
		m_pivot.set_spring(20);

		m_zoom = new SmoothStepFloat();
		// Starts at 0.3, so the projection's x and y terms are scaled by 0.3 from the first frame.
		m_zoom.reset(0.3f);
		m_zoom.set_spring(20);

		m_yaw = new SmoothStepAngle();
		m_yaw.reset(0);
		// Yaw gets spring 16, against 20 for pivot and zoom.
		m_yaw.set_spring(16);

		update_projection();
	}
	
	public void reset_pivot( FkVector3 pivot )
	{
		m_pivot.reset( pivot );
	}

	public void update( float delta_sec )
	{
		m_pivot.update( delta_sec );
		m_zoom.update( delta_sec );
		m_yaw.update( delta_sec );
		update_projection();
	}

	@Override
	public void get_look_at_position( FkVector3 result )
	{
		m_pivot.get_value( result );
		// The look-at point is the smoothed pivot raised by LOOK_AT_HEIGHT (0.1) on y.
		result.set_y( result.y() + LOOK_AT_HEIGHT );
	}
	
	//===============================================================
	//
	// イベントハンドラ
	//
	//===============================================================
	
	//----------------------------------------------------------
	// ピンチ入力は処理しない
	//----------------------------------------------------------
	public boolean on_pinch( PointerEventPinchInfo pinch )
	{
		// Pinch and drag both return false and leave the camera unchanged.
		return false;
	}

	public boolean on_drag( PointerEvent event )
	{
		return false;
	}

	@Override
	public void debug_render_3d()
	{
	}

	@Override
	protected float get_zoom() {
		return m_zoom.get_value();
	}

	@Override
	protected float get_yaw() {
		return m_yaw.get_value();
	}

	@Override
	public void inherit( CameraInterface prev_camera )
	{
		
	}
	
	
}
