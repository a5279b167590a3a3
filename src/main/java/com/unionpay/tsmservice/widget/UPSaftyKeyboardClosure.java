/*
 * Routes handler messages to the listeners of one keyboard, returning true for the three codes it
 * recognises and false otherwise, so Handler then falls back to its own handleMessage.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboardClosure implements Handler.Callback
{

    /**
     * Set once by the constructor; every case reads or changes this keyboard.
     */
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboardClosure(UPSaftyKeyboard upsaftykeyboard)
    {
        keyboard = upsaftykeyboard;
    }

    // 0: keyboard shown, 1: keyboard hidden, 2: edited text changed (arg1 carries the new value)
    @Override
    public final boolean handleMessage(Message message)
    {
        boolean flag = true;
        switch (message.what)
        {
            case 0:
                if(keyboard.onShowListener != null)
                    keyboard.onShowListener.onShow();
                break;
            case 1:
                if(keyboard.onHideListener != null)
                    keyboard.onHideListener.onHide();
                // Runs after the hide listener, even when none is set.
                UPSaftyKeyboard.access$6600(keyboard);
                break;
            case 2:
                if(keyboard.onEditorChangeListener != null)
                {
                    // editorState changes only when a change listener exists; otherwise arg1 is
                    // dropped.
                    keyboard.editorState = message.arg1;
                    keyboard.onEditorChangeListener.onEditorChanged(keyboard.editorState);
                }
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }
}
