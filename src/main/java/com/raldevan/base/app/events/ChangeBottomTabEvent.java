package com.raldevan.base.app.events;

/** Asks the main screen to switch to bottom tab index (childIndex: the page inside it). */
public class ChangeBottomTabEvent {

    /**
     * Both values are final and set once when posted.
     */
    private final int index;
    private final int childIndex;

    public ChangeBottomTabEvent(int index, int childIndex) {
        this.index = index;
        this.childIndex = childIndex;
    }

    public int getIndex() {
        return index;
    }
}
