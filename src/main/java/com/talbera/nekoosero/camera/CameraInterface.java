/*
 * Common contract for game and debug cameras. The getters fill a matrix or vector that the caller
 * supplies instead of returning a new one, and the rest are screen-size, state-hand-over and
 * debug-drawing hooks.
 */
package com.talbera.nekoosero.camera;

import com.talbera.fkmath.FkMatrix;
import com.talbera.fkmath.FkVector3;

//--------------------------------------------------------------------------------------------------
/** @brief カメラインタフェース
 * <pre>
 * カメラのインタフェースです．
 * 通常のゲーム用カメラと，デバッグ用カメラの両方に対して共通のインタフェースを提供するためのIFです．
 * このIFは絶対に継承して実装しなければなりません．
 * 全てのカメラクラスは，このIFからの継承で構成されます．
 * </pre>
 */
//--------------------------------------------------------------------------------------------------
public interface CameraInterface {
	//	-----  public method   ---------------------------------------------------------------------
	public void on_surface_changed( int screenW, int screenH );
	/**
	 * Takes over state from another camera; which values are carried over is up to each
	 * implementation.
	 */
	public void inherit( CameraInterface camera );
	public void get_view_matrix( FkMatrix mat );
	public void get_view_projection_matrix( FkMatrix mat );
	public void get_eye_position( FkVector3 pos );
	public void get_look_at_position( FkVector3 pos );
	public void debug_print_HUD();
	public void debug_render_3d();
}
