package com.talvifen.push;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义接收器
 */
public class JGReceiver extends JPushMessageReceiver {
}
