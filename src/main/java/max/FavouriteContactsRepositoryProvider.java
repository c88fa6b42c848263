package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Builds a FavouriteContactsRepository whose only dependency is the MessageListSource found in the
 * scope.
 */
public final class FavouriteContactsRepositoryProvider extends Lambda implements Function0 {
    public static final FavouriteContactsRepositoryProvider INSTANCE = new FavouriteContactsRepositoryProvider();

    public FavouriteContactsRepositoryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new FavouriteContactsRepository((MessageListSource) scope.get(Reflection.getOrCreateKotlinClass(MessageListSource.class), null, null));
    }
}
