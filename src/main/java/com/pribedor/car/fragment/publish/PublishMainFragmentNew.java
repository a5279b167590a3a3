/*
 * The detail form for publishing a car source. Brand, guide price, category and brand ids come
 * from the arguments. Location, sale area, colour and photos are picked in child fragments added
 * to frg. Price, quantity, configuration and remark are typed in. For car_type "3", the colours
 * are typed into two fields instead of picked. When the arguments also carry "publish" and
 * "publish_data", the form is pre-filled from them. Commit validates the inputs, then fills
 * publish with display strings and publishData with submission values, and passes both to
 * PublishConfirmFragmentNew.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.CarPhotoConfirmAdapter;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.SelectCarPhotosFragment;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布车源，点击内容[填写详细信息]页面
 */
public class PublishMainFragmentNew extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = PublishMainFragmentNew.class.getSimpleName();

    public PublishData publishData = new PublishData();     // 提交时，所需要的参数
    /**
     * Holds display text for the confirm page, such as a price with a " 万元" suffix. publishData
     * holds the raw values sent to the server.
     */
    public Publish publish = new Publish();

    /**
     * These rows are public so that picker fragments or a host can write into them. Commit reads
     * back whatever text they hold.
     */
    public TextView brandTv;                                // 品牌型号
    public TextView regionTv, availableTv, colorTv;         // 车辆所在地，可售区域，颜色
    private TextView guidPrice;                             // 指导价
    private TextView publish_car_type;
    private EditText priceEt, numberEt, configureEt, commentEt;
    private EditText surfaceEt, insideEt;                   // 平行进口 外观、内饰
    private RelativeLayout colorLayout;
    private LinearLayout parallelLayout;
    private RecyclerView photoRecycle;
    private TextView photoNum;

    /**
     * Guide price from the arguments, in 万元. It is shown and copied only when it parses to a
     * number above zero.
     */
    public String guidePrice = "";
    /**
     * Stays empty unless pre-filled or set by code outside this class. Commit copies it into
     * publishData as it is, even when empty.
     */
    public String sendaddressid = "";
    /**
     * The same list is handed to SelectCarPhotosFragment and to the photo adapter, and
     * refreshPhotos rebuilds the grid from it.
     */
    public ArrayList<String> carPhotoPaths = new ArrayList<String>();

    private String carType = "";
    private String fromWhere;
    private CarPhotoConfirmAdapter photoAdapter;

    /**
     * Each value goes under its own key. fourBrand later becomes publishData.carendid, and
     * type_name becomes the category label.
     */
    public static PublishMainFragmentNew newInstance(String carName, String carBrand, String carBrandType, String carNameType, String carStyleType, String guideprice, String car_type, String fromWhere, String type_name) {
        PublishMainFragmentNew fragment = new PublishMainFragmentNew();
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
        View view = inflater.inflate(R.layout.fragment_publish_main_new, null);
        setTitle(view, "发布车源");

        guidePrice = getArguments().getString("guideprice");
        fromWhere = getArguments().getString("from");
        carType = getArguments().getString("car_type");
        String typeName = getArguments().getString("typeName");

        publish_car_type = (TextView) view.findViewById(R.id.publish_car_type);
        brandTv = (TextView) view.findViewById(R.id.publish_brand_tv);
        guidPrice = (TextView) view.findViewById(R.id.publish_guild_price_tv);
        regionTv = (TextView) view.findViewById(R.id.publish_address_tv);
        availableTv = (TextView) view.findViewById(R.id.publish_available_tv);
        colorTv = (TextView) view.findViewById(R.id.publish_color_tv);
        colorLayout = (RelativeLayout) view.findViewById(R.id.publish_color_layout);
        parallelLayout = (LinearLayout) view.findViewById(R.id.ll_parallel);
        surfaceEt = (EditText) view.findViewById(R.id.publish_parallel_surface_et);
        insideEt = (EditText) view.findViewById(R.id.publish_parallel_inside_et);
        priceEt = (EditText) view.findViewById(R.id.publish_price_et);
        numberEt = (EditText) view.findViewById(R.id.publish_number_et);
        configureEt = (EditText) view.findViewById(R.id.publish_configure_et);
        commentEt = (EditText) view.findViewById(R.id.publish_comment_et);
        photoRecycle = (RecyclerView) view.findViewById(R.id.publish_car_photos);
        photoNum = (TextView) view.findViewById(R.id.publish_photos_num);

        view.findViewById(R.id.publish_address_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_available_layout).setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        view.findViewById(R.id.publish_photos_layout).setOnClickListener(this);
        view.findViewById(R.id.publish_commit).setOnClickListener(this);

        if ("3".equals(carType)) { //平行进口 颜色手填
            colorLayout.setVisibility(View.GONE);
            parallelLayout.setVisibility(View.VISIBLE);
            // The label keeps only the part of typeName before the first " >". For example, "A >
            // B" gives "平行进口 > A", and an empty typeName gives "平行进口" alone.
            publish_car_type.setText(TextUtils.isEmpty(typeName) ? "平行进口" : "平行进口 > " + typeName.split(" >")[0]);
        } else {
            colorLayout.setVisibility(View.VISIBLE);
            parallelLayout.setVisibility(View.GONE);
            publish_car_type.setText(typeName);
        }

        // Limits the keyboard to digits and a decimal point. The watcher below then caps the
        // number of decimal places.
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 小数点后最多两位
                int posDot = temp.indexOf(".");
                // Removes the third decimal digit. For "12.345": posDot = 2, and 6 − 2 − 1 = 3 >
                // 2, so the '5' at index 5 is deleted, leaving "12.34". Editing s calls this
                // method again, so a pasted "1.23456" is cut one digit per pass down to "1.23". A
                // leading dot (posDot 0) is left alone.
                if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // Rejoins the words with single spaces plus a trailing one. For example, "A B" becomes "A
        // B ", and an empty name becomes " ", which commit's trim still treats as empty.
        String[] arr = getArguments().getString("car_name", "").split(" ");
        StringBuffer sb = new StringBuffer();
        for (String st : arr) {
            sb.append(st + " ");
        }
        brandTv.setText(sb.toString());
        // A non-empty guide price has to be numeric text, because Float.valueOf throws on anything
        // else.
        if (!TextUtils.isEmpty(guidePrice) && Float.valueOf(guidePrice) > 0) {
            guidPrice.setVisibility(View.VISIBLE);
            guidPrice.setText(guidePrice + "万元");
        } else {
            guidPrice.setVisibility(View.GONE);
        }
        // Pre-fill mode expects both "publish" and "publish_data". The stored price is in yuan and
        // is shown in 万; for example, "125000" is divided to 12.5 before formatting.
        if (getArguments().getSerializable("publish_data") != null) { // 修改、复制自己的车源: 填好车的数据
            publish = (Publish) getArguments().getSerializable("publish");
            publishData = (PublishData) getArguments().getSerializable("publish_data");
            sendaddressid = publishData.sendaddressid;
            regionTv.setText(publish.car_address);
            availableTv.setText(publish.car_region);
            // colorTv shows "exterior / interior", and the parallel-import fields get the same two
            // values.
            colorTv.setText(publish.car_surface + " / " + publish.car_inside);
            surfaceEt.setText(publish.car_surface);
            insideEt.setText(publish.car_inside);
            priceEt.setText(TextUtils.isEmpty(publishData.combination_price) ? ""
                    : CarUtils.formaterNumble("" + Double.parseDouble(publishData.combination_price) / 10000));
            numberEt.setText(publishData.sku);
            configureEt.setText(publishData.bzconfigure);
            commentEt.setText(publishData.bzcontent);
        }

        // The four-column grid shows the selected photo paths.
        photoRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoAdapter = new CarPhotoConfirmAdapter(getActivity(), carPhotoPaths);
        photoRecycle.setAdapter(photoAdapter);
        // Called after photoAdapter is set, so the null guard passes and the count label and
        // visibility start out correct.
        refreshPhotos();
        return view;
    }

    /**
     * 选择照片后刷新
     */
    public void refreshPhotos() {
        // Returns before onCreateView has run. Otherwise it builds a new adapter from
        // carPhotoPaths on each call instead of notifying the old one.
        if (photoAdapter == null) return;
        photoAdapter = new CarPhotoConfirmAdapter(getActivity(), carPhotoPaths);
        photoRecycle.setAdapter(photoAdapter);
        photoRecycle.setVisibility(carPhotoPaths.size() > 0 ? View.VISIBLE : View.GONE);
        // The label shows the count out of 8; for example, 3 photos show "3/8".
        photoNum.setText(carPhotoPaths.size() + "/8");
    }

    /**
     * 发布成功后删除上传时压缩出的临时图片
     */
    public void DeleteImage() {
        // listFiles returns null when the compress folder does not exist, so that case is skipped.
        File[] files = new File(CarGlobalParams.app.getCacheDir(), "compress").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        CarUtils.hideSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.publish_address_layout:        // 车辆所在地
                addFragment(R.id.frg, PublishAddAddressRegionFragment.newInstance("0", "firstClass", "publish_source"));
                break;
            case R.id.publish_available_layout:      // 可售区域
                addFragment(R.id.frg, PublishEffectiveFragment.newInstance(PublishEffectiveFragment.NOMAL));
                break;
            case R.id.publish_color_layout:          // 颜色
                addFragment(R.id.frg, PublishSurfaceNocolorFragment.newInstance(PublishSurfaceNocolorFragment.SURFACE_SOURCE));
                break;
            case R.id.publish_photos_layout:         // 车辆照片
                addFragment(R.id.frg, SelectCarPhotosFragment.newInstance(carPhotoPaths));
                break;
            case R.id.publish_commit:                // 下一步
                // Checks run in the order brand, location, colours, price, and stop at the first
                // failure with a message.
                String price = priceEt.getText().toString().trim();
                if (TextUtils.isEmpty(brandTv.getText().toString().trim())) {
                    ToastUtils.shouToast(getContext(), "品牌不能为空");
                    return;
                }
                if (TextUtils.isEmpty(regionTv.getText())) {
                    ToastUtils.shouToast(getContext(), "车辆所在地不能为空");
                    return;
                }
                // Only parallel import copies the typed colours into both objects here. The other
                // branch just requires colorTv to hold text.
                if ("3".equals(carType)) {
                    String surface = surfaceEt.getText().toString();
                    String inside = insideEt.getText().toString();
                    if (TextUtils.isEmpty(surface)) {
                        ToastUtils.shouToast(getContext(), "外观颜色不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(inside)) {
                        ToastUtils.shouToast(getContext(), "内饰颜色不能为空");
                        return;
                    }
                    publish.car_surface = surface;
                    publish.car_inside = inside;
                    publishData.carcolorside = surface;
                    publishData.carcolorin = inside;
                } else if (TextUtils.isEmpty(colorTv.getText())) {
                    ToastUtils.shouToast(getContext(), "外观内饰颜色不能为空");
                    return;
                }
                // "." is rejected before parseDouble, which would throw on it. "0" and "0.00" fail
                // the <= 0 test.
                if (TextUtils.isEmpty(price) || ".".equals(price) || Double.parseDouble(price) <= 0) {
                    ToastUtils.shouToast(getContext(), "价格不能为空");
                    return;
                }
                String number = numberEt.getText().toString().trim();
                String configure = configureEt.getText().toString().trim();
                String comment = commentEt.getText().toString().trim();

                publish.car_name = brandTv.getText().toString();
                publish.car_guild_price = !TextUtils.isEmpty(guidePrice) && Float.valueOf(guidePrice) > 0 ? guidePrice + " 万元" : "";
                publish.car_address = regionTv.getText().toString();
                // When no sale area was picked, the display shows "全国" and sale_area is sent as
                // "1". Otherwise the sale_area already in publishData is kept.
                publish.car_region = TextUtils.isEmpty(availableTv.getText().toString()) ? "全国" : availableTv.getText().toString();
                publishData.sale_area = TextUtils.isEmpty(availableTv.getText().toString()) ? "1" : publishData.sale_area; // 未选即全国, id 同可售区域列表的"全国"
                publish.car_protect_price = price + " 万元";
                // An empty quantity shows as "1台" and is sent as "1".
                publish.car_number = TextUtils.isEmpty(number) ? "1台" : number + "台";
                publish.car_configure = configure;
                publish.car_comment = comment;

                publishData.userid = CarGlobalParams.u_id;
                publishData.sendaddressid = sendaddressid;
                // Converts 万 to yuan. For example, "12.5" becomes 125000.0 before formatting.
                publishData.combination_price = CarUtils.formaterNumble("" + Double.parseDouble(price) * 10000);
                publishData.sku = TextUtils.isEmpty(number) ? "1" : number;
                publishData.bzconfigure = configure;
                publishData.bzcontent = comment;
                publishData.brandone = getArguments().getString("firstBrand");
                publishData.brandtwo = getArguments().getString("twoBrand");
                publishData.brandthree = getArguments().getString("threeBrand");
                publishData.carendid = getArguments().getString("fourBrand");

                LogUtils.i("publish = " + publish.toString());
                LogUtils.i("publishData = " + publishData.toString());

                // The confirm page also gets the photo paths, the car_type, the category label and
                // the "from" value.
                addFragment(R.id.frg, PublishConfirmFragmentNew.newInstance(publish, publishData, carPhotoPaths, carType, publish_car_type.getText().toString(), fromWhere));
                break;
            default:
                break;
        }
    }
}
