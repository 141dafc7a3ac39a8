package com.talbera.fkinput;

/**
 * One pointer change of the view: a pointer going down, moving, going up or being cancelled, at a
 * position in physical view pixels (origin top-left, y down).
 */
public class InputMessagePointer {
	static final int ACTION_DOWN = 0;
	static final int ACTION_MOVE = 1;
	static final int ACTION_UP = 2;
	static final int ACTION_CANCEL = 3;

	final int		m_action;
	/**
	 * Stays the same for one finger from down to up; the index within an event may change.
	 */
	final int		m_pointerId;
	final float		m_x;
	final float		m_y;

	InputMessagePointer( int action, int pointerId, float x, float y ) {
		m_action = action;
		m_pointerId = pointerId;
		m_x = x;
		m_y = y;
	}
}
