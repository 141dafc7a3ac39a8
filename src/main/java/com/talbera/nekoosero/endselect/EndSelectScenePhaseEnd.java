/*
 * Final phase of the end selection screen, which leaves for another scene chosen from the game
 * mode and the saved cursor.
 */
package com.talbera.nekoosero.endselect;

import com.talbera.fkapputil.ScreenFader;
import com.talbera.fkcommon.FkLog;
import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.RvsMain;

public class EndSelectScenePhaseEnd implements EndSelectScenePhase, ScreenFader.EventListener {

	@Override
	public void on_start(EndSelectScene s) {
		FkLog.debug("End\n");
	}

	@Override
	public void on_end(EndSelectScene s) {
	}

	@Override
	public void on_update(EndSelectScene s, float dt, float frameStep) {
	}

	@Override
	public void on_render_3d(EndSelectScene s) {

	}

	@Override
	public void on_render_2d(EndSelectScene s) {


	}

	@Override
	public void on_swap_render(EndSelectScene s) {
	}

	@Override
	public void on_frame_end(EndSelectScene s) {
		// Story mode goes to the story scene when the next-story flag is set and to computer
		// selection otherwise, then clears the flag.
		if (!RvsGlobal.get_instance().get_storymode_flg()) {
			if (!(RvsGlobal.get_instance().get_vsmode_flg())) {
				switch (EndSelectMainGlobal.get_cursor()) {
				case 0:
					// Cursor 0 calls add_com_id when get_winer() returns 1, before moving to the
					// same scene as the other modes' cursor 0.
					if (RvsGlobal.get_instance().get_winer() == 1) {
						RvsGlobal.get_instance().add_com_id();
					}

					RvsMain.get_instance().change_scene( RvsMain.SCENE_OADSELECT );
					break;
				case 1:
					RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
					break;
				case 2:
					RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
					break;

				// Any other cursor, including the initial -1, changes no scene.
				default:
					break;
				}
			} else {
				// Versus mode sends cursor 1 to character selection instead of computer selection.
				switch (EndSelectMainGlobal.get_cursor()) {
				case 0:
					RvsMain.get_instance().change_scene( RvsMain.SCENE_OADSELECT );
					break;
				case 1:
					RvsMain.get_instance().change_scene( RvsMain.SCENE_CHARSELECT );
					break;
				case 2:
					RvsMain.get_instance().change_scene( RvsMain.SCENE_TITLE );
					break;

				default:
					break;
				}
			}
		} else {
			if (!(RvsGlobal.get_instance().get_next_story_flg())) {
				RvsMain.get_instance().change_scene( RvsMain.SCENE_COMSELECT );
			} else {
				RvsMain.get_instance().change_scene( RvsMain.SCENE_STORY );
			}

			RvsGlobal.get_instance().set_next_story_flg(false);
		}
	}

	@Override
	public void on_fade_done() {
	}
}
