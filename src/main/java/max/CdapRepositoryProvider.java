package max;

import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Returns a new CdapRepository with no constructor dependencies; scope and arg are only checked.
 */
public final class CdapRepositoryProvider extends Lambda implements Function0 {
    public static final CdapRepositoryProvider INSTANCE = new CdapRepositoryProvider();

    public CdapRepositoryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new CdapRepository();
    }
}
