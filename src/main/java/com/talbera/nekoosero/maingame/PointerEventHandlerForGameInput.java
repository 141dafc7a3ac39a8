package com.talbera.nekoosero.maingame;

import com.talbera.fkinput.InputMessagePointer;
import com.talbera.fkinput.PointerEvent;
import com.talbera.fkinput.PointerEventHandler;
import com.talbera.fkinput.PointerEventHandlerManager;

/**
 * Base pointer handler that captures at most two pointers and sends taps and drags to overridable
 * hooks, which return false by default.
 */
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
        boolean ret = true;

        int count = manager.count_captured_pointer( this );

        // Event IDs 0, 1 and 7 to 9 are handled by their numbers as they stand. Any other ID is
        // reported as not consumed.
        switch ( ev.get_event_id() )
        {
            case 0:
                break;

            case 1:
                // A release while two pointers are captured, as in a pinch, is not treated as a
                // tap.
                ret = false;
                if ( count == 1 )
                {
                    // @note リリースイベントを送ってくる時点では、このリリースするポインター自身はまだcaptureされている
                    // そのため、on_single_tapを送ってくるときにcaptureしている数は１でないとならない
                    ret = on_single_tap( ev );
                }
                break;

            case 7:
            case 8:
            case 9:
                // IDs 7, 8 and 9 all go to on_drag, which has to tell them apart itself.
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
