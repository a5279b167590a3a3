/*
 * Shows one message's detail and lets the user jump to the screen the message points to.
 * newInstance stores the message id in the arguments, and onCreateView binds the views, reads that
 * id and starts the request. The response's first entry replaces detailData and fills the views on
 * the main thread. Its m_type_content field then decides two things: whether the detail button is
 * shown, and which fragment or activity onClick opens.
 */
package com.pribedor.car.fragment.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.MessageDetailData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.buy.OrderDetailFragment;
import com.pribedor.car.fragment.detail.DetailFindOtherFragmentNew;
import com.pribedor.car.fragment.detail.DetailSourceFragment;
import com.pribedor.car.fragment.logistics.OrderLogisticsDetailsFragment;
import com.pribedor.car.fragment.person.PersonFindPublishFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.ImageUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息详情
 */
public class MessageDetailFragment extends BackBaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the message id and onCreateView reads it back.
     */
    public static final String MESSAGEID = "m_id";
    private String m_id = "";
    private TextView title, time, messageInfo;
    private ImageView icon;
    private Button closed, to_detail;
    /**
     * Starts as an empty object and is replaced by the first loaded entry; onClick reads its
     * m_type_content and id fields to pick and build the destination.
     */
    MessageDetailData detailData = new MessageDetailData();

    /**
     * Only factory that puts the id into the arguments, which onCreateView requires.
     */
    public static MessageDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(MESSAGEID, id);
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, null);

        setTitle(view, "消息详情");
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        time = (TextView) view.findViewById(R.id.time);
        messageInfo = (TextView) view.findViewById(R.id.message_info);
        closed = (Button) view.findViewById(R.id.closed);
        to_detail = (Button) view.findViewById(R.id.to_detail);
        closed.setOnClickListener(this);
        to_detail.setOnClickListener(this);

        // Assumes the fragment was built by newInstance; otherwise getArguments() has no id to
        // give.
        m_id = getArguments().getString(MESSAGEID);
         initData(m_id);
        return view;
    }



    private void initData(String m_id) {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        // Sends the message id and the current user id from CarGlobalParams, together with two
        // fixed string parameters.
        Observable<BaseEntity> observable = httpService.getMessageDetail(m_id, CarGlobalParams.u_id, "1.3.0", "a");
        observable.map(new Func1<BaseEntity, List<MessageDetailData>>() {
            @Override
            public List<MessageDetailData> call(BaseEntity s) {
                // Re-serializes the response's data field to a JSON string and parses it back as a
                // typed list, turning whatever generic structure it holds into MessageDetailData
                // entries.
                return JSON.parseObject(JSON.toJSONString(s.data), new TypeReference<List<MessageDetailData>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageDetailData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MessageDetailData> msgDetailData) {
                        // An empty or null list leaves the views blank and detailData at its empty
                        // default.
                        if (msgDetailData != null && msgDetailData.size() > 0) {
                            // Only the first entry is used; any further entries are ignored.
                            detailData = msgDetailData.get(0);
                            title.setText(detailData.m_title);
                            time.setText(detailData.m_add_time);
                            ImageUtils.processImage(getActivity(), detailData.mt_headimg, icon);
                            messageInfo.setText(detailData.m_content);
                            // Type "1" has no destination, so the detail button is hidden and the
                            // close button gets the highlighted background. Every other type shows
                            // the detail button.
                            if (detailData.m_type_content.equals("1")) {
                                to_detail.setVisibility(View.GONE);
                                closed.setBackgroundResource(R.mipmap.button_background_highlights);
                            } else {
                                to_detail.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closed:
                back();
                break;
            case R.id.to_detail:
                Intent intent = null;
                // Maps the message type to its destination. For example, "3" opens the
                // purchase-request detail for m_carid, and "8" opens the logistics order for
                // m_logi_order_id. Type "1" and any value not listed here, such as "10", do
                // nothing.
                switch (detailData.m_type_content) {
                    case "1":
                        break;
                    case "2":
                        boolean is_online = intent == null || intent.getBooleanExtra("is_online", true);
                        addFragment(R.id.frg, DetailSourceFragment.newInstance(detailData.m_carid, is_online, false));//跳转卖家详情
                        break;
                    case "3":
                        addFragment(R.id.frg, DetailFindOtherFragmentNew.newInstance("type_find", detailData.m_carid));//跳转求购详情
                        break;
                    case "4":
                        intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", detailData.m_link);
                        intent.putExtra("title", detailData.m_title);
                        startActivity(intent);
                        break;
                    case "5":
                        addFragment(R.id.frg, new PersonFindPublishFragment());//跳转求购发布列表
                        break;
                    case "6":
                        // Types "6" and "7" open the same order detail, passing the activity's
                        // support fragment manager explicitly. They differ only in the source flag
                        // given to OrderDetailFragment.
                        addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderDetailFragment.newInstance("", detailData.m_car_order_id, "from_buy"));//求购订单详情
                        break;
                    case "7":
                        addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderDetailFragment.newInstance("", detailData.m_car_order_id, "from_order_sell"));//建立订单
                        break;
                    case "8":
                        addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderLogisticsDetailsFragment.newInstance("logisticsOrder", detailData.m_logi_order_id));//建立物流订单
                        break;
                    case "9":
                        intent = new Intent(getContext(), PublishSelectBrandActivity.class);
                        intent.putExtra("from", "from_source");
                        startActivity(intent);
                        break;
                    case "11":
                        // Passes both the personal and company qualification statuses so the
                        // authentication screen can start in the matching state.
                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                        intent.putExtra("personalStatus", detailData.m_quali_status);
                        intent.putExtra("companyStatus", detailData.m_qiye_status);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }
}
