package com.talbera.nekoosero;

import android.content.Context;

import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.camera.CameraManager;

/**
 * Creates and releases the game's singletons. init runs once from RvsMain.on_start, before any
 * scene is built and before the first surface change.
 */
public class GameLib {
	public static void init( Context context ){
		// Always a new instance: dispose drops the story table, which only the constructor builds.
		RvsGlobal.create_instance();
		RvsGlobal.get_instance().init( context.getAssets() );

		SoundManagerRvs.create_instance();
		// Loads the sound effects; nothing else hands the pool an AssetManager.
		SoundManagerRvs.get_instance().resume( context.getAssets() );

		CameraManager.create_instance();
	}

	/**
	 * Hands the sound manager the AssetManager again, as init does.
	 */
	public static void resume( Context context ){
		SoundManagerRvs.get_instance().resume( context.getAssets() );
	}

	public static void suspend(){
		SoundManagerRvs.get_instance().suspend();
	}

	/**
	 * Releases in the reverse order of init, so the camera and sound go before RvsGlobal.
	 */
	public static void dispose(){
		CameraManager.release_instance();
		SoundManagerRvs.release_instance();
		RvsGlobal.release_instance();
	}
}
