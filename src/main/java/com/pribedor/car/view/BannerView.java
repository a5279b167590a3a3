/*
 * Supplies one page of the banner carousel. createView builds a single center-cropped ImageView,
 * which UpdateUI then fills with the banner's image and a click handler. A click opens WebActivity
 * with the link and name only when the banner's link is non-empty.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.entity.Banner;
import com.pribedor.car.utils.ImageUtils;

/**
 * 首页轮播图的一页:显示广告图片,有链接的点击后打开网页
 */
public class BannerView implements CBPageAdapter.Holder<Banner> {

    /**
     * Set in createView and reused by UpdateUI, so createView must run first on the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Banner data) {
        ImageUtils.processImage(context, data.b_src, imageView);
        // The listener is replaced on each UpdateUI, so it always refers to the banner bound last.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.b_link)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", data.b_link);
                    intent.putExtra("title", data.b_name);
                    context.startActivity(intent);
                }
            }
        });
    }
}
