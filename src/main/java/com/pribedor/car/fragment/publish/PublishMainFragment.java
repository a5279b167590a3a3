/*
 * Drives the car-listing form: it collects the brand, address, prices and optional details, checks
 * the required fields, and builds a display object (publish) plus a request object (publishData).
 * newInstance stores the chosen model's name, four brand ids, type and guide price in the
 * arguments. onCreateView binds the views and limits the two price boxes to two decimals. onClick
 * opens the sub-screens into R.id.frg, opens the price dialogs that derive price and protectPrice
 * from guidePrice, or on commit fills both objects and calls commitAddress. commitAddress saves
 * the departure address, stores the returned id, and only then opens PublishConfirmFragment with
 * both objects.
 */
package com.pribedor.car.fragment.publish;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.dialog.IRespCallBack;
import com.pribedor.car.dialog.InputPriceDialog;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick handles every clickable row and the commit button, dispatching on the view id.
 */
public class PublishMainFragment extends BackBaseFragment implements View.OnClickListener{

    public static final String TAG = PublishMainFragment.class.getSimpleName();

    /**
     * publish receives display strings with units and defaults, while publishData receives raw
     * values and ids; both are filled only when commit passes validation, and then handed to the
     * confirm screen.
     */
    public PublishData publishData = new PublishData();
    public Publish publish = new Publish();

    /**
     * Apart from brandTv, which onCreateView fills, these labels are only read in this file, at
     * commit time and when opening the comment screen.
     */
    public TextView brandTv, regionTv, availableTv, colorTv, procedureTvs, commentTv, invoiceTv;

    private EditText priceEt, protectPriceEt;

    private EditText intentEt,numberEt;

    /**
     * These labels show the values the price dialogs compute; commit reads the price and
     * protectPrice fields rather than the EditText contents.
     */
    private TextView publish_price,publish_protect_price;

    /**
     * Both hold amounts in ten-thousand-yuan units (commit appends " 万元" and multiplies by 10000),
     * set only by the dialog callbacks; they stay "" until a dialog is confirmed, and commit
     * rejects "" or "0".
     */
    private String price = "";
    private String protectPrice = "";

    /**
     * Read from the arguments in onCreateView and parsed as a double by the dialog callbacks; both
     * price rows refuse to open a dialog while it is empty.
     */
    public String guidePrice = "";

    /**
     * Sent as a_city_one when the address is saved; this file only reads it and never assigns it
     * beyond its initial "".
     */
    public String sendaddressid = "";

    /**
     * Shared by both price rows; the delayed keyboard task reads this field, so it acts on
     * whichever dialog was assigned last.
     */
    private InputPriceDialog priceDialog = null;

    /**
     * The argument keys stored here are read back by onCreateView (car_name, guideprice) and
     * onClick (the four brand ids for publishData, car_type for the procedure screen).
     */
    public static PublishMainFragment newInstance(String carName, String firstID, String twoID, String threeID, String fourID, String carType, String guideprice) {
        PublishMainFragment fragment = new PublishMainFragment();

        Bundle bundle = new Bundle();
        bundle.putString("car_name", carName);
        bundle.putString("firstBrand", firstID);
        bundle.putString("twoBrand", twoID);
        bundle.putString("threeBrand", threeID);
        bundle.putString("fourBrand", fourID);
        bundle.putString("guideprice", guideprice);
        bundle.putString("car_type", carType);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_main, null);

        setTitle(view,"发布车源");

        // getArguments() is only non-null when the fragment was built by newInstance; otherwise
        // this line throws.
        Bundle bundle = getArguments();
        guidePrice = bundle.getString("guideprice");

        brandTv = (TextView) view.findViewById(R.id.publish_brand_tv);
        regionTv = (TextView) view.findViewById(R.id.publish_address_tv);
        availableTv = (TextView) view.findViewById(R.id.publish_available_tv);
        colorTv = (TextView) view.findViewById(R.id.publish_color_tv);
        procedureTvs = (TextView) view.findViewById(R.id.publish_formalities_tv);
        commentTv = (TextView) view.findViewById(R.id.publish_comment_tv);
        invoiceTv = (TextView) view.findViewById(R.id.publish_invoice_tv);



        view.findViewById(R.id.publish_type_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_address_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_available_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_color_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_procedure_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_comment_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_commit).setOnClickListener(this);
        view.findViewById(R.id.publish_invoice_layout).setOnClickListener(this);

        priceEt = (EditText) view.findViewById(R.id.publish_price_et);
        protectPriceEt = (EditText) view.findViewById(R.id.publish_protect_price_et);

        publish_price = (TextView) view.findViewById(R.id.publish_price);
        publish_protect_price = (TextView) view.findViewById(R.id.publish_protect_price);

        view.findViewById(R.id.publish_price_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_protect_price_layout).setOnClickListener(this);

