package max;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Decides whether a call or another user action may go ahead (EnumMappings.canPerformAction);
 * holds the logger and the Koin access for that check.
 */
public final class ActionGuard implements KoinComponent {
    public static final ActionGuard INSTANCE = new ActionGuard();
    public static final AppLog2 LOG = new AppLog2(ActionGuard.class);

    private ActionGuard() {
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
