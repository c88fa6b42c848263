package max;

/**
 * A prepare-for-call request (work request flag 0x100000000) and, as the manager's lastEventInfo,
 * its outcome: eventType is whom to tell, eventId the number the call is for, and number the
 * access number that the server gave back to dial instead.
 */
public final class EventInfo implements ViewCallbacks {
    public ViewCallbacks.Listener eventType;
    public String eventId;
    public String number;

    public EventInfo(ViewCallbacks.Listener eventType, String eventId) {
        this.eventType = eventType;
        this.eventId = eventId;
    }

    @Override
    public ViewCallbacks.Listener getListener() {
        return eventType;
    }

}
