/*
 * The last story phase. It does nothing per frame; at frame end it sets the story mode flag,
 * resets the player id to 0 and switches to the com-select scene.
 */
package com.talbera.nekoosero.story;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class StoryScenePhaseEnd implements StoryScenePhase , ScreenFader.EventListener
{

	public StoryScenePhaseEnd(){}

	@Override
	public void on_start( final StoryScene scene )
	{
		// on_start only logs; all the work waits for on_frame_end.
		FkLog.debug( "Story\n" );
	}

	@Override
	public void on_end( final StoryScene scene ){

	}

	@Override
	public void on_update( final StoryScene scene, final float delta_second, final float frame_step )
	{
	}

	public void on_render_3d(  final StoryScene scene ){
	}

	public void on_render_2d(  final StoryScene scene ){
	}

	@Override
	public void on_swap_render( final StoryScene scene ){

	}

	// on_update on_render の後に呼ばれるコールバック　ここで次のシーンに遷移する
	@Override
	public void on_frame_end( final StoryScene scene )
	{
		// Flags story mode and resets the player id before switching to the com-select scene, which
		// reads them.
		RvsGlobal.get_instance().set_storymode_flg( true );
		RvsGlobal.get_instance().set_player_id( 0 );

		// This runs at the end of every frame while this phase is current, starting with its first
		// frame.
		RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
	}

	@Override
	public void on_fade_done()
	{
	}
}
