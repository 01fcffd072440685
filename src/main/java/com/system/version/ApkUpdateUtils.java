package com.system.version;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads a new APK through the system DownloadManager.
 */
public class ApkUpdateUtils {

    /**
     * Queues the APK at url with a notification titled title that stays visible when done, so
     * the user can open the file from there.
     */
    public static void download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
