/*
 * Subclasses the JPush library's JCommonService without adding or overriding anything.
 */
package com.selmebex.app.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
