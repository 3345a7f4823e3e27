package com.selmebex.app.mvp.present;

import com.selmebex.app.mvp.view.ServiceBuyView;

/**
 * Presenter for the service lists; leavePhone comes from LeavePhonePresent.
 */
public class ServiceBuyPresent extends LeavePhonePresent<ServiceBuyView> {
}
