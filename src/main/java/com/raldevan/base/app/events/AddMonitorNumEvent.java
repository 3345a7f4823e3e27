package com.raldevan.base.app.events;

/** A monitor was added from the search of the given type. */
public class AddMonitorNumEvent {

    /**
     * Final; fixed once in the constructor.
     */
    private final int searchType;

    public AddMonitorNumEvent(int searchType) {
        this.searchType = searchType;
    }
}
