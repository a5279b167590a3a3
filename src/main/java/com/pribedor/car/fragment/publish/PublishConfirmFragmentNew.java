/*
 * Shows a read-only confirmation screen for a car listing and, when the publish button is tapped,
 * uploads the listing as a multipart request. newInstance packs a Publish (display text), a
 * PublishData (form values), the photo paths and several mode strings into the fragment arguments.
 * onCreateView binds the views, and setcontent fills them, hides rows whose values are empty and
 * copies the photo paths into a fixed eight-slot array. onClick reads the chosen validity period,
 * turns each photo into a compressed form part, builds a signed field map and, based on the "from"
 * argument, calls one of three HttpService endpoints: copy, modify or new publish. The response
 * arrives on the main thread, where a success code opens a two-button dialog or, for a rewarded
 * new publish, a dimmed popup, and each choice starts another activity and finishes this one.
 */
package com.pribedor.car.fragment.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.publish.CarPhotoConfirmAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.entity.RewardInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.http.MySubscriber;
import com.pribedor.car.utils.BitmapCompressor;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.SpaceFourItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布信息确认fragment
 */
public class PublishConfirmFragmentNew extends BackBaseFragment implements View.OnClickListener {
    /**
     * Row containers for the optional fields; setcontent hides each one whose value is empty, so
     * the row's label disappears together with its value.
     */
    private RelativeLayout rl_configure, rl_region, rl_procedure, rl_invoice, rl_comment, rl_number, rl_photos;
    private TextView publish_model_tv;
    private RadioGroup publish_rg;
    /**
     * Value views filled from the Publish object. car_guild_price is the only one whose own
     * visibility is toggled, by carType in onCreateView and again in setcontent when the price is
     * empty.
     */
    private TextView car_name, car_guild_price, car_surface, car_configure, car_address, car_region, car_procedure, car_comment, car_protect_price, car_number, invoiceValue;
    private String carType;
    private RecyclerView photoRecycle;
    /**
     * Argument key for the photo path list. setcontent reads the list back with the literal
     * "carPhotoPaths", which holds the same value, so both must stay equal if either is changed.
     */
    private static final String CARPHOTOPATHS = "carPhotoPaths";

    /**
     * Mode string from the "from" argument. onClick compares it with "types_copy" and
     * "types_modify" to pick the endpoint and the success rules, and any other value takes the
     * new-publish path. It must be non-null, because both places call equals on it.
     */
    private String fromWhere;
    /**
     * Display model filled by setcontent from the arguments. onClick writes car_validity into it
     * when a validity radio button is checked.
     */
    private Publish publish;
    /**
     * Form values that onClick sends as multipart fields and as sign inputs. onClick sets keeptime
     * in it from the checked radio button before the request is built.
     */
    private PublishData publishData;
    /**
     * Local paths of the chosen photos. setcontent replaces this list with the one from the
     * arguments, and its size decides whether the photo grid is shown.
     */
    private ArrayList<String> carPhotoPaths = new ArrayList<>();
    /**
     * Grid adapter, created only when at least one photo path exists.
     */
    private CarPhotoConfirmAdapter mAdapter;
    /**
     * Eight fixed slots that match the eight photo parameters of each HttpService call. Slots past
     * the last given path stay null, and onClick turns those into null parts.
     */
    private String[] photoPaths = new String[8];

