/*
 * Shows the current user's orders for one status code, split into a bought-cars list or a
 * sold-cars list, one page at a time, and lets each row open its details or shop, start payment,
 * or cancel, delete and confirm receipt of the order. initNetWork is the single loading path: it
 * takes the status and empty-state text from the arguments, sends a paged request through
 * HttpService, turns the response data into OrderDetail objects and then builds, appends to or
 * replaces the adapter's list. The isloadmore flag and the number counter are shared state that
 * choose between a refresh and an append. After a cancel or delete succeeds, and after any
 * evaluation reply, isloadmore is set false and initNetWork reloads from the first page.
 * Confirming receipt opens a bottom popup for a rating and comment; its buttons and its dismiss
 * listener coordinate through isConfirm so they do not both post the evaluation.
 */
package com.pribedor.car.fragment.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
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
import com.pribedor.car.adapter.BuyCarAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.transaction.PayTransactionFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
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

/**
 * It's Description 这是订单主界面的Fragment
 */
public class OrderCarMainListFragment extends BaseFragment implements BuyCarAdapter.InnerItemOnclickListener {
    private ListView listView;
    private View view;
    private LayoutInflater mInflater;
    private BuyCarAdapter adapter;
    /**
     * Chooses between appending and replacing in onNext; only load sets it true, and every other
     * caller of initNetWork resets it to false first.
     */
    public boolean isloadmore = false;
    /**
     * Offset for the next load-more request; a refresh sets it to 10 and each non-empty appended
     * page adds 10.
     */
    int number = 0;
    /**
     * Shared by initNetWork and the cancel, delete and confirm handlers, each of which overwrites
     * it before subscribing; it is null until the first request is built.
     */
    Observable<BaseEntity> observable = null;
    /**
     * Status code last taken from the arguments and sent as "status"; null until the first load,
     * which is why onAttach logs null.
     */
    private String statue;
    private TextView notext;
    private RelativeLayout noLayout;
    private EditText confirmETComment;
    private TagFlowLayout tags;
    private RatingBar rt;
    /**
     * True while the rating popup may post its evaluation when dismissed; the cancel and commit
     * buttons set it false before the popup closes, and the dismiss listener sets it back to true.
     */
    boolean isConfirm = true;

