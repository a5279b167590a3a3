/*
 * Collects a parallel-car search request: it shows the brand name passed in through newInstance,
 * opens the brand filter and sales-region screens on tap, and validates the form on submit. A
 * valid submit copies the display strings into publish and the colours, user id and four brand ids
 * into publishData, then passes both to PublishFindParallelConfirmFragment. onCreateView and the
 * submit branch both read getArguments() without a null check, so the fragment must be created
 * through newInstance or otherwise be given arguments.
 */
package com.pribedor.car.fragment.publish.find;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.PublishFind;
import com.pribedor.car.entity.PublishFindData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;
import com.pribedor.car.fragment.publish.PublishEffectiveFragment;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

public class PublishFindParallelMainFragment extends BackBaseFragment implements View.OnClickListener{
    /**
     * 发布寻平行车
     */
    public static final String TAG = PublishFindParallelMainFragment.class.getSimpleName();

    /**
     * Shows the chosen brand; an empty value blocks submit, and its text becomes publish.car_name.
     * Being public, it can also be written from outside this class.
     */
    public TextView brandTv;

    /**
     * Shows the sales region; an empty value blocks submit, and its text becomes
     * publish.car_address. It is public, like brandTv.
     */
    public TextView regionTv;

    private EditText insideEt;

    private EditText surfaceEt;

    /**
     * 平行车发布信息
     */
    public PublishFindData publishData = new PublishFindData();

    /**
     * Holds the human-readable values (name, region, colours) that go to the confirm screen
     * alongside publishData.
     */
    public PublishFind publish = new PublishFind();

    /**
     * Stores all six strings under fixed keys: "type" is shown as the brand text, and firstBrand
     * through fourBrand are read back at submit. Any of them may be null.
     */
    public static PublishFindParallelMainFragment newInstance(String carName, String firstID, String twoID, String threeID, String fourID, String caytype){
        PublishFindParallelMainFragment fragment = new PublishFindParallelMainFragment();
        Bundle args = new Bundle();
        args.putString("type",carName);
        args.putString("firstBrand",firstID);
        args.putString("twoBrand",twoID);
        args.putString("threeBrand",threeID);
        args.putString("fourBrand",fourID);
        args.putString("car_type",caytype);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_find_parallel_main, null);
        setTitle(view,"发布寻车");

        brandTv = (TextView) view.findViewById(R.id.publish_parallel_brand_tv);
        regionTv = (TextView) view.findViewById(R.id.publish_parallel_address_tv);

        view.findViewById(R.id.publish_parallel_type_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_parallel_address_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_commit).setOnClickListener(this);

        surfaceEt = (EditText) view.findViewById(R.id.publish_parallel_surface_et);
        insideEt = (EditText) view.findViewById(R.id.publish_parallel_inside_et);

        // A null "type" leaves brandTv at its layout default, so the user must pick a brand before
        // submit passes.
        if (getArguments().getString("type") != null) {
            brandTv.setText(getArguments().getString("type"));
        }
        return view;
    }


    @Override
    public void onClick(View view) {
        // Hides the keyboard on every click, before the branch for that view runs.
        CarUtils.hideSoftInput(getActivity());
        switch (view.getId()){
            case R.id.publish_parallel_type_layout://型号与年份

                // Opens the brand filter in container R.id.frg on top of this form.
                addFragment(R.id.frg, FilterBrandFragment.newInstance("find_publish", "closeFragment", -1));
                break;
            case R.id.publish_parallel_address_layout://可售区域
                addFragment(R.id.frg, PublishEffectiveFragment.newInstance("from_find_parallel"));

                break;
            case R.id.publish_commit: //提交，验证信息
                // Clears focus from both colour fields and hides the keyboard so the form is
                // settled before it is checked.
                insideEt.clearFocus();
                insideEt.setFocusable(true);
                surfaceEt.clearFocus();
                surfaceEt.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The checks run in a fixed order: brand, region, exterior colour, interior
                // colour. The first failure shows one toast and returns before publish or
                // publishData is touched. Example: with a brand set and the region empty, only
                // "可售区域不能为空" appears.
                if (TextUtils.isEmpty(brandTv.getText())) {
                    ToastUtils.shouToast(getContext(), "品牌不能为空");
                    return;
                }
                if (TextUtils.isEmpty(regionTv.getText())) {
                    ToastUtils.shouToast(getContext(), "可售区域不能为空");
                    return ;
                }
                // The colour text is not trimmed, and TextUtils.isEmpty only rejects null or
                // length zero, so a value of just spaces passes.
                String surface = surfaceEt.getText().toString();
                if (TextUtils.isEmpty(surface)) {
                    ToastUtils.shouToast(getContext(), "外观颜色不能为空");
                    return ;
                }
                String inside = insideEt.getText().toString();
                if (TextUtils.isEmpty(inside)) {
                    ToastUtils.shouToast(getContext(), "内饰颜色不能为空");
                    return ;
                }

                publish.car_name = brandTv.getText().toString();
                publish.car_address = regionTv.getText().toString();
                publish.car_inside = inside;
                publish.car_surface = surface;

                // The user id is read from CarGlobalParams at submit time, not when the fragment
                // is created.
                publishData.userid = CarGlobalParams.u_id;
                publishData.carcolorin = inside;
                publishData.carcolorside = surface;
                // The four brand ids are taken from the arguments, not from brandTv, and
                // "fourBrand" is stored as carendid.
                publishData.brandone =getArguments().getString("firstBrand");
                publishData.brandtwo = getArguments().getString("twoBrand");
                publishData.brandthree = getArguments().getString("threeBrand");
                publishData.carendid = getArguments().getString("fourBrand");

                LogUtils.i("publish = " + publish.toString());
                LogUtils.i("publishData = " + publishData.toString());
                // Both filled objects go to the confirm screen in the same container.
                addFragment(R.id.frg, PublishFindParallelConfirmFragment.newInstance(publish, publishData));
                break;
        }
    }
}
