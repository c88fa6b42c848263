// Drives the stand-in for the native SIP stack (stubs/pjsip) from a test: the far end of a call.
package com.cysadex.pjsip;

public final class SipFarEnd {
    private SipFarEnd() {
    }

    /**
     * A far end at fromUri calls the registered account; the stand-in reports it through
     * PJSUA.on_incoming_call. extraIdInfo may be null. Returns the new call id, or -1 when not
     * registered or no call slot is free.
     */
    public static native int incomingCall(String fromUri, String extraIdInfo);

    /** The registrar answers every later REGISTER with code (for example 403); 0 accepts them again. */
    public static native void refuseRegistrations(int code);

    /** The far end ends call callId (a CANCEL before it is answered); false when there is no such call. */
    public static native boolean hangUp(int callId);

    /** The URI a transfer (REFER) of call callId referred its far end to; "" when none. */
    public static native String referredTo(int callId);

    /** Whether the far end of call callId is on hold (the hold re-INVITE answered). */
    public static native boolean isHeld(int callId);

    /** The DTMF digits the far end of call callId has heard, in order; "" when none. */
    public static native String dtmfHeard(int callId);

    /** The call whose far end call callId is bridged with in a conference; -1 when none. */
    public static native int mergedWith(int callId);
}
