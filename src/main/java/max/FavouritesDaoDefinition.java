/*
 * A Koin definition function that hands out the favourites DAO from the shared AppDatabase
 * instance; INSTANCE is the one object callers pass, and invoke uses its scope and parameters only
 * for the null checks.
 */
package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns the database's FavouritesDaoBase, the DAO that AppDatabase.getFavouritesDao gives.
 */
public final class FavouritesDaoDefinition extends Lambda<FavouritesDaoBase> implements Function2<Scope, ParametersHolder, FavouritesDaoBase> {
    public static final FavouritesDaoDefinition INSTANCE = new FavouritesDaoDefinition();

    public FavouritesDaoDefinition() {
        // Arity 2 matches the scope and parameters arguments of Function2.
        super(2);
    }

    @Override
    public final FavouritesDaoBase invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return AppDatabase.Companion.getInstance().getFavouritesDao();
    }
}
