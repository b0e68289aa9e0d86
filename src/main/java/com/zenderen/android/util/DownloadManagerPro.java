/*
 * Wraps a DownloadManager to look up where a finished download was stored, by its download id. The
 * cursor is closed on every path.
 */
package com.zenderen.android.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Build;

/**
 * DownloadManager的查询封装
 */
public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 下载文件的位置，7.0及以上为本地uri(file://开头)，以下为本地文件路径；查不到时返回null
     */
    public String getFileName(long downloadId) {
        // From API 24, reading COLUMN_LOCAL_FILENAME is restricted, so the local URI column is
        // used instead. Callers therefore receive a URI string on newer versions and a file path
        // on older ones.
        String column = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? DownloadManager.COLUMN_LOCAL_URI : DownloadManager.COLUMN_LOCAL_FILENAME;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // Only the first row is read. An id filter matches at most one download, and an
            // unknown id yields null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
