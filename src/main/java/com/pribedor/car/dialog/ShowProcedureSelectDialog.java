/*
 * Loads the procedure list for a car type from the network and lets the user tick entries or mark
 * a separate no-selection box, then reports the choice through DigRespCallBack. The constructor
 * starts the request with initwork() and then parses the earlier chosen positions; onNext applies
 * them once the adapter exists. Item taps and the select-all row keep the box and the adapter's
 * ticks from both showing. The confirm button gathers ticked positions, names and ids from the
 * adapter before dismissing.
 */
package com.pribedor.car.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.ProceduresAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Procedure;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShowProcedureSelectDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private DigRespCallBack mCallBack;

    private ListView listview;
    private CheckBox no_checked_ck;
    private RelativeLayout rl_select_all, click_dismiss;
    private ProceduresAdapter adapter;
    /**
     * Comma-joined p_id of every loaded procedure, filled in onNext and empty until the response
     * arrives.
     */
    private String totalId = "";
    private String carType = "";
    /**
     * Positions restored from the car_procedure argument, applied to the adapter after loading.
     */
    List<Integer> positions = new ArrayList<>();
    /**
     * Procedures shown by the adapter; entries whose name holds the fixed phrase are removed in
     * onNext.
     */
    List<Procedure> datas = new ArrayList<>();

    public ShowProcedureSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowProcedureSelectDialog(Context context, String carType, final String car_procedure, DigRespCallBack callBack) {
        super(context);
        setRootView(R.layout.show_procedure_dialog_layout);
        setContentView(getRootView());
        this.context = context;
        this.carType = carType;
        mCallBack = callBack;

        listview = findViewById(R.id.procedures_list);
        // The response is delivered on the main thread, so when the dialog is built there, onNext
        // runs after this constructor has finished and positions is already filled.
        initwork();

        no_checked_ck = findViewById(R.id.no_checked_ck);
        rl_select_all = findViewById(R.id.rl_select_all);
        click_dismiss = findViewById(R.id.click_dismiss);


        findViewById(R.id.servedialog_cancle_btn).setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
        click_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ticking any entry clears the no-selection box.
                no_checked_ck.setChecked(false);
                adapter.updateBox(position);

            }
        });

        //判断 该车是否有选择过项目
        positions.clear();
        // For example "2,5" gives positions [2, 5], while "-1" checks the no-selection box; null
        // or empty leaves everything unticked. Other non-number text makes parseInt throw.
        if (!TextUtils.isEmpty(car_procedure) && !car_procedure.equals("-1")) {
            String[] strings = car_procedure.split(",");
            for (String string : strings) {
                positions.add(Integer.parseInt(string));
            }

        } else if (!TextUtils.isEmpty(car_procedure) && car_procedure.equals("-1")) {
            no_checked_ck.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_all:
                // Turning the box on tells the adapter through refreshNoCk; turning it off leaves
                // the ticks as they are. adapter is null until the response arrives.
                if (!no_checked_ck.isChecked()) {
                    no_checked_ck.setChecked(true);
                    if (adapter != null) adapter.refreshNoCk();
                } else {
                    no_checked_ck.setChecked(false);
                }
                break;
            case R.id.servedialog_cancle_btn:
                if (adapter == null) {
                    break;
                }
                // Stays true only if no entry in the adapter's map is unticked.
                boolean isTotals = true;

                HashMap<Integer, Boolean> ids = adapter.getCks();
                List<Procedure> datas = adapter.getDatas();
                StringBuffer positions = new StringBuffer();
                StringBuffer procedures = new StringBuffer();
                StringBuffer p_id = new StringBuffer();
                // Each ticked key adds its position with ",", its name with ";" and its p_id with
                // ",", so every string keeps a trailing separator. For example, ticks on 0 and 2
                // with 1 unticked give "0,2," (order follows the map's key iteration) and isTotals
                // false.
                for (Integer key : ids.keySet()) {
                    if (ids.get(key)) {
                        positions.append(key + ",");
                        procedures.append(datas.get(key).p_name + ";");
                        p_id.append(datas.get(key).p_id + ",");
                    } else {
                        isTotals = false;
                    }
                }
                // Code 100 marks a confirmed selection.
                mCallBack.callback(100, procedures, positions, p_id, totalId, isTotals);
                dismiss();
                break;
            default:
                break;
        }


    }

    private void initwork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.getprocedure(carType);
        observable.map(new Func1<BaseEntity, List<Procedure>>() {
            @Override
            public List<Procedure> call(BaseEntity baseEntity) {
                // Round-trips data through JSON text with fastjson so its untyped content becomes
                // a typed List<Procedure>.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Procedure>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<Procedure>>(context) {
                     @Override
                     public void onNext(List<Procedure> procedures) {
                         datas.addAll(procedures);

                         //得到总ID
                         totalId = "";
                         StringBuffer stringBuffer = new StringBuffer();
                         Iterator<Procedure> iterator = datas.iterator();
                         while (iterator.hasNext()) {
                             Procedure procedure = iterator.next();
                             // The id is appended before the removal check, so totalId also holds
                             // ids of entries removed from the list. For example, ids 1, 2 and 3
                             // yield "1,2,3" once the trailing comma is cut.
                             stringBuffer.append(procedure.p_id + ",");
                             if (procedure.p_name.contains("手续齐全")) {
                                 iterator.remove();
                             }
                         }
                         if (stringBuffer.length() > 0) {
                             totalId = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                         }
                         adapter = new ProceduresAdapter(datas);
                         listview.setAdapter(adapter);
                         if (positions.size() > 0) {
                             adapter.refreshCk(positions);
                         }

                     }
                 }
                );
    }
}
