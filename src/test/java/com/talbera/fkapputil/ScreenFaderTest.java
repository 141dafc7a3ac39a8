/*
 * Checks when ScreenFader calls its EventListener: only from update and once per fade, with a fade
 * started inside the callback timed by later updates only.
 */
package com.talbera.fkapputil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScreenFaderTest {
	private final StringBuilder m_calls = new StringBuilder();

	private ScreenFader.EventListener listener( final String name ) {
		return new ScreenFader.EventListener() {
			@Override
			public void on_fade_done() {
				m_calls.append( name );
			}
		};
	}

	@Test
	public void the_listener_is_told_once_when_the_time_is_up_never_in_start() {
		ScreenFader fader = new ScreenFader();
		// A zero duration still waits for the first update.
		fader.start( 1, 0, 0, listener( "zero " ) );
		assertEquals( "", m_calls.toString() );
		fader.update( 0.0f );
		assertEquals( "zero ", m_calls.toString() );

		fader.start( 1, 0, 0.75f, listener( "old " ) );
		fader.start( 0, 1, 0.5f, listener( "a " ) );	// replaces the running fade and listener
		// 0.25 + 0.2 = 0.45 is short of 0.5, and the next 0.1 reaches 0.55 and fires a, while the
		// replaced listener is never called.
		fader.update( 0.25f );
		fader.update( 0.2f );
		assertEquals( "zero ", m_calls.toString() );
		fader.update( 0.1f );
		assertEquals( "zero a ", m_calls.toString() );
		fader.update( 1.0f );
		assertEquals( "zero a ", m_calls.toString() );
	}

	@Test
	public void the_listener_may_start_the_next_fade() {
		final ScreenFader fader = new ScreenFader();
		fader.start( 0, 1, 0.2f, new ScreenFader.EventListener() {
			@Override
			public void on_fade_done() {
				m_calls.append( "first " );
				fader.start( 1, 0, 0.2f, listener( "second " ) );
			}
		} );
		// The first fade ends exactly at 0.2, and the second, started in the callback, needs two
		// more 0.1 steps.
		fader.update( 0.2f );
		assertEquals( "first ", m_calls.toString() );
		fader.update( 0.1f );
		assertEquals( "first ", m_calls.toString() );
		fader.update( 0.1f );
		fader.update( 0.1f );
		assertEquals( "first second ", m_calls.toString() );
	}
}
