/*
 * Builds the source filter screen, where the user sets values that are collected into a Filter
 * object. The brand and region rows open picker fragments. The price, exterior colour and interior
 * colour rows open a list dialog on the right side of the screen. The colour lists come from
 * HttpService calls: fastjson converts the data on an io thread, and the result is shown on the
 * main thread. onClick records the tapped row in click_type and fills the parallel lists values
 * and ids before showDialog runs. onItemClick later reads both lists at the tapped position and
 * uses click_type to choose which label and Filter field to update. The commit row returns the
 * Filter to the host activity with result code 1001 and finishes it.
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
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilterSourceMainFragment extends BackBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * Row codes stored in click_type so that onItemClick knows which label and Filter field a dialog
   * pick belongs to.
   */
  private final int price_click = 1;
  private final int surface_click = 2;
  private final int interior_click = 3;
  /**
   * Set in onClick before the dialog opens. For the colour rows it is set before the request
   * returns, so a pick is applied to the row tapped most recently.
   */
  private int click_type;
  private TextView sourcePriceTv;
  private TextView sourceInteriorTv;
  private TextView sourceSuffaceTv;
  public TextView sourceRegionTv;
  public TextView sourceBrandTv;
  private Dialog dialog;
  /**
   * Display texts of the dialog being built. ids holds the matching server value at the same
   * index. Both lists are replaced together each time a dialog is prepared, so they stay the same
   * length.
   */
  List<String> values;
  private ArrayList<String> ids;
  /**
   * Collects the choices made in onItemClick and is the payload sent back on commit.
   */
  public Filter filter=new Filter();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_source_filter_main, null);
    setTitle(view, "筛选");
    view.findViewById(R.id.filter_source_type_layout).setOnClickListener(this);
    view.findViewById(R.id.filter_source_region_layout).setOnClickListener(this);
    view.findViewById(R.id.filter_source_surface_layout).setOnClickListener(this);
    view.findViewById(R.id.filter_source_interior_layout).setOnClickListener(this);
    view.findViewById(R.id.filter_source_price_layout).setOnClickListener(this);
    view.findViewById(R.id.filter_source_commit).setOnClickListener(this);

    sourcePriceTv = (TextView) view.findViewById(R.id.filter_source_main_price_tv);
    sourceBrandTv = (TextView) view.findViewById(R.id.filter_source_main_brand_tv);
    sourceInteriorTv = (TextView) view.findViewById(R.id.filter_source_main_interior_tv);
    sourceRegionTv = (TextView) view.findViewById(R.id.filter_source_main_region_tv);
    sourceSuffaceTv = (TextView) view.findViewById(R.id.filter_source_main_surface_tv);
    LogUtils.i("createView");
    return view;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.filter_source_type_layout:
        // Brand and region open full pickers inside the filter_content container instead of the
        // list dialog, and leave click_type unchanged.
        addFragment(R.id.filter_content, FilterBrandFragment.newInstance("source","closeFragment",-1));
        break;
      case R.id.filter_source_region_layout:
        addFragment(R.id.filter_content, FilterRegionFragment.newInstance("source"));
        break;
      case R.id.filter_source_surface_layout:
        click_type = surface_click;
        // The dialog appears only after the exterior colour request delivers its list.
        surfaceNetWork();
        break;
      case R.id.filter_source_interior_layout:
        click_type=interior_click;
        interiorNetWork();
        break;
      case R.id.filter_source_price_layout:
        click_type = price_click;
        values = new ArrayList<>();
        values.add("默认排序");
        values.add("从高到低排序(降序)");
        values.add("从低到高排序（升序）");
        // Index 0 maps to an empty id, index 1 to "1" and index 2 to "2", matching the three
        // labels above in order.
        ids=new ArrayList<>();
        ids.add("");
        ids.add("1");
        ids.add("2");
        showDialog("价格排序", values);
        break;
      case R.id.filter_source_commit:
        Intent data=new Intent();
        data.putExtra("filter",filter);
        FragmentActivity activity = getActivity();
        // Hands the filter to the caller as the "filter" extra under result code 1001, then closes
        // the screen.
        activity.setResult(1001,data);
        activity.finish();
        break;
    }
  }

  private void interiorNetWork() {
    HttpService httpService = HttpManager.doNetWork(HttpService.class);
    Observable<BaseEntity> observable = httpService.getInterior();
    observable.map(new Func1<BaseEntity, List<FilterInteriorColor>>() {
      @Override public List<FilterInteriorColor> call(BaseEntity baseEntity) {
        // Runs on the io scheduler: baseEntity.data is serialised back to JSON and parsed as a
        // list of interior colours.
        List<FilterInteriorColor> filterInteriorColors = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterInteriorColor>>() {
        });
        return filterInteriorColors;
      }
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterInteriorColor>>(getActivity()) {
      @Override public void onNext(List<FilterInteriorColor> filterSurfaceColors) {
        LogUtils.i(filterSurfaceColors.toString());
        // Rebuilds both lists in the same loop so each colour name and its id share an index.
        values = new ArrayList<>();
        ids=new ArrayList<>();
        for (FilterInteriorColor fc : filterSurfaceColors) {
          values.add(fc.colorname_in);
          ids.add(fc.id);
        }
        showDialog("内饰颜色",values);
      }
    });
  }

  private void surfaceNetWork() {
    HttpService httpService = HttpManager.doNetWork(HttpService.class);
    Observable<BaseEntity> observable = httpService.getSurface();
    observable.map(new Func1<BaseEntity, List<FilterSurfaceColor>>() {
      @Override public List<FilterSurfaceColor> call(BaseEntity baseEntity) {
        List<FilterSurfaceColor> filterSurfaceColors = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterSurfaceColor>>() {
        });
        return filterSurfaceColors;
      }
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterSurfaceColor>>(getActivity()) {
      @Override public void onNext(List<FilterSurfaceColor> filterSurfaceColors) {
        values = new ArrayList<>();
        ids=new ArrayList<>();
        for (FilterSurfaceColor fc : filterSurfaceColors) {
          values.add(fc.colorname);
          ids.add(fc.id);
        }
        showDialog("外观颜色",values);
      }
    });
  }

  private void showDialog(String titile, List<String> values) {
    // Builds a new dialog on each call. The list uses this fragment as its click handler and shows
    // the given texts.
    View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
    TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
    titleTv.setText(titile);
    ListView listView = (ListView) listV.findViewById(R.id.filter_list);
    listView.setOnItemClickListener(this);
    listView.setAdapter(new FilterColorAdapter(values));
    dialog = new Dialog(getActivity(), R.style.filter_dialog);
    dialog.setContentView(listV);
    Window window = dialog.getWindow();
    // Right gravity with match-parent height makes the dialog a full-height panel along the right
    // edge.
    window.setGravity(Gravity.RIGHT);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    dialog.show();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Reads the label and the id at the same position, which relies on values and ids having been
    // filled together.
    String str = values.get(position);
    String  strID= ids.get(position);
    dialog.dismiss();
    switch (click_type) {
      case price_click:
        sourcePriceTv.setText(str);
        // For price, position 0 stores ids[0], which is empty, and positions 1 and 2 store "1" and
        // "2". For example, tapping the descending option sets pricesort to "1".
        switch (position){
          case 0:
            filter.pricesort=strID;
            break;
          case 1:
            filter.pricesort="1";
            break;
          case 2:
            filter.pricesort="2";
            break;
        }
        break;
      case surface_click:
        sourceSuffaceTv.setText(str);
        // Colour picks store the server id, not the displayed name.
        filter.carcolorside=strID;
        break;
      case interior_click:
        sourceInteriorTv.setText(str);
        filter.carcolorin=strID;
        break;
    }

  }
}
