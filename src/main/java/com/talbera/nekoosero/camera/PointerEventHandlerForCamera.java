/*
 * Pointer handler for camera control that can be switched off and captures at most two pointers at
 * once. It consumes DOWN and RELEASE events and reports every other event as unhandled. It keeps
 * no per-pointer state, so reset_pointer has nothing to clear.
 */
package com.talbera.nekoosero.camera;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkinput.PointerEventHandlerManager;

//-------------------------------------------------------------------------------------------------
/**
  タッチイベントを受け取り，カメラ操作に必要なアクションに変換するためのイベントハンドラー
  タッチ系のイベントは複雑な処理を行う必要があるためこのように分離
*/
//-------------------------------------------------------------------------------------------------
public class PointerEventHandlerForCamera extends PointerEventHandler {
	private boolean m_enable = true;

	//	----- public method --------------------------------
	
	public void set_enable(boolean enable){
		m_enable = enable;
	}

	@Override
	protected boolean is_deal_message(
			InputMessagePointer inputMsg,
			PointerEventHandlerManager mgr) {
		// When disabled, it refuses every message before the base class is even asked.
		if ( m_enable == false ){ return( false ); }
		return(super.is_deal_message( inputMsg, mgr ));
	}
	@Override
	protected boolean allow_capture(
			InputMessagePointer inputMsg,
			PointerEventHandlerManager mgr) {
		// The count is taken before capture: with 0 or 1 pointers held, a new one is taken, making
		// at most 2; a third is refused.
		if ( mgr.count_captured_pointer( this ) >= 2 ){
			return( false );		//	もう2点以上拾っていたら無視
		}
		return(true);		//	1点以下なら拾う
	}

			
	@Override
	public void reset_pointer(){
	}

	@Override
	protected boolean on_pointer_event(PointerEvent event, PointerEventHandlerManager mgr) {
		boolean dealDone = false;

		switch ( event.get_event_id() ){
		// DOWN and RELEASE are consumed; any other id is passed on as not handled.
		case PointerEvent.DOWN:
			dealDone = true;
			break;
		case PointerEvent.RELEASE:
			dealDone = true;
			break;
		}
		
		return(dealDone);
	}
}
