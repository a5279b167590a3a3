/*
 * Runs a two-step colour picker. A server list of exterior colours fills the page; tapping one
 * records it and requests interior colours, which appear in a dialog docked to the right. The
 * "type" argument decides where the result goes. For find and source, the chosen names and ids are
 * written into the caller fragment found by tag, and the picker goes back. For logistics, both ids
 * and names plus carIndex are returned as the activity result and the activity finishes.
 * surfaceValue and surfaceId carry the first choice over to the dialog's row handler.
 */
package com.pribedor.car.fragment.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.PublishColorinAdapter;
import com.pribedor.car.adapter.publish.PublishSurfaceAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FilterInteriorColor;
import com.pribedor.car.entity.FilterSurfaceColor;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishSurfaceFragment extends BackBaseFragment {
    /**
     * Values of the "type" argument; each one picks a branch in both click handlers.
     */
    public static final String SURFACE_FIND = "find_surface";
    public static final String SURFACE_LOGISTICS = "logistics_surface";
    public static final String SURFACE_SOURCE = "source_surface";
    private ListView listview;
    private String surfaceValue;
    private String insideValue;
    /**
     * Hold the most recently fetched lists so a tapped position can be mapped back to its colour
     * entry.
     */
    List<FilterSurfaceColor> surfacecolors = new ArrayList<>();
    List<FilterInteriorColor> insidecolors = new ArrayList<>();
    /**
     * Kept in a field so the row handler inside showDialog can dismiss it. Each call to showDialog
     * replaces it.
     */
    private Dialog dialog;
    private String surfaceId;
    private String insideId;

    /**
     * carIndex is read back only for the logistics result, which returns it unchanged.
     */
    public static PublishSurfaceFragment newInstance(String type,int carIndex) {
        PublishSurfaceFragment fragment = new PublishSurfaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("carIndex",carIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        setTitle(view, "外观颜色");

        listview = (ListView) view.findViewById(R.id.fragment_lv);
        // Position i indexes surfacecolors, which onNext fills from the same list it gives the
        // adapter, so the name and id match the tapped row.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                surfaceValue = surfacecolors.get(i).colorname;
                // The interior request starts here, but its result arrives later on the main
                // thread. By then surfaceValue, and for logistics surfaceId, are already set for
                // the dialog handler.
                initInsideNetWork();

                switch (getArguments().getString("type")) {
                    //        发布找车的发布 数据
                    case SURFACE_FIND:

                        // For find and source, only the exterior name and id are written now. The
                        // combined colour label is set once an interior colour is chosen.
                        PublishFindMainFragment publishFindMainFragment = (PublishFindMainFragment) getFragmentManager().findFragmentByTag(PublishFindMainFragment.class.getSimpleName());
                        publishFindMainFragment.publish.car_surface = surfaceValue;
                        publishFindMainFragment.publishData.carcolorside = surfacecolors.get(i).id;

                        break;
                    //        发布卖车的发布 数据
                    case SURFACE_SOURCE:

                        PublishMainFragment publishMainFragment = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.class.getSimpleName());
                        publishMainFragment.publish.car_surface = surfaceValue;
                        publishMainFragment.publishData.carcolorside = surfacecolors.get(i).id;

                        break;

                    case SURFACE_LOGISTICS:
                        // Logistics keeps the exterior id in this fragment until the dialog
                        // returns both choices.
                        surfaceId = surfacecolors.get(i).id;
                        break;

                }


            }
        });

        initSurfaceNetWork();
        return view;
    }

    /**
     * Requests exterior colours. The response data is re-serialised and parsed into
     * FilterSurfaceColor objects off the main thread, then shown on the main thread.
     */
    private void initSurfaceNetWork() {

        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> publishSurface = httpService.getPublishSurface();
        publishSurface.map(new Func1<BaseEntity, List<FilterSurfaceColor>>() {
            @Override
            public List<FilterSurfaceColor> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterSurfaceColor>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CarSubscriber<List<FilterSurfaceColor>>(getActivity()) {

                    @Override
                    public void onNext(List<FilterSurfaceColor> filterSurfaceColors) {

                        // The lookup list is cleared before refilling so it stays in step with the
                        // new adapter if this runs again.
                        surfacecolors.clear();
                        surfacecolors.addAll(filterSurfaceColors);
                        listview.setAdapter(new PublishSurfaceAdapter(filterSurfaceColors));


                    }
                });
    }

    /**
     * Every exterior tap sends a new request, and each response opens a new dialog over the list
     * it carried.
     */
    public void initInsideNetWork() {

        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> publishinside = httpService.getPublishinside();
        publishinside.map(new Func1<BaseEntity, List<FilterInteriorColor>>() {
            @Override
            public List<FilterInteriorColor> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterInteriorColor>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new CarSubscriber<List<FilterInteriorColor>>(getActivity()) {

                    @Override
                    public void onNext(List<FilterInteriorColor> filterInteriorColor) {
                        // The list is refreshed before showDialog so that the dialog and later
                        // lookups use the same entries.
                        insidecolors.clear();
                        insidecolors.addAll(filterInteriorColor);
                        showDialog("内饰颜色", insidecolors);
                    }
                });
    }

    /**
     * Shows the given interior colours in a dialog. A row tap stores the interior name, then
     * either writes both colours into the caller and goes back, or returns them through the
     * activity result for logistics. The caller's label reads surfaceValue + " / " + insideValue,
     * for example "Red / Black".
     */
    private void showDialog(String titile, final List<FilterInteriorColor> values) {
        View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
        TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
        titleTv.setText(titile);
        ListView listView = (ListView) listV.findViewById(R.id.filter_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                insideValue = values.get(i).colorname_in;
                switch (getArguments().getString("type")) {
                    //        发布找车的发布 数据
                    case SURFACE_FIND:

                        PublishFindMainFragment publishFindMainFragment = (PublishFindMainFragment) getFragmentManager().findFragmentByTag(PublishFindMainFragment.class.getSimpleName());
                        publishFindMainFragment.colorTv.setText(surfaceValue + " / " + insideValue);
                        publishFindMainFragment.publish.car_inside = insideValue;
                        publishFindMainFragment.publishData.carcolorin = values.get(i).id;
                        // The dialog is dismissed before back() so that it does not stay on screen
                        // over the caller.
                        dialog.dismiss();
                        back();
                        break;
                    //        发布卖车的发布 数据
                    case SURFACE_SOURCE:

                        PublishMainFragment publishMainFragment = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.class.getSimpleName());
                        publishMainFragment.colorTv.setText(surfaceValue + " / " + insideValue);
                        publishMainFragment.publish.car_inside = insideValue;
                        publishMainFragment.publishData.carcolorin =  values.get(i).id;
                        dialog.dismiss();
                        back();
                        break;

                    case SURFACE_LOGISTICS:

                        insideId = values.get(i).id;


                        // The result carries surfaceId, surfaceValue, insideId, insideValue and
                        // carIndex under these keys for the activity that receives the result.
                        Intent intent = new Intent();
                        intent.putExtra("surfaceId",surfaceId);
                        intent.putExtra("surfaceValue",surfaceValue);
                        intent.putExtra("insideId",insideId);
                        intent.putExtra("insideValue",insideValue);
                        intent.putExtra("carIndex",getArguments().getInt("carIndex",-1));
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();

                        break;
                }
            }
        });
        listView.setAdapter(new PublishColorinAdapter(values));
        // Created after its list is set up and stored in the field that the row handler uses to
        // dismiss it.
        dialog = new Dialog(getActivity(), com.pribedor.car.R.style.filter_dialog);
        dialog.setContentView(listV);
        Window window = dialog.getWindow();
        //设置Dialog位置
        window.setGravity(Gravity.RIGHT);

        // With right gravity and full height, the dialog appears as a side panel along the right
        // edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }
}
