/*
 * Builds the envelope for a tracking upload: device, version, channel and model fields plus a list
 * of JddEvent logs.
 */
package com.zenderen.android.buriedpoint;

import com.zenderen.android.util.AppUtil;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点参数
 */
public class JddEventParam {
    // 设备编号
    public String deviceid = CommonUtil.getDeviceId(ApplicationContext.getApplicationContext());
    // 运行平台
    public String plateform = "android";
    // 子平台
    public String subplateform = "android";
    // app版本
    public String version = CommonUtil.getVersion(ApplicationContext.getApplicationContext());
    // 渠道
    public String channel = AppUtil.getChannelName();
    // 终端
    public String client = getSysMODEL();
    // 设备
    public String os = android.os.Build.MODEL;
    // 日志集合
    public List<JddEvent> logs = new ArrayList<>();

    /**
     * A single shared instance, so the device fields are computed once and reused by every
     * buildDefault call.
     */
    private static JddEventParam defaultParam;

    /**
     * 创建一个默认的JddEventParam
     */
    public static JddEventParam buildDefault() {
        if (defaultParam == null) {
            defaultParam = new JddEventParam();
        }
        // Clearing logs drops events from an earlier report, so each upload carries only the
        // events added after this call.
        defaultParam.logs.clear();
        return defaultParam;
    }

    public static String getSysMODEL() {
        // Joins manufacturer and model with " : ", so maker A and model B give "A : B".
        return android.os.Build.MANUFACTURER + " : " + android.os.Build.MODEL;
    }
}
