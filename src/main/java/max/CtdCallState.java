package max;

/**
 * One click-to-dial call: the request (source and destination numbers) and, once the server has
 * set it up, its call and device ids and the last status code that the status poll recorded
 * (0 none yet; 2, 5 and 8 while the call is being set up or is up; any other code ends it).
 */
public final class CtdCallState extends ValueHolder2 {
    public String source;
    public String destination;
    public String callId;
    public String primaryDeviceId;
    public String secondaryDeviceId;
    public int statusCode;
    public boolean timedOut;
    public boolean dispatched;
    public Object jumpTarget;

    public CtdCallState() {
        super(CtdCallState.class.getName());
    }

    /** True when no request is held. */
    public boolean isEmpty() {
        return source == null && destination == null;
    }

    public boolean isActive() {
        return statusCode == 2 || statusCode == 5 || statusCode == 8;
    }

    public boolean isTerminal() {
        return statusCode != 0 && !isActive();
    }

    public void clear() {
        source = null;
        destination = null;
        callId = null;
        primaryDeviceId = null;
        secondaryDeviceId = null;
        statusCode = 0;
        timedOut = false;
        dispatched = false;
        jumpTarget = null;
    }
}
