package com.pribedor.car.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.utils.ToastUtils;

/**
 * 输入价格对话框:选择报价方式(1下点 2优惠 3加价 4直接报价),输入数值后确定
 */
public class InputPriceDialog extends BaseDialog implements View.OnClickListener {

    private IRespCallBack mCallBack;
    private EditText priceEt;
    private TextView unitTv;
    private int type = 1;

    public InputPriceDialog(Context context, IRespCallBack callBack) {
        super(context);
        setRootView(R.layout.dialog_input_price);
        setContentView(getRootView());
        mCallBack = callBack;

        priceEt = (EditText) findViewById(R.id.input_price_et);
        unitTv = (TextView) findViewById(R.id.input_price_unit);
        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.input_price_type);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.input_price_point:
                        type = 1;
                        unitTv.setText("点");
                        break;
                    case R.id.input_price_coupon:
                        type = 2;
                        unitTv.setText("万");
                        break;
                    case R.id.input_price_add:
                        type = 3;
                        unitTv.setText("万");
                        break;
                    case R.id.input_price_direct:
                        type = 4;
                        unitTv.setText("万");
                        break;
                }
            }
        });
        findViewById(R.id.input_price_cancel).setOnClickListener(this);
        findViewById(R.id.input_price_confirm).setOnClickListener(this);
    }

    /**
     * 弹出软键盘输入价格(可在其它线程调用)
     */
    public void showKeyboard() {
        priceEt.post(new Runnable() {
            @Override
            public void run() {
                priceEt.setFocusable(true);
                priceEt.setFocusableInTouchMode(true);
                priceEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(priceEt, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String inputText = priceEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.input_price_cancel:
                if (mCallBack.callback(-1, type, inputText)) {
                    dismiss();
                }
                break;
            case R.id.input_price_confirm:
                if (TextUtils.isEmpty(inputText) || ".".equals(inputText)) {
                    ToastUtils.shouToast(getContext(), "请输入价格");
                    return;
                }
                if (mCallBack.callback(0, type, inputText)) {
                    dismiss();
                }
                break;
        }
    }
}
