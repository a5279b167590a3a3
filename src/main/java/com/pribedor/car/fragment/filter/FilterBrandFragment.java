/*
 * Lets the user pick a car brand from an A–Z list with a letter side bar, then a model from a
 * dialog on the right, and delivers the choice according to the "type" and "fromWhere" arguments.
 * Brands load when the view is created, each gets a one-letter sort key from CharacterParser, and
 * they are sorted and shown through FilterBrandAdapter. Tapping a brand fetches its categories and
 * opens the dialog, whose list reuses this fragment's click handler. The shared buffer sb carries
 * the brand and model names between those two taps and is emptied whenever the dialog closes.
 */
package com.pribedor.car.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.dy.ustc.sortlistview.CharacterParser;
import com.dy.ustc.sortlistview.SideBar;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterBrandAdapter;
import com.pribedor.car.adapter.filter.FilterBrandDialogAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishBrandFragment;
import com.pribedor.car.fragment.publish.PublishParallelFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 品牌车型
 */
public class FilterBrandFragment extends BackBaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = FilterBrandFragment.class.getSimpleName();

    private ListView listView;
    private TextView tvDialog;
    private SideBar sidrbar;
    private CharacterParser characterParser;
    /**
     * Sorted list that backs the adapter; onItemClick indexes it by the tapped position, so it
     * must stay the same list the adapter was built from.
     */
    private List<FilterBrand> filterBrands;
    private FilterBrandAdapter adapter;
    /**
     * Id of the last tapped brand, kept for the publish fragments opened after a model is chosen.
     */
    private String oneId;
    /**
     * Created anew by each showDialog call and read by the dialog branch of onItemClick, so that
     * branch only runs after a brand tap has opened a dialog.
     */
    private Dialog dialog;
    private ListView dilogListView;
    /**
     * Filled and sent in the result intent only on the "closeActivity" paths; the other paths
     * write into a host fragment's own filter instead.
     */
    public Filter filter = new Filter();

    /**
     * Holds "brand  model" text, with two spaces after the brand name; the later split on two
     * spaces depends on that separator.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * "type" picks the category endpoint and the delivery path, "fromWhere" equal to
     * "closeActivity" makes the pick finish the activity, and "carIndex" is echoed back only on
     * the logistics result.
     */
    public static FilterBrandFragment newInstance(String type, String fromWhere, int carIndex) {
        FilterBrandFragment fragment = new FilterBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("fromWhere", fromWhere);
        bundle.putInt("carIndex", carIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_brand, null);
        setTitle(view, "品牌车型");
        characterParser = CharacterParser.getInstance();
        listView = (ListView) view.findViewById(R.id.filter_brand_lv);
        tvDialog = (TextView) view.findViewById(R.id.filter_brand_lv_dialog_tv);
        sidrbar = (SideBar) view.findViewById(R.id.filter_brand_lv_sidrbar);
        // The side bar shows the currently touched letter in tvDialog.
        sidrbar.setTextView(tvDialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // The touched letter's first character is mapped to a list position; -1 leaves the
                // list where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(this);
        // The brand request starts on every view creation; its result replaces filterBrands and
        // the adapter.
        initNetWork();
        LogUtils.i("type = " + getArguments().getString("type"));
        return view;
    }

    private void initNetWork() {

        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getCarBrandAll();
        observable.map(new Func1<BaseEntity, List<FilterBrand>>() {

            @Override
            public List<FilterBrand> call(BaseEntity baseEntity) {

                // Serialising data back to JSON and parsing it with a TypeReference turns the
                // loosely typed payload into a typed FilterBrand list.
                List<FilterBrand> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrand>>() {
                });
                for (int i = 0; i < brands.size(); i++) {
                    FilterBrand brand = brands.get(i);
                    // Takes the first letter of the name's pinyin spelling, uppercased; a spelling
                    // starting with "b" gives "B", while a digit or symbol fails the [A-Z] test
                    // below and gets "#".
                    String sortPinyin = characterParser.getSelling(brand.name).substring(0, 1).toUpperCase();
                    if (sortPinyin.matches("[A-Z]")) {
                        brand.sort = sortPinyin.toUpperCase();
                    } else {
                        brand.sort = "#";
                    }
                }

                return brands;
            }

        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrand>>(getContext()) {

            @Override
            public void onNext(List<FilterBrand> list) {
                LogUtils.i(list.toString());

                filterBrands = list;

                // Equal keys compare as 0, "@" sorts before everything, "#" after everything, and
                // other keys compare as strings; keys B, #, A end up A, B, #. Collections.sort is
                // stable, so brands sharing a letter keep the server's order.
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

                // The adapter is built after sorting so list positions match filterBrands indexes.
                adapter = new FilterBrandAdapter(filterBrands);

                listView.setAdapter(adapter);
            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A brand is looked up only for taps on the main list; dialog taps leave it null and never
        // read it.
        final FilterBrand brand = adapterView.getId() == R.id.filter_brand_lv ? filterBrands.get(position) : null;
        switch (adapterView.getId()) {
            case R.id.filter_brand_lv:
                oneId = brand.id;

                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = null;
                // "source", "logistics" and "find" use getCarBrandbyID, while "find_publish" and
                // "publishSource" use getPushCarBrandbyID.
                switch (getArguments().getString("type")) {
                    case "source":
                    case "logistics":
                    case "find":
                        observable = service.getCarBrandbyID(brand.id);
                        break;
                    case "find_publish":
                        observable = service.getPushCarBrandbyID(brand.id);
                        break;
                    case "publishSource":
                        observable = service.getPushCarBrandbyID(brand.id);
                        break;
                }

                observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {

                    @Override
                    public List<FilterBrandCategory> call(BaseEntity baseEntity) {

                        LogUtils.i(baseEntity.toString());

                        // Same JSON round trip as the brand list, here producing the category list
                        // shown in the dialog.
                        List<FilterBrandCategory> brands = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FilterBrandCategory>>() {
                        });

                        LogUtils.i(brands.toString());

                        return brands;
                    }

                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {

                    @Override
                    public void onNext(List<FilterBrandCategory> filterBrandCategories) {

                        // The dialog is shown first and the brand name appended afterwards; sb
                        // then reads "B  " for a brand named B.
                        showDialog(brand.name, filterBrandCategories);

                        sb.append(brand.name + "  ");
                    }

                });

                break;

            // Taps inside the dialog list arrive here because showDialog registers this fragment
            // as that list's listener.
            case R.id.filter_list:

                dialog.dismiss();

                final FragmentActivity activity = getActivity();
                String item = (String) dilogListView.getAdapter().getItem(position);
                // The adapter supplies the chosen model's data object, its display name and its
                // parent id, which the delivery paths below use.
                FilterBrandDialogAdapter da = (FilterBrandDialogAdapter) dilogListView.getAdapter();
                final FilterBrandCategoryData data = da.getItemobj(position);
                // Appending the model name completes the buffer, so brand B and model M give "B
                // M".
                sb.append(da.getItem(position));

                String frowWhere = getArguments().getString("fromWhere");

                switch (getArguments().getString("type")) {
                    case "logistics":
                        if (frowWhere.equals("closeActivity")) {
                            // Splitting on two spaces and rebuilding each part followed by " / ",
                            // then deleting only the final character, turns "B  M" into "B / M /".
                            String[] soursplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : soursplit) {
                                sb.append(s + " / ");
                            }
                            filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();
                            filter.brand = data.id;
                            Intent intent = new Intent();
                            intent.putExtra("filter", filter);
                            intent.putExtra("carIndex", getArguments().getInt("carIndex", -1));
                            // The logistics path reports RESULT_OK and echoes carIndex, defaulting
                            // to -1 when that argument is missing.
                            activity.setResult(FragmentActivity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // The host fragment is found by its class simple name as the tag; its
                            // text view gets the raw "B  M" text before sb is rebuilt into the
                            // slash form stored in brandResult.
                            FilterSourceMainFragment filterSourceMainFragment = (FilterSourceMainFragment) getFragmentManager().findFragmentByTag(FilterSourceMainFragment.class.getSimpleName());
                            filterSourceMainFragment.sourceBrandTv.setText(sb.toString());
                            filterSourceMainFragment.filter.brand = data.id;
                            String[] soursplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : soursplit) {
                                sb.append(s + " / ");
                            }
                            filterSourceMainFragment.filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();
                            // Returns to the host fragment instead of finishing the activity.
                            back();
                        }
                        break;

                    case "source":

                        if (frowWhere.equals("closeActivity")) {

                            String[] soursplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : soursplit) {
                                sb.append(s + " / ");
                            }
                            filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();
                            filter.brand = data.id;

                            Intent intent = new Intent();
                            intent.putExtra("filter", filter);
                            // The source and find paths report result code 1002, not RESULT_OK,
                            // and send no carIndex.
                            activity.setResult(1002, intent);
                            activity.finish();
                        } else {
                            FilterSourceMainFragment filterSourceMainFragment = (FilterSourceMainFragment) getFragmentManager().findFragmentByTag(FilterSourceMainFragment.class.getSimpleName());
                            filterSourceMainFragment.sourceBrandTv.setText(sb.toString());
                            filterSourceMainFragment.filter.brand = data.id;
                            String[] soursplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : soursplit) {
                                sb.append(s + " / ");
                            }
                            filterSourceMainFragment.filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();
                            back();
                        }
                        break;

                    case "find":

                        if (frowWhere.equals("closeActivity")) {

                            filter.brand = data.id;
                            String[] findsplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : findsplit) {
                                sb.append(s + " / ");
                            }
                            filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();

                            Intent intent = new Intent();
                            intent.putExtra("filter", filter);
                            activity.setResult(1002, intent);
                            activity.finish();
                        } else {
                            // Same host-fragment update as the source path, but on the find
                            // screen's fields.
                            FilterFindMainFragment filterfindMainFragment = (FilterFindMainFragment) getFragmentManager().findFragmentByTag(FilterFindMainFragment.class.getSimpleName());
                            filterfindMainFragment.findBrandTv.setText(sb.toString());
                            filterfindMainFragment.filter.brand = data.id;
                            String[] findsplit = sb.toString().split("  ");
                            sb.delete(0, sb.length());
                            for (String s : findsplit) {
                                sb.append(s + " / ");
                            }
                            filterfindMainFragment.filter.brandResult = sb.deleteCharAt(sb.length() - 1).toString();
                            back();
                        }
                        break;
                    case "publishSource":
                        // carfrom_type "3" opens PublishParallelFragment; any other value opens
                        // PublishBrandFragment, which also receives the model name. Both receive
                        // the brand id, the parent id, the model id and the "B  M" text.
                        if (data.carfrom_type.equals("3")) {
                            addFragment(R.id.frg, PublishParallelFragment.newInstance(oneId, da.getPid(position), data.id, sb.toString(), "source", data.carfrom_type));
                        } else {
                            addFragment(R.id.frg, PublishBrandFragment.newInstance(oneId, da.getPid(position), data.id, sb.toString(), da.getItem(position), "source", data.carfrom_type));
                        }
                        break;
                    case "find_publish":
                        if (data.carfrom_type.equals("3")) {
                            // Same choice as publishSource, but the label passed is "find "
                            // instead of "source".
                            addFragment(R.id.frg, PublishParallelFragment.newInstance(oneId, da.getPid(position), data.id, sb.toString(), "find ", data.carfrom_type));
                        } else {
                            addFragment(R.id.frg, PublishBrandFragment.newInstance(oneId, da.getPid(position), data.id, sb.toString(), da.getItem(position), "find ", data.carfrom_type));
                        }
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds a new right-aligned, full-height dialog for each brand tap, titled with the brand
     * name and listing its categories.
     */
    private void showDialog(String title, List<FilterBrandCategory> filterBrandCategories) {
        View listV = View.inflate(getActivity(), R.layout.filter_listview, null);
        TextView titleTv = (TextView) listV.findViewById(R.id.filter_list_item_head_tv);
        LogUtils.i(filterBrandCategories.toString());
        titleTv.setText(title);
        dilogListView = (ListView) listV.findViewById(R.id.filter_list);
        // Sharing this listener routes dialog taps to the filter_list branch of onItemClick.
        dilogListView.setOnItemClickListener(this);
        dilogListView.setAdapter(new FilterBrandDialogAdapter(filterBrandCategories));
        dialog = new Dialog(getActivity(), R.style.filter_dialog);
        dialog.setContentView(listV);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
        // Emptying sb on every close means a dialog dismissed without a pick does not leave the
        // brand name behind for the next brand tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sb.delete(0, sb.length());
            }
        });
    }
}
