package max;

import android.telephony.TelephonyManager;

/**
 * Watches the phone's own calls for a meeting. A native call takes the microphone; when it ends
 * while the meeting is joined, the meeting's audio is reconnected after a short delay.
 */
public final class MeetingCallStateListener implements NativeTelephony.CallStateListener {
    // Time for the phone to release the audio after its call ends.
    public static final long RECONNECT_DELAY_MS = 1000L;

    public final Meeting meeting;
    public int lastState = TelephonyManager.CALL_STATE_IDLE;

    public MeetingCallStateListener(Meeting meeting) {
        this.meeting = meeting;
    }

    @Override
    public void onCallStateChanged(int state) {
        int previous = lastState;
        lastState = state;
        if (state == TelephonyManager.CALL_STATE_IDLE && previous != TelephonyManager.CALL_STATE_IDLE
                && meeting.state == Meeting.MeetingState.JOINED) {
            Meeting.LOG.info("Native call ended during " + meeting + " - reconnect meeting audio");
            meeting.reconnectAudioAfterDelay(RECONNECT_DELAY_MS);
        }
    }
}
