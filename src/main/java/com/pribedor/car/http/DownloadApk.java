/*
 * Downloads a file with OkHttp into a directory under external storage. It streams the body to
 * disk on OkHttp's callback thread, and posts progress, success and failure to the main thread
 * through one Handler. Any non-success HTTP status, directory failure or I/O exception goes
 * through failed, so a listener gets either onDownloadSuccess or onDownloadFailed after its
 * onDownloading calls. get returns one lazily created instance whose client and handler are reused
 * by every download.
 */
package com.pribedor.car.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包到 SD 卡的 saveDir 下; 回调都在主线程
 */
public class DownloadApk {
    /**
     * Created on the first get call and kept for the process lifetime.
     */
    private static DownloadApk downloadApk;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper. OkHttp runs onFailure and onResponse on its own threads, so every
     * listener call is posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadApk get() {
        if (downloadApk == null) {
            downloadApk = new DownloadApk();
        }
        return downloadApk;
    }

    /**
     * @param url      下载地址
     * @param saveDir  SD 卡下的目录, 如 "/car/apk/"
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status is thrown as an IOException, so it reaches the same catch
                    // and failed path as network errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败: " + response.code());
                    }
                    // saveDir is resolved relative to the external storage root, and missing
                    // parent directories are created.
                    File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("不能创建目录: " + dir);
                    }
                    // FileOutputStream truncates, so an existing file with the same name is
                    // overwritten.
                    final File file = new File(dir, getNameFromUrl(url));
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // contentLength is -1 when the size is unknown, and then every progress value
                    // is 0.
                    long total = response.body().contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written; for example, 2048 of 4096 bytes gives 50.
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Posting only when the percent changes keeps main-thread posts to at most
                        // one per whole percent, instead of one per 2048-byte buffer.
                        if (progress != last) {
                            last = progress;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    // Success is posted only after the whole body has been written.
                    fos.flush();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    failed(listener, e);
                } finally {
                    // Both streams are closed even after a failure; close errors are ignored, and
                    // the response is closed last.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Moves the failure callback to the main thread, the same as the progress and success
     * callbacks.
     */
    private void failed(final OnDownloadListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }

    /**
     * 地址最后一段作为文件名
     */
    private String getNameFromUrl(String url) {
        // Keeps the text after the last slash and drops any query. For example, "a/b/app.apk?x=1"
        // gives "app.apk", and a URL ending in "/" falls back to "car.apk".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.isEmpty() ? "car.apk" : name;
    }

    public interface OnDownloadListener {
        /**
         * 下载成功, absolutePath 为文件路径
         */
        void onDownloadSuccess(String absolutePath);

        /**
         * 下载进度 (0-100)
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
