/*
 * Lets the user pick one of their saved addresses and hands the choice back to whichever screen
 * opened this list, or, in the "from_person" mode, manage the addresses themselves. onCreateView
 * reads the "from" argument into type, wires the list click and the add-address button, then calls
 * initnetWork to load the current user's addresses. initnetWork fills datas and sets an adapter
 * whose kind depends on type. A tap on a row writes that row's address text and id straight into
 * fields of the caller fragment, found by its tag, and then closes this screen. In manage mode the
 * adapter's edit and delete callbacks open the edit screen or send a signed delete request, and a
 * successful delete runs initnetWork again.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.AddressListener;
import com.pribedor.car.adapter.publish.PublishListAddressAdapter;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragment;
import com.pribedor.car.fragment.publish.find.PublishFindParallelMainFragment;
import com.pribedor.car.fragment.transaction.ResourceTransactionFragmentNew;
import com.pribedor.car.fragment.transaction.SelfTransactionFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishAddressFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Possible values of the "from" argument; the item-click switch uses them to choose which
     * caller fragment receives the tapped address.
     */
    private static final String FROM_SOURCE_NORMAL = "from_source_normal";
    private static final String FROM_FIND_NORMAL = "from_find_normal";
    private static final String FROM_SOURCE_PARALLEL = "from_source_parallel";
    private static final String FROM_FIND_PARALLEL = "from_find_parallel";
    private static final String FROM_PERSON = "from_person";
    /**
     * Sent to the delete call both as its own parameter and inside the map that CarUtils.enstr
     * signs.
     */
    private static final String appkey = "YOUR_APP_KEY";
    private ListView listview;
    private PublishListAddressAdapter adapter;
    private HttpService service;
    /**
     * Holds the latest request; the list load and each delete assign it, so it always refers to
     * the most recent call.
     */
    private Observable<BaseEntity> observable;
    private String type;
    private TextView site;
    /**
     * Copy of the last loaded list that item clicks index into; it is refilled on every load so a
     * click never reads a row from an older list.
     */
    private List<AddressInfo> datas = new ArrayList<>();

    public static final String TAG = PublishAddressFragment.class.getSimpleName();
    private static final String FROM_TRANSACTION_OTHER = "from_transcation_other";
    private static final String FROM_TRANSACTION_SUPPORT = "from_transcation_support";
    private static final String TYPE_BID = "type_bid";
    private static final String FROM_BATCH = "from_find_batch";

    /**
     * The type goes under "from" and decides both the click target and the adapter mode; content
     * becomes the screen title.
     */
    public static PublishAddressFragment newInstance(String type, String content) {
        PublishAddressFragment fragment = new PublishAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        bundle.putString("head_title", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("地址========onCreateView");
        View v = inflater.inflate(R.layout.fragment_publish_address, null);
        // The title comes from the "head_title" argument that newInstance stored.
        setTitle(v, getArguments().getString("head_title"));
        site = (TextView) v.findViewById(R.id.publish_new_site);
        type = getArguments().getString("from");
        listview = (ListView) v.findViewById(R.id.publish_address_lv);
        v.findViewById(R.id.publish_address_commit).setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list has no header view, so the click position is used directly as an index
                // into datas.
                AddressInfo info = datas.get(position);
                // Each case finds its caller by tag and writes into that fragment's public fields,
                // so the caller must still be held by the fragment manager under that tag; for
                // "from_person" or any other unlisted type nothing matches and the tap only closes
                // this screen.
                switch (type) {
                    case FROM_SOURCE_NORMAL://发布中规车资源
                        PublishMainFragment fragment_source = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.class.getSimpleName());
                        fragment_source.regionTv.setText(info.a_address);
                        // Resource publishing screens store the id as the send address, while the
                        // find screens below store it as the receive address.
                        fragment_source.publishData.sendaddressid = info.a_id;
                        break;
                    case FROM_FIND_NORMAL://发布中规车寻源
                        PublishFindMainFragment fragment_find = (PublishFindMainFragment) getFragmentManager().findFragmentByTag(PublishFindMainFragment.class.getSimpleName());
                        fragment_find.regionTv.setText(info.a_address);
                        fragment_find.publishData.reciveaddressid = info.a_id;
                        break;
                    case FROM_SOURCE_PARALLEL://发布平行车资源
                        PublishParallelMainFragment parallelMainFragment = (PublishParallelMainFragment) getFragmentManager().findFragmentByTag(PublishParallelMainFragment.class.getSimpleName());
                        parallelMainFragment.regionTv.setText(info.a_address);
                        parallelMainFragment.publishData.sendaddressid = info.a_id;
                        break;
                    case FROM_FIND_PARALLEL://发布平行车寻源
                        PublishFindParallelMainFragment findParallelMainFragment = (PublishFindParallelMainFragment) getFragmentManager().findFragmentByTag(PublishFindParallelMainFragment.class.getSimpleName());
                        findParallelMainFragment.regionTv.setText(info.a_address);
                        findParallelMainFragment.publishData.reciveaddressid = info.a_id;
                        break;
                    case TYPE_BID:
                        BidStartFragment fragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.class.getSimpleName());
                        fragment.addressTv.setText(info.a_address);
                        fragment.addressId = info.a_id;
                        break;
                    case FROM_TRANSACTION_OTHER:
                        ResourceTransactionFragmentNew fragment1 = (ResourceTransactionFragmentNew) getFragmentManager().findFragmentByTag(ResourceTransactionFragmentNew.TAG);
                        fragment1.personAddressTv.setText(info.a_address);
                        fragment1.personAddressTvId = info.a_id;
                        // Besides storing the id, the transaction screen is asked to fetch its
                        // logistics data for the newly chosen address.
                        fragment1.getLogiEInfo(info.a_id);
                        break;
                    case FROM_TRANSACTION_SUPPORT:
                        SelfTransactionFragmentNew fragment2 = (SelfTransactionFragmentNew) getFragmentManager().findFragmentByTag(SelfTransactionFragmentNew.TAG);
                        fragment2.personAddressTv.setText(info.a_address);
                        fragment2.personAddressTvId = info.a_id;
                        fragment2.getLogiEInfo(info.a_id);
                        break;
                    case FROM_BATCH:
                        BatchCarsResultFragment fragment3 = (BatchCarsResultFragment) getFragmentManager().findFragmentByTag(BatchCarsResultFragment.class.getSimpleName());
                        fragment3.tvStartAddress.setText(info.a_address);
                        fragment3.sendaddressid = info.a_id;
                        break;


                }
                // Runs after every tap, matched or not, returning to the screen that opened this
                // one.
                back();
            }
        });
        // The address list is requested every time the view is created.
        initnetWork();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_address_commit://编辑新地址
                // Opens the address form in "address_not_edit" mode with no existing item, so a
                // new address is entered.
                PublishAddAddressInfoFragment fragment = PublishAddAddressInfoFragment.newInstance("address_not_edit", null);
                addFragment(R.id.frg, fragment);
                break;

        }
    }

    /**
     * Requests the address list for CarGlobalParams.u_id, converts the reply to AddressInfo
     * objects off the main thread and shows them on it; delete success calls this again to reload.
     */
    public void initnetWork() {
        service = HttpManager.doNetWork(HttpService.class);
        observable = service.getAddressList(CarGlobalParams.u_id);
        observable.map(new Func1<BaseEntity, List<AddressInfo>>() {
            @Override
            public List<AddressInfo> call(BaseEntity baseEntity) {
                LogUtils.i(baseEntity.toString());
                // Turns the untyped data field into a typed list by writing it out as JSON and
                // parsing that string back with a TypeReference.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<AddressInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<AddressInfo>>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(final List<AddressInfo> addressInfos) {
                        // The site view is shown only when the reply holds zero addresses and
                        // hidden otherwise.
                        if (addressInfos.size() == 0) {
                            site.setVisibility(View.VISIBLE);
                        } else {
                            site.setVisibility(View.GONE);
                        }
                        datas.clear();
                        datas.addAll(addressInfos);
                        switch (type) {
                            // Manage mode creates one adapter with edit and delete callbacks on
                            // the first load and only refreshes it on later loads, so the
                            // callbacks are set once.
                            case PublishAddressFragment.FROM_PERSON:
                                if (adapter == null) {
                                    // The extra argument 1 selects the adapter's manage layout;
                                    // the default branch uses the constructor without it.
                                    adapter = new PublishListAddressAdapter(addressInfos, 1);
                                    listview.setAdapter(adapter);
                                    adapter.setAddRessListener(new AddressListener() {
                                        @Override
                                        public void edit(int position) {
                                            // Opens the same form as the add button, but in
                                            // "address_edit" mode with the tapped item so its
                                            // fields can be changed.
                                            AddressInfo item = adapter.getItem(position);
                                            PublishAddAddressInfoFragment fragment = PublishAddAddressInfoFragment.newInstance("address_edit", item);
                                            addFragment(R.id.frg, fragment);
                                        }

                                        @Override
                                        public void delete(int position) {
                                            final AddressInfo item = adapter.getItem(position);
                                            // One timestamp value goes both into the signed map
                                            // and into the request, so the signature and the sent
                                            // parameters agree.
                                            String tiemstamp = CarUtils.getServerTime();
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put("uid", CarGlobalParams.u_id);
                                            hashMap.put("aid", item.a_id);
                                            hashMap.put("appkey", appkey);
                                            hashMap.put("timestamp", tiemstamp);

                                            // CarUtils.enstr turns the uid, aid, appkey and
                                            // timestamp map into the signature string passed
                                            // alongside those same values.
                                            observable = service.deleteAddress(CarGlobalParams.u_id, item.a_id, appkey, CarUtils.enstr(hashMap), tiemstamp);
                                            observable.subscribeOn(Schedulers.io())
                                                    .unsubscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                                                        @Override
                                                        public void onNext(BaseEntity o) {
                                                            // Only a reply code of "200" counts as success and
                                                            // reloads the list; any other code shows a long
                                                            // toast and leaves the list unchanged.
                                                            if (o.code.equals("200")) {
                                                                initnetWork();
                                                            } else {
                                                                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });

                                        }
                                    });
                                } else {
                                    adapter.refresh(addressInfos);
                                }
                                break;
                            default:
                                // Outside manage mode a fresh plain adapter replaces the old one
                                // on every load.
                                listview.setAdapter(new PublishListAddressAdapter(addressInfos));
                                break;
                        }
                    }
                });
    }

}
