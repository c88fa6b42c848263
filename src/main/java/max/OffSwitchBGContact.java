/*
 * Value-style contact with a directory number, intercom code and name, each possibly null, exposed
 * through the base type's getters and compared, hashed and printed field by field.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class OffSwitchBGContact extends BGContact {
    public final String directoryNumber;
    public final String intercomCode;
    public final String name;

    public OffSwitchBGContact(String str, String str2, String str3) {
        super(null);
        this.directoryNumber = str;
        this.intercomCode = str2;
        this.name = str3;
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffSwitchBGContact)) {
            return false;
        }
        OffSwitchBGContact offSwitchBGContact = (OffSwitchBGContact) obj;
        // All three fields must match; Intrinsics.areEqual treats two nulls as equal, so contacts
        // with the same null fields are equal.
        return Intrinsics.areEqual(this.directoryNumber, offSwitchBGContact.directoryNumber) && Intrinsics.areEqual(this.intercomCode, offSwitchBGContact.intercomCode) && Intrinsics.areEqual(this.name, offSwitchBGContact.name);
    }

    @Override
    public int hashCode() {
        String str = this.directoryNumber;
        int nameHash = 0;
        // Hash is ((h(directoryNumber) * 31) + h(intercomCode)) * 31 + h(name), with h(null) = 0,
        // so equal contacts give equal hashes.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.intercomCode;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.name;
        // With every field null the result is 0; with only name "a" set it is 97, the hash of "a".
        if (str3 != null) {
            nameHash = str3.hashCode();
        }
        return hashCode2 + nameHash;
    }

    @Override
    public String toString() {
        // Output looks like "OffSwitchBGContact(directoryNumber=100, intercomCode=null,
        // name=Ann)", with null fields printed as "null".
        StringBuilder builder = new StringBuilder("OffSwitchBGContact(directoryNumber=");
        builder.append(this.directoryNumber);
        builder.append(", intercomCode=");
        builder.append(this.intercomCode);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(")");
        return builder.toString();
    }
}
