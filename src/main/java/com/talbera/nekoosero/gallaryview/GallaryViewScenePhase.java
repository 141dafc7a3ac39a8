/*
 * Callbacks that one gallery phase receives from its scene: start and end on each switch, then per
 * frame an update, a swap render, a 3D render then a 2D render, and a frame end.
 */
package com.talbera.nekoosero.gallaryview;

public interface GallaryViewScenePhase {

	public void on_start(GallaryViewScene scene);

	public void on_end(GallaryViewScene scene);

	public void on_update( 
			GallaryViewScene scene, 
			float  delta, 
			float  frame_step );

	public void on_swap_render(GallaryViewScene scene);

	public void on_render_3d(GallaryViewScene scene);

	public void on_render_2d(GallaryViewScene scene);

	public void on_frame_end(GallaryViewScene scene);

}
