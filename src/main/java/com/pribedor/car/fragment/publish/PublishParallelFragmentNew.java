/*
 * Works as the same model-entry screen as PublishParallelFragment and adds a live character count,
 * but its commit starts PublishActivityNew instead of swapping fragments. newInstance also stores
 * a typeName, which is passed on unchanged. When the model is non-empty, onClick puts the brand
 * ids, the model as the fourth level, the combined car name, the car type and the find-or-source
 * flag into the intent, then finishes the current activity.
 */
package com.pribedor.car.fragment.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.utils.ToastUtils;

/**
 * @Desc: 型号输入
 */

public class PublishParallelFragmentNew extends BackBaseFragment implements View.OnClickListener {
    public final static String BRAND_FIND = "find ";
    public final static String BRAND_SOURCE = "source";
    private static final String BRAND_NAME = "name";
    private static final String BRAND_FIRSTID = "oneid";
    private static final String BRAND_TWOID = "twoid";
    private static final String BRAND_THREEID = "threeid";
    private static final String BRAND_FIND_OR_SOURCE = "find_or_source";
    private TextView nameTv;
    private EditText contentEt;

    public static PublishParallelFragmentNew newInstance(String firstid, String twoId, String threeID, String name, String findOrSource, String cartype,String typeName) {
        PublishParallelFragmentNew fragment = new PublishParallelFragmentNew();
        Bundle args = new Bundle();
        args.putString(BRAND_FIRSTID, firstid);
        args.putString(BRAND_TWOID, twoId);
        args.putString(BRAND_THREEID, threeID);
        args.putString(BRAND_NAME, name);
        args.putString(BRAND_FIND_OR_SOURCE, findOrSource);
        args.putString("car_type", cartype);
        args.putString("typeName", typeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_brand, null);
        nameTv = (TextView) view.findViewById(R.id.publish_brand_name);
        contentEt = (EditText) view.findViewById(R.id.publish_brand_et);
        view.findViewById(R.id.publish_brand_commit).setOnClickListener(this);
        // Declared final so the TextWatcher below can update it.
        final TextView nums = (TextView) view.findViewById(R.id.nums);


        String name = getArguments().getString(BRAND_NAME);
        StringBuffer sb = new StringBuffer();
        String[] split = name.split(" ");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                setTitle(view, split[i]);
            }
            if (!TextUtils.isEmpty(split[i])) {
                sb.append(split[i] + " > ");
            }
        }
        // Follows the same breadcrumb rule as PublishParallelFragment: "Audi A8" shows "Audi > A8
        // ", and a name with no non-empty word makes the index negative.
        nameTv.setText(sb.deleteCharAt(sb.length() - 2));

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count after every edit, so "A8 S" gives 4. It shows "0" only
                // when no text object arrives.
                nums.setText(s != null ? s.toString().length()+"":"0");
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_brand_commit:
                String content = contentEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.shouToast(getContext(), "请输入型号!");
                } else {
                    String one =  getArguments().getString(BRAND_FIRSTID);
                    String two =  getArguments().getString(BRAND_TWOID);
                    String three =  getArguments().getString(BRAND_THREEID);

                    // Unlike the fragment version, this one does not switch on the flag but
                    // forwards it as "publish_type", so any value passes through, null included.
                    Intent intent = new Intent(getActivity(),PublishActivityNew.class);
                    intent.putExtra("from","types_parallel");
                    intent.putExtra("car_name",getArguments().getString(BRAND_NAME) + " " + content);
                    intent.putExtra("typeName",getArguments().getString("typeName"));
                    intent.putExtra("firstBrand",one);
                    intent.putExtra("twoBrand",two);
                    intent.putExtra("threeBrand",three);
                    intent.putExtra("fourBrand",content);
                    intent.putExtra("car_type",getArguments().getString("car_type"));
                    intent.putExtra("publish_type",getArguments().getString(BRAND_FIND_OR_SOURCE));

                    getActivity().startActivity(intent);
                    // Finishing removes this activity, so Back from PublishActivityNew does not
                    // return to the model entry.
                    getActivity().finish();
                }
                break;
        }
    }
}
