/*
 * Receives a handler message and the activity on the UI thread.
 */
package com.talbera.nekoosero;

import android.app.Activity;
import android.os.Message;

public interface UIHandlerCallback {
	public  void  on_ui_handler_message( Message  msg, Activity  activity ) ;
}
