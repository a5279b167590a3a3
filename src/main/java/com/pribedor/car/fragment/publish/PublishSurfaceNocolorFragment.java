/*
 * Lets the user pick a car's exterior color and then its interior color, writing both choices back
 * into whichever fragment opened this one. The exterior list is requested as soon as the view is
 * created. Tapping a row records that color, writes its name and id into the caller chosen by the
 * "type" argument, and starts the interior-color request. When the interior list arrives, a side
 * dialog shows it. Tapping an interior row updates the caller's color label and id, dismisses the
 * dialog and calls back(). Callers are found in the fragment manager by their simple class names
 * used as tags, so they must have been added under those tags.
 */
package com.pribedor.car.fragment.publish;

import android.app.Dialog;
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
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

//外观颜色
public class PublishSurfaceNocolorFragment extends BackBaseFragment {
    /**
     * Kept in a field because the interior row listener, created before the dialog exists, has to
     * dismiss it; each call to showDialog replaces it with the newest dialog.
     */
    private Dialog dialog;
    private String insideValue;
    private ListView listview;
    /**
     * Exterior name from the last tapped row, kept so the interior step can build the combined
     * "exterior / interior" label.
     */
    private String surfaceValue;
    /**
     * Backs the exterior ListView: it is cleared and refilled with the same elements the adapter
     * receives, so a click position indexes the matching color.
     */
    List<FilterSurfaceColor> surfacecolors = new ArrayList<>();
    List<FilterInteriorColor> insidecolors = new ArrayList<>();
    /**
     * Accepted values of the "type" argument; the bid screen uses the literal "from_bid" instead
     * of a constant.
     */
    public static final String SURFACE_SOURCE = "source_surface";//发布货源页面
    public static final String SURFACE_FIND = "find_surface";//发布寻车页面


