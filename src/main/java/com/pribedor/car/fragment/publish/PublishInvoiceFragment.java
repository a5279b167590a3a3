/*
 * Lets the user tick any number of invoice types from a server list and writes the choice back
 * into one of three caller fragments. The "from" argument picks the caller. onCreateView finds
 * that caller by tag and parses its earlier choice, a comma-separated string of list positions, so
 * the boxes can be ticked again once the list arrives. A tap on a row clears the "none" checkbox
 * and toggles that row, while ticking "none" makes the adapter clear its ticks through
 * refreshNoCk. The commit button joins the ticked rows into display names, positions and ids,
 * stores them on the caller and closes the page.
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
import com.pribedor.car.adapter.InvoiceAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Invoice;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishInvoiceFragment extends BackBaseFragment implements View.OnClickListener {
    private View view;
    private ListView listview;
    private InvoiceAdapter adapter;// 适配器
    /**
     * Checking it calls refreshNoCk and a row tap unchecks it, so the two ways of choosing stay
     * apart.
     */
    private CheckBox  no_checked_ck;
    /**
     * Only the field matching the "from" argument is looked up, and onClick writes to that same
     * one; the other two stay null.
     */
    private PublishMainFragment publishMainFragment;
    private PublishParallelMainFragment publishParallelMainFragment;
    private BidStartFragment bidStartFragment;

    /**
     * from must be "from_source_normal", "from_source_parallel" or "from_bid" for the earlier
     * choice to be restored and for the result to be stored anywhere.
     */
    public static PublishInvoiceFragment newInstance(String from){
        PublishInvoiceFragment fragment=new PublishInvoiceFragment();
        Bundle bundle=new Bundle();
        bundle.putString("from",from);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Positions to tick again after loading. They are filled in onCreateView before initwork, so
     * onNext can use them when the list arrives.
     */
    List<Integer> positions=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_procedures_content, null);
        setTitle(view, "发票");
        listview=(ListView)view.findViewById(R.id.procedures_list);
        view.findViewById(R.id.publish_commits).setOnClickListener(this);
        no_checked_ck= (CheckBox) view.findViewById(R.id.no_checked_ck);
        no_checked_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking clears the rows; unchecking changes nothing. Before the list loads
                // the adapter is null, so the call is skipped.
                if (b && adapter != null){
                    adapter.refreshNoCk();
                }
            }
        });

        // Each case reads the stored positions string, e.g. "0,2" becomes [0, 2], while an empty
        // or null string leaves positions empty. Every element must parse as an integer or
        // parseInt throws.
        switch (getArguments().getString("from")){
            case "from_source_normal":
                publishMainFragment = (PublishMainFragment) getFragmentManager().findFragmentByTag(PublishMainFragment.TAG);
                positions.clear();
                if (!TextUtils.isEmpty(publishMainFragment.publish.invoice)){
                    String[] inv=publishMainFragment.publish.invoice.split(",");
                    for (String in:inv){
                        positions.add(Integer.parseInt(in));
                    }
                }
                break;
            case  "from_source_parallel":
                publishParallelMainFragment= (PublishParallelMainFragment) getFragmentManager().
                        findFragmentByTag(PublishParallelMainFragment.TAG);
                positions.clear();
                if (!TextUtils.isEmpty(publishParallelMainFragment.publish.invoice)){
                    String[] inv=publishParallelMainFragment.publish.invoice.split(",");
                    for (String in:inv){
                        positions.add(Integer.parseInt(in));
                    }
                }
                break;
            case "from_bid":
                bidStartFragment = (BidStartFragment) getFragmentManager().findFragmentByTag(BidStartFragment.TAG);
                positions.clear();
                // The bid screen keeps its positions in invoiceposition rather than in a publish
                // object.
                if (!TextUtils.isEmpty(bidStartFragment.invoiceposition)){
                    String[] inv=bidStartFragment.invoiceposition.split(",");
                    for (String in:inv){
                        positions.add(Integer.parseInt(in));
                    }
                }
                break;
        }

        // The request starts before the row listener is set. Rows only exist once onNext has
        // created the adapter, so a tap always finds one for updateBox.
        initwork();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking any row undoes the "none" choice.
                no_checked_ck.setChecked(false);
                adapter.updateBox(i);
            }
        });

        return view;

    }
    private void initwork(){
        HttpService service= HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable=service.getinvoice();
        observable.map(new Func1<BaseEntity, List<Invoice>>() {
            @Override
            public List<Invoice> call(BaseEntity baseEntity) {
                // Converts the untyped data by writing it to JSON and parsing it back as a list of
                // Invoice.
                List<Invoice> list=JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<Invoice>>(){});
                return list;
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<Invoice>>(getActivity()) {
                    @Override
                    public void onNext(List<Invoice> list) {
                         adapter=new InvoiceAdapter(list);
                        listview.setAdapter(adapter);
                        // Ticks are restored by index into the new list, so they only match the
                        // same invoices if the list keeps its order between visits.
                        if (positions.size()>0){
                            adapter.refreshCk(positions);
                        }
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.publish_commits:
                // Before the list loads there is nothing to commit, so the tap is ignored and the
                // page stays open.
                if (adapter == null){
                    break;
                }
                // getCks maps row index to ticked state and only entries set to true are used.
                // content.get(i) relies on every key being a valid index into the adapter's data.
                HashMap<Integer,Boolean> hash=adapter.getCks();
                List<Invoice> content=adapter.getDatas();
                StringBuffer sb=new StringBuffer();
                StringBuffer name=new StringBuffer();
                StringBuffer id=new StringBuffer();
                Set<Integer> keys=hash.keySet();
                // Builds three strings in the key set's iteration order, each with a trailing
                // separator. For example, rows 0 and 2 named A and C with ids 5 and 7 give "0,2,",
                // "A/C/" and "5,7,".
                for (Integer i:keys){
                    if (hash.get(i)){
                        sb.append(i+",");
                        name.append(content.get(i).invoice_name+"/");
                        id.append(content.get(i).invoice_id+",");
                    }
                }
                switch (getArguments().getString("from")){
                    case "from_source_normal":
                        // The trailing separator is removed before storing, giving "A/C", "0,2"
                        // and "5,7". With nothing ticked the label becomes "无" and both stored
                        // strings become empty.
                        if (name.length()>0){
                            publishMainFragment.invoiceTv.setText( name.deleteCharAt(name.length()-1).toString());
                        }else
                        {
                            publishMainFragment.invoiceTv.setText("无");
                        }
                        if (sb.length()>0){
                            publishMainFragment.publish.invoice=sb.deleteCharAt(sb.length()-1).toString();
                        }else {
                            publishMainFragment.publish.invoice="";
                        }
                        if (id.length()>0){
                            // publish.invoice keeps positions for reopening this page, while
                            // publishData.invoice keeps the invoice ids.
                            publishMainFragment.publishData.invoice=id.deleteCharAt(id.length()-1).toString();
                        }else {
                            publishMainFragment.publishData.invoice="";
                        }
                        break;
                    case  "from_source_parallel":
                        if (name.length()>0){
                            publishParallelMainFragment.invoiceTv.setText( name.deleteCharAt(name.length()-1).toString());
                        }else
                       {
                           publishParallelMainFragment.invoiceTv.setText("无");
                       }
                        if (sb.length()>0){
                            publishParallelMainFragment.publish.invoice=sb.deleteCharAt(sb.length()-1).toString();
                        }else {
                            publishParallelMainFragment.publish.invoice="";
                        }
                        if (id.length()>0){
                            publishParallelMainFragment.publishData.invoice=id.deleteCharAt(id.length()-1).toString();
                        }else {
                            publishParallelMainFragment.publishData.invoice="";
                        }
                        break;
                    // For the bid caller, the positions go to invoiceposition and the ids go to
                    // invoiceId.
                    case  "from_bid":
                        if (name.length()>0){
                            bidStartFragment.invoiceTv.setText( name.deleteCharAt(name.length()-1).toString());
                        }else {
                            bidStartFragment.invoiceTv.setText("无");
                        }
                        if (sb.length()>0){
                            bidStartFragment.invoiceposition=sb.deleteCharAt(sb.length()-1).toString();
                        }
                        else {
                            bidStartFragment.invoiceposition="";
                        }
                        if (id.length()>0){
                            bidStartFragment.invoiceId=id.deleteCharAt(id.length()-1).toString();
                        }else {
                            bidStartFragment.invoiceId="";
                        }
                        break;
                }

                // Closes the page after storing, also when from matched none of the cases.
                back();
                break;
        }
    }

}
