/*
 * Opens shop 1101's phone book through CompanyScreens.openShop and checks its rows as two users
 * see them. Neither user id equals 1101, so both reach the shop through 我的关注. User 1002, outside
 * the shop, sees masked numbers and a "呼出" action whose dialog shows the full number. User 1001 is
 * the shop's second employee and sees full numbers, with "本人" on their own row.
 */
package com.pribedor.car.company;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.fragment.shop.ShopAddressListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shop's phone book (企业员工) lists its employees; to someone outside the shop the numbers show
 * masked and "呼出" offers the real one; an employee sees the numbers and themselves as "本人".
 */
public class PhoneBookTest extends CompanyScreens {

    @Test
    public void phoneBookListsTheShopsEmployees() {
        CompanyShopActivity shop = openShop("1002", "13800000002", "1101");
        View book = open(shop);
        assertEquals("北京鑫源汽车贸易有限公司", text(book, R.id.company_name));
        assertEquals("2名", text(book, R.id.company_nums));
        RecyclerView list = book.findViewById(R.id.address_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("孙浩", text(row(list, 0), R.id.personal_name));
        // The mask keeps the first three and last four digits, so 13800001101 becomes 138****1101.
        assertEquals("138****1101", text(row(list, 0), R.id.personal_phone));
        assertEquals("张伟", text(row(list, 1), R.id.personal_name));
        assertEquals("138****0001", text(row(list, 1), R.id.personal_phone));
        assertEquals("呼出", text(row(list, 0), R.id.personal_del));

        // Tapping 呼出 on row 0 opens a dialog whose message is that row's unmasked number.
        row(list, 0).findViewById(R.id.personal_del).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800001101", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anEmployeeSeesTheNumbersAndThemselves() {
        CompanyShopActivity shop = openShop("1001", "13800000001", "1101");
        RecyclerView list = open(shop).findViewById(R.id.address_list);
        assertEquals("13800001101", text(row(list, 0), R.id.personal_phone));
        assertEquals("呼出", text(row(list, 0), R.id.personal_del));
        // User 1001's own row, with phone 13800000001, shows 本人 in place of 呼出.
        assertEquals("13800000001", text(row(list, 1), R.id.personal_phone));
        assertEquals("本人", text(row(list, 1), R.id.personal_del));
    }

    /** 店铺页的 "企业员工" */
    private View open(CompanyShopActivity shop) {
        // Clicks shop_employee_layout, finds the fragment by ShopAddressListFragment.TAG and
        // returns its root view.
        click(shop, R.id.shop_employee_layout);
        Fragment book = shop.getSupportFragmentManager().findFragmentByTag(ShopAddressListFragment.TAG);
        return book.getView();
    }
}
