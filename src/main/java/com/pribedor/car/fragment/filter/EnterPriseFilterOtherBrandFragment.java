/*
 * Shows a letter-indexed list of enterprise brands and, on the title bar's right button, writes
 * the adapter's brands back into EnterpriseBrandFragmentNew.checkedBrands and calls
 * refreshOtherBrands. The brands passed through newInstance are shown as given when the list is
 * non-empty. When it is empty, the cert list is fetched, each entry is tagged with the uppercase
 * first pinyin letter of its name or "#", and the entries are sorted by that tag. The
 * checkedBrands field is the one list behind the adapter on either path, and the network path
 * refills it in place.
 */
package com.pribedor.car.fragment.filter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dy.ustc.sortlistview.CharacterParser;
import com.dy.ustc.sortlistview.SideBar;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterOtherBrandAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.login.EnterpriseBrandFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnterPriseFilterOtherBrandFragment extends BackBaseFragment {
    private CharacterParser characterParser;
    private ListView listView;
    private TextView tvDialog;
    private SideBar sidrbar;
    private FilterOtherBrandAdapter adapter;

    public Filter filter=new Filter();
    /**
     * Backs the adapter on both paths; onCreateView refills it from the arguments, and a network
     * response replaces its contents.
     */
    public ArrayList<EnterPriseBrandNew> checkedBrands = new ArrayList<>();

    /**
     * The chosen brands travel as a parcelable array list, so EnterPriseBrandNew must be
     * Parcelable.
     */
    public static EnterPriseFilterOtherBrandFragment newInstance(ArrayList<EnterPriseBrandNew> checkedBrands){
        EnterPriseFilterOtherBrandFragment fragment=new EnterPriseFilterOtherBrandFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("checkedBrands",checkedBrands);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprise_filter_brand, null);
        setTitle(view, "其他品牌");

        // The text view returned by getRight serves as the confirm button.
        TextView right = getRight(view);
        right.setText("确定");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterOtherBrandAdapter da = (FilterOtherBrandAdapter) listView.getAdapter();
                // While the cert-list request is pending the ListView has no adapter, so a tap
                // does nothing.
                if (da == null) {
                    return;
                }
                List<EnterPriseBrandNew> data = da.getBrands();
                //更新EnterPriseBrandFragmentNew数据
                FragmentManager manager = getFragmentManager();
                EnterpriseBrandFragmentNew enterpriseBrandFragment = (EnterpriseBrandFragmentNew) manager.findFragmentByTag(EnterpriseBrandFragmentNew.TAG);
                // Clearing before addAll replaces the receiver's selection instead of merging into
                // it.
                enterpriseBrandFragment.checkedBrands.clear();
                enterpriseBrandFragment.checkedBrands.addAll(data);
                // The receiver is told to refresh only after its list has been updated.
                enterpriseBrandFragment.refreshOtherBrands();

                back();
            }
        });

        characterParser = CharacterParser.getInstance();
        listView = (ListView) view.findViewById(R.id.filter_brand_lv);
        tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
        sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
        sidrbar.setTextView(tvDialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                // A result of -1 means no entry has that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        // The field outlives the view, so clearing it first stops entries from doubling when
        // onCreateView runs again.
        checkedBrands.clear();
        ArrayList<EnterPriseBrandNew> data = getArguments().getParcelableArrayList("checkedBrands");
        checkedBrands.addAll(data);
        // A non-empty argument list is shown in its given order, without tagging or sorting.
        if (checkedBrands.size()<=0){
            initNetWork();
        }else {
            adapter = new FilterOtherBrandAdapter(getActivity(), checkedBrands);
            listView.setAdapter(adapter);
        }
        return view;
    }

    //联网数据
    private void initNetWork() {
        HttpService service= HttpManager.doNetWork(HttpService.class);
        // Only the user id, a version string and a client type are sent.
        Observable<BaseEntity> observable=service.getCertList(CarGlobalParams.u_id, "1.3.0", "a");
        observable
                .map(new Func1<BaseEntity, List<EnterPriseBrandNew>>() {
                    @Override
                    public List<EnterPriseBrandNew> call(BaseEntity baseEntity) {
                        // The JSON string round trip converts the untyped data payload into typed
                        // brand objects.
                        List<EnterPriseBrandNew> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<EnterPriseBrandNew>>() {
                        });

                        for (int i = 0; i < brands.size(); i++) {
                            EnterPriseBrandNew brand = brands.get(i);
                            // A name whose pinyin starts with "c" is tagged "C"; any first
                            // character outside A–Z is tagged "#".
                            String sortPinyin = characterParser.getSelling(brand.name).substring(0, 1).toUpperCase();
                            if (sortPinyin.matches("[A-Z]")) {
                                brand.sort = sortPinyin.toUpperCase();
                            } else {
                                brand.sort = "#";
                            }
                        }
                        return brands;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<EnterPriseBrandNew>>(getContext()) {
                    @Override
                    public void onNext(List<EnterPriseBrandNew> list) {
                        LogUtils.i(list.toString());
                        // Refilling the existing list keeps the field and any later adapter on the
                        // same object.
                        checkedBrands.clear();
                        checkedBrands.addAll(list);
                        // Equal tags compare as 0, "@" sorts first, "#" sorts last, and the rest
                        // are alphabetical. For example, ("#","B") returns 1 and ("B","#") returns
                        // -1.
                        Collections.sort(checkedBrands, new Comparator<EnterPriseBrandNew>() {
                            @Override
                            public int compare(EnterPriseBrandNew o1, EnterPriseBrandNew o2) {
                                if (o1.sort.equals(o2.sort)) {
                                    return 0;
                                } else if (o1.sort.equals("@") || o2.sort.equals("#")) {
                                    return -1;
                                } else if (o1.sort.equals("#") || o2.sort.equals("@")) {
                                    return 1;
                                } else {
                                    return o1.sort.compareTo(o2.sort);
                                }
                            }
                        });
                        LogUtils.i(checkedBrands.toString());
                        // The sidebar starts working once this adapter is assigned, and it indexes
                        // the sorted list.
                        adapter = new FilterOtherBrandAdapter(getActivity(),checkedBrands);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
