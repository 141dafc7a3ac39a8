package com.talbera.fkinput;

import com.talbera.fkcommon.FkList;
import com.talbera.fkcommon.FkListNode;
import com.talbera.fkinputwidget.InputWidgetScreenScale;

import java.util.ArrayList;

/**
 * Turns pointer messages into PointerEvents for the registered handlers.
 * A pointer going down is captured by the first handler, in registration order, that deals with
 * the message and allows the capture; a pointer nobody captures is ignored until it goes up.
 * Every event of a captured pointer goes to its handler first; when that handler returns false
 * the event is passed to the other handlers that deal with the message, in order, until one
 * returns true.
 * A captured pointer that moves farther than the drag distance from where it went down starts a
 * drag: 7 at the down position, then 8 on each move; on release 9 comes before 1.
 */
public class PointerEventHandlerManager {
	/** Drag distance in logical layout pixels, scaled to view pixels by InputWidgetScreenScale. */
	private static final float DRAG_DISTANCE = 10.0f;

	private static class Capture {
		int						m_pointerId;
		PointerEventHandler		m_handler;
		float					m_downX;
		float					m_downY;
		boolean					m_dragging;
	}

	private final FkList<PointerEventHandler,Object>	m_handlers;
	private final ArrayList<Capture>					m_captures = new ArrayList<Capture>();

	/**
	 * The handlers are kept in nodes of the given pool, so its size limits the handlers
	 * registered at once.
	 */
	public PointerEventHandlerManager( FkList<PointerEventHandler,Object> nodePool ) {
		m_handlers = new FkList<PointerEventHandler,Object>( nodePool );
	}

	/** A handler beyond the node pool's limit is not registered. */
	public void register_handler( PointerEventHandler handler ) {
		m_handlers.push_back( handler );
	}

	/** Removes the handler and drops the pointers it captured. */
	public void unregister_handler( PointerEventHandler handler ) {
		m_handlers.remove( handler );
		for( int i = m_captures.size() - 1; i >= 0; i-- ) {
			if( m_captures.get( i ).m_handler == handler ) {
				m_captures.remove( i );
			}
		}
	}

	/** Drops every capture and tells every handler to reset its pointers. */
	public void reset() {
		m_captures.clear();
		for( FkListNode<PointerEventHandler,Object> node = m_handlers.get_front_node(); node != null; node = node.get_next() ) {
			node.get_value().reset_pointer();
		}
	}

	public int count_captured_pointer( PointerEventHandler handler ) {
		int count = 0;
		for( Capture c : m_captures ) {
			if( c.m_handler == handler ) {
				count++;
			}
		}
		return count;
	}

	public void do_it( InputMessagePointer msg ) {
		Capture capture = find_capture( msg.m_pointerId );
		switch( msg.m_action ) {
		case InputMessagePointer.ACTION_DOWN:
			if( capture != null ) {
				m_captures.remove( capture );
			}
			capture = capture( msg );
			if( capture != null ) {
				dispatch( capture, msg, new PointerEvent( PointerEvent.DOWN, msg.m_x, msg.m_y ) );
			}
			break;
		case InputMessagePointer.ACTION_MOVE:
			if( capture == null ) {
				break;
			}
			if( !capture.m_dragging ) {
				float dx = msg.m_x - capture.m_downX;
				float dy = msg.m_y - capture.m_downY;
				float distance = DRAG_DISTANCE * InputWidgetScreenScale.get_screen_scale_x();
				if( dx * dx + dy * dy <= distance * distance ) {
					break;
				}
				capture.m_dragging = true;
				dispatch( capture, msg, new PointerEvent( PointerEvent.DRAG_START, capture.m_downX, capture.m_downY ) );
			}
			dispatch( capture, msg, new PointerEvent( PointerEvent.DRAG_MOVE, msg.m_x, msg.m_y ) );
			break;
		case InputMessagePointer.ACTION_UP:
			if( capture == null ) {
				break;
			}
			if( capture.m_dragging ) {
				dispatch( capture, msg, new PointerEvent( PointerEvent.DRAG_END, msg.m_x, msg.m_y ) );
			}
			dispatch( capture, msg, new PointerEvent( PointerEvent.RELEASE, msg.m_x, msg.m_y ) );
			m_captures.remove( capture );
			break;
		case InputMessagePointer.ACTION_CANCEL:
			if( capture != null ) {
				m_captures.remove( capture );
			}
			break;
		}
	}

	private Capture find_capture( int pointerId ) {
		for( Capture c : m_captures ) {
			if( c.m_pointerId == pointerId ) {
				return c;
			}
		}
		return null;
	}

	private Capture capture( InputMessagePointer msg ) {
		for( FkListNode<PointerEventHandler,Object> node = m_handlers.get_front_node(); node != null; node = node.get_next() ) {
			PointerEventHandler handler = node.get_value();
			if( handler.is_deal_message( msg, this ) && handler.allow_capture( msg, this ) ) {
				Capture c = new Capture();
				c.m_pointerId = msg.m_pointerId;
				c.m_handler = handler;
				c.m_downX = msg.m_x;
				c.m_downY = msg.m_y;
				m_captures.add( c );
				return c;
			}
		}
		return null;
	}

	private void dispatch( Capture capture, InputMessagePointer msg, PointerEvent ev ) {
		PointerEventHandler owner = capture.m_handler;
		if( owner.is_deal_message( msg, this ) && owner.on_pointer_event( ev, this ) ) {
			return;
		}
		FkListNode<PointerEventHandler,Object> node = m_handlers.get_front_node();
		while( node != null ) {
			// The next node is taken first, so a handler may unregister itself from here.
			FkListNode<PointerEventHandler,Object> next = node.get_next();
			PointerEventHandler handler = node.get_value();
			if( handler != owner && handler.is_deal_message( msg, this ) && handler.on_pointer_event( ev, this ) ) {
				return;
			}
			node = next;
		}
	}
}
