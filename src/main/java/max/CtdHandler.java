package max;

/**
 * The click-to-dial work of the app service (CtdController): asking for a call from the source
 * number to the destination, cancelling it and noting its end. As the bound clients' CtdService
 * it asks for the call under their names.
 */
public interface CtdHandler extends CtdService {

    void onCtdCancelled();

    void onCtdEnded();

    /** Returns the request the service holds: this one, or an earlier one still in hand. */
    CtdCallState postCtdRecord(String destination, String source);

    @Override
    default CtdCallState getExistingCall(String source, String destination) {
        return postCtdRecord(destination, source);
    }
}
