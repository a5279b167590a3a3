/*
 * Collects the brand, sale region and colour for a car-finding request and hands them to a
 * confirmation fragment. newInstance stores a display name and four brand-level ids as arguments.
 * onCreateView shows that name and wires the three selection rows and the commit button to
 * onClick. Each selection row opens a picker fragment in the frg container. Commit checks that all
 * three labels are filled, then copies the values into publish and publishData and opens
 * PublishFindConfirmFragment.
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
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.PublishFind;
import com.pribedor.car.entity.PublishFindData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;
import com.pribedor.car.fragment.publish.PublishEffectiveFragment;
import com.pribedor.car.fragment.publish.PublishSurfaceFragment;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

/**
 * The labels and data objects are public, so code outside this class can write to them; commit
 * reads whatever text the labels hold at that moment.
 */
public class PublishFindMainFragment extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = PublishFindMainFragment.class.getSimpleName();

    public TextView regionTv;
    public TextView brandTv;
    public TextView colorTv;
    public boolean procedure_key;
    public boolean procedure_qualified;
    public boolean procedure_accordance;
    public PublishFindData publishData = new PublishFindData();
    public PublishFind publish = new PublishFind();

    /**
     * type is shown as the brand label; the four brand arguments are only read back on commit,
     * when they are copied into publishData.
     */
    public static PublishFindMainFragment newInstance(String type, String firstBrand, String twoBrand, String threeBrand, String fourBrand) {
        PublishFindMainFragment fragment = new PublishFindMainFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("firstBrand", firstBrand);
        args.putString("twoBrand", twoBrand);
        args.putString("threeBrand", threeBrand);
        args.putString("fourBrand", fourBrand);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_find_main, null);
        setTitle(view, "发布寻车");

        brandTv = (TextView) view.findViewById(R.id.publish_brand_tv);
        regionTv = (TextView) view.findViewById(R.id.publish_address_tv);
        colorTv = (TextView) view.findViewById(R.id.publish_color_tv);

        view.findViewById(R.id.publish_type_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_address_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_color_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_find_commit).setOnClickListener(this);

        brandTv.setText(getArguments().getString("type"));

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_type_layout:
                // Each selection row opens its picker fragment on top, in the frg container.
                addFragment(R.id.frg, FilterBrandFragment.newInstance("find_publish", "closeFragment", -1));
                break;
            case R.id.publish_address_layout:
                addFragment(R.id.frg, PublishEffectiveFragment.newInstance("from_find_normal"));
                break;
            case R.id.publish_color_layout:
                addFragment(R.id.frg, PublishSurfaceFragment.newInstance("find_surface", -1));
                break;
            case R.id.publish_find_commit:
                // Hides the soft keyboard before validating, using the window token of the clicked
                // view.
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Checks run in the order brand, region, colour; the first empty label shows a
                // toast and returns, so nothing is copied and no fragment is opened.
                if (TextUtils.isEmpty(brandTv.getText())) {
                    ToastUtils.shouToast(getContext(), "品牌不能为空");
                    return;
                }
                if (TextUtils.isEmpty(regionTv.getText())) {
                    ToastUtils.shouToast(getContext(), "可售区域不能为空");
                    return;
                }
                if (TextUtils.isEmpty(colorTv.getText())) {
                    ToastUtils.shouToast(getContext(), "外观内饰颜色不能为空");
                    return;
                }
                // The brand and region labels become the display name and address, and the user id
                // comes from CarGlobalParams.
                publish.car_name = brandTv.getText().toString();
                publish.car_address = regionTv.getText().toString();
                publishData.userid = CarGlobalParams.u_id;
                publishData.brandone = getArguments().getString("firstBrand");
                publishData.brandtwo = getArguments().getString("twoBrand");
                publishData.brandthree = getArguments().getString("threeBrand");
                publishData.carendid = getArguments().getString("fourBrand");
                LogUtils.i("publish = "+publish.toString());
                LogUtils.i("publishData = "+publishData.toString());

                // The same publish and publishData instances are handed over, so a later commit
                // writes into the objects the confirmation fragment received.
                addFragment(R.id.frg, PublishFindConfirmFragment.newInstance(publish, publishData));
                break;
        }
    }
}