    /**
     * Stores every input in the argument Bundle, so the fragment can be rebuilt from its arguments
     * alone. publish and publishData go in as Serializable, and carType is used as a switch key in
     * onCreateView, so it must not be null.
     */
    public static PublishConfirmFragmentNew newInstance(Publish publish, PublishData publishData, ArrayList<String> carPhotoPaths, String carType, String typeName, String from) {
        PublishConfirmFragmentNew fragment = new PublishConfirmFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable("publishSucceed", publish);
        args.putSerializable("publish_data", publishData);
        args.putStringArrayList(CARPHOTOPATHS, carPhotoPaths);
        args.putString("car_type", carType);
        args.putString("typeName", typeName);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, reads the mode strings, binds every view, sets the publish button
     * listener, then calls setcontent. The carType switch runs before setcontent, so an empty
     * guide price is hidden later even for types "1" and "2".
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No parent is passed to the inflater, so the root view's layout parameters are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_publish_confirm_new, null);
        setTitle(view, "确认信息");
        fromWhere = getArguments().getString("from");
        carType = getArguments().getString("car_type");
        rl_configure = (RelativeLayout) view.findViewById(R.id.rl_configure);
        rl_region = (RelativeLayout) view.findViewById(R.id.rl_region);
        rl_procedure = (RelativeLayout) view.findViewById(R.id.rl_procedure);
        rl_invoice = (RelativeLayout) view.findViewById(R.id.rl_invoice);
        rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        rl_number = (RelativeLayout) view.findViewById(R.id.rl_number);
        rl_photos = (RelativeLayout) view.findViewById(R.id.rl_photos);
        publish_model_tv = (TextView) view.findViewById(R.id.publish_model_tv);
        publish_rg = (RadioGroup) view.findViewById(R.id.publish_confirm_select_rg);

        car_name = (TextView) view.findViewById(R.id.publish_confirm_car_name);
        car_guild_price = (TextView) view.findViewById(R.id.publish_guild_price_tv);
        car_surface = (TextView) view.findViewById(R.id.publish_confirm_car_surface);
        car_configure = (TextView) view.findViewById(R.id.publish_confirm_car_setting);
        car_address = (TextView) view.findViewById(R.id.publish_confirm_car_address);
        car_region = (TextView) view.findViewById(R.id.publish_confirm_car_region);
        car_procedure = (TextView) view.findViewById(R.id.publish_confirm_procedure_tv);
        car_comment = (TextView) view.findViewById(R.id.publish_confirm_comment_tv);
        car_protect_price = (TextView) view.findViewById(R.id.publish_confirm_car_protect_price);
        car_number = (TextView) view.findViewById(R.id.publish_confirm_car_number_tv);
        invoiceValue = (TextView) view.findViewById(R.id.publish_confirm_invoice_tv);
        photoRecycle = (RecyclerView) view.findViewById(R.id.publish_confirm_car_photos);

        // This fragment is the click listener, and onClick handles only this button's id.
        view.findViewById(R.id.publish_btr).setOnClickListener(this);

        // Shows the typeName argument as the model label. Unlike the other rows, it has no
        // visibility check.
        publish_model_tv.setText(getArguments().getString("typeName"));

        // A switch on a String throws NullPointerException when carType is null. Types "1" and "2"
        // show the guide price, "3" hides it, and any other value leaves the layout's default
        // visibility.
        switch (carType) {
            case "1":
                car_guild_price.setVisibility(View.VISIBLE);
                break;
            case "2":
                car_guild_price.setVisibility(View.VISIBLE);
                break;
            case "3":
                car_guild_price.setVisibility(View.GONE);
                break;
        }

        // Fills the views only after every findViewById above has run, because setcontent writes
        // to those fields directly.
        setcontent();

        return view;
    }

