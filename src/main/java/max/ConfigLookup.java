/*
 * A Function0 that fetches the CellularCallingRepository from Koin each time it is invoked. It
 * uses the scope of MailboxSticky.Entry's companion when that companion is a KoinScopeComponent,
 * and Koin's root scope otherwise. It is wrapped by a lazy delegate, which then caches the result.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

// Lazily resolves the CellularCallingRepository from the Koin scope.
public final class ConfigLookup extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        MailboxSticky.Entry.Companion companion = MailboxSticky.Entry.companion;
        // The lookup passes no qualifier and no parameters, so it resolves the default
        // CellularCallingRepository definition.
        return ((Object) companion instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) companion).getScope() : KoinComponent.DefaultImpls.getKoin(companion).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CellularCallingRepository.class), null, null);
    }

    public ConfigLookup(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
    }
}