    //添加FR
    public static PublishSurfaceNocolorFragment newInstance(String type) {
        Bundle args = new Bundle();
        PublishSurfaceNocolorFragment fragment = new PublishSurfaceNocolorFragment();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    /**初始化布局*/
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        setTitle(view, "外观颜色");
        listview = (ListView) view.findViewById(R.id.fragment_lv);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterview, final View view, final int position, long id) {
                // The position indexes surfacecolors, which holds the same elements as the
                // adapter's list.
                surfaceValue = surfacecolors.get(position).colorname;//获取外观颜色
                // The interior response is delivered on the main thread, which is busy running
                // this handler, so the writes below finish before the dialog can open; each tap
                // issues a fresh request.
                initInsideNetWork();//请求内部颜色内容

                switch (getArguments().getString("type")) {
                    case PublishSurfaceNocolorFragment.SURFACE_SOURCE:
                        // The exterior name goes into publish (display text) and the id into
                        // publishData (the value later sent to the server).
                        PublishMainFragmentNew publishMainFragmentNew = (PublishMainFragmentNew) getFragmentManager().findFragmentByTag(PublishMainFragmentNew.class.getSimpleName());
                        publishMainFragmentNew.publish.car_surface = surfaceValue;//设置外观颜色
                        publishMainFragmentNew.publishData.carcolorside = surfacecolors.get(position).id;
                        break;
                    case PublishSurfaceNocolorFragment.SURFACE_FIND:
                        PublishFindMainFragmentNew publishFindMainFragmentNew = (PublishFindMainFragmentNew) getFragmentManager().findFragmentByTag(PublishFindMainFragmentNew.class.getSimpleName());
                        publishFindMainFragmentNew.publish.car_surface = surfaceValue;//设置外观颜色
                        publishFindMainFragmentNew.publishData.carcolorside = surfacecolors.get(position).id;
                        break;
                    case "from_bid":
                        BidStartFragment bidStartFragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.class.getSimpleName());
                        // The bid screen's label gets only the exterior name for now; the interior
                        // tap appends "/interior" to this text.
                        bidStartFragment.colorTv.setText(surfaceValue);
                        bidStartFragment.colorcs=surfacecolors.get(position).id;
                        break;
                }
            }
        });
        initSurfaceNetWork();//请求外部颜色接口
        return view;

    }

    /*请求外部颜色内容*/
    private void initSurfaceNetWork() {
        // Subscribing runs the request and the JSON mapping on the IO scheduler; observeOn moves
        // onNext to the main thread so it can set the adapter.
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getPublishSurfaceno();
        observable.map(new Func1<BaseEntity, List<FilterSurfaceColor>>() {
            @Override
            public List<FilterSurfaceColor> call(BaseEntity baseEntity) {
                // The untyped data payload becomes a typed list by serializing it back to JSON and
                // parsing it with a TypeReference.
                List<FilterSurfaceColor> surfacecolor = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterSurfaceColor>>() {
                });
                return surfacecolor;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CarSubscriber<List<FilterSurfaceColor>>(getActivity()) {
                    @Override
                    public void onNext(List<FilterSurfaceColor> filterSurfaceColors) {
                        // Clearing before adding replaces the list from any earlier response.
                        surfacecolors.clear();
                        surfacecolors.addAll(filterSurfaceColors);
                        listview.setAdapter(new PublishSurfaceAdapter(filterSurfaceColors));
                    }
                });
    }

    /*请求内部颜色内容*/
    public void initInsideNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getPublishinsideno();
        observable.map(new Func1<BaseEntity, List<FilterInteriorColor>>() {
            @Override
            public List<FilterInteriorColor> call(BaseEntity baseEntity) {
                List<FilterInteriorColor> insideniorColor = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterInteriorColor>>() {
                });
                return insideniorColor;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CarSubscriber<List<FilterInteriorColor>>(getActivity()) {
                    @Override
                    public void onNext(List<FilterInteriorColor> filterInteriorColor) {
                        // The dialog receives the insidecolors field itself, so its row positions
                        // index that list.
                        insidecolors.clear();
                        insidecolors.addAll(filterInteriorColor);
                        showDialog("内饰颜色", insidecolors);
                    }
                });
    }

    /*弹出对话框*/
    private void showDialog(String titile, final List<FilterInteriorColor> values) {
        // A new view and dialog are built on every call.
        View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
        TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
        titleTv.setText(titile);
        ListView listView = (ListView) listV.findViewById(R.id.filter_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, final int position, long id) {
                // The position indexes values, the same list given to the adapter below.
                insideValue = values.get(position).colorname_in;
               switch (getArguments().getString("type")) {
                    case PublishSurfaceNocolorFragment.SURFACE_SOURCE:
                        PublishMainFragmentNew publishMainFragmentNew = (PublishMainFragmentNew) getFragmentManager().findFragmentByTag(PublishMainFragmentNew.class.getSimpleName());
                        // For example, exterior "Red" and interior "Black" show as "Red / Black",
                        // with spaces around the slash.
                        publishMainFragmentNew.colorTv.setText(surfaceValue + " / " + insideValue);
                        publishMainFragmentNew.publish.car_inside = insideValue;//设置内部颜色
                        publishMainFragmentNew.publishData.carcolorin = values.get(position).id;
                        dialog.dismiss();
                        break;
                    case PublishSurfaceNocolorFragment.SURFACE_FIND:
                        PublishFindMainFragmentNew publishFindMainFragmentNew = (PublishFindMainFragmentNew) getFragmentManager().findFragmentByTag(PublishFindMainFragmentNew.class.getSimpleName());
                        publishFindMainFragmentNew.colorTv.setText(surfaceValue + " / " + insideValue);
                        publishFindMainFragmentNew.publish.car_inside = insideValue;//设置内部颜色
                        publishFindMainFragmentNew.publishData.carcolorin =  values.get(position).id;
                        dialog.dismiss();
                        break;
                    case "from_bid":
                        BidStartFragment bidStartFragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.class.getSimpleName());
                        // Appends to the label's current text with no spaces, so "Red" becomes
                        // "Red/Black".
                        bidStartFragment.colorTv.setText(bidStartFragment.colorTv.getText().toString() + "/" + insideValue);
                        bidStartFragment.colorci=values.get(position).id;
                        dialog.dismiss();
                        break;

                }
                // back() is called whatever the type; the dialog is dismissed only in the three
                // matching branches.
                back();
            }
        });
        listView.setAdapter(new PublishColorinAdapter(values));
        // The dialog is pinned to the right edge at full height; the changed attributes take
        // effect only when setAttributes is called.
        dialog = new Dialog(getActivity(), R.style.filter_dialog);
        dialog.setContentView(listV);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

}
