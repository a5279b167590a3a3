/*
 * Lets the user pick paperwork items for a car from a list the server sends, then writes the
 * choice back to the screen that opened it. newInstance stores a "from" key and a car type.
 * onCreateView starts the list request, then reads the caller's earlier choice into positions;
 * that choice is a comma-separated string of list positions. When the list arrives, initwork
 * builds the adapter and re-checks those positions. The commit button gathers the checked rows
 * into three strings (positions, names and ids), copies them into the caller fragment found by tag
 * for the same "from" key, and goes back.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.ProceduresAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Procedure;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishProcedureFragment extends BackBaseFragment implements View.OnClickListener {
    //  源的手续适配
    private ProceduresAdapter adapter;
    private ListView listview;
    private View view;
    //    不限 ck
    private CheckBox no_checked_ck;
    /**
     * Caller fragment looked up by tag in onCreateView. Only the one that matches the "from"
     * argument is set, and onClick writes to that same one.
     */
    private PublishMainFragment publishMainFragment;
    private BidStartFragment bidStartFragment;
    private PublishParallelMainFragment publishParallelMainFragment;

    /**
     * "from" has to be one of from_source_normal, from_source_parallel or from_bid for an earlier
     * choice to be loaded and written back; any other value matches no branch in either switch.
     * car_type is sent with the list request.
     */
    public static PublishProcedureFragment newInstance(String from, String car_type)

    {

        PublishProcedureFragment fragment = new PublishProcedureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("car_type",car_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_procedures_content, null);
        setTitle(view, "手续");
        listview = (ListView) view.findViewById(R.id.procedures_list);
        view.findViewById(R.id.publish_commits).setOnClickListener(this);
//        不限 ck
        no_checked_ck = (CheckBox) view.findViewById(R.id.no_checked_ck);
        // Checking the "no limit" box asks the adapter to reset through refreshNoCk. Unchecking it
        // does nothing, and while adapter is still null the check has no effect.
        no_checked_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && adapter != null) {
                    adapter.refreshNoCk();

                }
            }
        });
        // The request starts before positions is filled below. Its result is delivered on the main
        // thread only after onCreateView returns, so onNext sees the restored positions.
        initwork();

        // Restores the earlier choice: a stored string of "0,2" gives positions [0, 2], and an
        // empty string leaves positions empty. Each entry has to be a whole number, in the form
        // onClick writes it.
        switch (getArguments().getString("from")) {
            case "from_source_normal":
                publishMainFragment = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.TAG);
                // Cleared first so that building the view again does not add the same positions
                // twice.
                positions.clear();
                if (!TextUtils.isEmpty(publishMainFragment.publish.car_procedure)) {
                    String[] strings = publishMainFragment.publish.car_procedure.split(",");
                    for (String string : strings) {
                        positions.add(Integer.parseInt(string));

                    }
                }
                break;

            case "from_source_parallel":
                publishParallelMainFragment = (PublishParallelMainFragment) getFragmentManager().findFragmentByTag(PublishParallelMainFragment.TAG);
                positions.clear();
                if (!TextUtils.isEmpty(publishParallelMainFragment.publish.car_procedure)) {
                    String[] strings = publishParallelMainFragment.publish.car_procedure.split(",");
                    for (String string : strings) {
                        positions.add(Integer.parseInt(string));

                    }
                }
                break;

            case "from_bid":
                bidStartFragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.TAG);
                positions.clear();
                if (!TextUtils.isEmpty(bidStartFragment.procedureposition)) {
                    String[] strings = bidStartFragment.procedureposition.split(",");
                    for (String string : strings) {
                        positions.add(Integer.parseInt(string));

                    }
                }
                break;

        }


        // A row tap unchecks the "no limit" box before the adapter toggles that row. The box's
        // listener then gets false and does nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                no_checked_ck.setChecked(false);
                adapter.updateBox(position);
            }
        });
        return view;
    }


    /**
     * Requests the list for car_type on an IO thread. It turns the response's data into a
     * List<Procedure> by serialising it back to JSON and parsing it with fastjson, then delivers
     * the list on the main thread.
     */
    private void initwork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> getprocedure = httpService.getprocedure(getArguments().getString("car_type"));
        getprocedure.map(new Func1<BaseEntity, List<Procedure>>() {
            @Override
            public List<Procedure> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Procedure>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<Procedure>>(getActivity()) {

                    @Override
                    public void onNext(List<Procedure> list) {

                        // The adapter is created only here, so the checkbox listener and the
                        // commit button both do nothing until the response arrives.
                        adapter = new ProceduresAdapter(list);
                        listview.setAdapter(adapter);
                        // Re-checks rows only when an earlier choice was restored. The positions
                        // are indexes into this new list.
                        if (positions.size() > 0) {
                            adapter.refreshCk(positions);
                        }

                    }


                });

    }

    /**
     * List indexes of items chosen before. onCreateView fills them, and they are applied to the
     * adapter once the list loads.
     */
    List<Integer> positions = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.publish_commits:

                // There is nothing to submit before the list has loaded.
                if (adapter == null) {
                    break;
                }
                HashMap<Integer, Boolean> cks = adapter.getCks();
                List<Procedure> datas = adapter.getDatas();
                StringBuffer positionStrBuffer = new StringBuffer();
                StringBuffer nameStrBuffer = new StringBuffer();

                StringBuffer idStrBuffer = new StringBuffer();

                // Each checked key is a list index, used as the stored position and to look up the
                // name and id in datas. For example, checked keys 0 and 2 give "0,2,", "A;C;" and
                // "idA,idC," before the trailing separator is removed.
                for (Integer key : cks.keySet()) {

                    if (cks.get(key)) {

                        positionStrBuffer.append(key + ",");
                        nameStrBuffer.append(datas.get(key).p_name + ";");
                        idStrBuffer.append(datas.get(key).p_id + ",");
                    }

                }

                // Each branch removes the final separator with deleteCharAt before storing. With
                // nothing checked, the label shows 无 and both stored strings become empty, so the
                // next visit restores nothing.
                switch (getArguments().getString("from")) {
                    case "from_source_normal":
                        if (nameStrBuffer.length() > 0) {
                            publishMainFragment.procedureTvs.setText(nameStrBuffer.deleteCharAt(nameStrBuffer.length() - 1).toString());
                        } else {
                            publishMainFragment.procedureTvs.setText("无");
                        }
                        // The position string is what onCreateView parses on the next visit. The
                        // id string is kept apart in the caller's publishData.
                        if (positionStrBuffer.length() > 0) {
//            源计算，发布数据拼接时  作为positon 标记
                            publishMainFragment.publish.car_procedure = positionStrBuffer.deleteCharAt(positionStrBuffer.length() - 1).toString();
                        } else {
                            publishMainFragment.publish.car_procedure = "";

                        }

                        if (idStrBuffer.length() > 0) {
                            publishMainFragment.publishData.prcontent = idStrBuffer.deleteCharAt(idStrBuffer.length() - 1).toString();
                        } else {
                            publishMainFragment.publishData.prcontent = "";

                        }
                        break;

                    case "from_source_parallel":
                        if (nameStrBuffer.length() > 0) {
                            publishParallelMainFragment.procedureTv.setText(nameStrBuffer.deleteCharAt(nameStrBuffer.length() - 1).toString());
                        } else {
                            publishParallelMainFragment.procedureTv.setText("无");
                        }
                        if (positionStrBuffer.length() > 0) {
//            源计算，发布数据拼接时  作为positon 标记
                            publishParallelMainFragment.publish.car_procedure = positionStrBuffer.deleteCharAt(positionStrBuffer.length() - 1).toString();
                        } else {
                            publishParallelMainFragment.publish.car_procedure = "";
                        }


                        if (idStrBuffer.length() > 0) {
                            publishParallelMainFragment.publishData.prcontent = idStrBuffer.deleteCharAt(idStrBuffer.length() - 1).toString();
                        } else {
                            publishParallelMainFragment.publishData.prcontent = "";
                        }
                        break;

                    case "from_bid":
                        if (nameStrBuffer.length() > 0) {
                            bidStartFragment.formalities.setText(nameStrBuffer.deleteCharAt(nameStrBuffer.length() - 1).toString());
                        } else {
                            bidStartFragment.formalities.setText("无");
                        }
                        // procedureposition and procedureId play the same parts here that
                        // car_procedure and prcontent play in the other two branches.
                        if (positionStrBuffer.length() > 0) {
//            源计算，发布数据拼接时  作为positon 标记
                            bidStartFragment.procedureposition = positionStrBuffer.deleteCharAt(positionStrBuffer.length() - 1).toString();
                        } else {
                            bidStartFragment.procedureposition = "";
                        }

                        if (idStrBuffer.length() > 0) {
                            bidStartFragment.procedureId = idStrBuffer.deleteCharAt(idStrBuffer.length() - 1).toString();
                        } else {
                            bidStartFragment.procedureId = "";
                        }

                        break;
                }
                // Goes back to the caller only after its fields have been written.
                back();


                break;
        }
    }

}
