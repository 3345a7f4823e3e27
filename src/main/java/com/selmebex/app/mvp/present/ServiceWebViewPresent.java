package com.selmebex.app.mvp.present;

import com.selmebex.app.mvp.view.ServiceWebView;

/**
 * Presenter for the service web view; leavePhone comes from LeavePhonePresent.
 */
public class ServiceWebViewPresent extends LeavePhonePresent<ServiceWebView> {
}
