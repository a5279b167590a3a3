/*
 * Shows a read-only summary of a general car search request, built from a PublishFind and a
 * PublishFindData passed as Serializable arguments. onCreateView binds the publish_find_success
 * TextViews and then calls serContent, which fills them from the PublishFind fields. One button
 * finishes the host activity, and the other calls gotoFragment with PublishFindMainFragment's
 * simple name and makes no back() call.
 */
package com.pribedor.car.fragment.publish.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.PublishFind;
import com.pribedor.car.entity.PublishFindData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.utils.LogUtils;

public class PublishFindSucceedFragment extends BackBaseFragment implements View.OnClickListener{
    /**
     * Bundle key for the PublishFind object; the PublishFindData uses the literal key
     * "publish_data".
     */
    public static final String PUBLISH_SUCCEED = "publishSucceed";

    private TextView car_name;

    private TextView car_surface;

    private TextView car_inside;

    private TextView car_address;

    private TextView car_procedure;

    private TextView car_time;

    private TextView car_comment;

    private TextView car_number;

    private PublishFind publish;

    private PublishFindData publishData;

    /**
     * Both objects are stored as Serializable under fixed keys that serContent reads back.
     */
    public static PublishFindSucceedFragment newInstance(PublishFind publish, PublishFindData publishData){

        PublishFindSucceedFragment fragment = new PublishFindSucceedFragment();

        Bundle args = new Bundle();
        args.putSerializable(PUBLISH_SUCCEED, publish);
        args.putSerializable("publish_data", publishData);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_find_success, null);
        setTitle(view,"确认信息");

        view.findViewById(R.id.publish_find_success_commit_bt).setOnClickListener(this);
        view.findViewById(R.id.publish_find_success_continue_bt).setOnClickListener(this);

        car_time = (TextView) view.findViewById(R.id.publish_find_success_time_tv);
        car_name = (TextView) view.findViewById(R.id.publish_find_success_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_find_success_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_find_success_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_find_success_car_address);
        car_procedure = (TextView) view.findViewById(R.id.publish_find_success_procedure_tv);

        car_comment = (TextView) view.findViewById(R.id.publish_find_success_comment_tv);
        car_number = (TextView) view.findViewById(R.id.publish_find_success_car_number_tv);

        // Runs only after every TextView has been bound, because serContent writes into all eight
        // of them.
        serContent();
        return view;
    }

    private void serContent() {
        // Casts without checking. A missing or null argument makes the toString calls in the log
        // line below throw before any view is filled.
        publish = (PublishFind) getArguments().getSerializable(PUBLISH_SUCCEED);

        publishData = (PublishFindData) getArguments().getSerializable("publish_data");
        LogUtils.i(publish.toString() + "    ==   " + publishData.toString());
        car_name.setText(publish.car_name);
        car_surface.setText(publish.car_surface);
        car_inside.setText(publish.car_inside);
        car_address.setText(publish.car_address);
        car_comment.setText(publish.car_comment);
        car_number.setText(publish.car_number);
        car_procedure.setText(publish.car_procedure);
        // The validity value goes into the time TextView; the fields are copied as strings without
        // formatting.
        car_time.setText(publish.car_validity);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.publish_find_success_commit_bt:
                // Closes the host activity, which ends the publish flow.
                getActivity().finish();
                break;
            case R.id.publish_find_success_continue_bt:
                // Navigates by PublishFindMainFragment's simple name; unlike the parallel variant,
                // no back() follows.
                gotoFragment(PublishFindMainFragment.class.getSimpleName());
                break;
        }
    }
}
