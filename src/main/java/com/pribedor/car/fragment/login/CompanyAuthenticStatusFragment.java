/*
 * Shows the user's company verification details: the company name, region and brands, a status
 * label and the business license image. initData uses the company-info call when "from" is
 * "from_company". Otherwise it uses the person-info call, which takes a CarUtils.enstr value built
 * from the phone, the timestamp and the app key. It then fills the views from the first PersonInfo
 * on the main thread. The loaded status is kept in companyStatus, which onClick reads. Status "1"
 * sends the confirm button to an exit route picked by "from"; any other status opens
 * LoginEnterPriseFragment. The back button is routed by "from" alone.
 */
package com.pribedor.car.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PersonInfo;
import com.pribedor.car.fragment.base.CameraPictureFragment;
import com.pribedor.car.fragment.detail.DetailSourceFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CompanyAuthenticStatusFragment extends CameraPictureFragment implements View.OnClickListener {
    /**
     * Tag under which this fragment can be looked up in the fragment manager.
     */
    public static final String TAG = CompanyAuthenticStatusFragment.class.getSimpleName();
    public TextView companyName;
    /**
     * Argument key for the phone number given to newInstance.
     */
    private static final String PHONE = "phone";
    private View view;
    public TextView regionTv, brandTv;
    public Button brandBtn;
    private PersonInfo personInfo;
    /**
     * Status code from the last load. It stays "0" until the response arrives, so a tap on the
     * button before then goes to LoginEnterPriseFragment.
     */
    private String companyStatus = "0";
    private String enterPrisePicPath;
    private ImageView img;
    private ImageView imgStatus;

    /**
     * The from value decides which request initData makes and every route in onClick. It must be
     * non-null, because onCreateView calls equals on it.
     */
    public static Fragment newInstance(String phone, String from) {
        CompanyAuthenticStatusFragment fragment = new CompanyAuthenticStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_authentic_company, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.login_title);
        View tvService = view.findViewById(R.id.login_service);
        tvService.setVisibility(View.GONE);
        img = (ImageView) view.findViewById(R.id.company_enterprise_img);
        imgStatus = (ImageView) view.findViewById(R.id.company_status_enterprise_img);
        companyName = (TextView) view.findViewById(R.id.company_name_tv);
        regionTv = (TextView) view.findViewById(R.id.company_areas);
        brandTv = (TextView) view.findViewById(R.id.company_kinds);
        brandBtn = (Button) view.findViewById(R.id.company_enterprise_bt);
        view.findViewById(R.id.company_enterprise_bt).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        tvTitle.setText("企业认证");


        String from = getArguments().getString("from");
        // The "frow_myinvite" spelling has to match the literal in the back-button switch. This
        // entry point hides the confirm button, so only back can leave the screen.
        if (from.equals("frow_myinvite")) {
            brandBtn.setVisibility(View.GONE);
        } else {
            brandBtn.setVisibility(View.VISIBLE);
        }
        initData(from);
        return view;
    }


    private void initData(String type) {
        HashMap<String, String> map = new HashMap<>();
        // The same timestamp goes into the map that CarUtils.enstr encodes and into the
        // person-info call, so both carry one value.
        String timeout = CarUtils.getTime();
        map.put("phone", CarGlobalParams.phone);
        map.put("timestamp", timeout);
        map.put("appkey", "YOUR_APP_KEY");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        // The company-info call takes only the user id; the map built above is used only on the
        // person-info path.
        if (type.equals("from_company")) {
            observable = service.getCompanyInfo(CarGlobalParams.u_id);
        } else {
            observable = service.getPersonInfo(CarGlobalParams.phone, "YOUR_APP_KEY", CarUtils.enstr(map), timeout);
        }
        observable.map(new Func1<BaseEntity, List<PersonInfo>>() {
            @Override
            public List<PersonInfo> call(BaseEntity baseEntity) {
                // Round-trips the generic data payload through JSON text to get typed PersonInfo
                // objects.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PersonInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, so the views keep their layout defaults and
                        // companyStatus stays "0".
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<PersonInfo> list) {
                        // Only the first record is used. An empty list leaves every view unchanged
                        // and shows a toast.
                        if (list.size() > 0) {
                            personInfo = list.get(0);
                            companyStatus = personInfo.u_enterprise_statu;
                            companyName.setText(personInfo.u_business_name);
                            regionTv.setText("经营地区: " + personInfo.district);
                            // Joins the main brand with the sub brand when there is one, then
                            // turns every comma into a full-width semicolon. For example, main
                            // "A,B" with sub "C" becomes "A；B；C", and main "A" with an empty sub
                            // stays "A".
                            brandTv.setText("经营品牌: " + (personInfo.user_main_brand + (TextUtils.isEmpty(personInfo.user_sub_brand) ? "" : (","
                                    + personInfo.user_sub_brand))).replace(",", "；"));

                            // Maps status "0" to "3" to a label image and a button text. Any other
                            // code leaves both as they were.
                            switch (personInfo.u_enterprise_statu) {
                                case "0":
                                    imgStatus.setBackgroundResource(R.mipmap.label_not_certified);
                                    brandBtn.setText("");
                                    break;
                                case "1":
                                    imgStatus.setBackgroundResource(R.mipmap.label_pending_review);
                                    brandBtn.setText("确定");
                                    break;
                                case "2":
                                    imgStatus.setBackgroundResource(R.mipmap.label_verified);
                                    brandBtn.setText("更新企业认证");
                                    break;
                                case "3":
                                    imgStatus.setBackgroundResource(R.mipmap.label_did_not_pass);
                                    brandBtn.setText("更新企业认证");
                                    break;
                            }
                            // Loads the business license image into the large image view.
                            ImageUtils.processImage(getActivity(), personInfo.u_business_license, img);
                        } else {
                            Toast.makeText(getActivity(), "当前帐号存在问题,请重新安装", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        int action;
        // The keyboard is hidden before either button acts.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (view.getId()) {
            case R.id.company_enterprise_bt:
                // Only status "1" takes the exit routes; every other status opens the enterprise
                // form instead.
                if (companyStatus.equals("1")) {
                    // Maps each source screen to an action code. For example, "from_person" gives
                    // 1, and an unknown source gives -1.
                    switch (getArguments().getString("from")) {
                        case "from_detail":
                            action = 2;
                            break;
                        case "from_regist":
                            action = 0;
                            break;
                        case "from_person":
                            action = 1;
                            break;
                        default:
                            action = -1;
                            break;
                    }
                    // Code -1 matches no case, so a tap from an unknown source does nothing.
                    switch (action) {
                        case 0:
                            // Starts MainActivity with an extra that marks this path, then closes
                            // the current activity.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("from", "type_authentication");
                            startActivity(intent);
                            getActivity().finish();
                            break;
                        case 1:
                            // Returns result code 1006 to the calling activity and closes this
                            // one.
                            getActivity().setResult(1006);
                            getActivity().finish();
                            break;
                        case 2:
                            // Refreshes the DetailSourceFragment and returns to it. This path
                            // needs that fragment to have been added under its TAG.
                            DetailSourceFragment detailSourceOtherFragment = (DetailSourceFragment) getFragmentManager().findFragmentByTag(DetailSourceFragment.TAG);
                            detailSourceOtherFragment.initNetWork();
                            gotoFragment(DetailSourceFragment.TAG);
                            break;
                    }
                } else {
                    // Opens the enterprise form with the global phone number and an empty from
                    // value.
                    addFragment(R.id.frg, LoginEnterPriseFragment.newInstance(CarGlobalParams.phone, ""));
                }
                break;
            case R.id.login_back:
                // Back covers two more sources than the button. "from_company" pops this fragment
                // with back(). "frow_myinvite" ends the activity with 1006, just like
                // "from_person" and any unknown source.
                switch (getArguments().getString("from")) {
                    case "from_detail":
                        action = 3;
                        break;
                    case "from_regist":
                        action = 0;
                        break;
                    case "from_person":
                        action = 1;
                        break;
                    case "from_company":
                        action = 4;
                        break;
                    case "frow_myinvite":
                        action = 2;
                        break;
                    default:
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0:
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("from", "type_authentication");
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case 1:
                        getActivity().setResult(1006);
                        getActivity().finish();
                        break;
                    case 2:
                        getActivity().setResult(1006);
                        getActivity().finish();
                        break;
                    case 3:
                        DetailSourceFragment detailSourceOtherFragment = (DetailSourceFragment) getFragmentManager().findFragmentByTag(DetailSourceFragment.TAG);
                        detailSourceOtherFragment.initNetWork();
                        gotoFragment(DetailSourceFragment.TAG);
                        break;
                    case 4:
                        back();
                        break;
                    default:
                        getActivity().setResult(1006);
                        getActivity().finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to CameraPictureFragment.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
