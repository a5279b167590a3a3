/*
 * Shows the full brand list for browsing car sources. initNetWork fetches all brands on an IO
 * thread and tags each with an index letter; on the main thread they are sorted and handed to a
 * FilterBrandAdapter. The side bar jumps the list to the first brand of a touched letter, and
 * tapping a brand opens HomeNewSourceListActivity carrying that FilterBrand. Both header actions
 * first read the login id from CarSharedPreferences and offer the login screen when it is empty;
 * publishing also checks the stored personal and company authentication statuses. The adapter and
 * brand list stay null until the request succeeds.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dy.ustc.sortlistview.CharacterParser;
import com.dy.ustc.sortlistview.SideBar;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.HomeNewSourceListActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.adapter.filter.FilterBrandAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/*
* 选择车源品牌
*
* */

public class CarSouceFilterBrandFragment extends BackBaseFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = CarSouceFilterBrandFragment.class.getSimpleName();

	/**
	 * Created only once the brand request succeeds; the side bar listener checks it for null, so
	 * touches before loading do nothing.
	 */
	private FilterBrandAdapter adapter;
	private Dialog dialog;
	private TextView carSourceTitle;
	private ListView listView;
	private ListView dilogListView;
	private CharacterParser characterParser;
	private SideBar sidrbar;
	private TextView tvDialog;
	private TextView myCarResources;
	private String oneId;
	/**
	 * Sorted brand list shared with the adapter; onItemClick indexes it by list position, which
	 * lines up because the adapter is built from this same sorted list.
	 */
	private List<FilterBrand> filterBrands;

	/*
	* 创建静态实例
	* */
	public static CarSouceFilterBrandFragment newInstance(String type, String fromWhere, int carIndex) {
		// Arguments are read later through getArguments(); in this fragment only "type" is read,
		// and only for logging.
		CarSouceFilterBrandFragment carSourceBrandFilterFragemt = new CarSouceFilterBrandFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("fromWhere", fromWhere);
		bundle.putInt("carIndex", carIndex);
		carSourceBrandFilterFragemt.setArguments(bundle);
		return carSourceBrandFilterFragemt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_source_filter_brand, null);
		carSourceTitle = (TextView) view.findViewById(R.id.car_source_title);
		carSourceTitle.setText("选择品牌");
		myCarResources = (TextView) view.findViewById(R.id.my_car_resources);
		myCarResources.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the global user id from preferences on every click, so a login
				// finished elsewhere is picked up; an empty id counts as logged out.
				CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
				if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
					DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							// Started from the fragment, so the login screen's result comes back
							// to this fragment with request code 1105.
							startActivityForResult(intent, 1105);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else {
					Intent intent = new Intent(getActivity(), PersonActivity.class);
					intent.putExtra("type", "source");
					getActivity().startActivity(intent);
				}

			}
		});
		//进入发布车源
		view.findViewById(R.id.car_source_publish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
				if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
					DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, 1105);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else {
					// Status "0" in both the personal and company fields means neither
					// authentication is in place, so the user is only offered the authentication
					// screen and publishing stops here.
					if (CarSharedPreferences.getValue("author_personal_status").equals("0") &&
							CarSharedPreferences.getValue("author_company_status").equals("0")) {
						DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The authentication screen opens only if a phone number is
								// stored; without one the user is told to log out and log in
								// again.
								CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
								if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
									//如果手机号码存在，直接进入认证页面
									Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
									intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
									intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
									startActivity(intent);
								} else {
									ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
								}
							}
						});
						return;
					} else {
						// Either status equal to "2" allows publishing; any other mix, e.g.
						// personal "1" and company "0", falls through to the not-approved dialog
						// below.
						if (CarSharedPreferences.getValue("author_personal_status").equals("2") ||
								CarSharedPreferences.getValue("author_company_status").equals("2")) {
							Intent intent = new Intent(getContext(), PublishSelectBrandActivity.class);
							intent.putExtra("from", "from_source");
							startActivity(intent);
						} else {
							DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
									if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
										//如果手机号码存在，直接进入认证页面
										Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
										intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
										intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
										startActivity(intent);
									} else {
										ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
									}
								}
							});
						}
					}

				}
			}
		});
		characterParser = CharacterParser.getInstance();
		listView = (ListView) view.findViewById(R.id.filter_brand_lv);
		tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
		sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
		//设置右侧触摸监听
		sidrbar.setTextView(tvDialog);


		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				// getPositionForSection returns -1 when no brand has the touched letter, and then
				// the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
		listView.setOnItemClickListener(this);
		// Starts the brand request once the views exist; results arrive asynchronously, so
		// listView must already be found and wired above.
		initNetWork();
		LogUtils.i("type = " + getArguments().getString("type"));
		return view;
	}

	private void initNetWork() {
		HttpService httpService = HttpManager.doNetWork(HttpService.class);
		Observable<BaseEntity> baseEntityObservable = httpService.getCarBrandAll();

		// The map step runs on the IO thread set by subscribeOn, so parsing and letter tagging
		// stay off the main thread; only onNext touches views.
		baseEntityObservable.map(new Func1<BaseEntity, List<FilterBrand>>() {
			@Override
			public List<FilterBrand> call(BaseEntity baseEntity) {
				// Round-trips the response data through JSON to turn the generic data field into a
				// typed List of FilterBrand.
				List<FilterBrand> filterBrands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrand>>() {
				});
				for (int i = 0; i < filterBrands.size(); i++) {
					FilterBrand filterBrand = filterBrands.get(i);
					String pinyin = characterParser.getSelling(filterBrand.name);
					// The index key is the first character of the string getSelling returns for
					// the name, upper-cased. For example, a result starting with "b" gives "B",
					// while one starting with "3" fails the A–Z test and becomes "#".
					String sort = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sort.matches("[A-Z]")) {
						filterBrand.sort = sort.toUpperCase();
					} else {
						filterBrand.sort = "#";
					}
				}

				return filterBrands;
			}
		}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrand>>(getContext()) {
			@Override
			public void onNext(List<FilterBrand> filterBrands) {
				LogUtils.i(filterBrands.toString());
				CarSouceFilterBrandFragment.this.filterBrands = filterBrands;
				// Sorts in place by the index key only; Collections.sort is stable, so brands
				// sharing a letter keep their server order.
				Collections.sort(CarSouceFilterBrandFragment.this.filterBrands, new Comparator<FilterBrand>() {
					@Override
					public int compare(FilterBrand lhs, FilterBrand rhs) {
						// Ranks "@" first, "#" last and letters alphabetically in between; e.g.
						// keys B, #, A come out as A, B, #.
						if (lhs.sort.equals(rhs.sort)) {
							return 0;
						} else if (lhs.sort.equals("@")
								|| rhs.sort.equals("#")) {
							return -1;
						} else if (lhs.sort.equals("#")
								|| rhs.sort.equals("@")) {
							return 1;
						} else {
							return lhs.sort.compareTo(rhs.sort);
						}
					}
				});
				LogUtils.i(CarSouceFilterBrandFragment.this.filterBrands.toString());
				// The adapter gets the same list instance, keeping its positions aligned with
				// filterBrands and with the side bar's section lookup.
				adapter = new FilterBrandAdapter(CarSouceFilterBrandFragment.this.filterBrands);
				listView.setAdapter(adapter);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the sorted filterBrands, so this lookup depends on the list having
		// loaded before any row can be tapped.
		FilterBrand brandId = this.filterBrands.get(position);
		switch (parent.getId()) {
			case R.id.filter_brand_lv://只有点击品牌ListView时才跳转
				Intent intent = new Intent(getActivity(), HomeNewSourceListActivity.class);
				// FilterBrand travels as a Serializable extra, the same type the second-level
				// fragment reads back with getSerializable.
				intent.putExtra("brand", brandId);
				getActivity().startActivity(intent);
				break;
			default:
				break;
		}
	}
}
