/*
 * Hooks each character-select phase receives from the scene, each passed the scene so a phase can
 * switch phases or reach scene services.
 */
package com.talbera.nekoosero.charselect;

public interface CharSelectScenePhase {
	public void on_start( CharSelectScene scene );
	public void on_end( CharSelectScene scene );
	public void on_update( CharSelectScene scene, float elapsed_seconds, float frame_step );
	public void on_render_3d( CharSelectScene scene );
	public void on_render_2d( CharSelectScene scene );
	public void on_frame_end( CharSelectScene scene );
	public void on_swap_render( CharSelectScene scene );
}
