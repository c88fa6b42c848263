/*
 * Builds an AccountSetupHelper for Koin from two caller-supplied parameters, a Context and a
 * SetupListener, plus five dependencies resolved from the scope. invoke reads the Context first,
 * then resolves the scope dependencies, then reads the listener, so a missing listener is reported
 * only after the scope lookups have run. Any failure, including the DefinitionParameterException
 * raised for a missing parameter, leaves through rethrow as the same exception object.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class AccountSetupHelperFactoryDefinition extends Lambda<AccountSetupHelper> implements Function2<Scope, ParametersHolder, AccountSetupHelper> {
    public static final AccountSetupHelperFactoryDefinition INSTANCE = new AccountSetupHelperFactoryDefinition();

    public AccountSetupHelperFactoryDefinition() {
        super(2);
    }

    @Override
    public final AccountSetupHelper invoke(Scope scope, ParametersHolder parametersHolder) {
        try {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(parametersHolder, "params");
            // Looked up by type rather than position; getOrNull gives null when the caller
            // supplied no Context.
            Object contextParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            if (contextParam == null) {
                String message = ClassNameAppender.appendClassName(Context.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            Context context = (Context) contextParam;
            // Resolves the holder under the SecondaryBrandedHolder key and keeps only what its
            // getInstance returns; the cast requires that value to be a BrandedInstanceHolder.
            BrandedInstance instance = ((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SecondaryBrandedHolder.class), null, null)).getInstance();
            Broadcaster broadcaster = (Broadcaster) scope.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
            CdapRepository cdapRepository = (CdapRepository) scope.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null);
            EulaPreferences eulaPreferences = (EulaPreferences) scope.get(Reflection.getOrCreateKotlinClass(EulaPreferences.class), null, null);
            SetupStateStore setupStateStore = (SetupStateStore) scope.get(Reflection.getOrCreateKotlinClass(SetupStateStore.class), null, null);
            // Checked after the scope lookups, so those dependencies are already resolved when
            // this parameter turns out to be missing.
            Object listenerParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(SetupListener.class));
            if (listenerParam == null) {
                String message = ClassNameAppender.appendClassName(SetupListener.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            return new AccountSetupHelper(context, instance, broadcaster, cdapRepository, eulaPreferences, setupStateStore, (SetupListener) listenerParam);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
