/*
 * Posted by LockActivity: true after a lock is set, false after it is removed.
 */
package com.priromex.phone.ui.settings.lock;

public class LockEvent {

    private boolean isLock;

    public LockEvent(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean isLock() {
        return isLock;
    }

}