    /**
     * Reads the three Serializable and list arguments into fields, then fills each row. An
     * optional row is shown with its text only when TextUtils.isEmpty is false, which means the
     * row is hidden for both null and "". Example: car_region "" hides rl_region, and car_region
     * "华东" shows it with that text.
     */
    private void setcontent() {

        publish = (Publish) getArguments().getSerializable("publishSucceed");
        publishData = (PublishData) getArguments().getSerializable("publish_data");
        carPhotoPaths = getArguments().getStringArrayList("carPhotoPaths");


        // car_name, car_address and car_protect_price are set without an empty check, so their
        // rows always stay visible.
        car_name.setText(publish.car_name);
        // Hides only the price view, not a row container. This runs after the carType switch, so
        // it can hide a price that the switch made visible.
        if (!TextUtils.isEmpty(publish.car_guild_price)) {
            car_guild_price.setText(publish.car_guild_price);
        } else {
            car_guild_price.setVisibility(View.GONE);
        }
        // Outside and inside colours are joined with a slash. A null field is printed as "null" by
        // string concatenation.
        car_surface.setText(publish.car_surface + "/" + publish.car_inside);
        if (TextUtils.isEmpty(publish.car_configure)) {
            rl_configure.setVisibility(View.GONE);
        } else {
            rl_configure.setVisibility(View.VISIBLE);
            car_configure.setText(publish.car_configure);
        }
        car_address.setText(publish.car_address);

        if (TextUtils.isEmpty(publish.car_comment)) {
            rl_comment.setVisibility(View.GONE);
        } else {
            rl_comment.setVisibility(View.VISIBLE);
            car_comment.setText(publish.car_comment);
        }

        if (TextUtils.isEmpty(publish.car_number)) {
            rl_number.setVisibility(View.GONE);
        } else {
            rl_number.setVisibility(View.VISIBLE);
            car_number.setText(publish.car_number);
        }

        car_protect_price.setText(publish.car_protect_price);

        if (TextUtils.isEmpty(publish.car_region)) {
            rl_region.setVisibility(View.GONE);
        } else {
            rl_region.setVisibility(View.VISIBLE);
            car_region.setText(publish.car_region);
        }

        if (TextUtils.isEmpty(publish.car_procedureValue)) {
            rl_procedure.setVisibility(View.GONE);
        } else {
            rl_procedure.setVisibility(View.VISIBLE);
            car_procedure.setText(publish.car_procedureValue);
        }

        if (TextUtils.isEmpty(publish.invoiceValue)) {
            rl_invoice.setVisibility(View.GONE);
        } else {
            rl_invoice.setVisibility(View.VISIBLE);
            invoiceValue.setText(publish.invoiceValue);
        }

        // An empty list hides the whole photo row, and no adapter or decoration is attached in
        // that case. The list must not be null, since size() is called on it.
        if (carPhotoPaths.size() <= 0) {
            rl_photos.setVisibility(View.GONE);
        } else {
            rl_photos.setVisibility(View.VISIBLE);
            // Four columns. setcontent runs once per onCreateView on a newly inflated
            // RecyclerView, so the item decoration is added only once to each view.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            photoRecycle.setLayoutManager(gridLayoutManager);
            photoRecycle.addItemDecoration(new SpaceFourItemDecoration(10));
            mAdapter = new CarPhotoConfirmAdapter(getActivity(), carPhotoPaths);
            photoRecycle.setAdapter(mAdapter);
        }

        // Copies the paths into the first slots in order. Example: three paths fill slots 0 to 2
        // and leave slots 3 to 7 null, which onClick later sends as null photo parts.
        for (int i = 0; i < carPhotoPaths.size(); i++) {
            photoPaths[i] = carPhotoPaths.get(i);
        }
    }

