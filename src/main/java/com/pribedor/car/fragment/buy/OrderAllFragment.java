/*
 * Shows the signed-in user's car orders as a paged list, fetched ten at a time. Pull-to-refresh
 * and load-more both go through initNetWork, and the shared isrefresh flag decides whether a
 * response replaces the adapter's rows or is added to them. Taps inside a row arrive through
 * onItemOnClick. They open order details or a company shop, or, after a yes/no dialog, they cancel
 * an order, delete it or confirm the car was received. A successful receipt confirmation opens a
 * bottom popup for rating the deal, and server changes that succeed reload the list from the first
 * page.
 */
package com.pribedor.car.fragment.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.adapter.BuyRecyclerAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.transaction.PayTransactionFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.BuyItemOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderAllFragment extends BackBaseFragment implements BuyItemOnClickListener {

    public static final String TAG = OrderAllFragment.class.getSimpleName();
    private View view, loadView;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private BuyRecyclerAdapter adapter;
    private RelativeLayout nofind;
    /**
     * Holds the latest request observable. List loads, cancel, delete and receipt confirmation
     * each overwrite it before subscribing; confirmComment uses a local one instead.
     */
    private Observable<BaseEntity> observable;

    private TagFlowLayout tags;
    private LayoutInflater mInflater;
    /**
     * These popup views are rebuilt by every showConfirm call and read by confirmComment, so a
     * review can only be sent after showConfirm has run at least once.
     */
    private EditText confirmETComment;
    private RatingBar rt;
    PopupWindow popupWindow;

    /**
     * True when the next list response should replace the rows and restart paging at zero; false
     * when it should be added to them. Callers set it before calling initNetWork.
     */
    boolean isrefresh = false;
    /**
     * Offset of the next page, sent as data_num. onCompleted adds 10 after each finished request,
     * so the first load sends "0" and the next sends "10".
     */
    int number;
    String numberStr;
    private String status;
    /**
     * Tells the popup's dismiss listener whether the dismissal should still submit the review.
     * Both popup buttons clear it, and the listener sets it back to true.
     */
    boolean isConfirm = true;

    /**
     * The "from" value is read back in onItemOnClick, where only "from_order_buy" and
     * "from_order_sell" change the outcome.
     */
    public static OrderAllFragment newInstance(String from) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(R.layout.fragment_buy_alll, null);
        setTitle(view, "买车订单");
        loadView = view.findViewById(R.id.buy_load);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.buy_refresh);

        recyclerView = (RecyclerView) view.findViewById(R.id.buy_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        nofind = (RelativeLayout) view.findViewById(R.id.nofindcontents);
        nofind.setVisibility(View.GONE);
        // Every list request this fragment makes sends status "0".
        status = "0";

        // Both callbacks start a request and close their indicator after a fixed 1000 ms, without
        // waiting for the response to arrive.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                load();
                refreshlayout.finishLoadmore(1000);
                // Keeps load-more enabled, so the user can pull again after an empty page.
                refreshlayout.setLoadmoreFinished(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
                refreshlayout.finishRefresh(1000);
                refreshlayout.finishRefresh();
            }
        });
        // The first load runs with isrefresh false and number 0, so it asks for data_num "0".
        initNetWork();
        return view;
    }

    /**
     * Requests one page of orders and feeds it to the adapter. It resets the offset when
     * refreshing, marks the list visible when the request completes, and advances number for the
     * next call.
     */
    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        if (isrefresh) {
            number = 0;
            numberStr = "0";
        } else {
            numberStr = number + "";
        }

        // The map repeats the request arguments and is passed through CarUtils.enstr with the same
        // timestamp. The resulting value travels alongside the plain fields, so the map and the
        // argument list carry identical values.
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", CarGlobalParams.u_id);
        map.put("status", status);
        map.put("data_num", numberStr);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        observable = service.getbuyInfoById(CarGlobalParams.u_id, status, numberStr, "YOUR_APP_KEY", CarUtils.enstr(map), time);
        // Serializes the untyped data field back to JSON and parses it as a list of OrderDetail.
        // Because this step sits before subscribeOn, it runs on the io thread together with the
        // request.
        observable.map(new Func1<BaseEntity, List<OrderDetail>>() {
            @Override
            public List<OrderDetail> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderDetail>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs after every completed list request, whether the page was empty or not.
                // After a refresh resets number to 0, the next load therefore asks from 10.
                number += 10;
                // The first finished request reveals the list container and hides the loading
                // view; later calls find them already in that state.
                if (refresh.getVisibility() == View.GONE) {
                    refresh.setVisibility(View.VISIBLE);
                }
                if (loadView.getVisibility() == View.VISIBLE)
                    loadView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<OrderDetail> orderDetails) {
                LogUtils.i(orderDetails.toString() + "卖车订单内容 ");
                // An empty page is still handed to an existing adapter, so an empty refresh clears
                // the old rows. With no adapter yet, nothing has ever loaded and the empty view is
                // shown. Otherwise a "no more" toast appears, on refresh as well as on load.
                if (orderDetails.size() < 1) {
                    if (isrefresh) {
                        if (adapter != null)
                            adapter.refresh(orderDetails);
                    } else {
                        if (adapter != null)
                            adapter.load(orderDetails);
                    }

                    if (adapter == null) {
                        nofind.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), "已经没有更多了!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The first non-empty page creates the adapter and registers this fragment for
                    // row clicks. Later pages replace or add rows according to isrefresh.
                    if (adapter == null) {
                        nofind.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new BuyRecyclerAdapter("from_order_buy", orderDetails);
                        adapter.setItemOnClickListener(OrderAllFragment.this);
                        recyclerView.setAdapter(adapter);
                        // Resets the flag once the adapter is first built, so the next load adds
                        // rows instead of replacing them.
                        isrefresh = false;
                    } else if (isrefresh) {
                        adapter.refresh(orderDetails);
                    } else {
                        adapter.load(orderDetails);
                    }
                }
            }
        });
    }

    public void refresh() {
        isrefresh = true;
        initNetWork();
    }

    public void load() {
        isrefresh = false;
        initNetWork();
    }

    /**
     * Builds and shows a new review popup for one order each time it is called, replacing
     * popupWindow, tags, confirmETComment and rt. Eight fixed labels fill the tag layout. The
     * rating and comment are read only when the review is sent.
     */
    private void showConfirm(final OrderDetail detail) {

        final ArrayList<String> values = new ArrayList<>();
        values.add("车源准确");
        values.add("发车神速");
        values.add("态度好");
        values.add("手续齐全");
        values.add("虚假车源");
        values.add("处理缓慢");
        values.add("态度恶劣");
        values.add("霸王条款");
        View pv = View.inflate(CarGlobalParams.app, R.layout.fragment_buycar_confirm, null);
        popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmETComment = (EditText) pv.findViewById(R.id.buy_confirm_et);
        tags = (TagFlowLayout) pv.findViewById(R.id.buy_confirm_flowlayout);
        tags.setAdapter(new TagAdapter<String>(values) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Uses the inflater saved in onCreateView, so this needs the view to have been
                // created first.
                TextView tv = (TextView) mInflater.inflate(R.layout.buy_confirm_eve, tags, false);
                tv.setText(s);
                return tv;
            }

        });
        rt = (RatingBar) pv.findViewById(R.id.buy_confirm_ratingbar);
        // Clearing isConfirm before dismissing makes the dismiss listener skip submitting the
        // review. The list is then reloaded from page 0.
        pv.findViewById(R.id.buy_confirm_cancell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm = false;
                popupWindow.dismiss();
                isrefresh = true;
                initNetWork();
            }
        });
        // Clears isConfirm so the later dismiss, performed in confirmComment's response handler,
        // does not submit a second time.
        pv.findViewById(R.id.buy_confirm_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm = false;
                confirmComment(detail, rt.getRating());
            }
        });
        // Focusable lets the comment field receive input. With outside touch enabled, a tap
        // outside the popup dismisses it through the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x5e000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_albumAndcamera_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 40% opacity while the popup is showing; the dismiss
        // listener restores it to 1.
        backgroundAlpha(0.4f);
        // A dismissal not started by a button, such as a back press or an outside tap, leaves
        // isConfirm true. It then submits the review with the current rating and text. A
        // button-driven dismissal only resets the flag.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                if (isConfirm) {
                    confirmComment(detail, rt.getRating());
                } else {
                    isConfirm = true;
                }
            }
        });
    }

    /**
     * Posts the review for one order with type "1", the comment text and the star value as a
     * string; for example, a rating of 4 becomes "4.0". Whatever code the server returns, the
     * popup is dismissed and the list reloaded from page 0.
     */
    private void confirmComment(OrderDetail detail, final float ratingStar) {
        // The selected tags are written to the log here; the request below carries only the
        // comment and the rating.
        LogUtils.i(tags.getSelectedList().toString());
        String time = CarUtils.getServerTime();
        String comment = confirmETComment.getText().toString();

        HashMap<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        map.put("uid", CarGlobalParams.u_id);
        map.put("order_id", detail.id);
        map.put("type", "1");
        map.put("evaluate", comment);
        map.put("star", ratingStar + "");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.posteValuateOrder("YOUR_APP_KEY", CarUtils.enstr(map), time,
                CarGlobalParams.u_id, detail.id, "1", comment, ratingStar + "");
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
            @Override
            public void onNext(BaseEntity baseEntity) {
                // Only code "200" counts as success, and the two outcomes differ only in the toast
                // shown.
                if (baseEntity.code.equals("200")) {
                    Toast.makeText(getActivity(), "评价成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "评价失败", Toast.LENGTH_SHORT).show();
                }
                // isConfirm is already false at this point when the commit button started the
                // request, so the listener just resets it.
                popupWindow.dismiss();
                LogUtils.i(baseEntity.toString());
                isrefresh = true;
                initNetWork();
            }
        });
    }


    /**
     * Changes the alpha of the host activity's whole window: 0.4 while the popup shows, and 1 to
     * restore it.
     */
    protected void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onItemOnClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.order_car_layout://点击车辆跳转
                OrderDetail detail1 = adapter.getItem(position);
                // Opens the order detail screen in the activity's R.id.frg container, passing
                // along this fragment's "from" value and the order id.
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderDetailFragment.newInstance(getArguments().getString("from"), detail1.id, "from_buy_ALL"));
                break;
            case R.id.order_enterprise_layout:
                OrderDetail detail2 = adapter.getItem(position);
                // "from_order_buy" opens the buyer's shop and "from_order_sell" the seller's.
                // isCompany is true when that party's business name is non-empty, and any other
                // "from" value does nothing.
                switch (getArguments().getString("from")) {
                    case "from_order_buy":
                        Intent intent = new Intent(getActivity(), CompanyShopActivity.class);
                        intent.putExtra("checkedId", detail2.buyer.u_id);
                        intent.putExtra("isCompany", !TextUtils.isEmpty(detail2.buyer.u_business_name));
                        startActivity(intent);
                        break;
                    case "from_order_sell":
                        Intent intent1 = new Intent(getActivity(), CompanyShopActivity.class);
                        intent1.putExtra("checkedId", detail2.seller.u_id);
                        intent1.putExtra("isCompany", !TextUtils.isEmpty(detail2.seller.u_business_name));
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.order_item_cancell://取消订单
                // On success the list reloads from page 0 so the cancelled order's new state
                // shows. On failure the list stays as it is.
                DialogUtils.showDialogs(getContext(), "您是否订单？", "如取消，本订单可在未成交中查看", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final OrderDetail detail = adapter.getItem(position);
                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);
                        observable = service.cancellOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                    isrefresh = true;
                                    initNetWork();
                                } else {
                                    Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(getContext(), "未操作取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.order_item_delete://删除订单
                DialogUtils.showDialogs(getContext(), "您确定删除订单吗？", "删除后不可恢复", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderDetail detail = adapter.getItem(position);
                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        // Maps "from" to the owner code "1" for buy or "2" for sell; any other
                        // value sends an empty owner. Unlike the other actions, this request
                        // carries no uid.
                        String Owner = "";
                        switch (getArguments().getString("from")) {
                            case "from_order_buy":
                                Owner = "1";
                                break;
                            case "from_order_sell":
                                Owner = "2";
                                break;
                            default:
                                break;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("owner", Owner);
                        map.put("order_id", detail.id);
                        observable = service.deleteOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, Owner, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                    isrefresh = true;
                                    initNetWork();
                                } else {
                                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(getContext(), "取消删除", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.order_item_pending_car://确认收车
                // Confirming receipt is followed by the review popup and the keyboard. In this
                // path the list is reloaded only later, by the popup's cancel button or by the
                // review response.
                DialogUtils.showDialogs(getContext(), "您确定收车吗？", "请确定您已经收到车辆确认后将不可修改", "确认", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final OrderDetail detail = adapter.getItem(position);
                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);
                        observable = service.confirmOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    Toast.makeText(getContext(), "确认收车成功", Toast.LENGTH_SHORT).show();
                                    // The review popup opens only after the server accepts the
                                    // receipt, and the keyboard toggle is posted once the popup is
                                    // on screen.
                                    showConfirm(detail);
                                    popupInputMethodWindow();
                                } else {
                                    Toast.makeText(getActivity(), "确认收车失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(getContext(), "已取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Passes type "1" or "2" through unchanged as the payment type; any other type leaves tp null.
     * The id and combine entries go straight to the payment fragment.
     */
    @Override
    public void onPayclick(View v, Map<String, String> map) {
        String tp = null;
        String type = map.get("type");
        switch (type) {
            case "1":
                tp = "1";
                break;
            case "2":
                tp = "2";
                break;
            default:
                break;
        }
        addFragment(getActivity().getSupportFragmentManager(), R.id.frg, PayTransactionFragment.newInstance(tp, map.get("id"), map.get("combine")));
    }

    /**
     * A zero-delay post defers the toggle until the current main-thread work has finished, which
     * in the receipt flow is after showConfirm has displayed the popup. toggleSoftInput shows the
     * keyboard if it is hidden and hides it if it is shown.
     */
    private void popupInputMethodWindow() {
        view.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 0);
    }

}
