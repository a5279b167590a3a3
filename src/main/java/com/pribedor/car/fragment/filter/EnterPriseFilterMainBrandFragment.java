/*
 * Lets the user pick a car brand and then one of that brand's series, and hands both back to the
 * EnterpriseBrandFragmentNew that is registered under its tag. All brands are fetched once, each
 * is tagged with the uppercase first pinyin letter of its name or "#", and the list is sorted by
 * that tag and shown with a letter sidebar for jumping. Tapping a brand requests that brand's
 * series and shows them in a full-height dialog on the right. The dialog's list uses this fragment
 * as its click listener too. The brand and oneId fields carry the tapped brand from the first
 * click to the second, so a series pick relies on a brand tap having set them first.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.pribedor.car.adapter.filter.FilterBrandAdapter;
import com.pribedor.car.adapter.filter.FilterMainBrandDialogAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.login.EnterpriseBrandFragmentNew;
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

public class EnterPriseFilterMainBrandFragment extends BackBaseFragment implements AdapterView.OnItemClickListener {

	private CharacterParser characterParser;
	private List<FilterBrand> filterBrands;
	private ListView listView;
	private TextView tvDialog;
	private SideBar sidrbar;
	private FilterBrandAdapter adapter;
	/**
	 * Collects the tapped brand's name plus two spaces, then the chosen series item's text; the
	 * dialog's dismiss listener empties it.
	 */
	StringBuffer sb = new StringBuffer();
	private Dialog dialog;
	public Filter filter=new Filter();
	private ListView dilogListView;
	/**
	 * Id of the brand last tapped in the main list; it is sent in the series request and passed on
	 * with the final choice.
	 */
	private String oneId;

	/**
	 * All three arguments go into the bundle, but only "type" is read here, and only for logging
	 * in onCreateView.
	 */
	public static EnterPriseFilterMainBrandFragment newInstance(String type,String fromWhere,int carIndex){
		EnterPriseFilterMainBrandFragment fragment=new EnterPriseFilterMainBrandFragment();
		Bundle bundle=new Bundle();
		bundle.putString("type",type);
		bundle.putString("fromWhere",fromWhere);
		bundle.putInt("carIndex",carIndex);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_enterprise_filter_brand,null);
		setTitle(view, "品牌车型");


		characterParser = CharacterParser.getInstance();
		listView = (ListView) view.findViewById(R.id.filter_brand_lv);
		tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
		sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
		sidrbar.setTextView(tvDialog);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter exists only after the brand request answers, so sidebar touches
				// before then are ignored.
				if (adapter == null) {
					return;
				}
				// A result of -1 means no brand carries that letter, so the list keeps its
				// position.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		listView.setOnItemClickListener(this);
		// The request is asynchronous, so the view is returned empty and the list fills in later
		// from onNext.
		initNetWork();
		LogUtils.i("type = "+getArguments().getString("type"));
		return view;
	}

	//联网数据
	private void initNetWork() {
		HttpService service= HttpManager.doNetWork(HttpService.class);
		Observable<BaseEntity> observable=service.getCarBrandAll();
		observable
				.map(new Func1<BaseEntity, List<FilterBrand>>() {
					@Override
					public List<FilterBrand> call(BaseEntity baseEntity) {
						// Serialising data to a JSON string and parsing it back turns the untyped
						// payload into a typed brand list.
						List<FilterBrand> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrand>>() {
						});
						for (int i = 0; i < brands.size(); i++) {
							FilterBrand brand = brands.get(i);
							// Only the first pinyin character is kept, uppercased; a name whose
							// pinyin starts with "b" gets "B", and one starting with a digit or
							// symbol fails the [A-Z] test and gets "#".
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
				.subscribe(new CarSubscriber<List<FilterBrand>>(getContext()) {
					@Override
					public void onNext(List<FilterBrand> list) {
						LogUtils.i(list.toString());
						filterBrands = list;
						// Equal tags compare as 0, "@" goes first, "#" goes last, and other
						// letters sort alphabetically. For example, ("A","#") returns -1 through
						// the o2 "#" test, and ("#","A") returns 1, so "#" brands end up after
						// "Z".
						Collections.sort(filterBrands, new Comparator<FilterBrand>() {
							@Override
							public int compare(FilterBrand o1, FilterBrand o2) {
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
						LogUtils.i(filterBrands.toString());
						// The adapter wraps the same sorted list that onItemClick indexes, so the
						// clicked positions match filterBrands entries.
						adapter = new FilterBrandAdapter(filterBrands);
						listView.setAdapter(adapter);

					}
				});
	}

	/**
	 * The last tapped brand; it is read again when the series response arrives and when a series
	 * is picked.
	 */
	FilterBrand brand = null;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// One listener serves both the brand list and the dialog's series list, and the clicked
		// view's id tells them apart.
		switch (adapterView.getId()){
			case R.id.filter_brand_lv:
				 brand= (FilterBrand) filterBrands.get(position);
				oneId =brand.id;
				HttpService service= HttpManager.doNetWork(HttpService.class);

				// The map holds the same values passed to the request, and CarUtils.enstr(map)
				// turns them into one extra request parameter.
				HashMap<String, String> map = new HashMap<>();
				map.put("bid", oneId);
				map.put("user_idtion", CarGlobalParams.u_id);
				map.put("version_number", "1.3.0");
				map.put("smsclient_type", "a");
				map.put("timestamp", CarUtils.getTime());
				map.put("appkey", "YOUR_APP_KEY");



				Observable<BaseEntity> observable=service.getMainBrandTowList(oneId,CarGlobalParams.u_id,"1.3.0","a",CarUtils.getTime(),CarUtils.enstr(map),"YOUR_APP_KEY");
				observable
						.map(new Func1<BaseEntity, List<FilterBrandCategoryData>>() {
							@Override
							public List<FilterBrandCategoryData> call(BaseEntity baseEntity) {
								LogUtils.i(baseEntity.toString());
								List<FilterBrandCategoryData> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrandCategoryData>>() {
								});
								LogUtils.i(brands.toString());

								return brands;
							}
						})
						.subscribeOn(Schedulers.io())
						.unsubscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CarSubscriber<List<FilterBrandCategoryData>>(getActivity()) {
							@Override
							public void onNext(List<FilterBrandCategoryData> filterBrandCategories) {
								// The dialog is titled with the brand name, and the name is then
								// added to sb.
								showDialog(brand.name,filterBrandCategories);
								sb.append(brand.name+"  ");
							}
						});
				break;
			case R.id.filter_list:
				dialog.dismiss();
				FilterMainBrandDialogAdapter da= (FilterMainBrandDialogAdapter) dilogListView.getAdapter();
				// getItemobj gives the series entity whose id and name are passed on, while
				// getItem gives the text appended to sb.
				FilterBrandCategoryData data= (FilterBrandCategoryData) da.getItemobj(position);
				sb.append(da.getItem(position));

				FragmentManager manager=getFragmentManager();
				// The cast result is used directly, so that fragment must already be added under
				// EnterpriseBrandFragmentNew.TAG.
				EnterpriseBrandFragmentNew enterpriseBrandFragment = (EnterpriseBrandFragmentNew) manager.findFragmentByTag(EnterpriseBrandFragmentNew.TAG);
				// The receiver gets the brand id, image url and name together with the chosen
				// series id and name.
				enterpriseBrandFragment.mastershowImg(oneId,brand.imgurl,brand.name,data.id,data.name);

				back();
				break;
		}

	}

	/**
	 * Each call inflates a fresh view and replaces the dilogListView and dialog fields that the
	 * filter_list branch of onItemClick reads.
	 */
	private void showDialog(String name,List<FilterBrandCategoryData> filterBrandCategories) {
		View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
		TextView titleTv= (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
		LogUtils.i(filterBrandCategories.toString());
		titleTv.setText(name);
		dilogListView = (ListView) listV.findViewById(R.id.filter_list);
		// A click here comes back into onItemClick under the R.id.filter_list case.
		dilogListView.setOnItemClickListener(this);
		dilogListView.setAdapter(new FilterMainBrandDialogAdapter(filterBrandCategories));


		dialog = new Dialog(getActivity(), R.style.filter_dialog);
		dialog.setContentView(listV);
		Window window = dialog.getWindow();
		// Right gravity plus MATCH_PARENT height makes the dialog a full-height panel along the
		// right edge.
		window.setGravity(Gravity.RIGHT);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.show();

		//dialog消失时注销对话框标题
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				sb.delete(0,sb.length());
			}
		});
	}


}