    /**
     * Handles the publish button. It sets the validity from the radio group, builds eight photo
     * parts and the signed form fields for the current mode, subscribes to the chosen HttpService
     * call, and reacts to the response code in onNext. Each tap builds and sends a new request.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.publish_btr:
                // Returns -1 when no button is checked. That case falls to default, which leaves
                // publish.car_validity and publishData.keeptime as they arrived in the arguments.
                int radioButtonId = publish_rg.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.publish_confirm_select_1:
                        // The display text and the keeptime sent to the server change together.
                        // Example: selecting publish_confirm_select_2 gives "有效时限为7天" and keeptime
                        // "7".
                        publish.car_validity = "有效时限为3天";
                        publishData.keeptime = "3";
                        break;
                    case R.id.publish_confirm_select_2:
                        publish.car_validity = "有效时限为7天";
                        publishData.keeptime = "7";
                        break;
                    case R.id.publish_confirm_select_3:
                        publish.car_validity = "有效时限为15天";
                        publishData.keeptime = "15";
                        break;
                    default:
                        break;
                }

                // Always ends with exactly eight entries, one per slot, so photos.get(0) through
                // get(7) below line up with the service's photo parameters by position.
                List<MultipartBody.Part> photos = new ArrayList<>();
                // One service instance is shared by all three branches. Only the method called on
                // it differs.
                HttpService httpService = HttpManager.doNetWork(HttpService.class);
                for (int i = 0; i < 8; i++) {
                    // Each non-empty slot is compressed by BitmapCompressor, and the returned path
                    // is wrapped as a file body. Every part uses the same form name "carimg[]", so
                    // the photos are told apart only by their order.
                    if (!TextUtils.isEmpty(photoPaths[i])) {
                        String filePath = BitmapCompressor.compressPicture(TextUtils.isEmpty(photoPaths[i])?"":photoPaths[i]);
                        File file = new File(filePath);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("carimg[]", file.getName(), requestBody);
                        photos.add(part);
                    } else {
                        // A null entry keeps the slot's position, so later photos do not shift
                        // into earlier parameters.
                        photos.add(null);
                    }
                }

                //服务器标准时间
                String time = CarUtils.getServerTime();
                // Set by exactly one of the three branches below before the shared subscribe call.
                Observable<BaseEntity> observable;
                // Holds the same name-to-value pairs as the text fields sent in that branch, minus
                // sign. CarUtils.enstr computes the sign from this map, so a field added to the
                // request must also be added here, under the same name, for the sign to cover it.
                HashMap<String, String> signParams = new HashMap<>();

                // The copy branch sends the full set of brand and car identifiers, like a new
                // publish, but calls copyUserCarInfo. The parameter order must match that method's
                // signature, because the parts are passed by position.
                if (fromWhere.equals("types_copy")){

                    signParams.put("userid", publishData.userid);
                    signParams.put("brandone", publishData.brandone);
                    signParams.put("brandtwo", publishData.brandtwo);
                    signParams.put("brandthree", publishData.brandthree);
                    signParams.put("carendid", publishData.carendid);
                    signParams.put("sendaddressid", publishData.sendaddressid);
                    signParams.put("carcolorside", publishData.carcolorside);
                    signParams.put("carcolorin", publishData.carcolorin);
                    signParams.put("combination_price", publishData.combination_price);
                    signParams.put("configure", publishData.bzconfigure);
                    signParams.put("sale_area", publishData.sale_area);
                    signParams.put("prcontent", publishData.prcontent);
                    signParams.put("invoice", publishData.invoice);
                    signParams.put("sku", publishData.sku);
                    signParams.put("bzcontent", publishData.bzcontent);
                    signParams.put("keeptime", publishData.keeptime);
                    // user_idtion carries the same userid value again under a second name, both in
                    // the sign map and as a form field.
                    signParams.put("user_idtion", publishData.userid);
                    signParams.put("version_number", "1.3.0");
                    signParams.put("smsclient_type", "a");
                    // The timestamp comes from CarUtils.getServerTime and goes into both the sign
                    // map and the timestamp field, so the signed value and the sent value are the
                    // same string.
                    signParams.put("timestamp", time);
                    signParams.put("appkey", "YOUR_APP_KEY");

                    // Each text field is a separate RequestBody with the multipart/form-data media
                    // type. These values come straight from publishData, and the map above uses
                    // the same values for signing.
                    RequestBody userid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody brandone = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandone);
                    RequestBody brandtwo = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandtwo);
                    RequestBody brandthree = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandthree);
                    RequestBody carendid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carendid);
                    RequestBody sendaddressid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sendaddressid);
                    RequestBody carcolorside = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorside);
                    RequestBody carcolorin = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorin);
                    RequestBody combination_price = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.combination_price);
                    // The form field "configure" takes its value from publishData.bzconfigure,
                    // matching the "configure" key in the sign map.
                    RequestBody configure = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzconfigure);
                    RequestBody sale_area = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sale_area);
                    RequestBody prcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.prcontent);
                    RequestBody invoice = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.invoice);
                    RequestBody sku = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sku);
                    RequestBody bzcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzcontent);
                    RequestBody keeptime = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.keeptime);
                    RequestBody user_idtion = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody version_number = RequestBody.create(MediaType.parse("multipart/form-data"), "1.3.0");
                    RequestBody smsclient_type = RequestBody.create(MediaType.parse("multipart/form-data"), "a");
                    RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                    RequestBody appkey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                    // Built last, after every key has been put into signParams, so the sign covers
                    // the complete map. The sign itself is not in the map it is computed from.
                    RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(signParams));

                    // Logs the full sign map, including the timestamp and appkey, at info level
                    // through LogUtils.
                    LogUtils.i(signParams.toString() + "提交信息");

                    // Eight photo parts come first, then the text fields, then sign before appkey.
                    // This order is positional and must match the HttpService method exactly.
                    observable = httpService.copyUserCarInfo(photos.get(0), photos.get(1), photos.get(2),
                            photos.get(3), photos.get(4), photos.get(5),
                            photos.get(6), photos.get(7), userid, brandone, brandtwo, brandthree, carendid, sendaddressid, carcolorside, carcolorin, combination_price
                            , configure, sale_area, prcontent, invoice, sku, bzcontent, keeptime, user_idtion, version_number, smsclient_type, timestamp, sign, appkey);

                }else if (fromWhere.equals("types_modify")){

                    signParams.put("userid", publishData.userid);
                    // The sign map stores carID under "cid". The matching RequestBody below is
                    // passed to updateUserCarInfo by position, so its field name comes from that
                    // method's declaration.
                    signParams.put("cid", publishData.carID);
                    signParams.put("sendaddressid", publishData.sendaddressid);
                    signParams.put("carcolorside", publishData.carcolorside);
                    signParams.put("carcolorin", publishData.carcolorin);
                    signParams.put("combination_price", publishData.combination_price);
                    signParams.put("configure", publishData.bzconfigure);
                    signParams.put("sale_area", publishData.sale_area);
                    signParams.put("prcontent", publishData.prcontent);
                    signParams.put("invoice", publishData.invoice);
                    signParams.put("sku", publishData.sku);
                    signParams.put("bzcontent", publishData.bzcontent);
                    signParams.put("keeptime", publishData.keeptime);
                    signParams.put("user_idtion", publishData.userid);
                    signParams.put("version_number", "1.3.0");
                    signParams.put("smsclient_type", "a");
                    signParams.put("timestamp", time);
                    signParams.put("appkey", "YOUR_APP_KEY");

                    RequestBody userid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody carId = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carID);
                    RequestBody sendaddressid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sendaddressid);
                    RequestBody carcolorside = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorside);
                    RequestBody carcolorin = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorin);
                    RequestBody combination_price = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.combination_price);
                    RequestBody configure = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzconfigure);
                    RequestBody sale_area = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sale_area);
                    RequestBody prcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.prcontent);
                    RequestBody invoice = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.invoice);
                    RequestBody sku = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sku);
                    RequestBody bzcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzcontent);
                    RequestBody keeptime = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.keeptime);
                    RequestBody user_idtion = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody version_number = RequestBody.create(MediaType.parse("multipart/form-data"), "1.3.0");
                    RequestBody smsclient_type = RequestBody.create(MediaType.parse("multipart/form-data"), "a");
                    RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                    RequestBody appkey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                    // Built after all modify keys, including "cid", are in the map, so the sign
                    // covers the car id.
                    RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(signParams));

                    LogUtils.i(signParams.toString() + "提交信息");

                    // Same positional layout as the copy call, but with carId in place of the four
                    // brand and carendid parts.
                    observable = httpService.updateUserCarInfo(photos.get(0), photos.get(1), photos.get(2),
                            photos.get(3), photos.get(4), photos.get(5),
                            photos.get(6), photos.get(7), userid, carId, sendaddressid, carcolorside, carcolorin, combination_price
                            , configure, sale_area, prcontent, invoice, sku, bzcontent, keeptime, user_idtion, version_number, smsclient_type, timestamp, sign, appkey);


                }else{

                    signParams.put("userid", publishData.userid);
                    signParams.put("brandone", publishData.brandone);
                    signParams.put("brandtwo", publishData.brandtwo);
                    signParams.put("brandthree", publishData.brandthree);
                    signParams.put("carendid", publishData.carendid);
                    signParams.put("sendaddressid", publishData.sendaddressid);
                    signParams.put("carcolorside", publishData.carcolorside);
                    signParams.put("carcolorin", publishData.carcolorin);
                    signParams.put("combination_price", publishData.combination_price);
                    signParams.put("configure", publishData.bzconfigure);
                    signParams.put("sale_area", publishData.sale_area);
                    signParams.put("prcontent", publishData.prcontent);
                    signParams.put("invoice", publishData.invoice);
                    signParams.put("sku", publishData.sku);
                    signParams.put("bzcontent", publishData.bzcontent);
                    signParams.put("keeptime", publishData.keeptime);
                    signParams.put("user_idtion", publishData.userid);
                    signParams.put("version_number", "1.3.0");
                    signParams.put("smsclient_type", "a");
                    signParams.put("timestamp", time);
                    signParams.put("appkey", "YOUR_APP_KEY");

                    RequestBody userid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody brandone = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandone);
                    RequestBody brandtwo = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandtwo);
                    RequestBody brandthree = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.brandthree);
                    RequestBody carendid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carendid);
                    RequestBody sendaddressid = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sendaddressid);
                    RequestBody carcolorside = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorside);
                    RequestBody carcolorin = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.carcolorin);
                    RequestBody combination_price = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.combination_price);
                    RequestBody configure = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzconfigure);
                    RequestBody sale_area = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sale_area);
                    RequestBody prcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.prcontent);
                    RequestBody invoice = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.invoice);
                    RequestBody sku = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.sku);
                    RequestBody bzcontent = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.bzcontent);
                    RequestBody keeptime = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.keeptime);
                    RequestBody user_idtion = RequestBody.create(MediaType.parse("multipart/form-data"), publishData.userid);
                    RequestBody version_number = RequestBody.create(MediaType.parse("multipart/form-data"), "1.3.0");
                    RequestBody smsclient_type = RequestBody.create(MediaType.parse("multipart/form-data"), "a");
                    RequestBody timestamp = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                    RequestBody appkey = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
                    // Computed over the new-publish map, which has the same keys as the copy map.
                    RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"), CarUtils.enstr(signParams));

                    LogUtils.i(signParams.toString() + "提交信息");

                    // Only this endpoint's success response is read for a reward object in onNext.
                    observable = httpService.publishSourceNew(photos.get(0), photos.get(1), photos.get(2),
                            photos.get(3), photos.get(4), photos.get(5),
                            photos.get(6), photos.get(7), userid, brandone, brandtwo, brandthree, carendid, sendaddressid, carcolorside, carcolorin, combination_price
                            , configure, sale_area, prcontent, invoice, sku, bzcontent, keeptime, user_idtion, version_number, smsclient_type, timestamp, sign, appkey);
                }


                // The request runs and is unsubscribed on the io scheduler, and the callbacks run
                // on the main thread, so onNext can touch views and start activities directly.
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<BaseEntity>(getActivity()) {
                    // onStart, onCompleted and onError only delegate to MySubscriber. All result
                    // handling for this fragment is in onNext.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(final BaseEntity baseEntity) {
                        // Calls MySubscriber's own onNext first. The code check below then decides
                        // between the success dialogs and the failure toast.
                        super.onNext(baseEntity);

                        // Copy and modify treat "200", "201" and "202" as success. A new publish
                        // accepts only "200" and "202", so a "201" reply to a new publish shows
                        // the failure toast. baseEntity.code must not be null, since equals is
                        // called on it.
                        if (fromWhere.equals("types_copy") || fromWhere.equals("types_modify") ){
                            if (baseEntity.code.equals("200") || baseEntity.code.equals("201") || baseEntity.code.equals("202")) {
                                // The first button opens the detail screen for the returned id,
                                // and the second goes to MainActivity. Both finish the host
                                // activity, so the user cannot navigate back to this confirmation.
                                DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "返回首页", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //查看详情
                                        String content = (String) ((Map) baseEntity.data.get(0)).get("id");
                                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", content);
                                        intent.putExtra("type", "type_source");
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //返回首页
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        // MainActivity is started with the extra "from" set to
                                        // "type_authentication". The reward popup and its buttons
                                        // use the same extra.
                                        intent.putExtra("from", "type_authentication");
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });

                                // Only copy and modify successes do this. The main publish
                                // fragment is looked up by its TAG and asked to run DeleteImage.
                                // The lookup must find it, or the call throws
                                // NullPointerException.
                                PublishMainFragmentNew mainFragmentNew = (PublishMainFragmentNew) getFragmentManager().findFragmentByTag(PublishMainFragmentNew.TAG);
                                mainFragmentNew.DeleteImage();
                            } else {
                                // Any code outside the accepted set ends here. The toast text is
                                // the same whatever the code was.
                                ToastUtils.shouToast(getContext(),"发布失败,网络异常");
                            }
                        }else{

                            if (baseEntity.code.equals("200") || baseEntity.code.equals("202")) {
                                // The "reward" value of the first data map is serialized to JSON
                                // and parsed again into RewardInfo, which converts the generic map
                                // into typed fields.
                                RewardInfo info = JSON.parseObject(JSON.toJSONString(((Map) baseEntity.data.get(0)).get("reward")), new TypeReference<RewardInfo>() {
                                });
                                //有奖励时弹出奖励窗口
                                if (!TextUtils.isEmpty(info.reward_code) && info.reward_code.equals("1")) {
                                    // v is the tapped publish button, used as the anchor for
                                    // showAtLocation. reward_price is the amount shown in the
                                    // popup.
                                    showPopoverTipsPop(getActivity(), v, info.reward_price, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //继续发布
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            intent.putExtra("from", "type_authentication");
                                            startActivity(intent);
                                            // Each popup button dismisses the popup before
                                            // finishing the activity. The dismiss listener that is
                                            // installed last restores the window alpha.
                                            popupWindow.dismiss();
                                            getActivity().finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) { //查看车辆详情
                                            String content = (String) ((Map) baseEntity.data.get(0)).get("id");
                                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                                            intent.putExtra("car_id", content);
                                            intent.putExtra("type", "type_source");
                                            startActivity(intent);
                                            popupWindow.dismiss();
                                            getActivity().finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The third link opens BalanceCashActivity with an
                                            // empty balance_cash_num extra, then dismisses the
                                            // popup and finishes this activity.
                                            Intent intent = new Intent(getActivity(), BalanceCashActivity.class);//押金余额提现
                                            intent.putExtra("balance_cash_num","");
                                            startActivity(intent);
                                            popupWindow.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                                } else {
                                    // The no-reward success dialog matches the copy and modify
                                    // dialog, but it skips the DeleteImage call.
                                    DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "返回首页", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //查看详情
                                            String content = (String) ((Map) baseEntity.data.get(0)).get("id");
                                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                                            intent.putExtra("car_id", content);
                                            intent.putExtra("type", "type_source");
                                            startActivity(intent);

                                            getActivity().finish();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //返回首页
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            intent.putExtra("from", "type_authentication");
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    });
                                }

                            } else {
                                ToastUtils.shouToast(getContext(),"发布失败,网络异常");
                            }

                        }
                    }
                });
                break;

        }
    }


    /**
     * Public so the anonymous button listeners in onClick can dismiss it. Each call to
     * showPopoverTipsPop replaces it with a new window.
     */
    public PopupWindow popupWindow;

