/*
 * Builds a tips dialog with an optional checkbox row; its title, message and two buttons appear
 * only when given non-empty text. Without the checkbox, cancel sends -1 and confirm sends 0 to
 * DigRespCallBack. With it, cancel only flips the checkbox and confirm sends 0 along with the
 * checkbox state. The dialog closes only when the callback returns true, so the caller can keep it
 * open.
 */
package com.pribedor.car.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pribedor.car.R;

public class TimeTipsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Fixed at construction; chooses between the two button behaviours in onClick.
     */
    private boolean ISSHOWCHOICE;

    private DigRespCallBack mCallBack;

    private CheckBox rb_left;


    public TimeTipsDialog(Context context, String titleStr, String tipsStr, String confirmStr, String cancelStr, boolean ISSHOWCHOICE, DigRespCallBack callBack) {
        super(context);
        setRootView(R.layout.dialog_time_tips);
        setContentView(getRootView());
        this.mCallBack = callBack;
        this.ISSHOWCHOICE = ISSHOWCHOICE;//是否在底部显示选择按钮;

        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView tips_tv = (TextView) findViewById(R.id.tips_tv);
        rb_left = (CheckBox) findViewById(R.id.rb_left);
        TextView cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) findViewById(R.id.confirm_tv);
        // Null or empty text hides the matching view instead of showing a blank one. For example,
        // a null cancelStr removes the cancel button and leaves only confirm.
        if (!TextUtils.isEmpty(titleStr)) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(titleStr);
        } else {
            title_tv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tipsStr)) {
            tips_tv.setVisibility(View.VISIBLE);
            tips_tv.setText(tipsStr);
        } else {
            tips_tv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            cancel_tv.setVisibility(View.VISIBLE);
            cancel_tv.setText(cancelStr);
        } else {
            cancel_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            confirm_tv.setVisibility(View.VISIBLE);
            confirm_tv.setText(confirmStr);
        } else {
            confirm_tv.setVisibility(View.GONE);
        }
        // The checkbox is always found and given a listener, but shown only when ISSHOWCHOICE is
        // true.
        rb_left.setVisibility(ISSHOWCHOICE ? View.VISIBLE : View.GONE);

        rb_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb_left.setChecked(isChecked);
            }
        });
        confirm_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    /**
     * Sets only the theme; no layout, views or callback are set up, and ISSHOWCHOICE stays false.
     */
    public TimeTipsDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                if (ISSHOWCHOICE) {
                    //显示选择框时，取消按钮切换勾选状态
                    rb_left.setChecked(rb_left.isChecked() ? false : true);
                } else {
                    // -1 signals cancel; the dialog stays open if the callback returns false.
                    if (mCallBack.callback(-1)) {
                        dismiss();
                    }
                }
                break;
            case R.id.confirm_tv:
                if (ISSHOWCHOICE) {
                    // Reports 0 plus the checkbox state; false from the callback leaves the dialog
                    // open.
                    if (mCallBack.callback(0, rb_left.isChecked())) {
                        dismiss();
                    }
                } else {
                    if (mCallBack.callback(0)) {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }


}
