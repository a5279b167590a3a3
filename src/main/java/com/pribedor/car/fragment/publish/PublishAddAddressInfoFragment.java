/*
 * Adds a new shipping address or edits an existing one. newInstance passes a mode and an optional
 * AddressInfo; in "address_edit" mode the fields and the region ids in map are filled from it.
 * Tapping the region row opens PublishAddAddressRegionFragment at its first level. Commit
 * validates the region text, detail, name and mobile number. It then calls the signed
 * updateAddress when editing or saveAddress otherwise. On code "200" it asks
 * PublishAddressFragment, if found by tag, to reload before going back.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新增/编辑 地址信息
 */
public class PublishAddAddressInfoFragment extends BackBaseFragment implements View.OnClickListener {

    /**
     * Mode value for editing. Any other type, including null, shows the add title and leaves the
     * fields empty.
     */
    private static final String ADDRESS_EDIT = "address_edit";

    /**
     * 地区 one two three
     */
    public HashMap<String, String> map = new HashMap<>();
    /**
     * 地区
     */
    public TextView addressTv;
    private EditText detailEt, personEt, phoneEt;
    private CheckBox defaultCk;
    /**
     * Set only in edit mode when an AddressInfo was passed. Its presence, not the type, decides
     * between update and save.
     */
    private AddressInfo info;

    public static PublishAddAddressInfoFragment newInstance(String type, AddressInfo info) {
        PublishAddAddressInfoFragment fragment = new PublishAddAddressInfoFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putSerializable("address_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_start_info, null);
        String type = getArguments().getString("type");
        setTitle(view, ADDRESS_EDIT.equals(type) ? "编辑地址" : "新增地址");
        detailEt = (EditText) view.findViewById(R.id.publish_add_info_detail_et);
        personEt = (EditText) view.findViewById(R.id.publish_add_info_person_et);
        phoneEt = (EditText) view.findViewById(R.id.publish_add_info_phone_et);
        addressTv = (TextView) view.findViewById(R.id.publish_add_info_address_content);
        defaultCk = (CheckBox) view.findViewById(R.id.publish_add_info_default_ck);
        view.findViewById(R.id.rl_idCard).setVisibility(View.GONE);
        view.findViewById(R.id.publish_address_add_info_commit).setOnClickListener(this);
        view.findViewById(R.id.publish_add_info_address_layout).setOnClickListener(this);

        if (ADDRESS_EDIT.equals(type)) {
            info = (AddressInfo) getArguments().getSerializable("address_info");
            if (info != null) {
                addressTv.setText(info.a_address);
                detailEt.setText(info.a_address_desc);
                personEt.setText(info.a_contact_user);
                phoneEt.setText(info.a_contact);
                // The default flag is read as "1", matching how commit sends it.
                defaultCk.setChecked("1".equals(info.a_is_default));
                // Region ids are stored under the keys commit reads, so an unchanged region is
                // sent back as loaded.
                map.put("one", info.a_city_one);
                map.put("two", info.a_city_two);
                map.put("three", info.a_city_id);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        CarUtils.hideSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.publish_add_info_address_layout:
                // Opens the region picker at the top level ("0", "firstClass") with "add_address"
                // as its source.
                addFragment(R.id.frg, PublishAddAddressRegionFragment.newInstance("0", "firstClass", "add_address"));
                break;
            case R.id.publish_address_add_info_commit:
                String detail = detailEt.getText().toString().trim();
                String person = personEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                // The region is checked only through its shown text. The ids in map are not
                // checked here, and value() turns missing ones into empty strings.
                if (TextUtils.isEmpty(addressTv.getText())) {
                    ToastUtils.shouToast(getContext(), "地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    ToastUtils.shouToast(getContext(), "详细地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(person)) {
                    ToastUtils.shouToast(getContext(), "姓名不能为空");
                    return;
                }
                if (!CarUtils.isMobile(phone)) {
                    ToastUtils.shouToast(getContext(), "手机号格式不正确");
                    return;
                }
                commit(detail, person, phone);
                break;
        }
    }

    private void commit(String detail, String person, String phone) {
        String one = value("one");
        String two = value("two");
        String three = value("three");
        // The default flag is sent as "1" or "0".
        String isDefault = defaultCk.isChecked() ? "1" : "0";
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        // The update path signs the same fields plus appkey and a server timestamp; the save path
        // sends no signature.
        if (info != null) {
            String time = CarUtils.getServerTime();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("a_id", info.a_id);
            hashMap.put("a_city_one", one);
            hashMap.put("a_city_two", two);
            hashMap.put("a_city_id", three);
            hashMap.put("a_address", detail);
            hashMap.put("a_contact_user", person);
            hashMap.put("a_contact", phone);
            hashMap.put("a_uid", CarGlobalParams.u_id);
            hashMap.put("a_is_default", isDefault);
            hashMap.put("appkey", "YOUR_APP_KEY");
            hashMap.put("timestamp", time);
            observable = service.updateAddress(info.a_id, one, two, three, detail, person, phone, CarGlobalParams.u_id, isDefault,
                    "YOUR_APP_KEY", CarUtils.enstr(hashMap), time);
        } else {
            observable = service.saveAddress(one, two, three, detail, person, phone, CarGlobalParams.u_id, isDefault);
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.code.equals("200")) {
                            ToastUtils.shouToast(getContext(), "保存成功");
                            // The address list reloads if it is still in the fragment manager
                            // under its TAG, so the saved entry shows after going back.
                            PublishAddressFragment addressFragment = (PublishAddressFragment) getFragmentManager().findFragmentByTag(PublishAddressFragment.TAG);
                            if (addressFragment != null) {
                                addressFragment.initnetWork();
                            }
                            back();
                        } else {
                            ToastUtils.shouToast(getContext(), "保存失败");
                        }
                    }
                });
    }

    /**
     * Returns "" for a missing region key, so an address saved without picking a region sends
     * empty strings rather than null.
     */
    private String value(String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }
}
