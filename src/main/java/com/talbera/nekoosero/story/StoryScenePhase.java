/*
 * The callbacks a story phase gets from its scene: start and end around transitions, then update,
 * 3D and 2D rendering, swap and frame end each frame.
 */
package com.talbera.nekoosero.story;

public interface StoryScenePhase
{
	public void on_start(   final StoryScene scene );
	public void on_end(     final StoryScene scene );
	public void on_update(  final StoryScene scene, final float delta_second, final float frame_step );
	public void on_render_3d(  final StoryScene scene );
	public void on_render_2d(  final StoryScene scene );
	public void on_swap_render(final StoryScene scene );
	// on_update on_render の後に呼ばれるコールバック
	public void on_frame_end(  final StoryScene scene );
}
