/*
 * Acts as a one-argument function that pushes search text into the owning contacts list's view
 * model. Non-blank text also stamps owner.selectedContactId with the current time in milliseconds,
 * and null is stored as an empty string.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class SearchTextObserver extends Lambda implements Function1 {
    public final AbstractContactsListFragment owner;

    public SearchTextObserver(AbstractContactsListFragment abstractContactsListFragment) {
        super(1);
        this.owner = abstractContactsListFragment;
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (!(str == null || StringsKt.isBlank(str))) {
            this.owner.selectedContactId = System.currentTimeMillis();
        }
        this.owner.getViewModel().searchText.setValue(str == null ? "" : str);
        return Unit.INSTANCE;
    }
}
