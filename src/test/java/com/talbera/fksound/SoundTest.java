/*
 * Runs the sound classes against Robolectric's media player and effect pool shadows. It checks the
 * music player's output volume as base volume times fade, its looping, and pause across suspend
 * and resume, and it checks effects played by name from the asset package.
 */
package com.talbera.fksound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.talbera.fkgraphics.TestAssets;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class SoundTest {
	private MediaPlayer m_player;
	private ShadowMediaPlayer m_shadow;

	@Test
	public void bgm_volume_is_base_volume_times_fade() throws Exception {
		AssetManager am = TestAssets.make( "audio/bgm/menu.ogg", new byte[] { 1, 2, 3 } );
		try ( AssetFileDescriptor afd = am.openFd( "audio/bgm/menu.ogg" ) ) {
			// Registers a 10 s track for this asset's data source so the shadow player can prepare
			// and start it.
			ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( afd ), new ShadowMediaPlayer.MediaInfo( 10000, 0 ) );
		}
		// Captures the player and its shadow as the music class creates them.
		ShadowMediaPlayer.setCreateListener( ( player, shadow ) -> {
			m_player = player;
			m_shadow = shadow;
		} );

		SoundStreamPlayer bgm = new SoundStreamPlayer();
		bgm.set_looping( true );
		// The fade runs from 0 to 1 over 4 s and the volume is 0.3 × fade: 0 at start, 0.3 × 0.25
		// = 0.075 after 1 s, and 0.3 once the fade is held at 1.
		bgm.clear_fade( 0.0f );
		bgm.set_fade( 1.0f, 4.0f );
		bgm.start_if_new_data_source( am, "audio/bgm/menu.ogg" );
		bgm.set_volume( 0.3f );
		assertTrue( m_player.isPlaying() );
		assertTrue( m_player.isLooping() );
		assertEquals( 0.0f, m_shadow.getLeftVolume(), 1e-4f );
		bgm.update( 1.0f );
		assertEquals( 0.075f, m_shadow.getLeftVolume(), 1e-4f );
		bgm.update( 5.0f );
		assertEquals( 0.3f, m_shadow.getRightVolume(), 1e-4f );

		bgm.clear_fade( 1.0f );
		// Fading to 0 over 0.2 s, halfway gives 0.3 × 0.5 = 0.15.
		bgm.set_fade( 0.0f, 0.2f );
		bgm.update( 0.1f );
		assertEquals( 0.15f, m_shadow.getLeftVolume(), 1e-4f );

		// Paused (music off) stays paused across suspend and resume.
		bgm.pause();
		bgm.suspend();
		bgm.resume();
		assertFalse( m_player.isPlaying() );
	}

	@Test
	public void effects_play_by_file_name() throws Exception {
		AssetManager am = TestAssets.make( "audio/se/button_ok.ogg", new byte[] { 1, 2, 3 } );
		SoundEffectPool se = new SoundEffectPool();
		se.set_max_streams( 8 );
		se.play( "button_ok" );
		se.resume( am );
		// Only one play is recorded: neither the play before resume nor the one for a file with no
		// asset adds an entry.
		List<?> played = ReflectionHelpers.getField( Shadow.extract( ReflectionHelpers.getField( se, "m_pool" ) ), "playedSounds" );
		se.play( "button_ok" );
		se.play( "button_cancel" );
		assertEquals( 1, played.size() );
	}
}
