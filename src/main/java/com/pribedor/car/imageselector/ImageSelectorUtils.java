/*
 * Opens PreviewActivity in device-picker mode for a result. The selected paths come back under
 * SELECT_RESULT, the same key PreviewActivity.confirm uses when is_confirm is false.
 */
package com.pribedor.car.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 从手机图片中选择照片
 * 结果在onActivityResult(requestCode, RESULT_OK, data)中:data.getStringArrayListExtra(SELECT_RESULT) 为所选图片路径
 */
public class ImageSelectorUtils {

    //选择结果的key
    public static final String SELECT_RESULT = "select_result";

    /**
     * @param isSingle       是否只选一张
     * @param maxSelectCount 最多可选张数
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        // No is_confirm extra is set, so PreviewActivity reads false and confirm returns the
        // checked paths.
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(PreviewActivity.KEY_FROM_DEVICE, true);
        intent.putExtra(PreviewActivity.KEY_IS_SINGLE, isSingle);
        intent.putExtra(PreviewActivity.KEY_MAX_SELECT_COUNT, maxSelectCount);
        // Shows the checkbox and the confirm button, which are hidden when this flag is false.
        intent.putExtra(PreviewActivity.KEY_SHOW_SELECT, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
