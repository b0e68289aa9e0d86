/*
 * Event object carrying the package name of an installed APK.
 */
package com.talvifen.home.event;

/**
 * APK安装事件
 */
public class APKInstallEvent {

    /**
     * 包名
     */
    public String packageName;

    public APKInstallEvent(String packName) {
        this.packageName = packName;
    }
}
