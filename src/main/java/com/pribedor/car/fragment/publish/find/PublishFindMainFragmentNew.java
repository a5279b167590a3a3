/*
 * Collects the details of a car-finding post and hands them to the confirm screen. onCreateView
 * reads the model, guide price, car type and type label from the arguments, fills the header, and
 * chooses the color input. Types other than "3" get the color picker row, while type "3" gets
 * free-text exterior and interior fields. It then calls initSpecialRemark to fetch the selectable
 * special-demand tags into specialRemarkData, which the inner adapter both shows and toggles
 * through each item's checked flag. On the next-step button, onClick checks the required fields,
 * copies values into publish (display text) and publishData (request values), and opens
 * PublishFindConfirmFragmentNew with both.
 */
package com.pribedor.car.fragment.publish.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.entity.SpecialRemarkData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishEffectiveFragment;
import com.pribedor.car.fragment.publish.PublishSurfaceNocolorFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发布找车，点击内容[填写详细信息]页面
 */
public class PublishFindMainFragmentNew extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = PublishFindMainFragmentNew.class.getSimpleName();


    /**
     * Filled only in the commit branch of onClick; fields it does not set there are left as they
     * were.
     */
    public PublishData publishData = new PublishData();     // 提交时，所需要的参数

    /**
     * Human-readable text for the confirm screen, built alongside publishData; parallel-import
     * colors are written into both objects.
     */
    public Publish publish = new Publish();
    private TextView guidPrice;                             // 车的指导价格
    public TextView brandTv;                                // 品牌型号
    public TextView availableTv, colorTv;             // 可售货源，要求颜色

    public EditText surfaceEt, insideEt;                   // 外观、内饰
    private TextView publish_car_type;

    private EditText commentEt;                             // 车辆描述

    private LinearLayout ll_special_demand;                 // 特殊要求
    private TextView more_tv;

    private RecyclerView mRecycleView;                      // 特殊要求
    private SpecialDemandAdapter mAdapter;                  // 特殊要求适配器

    private RelativeLayout publish_find_color_layout;

    private String protectPrice = "";

    public String guidePrice = "";

    private String carType = "";
    private String typeName = "";
    public String sendaddressid = "";

    /**
     * Passed unchanged to the confirm screen when the next-step button is pressed.
     */
    public ArrayList<String> carPhotoPaths = new ArrayList<String>();

    private String fromWhere;

    /**
     * Special-demand tags from the server. The adapter toggles their checked flags and the commit
     * step reads them. onNext refills this same list instead of replacing it, so the adapter keeps
     * reading the current contents.
     */
    private List<SpecialRemarkData> specialRemarkData = new ArrayList<>();

    private LinearLayout ll_find_parallel;

    /**
     * Stores every value under its own argument key; onCreateView and the commit step read them
     * back by these keys, so renaming a key here breaks both. car_type is later compared with "1",
     * "2" and "3", and car_name is split without a null check, so it must be non-null.
     */
    public static PublishFindMainFragmentNew newInstance(String carName, String carBrand, String carBrandType, String carNameType, String carStyleType, String guideprice, String car_type, String fromWhere, String type_name) {
        PublishFindMainFragmentNew fragment = new PublishFindMainFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("car_name", carName);
        bundle.putString("firstBrand", carBrand);
        bundle.putString("twoBrand", carBrandType);
        bundle.putString("threeBrand", carNameType);
        bundle.putString("fourBrand", carStyleType);
        bundle.putString("guideprice", guideprice);
        bundle.putString("car_type", car_type);
        bundle.putString("from", fromWhere);
        bundle.putString("typeName", type_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_find_main_new, null);
        setTitle(view, "发布寻车");

        // Read before the views are set up because carType decides below which color inputs are
        // shown and guidePrice decides whether the price label appears.
        guidePrice = getArguments().getString("guideprice");
        fromWhere = getArguments().getString("from");
        carType = getArguments().getString("car_type");
        typeName = getArguments().getString("typeName");

        guidPrice = (TextView) view.findViewById(R.id.publish_find_guild_price_tv);
        brandTv = (TextView) view.findViewById(R.id.publish_find_brand_tv);
        availableTv = (TextView) view.findViewById(R.id.publish_find_available_tv);
        colorTv = (TextView) view.findViewById(R.id.publish_find_color_tv);

        commentEt = (EditText) view.findViewById(R.id.comment_find_et);
        more_tv = (TextView) view.findViewById(R.id.more_tv);
        ll_find_parallel = (LinearLayout) view.findViewById(R.id.ll_find_parallel);
        surfaceEt = (EditText) view.findViewById(R.id.publish_find_parallel_surface_et);
        insideEt = (EditText) view.findViewById(R.id.publish_find_parallel_inside_et);
        publish_find_color_layout = (RelativeLayout) view.findViewById(R.id.publish_find_color_layout);

        publish_car_type = (TextView) view.findViewById(R.id.publish_car_type);

        ll_special_demand = (LinearLayout) view.findViewById(R.id.ll_special_demand);
        mRecycleView = (RecyclerView) view.findViewById(R.id.special_demand_list);
        final TextView publish_find_nums = (TextView) view.findViewById(R.id.comment_find_nums);
        view.findViewById(R.id.publish_type_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_find_available_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_find_color_layout).setOnClickListener(this);

        view.findViewById(R.id.publish_find_commit).setOnClickListener(this);

        // Type "3" is parallel import: colors are typed into two text fields instead of the picker
        // row. The label keeps only the part before " >", e.g. typeName "A >B" gives "平行进口 > A";
        // without " >" the whole string is kept.
        if (carType.equals("3")){
            publish_find_color_layout.setVisibility(View.GONE);
            ll_find_parallel.setVisibility(View.VISIBLE);
            publish_car_type.setText("平行进口 > " + typeName.split(" >")[0]);
        }else{
            publish_find_color_layout.setVisibility(View.VISIBLE);
            ll_find_parallel.setVisibility(View.GONE);
            publish_car_type.setText(typeName);
        }

        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count of the description, e.g. "abc" shows 3.
                publish_find_nums.setText(s != null ? s.toString().length() + "" : "0");
            }
        });

        // Rebuilds the name with one space after each piece, so "A B" becomes "A B ". The trailing
        // space is dropped by trim in the brand check but stays in publish.car_name.
        String[] arr = getArguments().getString("car_name").split(" ");
        StringBuffer sb = new StringBuffer();
        for (String st : arr) {
            sb.append(st + " ");
        }
        brandTv.setText(sb.toString());
        // The price label shows only for a positive number, e.g. "12.5" gives "12.5万元", while "0"
        // or an empty string hides it.
        if (!TextUtils.isEmpty(guidePrice) && Float.valueOf(guidePrice) > 0) {
            guidPrice.setVisibility(View.VISIBLE);
            guidPrice.setText(guidePrice + "万元");
        } else {
            guidPrice.setVisibility(View.GONE);
        }

        initSpecialRemark();

        return view;
    }

    // 初始化特殊要求数据
    private void initSpecialRemark() {
        // Fetches the tag list on an IO thread and delivers it on the main thread, so onNext and
        // onError may touch the views directly.
        HttpService commonService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> call = commonService.getSpecialRemark(CarGlobalParams.u_id, "1.3.0", "a");

        call.map(new Func1<BaseEntity, List<SpecialRemarkData>>() {
            @Override
            public List<SpecialRemarkData> call(BaseEntity baseEntity) {
                // Round-trips the untyped data through JSON text so fastjson can turn it into a
                // typed SpecialRemarkData list.
                List<SpecialRemarkData> specialData = JSONObject.parseObject(JSONObject.toJSONString(baseEntity.data), new TypeReference<List<SpecialRemarkData>>() {
                });
                return specialData;
            }
        })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<SpecialRemarkData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a conversion error in the map step, hides the
                        // whole special-demand section and leaves specialRemarkData as it was.
                        ll_special_demand.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<SpecialRemarkData> specialData) {
                        // A non-empty result refills the shared list and attaches a new
                        // three-column grid adapter on each delivery; an empty result hides the
                        // section instead.
                        if (specialData.size() > 0) {
                            specialRemarkData.clear();
                            specialRemarkData.addAll(specialData);
                            ll_special_demand.setVisibility(View.VISIBLE);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                            mRecycleView.setLayoutManager(gridLayoutManager);
                            mAdapter = new SpecialDemandAdapter();
                            mRecycleView.setHasFixedSize(true);
                            mRecycleView.setAdapter(mAdapter);
                        } else {
                            ll_special_demand.setVisibility(View.GONE);
                        }

                    }
                });
    }


    /**
     * The keyboard is hidden first on every click, before a picker opens, a toast appears or the
     * confirm screen is added.
     */
    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        CarUtils.hideSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.publish_find_available_layout:     // 可售货源

                addFragment(R.id.frg, PublishEffectiveFragment.newInstance("find"));
                break;

            case R.id.publish_find_color_layout:         // 颜色

                addFragment(R.id.frg, PublishSurfaceNocolorFragment.newInstance("find_surface"));
                break;

            case R.id.publish_find_commit:              // 下一步

                // Joins the checked tags: each content ends with ";" and each id with ",", e.g.
                // checked ids 3 and 7 give "3,7,". The trailing separator is cut off further down.
                StringBuffer sb = new StringBuffer();
                StringBuffer id = new StringBuffer();
                for (SpecialRemarkData bean : specialRemarkData) {
                    if (bean.isChecked()) {
                        sb.append(bean.getContent() + ";");
                        id.append(bean.getId() + ",");
                    }
                }

                // 如果有其中一项为空，则点击下一步，展示吐司
                String brandString = brandTv.getText().toString().trim();
                if (TextUtils.isEmpty(brandString)) {
                    ToastUtils.shouToast(getContext(), "品牌不能为空");
                    return;
                }

                String regionString = availableTv.getText().toString();
                if (TextUtils.isEmpty(regionString)) {
                    ToastUtils.shouToast(getContext(), "可售区域不能为空");
                    return;
                }


                // Color checks depend on carType. "1" and "2" need the picker text, "3" needs both
                // typed colors, and any other value skips the color checks entirely.
                if (carType.equals("1") || carType.equals("2")) {

                    String colorString = colorTv.getText().toString();
                    if (TextUtils.isEmpty(colorString)) {
                        ToastUtils.shouToast(getContext(), "外观内饰颜色不能为空");
                        return;
                    }
                } else if (carType.equals("3")) { //平行进口

                    // 外观
                    String carChannel = surfaceEt.getText().toString();
                    if (TextUtils.isEmpty(carChannel)) {
                        ToastUtils.shouToast(getContext(), "外观颜色不能为空");
                        return;
                    }

                    // 内饰
                    String carPrice = insideEt.getText().toString();
                    if (TextUtils.isEmpty(carPrice)) {
                        ToastUtils.shouToast(getContext(), "内饰颜色不能为空");
                        return;
                    }

                    // Only parallel import writes colors here; for types "1" and "2" the picker
                    // text is checked but not copied in this method.
                    publish.car_inside = carPrice;
                    publish.car_surface = carChannel;
                    publishData.carcolorin = carPrice;
                    publishData.carcolorside = carChannel;

                }

                // 页面跳转，取出EditText框中的文本，作为参数传递
                publish.car_name = brandTv.getText().toString();
                // Same positive-price test as the header, with a space before the unit, e.g.
                // "12.5" gives "12.5 万元".
                publish.car_guild_price = !TextUtils.isEmpty(guidePrice) && Float.valueOf(guidePrice) > 0 ? guidePrice + " 万元" : "";
                publish.car_region = availableTv.getText().toString();
                publish.car_comment = commentEt.getText().toString();
                // deleteCharAt drops the last ";" only when something was checked, e.g. "a;b;"
                // becomes "a;b"; with nothing checked the result is an empty string.
                publish.special_demand = TextUtils.isEmpty(sb.toString()) ? "" : sb.deleteCharAt(sb.length() - 1).toString();
                // 直接添加到publishData中的参数
                publishData.userid = CarGlobalParams.u_id;              // 操作人ID

                publishData.bzcontent = commentEt.getText().toString();

                // Brand and style ids come straight from the arguments set in newInstance.
                publishData.brandone = getArguments().getString("firstBrand");
                publishData.brandtwo = getArguments().getString("twoBrand");
                publishData.brandthree = getArguments().getString("threeBrand");
                publishData.carendid = getArguments().getString("fourBrand");
                // Same trimming as the contents, e.g. "3,7," becomes "3,7".
                publishData.special_remark = TextUtils.isEmpty(id.toString()) ? "" : id.deleteCharAt(id.length() - 1).toString();

                LogUtils.i("publish = " + publish.toString());
                LogUtils.i("publishData = " + publishData.toString());

                // The next screen gets both objects, the photo list, the raw car_type argument and
                // the label shown here, which for type "3" is the shortened parallel-import form.
                addFragment(R.id.frg, PublishFindConfirmFragmentNew.newInstance(publish, publishData, carPhotoPaths, getArguments().getString("car_type"), publish_car_type.getText().toString(), fromWhere));
                break;
            default:
                break;
        }
    }

    //特殊要求适配器
    private class SpecialDemandAdapter extends RecyclerView.Adapter<SpecialDemandAdapter.MyViewHolder> {

        public SpecialDemandAdapter() {
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(getLayoutInflater().inflate(R.layout.item_special_demand, null));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Text, selected state and text color all follow the item's checked flag, so a
            // recycled view shows the state of the item it is now bound to.
            if (specialRemarkData.size() > 0) {
                final SpecialRemarkData itemBean = specialRemarkData.get(position);

                holder.tv_demand.setText(itemBean.getContent());
                holder.tv_demand.setSelected(itemBean.isChecked());
                if (itemBean.isChecked()) {
                    holder.tv_demand.setTextColor(getResources().getColor(R.color.text_ffffff));
                } else {
                    holder.tv_demand.setTextColor(getResources().getColor(R.color.text_666666));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the view from the old flag before flipping the flag, so the two end
                        // up equal; the commit step reads the flag, not the view.
                        holder.tv_demand.setSelected(!itemBean.isChecked());
                        itemBean.setChecked(!itemBean.isChecked());
                        if (itemBean.isChecked()) {
                            holder.tv_demand.setTextColor(getResources().getColor(R.color.text_ffffff));
                        } else {
                            holder.tv_demand.setTextColor(getResources().getColor(R.color.text_666666));
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counted from the shared list, which is already filled when onNext creates this
            // adapter.
            return specialRemarkData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_demand;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_demand = (TextView) itemView.findViewById(R.id.tv_demand);
            }

        }
    }

}
