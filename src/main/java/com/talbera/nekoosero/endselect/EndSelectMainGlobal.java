/*
 * Holds the end selection scene's shared state in static fields: camera, end sprite, next flag and
 * cursor. init must run before the accessors are used and dispose after, as EndSelectMainScene
 * does from start_scene and end_scene.
 */
package com.talbera.nekoosero.endselect;

import android.content.Context;

import com.talbera.nekoosero.RvsGlobal;
import com.talbera.nekoosero.maingame.GameSceneCamera;

public class EndSelectMainGlobal {
	private static boolean m_nextFlg;
	private static int m_cursor;
	private static GameSceneCamera m_mainCamera;
	private static EndSelectSceneSprite m_endSprite;

	static void init(Context context) {
		// nextInt(1000) % 3 yields a banner index from 0 to 2; for example, 742 gives 1.
		RvsGlobal.get_instance().set_baner_index(RvsGlobal.get_instance().get_random().nextInt(1000) % 3);

		m_endSprite = new EndSelectSceneSprite();
		m_endSprite.init(context);

		m_mainCamera = new GameSceneCamera();

		// Existing toast sprites are killed before textures load into slots 0 and 1, and into slot
		// 2 only in tab mode.
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(0, "reversibg", RvsGlobal.get_instance().get_load_graphics_directory() + "maingame/", context.getAssets());
		RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(1, "textable", RvsGlobal.get_instance().get_load_graphics_directory() + "oadselect/", context.getAssets());

		if (RvsGlobal.get_instance().get_ｔabmode_flg()) {
			RvsGlobal.get_instance().get_toast_sprite_manager().set_texture(2, "obi", RvsGlobal.get_instance().get_load_graphics_directory() + "title/", context.getAssets());
		}

		m_nextFlg = false;

		// -1 means nothing has been chosen yet, and EndSelectScenePhaseEnd ignores any cursor
		// outside 0 to 2.
		m_cursor = -1;
	}

	static void dispose() {

		RvsGlobal.get_instance().get_toast_sprite_manager().clear_all_textures();
		RvsGlobal.get_instance().get_toast_sprite_manager().kill();

		m_mainCamera = null;

		m_endSprite.dispose();
		m_endSprite = null;
	}

	public static GameSceneCamera main_camera() {
		return m_mainCamera;
	}

	public static EndSelectSceneSprite end_sprite() {
		return m_endSprite;
	}

	public static boolean get_next_flg() {
		return m_nextFlg;
	}

	public static void set_next_flg(boolean flg) {
		m_nextFlg = flg;
	}

	public static int get_cursor() {
		return m_cursor;
	}

	public static void set_cursor(int cursor) {
		m_cursor = cursor;
	}

}
