/*
 * Predicate used as a one-argument Kotlin function: given a RawContact, it answers whether that
 * contact's displayContactId equals the id of the DisplayContact captured at construction.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountMatcher extends Lambda implements Function1 {
    public final DisplayContact $contact;

    public AccountMatcher(DisplayContact displayContact) {
        super(1);
        this.$contact = displayContact;
    }

    @Override // max.Function1
    public Object invoke(Object obj) {
        // An argument that is not a RawContact fails this cast with ClassCastException before the
        // null check runs.
        RawContact rawContact = (RawContact) obj;
        Intrinsics.checkNotNullParameter(rawContact, "it");
        return Boolean.valueOf(Intrinsics.areEqual(rawContact.displayContactId, this.$contact.id));
    }
}
