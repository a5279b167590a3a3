/*
 * Shows a brand list indexed by letter, then a model dialog for the chosen brand. On creation it
 * requests brands from one of two endpoints, chosen by the fromWhere argument. On an io thread it
 * tags each brand with the uppercase first letter of its name's pinyin; it then sorts the brands
 * on the main thread and binds them to the list, which the side bar scrolls by letter. Tapping a
 * brand requests its categories and, when any come back, opens a dialog on the right side. Tapping
 * an entry there either adds PublishBrandFragment (home-chart path) or starts SelfSourceActivity
 * with the brand, pid and category ids and finishes the current activity. One onItemClick serves
 * both lists, telling them apart by the parent view id, and oneId and sb carry the brand step's
 * choice into the dialog step.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pribedor.car.R;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.adapter.filter.FilterBrandAdapter;
import com.pribedor.car.adapter.filter.FilterBrandDialogAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishBrandFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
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

public class FilterTypeBrandFragment extends BackBaseFragment implements AdapterView.OnItemClickListener {

  private Dialog dialog;
  private ListView dilogListView;
  private ListView listView;

  private SideBar sidrbar;
  private TextView tvDialog;

  /**
   * Label text built across the two steps. The brand step appends the brand name plus two spaces,
   * the dialog step appends the chosen entry, and the dialog's dismiss listener empties it.
   */
  StringBuffer sb=new StringBuffer();
  private FilterBrandAdapter adapter;
  private List<FilterBrand> filterBrands;
  private CharacterParser characterParser;
  /**
   * Id of the brand tapped last, kept for the dialog step, which sends it on as the first-level
   * id.
   */
  private String oneId; //选择品牌
  public Filter filter=new Filter();

  /**
   * Only "from_home_chart" changes behaviour. It fixes the brand type to "1,2" and selects the
   * list endpoints and the PublishBrandFragment path.
   */
  private String fromWhere = "";//从哪个界面进入当前界面

  /**
   * menuType is stored under "carIndex", the key that is read back as the brand type and passed on
   * to SelfSourceActivity.
   */
  public static FilterTypeBrandFragment newInstance(String menuName, String menuType, String fromWhere) {
    FilterTypeBrandFragment f= new FilterTypeBrandFragment();
    Bundle args = new Bundle();
    args.putString("fromWhere", fromWhere);
    args.putString("menuName",menuName);
    args.putString("carIndex",menuType);
    f.setArguments(args);
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_filter_brand, null);
    setTitle(view, "品牌车型");
    characterParser = CharacterParser.getInstance();
    listView = (ListView) view.findViewById(R.id.filter_brand_lv);
    tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
    sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
    // The side bar shows the touched letter in tvDialog.
    sidrbar.setTextView(tvDialog);
    sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override public void onTouchingLetterChanged(String s) {
        // Before the brands load the adapter is null, so a touch gives -1 and the list does not
        // move. The same happens for a letter with no matching section.
        int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
          listView.setSelection(position);
        }
      }
    });
    listView.setOnItemClickListener(this);
    // A missing or empty argument becomes "", so the equals checks below are called on a non-null
    // string.
    fromWhere = TextUtils.isEmpty(getArguments().getString("fromWhere")) ? "" : getArguments().getString("fromWhere");
    initNetWork();
    LogUtils.i("type = " + getArguments().getString("type"));
    return view;
  }

  private void initNetWork() {
    String type;
    if (fromWhere.equals("from_home_chart")) {
      type = "1,2";
    } else {
      type = getArguments().getString("carIndex");
    }
    String u_id = CarSharedPreferences.getValue("u_id");
    String version_number = "1.3.0";
    String timestamp = CarUtils.getTime();
    // The map repeats each value that is also sent as a separate argument, so CarUtils.enstr is
    // computed over the same parameters the request carries.
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("b_type", type);
    hashMap.put("user_idtion", u_id);
    hashMap.put("version_number", version_number);
    hashMap.put("smsclient_type", "a");
    hashMap.put("appkey", "YOUR_APP_KEY");
    hashMap.put("timestamp", timestamp);
    HttpService httpService = HttpManager.doNetWork(HttpService.class);
    Observable<BaseEntity> observable;
    // Home-chart callers use the list endpoint and all others use the classify endpoint, with
    // otherwise identical arguments.
    if (fromWhere.equals("from_home_chart")) {
      observable = httpService.getListBrand(type, u_id, version_number, "a", "YOUR_APP_KEY", CarUtils.enstr(hashMap), timestamp);
    } else {
      observable = httpService.getClassifyBrand(type, u_id, version_number, "a", "YOUR_APP_KEY", CarUtils.enstr(hashMap), timestamp);
    }
    observable.map(new Func1<BaseEntity, List<FilterBrand>>() {
      @Override public List<FilterBrand> call(BaseEntity baseEntity) {
        List<FilterBrand> filterBrands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrand>>() {
        });

        // Runs on the io scheduler. For example, a name whose pinyin starts with "b" gets sort
        // "B", while one starting with a digit or any other non-letter gets "#".
        for (int i = 0; i < filterBrands.size(); i++) {
          FilterBrand fcname = filterBrands.get(i);
          String pinyin = characterParser.getSelling(fcname.name);
          String sortString = pinyin.substring(0, 1).toUpperCase();
          if (sortString.matches("[A-Z]")) {
            fcname.sort = sortString.toUpperCase();
          } else {
            fcname.sort = "#";
          }
        }
        return filterBrands;
      }
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrand>>(getContext()) {
      @Override public void onNext(List<FilterBrand> filterBrands) {
        LogUtils.i(filterBrands.toString());
        FilterTypeBrandFragment.this.filterBrands = filterBrands;
        // Groups brands by sort key: equal keys compare as 0, "@" goes first, "#" goes last, and
        // letters sort alphabetically. For example, keys A, #, B end up as A, B, #.
        Collections.sort(FilterTypeBrandFragment.this.filterBrands, new Comparator<FilterBrand>() {
          @Override public int compare(FilterBrand lhs, FilterBrand rhs) {
            if (lhs.sort.equals(rhs.sort)) {
              return 0;
            } else if (lhs.sort.equals("@") || rhs.sort.equals("#")) {
              return -1;
            } else if (lhs.sort.equals("#") || rhs.sort.equals("@")) {
              return 1;
            } else {
              return lhs.sort.compareTo(rhs.sort);
            }
          }
        });
        LogUtils.i(FilterTypeBrandFragment.this.filterBrands.toString());
        // The adapter is created only here, and that is what lets the side-bar lookup find
        // positions.
        adapter = new FilterBrandAdapter(FilterTypeBrandFragment.this.filterBrands);
        listView.setAdapter(adapter);
      }
    });
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    // Both lists share this listener. brandname is looked up only for the brand list, because in
    // the dialog the position indexes a different list.
    final FilterBrand brandname = parent.getId() == R.id.filter_brand_lv ? filterBrands.get(position) : null;
    switch (parent.getId()) {
      case R.id.filter_brand_lv:
        String type;
        if (fromWhere.equals("from_home_chart")) {
          type = "1,2";
        } else {
          type = getArguments().getString("carIndex");
        }
        // Saved now because the dialog click that comes later needs the brand id after this
        // handler has returned.
        oneId = brandname.id;
        String u_id = CarSharedPreferences.getValue("u_id");
        String version_number = "1.3.0";
        String timestamp = CarUtils.getTime();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("b_type", type);
        hashMap.put("b_id", brandname.id);
        hashMap.put("user_idtion", u_id);
        hashMap.put("version_number", version_number);
        hashMap.put("smsclient_type", "a");
        hashMap.put("appkey", "YOUR_APP_KEY");
        hashMap.put("timestamp", timestamp);
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        if (fromWhere.equals("from_home_chart")) {
          observable = httpService.getListBrandByID(type, brandname.id, u_id, version_number, "a", "YOUR_APP_KEY", CarUtils.enstr(hashMap), timestamp);
        } else {
          observable = httpService.getClassifyBrandByID(type, brandname.id, u_id, version_number, "a", "YOUR_APP_KEY", CarUtils.enstr(hashMap), timestamp);
        }
        //获取品牌类型
        observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
          @Override public List<com.pribedor.car.entity.FilterBrandCategory> call(BaseEntity s) {
            LogUtils.i(s.toString());
            List<FilterBrandCategory> filterBrandCategories = JSON.parseObject(JSON.toJSONString(s.data), new TypeReference<List<FilterBrandCategory>>() {
            });
            LogUtils.i(filterBrandCategories.toString());
            return filterBrandCategories;
          }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {
          @Override public void onNext(List<FilterBrandCategory> filterBrandCategories) {
            // An empty category list opens nothing and leaves sb unchanged, so the brand tap has
            // no visible effect.
            if (filterBrandCategories.size() > 0) {
              showDialog(brandname.name, filterBrandCategories);
              sb.append(brandname.name+"  ");
            }
          }
        });
        break;
      case R.id.filter_list: //车型
        //跳转页面
        dialog.dismiss();
        //获取pid
        FilterBrandDialogAdapter da = (FilterBrandDialogAdapter) dilogListView.getAdapter();
        // The result is checked for null below; when it is null, an empty string is sent for both
        // the category id and carfrom_type.
        FilterBrandCategoryData dialogFilterBranCategory = da.getItemobj(position);
        sb.append(da.getItem(position));
        if (fromWhere.equals("from_home_chart")) {
          // Home-chart path: the next step is added into R.id.frg with the brand id, the pid, the
          // category id, sb's combined label and the entry text.
          addFragment(R.id.frg, PublishBrandFragment.newInstance(oneId, da.getPid(position), dialogFilterBranCategory != null ? dialogFilterBranCategory.id : "", sb.toString(), da.getItem(position), "from_home_chart", dialogFilterBranCategory != null ? dialogFilterBranCategory.carfrom_type : ""));
        } else {
          // Other callers: the selection and the original menuName and carIndex go to
          // SelfSourceActivity, and the current activity finishes so that going back does not
          // return to this picker.
          Intent intent = new Intent(getActivity(), SelfSourceActivity.class);
          intent.putExtra("from", "types_resource");
          intent.putExtra("oneid", oneId);
          intent.putExtra("twoid", da.getPid(position));
          intent.putExtra("threeid", dialogFilterBranCategory != null ? dialogFilterBranCategory.id : "");
          intent.putExtra("menuName", getArguments().getString("menuName"));
          intent.putExtra("carIndex", getArguments().getString("carIndex"));
          getActivity().startActivity(intent);
          getActivity().finish();
        }

        break;
    }
  }

  /**
   * 展示筛选框，选择品牌类型
   */
  private void showDialog(String title, List<FilterBrandCategory> filterBrandCategories) {
    // Each call builds a new dialog and replaces both dilogListView and dialog, so the dialog
    // branch of onItemClick reads the most recent one.
    View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
    TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
    LogUtils.i(filterBrandCategories.toString());
    titleTv.setText(title);
    dilogListView = (ListView) listV.findViewById(R.id.filter_list);
    dilogListView.setOnItemClickListener(this);
    dilogListView.setAdapter(new FilterBrandDialogAdapter(filterBrandCategories));
    dialog = new Dialog(getActivity(), R.style.filter_dialog);
    dialog.setContentView(listV);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.RIGHT);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(lp);
    dialog.show();
    // Clears sb whenever the dialog closes, whether by a selection or by cancelling, so a brand
    // name from an abandoned dialog does not start the next label.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        sb.delete(0,sb.length());
      }
    });
  }

  @Override public void onDetach() {
    super.onDetach();
    // dialog stays null until the first category list is shown. An open dialog is closed here so
    // it does not outlive the fragment's attachment to its activity.
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
