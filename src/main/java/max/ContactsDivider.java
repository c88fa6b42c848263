/*
 * Holds a divider title and compares by value: two dividers are equal exactly when their titles
 * are equal, the hash is the title's hash, and toString prints ContactsDivider(title=...).
 */
package max;

import kotlin.jvm.internal.Intrinsics;

/**
 * A titled divider between groups of contacts.
 */
public final class ContactsDivider {

    public ContactsDivider(String title) {
        this.title = title;
    }

    public final String title;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactsDivider)) return false;
        ContactsDivider that = (ContactsDivider) o;
        if (!Intrinsics.areEqual(title, that.title)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return ("ContactsDivider(title=" + title + ")");
    }
}