        // Decimal digits only; without the signed flag the keyboard offers no minus sign.
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        protectPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        intentEt = (EditText) view.findViewById(R.id.publish_intent_et);
        numberEt = (EditText) view.findViewById(R.id.publish_number_et);

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the text to two decimals: for "12.345", posDot is 2 and 6-2-1 = 3 > 2, so
                // delete(5, 6) removes the third decimal and leaves "12.34".
                String temp = s.toString();

                // 获取小数点位置
                int posDot = temp.indexOf(".");
                // The check applies only when the dot is not the first character.
                if (posDot >0) {
                    // 删除超过2位之后的字符
                    if (temp.length() - posDot - 1 > 2) {
                        // Only one character is removed per call; editing the Editable here fires
                        // afterTextChanged again, so a longer pasted fraction is trimmed step by
                        // step until two decimals remain.
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        // Same two-decimal trimming as priceEt, applied to the retail price box.
        protectPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                // 获取小数点位置
                int posDot = temp.indexOf(".");
                if (posDot >0) {
                    // 删除超过2位之后的字符
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });


        Bundle arguments = getArguments();
        String car_name = arguments.getString("car_name");

        // Splitting on single spaces and re-adding one space per token rebuilds the name with a
        // trailing space: "A B" becomes "A B ". Trailing spaces are dropped by split, so "A B  "
        // also becomes "A B ". A missing car_name argument throws here.
        String[] split = car_name.split(" ");

        StringBuffer sb = new StringBuffer();
        for (String str :
                split) {
            sb.append(str+" ");

        }

        brandTv.setText(sb.toString());

        return view;
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden before any branch runs, so sub-screens and dialogs open without
        // it.
        CarUtils.hideSoftInput(getActivity());//隐藏软键盘
        switch (v.getId()){
            case R.id.publish_type_layout:

                // Each row opens its picker fragment in the R.id.frg container; the picked value
                // comes back into the public labels above.
                addFragment(R.id.frg,FilterBrandFragment.newInstance("publishSource", "closeFragment", -1));

                break;
            case R.id.publish_address_layout:

                addFragment(R.id.frg,PublishAddAddressRegionFragment.newInstance("0","firstClass", "publish_source"));

                break;
            case R.id.publish_available_layout:

                addFragment(R.id.frg,PublishEffectiveFragment.newInstance("source"));

                break;
            case R.id.publish_color_layout:

                addFragment(R.id.frg,PublishSurfaceNocolorFragment.newInstance("source_surface"));
                break;
            case R.id.publish_comment_layout:

                addFragment(R.id.frg,PublishCommentFragment.newInstance("NormalComment","source",commentTv.getText().toString()));

                break;
            case R.id.publish_commit:

                /**
                 * EditText的焦点去掉
                 */
                priceEt.clearFocus();
                // Clearing focus ends editing in each box before its value is read;
                // setFocusable(true) keeps the box focusable afterwards.
                priceEt.setFocusable(true);
                protectPriceEt.clearFocus();
                protectPriceEt.setFocusable(true);

                intentEt.clearFocus();
                intentEt.setFocusable(true);
                numberEt.clearFocus();
                numberEt.setFocusable(true);

                /**
                 * 发布车源提交 判断为空
                 */
                if(TextUtils.isEmpty(brandTv.getText().toString().trim())){
                    // The checks run in order: brand, address, wholesale price, retail price. Only
                    // the first failure shows a toast, and nothing is submitted.
                    ToastUtils.shouToast(getContext(),"品牌不能为空");
                }else if (TextUtils.isEmpty(regionTv.getText())){
                    ToastUtils.shouToast(getContext(),"发车地址不能为空");
                }else if(price.equals("0")||TextUtils.isEmpty(price)){
                    ToastUtils.shouToast(getContext(),"批发价不能小于1或为空");
                }else if(protectPrice.equals("0")||TextUtils.isEmpty(protectPrice)){
                    ToastUtils.shouToast(getContext(),"零售价不能小于1或为空");
                }else{

                    // Intent price and count are optional; empty values get defaults on publish
                    // but stay empty on publishData.
                    String intentPrice = intentEt.getText().toString();
                    String number = numberEt.getText().toString();

                    // The colour defaults are applied only when no colour was picked; otherwise
                    // car_inside and car_surface keep whatever was already set on publish.
                    if(TextUtils.isEmpty(colorTv.getText())){
                        publish.car_inside = "常规";
                        publish.car_surface = "主流色";
                    }
                    //手续 发票
                    String procedure = procedureTvs.getText().toString().trim();
                    String dures = invoiceTv.getText().toString().trim();

                    publish.car_name = brandTv.getText().toString();
                    publish.car_address = regionTv.getText().toString();
                    // Empty optional rows fall back to display defaults: nationwide region, "电议"
                    // for procedures and invoice, "暂无" for the comment.
                    publish.car_region = TextUtils.isEmpty(availableTv.getText().toString())?"全国":availableTv.getText().toString();
                    publish.car_procedureValue = TextUtils.isEmpty(procedure)?"电议":procedure;
                    publish.invoiceValue = TextUtils.isEmpty(dures)?"电议":dures;
                    publish.car_comment = TextUtils.isEmpty(commentTv.getText().toString())?"暂无":commentTv.getText().toString();
                    publish.car_price = price + " 万元";
                    publish.car_protect_price = protectPrice + " 万元";
                    // Example: input "300" becomes "300 元"; empty input shows "500 元" while
                    // bookprice_y is sent as "".
                    publish.car_intent = TextUtils.isEmpty(intentPrice)?"500 元":intentPrice + " 元";
                    publish.car_number = TextUtils.isEmpty(number)?"1台":number+"台";

                    publishData.userid = CarGlobalParams.u_id;

                    publishData.bookprice_y = intentPrice;
                    publishData.bzcontent = commentTv.getText().toString();
                    // Converts ten-thousand-yuan to yuan: protectPrice "12.5" gives 125000.0
                    // before formatting. parseDouble cannot see an empty string here because
                    // validation already rejected it.
                    publishData.hopeprice = CarUtils.formaterNumble(""+Double.parseDouble(protectPrice) * 10000);
                    publishData.combination_price = CarUtils.formaterNumble(""+Double.parseDouble(price)*10000);
                    publishData.sku = number;

                    // The four brand ids come straight from the newInstance arguments.
                    publishData.brandone = getArguments().getString("firstBrand");
                    publishData.brandtwo = getArguments().getString("twoBrand");
                    publishData.brandthree = getArguments().getString("threeBrand");
                    publishData.carendid = getArguments().getString("fourBrand");

                    LogUtils.i("publish = " + publish.toString());
                    LogUtils.i("publishData = " + publishData.toString());

                    // The confirm screen is not opened here; commitAddress opens it only after the
                    // server accepts the address.
                    commitAddress();
                }

                break;
            case R.id.publish_invoice_layout:

                addFragment(R.id.frg,PublishInvoiceFragment.newInstance("from_source_normal"));

                break;
            case R.id.publish_price_layout:

                // The dialog derives the price from the guide price, so it cannot open until a
                // model with a guide price was chosen.
                if(TextUtils.isEmpty(guidePrice)){
                    ToastUtils.shouToast(getActivity(),"请选择品牌车型");
                }else{

                    priceDialog = new InputPriceDialog(getActivity(), new IRespCallBack() {
                        @Override
                        public boolean callback(int callCode, int type, String inputText) {
                            // Only callCode 0 updates the price. Type 1 is a percentage off: guide
                            // 20 and input 5 give 20*95/100 = 19. Type 2 subtracts (20-1.5 =
                            // 18.5), type 3 adds, and type 4 takes the input as is. Any other type
                            // leaves price unchanged. Non-numeric input makes Double.valueOf
                            // throw.
                            if (callCode == 0) {
                                switch (type) {
                                    case 1:
                                        price = CarUtils.formaterNumble(""+Double.valueOf(guidePrice)*(100-Double.valueOf(inputText))/100);
                                        publish_price.setText(price);
                                        break;
                                    case 2:
                                        price = CarUtils.formaterNumble(""+(Double.valueOf(guidePrice)-Double.valueOf(inputText)));
                                        publish_price.setText(price);
                                        break;
                                    case 3:
                                        price = CarUtils.formaterNumble(""+(Double.valueOf(guidePrice)+Double.valueOf(inputText)));
                                        publish_price.setText(price);
                                        break;
                                    case 4:
                                        price = CarUtils.formaterNumble(inputText);
                                        publish_price.setText(price);
                                        break;
                                }

                            }

                            return true;
                        }
                    });
                    // Only the wholesale dialog is set to cancel on an outside touch; the retail
                    // dialog keeps the dialog's default.
                    priceDialog.setCanceledOnTouchOutside(true);
                    priceDialog.show();
                    // showKeyboard runs 200 ms after show(), on the Timer's own thread, reading
                    // the priceDialog field at that moment.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            priceDialog.showKeyboard();
                        }
                    },200);

