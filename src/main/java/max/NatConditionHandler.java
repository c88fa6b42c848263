/*
 * Clears a bad NAT condition for SIP registration. Clearing resets the flag, refreshes the call
 * notification for the stored username through a Koin-resolved CallNotificationManager, and logs
 * the change. The constructor does the same notification refresh once, so creating the handler
 * already updates the notification. The natDetected flag is the only guard: clearNatCondition does
 * nothing unless the flag has been set to true from outside this class.
 */
package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class NatConditionHandler implements KoinComponent {
    public int attempts;
    public int retryCount;
    public boolean natDetected;
    public final RegistrationReporter registrationReporter;
    public final PpsStore sipStore;

    public NatConditionHandler(RegistrationReporter registrationReporter, PpsStore sipStore) {
        // These null checks throw at once if either dependency is null, before any notification
        // work starts.
        Intrinsics.checkNotNullParameter(registrationReporter, "registrationReporter");
        Intrinsics.checkNotNullParameter(sipStore, "sipStore");
        this.registrationReporter = registrationReporter;
        this.sipStore = sipStore;
        // Resolve the notification manager from this component's scope, or from the root scope.
        ((CallNotificationManager) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null)).updateNotification(sipStore.getUsername(), false);
    }

    @Override // max.KoinComponent
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final void clearNatCondition() {
        // Calls after the first clear do nothing, so the notification update and the log entry
        // happen once for each detected condition.
        if (this.natDetected) {
            this.natDetected = false;
            ((CallNotificationManager) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null)).updateNotification(this.sipStore.getUsername(), false);
            this.registrationReporter.log.info("Bad NAT condition cleared");
        }
    }
}
