/*
 * Asks for the model text of a car once the brand levels have been chosen, shows the chosen path
 * as a breadcrumb, and passes everything on to the next form. newInstance stores three brand ids,
 * the brand name, a find-or-source flag and a car type. onCreateView builds the breadcrumb from
 * the name. Once the model is non-empty, onClick replaces this fragment with either the find or
 * the source main fragment.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.find.PublishFindParallelMainFragment;
import com.pribedor.car.utils.ToastUtils;

/**
 * @Desc: 型号输入
 */

public class PublishParallelFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * onClick matches the flag exactly, trailing space included, so callers should pass these
     * constants rather than typed strings.
     */
    public final static String BRAND_FIND = "find ";
    public final static String BRAND_SOURCE = "source";
    private static final String BRAND_NAME = "name";
    private static final String BRAND_FIRSTID = "oneid";
    private static final String BRAND_TWOID = "twoid";
    private static final String BRAND_THREEID = "threeid";
    private static final String BRAND_FIND_OR_SOURCE = "find_or_source";
    private TextView nameTv;
    private EditText contentEt;

    public static PublishParallelFragment newInstance(String firstid, String twoId, String threeID, String name, String findOrSource, String cartype) {
        PublishParallelFragment fragment = new PublishParallelFragment();
        Bundle args = new Bundle();
        args.putString(BRAND_FIRSTID, firstid);
        args.putString(BRAND_TWOID, twoId);
        args.putString(BRAND_THREEID, threeID);
        args.putString(BRAND_NAME, name);
        args.putString(BRAND_FIND_OR_SOURCE, findOrSource);
        args.putString("car_type", cartype);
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
        String name = getArguments().getString(BRAND_NAME);
        StringBuffer sb = new StringBuffer();
        // The title is the first space-separated word, and each non-empty word is followed by " >
        // ". For example, "Audi A8" builds "Audi > A8 > " (length 12), and deleting index 10 drops
        // the last '>' to leave "Audi > A8  ". At least one non-empty word is needed, or the index
        // turns negative and deleteCharAt throws.
        String[] split = name.split(" ");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                setTitle(view, split[i]);
            }
            if (!TextUtils.isEmpty(split[i])) {
                sb.append(split[i] + " > ");
            }
        }
        nameTv.setText(sb.deleteCharAt(sb.length() - 2));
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
                    // A switch on a String throws if the flag is null, and a flag that matches
                    // neither case does nothing.
                    switch (getArguments().getString(BRAND_FIND_OR_SOURCE)) {

                        case BRAND_FIND:
                            clearStack();
                            // The next fragment gets the brand name with the typed model appended
                            // as its display name, then the three ids and the model on its own.
                            replaceFragment(R.id.frg, PublishFindParallelMainFragment.newInstance(getArguments().getString(BRAND_NAME) + " " + content, one, two, three, content, getArguments().getString("car_type")));
                            break;
                        case BRAND_SOURCE:
                            clearStack();
                            replaceFragment(R.id.frg, PublishParallelMainFragment.newInstance(getArguments().getString(BRAND_NAME) + " " + content, one, two, three, content,getArguments().getString("car_type")));
                            break;
                    }
                }
                break;
        }
    }
}
