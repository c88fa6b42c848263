package max;

import com.cysadex.database.AppDatabase;

/**
 * Returns the cross-reference DAO from the shared AppDatabase instance, like the presence and
 * additional identity DAO definitions, rather than creating its own.
 */
public final class PresenceWithGroupCrossRefDaoDefinition extends LambdaBase implements Function2 {
    public static final PresenceWithGroupCrossRefDaoDefinition INSTANCE = new PresenceWithGroupCrossRefDaoDefinition();

    public PresenceWithGroupCrossRefDaoDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return AppDatabase.companion.getInstance().getPresenceWithGroupCrossRefDao();
    }
}
