package max

import com.cysadex.call.RegistrationState

/** Holds the last SIP registration state, for screens that read it without listening for changes. */
class RegistrationStore {
    /** The registration state at one moment. */
    class Snapshot(private val state: RegistrationState) {
        fun registrationState(): RegistrationState = state
    }

    @Volatile
    var state: Snapshot = Snapshot(RegistrationState.INACTIVE)
        private set

    fun update(newState: RegistrationState) {
        state = Snapshot(newState)
    }
}
