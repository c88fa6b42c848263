/*
 * Koin lookup used to initialize a lazy SharedPreferences value. When invoked, it fetches the
 * SharedPreferences defined in Koin with no qualifier and no parameters. The qualifier and
 * parameters given to the constructor are dropped.
 */
package max;

import android.content.SharedPreferences;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

public final class PreferenceStoreSharedPrefsProvider extends Lambda implements Function0 {
    public final KoinComponent $component;

    public PreferenceStoreSharedPrefsProvider(KoinComponent $component2, Qualifier $qualifier2, Function0 $parameters) {
        // Arity 0: the lambda takes no arguments.
        super(0);
        this.$component = $component2;
    }

    // Resolves SharedPreferences from the component's own scope, or else from the root scope.
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.$component;
        // Koin's get throws if no definition is found, and that failure reaches whoever first
        // reads the lazy value.
        return (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
    }
}
