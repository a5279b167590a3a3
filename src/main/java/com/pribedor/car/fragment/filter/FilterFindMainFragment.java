/*
 * Collects the search filter for finding a car and hands it back to the calling activity. Tapping
 * the brand or region row opens a picker fragment in filter_content. Tapping the exterior or
 * interior colour row fetches a colour list from the server and shows it in a full-height dialog
 * on the right edge. Picking an entry writes its id into the shared Filter and its name into the
 * row. The network callbacks fill values, ids and click_type, and onItemClick reads them, so a
 * dialog click is read against whichever colour request last filled them. Commit returns the
 * Filter with result code 1002.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterInteriorColor;
import com.pribedor.car.entity.FilterSurfaceColor;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 寻车筛选：品牌、地区、外观、内饰，结果带回 (1002)
 */
public class FilterFindMainFragment extends BackBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These two values are stored in click_type to tell onItemClick which row the open dialog
     * serves. They are final with constant initialisers, so they can be used as case labels.
     */
    private final int surface_click = 2;
    private final int interior_click = 3;
    /**
     * Starts at 0, which matches neither case label. It is set before each colour request starts.
     */
    private int click_type;
    public TextView findBrandTv;
    public TextView findRegionTv;
    private TextView findSurfaceTv;
    private TextView findInteriorTv;
    private Dialog dialog;
    /**
     * values and ids are parallel lists: entry i of values is the name shown in the dialog, and
     * entry i of ids is the server id saved into the Filter. Both are rebuilt on every colour
     * response.
     */
    private List<String> values;
    private List<String> ids;
    /**
     * Keeps the latest colour request so that commit and onDestroy can cancel it.
     */
    private Subscription colorSubscription;
    /**
     * Public, so code outside this class can also fill the filter before it is returned.
     */
    public Filter filter = new Filter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_filter_main, null);
        setTitle(view, "筛选");
        view.findViewById(R.id.filter_find_type_layout).setOnClickListener(this);
        view.findViewById(R.id.filter_find_region_layout).setOnClickListener(this);
        view.findViewById(R.id.filter_find_surface_layout).setOnClickListener(this);
        view.findViewById(R.id.filter_find_interior_layout).setOnClickListener(this);
        view.findViewById(R.id.filter_find_commit).setOnClickListener(this);
        findBrandTv = (TextView) view.findViewById(R.id.filter_find_main_brand_tv);
        findRegionTv = (TextView) view.findViewById(R.id.filter_find_main_region_tv);
        findSurfaceTv = (TextView) view.findViewById(R.id.filter_find_main_surface_tv);
        findInteriorTv = (TextView) view.findViewById(R.id.filter_find_main_interior_tv);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_find_type_layout:
                // Brand and region pickers are added into this screen's filter_content container
                // instead of opening a new activity.
                addFragment(R.id.filter_content, FilterBrandFragment.newInstance("find", "closeFragment", -1));
                break;
            case R.id.filter_find_region_layout:
                addFragment(R.id.filter_content, FilterRegionFragment.newInstance("find"));
                break;
            case R.id.filter_find_surface_layout:
                // click_type is set before the request starts so that the later dialog click is
                // routed to the exterior row.
                click_type = surface_click;
                surfaceNetWork();
                break;
            case R.id.filter_find_interior_layout:
                click_type = interior_click;
                interiorNetWork();
                break;
            case R.id.filter_find_commit:
                Intent data = new Intent();
                data.putExtra("filter", filter);
                FragmentActivity activity = getActivity();
                // Cancelling first stops a late colour response from opening a dialog after the
                // activity has finished.
                if (colorSubscription != null) colorSubscription.unsubscribe();
                // The caller has to check result code 1002, and it reads the Filter from the
                // "filter" extra.
                activity.setResult(1002, data);
                activity.finish();
                break;
        }
    }

    /**
     * Requests the exterior colours on an io thread. The mapper turns baseEntity.data back into
     * JSON text and parses it as a typed list. Because of observeOn, onNext runs on the main
     * thread and can touch views and show the dialog.
     */
    private void surfaceNetWork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.getSurface();
        colorSubscription = observable.map(new Func1<BaseEntity, List<FilterSurfaceColor>>() {
            @Override
            public List<FilterSurfaceColor> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterSurfaceColor>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterSurfaceColor>>(getActivity()) {
            @Override
            public void onNext(List<FilterSurfaceColor> colors) {
                // Fresh lists on every response keep the indexes of values and ids aligned, with
                // no leftovers from an earlier response.
                values = new ArrayList<>();
                ids = new ArrayList<>();
                for (FilterSurfaceColor fc : colors) {
                    values.add(fc.colorname);
                    ids.add(fc.id);
                }
                showDialog("外观颜色", values);
            }
        });
    }

    /**
     * Works the same way as surfaceNetWork, but calls the interior endpoint and takes each name
     * from colorname_in.
     */
    private void interiorNetWork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.getInterior();
        colorSubscription = observable.map(new Func1<BaseEntity, List<FilterInteriorColor>>() {
            @Override
            public List<FilterInteriorColor> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterInteriorColor>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterInteriorColor>>(getActivity()) {
            @Override
            public void onNext(List<FilterInteriorColor> colors) {
                values = new ArrayList<>();
                ids = new ArrayList<>();
                for (FilterInteriorColor fc : colors) {
                    values.add(fc.colorname_in);
                    ids.add(fc.id);
                }
                showDialog("内饰颜色", values);
            }
        });
    }

    /**
     * Builds a new Dialog on each call and stores it in the dialog field, so onItemClick dismisses
     * only the one most recently shown. The adapter is built from the same list order as ids.
     */
    private void showDialog(String titile, List<String> values) {
        View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
        TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
        titleTv.setText(titile);
        ListView listView = (ListView) listV.findViewById(R.id.filter_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new FilterColorAdapter(values));
        dialog = new Dialog(getActivity(), R.style.filter_dialog);
        dialog.setContentView(listV);
        Window window = dialog.getWindow();
        // Right gravity plus the MATCH_PARENT height below turn the dialog into a side panel. The
        // attributes have to be read, changed and set back for the height to take effect.
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * position indexes both values and ids. This works because the dialog's adapter lists values
     * in the same order as ids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = values.get(position);
        String strID = ids.get(position);
        dialog.dismiss();
        switch (click_type) {
            case surface_click:
                findSurfaceTv.setText(str);
                // The Filter gets the colour id; the name is only shown in the TextView.
                filter.carcolorside = strID;
                break;
            case interior_click:
                findInteriorTv.setText(str);
                filter.carcolorin = strID;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending colour request so its callback does not run against a destroyed
        // fragment.
        if (colorSubscription != null) colorSubscription.unsubscribe();
        super.onDestroy();
    }
}
