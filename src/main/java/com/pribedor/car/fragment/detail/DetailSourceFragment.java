/*
 * Shows one car listing. onCreateView binds the views, chooses the owner or buyer bar from the
 * arguments, and starts initNetWork. initNetWork fetches the listing off the main thread, then
 * parses it on the main thread into a typed Detail and a raw map. The raw map supplies values
 * Detail lacks (carfrom, coll_id, u_id, foll_id, busi_phone and the car JSON), and later clicks
 * read these fields. onClick needs a loaded detail and a stored user id. It then routes to
 * favouriting, following, the phone dialog, the order flow, or the publish screen for editing or
 * copying.
 */
package com.pribedor.car.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.adapter.publish.CarPhotoDetailAdapter;
import com.pribedor.car.dialog.ShowPhonesSelectDialog;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Detail;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.login.CompanyAuthenticStatusFragment;
import com.pribedor.car.fragment.transaction.ResourceTransactionFragmentNew;
import com.pribedor.car.fragment.transaction.SelfTransactionFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 车源详情
 * car_id 车源id, is_online 是否在售(下架的不能下单), is_mine 是否自己的车源(不显示收藏/联系/下单, 可修改、复制)
 */
public class DetailSourceFragment extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = DetailSourceFragment.class.getSimpleName();

    private TextView titleTv, typeTv, colorTv, priceTv, bookPriceTv, addressTv, countTv, remarkTv, sellerTv, statusTv;
    private TextView collectTv, followTv;
    private View bottomLayout;
    private RecyclerView photosRv;

    /**
     * Set only by initNetWork. onClick does nothing while it is null, so clicks made before the
     * load finishes are ignored.
     */
    private Detail detail;
    /**
     * Raw car object from the same response. showDetail and edit read keys from it that CarBean
     * does not declare, such as pics, the four brand levels and the colour ids.
     */
    private JSONObject carJson;
    /**
     * carfrom, collId, sellerId and follId use "" for absent. Add-or-remove choices and button
     * labels are decided with TextUtils.isEmpty on them.
     */
    private String carfrom = "";
    private String collId = "";
    private String sellerId = "";
    private String follId = "";
    /**
     * Cleared and refilled on every load, then handed to ShowPhonesSelectDialog. When it is empty,
     * the phone button only shows a toast.
     */
    private List<Detail.BusiPhone> busiPhones = new ArrayList<>();

    /**
     * The arguments are read throughout the fragment's life. car_id feeds the detail and favourite
     * requests, is_online drives the buy check and status label, and is_mine picks the bottom bar.
     */
    public static DetailSourceFragment newInstance(String carId, boolean isOnline, boolean isMine) {
        DetailSourceFragment fragment = new DetailSourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carId);
        bundle.putBoolean("is_online", isOnline);
        bundle.putBoolean("is_mine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_source, null);
        setTitle(view, "车源详情");
        titleTv = (TextView) view.findViewById(R.id.detail_title_tv);
        typeTv = (TextView) view.findViewById(R.id.detail_type_tv);
        colorTv = (TextView) view.findViewById(R.id.detail_color_tv);
        priceTv = (TextView) view.findViewById(R.id.detail_price_tv);
        bookPriceTv = (TextView) view.findViewById(R.id.detail_bookprice_tv);
        addressTv = (TextView) view.findViewById(R.id.detail_address_tv);
        countTv = (TextView) view.findViewById(R.id.detail_count_tv);
        remarkTv = (TextView) view.findViewById(R.id.detail_remark_tv);
        sellerTv = (TextView) view.findViewById(R.id.detail_seller_tv);
        statusTv = (TextView) view.findViewById(R.id.detail_status_tv);
        collectTv = (TextView) view.findViewById(R.id.detail_collect_tv);
        bottomLayout = view.findViewById(R.id.detail_bottom_layout);
        followTv = (TextView) view.findViewById(R.id.detail_follow_tv);
        photosRv = (RecyclerView) view.findViewById(R.id.detail_photos_rv);
        // Photos scroll horizontally in a single row.
        photosRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        collectTv.setOnClickListener(this);
        followTv.setOnClickListener(this);
        view.findViewById(R.id.detail_phone_tv).setOnClickListener(this);
        view.findViewById(R.id.detail_buy_bt).setOnClickListener(this);
        view.findViewById(R.id.detail_modify_tv).setOnClickListener(this);
        view.findViewById(R.id.detail_copy_tv).setOnClickListener(this);

        // The two bars are exclusive. For is_mine the favourite, follow and buy bar is hidden and
        // the modify and copy bar is shown; otherwise it is the reverse. The offline label shows
        // only when is_online is false.
        bottomLayout.setVisibility(getArguments().getBoolean("is_mine") ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.detail_mine_layout).setVisibility(getArguments().getBoolean("is_mine") ? View.VISIBLE : View.GONE);
        statusTv.setVisibility(getArguments().getBoolean("is_online") ? View.GONE : View.VISIBLE);
        // The request starts before the view is returned, and its callback writes into the views
        // bound above, so the binding has to come first.
        initNetWork();
        return view;
    }

    /**
     * 获取车源详情（认证完成回到本页时也重新获取）
     */
    public void initNetWork() {
        // The user id is re-read from storage on each load, so a login made since the last load is
        // picked up.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        String carId = getArguments().getString("car_id");
        String time = CarUtils.getServerTime();
        // The map holds the same values as the plain arguments of the call below. Only its encoded
        // form from CarUtils.enstr is sent, in the slot just before the app key.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", carId);
        map.put("hid", CarGlobalParams.u_id);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("timestamp", time);
        map.put("appkey", "YOUR_APP_KEY");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getCarSourcedetailVT(carId, CarGlobalParams.u_id, CarGlobalParams.u_id,
                "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
        // The request runs on an IO thread and results arrive on the main thread, so onNext can
        // touch views directly. Only onNext is overridden, so every other event is left to
        // CarSubscriber.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // A non-200 code or an empty data list is shown as a missing or withdrawn
                        // listing. The previously loaded detail and ids are left untouched.
                        if (!"200".equals(baseEntity.code) || baseEntity.data == null || baseEntity.data.size() < 1) {
                            ToastUtils.shouToast(getContext(), "车源不存在或已下架");
                            return;
                        }
                        // Only the first data element is used. It is turned back into JSON text
                        // and parsed twice: once into Detail for the declared fields, and once
                        // into a generic map to reach keys Detail has no field for.
                        String json = JSON.toJSONString(baseEntity.data.get(0));
                        detail = JSON.parseObject(json, Detail.class);
                        Map<String, Object> raw = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
                        });
                        // fastjson yields nested objects in such a map as JSONObject, hence the
                        // cast. A missing car key leaves carJson null.
                        carJson = (JSONObject) raw.get("car");
                        // Each optional key becomes "" when absent and its string form otherwise;
                        // for example, a numeric coll_id of 57 becomes "57".
                        carfrom = raw.get("carfrom") == null ? "" : String.valueOf(raw.get("carfrom"));
                        collId = raw.get("coll_id") == null ? "" : String.valueOf(raw.get("coll_id"));
                        sellerId = raw.get("u_id") == null ? "" : String.valueOf(raw.get("u_id"));
                        follId = raw.get("foll_id") == null ? "" : String.valueOf(raw.get("foll_id"));
                        // Cleared first so a reload never duplicates numbers.
                        busiPhones.clear();
                        if (raw.get("busi_phone") != null) {
                            // busi_phone is serialised again and parsed as a typed list, so each
                            // entry becomes a BusiPhone holding its real_tel.
                            busiPhones.addAll(JSON.parseObject(JSON.toJSONString(raw.get("busi_phone")), new TypeReference<List<Detail.BusiPhone>>() {
                            }));
                        }
                        LogUtils.i("detail carfrom = " + carfrom + " coll_id = " + collId);
                        showDetail();
                    }
                });
    }

    /**
     * Car fields are filled only when car is present. The seller line needs a user, and the
     * favourite and follow labels always follow the current ids.
     */
    private void showDetail() {
        Detail.CarBean car = detail.getCar();
        if (car != null) {
            titleTv.setText(car.getTitle());
            typeTv.setText(car.getType());
            colorTv.setText(car.getColor());
            String price = car.getPrice() == null ? "" : car.getPrice();
            // A price containing 電議 is not what matters here: a price containing 电议 is shown
            // as-is, and any other price is followed by its suffix. For example, "25.8" with
            // suffix "万" shows "25.8万". A null price counts as "" and a null suffix adds nothing.
            priceTv.setText(price.contains("电议") ? price : price + (car.getPrice_suffix() == null ? "" : car.getPrice_suffix()));
            bookPriceTv.setText("定金: " + car.getBookprice() + "元");
            addressTv.setText(car.getAddress());
            countTv.setText("库存: " + car.getCount());
            remarkTv.setText(car.getRemark());
            //车辆照片, 点开预览
            List<String> pics = JSON.parseArray(carJson.getString("pics"), String.class);
            photosRv.setVisibility(pics == null || pics.isEmpty() ? View.GONE : View.VISIBLE);
            photosRv.setAdapter(new CarPhotoDetailAdapter(getActivity(), pics == null ? new ArrayList<String>() : new ArrayList<>(pics)));
        }
        if (detail.getUser() != null) {
            sellerTv.setText(detail.getUser().getName());
        }
        collectTv.setText(TextUtils.isEmpty(collId) ? "收藏" : "已收藏");
        followTv.setText(TextUtils.isEmpty(follId) ? "关注店铺" : "已关注");
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads the detail or the ids set with it, so nothing runs until the
        // load has finished.
        if (detail == null) return;
        // The login is re-checked on each click. Without a stored id the user is sent to login and
        // no action runs.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.detail_collect_tv:
                collect();
                break;
            case R.id.detail_follow_tv:
                // Following only goes one way here: once follId is set, the button does nothing.
                if (TextUtils.isEmpty(follId)) {
                    follow();
                }
                break;
            case R.id.detail_phone_tv:
                if (busiPhones.size() > 0) {
                    new ShowPhonesSelectDialog(getActivity(), getArguments().getString("car_id"), busiPhones).show();
                } else {
                    ToastUtils.shouToast(getContext(), "暂无联系电话");
                }
                break;
            case R.id.detail_buy_bt:
                // The buy button stays visible for another seller's offline listing, so this check
                // is what stops the order.
                if (!getArguments().getBoolean("is_online")) {
                    ToastUtils.shouToast(getContext(), "该车源已下架");
                    return;
                }
                // Ordering needs company or personal authentication with status "2". Otherwise the
                // authentication flow opens, tagged from_detail.
                if (!"2".equals(CarSharedPreferences.getValue("author_company_status"))
                        && !"2".equals(CarSharedPreferences.getValue("author_personal_status"))) {
                    //未认证, 认证完成后回到本页
                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                    addFragment(R.id.frg, CompanyAuthenticStatusFragment.newInstance(CarGlobalParams.phone, "from_detail"));
                    return;
                }
                // carfrom "2", "3" or "4" opens the self-operated order screen. Any other value,
                // including "" when absent, opens the resource order screen.
                if ("2".equals(carfrom) || "3".equals(carfrom) || "4".equals(carfrom)) {
                    //自营车源
                    addFragment(R.id.frg, SelfTransactionFragmentNew.newInstance(detail));
                } else {
                    addFragment(R.id.frg, ResourceTransactionFragmentNew.newInstance("from_source", detail));
                }
                break;
            case R.id.detail_modify_tv:
                edit("types_modify");
                break;
            case R.id.detail_copy_tv:
                edit("types_copy");
                break;
        }
    }

    /**
     * 修改 / 复制自己的车源: 发布页带着车的数据打开
     */
    private void edit(String from) {
        // Rebuilds the publish form from the loaded listing. Publish carries display text and
        // PublishData the ids and values to resubmit. `from` tells the publish screen whether to
        // modify this car or copy it.
        Detail.CarBean car = detail.getCar();
        // Colour is read as "outside/inside", and the limit of 2 keeps any later slash inside the
        // second part. For example, "白/黑" gives surface 白 and inside 黑. A value without a slash
        // leaves inside "".
        String[] colors = car.getColor().split("/", 2);
        Publish publish = new Publish();
        publish.car_surface = colors[0];
        publish.car_inside = colors.length > 1 ? colors[1] : "";
        publish.car_address = car.getAddress();
        publish.car_region = carJson.getString("sale_area_string");
        PublishData data = new PublishData();
        data.carID = car.getId();
        data.userid = CarGlobalParams.u_id;
        data.brandone = carJson.getString("brand_one");
        data.brandtwo = carJson.getString("brand_two");
        data.brandthree = carJson.getString("brand_three");
        data.carendid = carJson.getString("brand_four");
        data.carcolorside = carJson.getString("color_side");
        data.carcolorin = carJson.getString("color_in");
        data.sendaddressid = carJson.getString("district_id");
        // The price is multiplied by 10000 before formatting; for example, "25.8" becomes
        // "258000.0" and is passed to CarUtils.formaterNumble. A null price, or one containing 电议,
        // gives "".
        data.combination_price = car.getPrice() == null || car.getPrice().contains("电议") ? "" : CarUtils.formaterNumble("" + Double.parseDouble(car.getPrice()) * 10000);
        data.sku = car.getCount();
        data.keeptime = carJson.getString("keeptime");
        data.sale_area = carJson.getString("sale_area");
        data.bzconfigure = carJson.getString("configure");
        data.bzcontent = car.getRemark();
        Intent intent = new Intent(getActivity(), PublishActivityNew.class);
        intent.putExtra("from", from);
        intent.putExtra("car_name", car.getTitle());
        intent.putExtra("typeName", car.getType());
        // Only the type text 平行进口 maps to car_type "3"; every other type is sent as "1".
        intent.putExtra("car_type", "平行进口".equals(car.getType()) ? "3" : "1");
        intent.putExtra("firstBrand", data.brandone);
        intent.putExtra("twoBrand", data.brandtwo);
        intent.putExtra("threeBrand", data.brandthree);
        intent.putExtra("fourBrand", data.carendid);
        intent.putExtra("guideprice", carJson.getString("guideprice"));
        intent.putExtra("publish", publish);
        intent.putExtra("publish_data", data);
        startActivity(intent);
    }

    /**
     * 收藏 / 取消收藏
     */
    private void collect() {
        // Favourites this car as type "1" using the current collId. The callback stores the
        // returned id, or "" after a removal, so the next click toggles the other way.
        collect(this, "1", collId, collectTv, id -> collId = id);
    }

    /**
     * 收藏 / 取消收藏 fragment 的 car_id (carSelltyle 1 车源, 2 寻车): collectTv 显示结果, done 得到新的 coll_id
     */
    static void collect(final Fragment fragment, String carSelltyle, String collId, final TextView collectTv, final Action1<String> done) {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        // An empty collId means the car is not yet favourited, so the request adds it; otherwise
        // it removes by that id. The choice is fixed when the request is made, not when the reply
        // arrives.
        final boolean add = TextUtils.isEmpty(collId);
        if (add) {
            observable = service.goCollection(CarGlobalParams.u_id, fragment.getArguments().getString("car_id"), carSelltyle, CarGlobalParams.u_id, "1.3.0", "a");
        } else {
            observable = service.cancelCollection(collId, CarGlobalParams.u_id, "1.3.0", "a");
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(fragment.getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (!"200".equals(baseEntity.code)) {
                            ToastUtils.shouToast(fragment.getContext(), "操作失败");
                            return;
                        }
                        String newId = "";
                        if (add) {
                            // On add, the new id is read from coll_id in the first data element.
                            // If it is absent, newId stays "" and the label falls back to 收藏.
                            Object id = baseEntity.data != null && baseEntity.data.size() > 0 ? ((Map) baseEntity.data.get(0)).get("coll_id") : null;
                            newId = id == null ? "" : String.valueOf(id);
                            ToastUtils.shouToast(fragment.getContext(), "收藏成功");
                        } else {
                            ToastUtils.shouToast(fragment.getContext(), "已取消收藏");
                        }
                        // The callback runs before the label changes and receives "" after a
                        // removal, so the caller's id and the shown text agree.
                        done.call(newId);
                        collectTv.setText(TextUtils.isEmpty(newId) ? "收藏" : "已收藏");
                    }
                });
    }

    /**
     * 关注卖家的店铺
     */
    private void follow() {
        // Follows the seller, using the u_id from the loaded response, with type "1"; onClick
        // calls this only while follId is empty.
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.goAttention(CarGlobalParams.u_id, sellerId, "1", CarGlobalParams.u_id, "1.3.0", "a")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (!"200".equals(baseEntity.code)) {
                            ToastUtils.shouToast(getContext(), "操作失败");
                            return;
                        }
                        // The new foll_id comes from the first data element. If none is returned,
                        // the button stays 关注店铺 and a later click can try again.
                        Object id = baseEntity.data != null && baseEntity.data.size() > 0 ? ((Map) baseEntity.data.get(0)).get("foll_id") : null;
                        follId = id == null ? "" : String.valueOf(id);
                        ToastUtils.shouToast(getContext(), "关注成功");
                        followTv.setText(TextUtils.isEmpty(follId) ? "关注店铺" : "已关注");
                    }
                });
    }
}
