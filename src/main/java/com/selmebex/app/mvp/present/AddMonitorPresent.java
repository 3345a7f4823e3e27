/*
 * An empty raw MvpBasePresent subclass that makes no requests of its own.
 */
package com.selmebex.app.mvp.present;

import com.raldevan.base.app.mvp.MvpBasePresent;

public class AddMonitorPresent extends MvpBasePresent {
}
