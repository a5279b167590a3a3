/*
 * Collects a sender's or receiver's address and contact details for a logistics order and returns
 * them to the calling activity as a result. The "type" argument from newInstance sets the title,
 * labels and hints, and decides whether the ID-card row is shown and required. onCreateView reads
 * that argument before initView uses it. Tapping the region row opens the region picker. The
 * commit button checks the inputs in a fixed order, copies them and the "two" entry of map into
 * orderMap, and finishes the host activity with RESULT_OK.
 */
package com.pribedor.car.fragment.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishAddAddressRegionFragment;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;

/**
 * 发车/收车信息录入界面
 */
public class AddStartInfoFragment extends BackBaseFragment implements View.OnClickListener {

    private EditText detailEt, personEt, phoneEt, idCardEt;
    private CheckBox defaultCk;
    private Button commitBt;

    /**
     * 地址
     */
    public HashMap<String, String> map = new HashMap<>();

    /**
     * Result payload built on commit, with the keys city, name, phone, idCard and address; since
     * it is a field, a second commit overwrites the same keys in place.
     */
    public HashMap<String, String> orderMap = new HashMap<>();
    /**
     * 地址
     */
    public TextView addressTv;
    /**
     * Snapshots of the inputs taken on each commit; only idCard is trimmed, the other three are
     * kept exactly as typed.
     */
    private String detail, person, phone, idCard;

    public TextView publish_add_info_address_tv;

    public TextView publish_add_info_person_tv;

    public RelativeLayout rl_idCard;

    /**
     * Either "type_start" or "type_close"; any other value keeps the layout's own labels, gets the
     * receiver title and skips the ID-card check.
     */
    private String type;

    /**
     * Stores the mode under "type"; onCreateView calls equals on it, so the fragment must be built
     * through here with a non-null value.
     */
    public static AddStartInfoFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        AddStartInfoFragment fragment = new AddStartInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_start_info, null);
        type = getArguments().getString("type");
        setTitle(view, type.equals("type_start") ? "发车信息" : "收车信息");
        detailEt = (EditText) view.findViewById(R.id.publish_add_info_detail_et);
        personEt = (EditText) view.findViewById(R.id.publish_add_info_person_et);
        phoneEt = (EditText) view.findViewById(R.id.publish_add_info_phone_et);
        idCardEt = (EditText) view.findViewById(R.id.publish_add_info_idcard_et);
        addressTv = (TextView) view.findViewById(R.id.publish_add_info_address_content);
        defaultCk = (CheckBox) view.findViewById(R.id.publish_add_info_default_ck);
        publish_add_info_address_tv = (TextView) view.findViewById(R.id.publish_add_info_address_tv);
        publish_add_info_person_tv = (TextView) view.findViewById(R.id.publish_add_info_person_tv);
        rl_idCard = (RelativeLayout) view.findViewById(R.id.rl_idCard);
        commitBt = (Button) view.findViewById(R.id.publish_address_add_info_commit);
        commitBt.setOnClickListener(this);
        view.findViewById(R.id.publish_add_info_address_layout).setOnClickListener(this);
        view.findViewById(R.id.rl_other).setOnClickListener(this);

        // Runs only after all views are bound, because it writes to the label views, personEt,
        // phoneEt and rl_idCard.
        initView(type);

        return view;
    }

    private void initView(String type) {
        switch (type) {
            case "type_start":
                publish_add_info_address_tv.setText("发车地址");
                publish_add_info_person_tv.setText("发车人:");
                personEt.setHint("请输入发车人真实姓名");
                phoneEt.setHint("请输入发车人的联系电话");
                rl_idCard.setVisibility(View.VISIBLE);
                break;
            case "type_close":
                publish_add_info_address_tv.setText("收车地址");
                publish_add_info_person_tv.setText("收车人:");
                rl_idCard.setVisibility(View.GONE);
                personEt.setHint("请输入收车人真实姓名");
                phoneEt.setHint("请输入收车人的联系电话");
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Every click first hides the keyboard; the rl_other case then hides it again using the
        // tapped view's window token.
        CarUtils.hideSoftInput(getActivity());
        switch (view.getId()) {
            case R.id.publish_add_info_address_layout:
                // Shows the region picker in container R.id.frg; commit refuses to proceed until
                // addressTv holds some text.
                addFragment(R.id.frg, PublishAddAddressRegionFragment.newInstance("0", "firstClass", "type_logistics"));
                break;
            case R.id.publish_address_add_info_commit:
                idCard = idCardEt.getText().toString().trim();
                person = personEt.getText().toString();
                detail = detailEt.getText().toString();
                phone = phoneEt.getText().toString();
                // Checks run in this order and stop at the first failure with a toast, so each tap
                // shows at most one message.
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
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.shouToast(getContext(), "手机号不能为空");
                    return;
                }
                if (!CarUtils.isMobile(phone)) {
                    ToastUtils.shouToast(getContext(), "手机号格式不正确");
                    return;
                }
                // The ID card is required only in sender mode; in receiver mode its row is hidden,
                // but its text is still stored below.
                if (type.equals("type_start") && TextUtils.isEmpty(idCard)) {
                    ToastUtils.shouToast(getContext(), "身份证号不能为空");
                    return;
                }
                // map is only read here; without a "two" entry the stored city is null.
                orderMap.put("city", map.get("two"));
                orderMap.put("name", person);
                orderMap.put("phone", phone);
                orderMap.put("idCard", idCard);
                // Joins region and detail with one space, e.g. region "Area A" and detail "No. 5"
                // give "Area A No. 5".
                orderMap.put("address", addressTv.getText().toString() + " " + detail);
                Intent intent = new Intent();
                intent.putExtra("addressInfo", orderMap);
                // The map travels under "addressInfo" as a Serializable HashMap; finishing the
                // activity delivers it to whoever started it for a result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.rl_other:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }
}
