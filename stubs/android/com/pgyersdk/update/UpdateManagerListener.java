/*
 * Stand-in for the update SDK's UpdateManagerListener (the SDK is not served by any registry).
 * startDownloadTask downloads the given URL with FileDownloader to a file named after the URL (each
 * package its own, as FileDownloader takes an existing file as downloaded) and opens it with DocTool.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenvobex.mobile.utils.DocTool;
import com.zenvobex.nx.commonlibrary.util.Util;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public void startDownloadTask(final Activity activity, String url) {
        final String path = Util.getFileDownloadPath(FileDownloadUtils.generateFileName(url) + ".apk");
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                DocTool.openDoc(path, activity);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
