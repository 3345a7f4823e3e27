/*
 * Immutable event pairing applicationNo with a monitor status; both values are fixed in the
 * constructor and only read back through the getters.
 */
package com.raldevan.base.app.events;

/** A patent's monitor state changed (1 monitored, 0 not). */
public class MonitorPatentChangeEvent {

    private final String applicationNo;
    /**
     * Not checked: any int is stored, not only 0 or 1.
     */
    private final int monitorStatus;

    public MonitorPatentChangeEvent(String applicationNo, int monitorStatus) {
        this.applicationNo = applicationNo;
        this.monitorStatus = monitorStatus;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }
}
