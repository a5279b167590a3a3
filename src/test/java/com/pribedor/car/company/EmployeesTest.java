/*
 * Runs the company employee screens under Robolectric, using helpers and a fake server store from
 * CompanyScreens. The first test lists the starting employees and adds one with the verification
 * code read back from the store. It then unbinds one from the list, and finally deletes the
 * remaining rows straight from the store so a pull-to-refresh shows an empty list. The second test
 * checks that an unregistered phone gets no code and that, after the resend delay, a wrong code
 * adds nobody.
 */
package com.pribedor.car.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyAddPersonalActivity;
import com.pribedor.car.activity.CompanyManageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The company's employees listed; one added with a verification code sent to their phone; one unbound; the list
 * emptied when the rest were unbound elsewhere.
 */
public class EmployeesTest extends CompanyScreens {

    @Test
    public void employeesListedAddedWithCodeAndUnbound() {
        CompanyManageActivity manage = companyLoggedIn(COMPANY_PWD);
        RecyclerView list = manage.findViewById(R.id.personal_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("孙浩", text(row(list, 0), R.id.personal_name));
        assertEquals("13800001101", text(row(list, 0), R.id.personal_phone));
        assertEquals("张伟", text(row(list, 1), R.id.personal_name));

        // 添加员工: 李娜 (已注册), 验证码发到她的手机
        click(manage, R.id.company_add_personal);
        // The add screen is started for a result; its intent is replayed into a built activity so
        // it sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(manage).getNextStartedActivityForResult();
        CompanyAddPersonalActivity add = Robolectric.buildActivity(CompanyAddPersonalActivity.class, request.intent).setup().get();
        type(add, R.id.company_add_phone, "13800000002");
        click(add, R.id.company_add_getcode);
        // The code the fake server generated for this phone is read from its store, so the submit
        // can match.
        type(add, R.id.company_add_code, server.store().code("13800000002"));
        type(add, R.id.company_add_name, "李娜");
        click(add, R.id.company_add_submit);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The store is checked directly, so the test also covers the server-side binding: user
        // 1002 now carries enterprise_uid 1901.
        assertEquals("1901", server.store().find("company_employee", "u_id", "1002").getString("enterprise_uid"));
        // The result is handed back by hand, and idle then runs the queued work so the list
        // reloads with three rows.
        shadowOf(manage).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("李娜", text(row(list, 2), R.id.personal_name));
        assertEquals("13800000002", text(row(list, 2), R.id.personal_phone));

        // 解绑孙浩
        row(list, 0).findViewById(R.id.personal_delete).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("company_employee", "u_id", "1101"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("张伟", text(row(list, 0), R.id.personal_name));

        // 别处解绑了其余的员工: 下拉刷新后列表空了
        server.store().table("company_employee").removeIf(member -> "1901".equals(((JSONObject) member).getString("enterprise_uid")));
        ((SmartRefreshLayout) manage.findViewById(R.id.company_manage_refresh)).autoRefresh();
        idle();
        // Counts the rows actually on screen rather than the adapter's items.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aWrongCodeOrAnUnregisteredPhoneAddsNobody() {
        CompanyManageActivity manage = companyLoggedIn(COMPANY_PWD);
        click(manage, R.id.company_add_personal);
        CompanyAddPersonalActivity add = Robolectric.buildActivity(CompanyAddPersonalActivity.class,
                shadowOf(manage).getNextStartedActivityForResult().intent).setup().get();

        // 未注册的手机号: 服务器不发验证码
        type(add, R.id.company_add_phone, "13800009999");
        click(add, R.id.company_add_getcode);
        assertEquals("当前用户未注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().code("13800009999"));

        // 一分钟后可重新获取; 验证码不是发来的那个
        idleFor(61);
        assertEquals(View.VISIBLE, add.findViewById(R.id.company_add_getcode).getVisibility());
        type(add, R.id.company_add_phone, "13800000002");
        click(add, R.id.company_add_getcode);
        // Picks a code that cannot equal the stored one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(add, R.id.company_add_code, "000000".equals(server.store().code("13800000002")) ? "111111" : "000000");
        type(add, R.id.company_add_name, "李娜");
        click(add, R.id.company_add_submit);
        assertEquals("验证码不匹配", ShadowToast.getTextOfLatestToast());
        // The rejected submit leaves no employee row for user 1002.
        assertNull(server.store().find("company_employee", "u_id", "1002"));
    }
}
