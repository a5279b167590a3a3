/*
 * Shows a read-only summary of a car-finding request built on earlier screens, then submits it to
 * the server. newInstance packs the display model, the request data, the photo paths and two type
 * labels into arguments. onCreateView binds the views and calls setcontent, which reads those
 * arguments back and hides each row whose value is empty. Pressing the publish button copies the
 * chosen validity period into the request data, sends it through HttpService.addCarFind on an IO
 * thread and handles the reply on the main thread. A successful reply opens either a reward popup
 * (showPopoverTipsPop, which dims the window through backgroundAlpha) or a plain success dialog,
 * and each of their choices starts another activity and finishes this one.
 */
package com.pribedor.car.fragment.publish.find;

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
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.SpaceFourItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fields are filled in two stages: view references in onCreateView, then publish, publishData and
 * carPhotoPaths in setcontent. onClick relies on both stages having run.
 */
public class PublishFindConfirmFragmentNew extends BackBaseFragment implements View.OnClickListener {

  private Publish publish;
  private PublishData publishData;
  private TextView car_guild_price;
  private TextView car_name;
  private TextView car_surface;
  private TextView car_configure;
  private TextView car_address;
  private TextView car_comment;
  private TextView car_protect_price;
  private TextView car_procedure;
  private TextView car_region;
  private TextView car_number;
  private TextView invoiceValue;
  private RelativeLayout rl_configure;
  private RelativeLayout rl_region;
  private RelativeLayout rl_procedure;
  private RelativeLayout rl_invoice;
  private RelativeLayout rl_comment;
  private RelativeLayout rl_number;
  private RelativeLayout rl_photos;
  private TextView publish_model_tv;
  private RecyclerView photoRecycle;

  private RadioGroup publish_rg;
  private String fromWhere;
  private String carType;

  private CarPhotoConfirmAdapter mAdapter;
  private ArrayList<String> carPhotoPaths = new ArrayList<>();
  /**
   * Fixed eight-slot copy of carPhotoPaths, filled in setcontent; slots past the list's size stay
   * null.
   */
  private String[] photoPaths = new String[8];

  /**
   * Argument key shared by newInstance and setcontent for the photo path list.
   */
  private static final String CARPHOTOPATHS = "carPhotoPaths";

  private RelativeLayout rl_special_demand;
  private TextView special_demand;



  /**
   * Stores everything the fragment shows or sends as arguments, so onCreateView and setcontent can
   * read the same values back; the key strings here must match the ones read there. carType
   * decides whether the guide price label is shown, and typeName fills the model label.
   */
  public static PublishFindConfirmFragmentNew newInstance(Publish publish, PublishData publishData,
      final ArrayList<String> carPhotoPaths, String carType, String typeName, String from) {
    final PublishFindConfirmFragmentNew fragment1 = new PublishFindConfirmFragmentNew();
    Bundle bundle = new Bundle();
    bundle.putSerializable("publishSucceed", publish);
    bundle.putSerializable("publish_data", publishData);
    bundle.putStringArrayList(CARPHOTOPATHS, carPhotoPaths);
    bundle.putString("car_type", carType);
    bundle.putString("typeName", typeName);
    bundle.putString("from", from);
    fragment1.setArguments(bundle);
    return fragment1;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated without a parent, so the root view is not attached to container here.
    View view = inflater.inflate(R.layout.fragment_publish_find_confirm_new, null);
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
    rl_special_demand = (RelativeLayout) view.findViewById(R.id.rl_special_demand);
    special_demand = (TextView) view.findViewById(R.id.publish_confirm_special_demand);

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
    view.findViewById(R.id.publish_btr).setOnClickListener(this);

    publish_model_tv.setText(getArguments().getString("typeName"));


    // Types "1" and "2" show the guide price and "3" hides it; any other value leaves the layout's
    // default. setcontent can still hide the price afterwards when its text is empty.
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
    // Runs after every view is bound, because setcontent writes into those views.
    setcontent();
    return view;
  }

