package com.talbera.fkinput;

/**
 * What a handler is told about a captured pointer: 0 down, 1 release (the pointer is still
 * captured while it is told), 7 drag start (at the down position), 8 drag move, 9 drag end (sent
 * just before the release). Positions are physical view pixels.
 */
public class PointerEvent {
	public static final int DOWN = 0;
	public static final int RELEASE = 1;
	public static final int DRAG_START = 7;
	public static final int DRAG_MOVE = 8;
	public static final int DRAG_END = 9;

	private final int		m_eventId;
	private final float		m_posX;
	private final float		m_posY;

	PointerEvent( int eventId, float x, float y ) {
		m_eventId = eventId;
		m_posX = x;
		m_posY = y;
	}

	public int get_event_id() {
		return m_eventId;
	}

	public float get_pos_x() {
		return m_posX;
	}

	public float get_pos_y() {
		return m_posY;
	}
}
