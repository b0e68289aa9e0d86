/*
 * Reads device identity: the manufacturer from Build, and the MIUI major version from a system
 * property accessed by reflection. Any failure while reading the MIUI property yields -1.
 */
package com.zenderen.android.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 设备厂商，如"Xiaomi"、"vivo"
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * MIUI大版本号，读取系统属性ro.miui.ui.version.name(如"V8")，非MIUI返回-1
     */
    public static int getMiuiVersion() {
        try {
            // SystemProperties is not public SDK API, so its get(String) method is looked up
            // reflectively.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String versionName = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (versionName != null && versionName.startsWith("V")) {
                // "V8" gives 8. A value like "V12.5" fails parseInt, is caught below, and yields
                // -1.
                return Integer.parseInt(versionName.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
