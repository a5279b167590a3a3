/*
 * A bid form for one car: the user types a price (in units of ten thousand, given the ×10000 at
 * submit), a deposit and a quantity, and opens picker fragments for address, colour, procedures,
 * invoice and remarks. The public text views and id fields are read back when the commit button is
 * pressed. A submit runs the checks in order, builds a parameter map that mirrors the request, and
 * sends startBid on an IO thread. On the main thread, a successful response shows either a reward
 * popup or a plain success dialog. Both offer the same exits: back to the home activity, or back
 * to the detail fragment with its button relabelled.
 */
package com.pribedor.car.fragment.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.RewardInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.detail.DetailFindOtherFragmentNew;
import com.pribedor.car.fragment.publish.PublishAddressFragment;
import com.pribedor.car.fragment.publish.PublishCommentFragment;
import com.pribedor.car.fragment.publish.PublishInvoiceFragment;
import com.pribedor.car.fragment.publish.PublishProcedureFragment;
import com.pribedor.car.fragment.publish.PublishSurfaceNocolorFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener, so every row and the commit button are dispatched through the
 * single onClick switch.
 */
public class BidStartFragment extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = BidStartFragment.class.getSimpleName();
    public TextView addressTv;
    public TextView colorTv;
    public TextView formalities;
    public TextView invoiceTv;
    public TextView commentTv;
    private EditText priceEt;
    private EditText intentEt;
    private EditText numberEt;
    /**
     * Invoice and procedure ids start as empty strings, while addressId, colorcs and colorci start
     * as null; any of them still unset at submit is put into the map and the request as is.
     */
    public String invoiceposition = "";
    public String invoiceId = "";
    public String procedureposition = "";
    public String procedureId = "";
    public String addressId;
    public String colorcs;
    public String colorci;
    /**
     * The inflated root is kept because the reward popup uses it as its anchor.
     */
    private View view;
    /**
     * Replaced on every showPopoverTipsPop call, so the popup click handlers always dismiss the
     * most recently shown popup.
     */
    private PopupWindow popupWindow;


    /**
     * The fragment must be created here because onClick reads both arguments: car_id is sent as
     * bid_findid, and car_type is passed on to the procedure picker.
     */
    public static BidStartFragment newInstance(String car_id, String car_type) {
        BidStartFragment fragment = new BidStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("car_id", car_id);
        bundle.putString("car_type", car_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bid_start, null);
        setTitle(view, "发布报价");
        addressTv = (TextView) view.findViewById(R.id.bid_address_tv);
        colorTv = (TextView) view.findViewById(R.id.bid_color_tv_value);
        formalities = (TextView) view.findViewById(R.id.bid_formalities_tv);
        invoiceTv = (TextView) view.findViewById(R.id.bid_invoice_tv);
        commentTv = (TextView) view.findViewById(R.id.bid_comment_tv);
        priceEt = (EditText) view.findViewById(R.id.bid_price_et);
        intentEt = (EditText) view.findViewById(R.id.bid_intent_et);
        numberEt = (EditText) view.findViewById(R.id.bid_number_et);
        // Digits plus one decimal point only; the text is parsed with Double.parseDouble at
        // submit.
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most two digits after the point by deleting one character at a time.
                // Because the delete edits the Editable, this watcher runs again until the rule
                // holds. For example, pasting "1.2345" gives posDot=1 and three excess digits; "4"
                // is removed to give "1.235", then "5" is removed to give "1.23".
                String temp = editable.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                // A point at index 0 gives posDot 0 and skips the trim, so ".123" is left
                // untouched.
                if (posDot >0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);

                    }
                }

            }
        });
        // All six clickable areas share this fragment's onClick.
        view.findViewById(R.id.bid_address_layout).setOnClickListener(this);
        view.findViewById(R.id.bid_color_layout).setOnClickListener(this);
        view.findViewById(R.id.bid_procedure_layout).setOnClickListener(this);
        view.findViewById(R.id.bid_invoice_layout).setOnClickListener(this);
        view.findViewById(R.id.bid_comment_layout).setOnClickListener(this);
        view.findViewById(R.id.bid_commit_bt).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker is added into the R.id.frg container with a marker string that tells it
            // the bid form opened it.
            case R.id.bid_address_layout:
                addFragment(R.id.frg, PublishAddressFragment.newInstance("type_bid", "发车地址"));//第一个参数标记是从竞拍过来的
                break;
            case R.id.bid_color_layout:
                addFragment(R.id.frg, PublishSurfaceNocolorFragment.newInstance("from_bid"));
                break;
            case R.id.bid_procedure_layout:
                addFragment(R.id.frg, PublishProcedureFragment.newInstance("from_bid", getArguments().getString("car_type")));
                break;
            case R.id.bid_invoice_layout:
                addFragment(R.id.frg, PublishInvoiceFragment.newInstance("from_bid"));
                break;
            case R.id.bid_comment_layout:
                // The current remark text is handed to the comment picker so it opens pre-filled.
                addFragment(R.id.frg, PublishCommentFragment.newInstance("", "type_bid", commentTv.getText().toString()));
                break;
            // Checks run in a fixed order: deposit, price, procedures, invoice, address, quantity.
            // The first empty field shows a toast and stops the submit. Colour is not checked.
            case R.id.bid_commit_bt:

                String intentStr = intentEt.getText().toString();
                String numberstr = numberEt.getText().toString();

                if (TextUtils.isEmpty(intentStr)) {
                    ToastUtils.shouToast(getContext(), "订金不能为空");
                    return;
                }
                String price = priceEt.getText().toString();
                // A lone "." is rejected here because Double.parseDouble(".") would throw a
                // NumberFormatException further down.
                if (TextUtils.isEmpty(price) || ".".equals(price)) {
                    ToastUtils.shouToast(getContext(), "售价不能为空");
                    return;
                }
                String formalities = this.formalities.getText().toString().trim();
                if (TextUtils.isEmpty(formalities)) {
                    ToastUtils.shouToast(getContext(), "手续不能为空");
                    return;
                }
                String invoiceTv = this.invoiceTv.getText().toString().trim();
                if (TextUtils.isEmpty(invoiceTv)) {
                    ToastUtils.shouToast(getContext(), "发票不能为空");
                    return;
                }
                if (TextUtils.isEmpty(addressTv.getText())) {
                    ToastUtils.shouToast(getContext(), "发车地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(numberstr)) {
                    ToastUtils.shouToast(getContext(), "数量不能为空");
                    return;
                }
                // One timestamp is used for both the map and the request, so the encoded map and
                // the sent parameters agree.
                String time = CarUtils.getServerTime();
                //加密
                HashMap<String, String> map = new HashMap<>();
                // Price is scaled to the base unit: "1.5" becomes 15000.0, which is concatenated
                // as "15000.0". Double.toString uses exponent form from 10^7 upward, so a price of
                // 1000 becomes "1.0E7".
                map.put("bid_price", "" + Double.parseDouble(price) * 10000);
                map.put("bid_bookprice_y", intentStr);
                map.put("bid_address", addressId);
                map.put("bid_remarks", commentTv.getText().toString());
                map.put("bid_uid", CarGlobalParams.u_id);
                map.put("bid_findid", getArguments().getString("car_id"));
                map.put("bid_prcontent", procedureId);//手续
                map.put("bid_invoice", invoiceId);//发票
                map.put("bid_sku", numberstr);
                map.put("bid_ci", colorci);//内饰
                map.put("bid_cs", colorcs);//外饰id
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // The same scaled price and values are passed again in the service method's own
                // parameter order, with colorci and colorcs last.
                Observable<BaseEntity> observable = service.startBid("" + Double.parseDouble(price) * 10000, intentStr, addressId, commentTv.getText().toString(), CarGlobalParams.u_id, getArguments().getString("car_id"), procedureId, invoiceId, numberstr, "YOUR_APP_KEY", CarUtils.enstr(map), time, colorci, colorcs);

                // The network work runs on the IO scheduler, and onNext is delivered on the main
                // thread, which lets it show toasts, dialogs and popups.
                observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                LogUtils.i(map.toString());
                                // Only code "200" counts as success; every other code shows the
                                // failure toast.
                                switch (baseEntity.code) {
                                    case "200":
                                        // Reads "reward" from the first data entry. It serialises
                                        // that entry back to JSON and parses it into RewardInfo to
                                        // turn the generic map value into a typed object.
                                        List<Map<String, Object>> data = baseEntity.data;
                                        Map<String, Object> stringObjectMap = data.get(0);
                                        Object reward = stringObjectMap.get("reward");
                                        RewardInfo rewardInfo = JSON.parseObject(JSON.toJSONString(reward), new TypeReference<RewardInfo>() {
                                        });
                                        // A reward_code of "1" shows the reward popup with
                                        // reward_price; any other value, including empty, falls
                                        // back to the plain success dialog.
                                        if (!TextUtils.isEmpty(rewardInfo.reward_code) && rewardInfo.reward_code.equals("1")) { // 有奖励
                                            // The three listeners fill the popup's buttons in
                                            // order: return home, return to the detail screen, and
                                            // open the balance screen.
                                            showPopoverTipsPop(getActivity(), view, rewardInfo.reward_price, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                                    // The same "from" extra is used by the success
                                                    // dialog's home button.
                                                    intent.putExtra("from", "type_authentication");
                                                    startActivity(intent);
                                                    // The popup is dismissed before the activity
                                                    // finishes, which also restores the window alpha via
                                                    // the dismiss listener.
                                                    popupWindow.dismiss();
                                                    getActivity().finish();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The detail fragment is looked up by the tag equal
                                                    // to its simple class name, so it must have been
                                                    // added with that tag. Its commit button is
                                                    // relabelled as quoted before this fragment pops
                                                    // back to it.
                                                    DetailFindOtherFragmentNew detailFindOtherFragment = (DetailFindOtherFragmentNew) getFragmentManager().findFragmentByTag(DetailFindOtherFragmentNew.class.getSimpleName());
                                                    detailFindOtherFragment.commitBt.setText("已报价");
                                                    popupWindow.dismiss();
                                                    back();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    Intent intent = new Intent(getActivity(), BalanceCashActivity.class);
                                                    // Opens the balance screen with an empty amount
                                                    // extra and closes the current activity.
                                                    intent.putExtra("balance_cash_num", "");
                                                    startActivity(intent);
                                                    popupWindow.dismiss();
                                                    getActivity().finish();
                                                }
                                            });
                                        } else {
                                            showDialog();
                                        }
                                        break;
                                    default:
                                        ToastUtils.shouToast(getActivity(), "竞价失败,服务端异常");
                                        break;
                                }
                            }


                        });

                break;
        }
    }


    /**
     * Success dialog used when there is no reward. It cannot be cancelled, so the user must choose
     * one of the same two exits the popup offers.
     */
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("提交成功");
        builder.setPositiveButton("返回首页", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("from", "type_authentication");
                startActivity(intent);
                getActivity().finish();
            }
        });
        builder.setNegativeButton("我的报价", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same lookup and relabel as the popup's detail button, followed by dismissing the
                // dialog and going back.
                DetailFindOtherFragmentNew detailFindOtherFragment = (DetailFindOtherFragmentNew) getFragmentManager().findFragmentByTag(DetailFindOtherFragmentNew.class.getSimpleName());
                detailFindOtherFragment.commitBt.setText("已报价");
                dialog.dismiss();
                back();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Builds and shows the reward popup centred over the given view and dims the activity window
     * while it is visible. The three listeners are attached to the continue, details and
     * balance-link views.
     */
    public void showPopoverTipsPop(final Activity context, View view, String money, View.OnClickListener continueOnClick, View.OnClickListener detailOnClick, View.OnClickListener goPackageOnClick) {
        // Inflated with the application context from CarGlobalParams, not the activity passed in.
        View pv = View.inflate(CarGlobalParams.app, R.layout.dialog_popover_money, null);
        popupWindow = new PopupWindow(pv, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView moneyNum = (TextView) pv.findViewById(R.id.popover_money_num);
        TextView btnContinue = (TextView) pv.findViewById(R.id.btn_continue);
        TextView btnDetails = (TextView) pv.findViewById(R.id.btn_details);
        TextView goPackage = (TextView) pv.findViewById(R.id.go_package);
        // Underlines the balance link; anti-aliasing keeps the underlined text smooth.
        goPackage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goPackage.getPaint().setAntiAlias(true);//抗锯齿


        moneyNum.setText(money);
        btnContinue.setText("返回首页");
        btnDetails.setText("我的报价");
        btnContinue.setOnClickListener(continueOnClick);
        btnDetails.setOnClickListener(detailOnClick);
        goPackage.setOnClickListener(goPackageOnClick);

        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // popup or the back key dismisses it.
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The window is dimmed to 40% alpha. The dismiss listener resets it to 1.0 however the
        // popup closes, whether by a button or an outside tap.
        backgroundAlpha(context, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1.0f);
            }
        });

    }

    /**
     * Changes the alpha of the whole activity window, not just one view, by writing the updated
     * attributes back to the window.
     */
    protected void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

}