    /**
     * Inflates the reward layout into a full-screen PopupWindow, fills in the amount, wires the
     * three click listeners passed in, shows it centred over view's window, then dims the host
     * window to 0.4. The caller supplies all navigation. This method only shows, dims and
     * restores.
     */
    public void showPopoverTipsPop(final Activity context, View view, String money, final View.OnClickListener continueOnClick, final View.OnClickListener detailOnClick, final View.OnClickListener goPackageOnClick) {
        // Inflates with the global CarGlobalParams.app context rather than the passed activity.
        View pv = View.inflate(CarGlobalParams.app, R.layout.dialog_popover_money, null);
        popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView moneyNum = (TextView) pv.findViewById(R.id.popover_money_num);
        TextView btnContinue = (TextView) pv.findViewById(R.id.btn_continue);
        TextView btnDetails = (TextView) pv.findViewById(R.id.btn_details);
        TextView goPackage = (TextView) pv.findViewById(R.id.go_package);
        // Turns on the underline flag on the text paint so the third action looks like a link.
        // Anti-aliasing is enabled on the same paint.
        goPackage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        goPackage.getPaint().setAntiAlias(true);//抗锯齿

        moneyNum.setText(money);
        btnContinue.setOnClickListener(continueOnClick);
        btnDetails.setOnClickListener(detailOnClick);
        goPackage.setOnClickListener(goPackageOnClick);
        // The popup does not take focus and ignores outside touches, so it closes only when one of
        // its buttons calls dismiss.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Starts MainActivity and finishes the host activity when the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //返回首页
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("from", "type_authentication");
                startActivity(intent);

                getActivity().finish();
            }
        });
        popupWindow.setTouchable(true); //设置可触摸
        // A fully transparent background drawable, so only the inflated layout is drawn over the
        // dimmed window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Centred with zero offsets. Any view in the host window works as the anchor, since only
        // its window token is used.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Dims the whole activity window to 40% alpha while the popup is showing.
        backgroundAlpha(context, 0.4f); //0.0-1.0
        // Restores the host window to full alpha when the popup is dismissed, undoing the 0.4 set
        // just before.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Reads the window's current LayoutParams, changes only alpha, and writes them back.
     * setAttributes is required for the change to take effect. Values range from 0.0 (transparent)
     * to 1.0 (opaque).
     */
    protected void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


}
