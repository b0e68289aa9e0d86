/*
 * Holds one tracking-log record whose public field names become the JSON keys in the upload, which
 * is why the class is kept with @Keep.
 */
package com.zenderen.android.buriedpoint;

import android.support.annotation.Keep;

import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.IpGetUtil;
import com.zenderen.android.util.NetworkUtil;

import java.util.Date;

/**
 * 埋点日志
 */
@Keep
public class JddEvent {
    /* -------------------- json提交参数 ------------------ */
    public String uid;      //用户标识
    public String ip;
    public String lon;
    public String lat;
    public String address;
    public String areacode;
    public String pmenu;
    public String menu;
    public String eventid;
    public long begintime;
    public String net;

    public String eventcontent; // 附属内容

    public JddEvent() {
        // IP and network type are captured when the object is constructed, not when it is sent.
        ip = IpGetUtil.getIPAddress(ApplicationContext.getApplicationContext());
        net = NetworkUtil.getNetWorkTypeName();
    }

    public static JddEvent build(String uid, String eventId, String eventcontent) {
        JddEvent jddEvent = new JddEvent();
        jddEvent.uid = uid;
        jddEvent.eventid = eventId;
        // begintime is epoch milliseconds at build time, and the location and menu fields stay
        // null because build never sets them.
        jddEvent.begintime = new Date().getTime();
        jddEvent.eventcontent = eventcontent;
        return jddEvent;
    }
}
