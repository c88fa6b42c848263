/*
 * Immutable contact value holding a directory number, intercom code, name, subscriber uid and
 * additional-number flag, where only the subscriber uid must be non-null. The first three are
 * exposed through overridden getters. equals, hashCode and toString all cover the same five
 * fields, so contacts with equal fields are equal and hash alike.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class OnSwitchBGContact extends BGContact {

    public final String directoryNumber;

    public final String intercomCode;

    public final Boolean isAdditionalNumber;

    public final String name;

    public final String subscriberUid;

    public OnSwitchBGContact(String str, String str2, String str3, String str4, Boolean bool) {
        // Passes null to the BGContact constructor; all five values are stored in this class's own
        // fields.
        super(null);
        // Throws on a null subscriberUid, which is what lets hashCode call
        // subscriberUid.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(str4, "subscriberUid");
        this.directoryNumber = str;
        this.intercomCode = str2;
        this.name = str3;
        this.subscriberUid = str4;
        this.isAdditionalNumber = bool;
    }

    @Override
    public String getDirectoryNumber() {
        return this.directoryNumber;
    }

    @Override
    public String getIntercomCode() {
        return this.intercomCode;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnSwitchBGContact)) {
            return false;
        }
        OnSwitchBGContact onSwitchBGContact = (OnSwitchBGContact) other;
        // Each field is compared null-safely through Intrinsics.areEqual, so two null directory
        // numbers count as equal.
        if (!Intrinsics.areEqual(getDirectoryNumber(), onSwitchBGContact.getDirectoryNumber())) {
            return false;
        }
        if (!Intrinsics.areEqual(getIntercomCode(), onSwitchBGContact.getIntercomCode())) {
            return false;
        }
        if (!Intrinsics.areEqual(getName(), onSwitchBGContact.getName())) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriberUid, onSwitchBGContact.subscriberUid)) {
            return false;
        }
        return Intrinsics.areEqual(this.isAdditionalNumber, onSwitchBGContact.isAdditionalNumber);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31, counting null as 0. For example, with only
        // subscriberUid "a" (hash 97) set, the result is (0 + 97) * 31 + 0 = 3007.
        int iHashCode = (getDirectoryNumber() == null ? 0 : getDirectoryNumber().hashCode()) * 31;
        int iHashCode2 = (iHashCode + (getIntercomCode() == null ? 0 : getIntercomCode().hashCode())) * 31;
        int iHashCode3 = (iHashCode2 + (getName() == null ? 0 : getName().hashCode())) * 31;
        int iA = ((iHashCode3) + this.subscriberUid.hashCode()) * 31;
        Boolean bool = this.isAdditionalNumber;
        return iA + (bool != null ? bool.hashCode() : 0);
    }

    @Override
    public String toString() {
        String directoryNumber = getDirectoryNumber();
        String intercomCode = getIntercomCode();
        String name = getName();
        String str = this.subscriberUid;
        Boolean bool = this.isAdditionalNumber;
        StringBuilder sbConcat = StringConcat.concat("OnSwitchBGContact(directoryNumber=", directoryNumber, ", intercomCode=", intercomCode, ", name=");
        sbConcat.append(name).append(", subscriberUid=").append(str).append(", isAdditionalNumber=");
        // A null flag is appended as the text null.
        sbConcat.append(bool);
        sbConcat.append(")");
        return sbConcat.toString();
    }
}
