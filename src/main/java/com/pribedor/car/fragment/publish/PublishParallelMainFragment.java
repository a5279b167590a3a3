/*
 * The form for publishing a parallel-import car source. The brand comes from the arguments or from
 * FilterBrandFragment. Address, procedures, invoice and remark are picked in child fragments added
 * to frg. Colours, two prices, a deposit and a quantity are typed in. Commit checks six required
 * fields, then fills publish with display text, which falls back to defaults for optional fields,
 * and fills publishData with the raw values. It then passes both to
 * PublishParallelConfirmFragment.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

/**
 * 发布平行进口车源
 */
public class PublishParallelMainFragment extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = PublishParallelMainFragment.class.getSimpleName();

    public PublishData publishData = new PublishData();
    public Publish publish = new Publish();

    /**
     * Public rows, so that picker fragments or a host can write their results here. Commit reads
     * back whatever text they show.
     */
    public TextView brandTv, regionTv, procedureTv, invoiceTv, commentTv;
    private EditText surfaceEt, insideEt, priceEt, protectPriceEt, intentEt, numberEt;

    /**
     * Copied into publishData only when non-empty, so any id already there is kept.
     */
    public String sendaddressid = "";

    /**
     * The four ids later become brandone, brandtwo, brandthree and carendid. carType is passed on
     * to the procedure picker.
     */
    public static PublishParallelMainFragment newInstance(String carName, String firstID, String twoID, String threeID, String fourID, String carType) {
        PublishParallelMainFragment fragment = new PublishParallelMainFragment();
        Bundle args = new Bundle();
        args.putString("car_name", carName);
        args.putString("firstBrand", firstID);
        args.putString("twoBrand", twoID);
        args.putString("threeBrand", threeID);
        args.putString("fourBrand", fourID);
        args.putString("car_type", carType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 for text that does not parse, such as "." or "1.2", so validation rejects it
     * instead of throwing. Callers check for empty text first.
     */
    private static double parsePrice(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_parallel_main, null);
        setTitle(view, "发布车源");

        brandTv = (TextView) view.findViewById(R.id.publish_parallel_brand_tv);
        regionTv = (TextView) view.findViewById(R.id.publish_parallel_address_tv);
        procedureTv = (TextView) view.findViewById(R.id.publish_parallel_procedure_tv);
        invoiceTv = (TextView) view.findViewById(R.id.publish_parallel_invoice_tv);
        commentTv = (TextView) view.findViewById(R.id.publish_parallel_comment_tv);
        surfaceEt = (EditText) view.findViewById(R.id.publish_parallel_surface_et);
        insideEt = (EditText) view.findViewById(R.id.publish_parallel_inside_et);
        priceEt = (EditText) view.findViewById(R.id.publish_price_et);
        protectPriceEt = (EditText) view.findViewById(R.id.publish_protect_price_et);
        intentEt = (EditText) view.findViewById(R.id.publish_intent_et);
        numberEt = (EditText) view.findViewById(R.id.publish_number_et);
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        protectPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        view.findViewById(R.id.publish_parallel_type_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_parallel_address_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_parallel_procedure_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_parallel_invoice_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_parallel_comment_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_commit).setOnClickListener(this);

        // Without a car_name argument, the brand row stays blank until something else fills it.
        if (getArguments().getString("car_name") != null) {
            brandTv.setText(getArguments().getString("car_name"));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        CarUtils.hideSoftInput(getActivity());//隐藏软键盘
        switch (v.getId()) {
            case R.id.publish_parallel_type_layout:   //型号
                addFragment(R.id.frg, FilterBrandFragment.newInstance("publishSource", "closeFragment", -1));
                break;
            case R.id.publish_parallel_address_layout://发车地址
                addFragment(R.id.frg, PublishAddAddressRegionFragment.newInstance("0", "firstClass", "publish_parallel"));
                break;
            case R.id.publish_parallel_procedure_layout://手续
                // The procedure picker gets the car_type argument as well as its source tag.
                addFragment(R.id.frg, PublishProcedureFragment.newInstance("from_source_parallel", getArguments().getString("car_type")));
                break;
            case R.id.publish_parallel_invoice_layout://发票
                addFragment(R.id.frg, PublishInvoiceFragment.newInstance("from_source_parallel"));
                break;
            case R.id.publish_parallel_comment_layout://备注
                // Passes the current remark text so the editor opens with it.
                addFragment(R.id.frg, PublishCommentFragment.newInstance("ParallelComment", "source", commentTv.getText().toString()));
                break;
            case R.id.publish_commit:
                String surface = surfaceEt.getText().toString().trim();
                String inside = insideEt.getText().toString().trim();
                String price = priceEt.getText().toString().trim();
                String protectPrice = protectPriceEt.getText().toString().trim();
                if (TextUtils.isEmpty(brandTv.getText())) {
                    ToastUtils.shouToast(getContext(), "品牌不能为空");
                    return;
                }
                if (TextUtils.isEmpty(regionTv.getText())) {
                    ToastUtils.shouToast(getContext(), "发车地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(surface)) {
                    ToastUtils.shouToast(getContext(), "外观颜色不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inside)) {
                    ToastUtils.shouToast(getContext(), "内饰颜色不能为空");
                    return;
                }
                // Any positive number passes, for example "0.5". Because parsePrice has already
                // accepted both prices, the parseDouble calls further down cannot throw.
                if (TextUtils.isEmpty(price) || parsePrice(price) <= 0) {
                    ToastUtils.shouToast(getContext(), "批发价不能小于1或为空");
                    return;
                }
                if (TextUtils.isEmpty(protectPrice) || parsePrice(protectPrice) <= 0) {
                    ToastUtils.shouToast(getContext(), "零售价不能小于1或为空");
                    return;
                }
                String intentPrice = intentEt.getText().toString().trim();
                String number = numberEt.getText().toString().trim();
                String procedure = procedureTv.getText().toString().trim();

                publish.car_name = brandTv.getText().toString();
                publish.car_address = regionTv.getText().toString();
                publish.car_surface = surface;
                publish.car_inside = inside;
                // Empty procedure and invoice show as "电议", and an empty remark shows as "暂无".
                // These defaults apply to publish only; publishData gets the raw, possibly empty
                // text.
                publish.car_procedureValue = TextUtils.isEmpty(procedure) ? "电议" : procedure;
                publish.invoiceValue = TextUtils.isEmpty(invoiceTv.getText()) ? "电议" : invoiceTv.getText().toString();
                publish.car_comment = TextUtils.isEmpty(commentTv.getText()) ? "暂无" : commentTv.getText().toString();
                publish.car_price = price + " 万元";
                publish.car_protect_price = protectPrice + " 万元";
                // An empty deposit shows as "500 元" and an empty quantity as "1台", but bookprice_y
                // and sku receive the empty text unchanged.
                publish.car_intent = TextUtils.isEmpty(intentPrice) ? "500 元" : intentPrice + " 元";
                publish.car_number = TextUtils.isEmpty(number) ? "1台" : number + "台";

                publishData.userid = CarGlobalParams.u_id;
                publishData.carcolorside = surface;
                publishData.carcolorin = inside;
                if (!TextUtils.isEmpty(sendaddressid)) {
                    publishData.sendaddressid = sendaddressid;
                }
                publishData.bookprice_y = intentPrice;
                // Both prices go from 万 to yuan. For example, "30" becomes 300000.0 before
                // formatting.
                publishData.hopeprice = CarUtils.formaterNumble("" + Double.parseDouble(protectPrice) * 10000);
                publishData.combination_price = CarUtils.formaterNumble("" + Double.parseDouble(price) * 10000);
                publishData.sku = number;
                publishData.bzcontent = commentTv.getText().toString();
                publishData.brandone = getArguments().getString("firstBrand");
                publishData.brandtwo = getArguments().getString("twoBrand");
                publishData.brandthree = getArguments().getString("threeBrand");
                publishData.carendid = getArguments().getString("fourBrand");

                LogUtils.i("publish = " + publish.toString());
                LogUtils.i("publishData = " + publishData.toString());
                // Only publish and publishData go to the confirm page. There are no photos or
                // car_type here, unlike the non-parallel form.
                addFragment(R.id.frg, PublishParallelConfirmFragment.newInstance(publish, publishData));
                break;
        }
    }
}
