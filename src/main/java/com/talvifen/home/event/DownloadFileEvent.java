/*
 * Event carrying a download task id and whether that task started or ended.
 */
package com.talvifen.home.event;

/**
 * DownloadFileEvent
 */
public class DownloadFileEvent {

    /**
     * The status values this class defines.
     */
    public static final int START = 0;
    public static final int END = 1;

    public int status;
    public long taskId;

    public DownloadFileEvent(int status, long taskId) {
        this.status = status;
        this.taskId = taskId;
    }
}
