/*
 * Opens car find 301 from the home screen as user 1102 and checks its request fields, the bid
 * button text and the one stored bid. `bid` is a static helper that lays out the bid list by hand
 * and returns the view holder at a position. `BidTest` reuses it.
 */
package com.pribedor.car.detail;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.holder.DetailBidListViewHolder;

import org.junit.Test;

/**
 * A car find's detail, opened from the home column, shows the request and the bids made on it.
 */
public class FindDetailTest extends AppTestBase {

    @Test
    public void detailShowsTheRequestAndItsBids() {
        loggedIn("1102", "13800001102");
        MainActivity main = startApp();
        // 首页第一个栏目右边的图: 寻车 301
        click(main, R.id.img_right);
        DetailActivity detail = follow(main, DetailActivity.class);

        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", text(detail, R.id.detail_title_tv));
        assertEquals("白色/黑色", text(detail, R.id.detail_color_tv));
        assertEquals("指导价:30.58", text(detail, R.id.detail_guide_price_tv));
        assertEquals("需开增票", text(detail, R.id.detail_special_tv));
        assertEquals("本月内提车, 全款", text(detail, R.id.detail_remark_tv));
        assertEquals("2台", text(detail, R.id.detail_count_tv));
        assertEquals("我要报价", text(detail, R.id.detail_commit_bt));

        // 报价: 种子里北京鑫源的一条
        assertEquals("报价(1)", text(detail, R.id.detail_bid_title));
        DetailBidListViewHolder bid = bid(detail, 0);
        assertEquals("北京鑫源汽车贸易有限公司", bid.detail_bid_name.getText().toString());
        assertEquals("275000", bid.detail_bid_price.getText().toString());
    }

    /** 报价列表的第 position 项 */
    static DetailBidListViewHolder bid(DetailActivity detail, int position) {
        // Under Robolectric a `RecyclerView` is not laid out by itself. Measuring at 480 px wide
        // and up to 2000 px tall, then laying out, creates and binds the rows.
        // `findViewHolderForAdapterPosition` returns null for a row that did not fit, and casting
        // null yields null.
        RecyclerView list = detail.findViewById(R.id.detail_bid_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return (DetailBidListViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
