/*
 * Reports do-not-disturb state and forwards client-change and ring-mode requests to the dialer
 * held by the app context. isDndActive picks its source by a Koin-resolved CosSettings flag: it
 * reads the account's phone settings when isBCMAllowed holds, and the process-wide
 * CallSettingsManager otherwise.
 */
package max;

import com.cysadex.callmanager.frontend.RingMode;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class DndManager implements AppServiceBinding, KoinComponent {
    public static final AppLog2 LOG = new AppLog2(DndManager.class);

    public final AppContextWrapper context;

    public DndManager(AppContextWrapper context) {
        this.context = context;
    }

    @Override
    public boolean isDndActive() {
        boolean dndActive;
        try {
            CosSettings cosSettings = (CosSettings) ((Object) this instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) (Object) this).getScope()
                    : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
            dndActive = cosSettings.isBCMAllowed() ?
                context.getAccountStore().getPhoneSettings().isDoNotDisturbEnabled() : CallSettingsManager.INSTANCE.isDoNotDisturb();
        } catch (AccountException e) {
            // A failed account lookup is logged and reported as DND off rather than thrown to the
            // caller.
            LOG.warn("Error checking account for DND state: " + e);
            dndActive = false;
        }
        return dndActive;
    }

    @Override
    public void enableClientChange() {
        CallSettingsManager manager = CallSettingsManager.INSTANCE;
        // The flag is written while holding CallSettingsManager's monitor, so it is already in
        // MailboxPreferences before sync request 64 is sent.
        synchronized (manager) {
            ((MailboxPreferences) ((Object) manager instanceof KoinScopeComponent
                    ? ((KoinScopeComponent) (Object) manager).getScope()
                    : manager.getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null))
                    .putBoolean("key.clientChange", true);
        }
        context.getDialer().requestSync(64L);
    }

    @Override
    public void disableClientChange() {
        // Only a sync request is sent; the stored clientChange flag is left as it is.
        context.getDialer().requestSync(128L);
    }

    @Override
    public void setRingMode(RingMode mode, Boolean dndActive, String clientString, ViewCallbacks.Listener listener) {
        // The ring mode goes into the tag's listener field, while the callback listener is set
        // separately through setListener before the tag is sent with request code 1048576.
        ComponentTag data = new ComponentTag();
        data.listener = mode;
        data.dndActive = dndActive;
        data.clientString = clientString;
        data.setListener(listener);
        context.getDialer().sendRequest(1048576L, data);
    }

    // KoinComponent Implementation /////////////////////

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
