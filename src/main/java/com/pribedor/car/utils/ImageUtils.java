/*
 * Glide helpers for ImageViews, a timestamp-named photo file, and bitmap rotation and
 * down-scaling. rotaingImage decodes a file and turns it by the angle that readPictureDegree reads
 * from its EXIF orientation. resizeBitmap shrinks a bitmap proportionally without enlarging it.
 * loadIntoUseFitWidth resizes the view itself to the image's aspect ratio once Glide delivers the
 * drawable.
 */
package com.pribedor.car.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片: Glide 加载, 拍照文件, 旋转和缩放
 */
public class ImageUtils {

    public static void processImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 车辆、品牌的logo, 完整显示在控件里
     */
    public static void processCarImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    /**
     * 头像 (圆形控件不能用渐显动画)
     */
    public static void processAvatarImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * 图片宽度铺满控件, 高度按图片比例
     */
    public static void loadIntoUseFitWidth(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself, for example by showing an
                // error drawable if one is set.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // FIT_XY stretches the drawable to the whole view; the ratio stays right only
                // because the height is adjusted below.
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // This is the content width without horizontal padding. It is 0 before the first
                // layout pass, and then the height is left unchanged.
                int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                if (params != null && width > 0 && resource.getIntrinsicWidth() > 0) {
                    // For a content width of 1080 and an 800x600 image, the scale is 1.35 and the
                    // height is round(600*1.35)=810, plus top and bottom padding.
                    float scale = (float) width / (float) resource.getIntrinsicWidth();
                    int height = Math.round(resource.getIntrinsicHeight() * scale);
                    params.height = height + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(params);
                }
                // False lets Glide still put the drawable into the view.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 拍照保存的文件
     */
    public static File createFile(Context context) {
        // The app-specific external pictures folder is null when external storage is unavailable;
        // then the internal files folder is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names have one-second resolution, so two calls within the same second return the same
        // File.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, "IMG_" + name + ".jpg");
    }

    /**
     * 读取图片, 按照片的拍摄方向转正; 读不出时为 null
     */
    public static Bitmap rotaingImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter=true smooths the rotated copy; for 90 or 270 degrees, width and height swap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes; recycling it then would
        // destroy the result.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotation values are mapped. Mirrored and other orientations
            // count as 0, and an unreadable file also gives 0 through the catch.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 等比缩小到 maxWidth x maxHeight 以内, 不放大
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the tighter of the two ratios so both sides fit. For 4000x3000 into 1280x1280:
        // min(0.32, 0.4267)=0.32, giving 1280x960.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // A bitmap already within bounds is returned as the same object. When scaling happens, the
        // source bitmap is not recycled here.
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }
}
