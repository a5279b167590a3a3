/*
 * Lists the categories of one brand. The FilterBrand in the arguments supplies the id for the
 * request, and the parsed categories fill a FilterSourceSecondBrandDialogAdapter. Tapping a
 * category builds a Filter with a display string of brand name plus category and the category's
 * id. It then adds a CarSourceFragment for that filter into the R.id.frg container.
 */
package com.pribedor.car.fragment.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterSourceSecondBrandDialogAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.fragment.CarSourceFragment;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.LogUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * 选择品牌分类
 *
 * */
public class CarSourceFilterSecondBrandFragment extends BackBaseFragment {

	/**
	 * Rebuilt from scratch on each item click from the tapped category.
	 */
	public Filter filter;
	private FilterBrand brandData;
	private ListView list;

	public static CarSourceFilterSecondBrandFragment newInstance(FilterBrand data){
		Bundle args = new Bundle();
		args.putSerializable("brandId",data);
		CarSourceFilterSecondBrandFragment fragment = new CarSourceFilterSecondBrandFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.fragment_filter_second_brand,null);
		setTitle(v,"选择车型");
		brandData= new FilterBrand();
		// Must be set before initData runs, since the request is built from this brand's id.
		brandData= (FilterBrand) getArguments().getSerializable("brandId");
		list = (ListView) v.findViewById(R.id.filter_second_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//拼接字符串
				StringBuffer sb = new StringBuffer();
				sb.append(brandData.name+"  ");
				filter = new Filter();
				// The adapter is read back from the ListView, so it must be the type set in
				// onNext; a click before loading would find no adapter.
				FilterSourceSecondBrandDialogAdapter da = (FilterSourceSecondBrandDialogAdapter) list.getAdapter();
				FilterBrandCategoryData data = da.getItemobj(position);
				sb.append(da.getItem(position));
				// Splitting on the two-space separator and re-joining gives each part a trailing
				// double space. For example, brand "Audi" and item "A4" give "Audi  A4" and then
				// "Audi  A4  ".
				String [] soursplit = sb.toString().split("  ");
				sb.delete(0,sb.length());
				for (String s:soursplit) {
					sb.append(s+"  ");
				}
				// Deleting the character at length-2 drops one of the two trailing spaces, so
				// "Audi  A4  " (length 10, index 8 removed) becomes "Audi  A4 ".
				filter.brandResult =  sb.deleteCharAt(sb.length() - 2).toString();
				// Holds the chosen category's id rather than the brand's, so the next fragment
				// filters by category.
				filter.brand=data.id;
				addFragment(R.id.frg, CarSourceFragment.newInstance(filter));
			}
		});
		initData();
		return v;
	}

	private void initData() {
		HttpService httpService = HttpManager.doNetWork(HttpService.class);
		Observable<BaseEntity> observable = httpService.getPushCarBrandbyID(brandData.id);

		observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
			@Override
			public List<FilterBrandCategory> call(BaseEntity baseEntity) {
				LogUtils.i(baseEntity.toString());
				List<FilterBrandCategory> categories = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrandCategory>>() {
				});
				LogUtils.i(categories.toString());

				return categories;
			}
		}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {
			@Override
			public void onNext(List<FilterBrandCategory> filterBrandDialogData) {
				// A new adapter replaces the old one on every successful response; the click
				// handler above casts back to this exact type.
				list.setAdapter(new FilterSourceSecondBrandDialogAdapter(filterBrandDialogData));
			}
		});

	}
}
