package com.cysadex.call;

/**
 * Something a call hit: a network loss or change, poor quality, or a remote action. A persistent
 * event is broadcast and shown until it is cancelled; one affected by an outage is only recorded
 * once the call has run for 10 s past its last event.
 */
public enum CallEvent {
    LOST_WIFI_CONNECTION(true, false),
    LOST_CELL_CONNECTION(true, false),
    MOVED_NETWORKS(false, false),
    CHANGED_WIFI_ACCESS_POINT(false, false),
    POOR_QUALITY_ON_WIFI(false, true),
    POOR_QUALITY_ON_WIFI_REMOTE(false, true),
    POOR_QUALITY_ON_CELL(false, true),
    POOR_QUALITY_ON_CELL_REMOTE(false, true),
    NO_PACKETS_RECEIVED_SHORT_TERM(false, true),
    NO_PACKETS_RECEIVED_LONG_TERM(false, true),
    CPU_BOUND(false, false),
    EXTRA_REMOTE_IDENTITY_CHANGE(false, false),
    REMOTE_UPLIFTING_WHILE_LOCKED(false, false);

    public final boolean persistent;
    public final boolean affectedByOutage;

    CallEvent(boolean persistent, boolean affectedByOutage) {
        this.persistent = persistent;
        this.affectedByOutage = affectedByOutage;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
