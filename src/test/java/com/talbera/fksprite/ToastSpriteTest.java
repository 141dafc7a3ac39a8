/*
 * Checks ToastSprite's fade timeline and ToastSpriteManager's return of ended sprites to its pool.
 */
package com.talbera.fksprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToastSpriteTest {
	@Test
	public void fade_timeline_runs_delay_in_hold_out_then_ends() {
		ToastSprite s = new ToastSprite();
		// Delay 0.5, fade in 1.0, hold 0.25, fade out 2.0, master 0.5. At 1.0 s it is halfway in
		// (0.25), at 1.5 s full (0.5), at 2.75 s one second into the fade out (0.25), and at 3.75
		// s it ends.
		s.set_fade_and_master_opacity( 0.5f, 1.0f, 0.25f, 2.0f, 0.5f );
		s.update( 0.25f );
		assertEquals( 0.0f, s.get_alpha(), 1e-4f );
		s.update( 0.75f );
		assertEquals( 0.25f, s.get_alpha(), 1e-4f );
		s.update( 0.5f );
		assertEquals( 0.5f, s.get_alpha(), 1e-4f );
		s.update( 1.25f );
		assertEquals( 0.25f, s.get_alpha(), 1e-4f );
		assertFalse( s.is_end() );
		s.update( 1.0f );
		assertTrue( s.is_end() );
		assertEquals( 0.0f, s.get_alpha(), 1e-4f );

		// Zero length ends at once, before any update.
		s.set_fade_and_master_opacity( 0, 0, 0, 0, 0 );
		assertTrue( s.is_end() );

		// hold < 0: shown at once, forever.
		s.set_fade_and_master_opacity( 0, 0, -1, 2.0f, 1.0f );
		s.update( 1000.0f );
		assertFalse( s.is_end() );
		assertEquals( 1.0f, s.get_alpha(), 1e-4f );
	}

	@Test
	public void update_returns_ended_sprites_to_the_pool_only() {
		ToastSpriteManager m = new ToastSpriteManager();
		m.init( 1, 2, new SpriteDisplayList() );
		ToastSprite forever = m.alloc( 0 );
		forever.set_fade( 0, 0, -1, 0 );
		ToastSprite once = m.alloc( 1 );
		once.set_fade( 0, 0.1f, 0, 0.1f );
		// once ends after 0.2 s of this 0.3 s step and goes back to the pool, while forever stays
		// out.
		m.update( 0.3f );
		assertTrue( once.is_end() );
		assertFalse( forever.is_end() );
		assertSame( once, m.alloc( 1 ) );
		assertFalse( once.is_end() );
		// forever is still in use and once was handed out again, so a third object is returned.
		ToastSprite other = m.alloc( 0 );
		assertNotSame( forever, other );
		assertNotSame( once, other );
	}
}
