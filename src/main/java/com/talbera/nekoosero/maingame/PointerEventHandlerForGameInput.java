/*
 * Pointer handler base that captures at most two pointers and turns raw events into two
 * overridable hooks. A release while this handler holds exactly one pointer becomes on_single_tap,
 * and every drag event goes to on_drag. Both hooks return false here, so a subclass must override
 * them to consume input. m_camera is never set in this class.
 */
package com.talbera.nekoosero.maingame;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkinput.PointerEventHandlerManager;

public class PointerEventHandlerForGameInput extends PointerEventHandler
{
    protected GameSceneCamera	    m_camera;

    @Override
    public void reset_pointer()
    {

    }

    @Override
    protected boolean allow_capture(
            InputMessagePointer mes,
            PointerEventHandlerManager manager )
    {
        // At touch-down the new pointer is not yet counted, so counts 0 and 1 are accepted and a
        // third pointer is refused.
        int count = manager.count_captured_pointer( this );
        // 同時指定は２つまでという設定にする
        // 最初のイベントがタッチダウンするときは、現在それ自身がcaptureしているポインタ数が０のはずで
        // かつ、ほかのハンドラもcaptureしてないポインタが存在していることがある
        // それをさらにcaptureできるのは２つまで、ということにします
        return ( count < 2 );
    }

    @Override
    protected boolean on_pointer_event(
            PointerEvent ev,
            PointerEventHandlerManager manager )
    {
        // DOWN leaves this true, so a press is always reported as consumed.
        boolean ret = true;

        int count = manager.count_captured_pointer( this );

        // An ID not handled below is reported as not consumed.
        switch ( ev.get_event_id() )
        {
            case PointerEvent.DOWN:
                break;

            case PointerEvent.RELEASE:
                // With two pointers held, a release is not treated as a tap and reports false.
                ret = false;
                if ( count == 1 )
                {
                    // @note リリースイベントを送ってくる時点では、このリリースするポインター自身はまだcaptureされている
                    // そのため、on_single_tapを送ってくるときにcaptureしている数は１でないとならない
                    ret = on_single_tap( ev );
                }
                break;

            case PointerEvent.DRAG_START:
            case PointerEvent.DRAG_MOVE:
            case PointerEvent.DRAG_END:
                // DRAG_START, DRAG_MOVE and DRAG_END all go to on_drag, which has to tell them
                // apart itself.
                ret = on_drag( ev );
                break;

            default:
                ret = false;
                break;
        }

        return ret;
    }

    protected boolean on_single_tap( PointerEvent ev )
    {
        return false;
    }

    protected boolean on_drag( PointerEvent ev )
    {
        return false;
    }
}
