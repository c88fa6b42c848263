/*
 * Builds a GroupContactsRepository from four DAOs resolved from the Koin scope: DisplayContactDao,
 * GroupContactDao, ContactGroupCrossRefDao and PresenceWithGroupCrossRefDao; the parameters holder
 * is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class GroupContactsRepositoryDefinition extends Lambda implements Function2 {
    public static final GroupContactsRepositoryDefinition INSTANCE = new GroupContactsRepositoryDefinition();

    public GroupContactsRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The DAOs are fetched in constructor order, each by type with no qualifier; a missing
        // definition for any one of them makes get throw, and no repository is returned.
        return new GroupContactsRepository((DisplayContactDao) scope2.get(Reflection.getOrCreateKotlinClass(DisplayContactDao.class), null, null), (GroupContactDao) scope2.get(Reflection.getOrCreateKotlinClass(GroupContactDao.class), null, null), (ContactGroupCrossRefDao) scope2.get(Reflection.getOrCreateKotlinClass(ContactGroupCrossRefDao.class), null, null), (PresenceWithGroupCrossRefDao) scope2.get(Reflection.getOrCreateKotlinClass(PresenceWithGroupCrossRefDao.class), null, null));
    }
}
