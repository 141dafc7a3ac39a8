/*
 * Singleton that keeps the active camera and connects it to rendering. update_view_volume rebuilds
 * a frustum from the game camera's view-projection matrix. apply_to_shader then pushes the current
 * camera's view-projection matrix and eye position into shader uniforms and copies that frustum
 * into a second ViewVolume, so game and render code each read their own copy. swap_render_buffer
 * caches the look-at point for debug axis drawing. is_debug_camera always returns false, so the
 * current camera is whatever set_game_camera last passed.
 */
package com.talbera.nekoosero.camera;

import com.talbera.fkgraphics.LinePrimitiveDrawer;
import com.talbera.fkgraphics.ShaderUniformVariables;
import com.talbera.fkinput.PointerEventHandlerManager;
import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkVector3;
import com.talbera.fkmath.ViewVolume;

public class CameraManager {
	//	-----  member variables  ------------------------------------------------------------------
	private CameraInterface m_gameCamera;		//	ゲームで使用するカメラ
	private CameraInterface m_currentCamera;		//	現在，有効になっているカメラ
	/**
	 * Frustum rebuilt by update_view_volume and handed out by get_view_volume_for_game.
	 */
	private ViewVolume m_viewVolumeForGameThread;
	/**
	 * Snapshot copied from the game frustum in apply_to_shader; it is what the view-volume debug
	 * drawing and get_view_volume_for_render see.
	 */
	private ViewVolume m_viewVolumeForRenderThread;
	/**
	 * Look-at point captured by swap_render_buffer, so debug_render_3d draws the pivot from the
	 * last swap and not from the live camera.
	 */
	private FkVector3 m_pivotForDebugRender;

	//	-----  static variables  -----------------------------------------------------------------
	private static CameraManager m_singletonInstance;

	public boolean m_showPivot = false;		//	カメラの注視点を表示するか？
	public boolean m_printHUD = false;			//	HUDを表示するか？
	public boolean m_showViewVolume = false;		//	ビュー視錐体を表示するか？
	public boolean m_debugRender3d = false;		//	ゲームカメラの3D描画もする

	
	//	-----  static method  ------------------------------------------------------------------
	public static void create_instance(){
		m_singletonInstance = new CameraManager();
		m_singletonInstance.init();
	}
	public static CameraManager get_instance(){
		return m_singletonInstance;
	}
	public static void release_instance(){
		// Only drops the reference; nothing held here needs closing.
		m_singletonInstance = null;
	}

	//	-----  public method  ----------------------------------------------------------------------
	private void init(){
		m_pivotForDebugRender = new FkVector3();
		// Starting with no camera means apply_to_shader does nothing and the view and eye getters
		// return identity and the origin until set_game_camera runs.
		m_currentCamera = null;
		m_viewVolumeForGameThread = new ViewVolume();
		m_viewVolumeForRenderThread = new ViewVolume();
	}

	//-----------------------------------------------------------------------------------------------
	/**サーフェスが変化した時に呼ばれる,.*/
	//-----------------------------------------------------------------------------------------------
	public void on_surface_changed( int screen_w, int screen_h ){
	}
	
