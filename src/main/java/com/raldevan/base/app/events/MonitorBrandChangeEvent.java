/*
 * Immutable event pairing regNum with a monitor status; both values are fixed in the constructor
 * and only read back.
 */
package com.raldevan.base.app.events;

/** A trademark's monitor state changed (1 monitored, 0 not). */
public class MonitorBrandChangeEvent {

    private final String regNum;
    /**
     * Not checked: any int is stored, not only 0 or 1.
     */
    private final int monitorStatus;

    public MonitorBrandChangeEvent(String regNum, int monitorStatus) {
        this.regNum = regNum;
        this.monitorStatus = monitorStatus;
    }

    public String getRegNum() {
        return regNum;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }
}