  private void setcontent() {
    // Reads back the objects stored by newInstance; publish drives the displayed text, while
    // publishData is only used later when submitting.
    publish = (Publish) getArguments().getSerializable("publishSucceed");
    publishData = (PublishData) getArguments().getSerializable("publish_data");
    carPhotoPaths = getArguments().getStringArrayList(CARPHOTOPATHS);
    car_name.setText(publish.car_name);
    // An empty or null guide price hides the label even for types "1" and "2".
    if (!TextUtils.isEmpty(publish.car_guild_price)) {
      car_guild_price.setText(publish.car_guild_price);
    } else {
      car_guild_price.setVisibility(View.GONE);
    }
    // Exterior and interior colours share one label, e.g. "black" and "beige" give "black/beige".
    car_surface.setText(publish.car_surface + "/" + publish.car_inside);

    // The optional rows (configuration, comment, number, region, procedure, invoice, special
    // demand) all follow one rule: an empty or null string hides the whole row, otherwise the row
    // is shown and its text is set.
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

    // With no photos the grid row is hidden; otherwise a four-column grid with item spacing 10
    // lists them through CarPhotoConfirmAdapter.
    if (carPhotoPaths.size() <= 0) {
      rl_photos.setVisibility(View.GONE);
    } else {
      rl_photos.setVisibility(View.VISIBLE);

      GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
      photoRecycle.setLayoutManager(gridLayoutManager);

      photoRecycle.addItemDecoration(new SpaceFourItemDecoration(10));
      mAdapter = new CarPhotoConfirmAdapter(getActivity(), carPhotoPaths);
      photoRecycle.setAdapter(mAdapter);
    }

    // Copies each path into photoPaths by index, so the list must hold at most eight entries; e.g.
    // three photos fill slots 0 to 2 and leave 3 to 7 null.
    for (int i = 0; i < carPhotoPaths.size(); i++) {
      photoPaths[i] = carPhotoPaths.get(i);
    }

    if (TextUtils.isEmpty(publish.special_demand)) {
      rl_special_demand.setVisibility(View.GONE);
    } else {
      rl_special_demand.setVisibility(View.VISIBLE);
      special_demand.setText(publish.special_demand);
    }

  }

  /**
   * Only the publish button is handled.
   */
  @Override public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.publish_btr:
        // Maps the checked option to a validity of 3, 7 or 15 days. If no option is checked the id
        // is -1, no case matches, and keeptime keeps whatever value publishData already had.
        int checkRadioID = publish_rg.getCheckedRadioButtonId();
        switch (checkRadioID) {
          case R.id.publish_confirm_select_1:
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
        }

