/*
 * Downloads an APK from a URL into the temp folder under external storage and then asks the system
 * to open it for installation. downloadApk shows a modal progress dialog and runs download on a
 * new thread; through a main-looper Handler that thread updates the dialog's progress and at the
 * end dismisses it and calls install or downError. A failure while downloading or starting the
 * installer ends in downError, which shows a toast and calls onDownError when the activity
 * implements OnDownloadApkListener. The dialog field is replaced on each call, so the posts of an
 * earlier download act on the newest dialog.
 */
package com.draradex.android.elvms.driver.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.draradex.android.elvms.driver.network.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开安装界面
 */
public class DownloadApk {

    /**
     * 下载失败的回调，由发起下载的 Activity 实现
     */
    public interface OnDownloadApkListener {
        void onDownError();
    }

    private final Activity activity;
    /**
     * Bound to the main looper so the download thread can post dialog updates and the final
     * callbacks onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public DownloadApk(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示进度并在后台线程下载，完成后打开安装界面；失败时提示并回调 onDownError
     */
    public void downloadApk(final String url) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable: the dialog goes away only when the download ends one way or the other.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the background thread; an I/O error, a timeout or a non-200 status
                    // all land in the catch below.
                    final File file = download(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            downError();
                        }
                    });
                }
            }
        }).start();
    }

    private File download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 30 s between reads; a stall past either throws and ends in
        // downError.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Only a 200 response is saved; any other status throws before a file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败：HTTP " + conn.getResponseCode());
            }
            // getContentLength returns -1 when the size is unknown, and then no progress is
            // posted.
            final int total = conn.getContentLength();
            File dir = new File(Environment.getExternalStorageDirectory(), ServerConfig.getInstance().tempFilePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Fixed name, so each download overwrites the previous file.
            File file = new File(dir, "update.apk");
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long count = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                count += len;
                if (total > 0) {
                    // count is a long, so count * 100 does not overflow for large files: 4 MiB of
                    // 8 MiB gives 50.
                    final int progress = (int) (count * 100 / total);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }
            return file;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    /**
     * 打开安装界面
     */
    private void install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            downError();
        }
    }

    private void downError() {
        Toast.makeText(activity, "新版本下载失败", Toast.LENGTH_SHORT).show();
        // The callback is optional: an activity that does not implement the interface only gets
        // the toast.
        if (activity instanceof OnDownloadApkListener) {
            ((OnDownloadApkListener) activity).onDownError();
        }
    }
}
