package com.talvifen.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送运行在后台的Service
 */
public class JGService extends JCommonService {
}
