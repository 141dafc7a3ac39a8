package com.talbera.fkinput;

import android.view.MotionEvent;

import com.talbera.fkcommon.FkList;

import java.util.ArrayList;

/**
 * The input queue. Touches are posted from the UI thread into a locked inbox; the frame thread
 * moves them into the message list at the top of a frame, and only the frame thread touches that
 * list.
 */
public class InputMessageManager {
	private static final FkList<InputMessage,Object>	m_messageList = new FkList<InputMessage,Object>();
	/**
	 * Locked on itself: the UI thread adds, the frame thread drains.
	 */
	private static final ArrayList<InputMessage>		m_inbox = new ArrayList<InputMessage>();

	public static FkList<InputMessage,Object> get_message_list() {
		return m_messageList;
	}

	/**
	 * UI thread: turns a touch event of the view into pointer messages. A move reports every
	 * pointer; cancel cancels every pointer.
	 */
	public static void post_motion_event( MotionEvent ev ) {
		// The pointer that went down or up; move and cancel use every pointer instead.
		int index = ev.getActionIndex();
		synchronized( m_inbox ) {
			switch( ev.getActionMasked() ) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				post( ev, InputMessagePointer.ACTION_DOWN, index );
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				post( ev, InputMessagePointer.ACTION_UP, index );
				break;
			case MotionEvent.ACTION_MOVE:
				// One move event holds every pointer, so each gets its own message.
				for( int i = 0; i < ev.getPointerCount(); i++ ) {
					post( ev, InputMessagePointer.ACTION_MOVE, i );
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for( int i = 0; i < ev.getPointerCount(); i++ ) {
					post( ev, InputMessagePointer.ACTION_CANCEL, i );
				}
				break;
			}
		}
	}

	/**
	 * Frame thread: appends the posted messages to the message list, in the order they came.
	 */
	public static void deliver_posted_messages() {
		synchronized( m_inbox ) {
			for( InputMessage m : m_inbox ) {
				// A list without a node pool never refuses, so no message is lost.
				m_messageList.push_back( m );
			}
			m_inbox.clear();
		}
	}

	private static void post( MotionEvent ev, int action, int index ) {
		// Holds the pointer id, not the index: the id stays the same for one finger across events.
		m_inbox.add( new InputMessage( new InputMessagePointer(
				action, ev.getPointerId( index ), ev.getX( index ), ev.getY( index ) ) ) );
	}
}
