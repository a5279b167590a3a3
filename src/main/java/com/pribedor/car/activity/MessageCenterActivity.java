/*
 * Hosts activity_message_center with the fragment built by MessageCenterFragment.newInstance();
 * nothing from the intent is forwarded.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.messages.MessageCenterFragment;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected Fragment getFirstFragment() {
        return MessageCenterFragment.newInstance();
    }
}
