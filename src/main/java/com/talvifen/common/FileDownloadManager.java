/*
 * Downloads files through the system DownloadManager after asking for storage permission, saving
 * each into the app's external Downloads folder under the MD5 of its URL plus ".apk". withContext
 * must run first, since download, the target file lookup and the system service lookup all read
 * the stored context. download records each enqueued task id against its URL in downloadTasks,
 * which getDownloadUrl and pauseAll walk, while pause and getTaskProgress act on a task id through
 * the system service. Callers learn of start, an already present file and refused permission
 * through DownloadCallBack.
 */
package com.talvifen.common;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zenderen.android.util.Md5;
import com.zenderen.android.util.Singleton;
import com.zenderen.android.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileDownloadManager {

    private static Singleton<FileDownloadManager> instance = new Singleton<FileDownloadManager>() {
        @Override
        protected FileDownloadManager create() {
            return createInstance();
        }

        protected FileDownloadManager createInstance() {
            return new FileDownloadManager();
        }
    };

    /**
     * Linear scan of downloadTasks returning the first URL whose task id equals taskId, or an
     * empty string when none matches, e.g. for an id enqueued before the map was filled in this
     * process.
     */
    public String getDownloadUrl(long taskId){
        Iterator<Map.Entry<String, Long>> it = downloadTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if(entry.getValue()==taskId){
                return entry.getKey();
            }
        }
        return "";
    }

    public static FileDownloadManager getInstance() {
        return instance.get();
    }

    private Context context;

    /**
     * Stores the context on this object and returns the shared instance, so calls chain as
     * getInstance().withContext(ctx).download(url, cb).
     */
    public FileDownloadManager withContext(Context context) {
        this.context = context;
        return instance.get();
    }


    /**
     * Maps each URL to the id returned by enqueue; downloading the same URL again overwrites the
     * earlier id.
     */
    private HashMap<String, Long> downloadTasks = new HashMap<>();

    /**
     * Work happens in the permission callbacks: nothing is enqueued until storage access is
     * granted, and a denial reports through onFail.
     */
    public void download(String url, DownloadCallBack callBack) {
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // An existing file at the target path counts as finished, so the callback
                        // gets onFinished at once and no request is made.
                        if (isDownloaded(url)) {
                            ToastUtil.showToast("已下载完成");
                            if (callBack != null) callBack.onFinished(getDownloadFile(url));
                            return;
                        }

                        ToastUtil.showToast("正在下载");
                        // A malformed URL or a failing enqueue lands in the catch below, which
                        // shows a toast and does not call the callback.
                        try {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setDestinationUri(Uri.fromFile(getDownloadFile(url)));
                            request.setTitle(getTitle(url));
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            request.setVisibleInDownloadsUi(true);

                            long downloadTask = getDownloadManager().enqueue(request);
                            downloadTasks.put(url, downloadTask);
                            if (callBack != null) callBack.onStart(downloadTask);
                        } catch (Exception e) {
                            ToastUtil.showToast("下载地址异常！");
                        }
                    }

                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (callBack != null) callBack.onFail("需要获取文件读写权限！！！");
                    }

                })
                .start();


    }

    private CharSequence getTitle(String url) {
        return url;
    }

    private boolean isDownloaded(String url) {
        return getDownloadFile(url).exists();
    }

    private DownloadManager downloadManager;

    /**
     * Fetches the system service once and reuses it; needs the context set by withContext.
     */
    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * The name is the MD5 of the URL with ".apk" appended, so a given URL maps to the same file on
     * every call; both branches return the same object.
     */
    private File getDownloadFile(String url) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Md5.calculateMD5(url) + ".apk");
        if (file.exists()) {
            return file;
        }
        return file;
    }

    /**
     * DownloadManager.remove cancels the task and deletes its file rather than suspending it; the
     * result is the number of downloads removed.
     */
    public int pause(long taskId) {
        return getDownloadManager().remove(taskId);
    }

    public int pauseAll() {
        int count = 0;
        Iterator<Map.Entry<String, Long>> it = downloadTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            count += pause(entry.getValue());
        }
        return count;
    }


    /**
     * Returns downloaded bytes over total bytes as a fraction, e.g. 512 of 2048 bytes gives 0.25;
     * when no row matches the id it returns 0.
     */
    public double getTaskProgress(long taskId) {
        Cursor cursor = null;
        DownloadManager downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(taskId);
        cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int bytesSofar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytesAll = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            return (bytesSofar * 1.00 / bytesAll) * 1.00;
        }
        if (cursor != null) cursor.close();
        return 0;
    }


    public interface DownloadCallBack {
        void onStart(long taskId);

        void onFinished(File file);

        void onFail(String des);

        void onChange(long done, double progress);
    }
}
