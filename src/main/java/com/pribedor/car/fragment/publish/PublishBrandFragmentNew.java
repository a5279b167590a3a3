/*
 * Shows the fourth level of a brand choice in the publish flow. The arguments carry three
 * higher-level ids, a space-separated name path and listing settings. onCreateView builds a
 * breadcrumb header from the name and starts initNetWork, which fills the list with fourth-level
 * entries. Tapping an entry restarts PublishActivityNew with all four ids, the extended name and
 * the entry's guide price, then finishes the current activity. Tapping make_name instead stacks
 * PublishParallelFragmentNew with the same ids and the current name.
 */
package com.pribedor.car.fragment.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.adapter.publish.PublishBrandAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BrandFour;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.view.MyListView;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishBrandFragmentNew extends BackBaseFragment implements View.OnClickListener {

    /**
     * These are the argument keys written by newInstance and read back by the view code.
     * initNetWork and the item handler read "threeid" and "find_or_source" as literals rather than
     * through these constants, so changing a value here would split them apart.
     */
    private static final String BRAND_NAME = "name";
    private static final String BRAND_FIRSTID = "oneid";
    private static final String BRAND_TWOID = "twoid";
    private static final String BRAND_THREEID = "threeid";
    private static final String BRAND_FIND_OR_SOURCE = "find_or_source";
    /**
     * BRAND_SOURCE equals the "source" case that PublishCommentFragment checks on its find_source
     * argument.
     */
    public static final String BRAND_SOURCE = "source";
    public static final String BRAND_FIND = "find ";
    private MyListView listview;
    private RelativeLayout make_name;
    /**
     * This holds the name path from the arguments. The item handler appends the tapped entry's
     * name before sending it on, and onClick passes its current value to the next fragment.
     */
    private String brandname;

    /**
     * newInstance stores every value as a string in the arguments bundle. typeId is used only by
     * the network request, and onClick does not forward it.
     */
    public static PublishBrandFragmentNew newInstance(String firstid, String twoId, String threeID, String name, String findOrSource, String cartype, String typeId, String typeName) {
        PublishBrandFragmentNew fg = new PublishBrandFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString(BRAND_FIRSTID, firstid);
        bundle.putString(BRAND_TWOID, twoId);
        bundle.putString(BRAND_THREEID, threeID);
        bundle.putString(BRAND_NAME, name);
        bundle.putString(BRAND_FIND_OR_SOURCE, findOrSource);
        bundle.putString("car_type", cartype);
        bundle.putString("typeId", typeId);
        bundle.putString("typeName", typeName);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_lv_new, null);
        // The loop below always replaces this title with the first token of the name, even when
        // that token is empty.
        setTitle(view, "具体型号");
        TextView headTv = (TextView) view.findViewById(R.id.publish_brand_item_head_name);
        printStack();
        listview = (MyListView) view.findViewById(R.id.publish_lv);
        make_name = (RelativeLayout) view.findViewById(R.id.make_name);
        make_name.setOnClickListener(this);
        brandname = getArguments().getString(BRAND_NAME);
        StringBuffer sb = new StringBuffer();
        // For the name "A B C", the loop builds "A > B > C > ". Empty tokens, which come from
        // repeated spaces, are skipped.
        String[] split = brandname.split(" ");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) setTitle(view, split[i]);
            if (!TextUtils.isEmpty(split[i]))
                sb.append(split[i] + " > ");
        }
        // Deleting the character at length-2 removes the last '>', so "A > B > C > " becomes "A >
        // B > C  " with two trailing spaces. The name needs at least one non-empty token;
        // otherwise the buffer is empty and the index is negative.
        headTv.setText(sb.deleteCharAt(sb.length() - 2).toString());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is a BrandFour from the list loaded in initNetWork.
                BrandFour brandFour = (BrandFour) listview.getAdapter().getItem(i);
                String one = getArguments().getString(BRAND_FIRSTID);
                String two = getArguments().getString(BRAND_TWOID);
                String three = getArguments().getString(BRAND_THREEID);
                String name = brandFour.name;
                // The tapped entry's name extends the path, so "A B C" becomes "A B C D" when D is
                // tapped.
                brandname = brandname + " " + name;
                Intent intent = new Intent(getActivity(), PublishActivityNew.class);
                intent.putExtra("from", "types_brand");
                intent.putExtra("car_name", brandname);
                intent.putExtra("typeName", getArguments().getString("typeName"));
                intent.putExtra("firstBrand", one);
                intent.putExtra("twoBrand", two);
                intent.putExtra("threeBrand", three);
                intent.putExtra("fourBrand", brandFour.id);
                intent.putExtra("guideprice", brandFour.guideprice);
                intent.putExtra("car_type", getArguments().getString("car_type"));
                intent.putExtra("publish_type", getArguments().getString("find_or_source"));
                // A new PublishActivityNew starts with from=types_brand. The current activity is
                // finished, so it does not stay on the back stack.
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
        initNetWork();
        return view;
    }

    /**
     * Requests the fourth-level list for typeId and threeid. The map repeats the query values,
     * including the single timestamp taken above so both sides agree. The map goes to
     * CarUtils.enstr, and its result is sent with the request.
     */
    private void initNetWork() {
        String time = CarUtils.getTime();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", getArguments().getString("typeId"));
        maps.put("id", getArguments().getString("threeid"));
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("timestamp", time);
        maps.put("appkey", "YOUR_APP_KEY");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getNewKindOfBrandsFour(
                getArguments().getString("typeId"),
                getArguments().getString("threeid"),
                CarGlobalParams.u_id,
                "1.3.0",
                "a",
                time,
                CarUtils.enstr(maps),
                "YOUR_APP_KEY");
        // The response data arrives untyped, so it is serialized back to JSON and parsed as a
        // typed list of BrandFour.
        observable.map(new Func1<BaseEntity, List<BrandFour>>() {
            @Override
            public List<BrandFour> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<BrandFour>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<BrandFour>>(getActivity()) {
            @Override
            public void onNext(List<BrandFour> brandFours) {
                // The request runs on the io scheduler and delivers on the main thread, so the
                // list can be touched here. An empty result hides the list instead of showing an
                // empty adapter.
                if (brandFours.size() > 0) {
                    listview.setAdapter(new PublishBrandAdapter(brandFours));
                    listview.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only make_name is handled. It adds PublishParallelFragmentNew into the frg container with
     * the three ids, the current name path and the listing settings, but without typeId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_name:
                String one = getArguments().getString(BRAND_FIRSTID);
                String two = getArguments().getString(BRAND_TWOID);
                String three = getArguments().getString(BRAND_THREEID);
                addFragment(R.id.frg, PublishParallelFragmentNew.newInstance(
                        one,
                        two,
                        three,
                        brandname,
                        getArguments().getString(BRAND_FIND_OR_SOURCE),
                        getArguments().getString("car_type"),
                        getArguments().getString("typeName")
                        ));
                break;
        }
    }
}
