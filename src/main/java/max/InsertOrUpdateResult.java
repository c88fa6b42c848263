/*
 * Value object around one non-null list of contacts; equality, hash and string form all come from
 * that list alone.
 */
package max;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result of inserting or updating a displayable contact, holding the display contacts
 * that were identified as needing deleting.
 */
public final class InsertOrUpdateResult {
    public final List<Contact> displayContactsForDeletion;

    public InsertOrUpdateResult(List<Contact> displayContactsForDeletion) {
        // Rejecting null here lets hashCode and toString use the list without checks.
        Intrinsics.checkNotNullParameter(displayContactsForDeletion, "displayContactsForDeletion");
        this.displayContactsForDeletion = displayContactsForDeletion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InsertOrUpdateResult)) {
            return false;
        }
        InsertOrUpdateResult insertOrUpdateResult = (InsertOrUpdateResult) other;
        // Delegates to the list's own equals, so two results with the same contacts in the same
        // order compare equal.
        return Intrinsics.areEqual(this.displayContactsForDeletion, insertOrUpdateResult.displayContactsForDeletion);
    }

    @Override
    public int hashCode() {
        return this.displayContactsForDeletion.hashCode();
    }

    @Override
    public String toString() {
        return "InsertOrUpdateDisplayableContactResult(displayContactsForDeletion=" + this.displayContactsForDeletion + ')';
    }
}
