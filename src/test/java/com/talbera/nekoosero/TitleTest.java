package com.talbera.nekoosero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.talbera.nekoosero.audio.SoundManagerRvs;
import com.talbera.nekoosero.endselect.EndSelectMainScene;
import com.talbera.nekoosero.title.TitleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.IntSupplier;

/** The quit dialog, the title settings and the store banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class TitleTest {
	static File save_file(){
		return new File( RuntimeEnvironment.getApplication().getFilesDir(), "gamedata.gdt" );
	}

	/** A current (v33, 528 bytes) save: player 0, nothing cleared, the given options. */
	static void write_save( int support, int bgm, int se ) throws Exception {
		// 453 is support, 454 BGM and 501 SE, each 1 for on. 502 is the layout version.
		byte[] b = new byte[ 528 ];
		b[ 453 ] = (byte)support;
		b[ 454 ] = (byte)bgm;
		b[ 501 ] = (byte)se;
		b[ 502 ] = 33;
		Files.write( save_file().toPath(), b );
	}

	static MediaPlayer bgm(){
		// This reads the stream player's private MediaPlayer so the shadow can report volume and
		// playing state.
		return ReflectionHelpers.getField( SoundManagerRvs.get_instance().get_bgm_stream_player(), "m_player" );
	}

	static float bgm_volume(){
		// During the fade-in the left volume is the value that changes.
		return shadowOf( bgm() ).getLeftVolume();
	}

	/** How many sound effects the pool has played so far (loaded names only sound). */
	static int se_played(){
		Object pool = ReflectionHelpers.getField( SoundManagerRvs.get_instance().get_se_pool(), "m_pool" );
		// The shadow keeps every play in this list, so its size only grows.
		List<?> played = ReflectionHelpers.getField( shadowOf( (android.media.SoundPool)pool ), "playedSounds" );
		return played.size();
	}

	/** A tap, then one more frame so that the UI message it sends is handled. */
	static void tap( GameDriver game, float x, float y ){
		game.tap( x, y );
		game.frames( 1 );
	}

	static Intent next_intent(){
		// This takes the next started activity off the shadow's list, so each call sees a new one.
		return shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
	}

	@Test
	public void back_key_asks_to_quit_no_goes_on_yes_finishes() throws Exception {
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 10 );

		game.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( dialog.isShowing() );
		assertEquals( "アプリを終了します。よろしいですか?", shadowOf( dialog ).getMessage().toString() );
		// Not cancelable: only the buttons close it.
		assertFalse( shadowOf( dialog ).isCancelable() );
		// Game time stands while the dialog is open: the menu music's fade-in does not move.
		float volume = bgm_volume();
		game.frames( 20 );
		// A delta of 0: any change from the frames would fail.
		assertEquals( volume, bgm_volume(), 0.0f );

		game.click_dialog( AlertDialog.BUTTON_NEGATIVE );
		assertFalse( dialog.isShowing() );
		assertFalse( game.activity().isFinishing() );
		game.frames( 20 );
		// After No, the fade-in resumes from where it stood.
		assertTrue( bgm_volume() > volume );
		// Still taking taps: free play leaves the title (first run: character select).
		tap( game, 270, 608 );
		game.frames( 20 );
		assertFalse( GameDriver.scene() instanceof TitleScene );

		game.back();
		assertTrue( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		game.click_dialog( AlertDialog.BUTTON_POSITIVE );
		assertTrue( game.activity().isFinishing() );
		// The finished activity takes the game down; a next launch starts afresh.
		game.controller.pause().stop().destroy();
		assertNull( RvsMain.get_instance() );
	}

	@Test
	public void settings_switch_options_at_once_open_privacy_page_and_save_on_back() throws Exception {
		write_save( 1, 0, 1 );
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 30 );
		// The save has support on, BGM off and SE on.
		assertFalse( "BGM off in the save: the title stays silent", bgm().isPlaying() );
		TextView privacy = ReflectionHelpers.getField( game.activity(), "m_textView" );
		assertFalse( privacy.isShown() );

		int se = se_played();
		// This is the settings button. It opens the privacy overlay and plays a button sound.
		tap( game, 270, 788 );
		assertTrue( privacy.isShown() );
		assertEquals( "プライバシーポリシーについて", privacy.getText().toString() );
		assertEquals( "button sound with effects on", se + 1, se_played() );

		RvsGlobal g = RvsGlobal.get_instance();
		IntSupplier support = g::get_option_support_cursor, music = g::get_option_bgm_cursor, effects = g::get_option_se_cursor;
		// { x, y, option (0 support, 1 BGM, 2 SE), value it must hold after the tap }: left cells on, right off.
		int[][] taps = {
			{ 326, 411, 0, 0 }, { 214, 411, 0, 1 }, { 326, 411, 0, 0 },
			{ 214, 511, 1, 1 }, { 326, 511, 1, 0 }, { 214, 511, 1, 1 },
			{ 326, 611, 2, 0 }, { 214, 611, 2, 1 }, { 326, 611, 2, 0 } };
		IntSupplier[] options = { support, music, effects };
		// Each option's first tap flips its saved value (support 1 to 0, BGM 0 to 1, SE 1 to 0).
		// Each ends opposite the save, which the saved bytes below check as 0, 1, 0.
		for ( int[] t : taps ){
			tap( game, t[ 0 ], t[ 1 ] );
			assertEquals( "tap at " + t[ 0 ] + "," + t[ 1 ], t[ 3 ], options[ t[ 2 ] ].getAsInt() );
			if ( t[ 2 ] == 1 ){
				assertEquals( "music follows at once", t[ 3 ] == 1, bgm().isPlaying() );
			}
		}

		tap( game, 270, 675 );
		Intent browser = next_intent();
		assertEquals( Intent.ACTION_VIEW, browser.getAction() );
		assertEquals( "https://privacy-page.example/privacy", browser.getDataString() );
		assertTrue( "the overlay stays open", privacy.isShown() );

		se = se_played();
		// This is the overlay's close button. Closing it writes the save.
		tap( game, 108, 312 );
		assertFalse( privacy.isShown() );
		assertEquals( "effects off: closing is silent", se, se_played() );
		byte[] saved = Files.readAllBytes( save_file().toPath() );
		// The saved file keeps the current size.
		assertEquals( 528, saved.length );
		assertEquals( 0, saved[ 453 ] );
		assertEquals( 1, saved[ 454 ] );
		assertEquals( 0, saved[ 501 ] );
		// The overlay is closed: the menu answers again.
		tap( game, 270, 608 );
		game.frames( 20 );
		assertFalse( GameDriver.scene() instanceof TitleScene );
	}

	/** The store page of the banner drawn in slot 2 of the given drawer class. */
	private static String store_page_of_drawn_banner( String drawer ) throws Exception {
		// Reads the drawer's static texture array. Slot 2 is the banner drawn.
		Object[] textures = ReflectionHelpers.getStaticField( Class.forName( drawer ), "m_texture" );
		String path = ReflectionHelpers.getField( textures[ 2 ], "m_path" );
		// Known banner images map to an app id. Any other path passes through unchanged, so a
		// failure shows it.
		String app = path.contains( "app01b" ) ? "nyanto" : path.contains( "app06" ) ? "samenyan" : path.contains( "app10" ) ? "nekotatu" : path;
		return "market://details?id=com.talbera." + app;
	}

	@Test
	public void banner_on_title_and_result_menu_opens_its_store_page() throws Exception {
		GameDriver game = new GameDriver( 540, 960 );
		game.frames( 30 );
		String title_page = store_page_of_drawn_banner( "com.talbera.nekoosero.title.TitleSceneDrawer" );
		tap( game, 270, 900 );
		Intent store = next_intent();
		assertEquals( Intent.ACTION_VIEW, store.getAction() );
		assertEquals( title_page, store.getDataString() );
		assertTrue( GameDriver.scene() instanceof TitleScene );

		// A lost match against cat 1 at level 0 ends in the result menu, as the match's end phase
		// switches there; the random is seeded so that its banner differs from the title's.
		RvsGlobal g = RvsGlobal.get_instance();
		g.set_com_id( 1 );
		g.set_level( 0 );
		g.set_winer( 2 );
		g.set_end_playpiece_num( 20 );
		g.set_end_compiece_num( 44 );
		int seed = 0;
		// Tries seeds from 0 upward until nextInt(1000) % 3 differs from the title's banner index.
		while ( new java.util.Random( seed ).nextInt( 1000 ) % 3 == g.get_baner_index() ){
			seed++;
		}
		// The game's own random gets that seed before the result menu draws its banner.
		g.get_random().setSeed( seed );
		RvsMain.get_instance().change_scene( RvsMain.SCENE_ENDSELECT );
		game.frames( 40 );
		assertTrue( GameDriver.scene() instanceof EndSelectMainScene );
		String end_page = store_page_of_drawn_banner( "com.talbera.nekoosero.endselect.EndSelectSceneSpriteDrawer" );
		assertFalse( end_page.equals( title_page ) );
		tap( game, 270, 900 );
		assertEquals( end_page, next_intent().getDataString() );
		game.frames( 20 );
		assertTrue( "the banner leaves the menu open", GameDriver.scene() instanceof EndSelectMainScene );
	}
}
