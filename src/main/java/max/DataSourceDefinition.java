/*
 * Builds a ChatHelper for Koin from the scope alone. It combines a derived context with six
 * dependencies, each fetched by type with no qualifier and no parameters.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class DataSourceDefinition extends Lambda implements Function2 {
    public static final DataSourceDefinition INSTANCE = new DataSourceDefinition();

    public DataSourceDefinition() {
        super(2);
    }

    /**
     * ChatHelper needs a resolved context plus six scope dependencies. Java evaluates arguments
     * left to right, so the context is resolved first.
     */
    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        // The null checks run before any lookup, so a null scope fails here rather than inside
        // resolveContext.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Any get that finds no definition throws from Koin, and then no ChatHelper is built.
        return new ChatHelper(MiscUtilsKt.resolveContext(scope), (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (CdapRepository) scope.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null), (ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null));
    }
}