	//-----------------------------------------------------------------------------------------------
	/**ゲームで使うメインカメラを設定する,.
	 * @param camera カメラ
	 */
	//-----------------------------------------------------------------------------------------------
	public void set_game_camera( CameraInterface camera ){
		m_gameCamera = camera;
		// Because is_debug_camera returns false, this always runs, and passing null, as
		// CharSelectMainScene.end_scene does, clears the current camera too.
		if ( is_debug_camera() == false ){
			m_currentCamera = m_gameCamera;	//	デバッグカメラ動作中じゃなければ，
		}
	}

//-----------------------------------------------------------------------------------------------
	/**ゲームカメラを取得する．デバッグカメラが使用されている場合でも，ゲームカメラを取得できる
	 * @return カメラ
	 */
	//-----------------------------------------------------------------------------------------------
	public CameraInterface get_game_camera(){
		return m_gameCamera;
	}
	//-----------------------------------------------------------------------------------------------
	/** 更新処理を行う
	 * @param elapsedSeconds frame elapsed time seconds.
	 */
	//-----------------------------------------------------------------------------------------------
	public void update( float elapsedSeconds ){
	}
	//-----------------------------------------------------------------------------------------------
	/** ビュー視錐体の更新
	 */
	//-----------------------------------------------------------------------------------------------
	public void update_view_volume(){
		// With no game camera the previous frustum is kept as it was.
		if ( m_gameCamera != null ){
			// The matrix is borrowed with FkMatrix.alloc and handed back with FkMatrix.free once
			// the frustum has been built from it.
			FkMatrix matVP = FkMatrix.alloc();
			m_gameCamera.get_view_projection_matrix( matVP );
			m_viewVolumeForGameThread.set_view_volume_by_view_projection_matrix( matVP );
			FkMatrix.free( matVP );
		}
	}
	//-----------------------------------------------------------------------------------------------
	/**GameThread用の視錐台を取得
	 */
	//-----------------------------------------------------------------------------------------------
	public ViewVolume get_view_volume_for_game(){
		return m_viewVolumeForGameThread;
	}
	//-----------------------------------------------------------------------------------------------
	/**RenderThread用の視錐台を取得
	 */
	//-----------------------------------------------------------------------------------------------
	public ViewVolume get_view_volume_for_render(){
		return m_viewVolumeForRenderThread;
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグカメラ用のスティック操作のハンドリングを行う
	*/
	//-----------------------------------------------------------------------------------------------
	public void debug_camera_on_stick_control(
			float elapsedSeconds,float stick_l_x, float stick_l_y, float stick_r_x, float stick_r_y, float accelerator_x, float accelerator_y ){

	}
	//-----------------------------------------------------------------------------------------------
	/** シェーダの統一変数にカメラ行列を適用する
	 */
	//-----------------------------------------------------------------------------------------------
	public void apply_to_shader(){
		// Without a current camera, the shader uniforms and the render frustum keep the values
		// from the last call.
		if ( m_currentCamera != null ){
			FkMatrix matVP = FkMatrix.alloc();
			m_currentCamera.get_view_projection_matrix( matVP );
			ShaderUniformVariables.set_view_projection_matrix( matVP );
			FkMatrix.free( matVP );

			FkVector3 eyePos = FkVector3.alloc();
			m_currentCamera.get_eye_position( eyePos );
			ShaderUniformVariables.set_eye_position( eyePos );
			FkVector3.free( eyePos );
			
			//	GameThreadで更新された視錐台をRenderThread用にコピー
			m_viewVolumeForRenderThread.copy_from( m_viewVolumeForGameThread );
		}
	}
	public void get_view_matrix( FkMatrix mat ){
		if ( m_currentCamera != null ){
			m_currentCamera.get_view_matrix( mat );
		}else{
			// Callers always receive a usable matrix: identity when no camera is set.
			mat.identity();
		}
	}
	public void get_eye_position( FkVector3 pos ){
		if ( m_currentCamera != null ){
			m_currentCamera.get_eye_position( pos );
		}else{
			// With no camera, the eye sits at the origin.
			pos.set( 0.0f, 0.0f, 0.0f );
		}
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグ描画用に注視点を保存する．
	 */
	//-----------------------------------------------------------------------------------------------
	public void swap_render_buffer(){
		//	次のデバッグカメラのレンダリング用にカメラのパラメータをセットする
		if ( m_currentCamera != null ){
			m_currentCamera.get_look_at_position( m_pivotForDebugRender );
		}
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグカメラの3D描画実行
	 */
	//-----------------------------------------------------------------------------------------------
	public void debug_render_3d(){
		// A translation matrix to the cached pivot places the debug axes there.
		if ( m_showPivot ){
			FkMatrix m = FkMatrix.alloc();
			m.translation( m_pivotForDebugRender );
			LinePrimitiveDrawer.draw_axis( m, 1.0f, 0xff );
			FkMatrix.free( m );
		}
		if ( m_showViewVolume ){
			//	視錐台の表示
			LinePrimitiveDrawer.draw_view_volume( m_viewVolumeForRenderThread, 0xff00ff );
		}
		if ( this.m_debugRender3d ){
			// m_gameCamera must be set whenever m_debugRender3d is true, since it is called
			// without a null check.
			m_gameCamera.debug_render_3d();
		}
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグカメラの2D描画実行
	 */
	//-----------------------------------------------------------------------------------------------
	public void debug_render_2d(){
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグカメラのHUD描画実行
	 */
	//-----------------------------------------------------------------------------------------------
	public void debug_print_HUD(){
		if ( m_printHUD ){
			FkVector3 pivotPos = FkVector3.alloc();
			// m_currentCamera must be set while m_printHUD is true; the pivot is fetched into a
			// pooled vector and released again.
			m_currentCamera.get_look_at_position( pivotPos );
			FkVector3.free( pivotPos );
		}
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグカメラを有効化するか？
	 */
	//-----------------------------------------------------------------------------------------------
	public void debug_camera_enable( boolean flg ){
	}
	public boolean is_debug_camera(){
		// Fixed at false, so the debug-camera branch in set_game_camera is never taken.
		return false;
	}
	//-----------------------------------------------------------------------------------------------
	/** デバッグウィジット登録
	 */
	//-----------------------------------------------------------------------------------------------
	public void debug_widgets_register_to( PointerEventHandlerManager pointerHandlerManager ){
	}
	public void debug_widgets_unregister_from( PointerEventHandlerManager pointerHandlerManager ){
	}
	public void set_slider_value(float value) {
	}
	/**
	 * No slider value is stored; set_slider_value ignores its argument and this returns 0.
	 */
	public float get_slider_value() {
		return(0.0f);
	}
}
