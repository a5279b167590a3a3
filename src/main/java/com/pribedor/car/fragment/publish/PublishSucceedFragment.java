/*
 * Shows a read-only summary of a listing, taken from the Publish and PublishData objects that
 * newInstance puts into the fragment's arguments. onCreateView binds the text views, and
 * serContent then fills them from the Publish fields. The exit button finishes the hosting
 * activity, and the continue button goes to the main publishing screen.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.utils.LogUtils;

public class PublishSucceedFragment extends BackBaseFragment implements View.OnClickListener {

    private TextView car_time;
    private TextView car_name;
    private TextView car_surface;
    private TextView car_inside;
    private TextView car_address;
    private TextView car_region;
    private TextView car_procedure;
    private TextView car_comment;

    private TextView car_price;
    private TextView car_intent;
    private TextView car_number;
    private Publish publish;
    private PublishData publishData;

    /**
     * Both objects are stored under fixed keys that serContent reads back. Neither may be null,
     * because serContent calls toString on both.
     */
    public static PublishSucceedFragment newInstance(Publish publish, PublishData publishData) {
        PublishSucceedFragment fragment = new PublishSucceedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("publishSucceed", publish);
        bundle.putSerializable("publish_data", publishData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_success, null);
        view.findViewById(R.id.publish_success_commit_bt).setOnClickListener(this);
        view.findViewById(R.id.publish_success_continue_bt).setOnClickListener(this);
        setTitle(view, "确认信息");
        car_time = (TextView) view.findViewById(R.id.publish_success_time_tv);
        car_name = (TextView) view.findViewById(R.id.publish_success_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_success_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_success_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_success_car_address);

        car_region = (TextView) view.findViewById(R.id.publish_success_car_region);
        car_procedure = (TextView) view.findViewById(R.id.publish_success_procedure_tv);

        car_comment = (TextView) view.findViewById(R.id.publish_success_comment_tv);

        car_price = (TextView) view.findViewById(R.id.publish_success_car_price);
        car_intent = (TextView) view.findViewById(R.id.publish_success_car_intent);
        car_number = (TextView) view.findViewById(R.id.publish_success_car_number_tv);
        // Called last so that every text view field is already assigned.
        serContent();
        return view;
    }

    /**
     * Only publish supplies the values shown on screen; publishData is only logged.
     */
    private void serContent() {
        publish = (Publish) getArguments().getSerializable("publishSucceed");
        publishData = (PublishData) getArguments().getSerializable("publish_data");
        LogUtils.i(publish.toString() + "    ==   " + publishData.toString());


        car_name.setText(publish.car_name);
        car_surface.setText(publish.car_surface);
        car_inside.setText(publish.car_inside);
        car_address.setText(publish.car_address);
        car_comment.setText(publish.car_comment);
        car_number.setText(publish.car_number);
        car_price.setText(publish.car_price);
        car_region.setText(publish.car_region);
        car_intent.setText(publish.car_intent);
        // The procedure row shows car_procedure as stored on the Publish object.
        car_procedure.setText(publish.car_procedure);
        // The time row shows the listing's validity field.
        car_time.setText(publish.car_validity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            退出
            case R.id.publish_success_commit_bt:
                getActivity().finish();
//                继续出售
            case R.id.publish_success_continue_bt:

                // The continue button goes to the screen identified by PublishMainFragment's
                // simple class name.
                gotoFragment(PublishMainFragment.class.getSimpleName());
                break;
        }

    }
}
