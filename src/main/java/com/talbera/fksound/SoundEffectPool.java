package com.talbera.fksound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * Short sound effects played by name: every file under the assets' audio/se/, named without its
 * extension, is loaded into a SoundPool when the pool is first resumed.
 */
public class SoundEffectPool {
	private static final String SE_DIR = "audio/se";

	private int m_maxStreams = 1;
	private SoundPool m_pool;
	private final HashMap<String, Integer> m_soundIds = new HashMap<String, Integer>();

	/** How many effects may sound at once; takes effect when the pool is made. */
	public void set_max_streams( int maxStreams ) {
		m_maxStreams = maxStreams;
	}

	/** Makes the pool and loads the effects the first time; after suspend, lets it sound again. */
	public void resume( AssetManager am ) {
		if ( m_pool != null ) {
			m_pool.autoResume();
			return;
		}
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage( AudioAttributes.USAGE_GAME )
				.setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
				.build();
		m_pool = new SoundPool.Builder().setMaxStreams( m_maxStreams ).setAudioAttributes( attributes ).build();
		String[] files;
		try {
			files = am.list( SE_DIR );
		} catch ( IOException e ) {
			return;
		}
		for ( String file : files ) {
			int dot = file.lastIndexOf( '.' );
			String name = dot < 0 ? file : file.substring( 0, dot );
			try ( AssetFileDescriptor afd = am.openFd( SE_DIR + "/" + file ) ) {
				m_soundIds.put( name, m_pool.load( afd, 1 ) );
			} catch ( IOException e ) {
				// Not an effect the pool can read; its name stays unknown.
			}
		}
	}

	public void suspend() {
		if ( m_pool != null ) {
			m_pool.autoPause();
		}
	}

	/** Nothing to advance: the SoundPool plays and ends its effects by itself. */
	public void update( float dt ) {
	}

	/** Plays the effect once at full volume; a name not loaded, or no pool yet, plays nothing. */
	public void play( String name ) {
		if ( m_pool == null ) {
			return;
		}
		Integer id = m_soundIds.get( name );
		if ( id != null ) {
			m_pool.play( id, 1.0f, 1.0f, 1, 0, 1.0f );
		}
	}

	public void release() {
		if ( m_pool != null ) {
			m_pool.release();
			m_pool = null;
		}
		m_soundIds.clear();
	}
}
