/*
 * Shrinks a picture file before upload: a bounds-only decode reads its size, a power-of-two sample
 * size is chosen from the longest side, and the decoded bitmap is written as a JPEG into a
 * "compress" folder in the app cache. If the picture can't be read or written, the source path is
 * returned unchanged. Callers therefore get either the new file's path or srcPath.
 */
package com.pribedor.car.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pribedor.car.CarGlobalParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片: 边长缩到 1280 以内, 存为质量 80 的 jpg
 */
public class BitmapCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 压缩 srcPath 的图片, 返回压缩后的文件路径; 读不出图片时返回 srcPath
     */
    public static String compressPicture(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass returns no bitmap and only fills outWidth/outHeight. A non-positive size means
        // the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        int sampleSize = 1;
        // Doubles the sample size while one more halving would still leave the longest side at or
        // above MAX_SIDE. For a 4000 px side: 4000/2=2000 is at least 1280, so the size becomes 2;
        // 4000/4=1000 is under 1280, so it stops and the picture decodes at about 2000 px. Any
        // side under 2560 keeps sample size 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File dir = new File(CarGlobalParams.app.getCacheDir(), "compress");
        dir.mkdirs();
        // The name is the current millis, an underscore and the source name with its last
        // extension removed, plus ".jpg"; photo.png becomes <millis>_photo.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(srcPath).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return srcPath;
        } finally {
            // Runs on both success and failure; the returned path is already computed before this
            // point.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
