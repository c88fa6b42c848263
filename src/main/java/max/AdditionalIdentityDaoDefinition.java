package max;

import com.cysadex.database.AppDatabase;

/**
 * Returns the additional identity DAO of the shared AppDatabase instance; no DAO is constructed
 * here, so its lifetime follows that database.
 */
public final class AdditionalIdentityDaoDefinition extends LambdaBase implements Function2 {
    public static final AdditionalIdentityDaoDefinition INSTANCE = new AdditionalIdentityDaoDefinition();

    public AdditionalIdentityDaoDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.companion.getInstance().getAdditionalIdentityDao();
    }
}
