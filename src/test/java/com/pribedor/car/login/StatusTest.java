/*
 * Checks that the authentication status screens render what the server store holds. One test logs
 * in as a user whose company authentication is already stored and reads the company page,
 * including its pending label and confirm button. The other changes the stored personal status
 * before the app starts, then checks the publish dialog text and the extra handed to
 * AuthenticationActivity.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.fragment.person.PersonStatusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The authentication status pages show what the stand-in holds.
 */
public class StatusTest extends LoginScreens {

    @Test
    public void companyStatusPageShowsTheStoredCompany() {
        // 13800000003: company authentication pending in the stand-in
        AuthenticationActivity activity = openAuthentication("13800000003", "333333");
        // Name and district are read from the store so the assertions follow its data. The brand
        // line is written out, with brands joined by a full-width "；".
        JSONObject user = server.store().find("user", "u_tel", "13800000003");

        assertEquals(user.getString("u_business_name"), text(activity, R.id.company_name_tv));
        assertEquals("经营地区: " + user.getString("district"), text(activity, R.id.company_areas));
        assertEquals("经营品牌: 奥迪；宝马；奔驰", text(activity, R.id.company_kinds));
        ImageView status = (ImageView) activity.findViewById(R.id.company_status_enterprise_img);
        // The status image is checked by the resource its background was created from,
        // label_pending_review.
        assertEquals(R.mipmap.label_pending_review, shadowOf(status.getBackground()).getCreatedFromResId());
        assertEquals("确定", text(activity, R.id.company_enterprise_bt));

        // The confirm button closes the screen with result code 1006, the same code a submitted
        // form returns.
        click(activity, R.id.company_enterprise_bt);
        assertTrue(activity.isFinishing());
        assertEquals(1006, shadowOf(activity).getResultCode());
    }

    @Test
    public void personalStatusFromTheStandInDecidesWhatTheAppSays() {
        // personal authentication sent, pending in the stand-in
        JSONObject user = server.store().find("user", "u_tel", "13800000002");
        // The store row is changed in place before startApp, so the log-in that follows reads
        // personal status "1".
        user.put("u_userself", "1");
        MainActivity main = startApp();
        logIn(main, "13800000002", "654321");
        click(main, R.id.home_publish);
        assertEquals("你当前认证未通过,请审核通过之后在继续操作",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AuthenticationActivity activity = follow(main, AuthenticationActivity.class);
        // The stored status reaches AuthenticationActivity as the personalStatus string extra.
        assertEquals("1", activity.getIntent().getStringExtra("personalStatus"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frg) instanceof PersonStatusFragment);
    }
}
