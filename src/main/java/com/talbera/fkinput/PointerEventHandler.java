package com.talbera.fkinput;

/**
 * Receives the events of the pointers it captures from a PointerEventHandlerManager.
 */
public abstract class PointerEventHandler {
	/**
	 * Whether this handler takes part in this message at all; a handler that does not is neither
	 * offered the pointer nor passed events.
	 */
	protected boolean is_deal_message( InputMessagePointer msg, PointerEventHandlerManager mgr ) {
		return true;
	}

	/**
	 * Asked when a pointer no handler holds goes down; true captures it for this handler.
	 */
	protected abstract boolean allow_capture( InputMessagePointer msg, PointerEventHandlerManager mgr );

	/**
	 * True consumes the event; false passes it on to the next handlers.
	 */
	protected abstract boolean on_pointer_event( PointerEvent ev, PointerEventHandlerManager mgr );

	/**
	 * Drops any state kept per pointer; called when the manager is reset.
	 */
	public abstract void reset_pointer();
}
