package com.talbera.fkinput;

/**
 * A message of the input queue. Type 0 is a pointer message, the only type there is.
 */
public class InputMessage {
	/**
	 * The only type made: every message carries a pointer message.
	 */
	static final int TYPE_POINTER = 0;

	private final int					m_messageType;
	private final InputMessagePointer	m_pointerMessage;

	InputMessage( InputMessagePointer pointerMessage ) {
		m_messageType = TYPE_POINTER;
		m_pointerMessage = pointerMessage;
	}

	public int get_message_type() {
		return m_messageType;
	}

	public InputMessagePointer get_pointer_message() {
		return m_pointerMessage;
	}
}
