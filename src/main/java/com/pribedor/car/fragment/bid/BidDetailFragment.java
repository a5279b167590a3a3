/*
 * Shows the details of one bid on a car and offers actions on it. onCreateView reads the fragment
 * arguments and the stored user id. It binds the widgets in initView, fills them from the
 * BidDetail in initValue, then asks the server for logistics routes for the car. Every click goes
 * through onClick: open the bidder's shop page, fetch a service phone number, check the current
 * user's verification before offering to call the bidder, or push a transaction fragment. The
 * steps share the static CarGlobalParams.u_id and phone values and the bidDetail field, which
 * initValue sets and the click handlers read.
 */
package com.pribedor.car.fragment.bid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.entity.Detail;
import com.pribedor.car.entity.LogiData;
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.entity.PersonStatus;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.transaction.ResourceTransactionFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One onClick handles all four views that initView registers, and it tells them apart by view id.
 */
public class BidDetailFragment extends BackBaseFragment implements View
        .OnClickListener {

    private View view;
    private ImageView personIcon;
    private TextView enterpriseTv;
    private ImageView enterpriseStatueIcon;
    private RatingBar rt;
    private TextView rtTv;
    private TextView priceTv;
    private TextView intentTv;
    private TextView colorsTv;
    private TextView addressTv;
    private TextView commentTv;
    private TextView numberTv;
    /**
     * Set in initValue from the "bid_detail" argument; the person-layout, call and transaction
     * click branches read its fields, so clicks depend on initValue having run first.
     */
    private BidDetail bidDetail;
    /**
     * Shared by the click paths that start activities; each path builds a new Intent into it just
     * before calling startActivity.
     */
    private Intent intent;
    /**
     * Holds the first entry of the most recent service-number response, whose telphone is shown in
     * the dialog.
     */
    Servicecall servicecall;
    private Detail.CarBean carData;
    /**
     * Starts empty and is overwritten in onCreateView by the "car_id" argument, which is null if
     * the key is absent from the Bundle.
     */
    private String carId = "";
    /**
     * logisticsBottom and logisticsLayout are toggled as a pair: the image shows when there is no
     * logistics data and the layout shows when there is.
     */
    private ImageView logisticsBottom;
    private View logisticsLayout;
    private TextView logistics_price;
    private TextView logistics_start;
    private TextView logistics_end;

    /**
     * day 参数未被使用
     */
    public static BidDetailFragment newInstance( PersonData personData , BidDetail bidDetail ,
            String day ,
            String caId ) {
        BidDetailFragment bidDetailFragment = new BidDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "person_data" , personData );
        bundle.putParcelable( "bid_detail" , bidDetail );
        // Both factories use the same "car_id" and "bid_detail" keys, so onCreateView reads them
        // the same way whichever factory built the fragment.
        bundle.putString( "car_id" , caId );
        bidDetailFragment.setArguments(bundle );
        return bidDetailFragment;
    }

    /**
     * Same as the other factory but stores no "person_data" entry.
     */
    public static BidDetailFragment newInstance( BidDetail bidDetail ,
                                                 String carId ) {
        BidDetailFragment bidDetailFragment = new BidDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "bid_detail" , bidDetail );
        bundle.putString( "car_id" , carId );
        bidDetailFragment.setArguments(bundle );
        return bidDetailFragment;
    }

    @Nullable @Override public View onCreateView( LayoutInflater inflater , @Nullable ViewGroup
            container , @Nullable Bundle savedInstanceState ) {
        // Inflated without a parent; the returned view is attached to the container by the
        // fragment manager.
        view = inflater.inflate( R.layout.bid_detail , null );
        // Refreshes the static user id from preferences before getLogiInfo and the call-status
        // request read it.
        CarGlobalParams.u_id = CarSharedPreferences.getValue( "u_id" );
        carData = getArguments().getParcelable( "bid_car_data" );
        carId = getArguments().getString( "car_id" );
        setTitle(view,  "报价详情" );
        getShare(view);
        // initView must run before initValue and getLogiInfo, because both write to the widget
        // fields it assigns.
        initView();
        initValue();
        getLogiInfo();
        return view;
    }

    /**
     * Fills the logistics area for carId. With no user id it shows the placeholder image without
     * any request; otherwise it fetches routes from the server and shows the first one.
     */
    private void getLogiInfo() {
        // TextUtils.isEmpty treats both null and "" as empty, so either value skips the network
        // call.
        if ( TextUtils.isEmpty(CarGlobalParams.u_id ) ) {
            logisticsBottom.setVisibility( View.VISIBLE );
            logisticsLayout.setVisibility( View.GONE );
        } else {
            HttpService httpService = HttpManager.doNetWork( HttpService.class );
            Observable<BaseEntity> observable = httpService.getLogiInfo(CarGlobalParams.u_id
                    , carId );
            observable.map(new Func1<BaseEntity, List<LogiData>>() {
                @Override
                public List<LogiData> call(BaseEntity baseEntity ) {
                    // Serializes the untyped data payload back to JSON and parses it into typed
                    // LogiData objects, so data must be a JSON array of matching objects; a parse
                    // failure inside map reaches onError.
                    return JSON.parseObject(JSON.toJSONString( baseEntity.data ) , new
                            TypeReference<List<LogiData>>
                            () {
                            } );
                }
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LogiData>>() {
                        @Override public void onCompleted() {

                        }

                        // Any network or parse failure falls back to the placeholder image, the
                        // same as having no data.
                        @Override public void onError( Throwable throwable ) {
                            logisticsBottom.setVisibility(View.VISIBLE );
                            logisticsLayout.setVisibility(View.GONE );
                        }

                        @Override public void onNext( List<LogiData> logiData ) {
                            // Only the first route is displayed; for example a price of 300 is
                            // shown as "300元/辆".
                            if (logiData != null && logiData.size() > 0 ) {
                                logisticsBottom.setVisibility(View.GONE );
                                logisticsLayout.setVisibility(View.VISIBLE );
                                LogiData logiData1 = logiData.get(0 );
                                logistics_start.setText(logiData1.b_name );
                                logistics_end.setText(logiData1.e_name );
                                logistics_price.setText(logiData1.price + "元/辆" );
                            } else {
                                logisticsBottom.setVisibility(View.VISIBLE );
                                logisticsLayout.setVisibility(View.GONE );
                            }
                        }
                    });
        }

    }

    /**
     * Needs a "bid_detail" argument, which both factories provide; every field used below is read
     * straight from it.
     */
    private void initValue() {
        bidDetail = getArguments().getParcelable( "bid_detail" );
        ImageUtils.processAvatarImage(getContext(), bidDetail.u_headimg, personIcon);
        // An enterprise status of "2" shows the business name and any other value shows the
        // personal name; equals is called on the field, so it must be non-null.
        enterpriseTv.setText(bidDetail.u_enterprise_statu.equals( "2" )?bidDetail.u_business_name :
                bidDetail
                        .u_name );
        // userstar is a numeric string, for example "4.5" gives 4.5 stars; a non-numeric value
        // makes Float.valueOf throw NumberFormatException.
        rt.setRating(Float.valueOf(bidDetail.userstar ));
        rtTv.setText(bidDetail.userstar );
        priceTv.setText(bidDetail.bid_price + "元" );
        intentTv.setText(bidDetail.bid_bookprice_y+"元" );
        // Two colour fields joined by a slash, for example "white/black".
        colorsTv.setText(bidDetail.bid_cs + "/" + bidDetail.bid_ci );
        addressTv.setText(bidDetail.a_address );
        commentTv.setText(bidDetail.bid_remarks );
        numberTv.setText(bidDetail.bid_sku + "辆" );
    }

    /**
     * Looks up every widget once from the inflated view and registers this fragment as the click
     * listener for the four action views.
     */
    private void initView() {
        personIcon = ( ImageView ) view.findViewById(R.id
                .bid_detail_item_person_icon );
        enterpriseTv = ( TextView ) view.findViewById(R.id
                .bid_detail_item_enterprise_tv );
        enterpriseStatueIcon = ( ImageView ) view.findViewById(R
                .id.bid_detail_item_enterprise_statue_icon );
        rt = ( RatingBar ) view.findViewById(R.id
                .bid_detail_item_rt );
        rtTv = ( TextView ) view.findViewById(R.id.bid_detail_item_rt_tv );
        priceTv = ( TextView ) view.findViewById(R.id
                .bid_detail_item_price_tv );
        intentTv = ( TextView ) view.findViewById(R.id
                .bid_detail_item_intent_tv );
        colorsTv = ( TextView ) view.findViewById(R.id.bid_detail_colors_tv );
        addressTv = ( TextView ) view.findViewById(R.id
                .bid_detail_item_address );
        commentTv = ( TextView ) view.findViewById(R.id
                .bid_detail_item_comment );
        numberTv = ( TextView ) view.findViewById(R.id
                .bid_detail_number_tv );
        logisticsBottom = ( ImageView ) view.findViewById( R.id
                .detal_source_other_logistics );
        logisticsLayout = view.findViewById( R.id.logistics_layout );
        logistics_price = ( TextView ) view.findViewById( R.id.logistics_price );
        logistics_start = ( TextView ) view.findViewById( R.id.logistics_start );
        logistics_end = ( TextView ) view.findViewById( R.id.logistics_end );
        // The person layout, service, call and transaction views all route to onClick below.
        view.findViewById(R.id.bid_detail_item_person_layout )
                .setOnClickListener(this );
        view.findViewById(R.id.bid_detail_item_service )
                .setOnClickListener(this );
        view.findViewById(R.id.bid_detail_item_call ).setOnClickListener(this );

        view.findViewById(R.id.bid_detail_item_transaction ).setOnClickListener(this );
    }

    /**
     * Branches on the clicked view id; the service and call branches are asynchronous and act only
     * when their server response arrives on the main thread.
     */
    @Override public void onClick( View view ) {
        switch ( view.getId() ) {
            //查看个人信息
            case R.id.bid_detail_item_person_layout:
                intent=new Intent(getActivity(),
                        CompanyShopActivity.class);
                // Passes the bidder's id, plus a flag that is true only when the bidder's
                // enterprise status is "2".
                intent.putExtra("checkedId", bidDetail.u_id);
                intent.putExtra("isCompany", bidDetail.u_enterprise_statu
                        .equals( "2" ));
                startActivity(intent);
                break;
            case R.id.bid_detail_item_service:
                HttpService service = HttpManager.doNetWork(HttpService.class );
                // Requests the service phone list; CarSubscriber is built with the activity and
                // handles completion and errors, and only onNext is overridden here.
                Observable<BaseEntity> loginserCall = service.loginservicer();
                loginserCall.map(new Func1<BaseEntity , List<Servicecall>>() {
                    @Override public List<Servicecall> call( BaseEntity
                            baseEntity ) {
                        LogUtils.i( baseEntity.data + "客服电话状态" );
                        return JSON.parseObject(JSON.toJSONString( baseEntity
                                .data ) ,
                                new TypeReference<List<Servicecall>>() {

                                } );
                    }
                }).subscribeOn(Schedulers.io() )
                        .unsubscribeOn(Schedulers.io() )
                        .observeOn(AndroidSchedulers.mainThread() )
                        .subscribe(new CarSubscriber<List<Servicecall>>(
                                getActivity() ) {
                            @Override public void onNext( List<Servicecall>
                                    servicecalls ) {
                                // get(0) needs a non-empty list; the first entry's telphone is
                                // passed to the service dialog.
                                servicecall = servicecalls.get(0 );
                                DialogUtils.showServiceDialog(getActivity(),
                                        servicecall.telphone );
                            }
                        } );
                break;
            //卖家电话
            case R.id.bid_detail_item_call:
                HttpService httpService = HttpManager.doNetWork( HttpService.class );

                // Checks the current user's own verification status, not the bidder's, before
                // allowing a call to the bidder.
                Observable<BaseEntity> observable = httpService.getPersonStatus(
                        CarGlobalParams.u_id );
                observable.map(new Func1<BaseEntity, List<PersonStatus>>() {
                    @Override
                    public List<PersonStatus> call(BaseEntity baseEntity) {
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonStatus>>
                                () {
                        });
                    }
                }).subscribeOn( Schedulers.io())
                        .unsubscribeOn( Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<List<PersonStatus>>(getActivity()) {
                            @Override
                            public void onNext(List<PersonStatus> personStatuses) {
                                final PersonStatus status = personStatuses.get(0);
                                // Three cases: both statuses "0" prompts to verify, either status
                                // "2" allows the call, and anything else (for example personal "1"
                                // with enterprise "0") prompts that verification has not passed.
                                if (status.u_userself.equals("0") && status.u_enterprise_statu.equals("0")) {
                                    DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作",
                                            "去认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Re-reads the stored phone number; the verification
                                                    // screen opens only when one is present, otherwise a
                                                    // toast asks the user to log out and log in again.
                                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                        // Passes both statuses so the verification screen
                                                        // knows which verification the user is in.
                                                        intent.putExtra("personalStatus", status.u_userself);
                                                        intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                    }
                                                }
                                            });
                                } else if (status.u_userself.equals("2") || status.u_enterprise_statu.equals("2")) {
                                    // Verified users get a call dialog with the bidder's phone
                                    // number and this car's id.
                                    DialogUtils.showCallPublishialog(getActivity(), bidDetail.u_tel,
                                            carId);
                                } else {
                                    // Same handler as the unverified case, but the message says
                                    // verification has not yet been approved.
                                    DialogUtils.showNotTitlePositiveDialogs(getActivity(),
                                            "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface
                                                    .OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                        intent.putExtra("personalStatus", status.u_userself);
                                                        intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                    }
                                                }
                                            });
                                }
                            }
                        });

                break;
            case R.id.bid_detail_item_transaction:
                // Replaces the content in the R.id.frg container with the transaction screen,
                // passing "from_bid" together with this bid and car id.
                addFragment( R.id.frg , ResourceTransactionFragmentNew
                        .newInstance("from_bid" ,bidDetail , carId ));
                break;
            default:
                break;
        }
    }
}
