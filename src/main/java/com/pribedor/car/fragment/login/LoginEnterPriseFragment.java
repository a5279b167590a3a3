/*
 * Runs the company verification screen: the user enters a company name, picks an operating region
 * and a main brand, adds a business licence photo, and submits it all as one multipart upload.
 * onCreateView binds the views and sends every click to onClick. On submit, onClick checks the
 * inputs, compresses the photo on a background thread, builds the request parts and signature,
 * calls registerThree, and then navigates according to the "from" argument given to newInstance.
 * The photo path arrives through onActivityResult. The region and brand IDs live in public fields
 * that this class never assigns, so they must be filled from outside before a submit can pass the
 * checks.
 */
package com.pribedor.car.fragment.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.fragment.base.CameraPictureFragment;
import com.pribedor.car.fragment.detail.DetailSourceFragment;
import com.pribedor.car.fragment.filter.FilterRegionFragment;
import com.pribedor.car.fragment.person.PersonStatusFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.BitmapCompressor;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 账户身份认证
 * 企业为单位
 */

public class LoginEnterPriseFragment extends CameraPictureFragment implements View.OnClickListener {
    public static final String TAG = LoginEnterPriseFragment.class.getSimpleName();
    private ImageView addImg;
    private TextView enterTv;
    private ImageView img;
    /**
     * The same key names the phone argument in newInstance and the preference read at submit time;
     * the argument value itself is never read in this class.
     */
    private static final String PHONE = "phone";
    /**
     * Overwritten from preferences on every submit, so it holds the phone last sent.
     */
    private String phoneStr = "";
    public TextView regionTv;
    public TextView brandTv;
    /**
     * Public and only read here: u_city_id and mainbrandID must be non-empty to submit, while
     * mainbrandSecondID and other_brandID may stay empty and are then sent as empty strings.
     */
    public String u_city_id = "";
    public String mainbrandID = "";
    public String mainbrandSecondID = "";
    public String other_brandID = "";
    /**
     * 企业认证图片路径
     */
    private String enterPrisePicPath;

    private View view;
    private EditText etName;
    public String otherPath = "";
    public String mainPath = "";
    /**
     * Holds the first entry of the most recent customer-service lookup.
     */
    Servicecall servicecall;
    public List<EnterPriseBrandNew> checkedBrands = new ArrayList<>();
    public List<EnterPriseBrandNew> otherBrands = new ArrayList<>();
    public String mainName = "";
    public String mainSecondName = "";
    public String otherName = "";

