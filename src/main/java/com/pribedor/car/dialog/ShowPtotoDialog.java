/*
 * Presents a choice dialog. Its two option rows report codes 100 and 101 through DigRespCallBack
 * and then close it, while the cancel button and the extra text item only close it.
 */
package com.pribedor.car.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.car.R;

public class ShowPtotoDialog extends BaseDialog implements View.OnClickListener {
    private TextView online_serve, tv_peizhen_dial, phone_serve, servedialog_cancle_btn;
    private LinearLayout ll_servebtn;
    private DigRespCallBack mCallBack;

    /**
     * Sets only the theme; no layout, callback or listeners are set up here, so mCallBack stays
     * null.
     */
    public ShowPtotoDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowPtotoDialog(Context context, DigRespCallBack callBack) {
        super(context);

        setRootView(R.layout.show_photo_dialog_layout);
        setContentView(getRootView());
        mCallBack = callBack;

        ll_servebtn = findViewById(R.id.ll_servebtn);
        online_serve = findViewById(R.id.online_serve);
        phone_serve = findViewById(R.id.phone_serve);
        servedialog_cancle_btn = findViewById(R.id.servedialog_cancle_btn);
        tv_peizhen_dial = (TextView) findViewById(R.id.gh_peizhen_dail_tv);

        // The option group and the cancel button both get the photo_corner_view drawable as
        // background.
        findViewById(R.id.ll_servebtn).setBackgroundResource(R.drawable.photo_corner_view);
        findViewById(R.id.servedialog_cancle_btn).setBackgroundResource(R.drawable.photo_corner_view);

        online_serve.setOnClickListener(this);
        phone_serve.setOnClickListener(this);
        servedialog_cancle_btn.setOnClickListener(this);
        tv_peizhen_dial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_serve:
                // 100 is sent for online_serve and 101 for phone_serve. The dialog closes right
                // after the callback, and any value the callback returns is not used here.
                mCallBack.callback(100);
                dismiss();
                break;
            case R.id.phone_serve:
                mCallBack.callback(101);
                dismiss();
                break;
            case R.id.servedialog_cancle_btn:
                dismiss();
                break;
            // This item is listened to only to close the dialog, with no callback.
            case R.id.gh_peizhen_dail_tv:
                dismiss();
                break;

            default:
                break;
        }
    }
}
