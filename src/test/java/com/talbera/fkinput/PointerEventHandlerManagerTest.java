/*
 * Drives PointerEventHandlerManager with synthetic pointer messages and checks, through a
 * recording handler, which events each handler receives. It also checks how captures are granted
 * and counted, and how registration, unregistration and reset change them. Recorder's capture
 * limit and consume flag let the tests steer where a pointer goes.
 */
package com.talbera.fkinput;

import static org.junit.Assert.assertEquals;

import com.talbera.fkcommon.FkListNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PointerEventHandlerManagerTest {
	/** Records the events it gets as "id@x,y" and the capture count at a release. */
	static class Recorder extends PointerEventHandler {
		final List<String> m_events = new ArrayList<String>();
		boolean m_consume = true;

		@Override
		protected boolean allow_capture( InputMessagePointer msg, PointerEventHandlerManager mgr ) {
			// Grants a capture only while this handler holds fewer than two pointers, so a third
			// press passes to the next handler.
			return mgr.count_captured_pointer( this ) < 2;
		}

		@Override
		protected boolean on_pointer_event( PointerEvent ev, PointerEventHandlerManager mgr ) {
			String e = ev.get_event_id() + "@" + (int)ev.get_pos_x() + "," + (int)ev.get_pos_y();
			if( ev.get_event_id() == 1 ) {
				// For release events the count is read inside the callback, so it still includes
				// the pointer being released, which is why a single press logs /1.
				e += "/" + mgr.count_captured_pointer( this );
			}
			m_events.add( e );
			return m_consume;
		}

		@Override
		public void reset_pointer() {
			m_events.add( "reset" );
		}
	}

	private static void send( PointerEventHandlerManager mgr, int action, int id, float x, float y ) {
		mgr.do_it( new InputMessagePointer( action, id, x, y ) );
	}

	@Test
	public void a_small_move_is_a_tap_and_a_long_one_a_drag_then_a_release() {
		PointerEventHandlerManager mgr = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 32 ) );
		Recorder h = new Recorder();
		mgr.register_handler( h );

		// A move of (5,3) stays under the drag threshold, so only the press and the release are
		// reported.
		send( mgr, InputMessagePointer.ACTION_DOWN, 0, 100, 200 );
		send( mgr, InputMessagePointer.ACTION_MOVE, 0, 105, 203 );
		send( mgr, InputMessagePointer.ACTION_UP, 0, 105, 203 );
		assertEquals( "[0@100,200, 1@105,203/1]", h.m_events.toString() );

		h.m_events.clear();
		send( mgr, InputMessagePointer.ACTION_DOWN, 3, 100, 200 );
		// A 30-pixel move crosses the threshold: event 7 is reported at the press point, then 8 at
		// the new point, and the lift gives 9 and then the usual release 1.
		send( mgr, InputMessagePointer.ACTION_MOVE, 3, 130, 200 );
		send( mgr, InputMessagePointer.ACTION_MOVE, 3, 160, 210 );
		send( mgr, InputMessagePointer.ACTION_UP, 3, 170, 210 );
		assertEquals( "[0@100,200, 7@100,200, 8@130,200, 8@160,210, 9@170,210, 1@170,210/1]", h.m_events.toString() );
		assertEquals( 0, mgr.count_captured_pointer( h ) );
	}

	@Test
	public void captures_follow_registration_unregistration_and_reset() {
		PointerEventHandlerManager mgr = new PointerEventHandlerManager( FkListNode.create_list_node_pool( 2 ) );
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		Recorder third = new Recorder();
		mgr.register_handler( first );
		mgr.register_handler( second );
		mgr.register_handler( third );	// beyond the pool of 2 nodes: never told anything

		// The first handler captures two pointers; the third goes to the second handler.
		send( mgr, InputMessagePointer.ACTION_DOWN, 0, 1, 1 );
		send( mgr, InputMessagePointer.ACTION_DOWN, 1, 2, 2 );
		send( mgr, InputMessagePointer.ACTION_DOWN, 2, 3, 3 );
		assertEquals( 2, mgr.count_captured_pointer( first ) );
		assertEquals( 1, mgr.count_captured_pointer( second ) );

		// A release the owner does not consume is passed on to the next handler.
		first.m_consume = false;
		send( mgr, InputMessagePointer.ACTION_UP, 1, 2, 2 );
		assertEquals( "[0@3,3, 1@2,2/1]", second.m_events.toString() );

		// Unregistering drops the handler's captures; reset drops all and resets the handlers.
		mgr.unregister_handler( first );
		assertEquals( 0, mgr.count_captured_pointer( first ) );
		// Unregistering first gave back a list node, so this registration of third takes effect,
		// as its reset entry shows.
		mgr.register_handler( third );
		mgr.reset();
		// After the reset no captures remain, and these releases add nothing to the logs of second
		// or third.
		send( mgr, InputMessagePointer.ACTION_UP, 0, 1, 1 );
		send( mgr, InputMessagePointer.ACTION_UP, 2, 3, 3 );
		assertEquals( "[0@3,3, 1@2,2/1, reset]", second.m_events.toString() );
		assertEquals( "[reset]", third.m_events.toString() );
	}
}
