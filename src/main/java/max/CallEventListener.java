/*
 * Callback contract that hands a changed registration state to a listener.
 */
package max;

import com.cysadex.call.RegistrationState;

public interface CallEventListener {
    void onCallEvent(RegistrationState registrationState);
}
