/*
 * Lifecycle each select-screen phase implements: start and end hooks around its time as current
 * phase, plus per-frame update, render, swap and frame-end hooks.
 */
package com.talbera.nekoosero.comselect;

public interface ComSelectScenePhase {

	void on_start( ComSelectScene scene );
	void on_end( ComSelectScene scene );

	void on_update( ComSelectScene scene, float frame_dt, float frame_step );
	void on_render_3d( ComSelectScene scene );
	void on_render_2d( ComSelectScene scene );
	void on_swap_render( ComSelectScene scene );
	void on_frame_end( ComSelectScene scene );
}
