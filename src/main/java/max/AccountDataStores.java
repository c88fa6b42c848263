package max;

import java.util.Collections;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;

/**
 * The stores of the signed-in account's data, declared in this holder's own Koin scope, so that
 * code holding it (the logout) finds each store there.
 */
public final class AccountDataStores implements KoinScopeComponent {
    private static AccountDataStores instance;

    public final DownloadCache downloadCache;
    private final Scope scope;

    private AccountDataStores(AppContextWrapper context) {
        this.downloadCache = new DownloadCache(context);
        this.scope = getKoin().getOrCreateScope("AccountDataStores", new StringQualifier("AccountDataStores"), this);
        declare(new HistoryStore());
        declare(new ChatStore(context));
        declare(new SessionCache());
        declare(new VoicemailStore(context));
        declare(new ThreadStore(context));
        declare(new BadgeStore(context));
    }

    /** The stores of the account whose data the context holds (one set: one account signs in at a time). */
    public static synchronized AccountDataStores of(AppContextWrapper context) {
        if (instance == null) {
            instance = new AccountDataStores(context);
        }
        return instance;
    }

    private void declare(Object store) {
        scope.declare(store, null, Collections.emptyList(), true);
    }

    @Override
    public Scope getScope() {
        return scope;
    }

    @Override
    public void closeScope() {
        scope.close();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
