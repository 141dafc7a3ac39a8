/*
 * Plays the whole game through GameDriver on a 540×960 mdpi screen and checks what the user would
 * notice. The ad view appears in menus only while a network is connected, menu and battle music
 * fade in and out, and effect sounds follow the effects option. The game, its music and its
 * textures survive pause, resume and activity recreation, and a save is reported to the backup
 * manager. Taps go through TitleTest's helpers at physical pixels.
 */
package com.talbera.nekoosero;

import static com.talbera.nekoosero.TitleTest.bgm;
import static com.talbera.nekoosero.TitleTest.bgm_volume;
import static com.talbera.nekoosero.TitleTest.se_played;
import static com.talbera.nekoosero.TitleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbera.fkgraphics.GraphicsGlobal;
import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.charselect.CharSelectMainScene;
import com.talbera.nekoosero.comselect.ComSelectMainScene;
import com.talbera.nekoosero.maingame.GameMainGlobal;
import com.talbera.nekoosero.maingame.GameMainScene;
import com.talbera.nekoosero.maingame.GameSceneObjects;
import com.talbera.nekoosero.oadselect.OadSelectMainScene;
import com.talbera.nekoosero.title.TitleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

/** The ad view, music and sound, leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class AppTest {
	private static void online( boolean on ){
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager)app.getSystemService( Context.CONNECTIVITY_SERVICE );
		// Connected Wi-Fi when on, and no active network when off.
		shadowOf( cm ).setActiveNetworkInfo( on ? ShadowNetworkInfo.newInstance( NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED ) : null );
	}

	private static View ad_view() throws Exception {
		// Read by reflection, and null while the game has not made an ad view.
		return (View)GameDriver.get_field( RvsMain.get_instance(), "m_amoadView" );
	}

	private interface Look {
		void run() throws Exception;
	}

	/** Free play from the title (first run: character select) and, after a look, its cancel back to the title. */
	private static void visit_char_select( GameDriver game, Look look ) throws Exception {
		// The free-play button; 60 frames of 33 ms are about two seconds, enough for the scene
		// change.
		tap( game, 270, 608 );
		game.frames( 60 );
		assertTrue( GameDriver.scene() instanceof CharSelectMainScene );
		look.run();
		// The cancel button on character select.
		tap( game, 271, 725 );
		game.frames( 60 );
		assertTrue( GameDriver.scene() instanceof TitleScene );
	}

	@Test
	public void ad_view_shows_in_menus_only_while_online() throws Exception {
		// Offline from the start, so no ad view exists on the first visit.
		online( false );
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 30 );
		visit_char_select( game, () -> assertNull( "offline: no ad", ad_view() ) );

		online( true );
		final View[] seen = new View[ 1 ];
		visit_char_select( game, () -> {
			seen[ 0 ] = ad_view();
			assertTrue( seen[ 0 ].isShown() );
			// The view is added straight into the activity's content frame.
			assertSame( game.activity().findViewById( android.R.id.content ), seen[ 0 ].getParent() );
			TextView stand_in = (TextView)( (FrameLayout)seen[ 0 ] ).getChildAt( 0 );
			assertEquals( "AD", stand_in.getText().toString() );
		} );
		assertFalse( "hidden when the menu is left", seen[ 0 ].isShown() );

		online( false );
		// Going offline keeps the view from showing again on the next visit.
		visit_char_select( game, () -> assertFalse( "offline again: stays hidden", seen[ 0 ].isShown() ) );
	}

	private static String bgm_track(){
		// The path the music player last started, read by reflection.
		return ReflectionHelpers.getField( SoundManagerRvs.get_instance().get_bgm_stream_player(), "m_path" );
	}

	@Test
	public void menu_and_battle_music_fade_in_and_sounds_follow_the_effects_option() throws Exception {
		// A save file makes free play go to opponent select rather than character select.
		TitleTest.write_save( 1, 1, 1 );
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 10 );
		assertEquals( "audio/bgm/menu.ogg", bgm_track() );
		assertTrue( bgm().isPlaying() );
		float early = bgm_volume();
		game.frames( 50 );
		assertTrue( "fading in", bgm_volume() > early && bgm_volume() < 0.3f );
		// 140 frames of 33 ms are 4.62 s, past the 4 s fade, so the volume has reached 0.3.
		game.frames( 80 );
		assertEquals( "full after 4 s", 0.3f, bgm_volume(), 1e-4f );

		// Free play with a save: opponent select, cat 0 at level 0, first move, into the match.
		int se = se_played();
		tap( game, 270, 608 );
		assertEquals( "button sound", se + 1, se_played() );
		game.frames( 10 );
		assertTrue( "music fades out with the title", bgm_volume() < 0.01f );
		game.frames( 70 );
		assertTrue( GameDriver.scene() instanceof ComSelectMainScene );
		tap( game, 244, 234 );
		tap( game, 270, 641 );
		game.frames( 80 );
		assertTrue( GameDriver.scene() instanceof OadSelectMainScene );
		tap( game, 270, 362 );
		game.frames( 20 );
		assertTrue( GameDriver.scene() instanceof GameMainScene );
		assertEquals( "audio/bgm/battle.ogg", bgm_track() );
		assertTrue( bgm().isPlaying() );
		early = bgm_volume();
		game.frames( 30 );
		assertTrue( "battle music fades in", bgm_volume() > early && bgm_volume() < 0.3f );

		// Skip the start banner, place a disc on d3: the flipped disc sounds its new owner's voice.
		tap( game, 270, 100 );
		game.frames( 5 );
		se = se_played();
		// The d3 square of the board at this screen size.
		tap( game, 237, 381 );
		game.frames( 60 );
		assertEquals( "one flip, one voice", se + 1, se_played() );
		// Effects off: the computer's answer flips silently.
		RvsGlobal.get_instance().set_option_se_cursor( 0 );
		se = se_played();
		// 250 frames are about 8 s, enough for the computer's reply to finish.
		game.frames( 250 );
		GameSceneObjects board = GameMainGlobal.scene_objects();
		assertEquals( "the computer has answered: your turn", 1, board.get_game_mode() );
		// Flips change owners, not the total, so 6 discs are the opening four plus one placement
		// by each side.
		assertEquals( 6, board.get_piecetype_num( 1 ) + board.get_piecetype_num( 2 ) );
		assertEquals( se, se_played() );
	}

	private static <T> T title_drawer( String field ) throws Exception {
		// TitleSceneDrawer is reached by name, and its statics are read by reflection.
		return ReflectionHelpers.getStaticField( Class.forName( "com.talbera.nekoosero.title.TitleSceneDrawer" ), field );
	}

	@Test
	public void pause_resume_and_recreation_keep_the_game_and_backup_hears_of_saves() throws Exception {
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 30 );
		float before = bgm_volume();
		Object shader = title_drawer( "m_Shader" );
		assertNotNull( shader );

		// Pausing stops the music and frees GL objects along with the surface.
		game.controller.pause();
		assertFalse( bgm().isPlaying() );
		assertNull( "shader released with the surface", title_drawer( "m_Shader" ) );
		// About two seconds pass while paused.
		game.frames( 60 );
		game.controller.resume();
		// Resume alone is not enough: the GL thread's surface callbacks are what recreate the
		// shader.
		game.new_surface();
		assertTrue( bgm().isPlaying() );
		Object shader2 = title_drawer( "m_Shader" );
		assertNotNull( shader2 );
		assertNotSame( shader, shader2 );
		game.frames( 1 );
		// Game time stood while away: the fade moved one frame, not the two seconds of absence.
		float step = bgm_volume() - before;
		assertTrue( "step " + step, step > 0.0f && step < 0.01f );
		Object[] textures = title_drawer( "m_texture" );
		// Each texture records the context generation it was uploaded in, so matching the current
		// one shows it was uploaded again after the new surface.
		assertEquals( "textures uploaded again in the new context", GraphicsGlobal.get_context_generation(),
				ReflectionHelpers.<Integer>getField( textures[ 0 ], "m_generation" ).intValue() );

		RvsMain main = RvsMain.get_instance();
		Object scene = GameDriver.scene();
		RvsMainActivity old_activity = game.activity();
		View old_view = main.get_surface_view();
		// Recreation replaces the activity and its view but keeps the RvsMain singleton and the
		// running scene.
		game.controller.recreate();
		game.new_surface();
		game.frames( 5 );
		assertSame( main, RvsMain.get_instance() );
		assertSame( scene, GameDriver.scene() );
		assertNotSame( old_activity, game.activity() );
		assertSame( game.activity(), RvsMain.get_main_activity() );
		assertNotSame( old_view, main.get_surface_view() );
		// The new surface view is attached to the new activity's window.
		assertSame( game.activity().getWindow().getDecorView(), main.get_surface_view().getRootView() );
		assertTrue( bgm().isPlaying() );

		// Taps reach the game through the new view: settings open on the new activity, back saves.
		Application app = RuntimeEnvironment.getApplication();
		assertEquals( FileBackupAgent.class.getName(), app.getApplicationInfo().backupAgentName );
		// The data-change count before the save, to compare with the count after it.
		int changed = shadowOf( new BackupManager( app ) ).getDataChangedCount();
		// The settings button; the text view checked is the new activity's field.
		tap( game, 270, 788 );
		assertTrue( ReflectionHelpers.<TextView>getField( game.activity(), "m_textView" ).isShown() );
		tap( game, 108, 312 );
		// This tap leaves settings and writes the save file, which must be 528 bytes.
		assertEquals( 528, Files.readAllBytes( TitleTest.save_file().toPath() ).length );
		assertEquals( "backup told of the save", changed + 1, shadowOf( new BackupManager( app ) ).getDataChangedCount() );
	}
}
