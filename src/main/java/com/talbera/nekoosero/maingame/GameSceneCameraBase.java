/*
 * Shared camera math: the projection, eye, view and combined matrices are built from a fixed
 * distance and pitch plus the zoom and yaw a subclass supplies. m_projection is cached and
 * recomputed only by update_projection, which subclasses call when zoom may change and
 * on_surface_changed calls on resize. View matrices are rebuilt on every request.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkQuaternion;
import com.talbera.fkmath.FkVector3;
import com.talbera.nekoosero.camera.CameraInterface;

abstract class GameSceneCameraBase implements CameraInterface
{
	protected static final float	CAMERA_DISTANCE = 50.0f;
	protected static final float	DEFAULT_PITCH = 31.0f;
	protected static final float	LOOK_AT_HEIGHT = 0.1f;	// 注視点のオフセット
	protected static final float	CAMERA_FOV_Y = (float)Math.toRadians( 35.0 );

	protected FkMatrix	m_projection;
	
	public GameSceneCameraBase()
	{
		m_projection = new FkMatrix();
	}
	
	// ズーム量を取得
	protected float get_zoom()
	{
		return 1.0f;
	}

	// ヨー角度を取得
	protected abstract float get_yaw();

	// ピッチ角度を取得
	protected float get_pitch()
	{
		return DEFAULT_PITCH;
	}
	
	// プロジェクション行列を再計算
	protected void update_projection()
	{
		float aspect = GraphicsGlobal.get_screen_aspect();
	
		// 35-degree vertical field of view, near plane 2, far plane 500, right-handed.
		m_projection.perspective_fov_right( CAMERA_FOV_Y, aspect, 2.0f, 500.0f );
		
		float zoom = get_zoom();
		// Scaling the x and y terms by zoom scales everything on screen by that factor: 1.0 keeps
		// the plain perspective, while 0.3 draws things at about 0.3 times the size.
		m_projection.set( 0, 0, m_projection.at( 0, 0 ) * zoom );
		m_projection.set( 1, 1, m_projection.at( 1, 1 ) * zoom );
	}
	
	@Override
	public void get_eye_position( FkVector3 result )
	{
		float	pitch = get_pitch();
		float	yaw = get_yaw();
		// The eye offset starts 50 up and 30 back from the target before rotation.
		result.set( 0, CAMERA_DISTANCE, -30.0f );
		
		FkQuaternion	pitch_quat = FkQuaternion.alloc();
		FkQuaternion	yaw_quat = FkQuaternion.alloc();
		pitch_quat.rotation_x( (float)Math.toRadians( pitch ) );
		yaw_quat.rotation_y( (float)Math.toRadians( yaw ) );
		// The yaw and pitch quaternions are combined into yaw_quat, which then rotates the offset;
		// pitch defaults to 31 degrees.
		yaw_quat.multiply( pitch_quat );

		result.transform_quaternion( yaw_quat );

		FkVector3	pivot = FkVector3.alloc();
		get_look_at_position( pivot );
		// The rotated offset is added to the look-at point, so the eye orbits it at a fixed radius
		// of sqrt(50*50+30*30), about 58.3.
		result.add( pivot );

		// Each alloc above is paired with a free here.
		FkVector3.free( pivot );
		FkQuaternion.free( pitch_quat );
		FkQuaternion.free( yaw_quat );
	}

	@Override
	public void on_surface_changed( int width, int height )
	{
		update_projection();
	}
	
	@Override
	public void get_view_projection_matrix( FkMatrix result )
	{
		get_view_matrix( result );
		// result holds the view matrix first and is then combined with m_projection in place.
		FkMatrix.multiply( result, m_projection, result );
	}
	
	@Override
	public void get_view_matrix( FkMatrix result )
	{
		FkVector3	eye_position = FkVector3.alloc();
		FkVector3	look_at = FkVector3.alloc();
		get_eye_position( eye_position );
		get_look_at_position( look_at );
		
		// Uses the Y axis as up and is right-handed, matching the projection.
		result.look_at_right( eye_position, look_at, FkVector3.Y );

		FkVector3.free( eye_position );
		FkVector3.free( look_at );
	}
	
	@Override
	public void debug_print_HUD()
	{
		
	}

	
}
