/*
 * Shows the concrete models under a chosen brand series and routes the tapped model to the screen
 * named by the "find_or_source" argument. onCreateView builds a header row from the brand name
 * argument, sets the click handler and calls initNetWork, which fetches the models for the
 * "threeid" argument and sets them as the list adapter. A tap joins the brand name with the model
 * name and passes it, the three level ids, the model id and, depending on the route, the car type
 * and guide price on to a chart details, find-publish or resource-publish screen.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.PublishBrandAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BrandFour;
import com.pribedor.car.fragment.ChartDetailsFragment;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishBrandFragment extends BackBaseFragment{
    /**
     * Argument keys; the click handler reads several of them again as literal strings, so each
     * literal must equal the constant used in newInstance.
     */
    private static final String BRAND_FIND_OR_SOURCE = "find_or_source";
    /**
     * Compared against the "find_or_source" argument by exact string match, trailing space
     * included.
     */
    public static final String BRAND_FIND = "find ";
    public static final String BRAND_SOURCE = "source";
    private static final String BRAND_NAME = "name";

    private static final String BRAND_FIRSTID = "oneid";
    private static final String BRAND_TWOID = "twoid";
    private static final String BRAND_THREEID = "threeid";
    private ListView listview;
    private String brandname;
    private String guildPrice = "";
    private static final String THREE_NAME = "three_name";

    /**
     * Stores the three parent level ids, the brand text, the level-three name, the route and the
     * car type for use when a model is tapped.
     */
    public static PublishBrandFragment newInstance(String oneid, String twoid, String threeid, String brandname, String three_name, String from, String cartype) {
        PublishBrandFragment fragment = new PublishBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BRAND_FIRSTID, oneid);
        bundle.putString(BRAND_TWOID, twoid);
        bundle.putString(BRAND_THREEID, threeid);
        bundle.putString(BRAND_NAME, brandname);
        bundle.putString(THREE_NAME,three_name);
        bundle.putString(BRAND_FIND_OR_SOURCE, from);
        bundle.putString("car_type", cartype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_publish_lv, null);
        // This title is replaced below by the first word of the brand name.
        setTitle(v, "具体型号");
        View head = inflater.inflate(R.layout.publish_brand_item_head, null);
        TextView headTv = (TextView) head.findViewById(R.id.publish_brand_item_head_name);
        printStack();
        listview = (ListView) v.findViewById(R.id.publish_lv);
        // The header becomes list position 0, which shifts every model row down by one.
        listview.addHeaderView(head);
        brandname = getArguments().getString("name");

        StringBuffer sb = new StringBuffer();
        // Example: brand name "Audi A4" splits into "Audi" and "A4"; "Audi" becomes the title and
        // the breadcrumb grows to "Audi > A4 > ". Empty pieces from repeated spaces are skipped.
        String[] split = brandname.split(" ");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                setTitle(v, split[i]);
            }
            if (!TextUtils.isEmpty(split[i])) {
                sb.append(split[i] + " > ");
            }
        }
        // Deletes the character two from the end, which is the last '>': "Audi > A4 > " (length
        // 12) loses index 10 and becomes "Audi > A4  ".
        headTv.setText(sb.deleteCharAt(sb.length() - 2).toString());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Position 0 is the header row and is ignored.
                if (position != 0) {
                    // With a header added, the ListView's adapter is a wrapper that subtracts the
                    // header, so position 1 returns the first BrandFour.
                    BrandFour item = (BrandFour) listview.getAdapter().getItem(position);
                    // Builds the guide price label; it is sent only on the chart route, while the
                    // resource route receives the raw item.guideprice.
                    guildPrice="指导价："+item.guideprice+"万元";
                    String getoneid = getArguments().getString("oneid");
                    String gettwoid = getArguments().getString("twoid");
                    String getthreeid = getArguments().getString("threeid");
                    String id = item.id;
                    String name = item.name;

                    // The full vehicle name is the brand text followed by a space and the model
                    // name.
                    String bname = brandname + " " + name;
                    String find_or_source = getArguments().getString("find_or_source");
                    // An unknown route value matches no case, so the tap does nothing.
                    switch (find_or_source) {
                        case "from_home_chart":
                            String carType = "";
                            // Maps the type codes "1", "2" and "3" to their display labels; any
                            // other code leaves the label empty.
                            switch (getArguments().getString("car_type")) {
                                case "1":
                                    carType = "国产/合资";
                                    break;
                                case "2":
                                    carType = "中规进口";
                                    break;
                                case "3":
                                    carType = "平行进口";
                                    break;
                            }
                            addFragment(R.id.frg, ChartDetailsFragment.newInstance("", bname, carType, getArguments().getString(THREE_NAME), getoneid, gettwoid, getthreeid, id,guildPrice, "from_home_chart"));
                            break;
                        case BRAND_FIND:
                            // The back stack is cleared before the publish screen replaces the
                            // content, so going back from it does not return through the brand
                            // picker screens.
                            clearStack();
                            replaceFragment(R.id.frg, PublishFindMainFragment.newInstance(bname, getoneid, gettwoid, getthreeid, id));
                            break;
                        case BRAND_SOURCE:
                            clearStack();
                            replaceFragment(R.id.frg, PublishMainFragment.newInstance(bname, getoneid, gettwoid, getthreeid, id, getArguments().getString("car_type"), item.guideprice));
                            break;
                    }
                }
            }
        });
        initNetWork();
        return v;
    }

    /**
     * Fetches the models for the level-three id on the io scheduler and sets a new adapter with
     * them on the main thread.
     */
    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> brandFourList = service.getBrandFour(getArguments().getString("threeid"));
        brandFourList.map(new Func1<BaseEntity, List<BrandFour>>() {
            @Override
            public List<BrandFour> call(BaseEntity baseEntity) {
                // The data field is written to JSON and parsed back so it becomes a typed
                // BrandFour list.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<BrandFour>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<BrandFour>>(getActivity()) {
                    @Override
                    public void onNext(List<BrandFour> o) {
                        // Each load sets a new adapter; the header added earlier stays in place
                        // above it.
                        listview.setAdapter(new PublishBrandAdapter(o));
                    }
                });
    }

}
