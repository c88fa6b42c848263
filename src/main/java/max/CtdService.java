package max;

/**
 * The click-to-dial calls of the bound app service: the call status screen asks for a call from
 * one number to another and may end it.
 */
public interface CtdService {

    /**
     * Asks for a call from source to destination and returns the call the service holds for it;
     * when an earlier call is still going, that one comes back (it is active).
     */
    CtdCallState getExistingCall(String source, String destination);

    void endCall(String source, String destination);
}
