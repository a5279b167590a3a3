/*
 * Shows a list of business phone entries in a dialog. Tapping an entry passes that entry's real
 * number and the stored id to DialogUtils.showNoTitleCallDialog and then closes this dialog; the
 * dismiss area only closes it.
 */
package com.pribedor.car.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pribedor.car.R;
import com.pribedor.car.adapter.SelectPhonesAdapter;
import com.pribedor.car.entity.Detail;
import com.pribedor.car.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPhonesSelectDialog extends BaseDialog implements View.OnClickListener {
    private Context context;


    private ListView listview;
    private RelativeLayout click_dismiss;
    private SelectPhonesAdapter mAdapter;
    /**
     * Passed unchanged to the call dialog for every tapped entry.
     */
    private String fId = "";
    /**
     * The dialog's own list backing the adapter, filled once in the constructor.
     */
    private List<Detail.BusiPhone> busiPhoneList = new ArrayList<>();

    /**
     * Sets only the theme; no layout, list or listeners are set up here.
     */
    public ShowPhonesSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShowPhonesSelectDialog(Context context, final String f_id, List<Detail.BusiPhone> busiPhones) {
        super(context);

        setRootView(R.layout.show_phones_dialog_layout);
        setContentView(getRootView());
        this.context = context;
        fId = f_id;
        busiPhoneList.clear();
        // Copies the caller's entries into a separate list, so later adds or removes on the
        // caller's list do not reach the adapter.
        busiPhoneList.addAll(busiPhones);

        listview = findViewById(R.id.phones_list);

        click_dismiss = findViewById(R.id.click_dismiss);
        click_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is assigned a few lines below, before any tap can arrive, so it is set
                // by the time this runs.
                Detail.BusiPhone busiPhone = mAdapter.getItem(position);
                DialogUtils.showNoTitleCallDialog(context, busiPhone.getReal_tel(), fId);
                dismiss();
            }
        });
        mAdapter = new SelectPhonesAdapter(busiPhoneList);
        listview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
