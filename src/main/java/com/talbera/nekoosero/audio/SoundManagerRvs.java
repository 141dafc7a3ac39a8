/*
 * Holds one process-wide pair of audio players, created by create_instance and torn down by
 * release_instance. One is a looping stream player for background music and the other a
 * sound-effect pool capped at 8 streams. suspend, resume and update forward to whichever player
 * still exists.
 */
package com.talbera.nekoosero.audio;

import android.content.res.AssetManager;

import com.talbera.fksound.SoundEffectPool;
import com.talbera.fksound.SoundStreamPlayer;

public class SoundManagerRvs {
	private SoundEffectPool m_sePool;
	private SoundStreamPlayer m_streamPlayer;

	static private SoundManagerRvs m_singletonInstance;

	/**
	 * Overwrites any previous instance without disposing it, so release_instance should run first
	 * or the old players stay open.
	 */
	public static void create_instance(){
		m_singletonInstance = new SoundManagerRvs();
		m_singletonInstance.init();
	}
	public static void release_instance(){
		if (m_singletonInstance != null){
			m_singletonInstance.dispose();
			m_singletonInstance = null;
		}
	}
	public static SoundManagerRvs get_instance(){
		return m_singletonInstance;
	}

	private void init(){
		m_streamPlayer = new SoundStreamPlayer();
		m_streamPlayer.set_looping(true);

		m_sePool = new SoundEffectPool();
		m_sePool.set_max_streams(8);
	}
	private void dispose(){
		// Each field is nulled after it is freed, so later suspend, resume, update and fade calls
		// skip it.
		if (m_streamPlayer != null){
			m_streamPlayer.close();
			m_streamPlayer = null;
		}
		
		if (m_sePool != null){
			m_sePool.release();
			m_sePool = null;
		}
	}
	public void suspend(){
		if (m_streamPlayer != null){
			m_streamPlayer.suspend();
		}
		if (m_sePool != null){
			m_sePool.suspend();
		}
	}
	public void resume(AssetManager am){
		if (m_streamPlayer != null){
			m_streamPlayer.resume();
		}
		if (m_sePool != null){
			m_sePool.resume(am);
		}
	}
	public void update(float dt){
		if (m_sePool != null){
			m_sePool.update(dt);
		}
		if (m_streamPlayer != null){
			m_streamPlayer.update(dt);
		}
	}
	public SoundEffectPool get_se_pool(){
		return m_sePool;
	}
	public SoundStreamPlayer get_bgm_stream_player(){
		return m_streamPlayer;
	}
	public void fade_bgm_stream(float from_volume, float to_volume) {
		if (m_streamPlayer != null){
			// The fade is first reset to from_volume and then aimed at to_volume with a duration
			// of 0.2 passed to set_fade.
			m_streamPlayer.clear_fade(from_volume);
			m_streamPlayer.set_fade(to_volume, 0.2f);
		}
	}
}
