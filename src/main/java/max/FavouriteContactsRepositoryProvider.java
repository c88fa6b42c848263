/*
 * Resolves FavouritesDaoBase by type from the receiving scope and wraps it in a new
 * FavouriteContactsRepository each time invoke runs. The casts to Scope and ParametersHolder come
 * before the null checks, so a wrongly typed argument fails with ClassCastException first.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a FavouriteContactsRepository whose only dependency is the FavouritesDaoBase found in the
 * scope.
 */
public final class FavouriteContactsRepositoryProvider extends Lambda implements Function2 {
    public static final FavouriteContactsRepositoryProvider INSTANCE = new FavouriteContactsRepositoryProvider();

    public FavouriteContactsRepositoryProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookup passes no qualifier and no parameters, so nothing supplied through the
        // parameters holder reaches the DAO resolution.
        return new FavouriteContactsRepository((FavouritesDaoBase) scope.get(Reflection.getOrCreateKotlinClass(FavouritesDaoBase.class), null, null));
    }
}
