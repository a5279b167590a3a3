// Stand-in for UnionPay's UPSaftyKeyboard (com.unionpay.tsmservice), not served here; holds what the
// first-commit UPSaftyKeyboardClosure reads.
package com.unionpay.tsmservice.widget;

/**
 * 银联安全键盘：显示、隐藏、输入变化的监听和输入状态
 */
public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorListener {
        void onEditorChanged(int state);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorListener onEditorChangeListener;
    int editorState;

    /** 键盘收起后清除输入状态 */
    static void access$6600(UPSaftyKeyboard keyboard) {
        keyboard.editorState = 0;
    }
}
