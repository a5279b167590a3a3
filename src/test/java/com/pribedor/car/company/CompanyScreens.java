package com.pribedor.car.company;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.CompanyManageActivity;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The company area's ways in: the company account logs in on the log-in screen (home's publish → "登录"), which opens
 * CompanyManageActivity; a shop page opens from 我的: one's own from 卖车订单 (an order's shop), another's from 我的关注.
 */
abstract class CompanyScreens extends AppTestBase {

    /** 企业帐号 1901 (seed-company.json) */
    static final String COMPANY_PHONE = "13800001901";
    /**
     * The account's password at the start of each test.
     */
    static final String COMPANY_PWD = "190190";

    /** home → publish (not logged in) → "登录" → LoginActivity */
    protected LoginActivity openLogin(MainActivity main) {
        // Publishing while logged out shows a dialog. Its positive button leads to the log-in
        // screen.
        click(main, R.id.home_publish);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        // Let the click run so that the started activity is recorded before following it.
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
        // The log-in screen is returned even if the log-in failed, so callers can check the toast
        // and try again.
        return login;
    }

    /** the company account logged in from the app's start: its management page */
    protected CompanyManageActivity companyLoggedIn(String pwd) {
        LoginActivity login = logIn(startApp(), COMPANY_PHONE, pwd);
        return follow(login, CompanyManageActivity.class);
    }

    /**
     * the user logged in from the app's start opens a shop: their own from 我的 -> 卖车订单 (the first order's 车源 block),
     * another's from 我的 -> 我的关注, where the shop they followed before is listed
     */
    protected CompanyShopActivity openShop(String uId, String phone, String sellerId) {
        // Logged in before startApp, so the app opens with this user.
        loggedIn(uId, phone);
        Activity page;
        View shopLink;
        // The user's own shop is reached through an order; another's shop is reached through 我的关注.
        if (uId.equals(sellerId)) {
            page = mine(startApp(), R.id.person_orders_sell, BuyCarActivity.class);
            idle();
            ListView orders = page.findViewById(R.id.fragment_lv);
            // A row view is built straight from the adapter and its car block clicked. The user
            // needs at least one sell order.
            orders.getAdapter().getView(0, null, orders).findViewById(R.id.order_car_layout).performClick();
            idle();
            // The order's detail opens in the same activity, so the shop link is looked up on
            // page.
            shopLink = page.findViewById(R.id.order_detail_resource_layout);
        } else {
            JSONObject followed = new JSONObject();
            // An id made from the seller, for example "91101" for seller "1101". The row is added
            // before startApp, so the list loads it as its first entry.
            followed.put("foll_id", "9" + sellerId);
            followed.put("u_id", uId);
            followed.put("u_companyid", sellerId);
            server.store().table("attention").add(followed);
            page = mine(startApp(), R.id.person_attention, PersonActivity.class);
            idle();
            ListView shops = page.findViewById(R.id.person_source_lv);
            shopLink = shops.getAdapter().getView(0, null, shops).findViewById(R.id.ll_item);
        }
        shopLink.performClick();
        CompanyShopActivity shop = follow(page, CompanyShopActivity.class);
        idle();
        return shop;
    }

    /** the list laid out, the row at `position` */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView outside a window has no rows. Measuring and laying it out at 1080×1920
        // creates holders, but only for rows that fit, so a row further down fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    /**
     * Takes any view, so it works for rows and fragment views as well as activities.
     */
    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
