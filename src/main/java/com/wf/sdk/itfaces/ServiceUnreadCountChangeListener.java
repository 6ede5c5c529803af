/*
 * Listener receiving an updated unread count as an int.
 */
package com.wf.sdk.itfaces;

public interface ServiceUnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
