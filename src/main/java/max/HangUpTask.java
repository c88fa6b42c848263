/*
 * Timer task that uses PJSUA to hang up every call in the controller's call table that is not yet
 * marked, then clears the controller's hangUpTask field. When the controller has no call manager,
 * it only logs that there is nothing to hang up.
 */
package max;

import com.cysadex.call.RegistrationCallController;
import com.cysadex.pjsip.PJSUA;

import java.util.Collection;
import java.util.TimerTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class HangUpTask extends TimerTask {
    public final RegistrationCallController controller;

    public HangUpTask(RegistrationCallController registrationCallController) {
        this.controller = registrationCallController;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        CallManager callManager = this.controller.callManager;
        Unit unitSingleton;
        // unitSingleton stays null only on this branch, and the null check after the block relies
        // on that to log the no-manager case.
        if (callManager == null) {
            unitSingleton = null;
        } else {
            RegistrationCallController.logger.info("Running hang-up task - about to drop all active calls");
            CallManager.LOG.info("Drop all calls - number currently active = " + callManager.getCallTable().count());
            for (Call trackedCall : (Collection<Call>) callManager.getCallTable().values()) {
                if (!trackedCall.hasRinging) {
                    CallManager.LOG.info("error => hang up call");
                    // The call is marked before the hang-up, so a later run of this task skips it.
                    trackedCall.hasRinging = true;
                    PJSUA pjsua = callManager.context.getPjsua();
                    // checkNotNull throws if the context has no PJSUA; the exception then skips
                    // the final line and leaves hangUpTask set.
                    Intrinsics.checkNotNull(pjsua);
                    pjsua.hangupCall(trackedCall.callId);
                }
            }
            unitSingleton = Unit.INSTANCE;
        }
        if (unitSingleton == null) {
            RegistrationCallController.logger.info("Running hang-up task - call manager is null so there are no calls to hang up");
        }
        // Runs in both cases, so the controller no longer refers to this finished task.
        this.controller.hangUpTask = null;
    }
}
