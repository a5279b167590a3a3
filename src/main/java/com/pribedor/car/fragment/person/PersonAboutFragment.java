/*
 * Shows the about page by reusing the registration-content layout. It hides the service element,
 * shows the about image, sets the title and wires the back button. It then fetches the about text
 * once with getabout on an IO thread and writes it into the content view on the main thread.
 */
package com.pribedor.car.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.LogUtils;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于我们
 */
public class PersonAboutFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView before the request starts, so the callback always finds it set.
     */
    private TextView text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registered_content, null);
        view.findViewById(R.id.login_service).setVisibility(View.GONE);
        view.findViewById(R.id.about_ima).setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) view.findViewById(R.id.login_title);
        titleTv.setText("关于我们");
        view.findViewById(R.id.login_back).setOnClickListener(this);
        text = (TextView) view.findViewById(R.id.registered_content);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getabout();
        // subscribeOn puts the request on the IO scheduler, and observeOn moves delivery to the
        // main thread so onNext can touch the TextView.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtils.i(String.valueOf(baseEntity.data));
                        // The response data is a list, and only the first element's "content"
                        // entry is shown. A null or empty list leaves the text as laid out.
                        if (baseEntity.data != null && baseEntity.data.size() > 0) {
                            text.setText(((Map<String, String>) baseEntity.data.get(0)).get("content"));
                        }
                    }
                });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                // back() comes from BackBaseFragment; this is the only id this listener handles.
                back();
                break;
        }
    }
}