        // The map carries the same values as the call's arguments, including the user id under
        // both userid and user_idtion. CarUtils.enstr turns the map into the call's last argument.
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // One timestamp feeds both the map and the call, so the two carry the same time.
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", publishData.userid);
        map.put("brandone", publishData.brandone);
        map.put("brandtwo", publishData.brandtwo);
        map.put("brandthree", publishData.brandthree);
        map.put("carendid", publishData.carendid);
        map.put("carcolorside", publishData.carcolorside);
        map.put("carcolorin", publishData.carcolorin);
        map.put("sale_area", publishData.sale_area);
        map.put("special_remark", publishData.special_remark);
        map.put("bzcontent", publishData.bzcontent);
        map.put("keeptime", publishData.keeptime);
        map.put("user_idtion", publishData.userid);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);

        Observable<BaseEntity> observable = service.addCarFind(publishData.userid, publishData.brandone,
                publishData.brandtwo, publishData.brandthree, publishData.carendid, publishData.carcolorside,
                publishData.carcolorin, publishData.sale_area, publishData.special_remark, publishData.bzcontent,
                publishData.keeptime, publishData.userid, "1.3.0", "a", "YOUR_APP_KEY", time, CarUtils.enstr(map));


        // The request runs, and is unsubscribed, on the IO scheduler; results come back on the
        // main thread, where the dialogs and popup below are shown.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber<BaseEntity>(getActivity()) {
              @Override public void onStart() {
                super.onStart();
              }

              @Override public void onCompleted() {
                super.onCompleted();
              }

              // Errors are left entirely to MySubscriber's own handling.
              @Override public void onError(Throwable e) {
                super.onError(e);
              }

              @Override public void onNext(final BaseEntity baseEntity) {
                super.onNext(baseEntity);
                // Codes "200" and "202" both count as success; any other code shows a failure
                // toast. On success, the first element of data is read as a map holding a "reward"
                // entry and an "id" entry.
                if (baseEntity.code.equals("200") || baseEntity.code.equals("202")) {
                  // The reward entry arrives as a generic map value, so it is serialised to a JSON
                  // string and that string is parsed into RewardInfo.
                  RewardInfo info = JSON.parseObject(JSON.toJSONString(((Map) baseEntity.data.get(0)).get("reward")),
                          new TypeReference<RewardInfo>() {});

                  // A reward_code of exactly "1" shows the reward popup with reward_price; a
                  // missing or different code falls through to the plain success dialog.
                  if (!TextUtils.isEmpty(info.reward_code) && info.reward_code.equals("1")) {
                    // The three handlers go to the main screen, to the detail screen for the new
                    // record, or to the balance screen. Each one dismisses the popup and finishes
                    // the host activity, reading popupWindow at click time, after
                    // showPopoverTipsPop has assigned it.
                    showPopoverTipsPop(getActivity(), view, info.reward_price, new View.OnClickListener() {
                              @Override public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("from", "type_authentication");
                                startActivity(intent);
                                popupWindow.dismiss();
                                getActivity().finish();
                              }
                            },
                            new View.OnClickListener() {
                              @Override public void onClick(View view) {
                                String id = (String) ((Map) baseEntity.data.get(0)).get("id");
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("car_id", id);
                                intent.putExtra("type", "type_find");
                                startActivity(intent);
                                popupWindow.dismiss();
                                getActivity().finish();
                              }
                            },
                            new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                Intent intent = new Intent(PublishFindConfirmFragmentNew.this.getActivity(),
                                        BalanceCashActivity.class);
                                intent.putExtra("balance_cash_num", "");
                                startActivity(intent);
                                popupWindow.dismiss();
                                getActivity().finish();
                              }
                            }
                      );


                  } else {
                    // Without a reward, a two-button dialog offers the same detail-screen and
                    // main-screen destinations as the popup, each finishing the host activity.
                    DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "返回首页",
                            new DialogInterface.OnClickListener() {
                              @Override public void onClick(DialogInterface dialogInterface, int i) {
                                String id = (String) ((Map) baseEntity.data.get(0)).get("id");
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("car_id", id);
                                intent.putExtra("type", "type_find");
                                startActivity(intent);
                                getActivity().finish();
                              }
                            }, new DialogInterface.OnClickListener() {
                              @Override public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("from", "type_authentication");
                                startActivity(intent);
                                getActivity().finish();
                              }
                            });
                  }

                } else {
                  ToastUtils.shouToast(getContext(), "发布失败,服务器异常");
                }
              }
            });
        break;
    }
  }

  /**
   * Assigned by showPopoverTipsPop and read by the popup's button handlers to close it.
   */
  public PopupWindow popupWindow;

  /**
   * Shows a full-screen reward popup over the given anchor view and dims the rest of the window.
   * The three listeners are attached as given to the continue button, the details button and the
   * underlined balance link.
   */
  public void showPopoverTipsPop(final Activity context, View view, String money,
      View.OnClickListener continueOnClick, View.OnClickListener detailOnClick,
      View.OnClickListener goPackageOnClick) {

    View pv = View.inflate(CarGlobalParams.app, R.layout.dialog_popover_money, null);
    // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the
    // whole window.
    popupWindow = new PopupWindow(pv, -1, -1);
    TextView moneyNum = (TextView) pv.findViewById(R.id.popover_money_num);
    TextView btnContinue = (TextView) pv.findViewById(R.id.btn_continue);
    TextView btnDetails = (TextView) pv.findViewById(R.id.btn_details);
    TextView goPackage = (TextView) pv.findViewById(R.id.go_package);

    btnDetails.setText("寻车详情");
    goPackage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    goPackage.getPaint().setAntiAlias(true);//抗锯齿

    moneyNum.setText(money);
    btnContinue.setOnClickListener(continueOnClick);
    btnDetails.setOnClickListener(detailOnClick);
    goPackage.setOnClickListener(goPackageOnClick);

    // Not focusable and not closed by outside touches, so the popup's buttons are the way to close
    // it.
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override public void onDismiss() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("from", "type_authentication");
        startActivity(intent);
        getActivity().finish();
      }
    });
    popupWindow.setTouchable(true);
    // A fully transparent background, so only the inflated layout is visible.
    ColorDrawable dw = new ColorDrawable(0x0000);
    popupWindow.setBackgroundDrawable(dw);
    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    // Dims the host window to 40% opacity while the popup is up.
    backgroundAlpha(context, 0.4f);
    // Restores full opacity when the popup is dismissed.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        backgroundAlpha(context, 1f);
      }
    });
  }

  /**
   * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque).
   */
  protected void backgroundAlpha(Activity context, float bgAlpha) {
    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    context.getWindow().setAttributes(lp);
  }

}
