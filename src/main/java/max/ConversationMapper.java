/*
 * Turns a trigger value into a contact query result. apply reads the repository's current
 * selection options, runs queryFiltered when showAll is set and queryAll otherwise, and passes
 * both the same flags. The rows are mapped through a ContactRowMapper bound to the repository.
 */
package max;

import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationMapper implements ResultMapper {
    public final ContactsRepository repository;
    public final boolean showAll;

    public ConversationMapper(ContactsRepository repo, boolean showAll) {
        this.repository = repo;
        this.showAll = showAll;
    }

    @Override
    public final Object apply(Object obj) {
        ContactsRepository repository = this.repository;
        boolean showAll = this.showAll;
        ReloadTrigger nameFilter = (ReloadTrigger) obj;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        SelectionOptions filter = repository.filter;
        boolean primarySelect = filter.includeHidden;
        boolean selectTrashed = filter.includeDeleted;
        // Linked rows are selected only when the option is on and linked accounts exist.
        boolean selectHidden = filter.includeLinked && filter.hasLinkedAccounts();
        SelectionOptions filter2 = repository.filter;
        List<String> filteredIds = filter2.accountNames;
        boolean filterVisibledChecked = filter2.includeEmpty;
        boolean isChecked;
        // When logging is enabled, the allSelected option is ignored and false is passed instead.
        if (filter2.logEnabled) {
            Objects.requireNonNull(ContactsRepository.LOG);
            isChecked = false;
        } else {
            isChecked = filter2.allSelected;
        }

        // The fifth query flag is always false here.
        return ResultConfiguration.map(showAll ? repository.getContactDataSource().queryFiltered(isChecked, primarySelect, selectTrashed, selectHidden, false, filterVisibledChecked, filteredIds) : repository.getContactDataSource().queryAll(isChecked, primarySelect, selectTrashed, selectHidden, false, filterVisibledChecked, filteredIds), new ContactRowMapper(repository));
    }
}
