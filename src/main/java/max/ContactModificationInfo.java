/*
 * Immutable pair of flags recording whether the Max contact was deleted and whether the native
 * contact was modified, with equality and hash based on both flags.
 */
package max;

public final class ContactModificationInfo {
    public final boolean hasMaxContactBeenDeleted;
    public final boolean hasNativeContactBeenModified;

    public ContactModificationInfo(boolean hasMaxContactBeenDeleted, boolean hasNativeContactBeenModified) {
        this.hasMaxContactBeenDeleted = hasMaxContactBeenDeleted;
        this.hasNativeContactBeenModified = hasNativeContactBeenModified;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactModificationInfo)) {
            return false;
        }
        ContactModificationInfo contactModificationInfo = (ContactModificationInfo) obj;
        return this.hasMaxContactBeenDeleted == contactModificationInfo.hasMaxContactBeenDeleted && this.hasNativeContactBeenModified == contactModificationInfo.hasNativeContactBeenModified;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 0 or 1, so the hash is deleted*31 + modified: (true, false) gives
        // 31, (false, true) gives 1 and (true, true) gives 32.
        boolean deleted = this.hasMaxContactBeenDeleted;
        int i = deleted ? 1 : 0;
        int hash = i * 31;
        boolean modified = this.hasNativeContactBeenModified;
        return hash + (modified ? 1 : 0);
    }

    @Override
    public String toString() {
        return "GetContactModificationInfoResult(hasMaXContactBeenDeleted=" + this.hasMaxContactBeenDeleted + ", hasNativeContactBeenModified=" + this.hasNativeContactBeenModified + ")";
    }
}