    /**
     * "from" decides where the user goes after a successful submit or on back: "from_regist",
     * "from_detail", "from_person", or any other value.
     */
    public static Fragment newInstance(String phone, String from) {
        LoginEnterPriseFragment fragment = new LoginEnterPriseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enterprise, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.login_title);
        etName = (EditText) view.findViewById(R.id.login_enterprise_name);
        addImg = (ImageView) view.findViewById(R.id.login_enterprise_add_img);
        enterTv = (TextView) view.findViewById(R.id.login_enterprise_tv);
        img = (ImageView) view.findViewById(R.id.login_enterprise_img);
        regionTv = (TextView) view.findViewById(R.id.company_region_rl_tv);
        brandTv = (TextView) view.findViewById(R.id.company_brand_rl_tv);
        // All six click targets share this fragment as listener and are told apart by view ID in
        // onClick.
        view.findViewById(R.id.login_service).setOnClickListener(this);
        view.findViewById(R.id.login_enterprise_bt).setOnClickListener(this);
        view.findViewById(R.id.login_enterprise_phone).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.company_region_rl).setOnClickListener(this);
        view.findViewById(R.id.company_brand_rl).setOnClickListener(this);
        tvTitle.setText("企业认证");
        return view;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any click is handled, using the clicked view's window
        // token.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null)
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        switch (view.getId()) {
            case R.id.login_enterprise_bt:
                // Inputs are checked in order (name, region, main brand, photo), and the first
                // failure shows a toast and returns before the progress dialog appears.
                final String enterPriseName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(enterPriseName)) {
                    ToastUtils.shouToast(getContext(), "企业名称不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(u_city_id)) {
                    ToastUtils.shouToast(getContext(), "经营地区不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(mainbrandID)) {
                    ToastUtils.shouToast(getContext(), "主品牌不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(enterPrisePicPath)) {
                    ToastUtils.shouToast(getContext(), "企业营业照片不能为空!");
                    return;
                }
                // The timestamp is taken once, so the value inside the signature map and the value
                // sent as the timestamp part are identical.
                final String time = CarUtils.getServerTime();
                phoneStr = CarSharedPreferences.getValue(PHONE);
                // The map carries the same text values that are sent as parts and is passed to
                // CarUtils.enstr to produce the signature part, so a field added to the request
                // belongs in both places.
                final HashMap<String, String> map = new HashMap<>();
                map.put("appkey", "YOUR_APP_KEY");
                map.put("phone", phoneStr);
                map.put("enterpname", enterPriseName);
                map.put("timestamp", time);
                map.put("u_city_id", u_city_id);
                map.put("mainbrand", mainbrandID);
                map.put("mainbrand_second_id", mainbrandSecondID);
                map.put("other_brand", other_brandID);
                // Touching outside does not close the dialog; only onCompleted or onError of the
                // upload dismisses it.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Compression runs on the io scheduler, and the compressed file's path comes back
                // on the main thread, where the upload is built.
                Observable.just(enterPrisePicPath).map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        return BitmapCompressor.compressPicture(path);
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String path) {
                                // The compressed file becomes the "enterpic" file part; every text
                                // value becomes its own part with the same form-data media type.
                                File file = new File(path);
                                RequestBody requestFile =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                MultipartBody.Part enterpriseBody =
                                        MultipartBody.Part.createFormData("enterpic", file.getName(), requestFile);
                                RequestBody appkeyBody =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                                RequestBody timestamp =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), time);
                                RequestBody name =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), enterPriseName);
                                RequestBody phone =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), phoneStr);
                                RequestBody signature =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(map));
                                RequestBody cityID =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), u_city_id);
                                RequestBody mainID =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), mainbrandID);
                                RequestBody mainSecondID =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), mainbrandSecondID);
                                RequestBody otherID =
                                        RequestBody.create(MediaType.parse("multipart/form-data"), other_brandID);

                                HttpService service = HttpManager.doNetWork(HttpService.class);

                                // The argument order follows registerThree's parameters: phone
                                // comes before name, and signature before timestamp.
                                Observable<BaseEntity> observable =
                                        service.registerThree(enterpriseBody, appkeyBody, phone, name, signature, timestamp
                                                , cityID, mainID, mainSecondID, otherID);

                                // The request runs on io and reports on the main thread, so the
                                // callbacks can show toasts and change screens.
                                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<BaseEntity>() {
                                            @Override
                                            public void onCompleted() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                throwable.printStackTrace();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "服务器异常,稍后在试", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNext(BaseEntity person) {
                                                LogUtils.i("企业认证返回:" + person.toString());
                                                // "200" means success; "591" shows the server's msg;
                                                // any other code shows the entity's whole string
                                                // form.
                                                if (person.code.equals("200")) {
                                                    Toast.makeText(getActivity(), "认证完成", Toast.LENGTH_SHORT).show();
                                                    String from = getArguments().getString("from");
                                                    // After success, "from_regist" opens MainActivity
                                                    // with "from" set to "type_authentication" and
                                                    // finishes; "from_detail" refreshes the existing
                                                    // DetailSourceFragment and returns to it;
                                                    // "from_person" and any other value set result 1006
                                                    // and finish.
                                                    switch (from) {
                                                        case "from_regist":
                                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                                            intent.putExtra("from", "type_authentication");
                                                            startActivity(intent);
                                                            getActivity().finish();
                                                            break;
                                                        case "from_detail":
                                                            DetailSourceFragment detailSourceOtherFragment =
                                                                    (DetailSourceFragment) getFragmentManager().findFragmentByTag(DetailSourceFragment.TAG);
                                                            detailSourceOtherFragment.initNetWork();
                                                            gotoFragment(DetailSourceFragment.TAG);
                                                            break;
                                                        case "from_person":
                                                            getActivity().setResult(1006);
                                                            getActivity().finish();
                                                            break;
                                                        default:
                                                            getActivity().setResult(1006);
                                                            getActivity().finish();
                                                            break;
                                                    }

                                                } else if (person.code.equals("591")) {
                                                    Toast.makeText(getActivity(), person.msg, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(getActivity(), person.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                            }
                        });


                break;


            // Back differs from success for "from_person", which returns to PersonStatusFragment
            // instead of finishing with a result, and for other values, which call back().
            case R.id.login_back:
                String from = getArguments().getString("from");
                switch (from) {
                    case "from_regist":
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("from", "type_authentication");
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case "from_detail":
                        DetailSourceFragment detailSourceOtherFragment =
                                (DetailSourceFragment) getFragmentManager().findFragmentByTag(DetailSourceFragment.TAG);
                        detailSourceOtherFragment.initNetWork();
                        gotoFragment(DetailSourceFragment.TAG);
                        break;
                    case "from_person":
                        gotoFragment(PersonStatusFragment.TAG);
                        break;
                    default:
                        back();
                        break;
                }
                break;

            // After the confirmation dialog's button is pressed, the popup opens anchored on the
            // fragment's root view; the outer field is named explicitly because onClick's
            // parameter shadows it.
            case R.id.login_enterprise_phone:
                DialogUtils.showDialog(getActivity(), R.layout.enterprise_positive, R.id.login_enterprise_positive_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.disimiss();
                        showPoP(LoginEnterPriseFragment.this.view);
                    }
                });
                break;

            case R.id.login_service://客服

                //服务器获取客服电话
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // The customer-service number is fetched from the server on each tap rather than
                // cached.
                Observable<BaseEntity> observable = service.loginservicer();
                observable.map(new Func1<BaseEntity, List<Servicecall>>() {
                    @Override
                    public List<Servicecall> call(BaseEntity person) {
                        LogUtils.i(person.data + "客服电话状态");
                        // The untyped data field is serialized back to JSON and parsed as a typed
                        // list; for example, a one-element array yields a list whose first
                        // Servicecall supplies telphone.
                        return JSON.parseObject(JSON.toJSONString(person.data), new TypeReference<List<Servicecall>>() {
                        });
                    }
                })
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<List<Servicecall>>(getActivity()) {
                            @Override
                            public void onNext(List<Servicecall> servicecalls) {
                                // Only the first entry is used; any later entries are ignored.
                                servicecall = servicecalls.get(0);
                                DialogUtils.showServiceDialog(LoginEnterPriseFragment.this.getActivity(), servicecall.telphone);
                            }
                        });

                break;

            case R.id.company_region_rl:
                //企业认证经营地区
                addFragment(R.id.frg, FilterRegionFragment.newInstance("from_enterprise"));
                break;

            case R.id.company_brand_rl:
                //企业认证主品牌
                addFragment(R.id.frg, new EnterpriseBrandFragmentNew());
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // imagePath and albumAndCemara are inherited from CameraPictureFragment and are read only
        // after the super call; an empty path returns early and keeps any earlier picture and
        // path.
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.isEmpty(imagePath)) return;
        img.setImageBitmap(albumAndCemara);
        enterPrisePicPath = imagePath;
        // Once a photo is shown, the add icon and the hint text are hidden so that only the
        // preview remains.
        addImg.setVisibility(View.GONE);
        enterTv.setVisibility(View.GONE);
    }


}
