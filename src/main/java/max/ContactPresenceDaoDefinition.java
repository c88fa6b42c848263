package max;

import com.cysadex.database.AppDatabase;

/**
 * Hands out the DAO owned by the shared AppDatabase instance instead of constructing one, so all
 * users share that database.
 */
public final class ContactPresenceDaoDefinition extends LambdaBase implements Function2 {
    public static final ContactPresenceDaoDefinition INSTANCE = new ContactPresenceDaoDefinition();

    public ContactPresenceDaoDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.companion.getInstance().getContactPresenceDao();
    }
}
