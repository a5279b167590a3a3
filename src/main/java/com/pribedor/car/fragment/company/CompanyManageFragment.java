/*
 * Shows the company's employee list, fetched from the server into a RecyclerView inside a
 * pull-to-refresh layout, and lets the owner add, open or unbind employees. onCreateView wires the
 * views and then loads the list; initData runs again on pull-to-refresh and when
 * CompanyAddPersonalActivity returns RESULT_OK for request 1000. The personalData list is the same
 * object the adapter reads, so every network callback changes it in place and then calls
 * notifyDataSetChanged. Requests run on the io scheduler and results arrive on the main thread,
 * where the views are updated.
 */
package com.pribedor.car.fragment.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyAddPersonalActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CompanyEmployeeInfo;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.login.CompanyAuthenticStatusFragment;
import com.pribedor.car.fragment.person.PersonCenterFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @des 企业主管理模块
 */
public class CompanyManageFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView companyName;
    private SmartRefreshLayout refresh;
    private RecyclerView mRecycleView;
    private MyAdapter myAdapter;
    private TextView companyAddPersonal;
    /**
     * MyAdapter keeps this exact list instance, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<CompanyEmployeeInfo> personalData = new ArrayList<>();//员工数据

    /**
     * initView reads the "companyName" argument, so build the fragment through this factory so the
     * arguments Bundle exists.
     */
    public static CompanyManageFragment newInstance(String companyName) {
        Bundle args = new Bundle();
        args.putString("companyName", companyName);
        CompanyManageFragment fragment = new CompanyManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root does not take layout params from the container.
        view = inflater.inflate(R.layout.activity_company_manager, null);
        // initView must run before initData, because the request callbacks use refresh and
        // myAdapter, which initView assigns.
        initView();
        initData();
        return view;
    }

    private void initView() {
        companyName = (TextView) view.findViewById(R.id.company_info);
        companyName.setText(getArguments().getString("companyName"));
        refresh = (SmartRefreshLayout) view.findViewById(R.id.company_manage_refresh);
        // Only pull-to-refresh is enabled, because the whole list comes back in one response.
        refresh.setEnableLoadmore(false);
        mRecycleView = (RecyclerView) view.findViewById(R.id.personal_list);
        companyAddPersonal = (TextView) view.findViewById(R.id.company_add_personal);
        view.findViewById(R.id.company_title_setting).setOnClickListener(this);
        companyName.setOnClickListener(this);
        companyAddPersonal.setOnClickListener(this);
        // A vertical, non-reversed list of employee rows.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycleView.setHasFixedSize(false);//设置是否改变RecyclerView的大小
        myAdapter = new MyAdapter(personalData);
        mRecycleView.setAdapter(myAdapter);

        // A pull reloads the whole list through the same request as the first load.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    private void initData() {
        // The uid, app key and timestamp go both as plain request arguments and into the map that
        // CarUtils.enstr turns into one more argument, so the values in both places must match.
        String time = CarUtils.getServerTime();
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("enterprise_uid", CarGlobalParams.u_id);
        parameter.put("appkey", "YOUR_APP_KEY");
        parameter.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getCompanyEmployees(CarGlobalParams.u_id, "YOUR_APP_KEY", CarUtils.enstr(parameter), time);
        // Converts the untyped data field to a typed list by writing it to JSON and parsing it
        // back as List<CompanyEmployeeInfo>. Because of subscribeOn, this runs on the io thread.
        observable.map(new Func1<BaseEntity, List<CompanyEmployeeInfo>>() {
            @Override
            public List<CompanyEmployeeInfo> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CompanyEmployeeInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CompanyEmployeeInfo>>() {
            @Override
            public void onCompleted() {
                // finishRefresh(200) is called on completion, on error and on each result, so the
                // spinner stops however the request ends.
                refresh.finishRefresh(200);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the current list stays on screen unchanged.
                refresh.finishRefresh(200);
            }

            @Override
            public void onNext(List<CompanyEmployeeInfo> companyEmployeeInfo) {
                refresh.finishRefresh(200);
                // Clearing first means an empty response empties the list. For example, 3 rows
                // followed by a reply of 0 employees leaves 0 rows.
                personalData.clear();
                if (companyEmployeeInfo.size() > 0) {
                    personalData.addAll(companyEmployeeInfo);
                }
                myAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_add_personal://添加员工
                Intent intent = new Intent(getActivity(), CompanyAddPersonalActivity.class);
                // Request code 1000 is the value onActivityResult checks before it refreshes.
                startActivityForResult(intent, 1000);
                break;
            case R.id.company_info://企业信息
                // Opens the company details in container R.id.frg, passing the stored phone and
                // the "from_company" marker.
                addFragment(R.id.frg, CompanyAuthenticStatusFragment.newInstance(CarGlobalParams.phone, "from_company"));
                break;
            case R.id.company_title_setting://个人信息
                // Opens the personal center in the same container, with an empty first argument
                // and true.
                addFragment(R.id.frg, PersonCenterFragment.newInstance("", true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen reloads the list. A cancelled return leaves
        // it unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {//添加员工后刷新列表
            initData();
        }
    }

    //删除员工
    private void deleteEmpioyee(String u_tel, final int position){
        // Builds the request the same way as initData, with the employee's phone added to both the
        // map and the arguments.
        String time = CarUtils.getServerTime();
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("userphone", u_tel);
        parameter.put("enterprise_uid", CarGlobalParams.u_id);
        parameter.put("appkey", "YOUR_APP_KEY");
        parameter.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.unbindEmployee(u_tel, CarGlobalParams.u_id,"YOUR_APP_KEY", CarUtils.enstr(parameter), time);
        // The response is handled on the main thread, so personalData and the adapter are changed
        // there.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
            @Override
            public void onNext(BaseEntity baseEntity) {
                // Only the code string "200" counts as success. The row is then removed locally at
                // the bound position instead of reloading the whole list.
                if (baseEntity.code.equals("200")){
                    personalData.remove(position);
                    myAdapter.notifyDataSetChanged();
                    ToastUtils.shouToast(CompanyManageFragment.this.getActivity(), "删除成功");
                }else {
                    // Any other code leaves the list unchanged and shows a retry message.
                    ToastUtils.shouToast(CompanyManageFragment.this.getActivity(), "删除失败，请稍后再试");
                }
            }
        });
    }

    //员工列表
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        /**
         * The same list object as the fragment's personalData, so the fragment's changes show here
         * after notifyDataSetChanged.
         */
        private List<CompanyEmployeeInfo> listData;

        public MyAdapter(List<CompanyEmployeeInfo> personalData) {
            this.listData = personalData;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated without a parent, using the fragment's activity as context.
            return new MyHolder(View.inflate(getActivity(), R.layout.item_company_personal, null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Rows are bound only when the list has items. getItemCount already returns 0 for an
            // empty list, so this is a guard.
            if (listData.size() > 0) {
                final CompanyEmployeeInfo itemBean = listData.get(position);
                // ImageUtils loads the avatar from u_headimg into the row's image view.
                ImageUtils.processAvatarImage(getActivity(),itemBean.u_headimg,holder.personal_pic);
                holder.personal_name.setText(itemBean.u_name);
                holder.personal_phone.setText(itemBean.u_tel);
                // The listener captures this bind's item and position, and deleteEmpioyee later
                // removes the list entry at that position.
                holder.personal_delete.setOnClickListener(new View.OnClickListener() {//删除一个人
                    @Override
                    public void onClick(View view) {
                        deleteEmpioyee(itemBean.u_tel,position);
                    }
                });
                // Tapping the row opens a detail fragment for this employee in R.id.frg.
                holder.itemView.setOnClickListener(new View.OnClickListener() {//打开信息页面
                    @Override
                    public void onClick(View view) {
                        addFragment(R.id.frg, CompanyAddInfoConfirmFragment.newInstance(itemBean));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as 0 rows, so the RecyclerView shows nothing rather than failing.
            return listData == null ? 0 : listData.size();
        }

        /**
         * Looks up the row's views once in the constructor, so binding only sets values and
         * listeners.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView personal_pic;
            private TextView personal_name, personal_phone, personal_delete;

            public MyHolder(View itemView) {
                super(itemView);
                personal_pic = (ImageView) itemView.findViewById(R.id.personal_pic);
                personal_name = (TextView) itemView.findViewById(R.id.personal_name);
                personal_phone = (TextView) itemView.findViewById(R.id.personal_phone);
                personal_delete = (TextView) itemView.findViewById(R.id.personal_delete);
            }
        }
    }

}
