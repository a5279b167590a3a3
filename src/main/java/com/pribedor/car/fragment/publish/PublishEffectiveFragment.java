/*
 * Shows a list of sale regions loaded from the server and hands the picked region back to the
 * fragment that opened this page. initNetWork requests the regions, sorts them into two groups by
 * their type code and, on the main thread, adds a fixed header row and installs the adapter. A tap
 * turns the row into a display name and an id. The "type" argument then picks which caller
 * fragment gets them, looked up by tag in the same FragmentManager, before the page closes with
 * back().
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterRegionAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.entity.Region;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragmentNew;
import com.pribedor.car.fragment.publish.find.PublishFindParallelMainFragment;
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

public class PublishEffectiveFragment extends BackBaseFragment {
    /**
     * Set in onCreateView; its header row is added just before the adapter in onNext.
     */
    private ListView listView;
    /**
     * Null until the region request succeeds; the click handler reads row names and ids from it.
     */
    private FilterRegionAdapter adapter;
    private View headView;
    /**
     * The type is kept in the arguments and read back on every tap. Only the four strings in the
     * click switch lead to a caller being updated; any other value just closes the page.
     */
    public static PublishEffectiveFragment newInstance(String type){
        PublishEffectiveFragment fragment=new PublishEffectiveFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_listview,null);
        setTitle(view,"可售区域");
        listView= (ListView) view.findViewById(R.id.fragment_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Hold the choice of the current tap; both are overwritten on each click before they
            // are used.
            private String id;
            private String value;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                int id1;
                // Row 0 is the header view, which is not part of the adapter, so it is mapped here
                // to the fixed label and the id "1".
                if (position==0){
                     value = "全国";
                     id = "1";
                }else {
                    // The header shifts every adapter row down by one, e.g. a tap on position 3
                    // reads adapter item 2.
                    id1 = position-1;
                     value = adapter.getItem(id1);
                     id = adapter.getID(id1);
                    LogUtils.i(id);
                }

               // Each case finds its caller by the tag it was added with and writes straight into
               // that fragment's public fields, so the caller must still be registered under that
               // tag.
               switch (getArguments().getString("type")){
                   case PublishEffectiveFragment.NOMAL:
                       PublishMainFragmentNew source = (PublishMainFragmentNew)getFragmentManager().findFragmentByTag(PublishMainFragmentNew.class.getSimpleName());
                       source.availableTv.setText(value);
                       source.publishData.sale_area=id;
                       break;
                   case PublishEffectiveFragment.PARALLEL:
                       PublishFindMainFragmentNew find = (PublishFindMainFragmentNew) getFragmentManager().findFragmentByTag(PublishFindMainFragmentNew.class.getSimpleName());
                       find.availableTv.setText(value);
                       find.publishData.sale_area=id;
                       break;
                   // The two find cases store the id as reciveaddressid rather than sale_area and
                   // show the name in regionTv.
                   case "from_find_normal":
                       PublishFindMainFragment fragment = (PublishFindMainFragment) getFragmentManager().findFragmentByTag(PublishFindMainFragment.TAG);
                       fragment.regionTv.setText(value);
                       fragment.publishData.reciveaddressid=id;
                       break;
                   case "from_find_parallel":
                       PublishFindParallelMainFragment parallel = (PublishFindParallelMainFragment) getFragmentManager().findFragmentByTag(PublishFindParallelMainFragment.TAG);
                       parallel.regionTv.setText(value);
                       parallel.publishData.reciveaddressid=id;
                       break;
               }
         // Runs after the switch, so the page closes even when no case matched.
         back();
            }
        });
        // Called before headView is inflated below. This works because observeOn posts the result
        // to the main thread, so onNext runs only after onCreateView has returned.
        initNetWork();
        headView=inflater.inflate(R.layout.filter_region_item_all,null);
        TextView textView= (TextView) headView.findViewById(R.id.filter_region_lv_item_all_tv);
        textView.setText("全国");
        return view;
    }

    /**
     * These are the values callers pass as type for the two sale-area cases.
     */
    public static final String NOMAL="source";
    public static final String PARALLEL="find";

    private void initNetWork(){
        LogUtils.i("PublishEffectiveFragment");
            final HttpService service= HttpManager.doNetWork(HttpService.class);
          Observable<BaseEntity>  observable=service.getRegion();

        observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
            @Override
            public List<FilterBrandCategory> call(BaseEntity baseEntity) {

                LogUtils.i("获取地区:"+baseEntity.toString());

                // Re-serializes the untyped data field and parses it again as a list of Region.
                List<Region> regions=JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<Region>>(){});
                List<FilterBrandCategory> category=new ArrayList<FilterBrandCategory>();
               // The result always holds these two groups in this order, even when one of them
               // stays empty.
               FilterBrandCategory categoryA=new FilterBrandCategory();
               categoryA.name="直辖市";
                categoryA.data=new ArrayList<FilterBrandCategoryData>();

                FilterBrandCategory categoryB=new FilterBrandCategory();
                categoryB.name="省份";
                categoryB.data=new ArrayList<FilterBrandCategoryData>();

                // Type "1" goes to the first group and "2" to the second. "0" and any other code
                // are dropped, so those regions never appear in the list.
                for (Region region:regions){
                    if (region.type.equals("1")){
                        FilterBrandCategoryData dataA=new FilterBrandCategoryData();
                        dataA.name=region.district;
                        dataA.id=region.district_id;
                        categoryA.data.add(dataA);
                    }else  if (region.type.equals("2")){
                        FilterBrandCategoryData dataB=new FilterBrandCategoryData();
                        dataB.id=region.district_id;
                        dataB.name=region.district;
                        categoryB.data.add(dataB);
                    }else  if (region.type.equals("0")){

                    }
                }
                category.add(categoryA);
                category.add(categoryB);
                return category;
            }
        })
          .subscribeOn(Schedulers.io())//在IO线程进行网络请求
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())//回到主线程处理请求到的数据
          .subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {
              @Override
              public void onNext(List<FilterBrandCategory> brandCategories) {
                  // addHeaderView comes before setAdapter because older ListView versions reject
                  // headers added after an adapter is set. The position offset in the click
                  // handler assumes this header sits at position 0.
                  listView.addHeaderView(headView);
                 adapter=new FilterRegionAdapter(brandCategories);
                  listView.setAdapter(adapter);

              }
          })
         ;

    }
}
