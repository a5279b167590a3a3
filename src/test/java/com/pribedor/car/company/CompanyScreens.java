package com.pribedor.car.company;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyManageActivity;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The company area's ways in: the company account logs in on the log-in screen (home's publish → "登录"), which opens
 * CompanyManageActivity; the shop page, which no screen reached from the app's start opens (its openers, the order
 * lists, the bid detail and my follows, are opened from the pay page, CarFindFragment and the person pages only),
 * is started as they start it: checkedId the seller's u_id, isCompany whether the seller is a company.
 */
abstract class CompanyScreens extends AppTestBase {

    /** 企业帐号 1901 (seed-company.json) */
    static final String COMPANY_PHONE = "13800001901";
    static final String COMPANY_PWD = "190190";

    /** home → publish (not logged in) → "登录" → LoginActivity */
    protected LoginActivity openLogin(MainActivity main) {
        click(main, R.id.home_publish);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return follow(main, LoginActivity.class);
    }

    /** phone and password typed on the log-in screen, "登录" */
    protected LoginActivity logIn(MainActivity main, String phone, String pwd) {
        LoginActivity login = openLogin(main);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, pwd);
        click(login, R.id.login_bt);
        return login;
    }

    /** the company account logged in from the app's start: its management page */
    protected CompanyManageActivity companyLoggedIn(String pwd) {
        LoginActivity login = logIn(startApp(), COMPANY_PHONE, pwd);
        return follow(login, CompanyManageActivity.class);
    }

    /** the user logged in from the app's start opens the seller's shop as the bid detail and the order lists do */
    protected CompanyShopActivity openShop(String uId, String phone, String sellerId, boolean isCompany) {
        loggedIn(uId, phone);
        MainActivity main = startApp();
        main.startActivity(new Intent(main, CompanyShopActivity.class)
                .putExtra("checkedId", sellerId).putExtra("isCompany", isCompany));
        CompanyShopActivity shop = follow(main, CompanyShopActivity.class);
        idle();
        return shop;
    }

    /** the list laid out, the row at `position` */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
