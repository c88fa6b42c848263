package max;

import java.util.Collections;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.ScopedInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.scope.Scope;

/**
 * The stores of the signed-in account's data, defined in this holder's own Koin scope, so that
 * code holding it (the logout) finds each store there.
 */
public final class AccountDataStores implements KoinScopeComponent {
    private static AccountDataStores instance;

    public final DownloadCache downloadCache;
    private final Scope scope;

    private AccountDataStores(AppContextWrapper context) {
        this.downloadCache = new DownloadCache(context);
        StringQualifier qualifier = new StringQualifier("AccountDataStores");
        Module module = new Module(false);
        Object[] stores = {new HistoryStore(), new ChatStore(context), new SessionCache(), new VoicemailStore(context),
                new ThreadStore(context), new BadgeStore(context)};
        for (Object store : stores) {
            Function2<Scope, ParametersHolder, Object> definition = (scope, parameters) -> store;
            BeanDefinition<Object> bean = new BeanDefinition<>(qualifier, Reflection.getOrCreateKotlinClass(store.getClass()), null,
                    definition, Kind.Scoped, Collections.emptyList());
            module.saveMapping(BeanDefinitionKt.indexKey(bean.getPrimaryType(), null, qualifier), new ScopedInstanceFactory<>(bean));
        }
        getKoin().loadModules(Collections.singletonList(module), true);
        this.scope = getKoin().getOrCreateScope("AccountDataStores", qualifier, this);
    }

    /**
     * The stores of the account whose data the context holds (one set: one account signs in at a
     * time); made again once Koin, stopped and started again, has closed their scope.
     */
    public static synchronized AccountDataStores of(AppContextWrapper context) {
        if (instance == null || instance.scope.getClosed()) {
            instance = new AccountDataStores(context);
        }
        return instance;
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
