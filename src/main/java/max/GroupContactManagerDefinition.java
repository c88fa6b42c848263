package max;

import com.cysadex.database.AppDatabase;

/**
 * Produces a GroupContactManager from the AppDatabase companion instance and three repositories
 * resolved from the scope.
 */
public final class GroupContactManagerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final GroupContactManagerDefinition INSTANCE = new GroupContactManagerDefinition();

    public GroupContactManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The database is taken directly rather than from the scope, so it is obtained before
            // any repository lookup runs.
            return new GroupContactManager(
                AppDatabase.Companion.getInstance(),
                (GroupContactsRepository) scope.get(Reflection.kotlinClassOf(GroupContactsRepository.class), null, null),
                (ContactsRepository) scope.get(Reflection.kotlinClassOf(ContactsRepository.class), null, null),
                (RawContactsRepository) scope.get(Reflection.kotlinClassOf(RawContactsRepository.class), null, null)
            );
        }
}