    /**
     * Both arguments are read later by string switches, so both must be non-null: "from" is
     * matched against from_order_buy and from_order_sell, and "order_statue" against "1" to "5".
     */
    public static OrderCarMainListFragment newInstance(String from, String orderStatue) {
        OrderCarMainListFragment fragment = new OrderCarMainListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("order_statue", orderStatue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in the field and returned again on later calls, so the list
        // and adapter survive the view being recreated; onDestroyView detaches it from its old
        // parent so it can be returned here again.
        if (view == null) {
            mInflater = inflater;
            view = mInflater.inflate(R.layout.fragment_listview_gray, null);
            listView = (ListView) view.findViewById(R.id.fragment_lv);
            //空内容
            notext = (TextView) view.findViewById(R.id.notextfind);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // explicitly to its minimum size before it is placed above the empty-state text.
            Drawable drawable = getResources().getDrawable(R.mipmap.empty_order);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            notext.setCompoundDrawables(null, drawable, null, null);
            noLayout = (RelativeLayout) view.findViewById(R.id.nofindcontent);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible the first page is reloaded, so changes made on
        // other screens show on return.
        isloadmore = false;
        initNetWork();
        LogUtils.i("status = " + statue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.i("onAttach status = " + statue);
    }

    /**
     * Offset string sent as data_num: "0" for a refresh, otherwise the current value of number.
     */
    String numberStr;//加载更多的网络数据页数

    //订单状态参数：1待支付，2待确认，3待收车，4 已完成 5未成交
    private void initNetWork() {
        // A switch on a null string throws NullPointerException, so a missing argument fails here;
        // a value other than "1" to "5" matches no case and leaves statue and the empty text as
        // they were.
        String order_num = getArguments().getString("order_statue");//订单类型，判断是从待支付还是待确认而来
        switch (order_num) {
            case "1"://待支付
                statue = "1";
                notext.setText("你还没有待支付的订单");
                break;
            case "2"://待确认
                statue = "2";
                notext.setText("你还没有待确认的订单");
                break;
            case "3"://待收车
                statue = "3";
                notext.setText("你还没有待收车的订单");
                break;
            case "4"://已完成
                statue = "4";
                notext.setText("你还没有已完成的订单");
                break;
            case "5"://未成交
                statue = "5";
                notext.setText("你还没有未成交的订单");
                break;
        }
        //页数
        if (isloadmore) {//是加载更多
            numberStr = String.valueOf(number);
        } else {
            numberStr = "0";
            number = 10;
        }
        //订单拿数据方式，两个fragment对应两种方式
        String time = CarUtils.getServerTime();
        // The map repeats the uid, status, offset, key and timestamp that are also passed
        // separately below, and CarUtils.enstr turns it into one more request argument; time is
        // read once so both carry the same timestamp.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", CarGlobalParams.u_id);
        map.put("status", statue);
        map.put("data_num", numberStr);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);

        HttpService service = HttpManager.doNetWork(HttpService.class);
        String fragment_str = getArguments().getString("from");
        // For any "from" value other than the two below, fromType stays -1, no case assigns
        // observable, and the subscription below uses whatever the field last held.
        int fromType = -1;
        switch (fragment_str) {
            case "from_order_buy":
                fromType = 0;
                break;
            case "from_order_sell":
                fromType = 1;
                break;
        }
        switch (fromType) {
            case 0:
                observable = service.getbuyInfoById(CarGlobalParams.u_id, statue, numberStr, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                break;
            case 1:
                observable = service.getsellInfoById(CarGlobalParams.u_id, statue, numberStr, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                break;
        }
        // The response's data field is serialised back to JSON text and reparsed with a
        // TypeReference to get a typed List<OrderDetail>; the request and this mapping run on the
        // io scheduler, and results are delivered on the main thread because onNext touches views.
        observable.map(new Func1<BaseEntity, List<OrderDetail>>() {
            @Override
            public List<OrderDetail> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderDetail>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(List<OrderDetail> orderDetails) {
                        // The first reply creates the adapter whatever isloadmore says, routes row
                        // callbacks back to this fragment, and swaps in the empty layout if no
                        // rows came back.
                        if (adapter == null) {
                            adapter = new BuyCarAdapter(getArguments().getString("from"), orderDetails);
                            adapter.setInnerItemOnclickListener(OrderCarMainListFragment.this);
                            listView.setAdapter(adapter);
                            isloadmore = false;
                            if (adapter.getCount() < 1) {
                                listView.setVisibility(View.GONE);
                                noLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On later replies, a load-more with rows appends them and advances
                            // the offset by 10, while an empty load-more only shows a toast and
                            // leaves the list and offset as they are.
                            if (isloadmore) {
                                if (orderDetails.size() < 1) {//没有更多数据了
                                    ToastUtils.shouToast(getContext(), "已经没有更多了!");
                                    return;
                                } else {
                                    number = number + 10;
                                    adapter.load(orderDetails);
                                }
                            } else {
                                // A refresh replaces the adapter contents, switching between the
                                // empty layout and the list depending on whether any rows came
                                // back.
                                if (orderDetails.size() < 1) {//刷新的时候没有数据
                                    noLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    if (noLayout.getVisibility() == View.VISIBLE) {
                                        noLayout.setVisibility(View.GONE);
                                    }
                                    if (listView.getVisibility() == View.GONE) {
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    adapter.refresh(orderDetails);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Public entry points that set the mode flag before calling the shared loader: refresh reloads
     * from offset zero, load requests the page at the current offset and appends it.
     */
    public void refresh() {
        isloadmore = false;
        initNetWork();
    }

    public void load() {
        isloadmore = true;
        initNetWork();
    }

    /**
     * Dispatches BuyCarAdapter's row callback by the clicked view's id; position indexes the
     * adapter's current list and is captured by the dialog listeners, so the order is looked up
     * only when the user confirms.
     */
    @Override
    public void itemClick(View v, final int position) {
        switch (v.getId()) {
            case R.id.order_car_layout://条目
                OrderDetail detail2 = adapter.getItem(position);
                // Opens OrderDetailFragment in container R.id.frg, passing this list's "from"
                // value and the order id.
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderDetailFragment.newInstance(getArguments().getString("from"), detail2.id, "from_buy"));
                break;
            case R.id.order_enterprise_layout://店名
                OrderDetail detail1 = adapter.getItem(position);
                // On the buy list the shop opened belongs to the order's buyer, on the sell list
                // to its seller; isCompany is true when that party has a non-empty business name.
                switch (getArguments().getString("from")) {
                    case "from_order_buy":
                        Intent intent = new Intent(getActivity(), CompanyShopActivity.class);
                        intent.putExtra("checkedId", detail1.buyer.u_id);
                        boolean isCompanyOrOrOther = !TextUtils.isEmpty(detail1.buyer.u_business_name);
                        intent.putExtra("isCompany", isCompanyOrOrOther);
                        startActivity(intent);
                        break;
                    case "from_order_sell":
                        Intent intent3 = new Intent(getActivity(), CompanyShopActivity.class);
                        intent3.putExtra("checkedId", detail1.seller.u_id);
                        boolean isCompanyOrOrOther3 = !TextUtils.isEmpty(detail1.seller.u_business_name);
                        intent3.putExtra("isCompany", isCompanyOrOrOther3);
                        startActivity(intent3);
                        break;
                }
                break;
            case R.id.order_item_cancell://点击取消订单 确定
                // The cancel request is sent only after the positive button; a code of "200"
                // reloads the list from the first page, any other code only shows a failure toast.
                DialogUtils.showDialogs(getContext(), "您是否订单？", "如取消，本订单可在未成交中查看", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderDetail detail = adapter.getItem(position);
                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);
                        // Overwrites the shared observable field with the cancel request.
                        observable = service.cancellOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id);
                        observable.subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                                    @Override
                                    public void onNext(BaseEntity baseEntity) {
                                        if (baseEntity.code.equals("200")) {
                                            Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                                            isloadmore = false;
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
            case R.id.order_item_delete://点击删除订单
                // The delete request sends owner and order id instead of the uid; for a "from"
                // value other than the two cases, owner stays an empty string and is sent as is.
                DialogUtils.showDialogs(getContext(), "您确定删除订单吗？", "删除后不可恢复", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OrderDetail detail = adapter.getItem(position);
                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        String Owner = "";
                        //owner 1是买， 2是卖
                        switch (getArguments().getString("from")) {
                            case "from_order_buy":
                                Owner = "1";
                                break;
                            case "from_order_sell":
                                Owner = "2";
                                break;
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("owner", Owner);
                        map.put("order_id", detail.id);
                        observable = service.deleteOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, Owner, detail.id);
                        observable.subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                                    @Override
                                    public void onNext(BaseEntity baseEntity) {
                                        // As with cancel, only code "200" counts as success and
                                        // triggers a reload from the first page.
                                        if (baseEntity.code.equals("200")) {
                                            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                            isloadmore = false;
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
            case R.id.order_item_pending_car://已收车 点击
                // On success this opens the rating popup and toggles the keyboard; the list is not
                // reloaded here but later, by the popup's cancel button or by the evaluation
                // reply.
                DialogUtils.showDialogs(getContext(), "您确定收车吗？", "请确定您已经收到车辆确认后将不可修改", "确认", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declared final so the success callback can pass the same order on to
                        // showConfirm.
                        final OrderDetail detail = adapter.getItem(position);

                        HttpService service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);

                        observable = service.confirmOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id);
                        observable.subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                                    @Override
                                    public void onNext(BaseEntity baseEntity) {
                                        if (baseEntity.code.equals("200")) {
                                            Toast.makeText(getContext(), "确认收车成功", Toast.LENGTH_SHORT).show();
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
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), "已取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    public void payclick(View v, Map<String, String> map) {
        // tp is set only for type "1" or "2" and stays null for any other value; a missing "type"
        // key makes the switch throw NullPointerException. The payment fragment also gets id and
        // combine from the same map.
        String tp = null;
        String type = map.get("type");
        switch (type) {
            case "1":
                tp = "1";
                break;
            case "2":
                tp = "2";
                break;
        }
        addFragment(getActivity().getSupportFragmentManager(), R.id.frg, PayTransactionFragment.newInstance(tp, map.get("id"), map.get("combine")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needed because onCreateView returns the cached view: a view still attached to its old
        // parent cannot be added to a new container.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    PopupWindow popupWindow;

    //点击确认完成评论
    private void showConfirm(final OrderDetail detail) {
        // Eight fixed tag labels for the flow layout; confirmComment only writes the selected tags
        // to the log and does not send them.
        final List<String> values = new ArrayList<>();
        values.add("车源准确");
        values.add("发车神速");
        values.add("态度好");
        values.add("手续齐全");
        values.add("虚假车源");
        values.add("处理缓慢");
        values.add("态度恶劣");
        values.add("霸王条款");
        View pv = View.inflate(CarGlobalParams.app, R.layout.fragment_buycar_confirm, null);
        // The popup spans the full width and is as tall as its content; its fields are stored so
        // confirmComment can read the text, tags and rating later.
        popupWindow = new PopupWindow(pv, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmETComment = (EditText) pv.findViewById(R.id.buy_confirm_et);
        tags = (TagFlowLayout) pv.findViewById(R.id.buy_confirm_flowlayout);
        tags.setAdapter(new TagAdapter<String>(values) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // Uses the inflater saved in onCreateView, so the popup depends on onCreateView
                // having run first.
                TextView tv = (TextView) mInflater.inflate(R.layout.buy_confirm_eve,
                        tags, false);
                tv.setText(t);
                return tv;
            }
        });
        rt = (RatingBar) pv.findViewById(R.id.buy_confirm_ratingbar);
        // Clears isConfirm so the dismissal does not post an evaluation, then closes the popup and
        // reloads the list from the first page.
        pv.findViewById(R.id.buy_confirm_cancell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm = false;
                popupWindow.dismiss();
                isloadmore = false;
                initNetWork();
            }
        });
        // Clears isConfirm first so that when confirmComment's reply dismisses the popup, the
        // dismiss listener does not post the evaluation a second time.
        pv.findViewById(R.id.buy_confirm_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfirm = false;

                confirmComment(detail, rt.getRating());
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        // A non-null background drawable is what lets a PopupWindow close on outside touches on
        // older API levels; this one is a translucent dark colour.
        final ColorDrawable dw = new ColorDrawable(0x5E000000);
        popupWindow.setBackgroundDrawable(dw);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.pop_albumAndcamera_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 0.4 while the popup is shown; the dismiss listener
        // restores it to 1.
        backgroundAlpha(0.4f);
        // 添加pop窗口关闭事件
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

    //收车评价 点击确认
    private void confirmComment(OrderDetail detail, final float rating) {
        // Sends a type "1" evaluation with the comment text and star rating; the rating becomes
        // float text, so 4.5f is sent as "4.5" and 3f as "3.0".
        LogUtils.i(tags.getSelectedList().toString());
        //上传评价
        String time = CarUtils.getServerTime();
        String comment = confirmETComment.getText().toString();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        map.put("uid", CarGlobalParams.u_id);
        map.put("order_id", detail.id);
        map.put("type", "1");
        map.put("evaluate", comment);
        map.put("star", rating + "");

        HttpService service = HttpManager.doNetWork(HttpService.class);
        // This local variable shadows the field, so the evaluation request leaves the shared
        // observable untouched.
        Observable<BaseEntity> observable = service.posteValuateOrder("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id, "1", comment, rating + "");
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.code.equals("200")) {
                            Toast.makeText(getActivity(), "评价成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评价失败", Toast.LENGTH_SHORT).show();
                        }
                        // The popup is dismissed and the list reloaded whether the evaluation
                        // succeeded or failed.
                        popupWindow.dismiss();
                        LogUtils.i(baseEntity.toString());
                        isloadmore = false;
                        initNetWork();
                    }
                });
    }


    /**
     * Changes the alpha of the whole activity window through its layout attributes; 1f makes it
     * fully opaque again.
     */
    protected void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void popupInputMethodWindow() {
        // Posting with zero delay runs the toggle on the view's message queue after the current
        // work, once the popup is showing; toggleSoftInput shows the keyboard if it is hidden and
        // hides it if it is shown.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

}
