package com.talbera.fksound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Streams one music asset through a MediaPlayer. The player's volume is the base volume times a
 * fade level, which set_fade moves to a target over time as update is called. Looping, volume and
 * fade are kept across sources.
 */
public class SoundStreamPlayer {
	private MediaPlayer m_player;
	private String m_path;
	private boolean m_looping = false;
	private float m_volume = 1.0f;
	private float m_fadeLevel = 1.0f;
	private float m_fadeTarget = 1.0f;
	private float m_fadeSpeed = 0.0f;
	private boolean m_playingBeforeSuspend = false;

	public void set_looping( boolean looping ) {
		m_looping = looping;
		if ( m_player != null ) {
			m_player.setLooping( looping );
		}
	}

	/** Opens the asset in place of the current track, ready to start; a file it can't open leaves no track. */
	public void set_data_source( AssetManager am, String assetPath ) {
		if ( m_player == null ) {
			m_player = new MediaPlayer();
		} else {
			m_player.reset();
		}
		m_path = assetPath;
		try ( AssetFileDescriptor afd = am.openFd( assetPath ) ) {
			m_player.setDataSource( afd );
			m_player.setLooping( m_looping );
			m_player.prepare();
		} catch ( IOException | IllegalArgumentException | IllegalStateException e ) {
			m_player.release();
			m_player = null;
			return;
		}
		apply_volume();
	}

	/** Opens the asset unless it is the current track, then plays: a new track from its start. */
	public void start_if_new_data_source( AssetManager am, String assetPath ) {
		if ( m_player == null || !assetPath.equals( m_path ) ) {
			set_data_source( am, assetPath );
		}
		start();
	}

	public void start() {
		if ( m_player != null && !m_player.isPlaying() ) {
			m_player.start();
		}
	}

	public void pause() {
		if ( m_player != null && m_player.isPlaying() ) {
			m_player.pause();
		}
	}

	/** The base volume, 0 to 1. */
	public void set_volume( float volume ) {
		m_volume = volume;
		apply_volume();
	}

	/** Stops any fade and sets the fade level at once. */
	public void clear_fade( float level ) {
		m_fadeLevel = level;
		m_fadeTarget = level;
		apply_volume();
	}

	/** Moves the fade level from where it is to targetLevel in seconds, evenly. */
	public void set_fade( float targetLevel, float seconds ) {
		m_fadeTarget = targetLevel;
		if ( seconds <= 0.0f ) {
			m_fadeLevel = targetLevel;
			apply_volume();
		} else {
			m_fadeSpeed = Math.abs( targetLevel - m_fadeLevel ) / seconds;
		}
	}

	public void update( float dt ) {
		if ( m_fadeLevel == m_fadeTarget ) {
			return;
		}
		float step = m_fadeSpeed * dt;
		if ( Math.abs( m_fadeTarget - m_fadeLevel ) <= step ) {
			m_fadeLevel = m_fadeTarget;
		} else if ( m_fadeTarget > m_fadeLevel ) {
			m_fadeLevel += step;
		} else {
			m_fadeLevel -= step;
		}
		apply_volume();
	}

	/** Pauses for the app's absence, remembering whether the track was playing. */
	public void suspend() {
		m_playingBeforeSuspend = m_player != null && m_player.isPlaying();
		pause();
	}

	/** Plays again only what suspend paused. */
	public void resume() {
		if ( m_playingBeforeSuspend ) {
			start();
		}
		m_playingBeforeSuspend = false;
	}

	public void close() {
		if ( m_player != null ) {
			m_player.release();
			m_player = null;
		}
		m_path = null;
	}

	private void apply_volume() {
		if ( m_player != null ) {
			float v = m_volume * m_fadeLevel;
			m_player.setVolume( v, v );
		}
	}
}
