/*
 * Shows a brand list grouped by the first letter of each brand's spelling from
 * CharacterParser.getSelling, with a letter side bar for jumping, and drills down from a tapped
 * brand into its categories shown in a right-side dialog. initNetWork fetches the brands for the
 * typeId argument and tags each with a sort letter on the io scheduler, then sorts and binds them
 * on the main thread. Tapping a brand requests that brand's categories and opens the dialog.
 * Tapping a category closes the dialog and adds PublishBrandFragmentNew with the brand id, the
 * category ids and the text collected in sb. The fragment listens to clicks from both the main
 * list and the dialog list, and tells them apart by view id.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dy.ustc.sortlistview.CharacterParser;
import com.dy.ustc.sortlistview.SideBar;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterBrandDialogAdapter;
import com.pribedor.car.adapter.publish.FilterFilterBrandAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishBrandFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：品牌车型
 */
public class PublishFilterBrandFragment extends BackBaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView tvDialog;
    private SideBar sidrbar;
    /**
     * Sorted brand list whose indexes match the adapter's positions, so onItemClick reads the
     * tapped brand straight from this list by position. It stays null until the first response
     * arrives.
     */
    private List<FilterBrand> filterBrands;
    private FilterFilterBrandAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Collects the display path for the next screen: the tapped brand's name plus two spaces, then
     * the text of the chosen category item. The dialog's dismiss listener empties it.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Both this and dialog are set by showDialog. The filter_list branch of onItemClick uses them,
     * and that branch can only fire after showDialog has attached the listener to this list.
     */
    private ListView dilogListView;
    private Dialog dialog;
    private String typeId = "";

    public Filter filter = new Filter();
    /**
     * Id of the last brand tapped, kept so the category step can pass it on together with the
     * category ids.
     */
    private String oneId;

    /**
     * Packs the four values into the arguments bundle. onCreateView and onItemClick read them back
     * under the same keys, so the keys here and there must stay in step.
     */
    public static PublishFilterBrandFragment newInstance(String from, String type, String carType, String typeName) {
        PublishFilterBrandFragment fragment = new PublishFilterBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromWhere", from);
        bundle.putString("typeId", type);
        bundle.putString("car_type", carType);
        bundle.putString("typeName", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_brand, null);
        setTitle(view, "品牌车型");
        typeId = getArguments().getString("typeId");
        this.characterParser = CharacterParser.getInstance();
        this.listView = (ListView) view.findViewById(R.id.filter_brand_lv);
        tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
        sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
        sidrbar.setTextView(this.tvDialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches that come before the brand list has loaded are ignored, because the
                // adapter is only created in onNext.
                if (adapter == null) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no brand is grouped under that letter, so the list stays
                // where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        this.listView.setOnItemClickListener(this);

        // The request is asynchronous, so the list stays empty until onNext binds the adapter.
        initNetWork();

        LogUtils.i("type = " + getArguments().getString("type"));
        return view;
    }

    private void initNetWork() {
        // The timestamp is read once so that the map given to CarUtils.enstr and the separate call
        // parameters carry the same value.
        String timestamp = CarUtils.getTime();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", typeId);
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("timestamp", timestamp);
        maps.put("appkey", "YOUR_APP_KEY");

        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.getNewKindOfBrands(
                typeId,
                CarGlobalParams.u_id,
                "1.3.0",
                "a",
                timestamp,
                CarUtils.enstr(maps),
                "YOUR_APP_KEY");
        // subscribeOn puts this map step on the io scheduler, so parsing and letter tagging run
        // off the main thread. observeOn delivers onNext on the main thread, where the views can
        // be touched.
        observable.map(new Func1<BaseEntity, List<FilterBrand>>() {
            @Override
            public List<FilterBrand> call(BaseEntity baseEntity) {
                // Round-trips the generic data payload through JSON text to turn it into typed
                // FilterBrand objects.
                List<FilterBrand> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrand>>() {
                });
                for (int i = 0; i < brands.size(); i++) {
                    FilterBrand brand = brands.get(i);
                    // Takes the first letter of the spelling and upper-cases it. For example, a
                    // spelling that starts with "b" gives "B", while a digit or symbol fails the
                    // [A-Z] test and the brand is grouped under "#".
                    String s = characterParser.getSelling(brand.name).substring(0, 1).toUpperCase();
                    if (s.matches("[A-Z]")) {
                        brand.sort = s.toUpperCase();
                    } else {
                        brand.sort = "#";
                    }
                }
                return brands;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<FilterBrand>>(getContext()) {
                    @Override
                    public void onNext(List<FilterBrand> list) {
                        LogUtils.i(list.toString());
                        filterBrands = list;
                        // Puts "@" before every other key, "#" after every other key, and orders
                        // the rest alphabetically. For example, "B" against "#" returns -1, so "B"
                        // comes first. Two "#" entries return 0 from the equality check before the
                        // special cases are tested.
                        Collections.sort(filterBrands, new Comparator<FilterBrand>() {
                            @Override
                            public int compare(FilterBrand filterBrand, FilterBrand t1) {
                                if (filterBrand.sort.equals(t1.sort)) {
                                    return 0;
                                }
                                if (filterBrand.sort.equals("@") || t1.sort.equals("#")) {
                                    return -1;
                                } else if (filterBrand.sort.equals("#") || t1.sort.equals("@")) {
                                    return 1;
                                }
                                return filterBrand.sort.compareTo(t1.sort);
                            }
                        });

                        LogUtils.i(filterBrands.toString());
                        // Creating the adapter here is also what lets the side bar listener start
                        // scrolling the list.
                        adapter = new FilterFilterBrandAdapter(filterBrands);
                        listView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int position, long l) {
        // The brand list and the dialog list share this listener, so the id of the list that was
        // clicked picks the step.
        switch (adapterView.getId()) {
            case R.id.filter_brand_lv://品牌类别
                // Captured as final so the async callback below can still read the brand's name.
                final FilterBrand brand = filterBrands.get(position);
                oneId = brand.id;
                String timestamp = CarUtils.getTime();
                HashMap<String, String> maps = new HashMap<>();
                maps.put("type", typeId);
                maps.put("id", oneId);
                maps.put("user_idtion", CarGlobalParams.u_id);
                maps.put("version_number", "1.3.0");
                maps.put("smsclient_type", "a");
                maps.put("timestamp", timestamp);
                maps.put("appkey", "YOUR_APP_KEY");

                HttpService httpService = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = httpService.getNewKindOfBrandsTwo(
                        typeId,
                        oneId,
                        CarGlobalParams.u_id,
                        "1.3.0",
                        "a",
                        timestamp,
                        CarUtils.enstr(maps),
                        "YOUR_APP_KEY");
                observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
                    @Override
                    public List<FilterBrandCategory> call(BaseEntity baseEntity) {
                        LogUtils.i(baseEntity.toString());
                        // Parses the category payload the same way as the brand list, through JSON
                        // text into typed objects.
                        List<FilterBrandCategory> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrandCategory>>() {
                        });
                        LogUtils.i(brands.toString());
                        return brands;
                    }
                }).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {
                            @Override
                            public void onNext(List<FilterBrandCategory> list) {
                                // The dialog opens first, then the brand name goes into sb. sb was
                                // emptied when any earlier dialog was dismissed, so only this
                                // brand's name is in it.
                                showDialog(brand.name, list);
                                sb.append(brand.name + "  ");
                            }
                        });
                break;
            case R.id.filter_list://分类
                //隐藏dialog
                dialog.dismiss();
                // Reads the adapter back from dilogListView, which showDialog set up for the brand
                // that is currently shown.
                FilterBrandDialogAdapter da = (FilterBrandDialogAdapter) dilogListView.getAdapter();
                FilterBrandCategoryData data = da.getItemobj(position);
                // sb now holds the brand name and two spaces, followed by this item's text.
                sb.append(da.getItem(position));
                String frowWhere = getArguments().getString("fromWhere");
                // Breadcrumb title made of the typeName argument, then " > ", then the chosen
                // item's title.
                String typeName = getArguments().getString("typeName") + " > " + da.getTitle(position);
                // Hands over the brand id from the first step, the category id and item id from
                // the dialog, the sb path, and the fromWhere, car_type and typeId values passed in
                // through the arguments.
                addFragment(R.id.frg,
                        PublishBrandFragmentNew.newInstance(oneId, da.getCategoryId(position), data.id, sb.toString(), frowWhere, getArguments().getString("car_type"), typeId, typeName));
                break;
        }
    }

    /**
     * Builds a new dialog on each call from filter_listview. It is titled with the brand name,
     * fixed to the right edge of the screen and stretched to full height.
     */
    private void showDialog(String title, List<FilterBrandCategory> list) {
        //显示dialog

        View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
        TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
        LogUtils.i(list.toString());
        titleTv.setText(title);
        dilogListView = (ListView) listV.findViewById(R.id.filter_list);
        // Uses the same listener as the main list; onItemClick recognises this list by its
        // filter_list id.
        dilogListView.setOnItemClickListener(this);
        dilogListView.setAdapter(new FilterBrandDialogAdapter(list));
        dialog = new Dialog(getActivity(), R.style.filter_dialog);

        dialog.setContentView(listV);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
        // The listener runs on any dismissal, whether the dialog closes after an item is picked or
        // without a pick. Either way it empties sb so the next brand starts from nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sb.delete(0, sb.length());//清空多余数据
            }
        });

    }
}
