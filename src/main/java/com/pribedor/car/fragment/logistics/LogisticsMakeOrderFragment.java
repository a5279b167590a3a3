/*
 * Builds a logistics order form: the user picks start and end addresses, fills in up to three car
 * rows (brand, surface colour and quantity), and submits the order. Each car row gets an integer
 * tag. The tag is stored on the row's views and used as the key in many parallel maps, so a click
 * handler finds its row by matching the clicked view's tag against map keys. Once both addresses
 * are set, a route-price request fills logisticsPrice, and initLogisticsInfos redraws the per-row
 * and summary prices from that price and carsNums. Submitting validates the form, copies the row
 * maps into the shared LogisticsOrderInfo, confirms with the user and posts it.
 */
package com.pribedor.car.fragment.logistics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AddStartInfoActivity;
import com.pribedor.car.activity.FilterActivity;
import com.pribedor.car.activity.SelectSurfaceActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.LogisticsOrderInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsMakeOrderFragment extends BackBaseFragment implements View.OnClickListener {


    /**
     * Each address section has two views. Exactly one of them is visible at a time:
     * initStartAddressShow and initCloseAddressShow toggle them based on whether the matching
     * address string is empty.
     */
    private RelativeLayout start_has_address, close_has_address;
    private TextView start_noaddress_tips, close_noaddress_tips;
    private LinearLayout ll_start_address, ll_close_address;
    /**
     * Reused by every click that launches a picker activity. It is overwritten each time, so it
     * holds only the most recent request.
     */
    private Intent intent;
    private LinearLayout ll_car_info_content,ll_bottom_cartypes;
    /**
     * Filled in two stages. onActivityResult sets the address and contact fields, and the submit
     * click sets uid and the three car lists. commitLogisticsOrderInfo then serializes the whole
     * object as JSON.
     */
    LogisticsOrderInfo logisticsOrderInfo = new LogisticsOrderInfo();
    private View rootView;
    private TextView start_address, close_address, start_person_info, close_person_info,addcar,allcars_totle_free;
    /**
     * An empty startAddress or closeAddress means that address has not been chosen yet; this
     * blocks both the price request and submission. The two *Id fields hold the "city" values sent
     * as route endpoints. logisticsPrice is null until the first price reply, and
     * initLogisticsInfos picks its display branch from it.
     */
    private String startAddress = "", closeAddress = "", surfaceValue,startAddressId,closeAddressId,logisticsPrice;
    private Filter filter;
    /**
     * Per-row maps keyed by the row tag. addCars adds the new tag to every map from here to cars,
     * but not to carNames or carColors, which receive a key only when a picker returns. The delete
     * handler removes the tag from all of them.
     */
    private Map<Integer, RelativeLayout> carsType = new HashMap<>();
    private Map<Integer, TextView> carsTypeTV = new HashMap<>();
    private Map<Integer, RelativeLayout> carsColors = new HashMap<>();
    private Map<Integer, TextView> carsColorTV = new HashMap<>();
    private Map<Integer, TextView> carsNumsTV = new HashMap<>();
    private Map<Integer, Button> carsNumsAdd = new HashMap<>();
    private Map<Integer, Button> carsNumsDel = new HashMap<>();
    /**
     * Quantity per row, starting at 1. The +/- handlers read the current count from the counter
     * TextView and then write it back here and to that view.
     */
    private Map<Integer, Integer> carsNums = new HashMap<>();
    private Map<Integer, RelativeLayout> logstBottom = new HashMap<>();
    private Map<Integer, TextView> logstPriceDetailTV = new HashMap<>();
    private Map<Integer, TextView> logstPriceTotleTV = new HashMap<>();
    private Map<Integer, TextView> deleteCarTV = new HashMap<>();
    private Map<Integer, TextView> logstPriceDetailTVBottom = new HashMap<>();
    private Map<Integer, TextView> logstPriceTotleTVBottom = new HashMap<>();
    private Map<Integer, View> logstItemBottom = new HashMap<>();
    private Map<Integer, View> cars = new HashMap<>();
    /**
     * These get a key only after the brand or colour picker returns for a row. That lets
     * submission check completeness by comparing their sizes with cars.size().
     */
    private Map<Integer, String> carNames = new HashMap<>();
    private Map<Integer, String> carColors = new HashMap<>();
    private LinearLayout ll_bottom;
    /**
     * Reused lists that submission clears and rebuilds before handing them to logisticsOrderInfo.
     */
    List<String> carName = new ArrayList<>(),carSurface = new ArrayList<>(),carNum = new ArrayList<>();
    private TextView right;
    /**
     * Sum of every row's quantity. initLogisticsInfos resets and recomputes it on each priced
     * refresh.
     */
    private int totleNumsLogst = 0;

    /**
     * Creates the fragment with an empty arguments bundle; this fragment reads no arguments.
     */
    public static LogisticsMakeOrderFragment newInstance() {
        Bundle args = new Bundle();
        LogisticsMakeOrderFragment fragment = new LogisticsMakeOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // a container.
        rootView = inflater.inflate(R.layout.fragment_logistics_make_order, null);
        setTitle(rootView, "平台物流");

        ll_start_address = (LinearLayout) rootView.findViewById(R.id.ll_start_address);
        ll_close_address = (LinearLayout) rootView.findViewById(R.id.ll_close_address);
        start_noaddress_tips = (TextView) rootView.findViewById(R.id.start_noaddress_tips);
        close_noaddress_tips = (TextView) rootView.findViewById(R.id.close_noaddress_tips);
        start_has_address = (RelativeLayout) rootView.findViewById(R.id.start_has_address);
        close_has_address = (RelativeLayout) rootView.findViewById(R.id.close_has_address);
        start_address = (TextView) rootView.findViewById(R.id.start_address);
        close_address = (TextView) rootView.findViewById(R.id.close_address);
        start_person_info = (TextView) rootView.findViewById(R.id.start_person_info);
        close_person_info = (TextView) rootView.findViewById(R.id.close_person_info);
        ll_car_info_content = (LinearLayout) rootView.findViewById(R.id.ll_car_info_content);
        ll_bottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        ll_bottom_cartypes = (LinearLayout) rootView.findViewById(R.id.ll_bottom_cartypes);
        allcars_totle_free = (TextView) rootView.findViewById(R.id.allcars_totle_free);
        ll_start_address.setOnClickListener(this);
        ll_close_address.setOnClickListener(this);
        addcar = (TextView) rootView.findViewById(R.id.add_cars_tv);
        addcar.setOnClickListener(this);
        rootView.findViewById(R.id.logistics_info_commit).setOnClickListener(this);
        // Starts the form with one car row. The address sections then show their "no address"
        // tips, because both address strings begin empty.
        addCars();
        initStartAddressShow();
        initCloseAddressShow();
        return rootView;
    }

    /**
     * Key for the next car row. It only ever increases, so keys are never reused after a delete.
     * For example, rows 0, 1 and 2 exist, row 1 is deleted, and the next row added gets tag 3.
     */
    private int tag = 0;

    /**
     * Inflates one car row and tags each of its interactive views with the current tag. It
     * registers every view in the per-row maps, adds the row to ll_car_info_content and adds a
     * matching summary line to ll_bottom_cartypes. It then refreshes prices and delete-button
     * visibility, advances the tag, and hides the add button once three rows exist.
     */
    public void addCars() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_car_info_layout, null);
        RelativeLayout publishType = (RelativeLayout) view.findViewById(R.id.publish_type_layout);
        publishType.setTag(tag);
        publishType.setOnClickListener(this);
        carsType.put(tag, publishType);
        TextView brandTv = (TextView) view.findViewById(R.id.publish_brand_tv);
        brandTv.setTag(tag);
        carsTypeTV.put(tag, brandTv);

        RelativeLayout publishColor = (RelativeLayout) view.findViewById(R.id.publish_color_layout);
        publishColor.setTag(tag);
        publishColor.setOnClickListener(this);
        carsColors.put(tag, publishColor);
        TextView colorTv = (TextView) view.findViewById(R.id.publish_color_tv);
        colorTv.setTag(tag);
        carsColorTV.put(tag, colorTv);

        Button numberAdd = (Button) view.findViewById(R.id.support_transaction_add);
        numberAdd.setTag(tag);
        numberAdd.setOnClickListener(this);
        carsNumsAdd.put(tag, numberAdd);
        Button numberDel = (Button) view.findViewById(R.id.support_transaction_subtract);
        numberDel.setTag(tag);
        numberDel.setOnClickListener(this);
        // Registers the row's subtract-button entry. The subtract handler only uses this map's
        // keys to locate the row by tag.
        carsNumsDel.put(tag, numberAdd);
        TextView number = (TextView) view.findViewById(R.id.support_transaction_number);
        number.setTag(tag);
        carsNumsTV.put(tag, number);
        // Every new row starts with a quantity of 1.
        carsNums.put(tag, 1);

        RelativeLayout rl_logistics_info = (RelativeLayout) view.findViewById(R.id.rl_logistics_info);
        rl_logistics_info.setTag(tag);
        logstBottom.put(tag, rl_logistics_info);
        TextView logistics_free_info = (TextView) view.findViewById(R.id.logistics_free_info);
        logistics_free_info.setTag(tag);
        logstPriceDetailTV.put(tag, logistics_free_info);
        TextView total_logistics_free = (TextView) view.findViewById(R.id.total_logistics_free);
        total_logistics_free.setTag(tag);
        logstPriceTotleTV.put(tag, total_logistics_free);

        TextView deleteCar = (TextView) view.findViewById(R.id.delete_car);
        deleteCar.setTag(tag);
        deleteCar.setOnClickListener(this);
        deleteCarTV.put(tag, deleteCar);
        ll_car_info_content.addView(view);
        cars.put(tag, view);


        View logstItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_logistics_types, null);
        TextView logstPriceTVBottomLeft = (TextView) logstItem.findViewById(R.id.type_price_detail);
        logstPriceTVBottomLeft.setTag(tag);
        logstPriceDetailTVBottom.put(tag, logstPriceTVBottomLeft);
        TextView logstPriceTVBottomRight = (TextView) logstItem.findViewById(R.id.type_price_total);
        logstPriceTVBottomRight.setTag(tag);
        logstPriceTotleTVBottom.put(tag, logstPriceTVBottomRight);
        ll_bottom_cartypes.addView(logstItem);
        logstItemBottom.put(tag,logstItem);

        // Runs after every map holds the new row, so the refresh covers it. This sets its price
        // labels and shows delete buttons once more than one row exists.
        initLogisticsInfos(tag);

            tag += 1;
        // Caps the form at three rows. The delete handler makes the add button visible again.
        if (cars.size() == 3){
            addcar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Row controls share the same view ids across rows. So each case first identifies the row
        // by comparing v.getTag() with the map keys, using Integer.equals on the boxed tag.
        switch (v.getId()) {
            case R.id.add_cars_tv:
                addCars();
                break;
            case R.id.ll_start_address:
                intent = new Intent(getActivity(), AddStartInfoActivity.class);
                intent.putExtra("type", "type_start");
                // The request codes 1000, 2000, 3000 and 4000 are matched in onActivityResult to
                // decide which field a result fills.
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_close_address:
                intent = new Intent(getActivity(), AddStartInfoActivity.class);
                intent.putExtra("type", "type_close");
                startActivityForResult(intent, 2000);
                break;
            case R.id.publish_type_layout:
                Iterator<Map.Entry<Integer, RelativeLayout>> iteratorType = carsType.entrySet().iterator();
                while (iteratorType.hasNext()) {
                    Map.Entry<Integer, RelativeLayout> entry = iteratorType.next();
                    if (v.getTag().equals(entry.getKey())) {
                        intent = new Intent(getActivity(), FilterActivity.class);
                        intent.putExtra("type", "logistics");
                        // The row tag travels to the picker as carIndex and is read back from the
                        // result intent. This makes the chosen brand land on the row that was
                        // clicked.
                        intent.putExtra("carIndex", entry.getKey().intValue());
                        startActivityForResult(intent, 3000);
                        break;
                    }
                }
                break;
            case R.id.publish_color_layout:
                Iterator<Map.Entry<Integer, RelativeLayout>> iteratorColor = carsColors.entrySet().iterator();
                while (iteratorColor.hasNext()) {
                    Map.Entry<Integer, RelativeLayout> entry = iteratorColor.next();
                    if (v.getTag().equals(entry.getKey())) {
                        intent = new Intent(getActivity(), SelectSurfaceActivity.class);
                        intent.putExtra("carIndex", entry.getKey().intValue());
                        // Same round trip as the brand picker, but for the surface colour, with
                        // request code 4000.
                        startActivityForResult(intent, 4000);
                        break;
                    }
                }
                break;
            case R.id.logistics_info_commit:

                // Address checks come first. Here break leaves the switch and return leaves
                // onClick; since nothing follows the switch, both simply stop the submission.
                if (TextUtils.isEmpty(startAddress)){
                    ToastUtils.shouToast(getActivity(),"请填写发车信息");
                    break;
                }
                if (TextUtils.isEmpty(closeAddress)){
                    ToastUtils.shouToast(getActivity(),"请填写收车信息");
                    break;
                }
                // Every row has a key in cars, but it has a key in carNames only after its brand
                // was picked. A smaller carNames therefore means at least one row still lacks a
                // brand. The colour check below works the same way.
                if (carNames.size() < cars.size()) {
                    ToastUtils.shouToast(getActivity(), "请完善品牌车型");
                    return;
                }
                if (carColors.size() < cars.size()) {
                    ToastUtils.shouToast(getActivity(), "请完善车型外观内饰");
                    return;
                }

                // Clearing first stops a second submit from appending duplicates to the lists left
                // by the first.
                carName.clear();
                carSurface.clear();
                carNum.clear();
                Iterator<Map.Entry<Integer, String>> carNamesIterator = carNames.entrySet().iterator();
                while (carNamesIterator.hasNext()) {
                    Map.Entry<Integer, String> entry = carNamesIterator.next();
                    // Stores each brand result without its final character. An empty stored value
                    // would make substring(0, -1) throw StringIndexOutOfBoundsException.
                    carName.add(entry.getValue().toString().substring(0,entry.getValue().toString().length()-1));
                }
                Iterator<Map.Entry<Integer, String>> carColorsIterator = carColors.entrySet().iterator();
                while (carColorsIterator.hasNext()) {
                    Map.Entry<Integer, String> entry = carColorsIterator.next();
                    carSurface.add(entry.getValue());
                }
                // Quantities are stored as strings, so a row with 3 cars contributes "3".
                Iterator<Map.Entry<Integer, Integer>> carsNumsIterator = carsNums.entrySet().iterator();
                while (carsNumsIterator.hasNext()) {
                    Map.Entry<Integer, Integer> entry = carsNumsIterator.next();
                    carNum.add(entry.getValue().toString());
                }

                // Adds the user id and the car lists to the order object, which already holds the
                // address and contact fields set in onActivityResult.
                logisticsOrderInfo.setUid(CarGlobalParams.u_id);
                logisticsOrderInfo.setCar_name(carName);
                logisticsOrderInfo.setCar_color(carSurface);
                logisticsOrderInfo.setCar_sku(carNum);

                // Only the confirm button posts the order. The other button just closes the
                // dialog, so the collected lists stay in the order object until the next submit
                // rebuilds them.
                DialogUtils.showDialogs(getActivity(), "您确定提交物流订单吗？", "确认后，物流客服\n将在09:00-18:00与您联系",
                        "确认", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitLogisticsOrderInfo();
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                break;
            // Reads the shown count, adds one and stores it in both carsNums and the counter. For
            // example, "2" becomes 3. Removing the key before put has the same result as a plain
            // put.
            case R.id.support_transaction_add:
                Iterator<Map.Entry<Integer, Button>> iteratorNumAdd = carsNumsAdd.entrySet().iterator();
                while (iteratorNumAdd.hasNext()) {
                    Map.Entry<Integer, Button> entry = iteratorNumAdd.next();
                    if (v.getTag().equals(entry.getKey())) {
                        TextView textView = carsNumsTV.get(entry.getKey());
                        Integer numbertract = Integer.valueOf(textView.getText().toString());
                        numbertract = numbertract + 1;
                        carsNums.remove(entry.getKey());
                        carsNums.put(entry.getKey(), numbertract);
                        textView.setText("" + numbertract);

                        // Redraws this row's price detail and total, and the summary, for the new
                        // quantity.
                        initLogisticsInfos(entry.getKey());

                        break;
                    }
                }
                break;

            // Decrements the count, but never below 1. When the count is already 1, a toast is
            // shown and the value is left unchanged.
            case R.id.support_transaction_subtract:
                LogUtils.i("subtract");
                Iterator<Map.Entry<Integer, Button>> iteratorNumDel = carsNumsDel.entrySet().iterator();
                while (iteratorNumDel.hasNext()) {
                    Map.Entry<Integer, Button> entry = iteratorNumDel.next();
                    if (v.getTag().equals(entry.getKey())) {
                        TextView textView = carsNumsTV.get(entry.getKey());
                        Integer numberadd = Integer.valueOf(textView.getText().toString());
                        if (numberadd > 1) {
                            numberadd = numberadd - 1;
                            carsNums.remove(entry.getKey());
                            carsNums.put(entry.getKey(), numberadd);
                            textView.setText("" + numberadd);

                            // Redraws prices after the decrement. For example, with price 200 and
                            // count going from 3 to 2, the row total goes from 600 to 400.
                            initLogisticsInfos(entry.getKey());
                        } else {
                            ToastUtils.shouToast(getContext(), "数量不能小于1");
                            break;
                        }
                    }
                }
                break;
            // Deletes the tagged row. It removes the row view and its summary line from their
            // containers and drops the tag from every per-row map, including the brand and colour
            // selections.
            case R.id.delete_car:
                Iterator<Map.Entry<Integer, TextView>> iteratorcarDel = deleteCarTV.entrySet().iterator();
                while (iteratorcarDel.hasNext()) {
                    Map.Entry<Integer, TextView> entry = iteratorcarDel.next();
                    if (v.getTag().equals(entry.getKey())) {
                        ll_car_info_content.removeView(cars.get((Integer) v.getTag()));
                        carsType.remove((Integer) v.getTag());
                        carsTypeTV.remove((Integer) v.getTag());
                        carsColors.remove((Integer) v.getTag());
                        carsColorTV.remove((Integer) v.getTag());
                        carsNumsTV.remove((Integer) v.getTag());
                        carsNumsAdd.remove((Integer) v.getTag());
                        carsNumsDel.remove((Integer) v.getTag());
                        carsNums.remove((Integer) v.getTag());
                        logstBottom.remove((Integer) v.getTag());
                        logstPriceDetailTV.remove((Integer) v.getTag());
                        logstPriceTotleTV.remove((Integer) v.getTag());
                        deleteCarTV.remove((Integer) v.getTag());
                        cars.remove((Integer) v.getTag());
                        carNames.remove((Integer) v.getTag());
                        carColors.remove((Integer) v.getTag());
                        ll_bottom_cartypes.removeView(logstItemBottom.get((Integer) v.getTag()));
                        logstPriceDetailTVBottom.remove((Integer) v.getTag());
                        logstPriceTotleTVBottom.remove((Integer) v.getTag());
                        logstItemBottom.remove((Integer) v.getTag());

                        // With one row fewer there is room for another, so the add button is shown
                        // again.
                        if (addcar.getVisibility() == View.GONE){
                            addcar.setVisibility(View.VISIBLE);
                        }

                        // Called after the maps have dropped the row. The redraw therefore
                        // renumbers the remaining summary lines and hides the delete button if
                        // only one row is left.
                        initLogisticsInfos((Integer) v.getTag());

                        break;
                    }
                }
                break;
        }
    }

    /**
     * Serializes the order with fastjson and puts it, with the user id and fixed client fields,
     * into a map that CarUtils.enstr turns into a signature value. The same values are also passed
     * as separate request arguments. The request runs on the io scheduler, and the reply is
     * handled on the main thread.
     */
    private void commitLogisticsOrderInfo() {

        String infos = JSON.toJSONString(logisticsOrderInfo);
        // One timestamp goes into both the signed map and the request arguments, so the two always
        // carry the same value.
        String time = CarUtils.getServerTime();
        //对参数进行加密
        final HashMap<String, String> pramter = new HashMap<>();
        pramter.put("data", infos);
        pramter.put("user_idtion", CarGlobalParams.u_id);
        pramter.put("version_number", "1.3.0");
        pramter.put("smsclient_type", "a");
        pramter.put("appkey", "YOUR_APP_KEY");
        pramter.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.makeLogisticsOrder(infos, CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY",
                CarUtils.enstr(pramter), time);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Reply codes: 200 opens the order-details fragment, and 507, 508 and any
                        // other code show a toast. Nothing is retried in any case.
                        switch (baseEntity.code) {
                            case "200":
                                ToastUtils.shouToast(LogisticsMakeOrderFragment.this.getContext(), "提交成功");
                                // Reads order_id from the first element of data, which is expected
                                // to be a Map, and opens the details fragment in the R.id.frg
                                // container.
                                LogisticsMakeOrderFragment.this.addFragment(LogisticsMakeOrderFragment.this.getActivity().getSupportFragmentManager(), R.id.frg,
                                        OrderLogisticsDetailsFragment.newInstance("logisticsMakeOrder", (String) ((Map) baseEntity.data.get(0)).get("order_id")));
                                break;
                            case "507":
                                ToastUtils.shouToast(LogisticsMakeOrderFragment.this.getContext(), "订单已经生成，但是车辆的数据添加失败");
                                break;
                            case "508":
                                ToastUtils.shouToast(LogisticsMakeOrderFragment.this.getContext(), "系统错误，请重试");
                                break;
                            default:
                                ToastUtils.shouToast(LogisticsMakeOrderFragment.this.getContext(), "系统错误，请重试");
                                break;
                        }
                    }
                });
    }


    /**
     * Requests the per-car price for the chosen route. It returns early until both addresses are
     * set, so the first address chosen triggers nothing and the second one triggers the request.
     */
    private void getLogisticsPrice() {

        if (TextUtils.isEmpty(startAddress) || TextUtils.isEmpty(closeAddress)) {
            return;
        }
            final String time = CarUtils.getServerTime();
            HashMap<String,String > pramter = new HashMap<>();

            // The city values saved from the address results act as route endpoints. They are
            // signed together with the app key and the timestamp.
            pramter.put("con_begin_city",startAddressId);
            pramter.put("con_end_city", closeAddressId);
            pramter.put("appkey", "YOUR_APP_KEY");
            pramter.put("timestamp", time);
            HttpService service = HttpManager.doNetWork(HttpService.class);
            Observable<BaseEntity> observable = service.getRoutePrice(startAddressId, closeAddressId,"YOUR_APP_KEY",CarUtils.enstr(pramter),time);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            // Maps the reply to logisticsPrice: 200 stores the server's price
                            // string, 504 stores "0", and any other code stores "". These three
                            // values select the three display branches of initLogisticsInfos.
                            if (baseEntity.code.equals("200")) {
                                logisticsPrice = (String) ((Map) baseEntity.data.get(0)).get("price");
                            } else if (baseEntity.code.equals("504")) {
                                logisticsPrice = "0";
                            } else {
                                logisticsPrice = "";
                            }
                            // Passes -1 because a price change affects every row, and the refresh
                            // walks all rows anyway.
                            initLogisticsInfos(-1);

                        }
                    });

    }

    /**
     * Redraws the price display in one of three states. With a numeric non-zero price it shows
     * per-row totals and the summary. With "0" it shows a no-estimate message on each row. With no
     * price yet, or "", it hides the price areas. Afterwards it sets delete-button visibility from
     * the row count.
     */
    private void initLogisticsInfos(Integer index){

        if (!TextUtils.isEmpty(logisticsPrice) && !logisticsPrice.equals("0")) {
            ll_bottom.setVisibility(View.VISIBLE);

            // Reset before summing so repeated refreshes do not accumulate. For example,
            // quantities 2 and 3 give 5.
            totleNumsLogst = 0;
            Iterator<Map.Entry<Integer, Integer>> totleNums = carsNums.entrySet().iterator();
            while (totleNums.hasNext()) {
                Map.Entry<Integer, Integer> entry = totleNums.next();
                totleNumsLogst += entry.getValue();
            }

            // Sorts rows by tag so the summary numbering follows the order in which rows were
            // added, not the HashMap iteration order.
            List<Map.Entry<Integer, RelativeLayout>> list = new ArrayList<Map.Entry<Integer, RelativeLayout>>(logstBottom.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, RelativeLayout>>() {
                public int compare(Map.Entry<Integer, RelativeLayout> o1,
                                   Map.Entry<Integer, RelativeLayout> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });

            // Summary labels are numbered from 1. Each row's bottom text view carries its own tag,
            // so the check below holds for every entry and showIndex advances once per row. That
            // makes list.get(showIndex - 1) the current entry's layout.
            int showIndex = 1;
            for(Map.Entry<Integer,RelativeLayout> entry:list){
                list.get(showIndex-1).getValue().setVisibility(View.VISIBLE);
                TextView detailTv = logstPriceDetailTV.get(entry.getKey());
                TextView totleTv = logstPriceTotleTV.get(entry.getKey());
                detailTv.setText("¥" + logisticsPrice + " X " + String.valueOf(carsNums.get(entry.getKey())));
                // Row total is price × quantity, formatted by CarUtils.formaterNumble. For
                // example, "150" × 2 gives 300.0 before formatting.
                totleTv.setText("¥" + CarUtils.formaterNumble("" + Double.valueOf(logisticsPrice) * carsNums.get(entry.getKey())));


                TextView detailTvBottom = logstPriceDetailTVBottom.get(entry.getKey());
                TextView totleTvBottom = logstPriceTotleTVBottom.get(entry.getKey());
                detailTvBottom.setText("");
                if (detailTvBottom.getTag().equals(entry.getKey())) {
                    // Labels exist for positions 1 to 3 only. This is enough because addCars never
                    // allows more than three rows.
                    switch (showIndex) {
                        case 1:
                            detailTvBottom.setText("车型一:  ¥" + logisticsPrice + "  X  " + String.valueOf(carsNums.get(entry.getKey())));
                            break;
                        case 2:
                            detailTvBottom.setText("车型二:  ¥" + logisticsPrice + "  X  " + String.valueOf(carsNums.get(entry.getKey())));
                            break;
                        case 3:
                            detailTvBottom.setText("车型三:  ¥" + logisticsPrice + "  X  " + String.valueOf(carsNums.get(entry.getKey())));
                            break;
                    }
                    showIndex++;
                }
                totleTvBottom.setText( CarUtils.formaterNumble("" + Double.valueOf(logisticsPrice) * carsNums.get(entry.getKey())) + "元");

            }
            // Grand total is price × the summed quantity, concatenated directly rather than
            // formatted. For example, 150 × 5 shows "750.0元".
            allcars_totle_free.setText(Double.valueOf(logisticsPrice) * totleNumsLogst + "元");
        } else if (!TextUtils.isEmpty(logisticsPrice) && logisticsPrice.equals("0")) {
            ll_bottom.setVisibility(View.GONE);
            Iterator<Map.Entry<Integer, RelativeLayout>> iteratorBottom = logstBottom.entrySet().iterator();
            while (iteratorBottom.hasNext()) {
                Map.Entry<Integer, RelativeLayout> entry = iteratorBottom.next();
                entry.getValue().setVisibility(View.VISIBLE);
                TextView detailTv = logstPriceDetailTV.get(entry.getKey());
                TextView totleTv = logstPriceTotleTV.get(entry.getKey());
                detailTv.setText("暂无预计物流费用计算");
                totleTv.setText("");
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
            Iterator<Map.Entry<Integer, RelativeLayout>> iteratorBottom = logstBottom.entrySet().iterator();
            while (iteratorBottom.hasNext()) {
                Map.Entry<Integer, RelativeLayout> entry = iteratorBottom.next();
                entry.getValue().setVisibility(View.GONE);
            }
        }
        // Hides every delete button while only one row remains, so the form can never be left with
        // no car rows.
        if(cars.size() == 1){
            Iterator<Map.Entry<Integer, TextView>> iteratorcarDel = deleteCarTV.entrySet().iterator();
            while (iteratorcarDel.hasNext()) {
                Map.Entry<Integer, TextView> entry = iteratorcarDel.next();
                entry.getValue().setVisibility(View.GONE);
            }
        }else {
            Iterator<Map.Entry<Integer, TextView>> iteratorcarDel = deleteCarTV.entrySet().iterator();
            while (iteratorcarDel.hasNext()) {
                Map.Entry<Integer, TextView> entry = iteratorcarDel.next();
                entry.getValue().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows the filled-in address block once a start address exists; otherwise it shows the prompt
     * tip instead.
     */
    private void initStartAddressShow() {
        if (TextUtils.isEmpty(startAddress)) {
            start_has_address.setVisibility(View.GONE);
            start_noaddress_tips.setVisibility(View.VISIBLE);
        } else {
            start_has_address.setVisibility(View.VISIBLE);
            start_noaddress_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as the start section, driven by closeAddress.
     */
    private void initCloseAddressShow() {
        if (TextUtils.isEmpty(closeAddress)) {
            close_has_address.setVisibility(View.GONE);
            close_noaddress_tips.setVisibility(View.VISIBLE);
        } else {
            close_has_address.setVisibility(View.VISIBLE);
            close_noaddress_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only RESULT_OK. A cancelled picker leaves every field, and the order object,
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects an "addressInfo" HashMap with address, city, name and phone. For the
                    // start side it also reads idCard.
                    HashMap<String, String> orderMap = (HashMap<String, String>) data.getSerializableExtra("addressInfo");
                    startAddress =orderMap.get("address");
                    startAddressId = orderMap.get("city");
                    logisticsOrderInfo.setCon_begin_city(orderMap.get("city"));
                    logisticsOrderInfo.setCon_sender(orderMap.get("name"));
                    logisticsOrderInfo.setCon_sender_tel(orderMap.get("phone"));
                    logisticsOrderInfo.setCon_sender_idnum(orderMap.get("idCard"));
                    logisticsOrderInfo.setCon_begin_address(orderMap.get("address"));
                    start_address.setText(startAddress);
                    start_person_info.setText(orderMap.get("name") + "   " + orderMap.get("phone"));
                    initStartAddressShow();
                    // Tries the price request after each address result; it proceeds only once the
                    // other address is also set.
                    getLogisticsPrice();
                }
                break;
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    HashMap<String, String> orderMap = (HashMap<String, String>) data.getSerializableExtra("addressInfo");
                    closeAddress = orderMap.get("address");
                    closeAddressId = orderMap.get("city");
                    logisticsOrderInfo.setCon_end_city(orderMap.get("city"));
                    logisticsOrderInfo.setCon_consignee(orderMap.get("name"));
                    logisticsOrderInfo.setCon_consignee_tel(orderMap.get("phone"));
                    // The receiver side sets no id-number field, unlike the sender side.
                    logisticsOrderInfo.setCon_end_address(orderMap.get("address"));
                    close_address.setText(orderMap.get("address"));
                    close_person_info.setText(orderMap.get("name") + "   " + orderMap.get("phone"));
                    initCloseAddressShow();
                    getLogisticsPrice();
                }
                break;
            case 3000:
                if (resultCode == Activity.RESULT_OK) {
                    filter = (Filter) data.getSerializableExtra("filter");
                    // The row tag echoed back by the picker, or -1 if it was not returned. The
                    // brand is stored under that key and shown on that row's brand label.
                    Integer carIndex = data.getIntExtra("carIndex", -1);
                    carNames.put(carIndex, filter.brandResult);
                    carsTypeTV.get(carIndex).setText(filter.brandResult);
                }
                break;
            case 4000:
                if (resultCode == Activity.RESULT_OK) {
                    surfaceValue = data.getStringExtra("surfaceValue");
                    Integer carIndex = data.getIntExtra("carIndex", -1);
                    // Only surfaceValue is kept for submission. The interior value from
                    // "insideValue" appears on the row's label but is not stored.
                    carColors.put(carIndex, surfaceValue);
                    carsColorTV.get(carIndex).setText(surfaceValue + "/" + data.getStringExtra("insideValue"));
                }
                break;
        }
    }

}