                    // Removing NOT_FOCUSABLE and ALT_FOCUSABLE_IM lets the dialog window take
                    // keyboard input, and STATE_VISIBLE asks for the keyboard when it gains focus.
                    priceDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                    priceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    //修改priceDialog布局的方法
                    Window window = priceDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // Stretches the dialog to the full display width and pins it to the bottom
                    // with zero vertical offset; the gravity check always holds because gravity
                    // was set just above.
                    wlp.width = window.getWindowManager().getDefaultDisplay().getWidth();
                    wlp.gravity = Gravity.BOTTOM;

                    if (wlp.gravity == Gravity.BOTTOM) {
                        wlp.y = 0;
                    }
                    window.setAttributes(wlp);
                }

                break;
            case R.id.publish_procedure_layout:

                // The procedure screen receives the car_type argument given to newInstance.
                addFragment(R.id.frg,PublishProcedureFragment.newInstance("from_source_normal",getArguments().getString("car_type")));

                break;
            case R.id.publish_protect_price_layout:

                if(TextUtils.isEmpty(guidePrice)){
                    ToastUtils.shouToast(getActivity(),"请选择品牌车型");
                }else{
                    // The retail dialog uses the same four calculation types as the wholesale one,
                    // writing protectPrice and its label instead.
                    priceDialog = new InputPriceDialog(getActivity(), new IRespCallBack() {
                        @Override
                        public boolean callback(int callCode, int type, String inputText) {

                            if (callCode == 0) {
                                switch (type) {
                                    case 1:
                                        protectPrice = CarUtils.formaterNumble(""+Double.valueOf(guidePrice)*(100-Double.valueOf(inputText))/100);
                                        publish_protect_price.setText(protectPrice);
                                        break;
                                    case 2:
                                        protectPrice = CarUtils.formaterNumble(""+(Double.valueOf(guidePrice)-Double.valueOf(inputText)));
                                        publish_protect_price.setText(protectPrice);
                                        break;
                                    case 3:
                                        protectPrice = CarUtils.formaterNumble(""+(Double.valueOf(guidePrice)+Double.valueOf(inputText)));
                                        publish_protect_price.setText(protectPrice);
                                        break;
                                    case 4:
                                        protectPrice = CarUtils.formaterNumble(inputText);
                                        publish_protect_price.setText(protectPrice);
                                        break;
                                }

                            }
                            return true;
                        }
                    });

                    priceDialog.show();

                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            priceDialog.showKeyboard();
                        }
                    },200);

                    priceDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                    priceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    //修改priceDialog布局的方法
                    Window window = priceDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.width = window.getWindowManager().getDefaultDisplay().getWidth();
                    wlp.gravity = Gravity.BOTTOM;

                    if (wlp.gravity == Gravity.BOTTOM) {
                        wlp.y = 0;
                    }
                    window.setAttributes(wlp);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提交发车地址
     */
    private void commitAddress() {

        // The address is saved with a_status "2" and a_is_default "0", and every other address
        // field is empty except the city and user id.
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // One timestamp is used for both maps, so the signed fields match the fields that are
        // sent.
        String time = CarUtils.getTime();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("a_city_one", sendaddressid);
        hashMap.put("a_status", "2");
        hashMap.put("a_city_two", "");
        hashMap.put("a_city_id", "");
        hashMap.put("a_address", "");
        hashMap.put("a_contact_user", "");
        hashMap.put("a_contact", "");
        hashMap.put("a_uid", CarGlobalParams.u_id);
        hashMap.put("appkey", "YOUR_APP_KEY");
        hashMap.put("timestamp", time);
        hashMap.put("a_is_default", "0");

        // hashMap1 repeats hashMap's entries and adds a signature computed by CarUtils.enstr over
        // the unsigned map. Changing a field in one map without the other would send values the
        // signature does not cover.
        HashMap<String, String> hashMap1 = new HashMap<String, String>();
        hashMap1.put("a_city_one", sendaddressid);
        hashMap1.put("a_status", "2");
        hashMap1.put("a_city_two", "");
        hashMap1.put("a_city_id", "");
        hashMap1.put("a_address", "");
        hashMap1.put("a_contact_user", "");
        hashMap1.put("a_contact", "");
        hashMap1.put("appkey", "YOUR_APP_KEY");
        hashMap1.put("timestamp", time);
        hashMap1.put("a_uid", CarGlobalParams.u_id);
        hashMap1.put("a_is_default", "0");
        hashMap1.put("signature", CarUtils.enstr(hashMap));
        // The signed map is sent as a pretty-printed JSON string to saveAddress.
        Observable<BaseEntity> observable = service.saveAddress(JSON.toJSONString(hashMap1,true));
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can add fragments directly.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        // This override only prints the error and does not call super, so a failed
                        // save shows nothing and the confirm screen is not opened.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {

                        // Only code "200" continues; any other code is ignored without a message.
                        if(baseEntity.code.equals("200")){

                            // The first element of data is expected to be a map holding "aid"; a
                            // null or empty data list throws here.
                            Map<String,String> datas = (Map<String, String>) baseEntity.data.get(0); //获取到data

                            publishData.sendaddressid = datas.get("aid");

                            // Both objects are passed as built at commit time, now including the
                            // saved address id.
                            addFragment(R.id.frg,PublishConfirmFragment.newInstance(publish,publishData));
                        }
                    }
                });
    }
}
