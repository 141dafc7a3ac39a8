/*
 * Defines the callbacks a scene phase receives. on_start and on_end run when the scene switches
 * phases, and the update, render and frame-end hooks run each frame.
 */
package com.talbera.nekoosero.endselect;

/**
 * @brief シーンフェイズのインターフェイス
 */
public interface EndSelectScenePhase {
	public void on_start(EndSelectScene s);

	public void on_end(EndSelectScene s);

	public void on_update(EndSelectScene s, float dt, float frameStep);
	
	public void on_render_3d(EndSelectScene s);
	
	public void on_render_2d(EndSelectScene s);

	public void on_swap_render(EndSelectScene s);

	public void on_frame_end(EndSelectScene s);
}
