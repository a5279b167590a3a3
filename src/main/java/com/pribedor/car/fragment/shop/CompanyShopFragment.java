/*
 * Shows one shop, chosen by the checkedId argument. initData fetches the shop header and stores
 * b_id, is_own, name, nums and the image list in fields. Then it calls initCars(0), which pages in
 * the shop's cars through CompanyShopCarsAdapter. Load-more and the two click targets read those
 * same fields, so everything after the header depends on the first successful initData response.
 * The photo editor and the employee list open as child fragments that receive these values.
 */
package com.pribedor.car.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.CompanyShopCarsAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.ShopOriginData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 店铺: 店铺信息、店铺图片(自己的店铺可修改)、企业员工、店铺车源
 * 参数 checkedId 店铺用户id, isCompany 是否企业
 */
public class CompanyShopFragment extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = CompanyShopFragment.class.getSimpleName();

    private TextView nameTv, photoNumTv, editPhotosTv, employeeTv, emptyTv;
    private ImageView photoImg;
    private View employeeLayout;
    private RecyclerView carsList;
    private CompanyShopCarsAdapter adapter;

    /**
     * These four fields are set only from the shop response in initData. initCars and onClick read
     * them, so until that response arrives they keep these initial values.
     */
    private String bId = "";
    private String isOwn = "0";
    private String shopName = "";
    private String employeeNum = "0";
    /**
     * Cleared and refilled on each initData response. The first entry becomes the cover image.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_shop, null);
        setTitle(view, "店铺");
        nameTv = (TextView) view.findViewById(R.id.shop_name_tv);
        photoImg = (ImageView) view.findViewById(R.id.shop_photo_img);
        photoNumTv = (TextView) view.findViewById(R.id.shop_photo_num_tv);
        editPhotosTv = (TextView) view.findViewById(R.id.shop_edit_photos_tv);
        employeeLayout = view.findViewById(R.id.shop_employee_layout);
        employeeTv = (TextView) view.findViewById(R.id.shop_employee_tv);
        emptyTv = (TextView) view.findViewById(R.id.shop_cars_empty);
        carsList = (RecyclerView) view.findViewById(R.id.shop_cars_list);
        carsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SmartRefreshLayout refresh = (SmartRefreshLayout) view.findViewById(R.id.shop_refresh);
        // Pull-down refresh is switched off, so more cars come only through load more.
        refresh.setEnableRefresh(false);
        // The offset sent is the number of cars already shown. For example, with 20 items in the
        // adapter, data_num is 20 and the page is appended; with no adapter yet, it asks from 0.
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // 上拉加载下一页
                initCars(adapter == null ? 0 : adapter.getItemCount());
                // The indicator is closed as soon as the request starts; the cars arrive later in
                // initCars's subscriber.
                refreshlayout.finishLoadmore();
            }
        });
        editPhotosTv.setOnClickListener(this);
        employeeLayout.setOnClickListener(this);
        // A missing isCompany argument reads as false, so the employee row is hidden.
        employeeLayout.setVisibility(getArguments().getBoolean("isCompany") ? View.VISIBLE : View.GONE);
        initData();
        return view;
    }

    /**
     * 店铺信息（修改图片后也重新获取）
     */
    public void initData() {
        String uid = getArguments().getString("checkedId");
        // One timestamp is read and used both in the map and as the last call argument, so the two
        // always carry the same value.
        String time = CarUtils.getServerTime();
        // The map repeats the values passed to getShopHome, and its CarUtils.enstr result goes in
        // as an extra argument. A parameter added to the call would also need adding here.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("hid", CarGlobalParams.u_id);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getShopHome(uid, CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a",
                "YOUR_APP_KEY", CarUtils.enstr(map), time);
        // The request runs on the io scheduler and onNext runs on the main thread, because it
        // writes to views. Request failures reach CarSubscriber.onError, which shows the network
        // error toast.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // CarSubscriber hands every response to onNext, so the code is checked
                        // here. On a non-200 code, or null or empty data, only a toast is shown:
                        // the fields keep their old values and no cars are loaded.
                        if (!"200".equals(baseEntity.code) || baseEntity.data == null || baseEntity.data.size() < 1) {
                            ToastUtils.shouToast(getContext(), "店铺不存在");
                            return;
                        }
                        // The first element is written back to JSON and parsed as a map, so its
                        // fields are read by key whatever type data holds.
                        Map<String, Object> shop = JSON.parseObject(JSON.toJSONString(baseEntity.data.get(0)), new TypeReference<Map<String, Object>>() {
                        });
                        // string() maps a missing key to "" and other values to their text. For
                        // example, nums 3 becomes "3", shown as "3名".
                        bId = string(shop.get("b_id"));
                        isOwn = string(shop.get("is_own"));
                        shopName = string(shop.get("name"));
                        employeeNum = string(shop.get("nums"));
                        // Clearing first keeps a repeated initData, after photos change, from
                        // adding the same URLs again.
                        photoUrls.clear();
                        if (shop.get("images") != null) {
                            photoUrls.addAll(JSON.parseArray(JSON.toJSONString(shop.get("images")), String.class));
                        }
                        nameTv.setText(shopName);
                        employeeTv.setText(employeeNum + "名");
                        photoNumTv.setText(photoUrls.size() + "张图片");
                        // With no images, the cover view is left as it was.
                        if (photoUrls.size() > 0) {
                            ImageUtils.processImage(getActivity(), photoUrls.get(0), photoImg);
                        }
                        // The edit button shows only when is_own is exactly "1".
                        editPhotosTv.setVisibility("1".equals(isOwn) ? View.VISIBLE : View.GONE);
                        // Cars are loaded only after bId and isOwn are known. Offset 0 replaces
                        // any list already shown.
                        initCars(0);
                    }
                });
    }

    /**
     * 店铺车源, 从第 dataNum 辆起的一页
     */
    private void initCars(final int dataNum) {
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("data_num", String.valueOf(dataNum));
        map.put("b_id", bId);
        map.put("is_own", isOwn);
        map.put("hid", CarGlobalParams.u_id);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // The arguments match the map above, with data_num as the paging offset.
        service.getShopOrigin(String.valueOf(dataNum), bId, isOwn, CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a",
                "YOUR_APP_KEY", CarUtils.enstr(map), time)
                .map(new Func1<BaseEntity, List<ShopOriginData>>() {
                    @Override
                    public List<ShopOriginData> call(BaseEntity baseEntity) {
                        // Runs on the io scheduler and turns the raw data into a ShopOriginData
                        // list before it reaches the main thread.
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<ShopOriginData>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<ShopOriginData>>(getActivity()) {
                    @Override
                    public void onNext(List<ShopOriginData> datas) {
                        // The first response creates the adapter whatever the offset. After that,
                        // an offset above 0 appends a page, and offset 0 (from a new initData)
                        // replaces the list.
                        if (adapter == null) {
                            adapter = new CompanyShopCarsAdapter(getActivity(), datas);
                            carsList.setAdapter(adapter);
                        } else if (dataNum > 0) {
                            adapter.loadMore(datas);
                        } else {
                            adapter.refreshData(datas);
                        }
                        // Decided from the adapter's count after the update, so an empty later
                        // page does not hide cars already shown.
                        emptyTv.setVisibility(adapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 删除上传店铺图片时压缩出的临时图片
     */
    public void DeleteImage() {
        // listFiles returns null when the compress directory does not exist, and then nothing is
        // deleted.
        File[] files = new File(CarGlobalParams.app.getCacheDir(), "compress").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_edit_photos_tv:
                // A new ArrayList is passed, so the photo fragment does not share this fragment's
                // list.
                addFragment(R.id.frg, SelectShopPhotosFragment.newInstance(new ArrayList<>(photoUrls), bId));
                break;
            case R.id.shop_employee_layout:
                // Passes the values stored by initData; before the first response they are "",
                // "0", "" and "0".
                addFragment(R.id.frg, ShopAddressListFragment.newInstance(bId, isOwn, shopName, employeeNum));
                break;
        }
    }

    private static String string(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
