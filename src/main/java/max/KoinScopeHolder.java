/*
 * Wraps an AppContextWrapper and makes the holder a Koin component; getKoin uses KoinComponent's
 * default implementation for the container lookup.
 */
package max;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class KoinScopeHolder implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(KoinScopeHolder.class);
    public final AppContextWrapper koinApp;

    public KoinScopeHolder(AppContextWrapper koinApp) {
        this.koinApp = koinApp;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
