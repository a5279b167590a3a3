/*
 * A message dialog with a title, text and one or two buttons. The constructor stores every setting
 * through its setters and finds the views. The text, bold title and cancel visibility are applied
 * only in show(), so setter calls made before show() take effect. Cancel reports CANCELANDOK and
 * confirm reports ONLYOK to DigRespCallBack, and the dialog closes only when the callback returns
 * true.
 */
package com.pribedor.car.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pribedor.car.R;

public class TipsOnlyConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Callback code sent by the cancel button.
     */
    public static final int CANCELANDOK = 1;
    /**
     * Callback code sent by the confirm button.
     */
    public static final int ONLYOK = 2;
    private Context context;
    private DigRespCallBack mCallBack;
    private String titleStr;
    /**
     * Boxed flag read and unboxed in show(), so it must hold a value before show() is called.
     */
    private Boolean isBold;
    private String messageStr;
    private Boolean isOnlyConfirm;
    private String str_okbtn;
    private String str_cancelbtn;
    private TextView cancel, confirm, title, tips;

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public Boolean getBold() {
        return isBold;
    }

    public void setBold(Boolean bold) {
        isBold = bold;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public Boolean getOnlyConfirm() {
        return isOnlyConfirm;
    }

    public void setOnlyConfirm(Boolean onlyConfirm) {
        isOnlyConfirm = onlyConfirm;
    }

    public String getStr_okbtn() {
        return str_okbtn;
    }

    public void setStr_okbtn(String str_okbtn) {
        this.str_okbtn = str_okbtn;
    }

    public String getStr_cancelbtn() {
        return str_cancelbtn;
    }

    public void setStr_cancelbtn(String str_cancelbtn) {
        this.str_cancelbtn = str_cancelbtn;
    }

    /**
     * Sets only the theme; no layout, views or callback are set up here.
     */
    public TipsOnlyConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipsOnlyConfirmDialog(Context context, String titleName, Boolean isBold, String content, Boolean isOnlyConfirm, String left, String right, DigRespCallBack callBack) {
        super(context);

        setRootView(R.layout.dialog_tips_only_confirm_layout);
        setContentView(getRootView());
        this.context = context;
        this.mCallBack = callBack;
        setTitleStr(titleName);
        setMessageStr(content);
        setBold(isBold);
        setOnlyConfirm(isOnlyConfirm);
        // The left argument becomes the confirm text and right becomes the cancel text.
        setStr_okbtn(left);
        setStr_cancelbtn(right);
        title = findViewById(R.id.title_tv);
        tips = findViewById(R.id.tips_tv);
        cancel = findViewById(R.id.cancel_tv);
        confirm = findViewById(R.id.confirm_tv);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        title.setText(getTitleStr());
        // Bold is only ever turned on, so showing again after clearing the flag keeps the bold
        // title.
        if (getBold()) {
            title.getPaint().setFakeBoldText(true);
        }
        tips.setText(getMessageStr());
        // When only confirm is wanted, the cancel button is hidden and its text is not set.
        if (getOnlyConfirm()) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(getStr_cancelbtn());
            cancel.setVisibility(View.VISIBLE);
        }
        confirm.setText(getStr_okbtn());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                if (mCallBack.callback(CANCELANDOK)) {
                    dismiss();
                }
                break;
            case R.id.confirm_tv:
                if (mCallBack.callback(ONLYOK)) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

}
