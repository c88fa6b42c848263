/*
 * Value object for one member of a group, holding its directory number, group name, login state
 * and descriptive fields, with field-by-field equality, hashing and a readable toString. The
 * constructor rejects null for groupName, memberDirectoryNumber, subscriberType and department;
 * intercomDialingCode and name may be null, and equals, hashCode and toString handle that.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class MlhgMember {
    public final String memberDirectoryNumber;
    /**
     * Mutable yet included in equals and hashCode, so changing it while the member sits in a
     * hash-based collection changes its hash there.
     */
    public boolean isLoggedIn;
    public final boolean isLoginLogoutSupported;
    /**
     * Also mutable and part of equality and the hash, with the same caution as isLoggedIn.
     */
    public String groupName;
    public final String department;
    public final String subscriberType;
    public final String intercomDialingCode;
    public final String name;

    public MlhgMember(String groupName, String memberDirectoryNumber, boolean isLoginLogoutSupported, boolean isLoggedIn, String subscriberType, String intercomDialingCode, String name, String department) {
        Intrinsics.checkNotNullParameter(groupName, "groupName");
        Intrinsics.checkNotNullParameter(memberDirectoryNumber, "memberDirectoryNumber");
        Intrinsics.checkNotNullParameter(subscriberType, "subscriberType");
        Intrinsics.checkNotNullParameter(department, "department");
        this.groupName = groupName;
        this.memberDirectoryNumber = memberDirectoryNumber;
        this.isLoginLogoutSupported = isLoginLogoutSupported;
        this.isLoggedIn = isLoggedIn;
        this.subscriberType = subscriberType;
        this.intercomDialingCode = intercomDialingCode;
        this.name = name;
        this.department = department;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MlhgMember)) {
            return false;
        }
        MlhgMember mlhgMember = (MlhgMember) other;
        // Two members are equal only when all eight fields match; strings are compared with
        // null-aware equality and booleans directly.
        if (!Intrinsics.areEqual(this.groupName, mlhgMember.groupName) || !Intrinsics.areEqual(this.memberDirectoryNumber, mlhgMember.memberDirectoryNumber) || this.isLoginLogoutSupported != mlhgMember.isLoginLogoutSupported || this.isLoggedIn != mlhgMember.isLoggedIn || !Intrinsics.areEqual(this.subscriberType, mlhgMember.subscriberType) || !Intrinsics.areEqual(this.intercomDialingCode, mlhgMember.intercomDialingCode) || !Intrinsics.areEqual(this.name, mlhgMember.name) || !Intrinsics.areEqual(this.department, mlhgMember.department)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order, multiplying the running value by 31 before each
        // addition, with booleans counting as 1 or 0 and int overflow wrapping. For example, if
        // every string hashes to 0, isLoginLogoutSupported is true and isLoggedIn is false, the 1
        // is multiplied by 31 five times, giving 28629151.
        int iHashCode = this.groupName.hashCode();
        int iCombine = ((iHashCode * 31) + this.memberDirectoryNumber.hashCode()) * 31;
        int i = this.isLoginLogoutSupported ? 1 : 0;
        int i2 = (iCombine + i) * 31;
        int z2 = this.isLoggedIn ? 1 : 0;
        int iCombine2 = (((i2 + z2) * 31) + this.subscriberType.hashCode()) * 31;
        String str = this.intercomDialingCode;
        int iHashCode2 = (iCombine2 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.name;
        return this.department.hashCode() + ((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public String toString() {
        String str = this.groupName;
        String str2 = this.memberDirectoryNumber;
        boolean z = this.isLoginLogoutSupported;
        boolean z2 = this.isLoggedIn;
        String str3 = this.subscriberType;
        String str4 = this.intercomDialingCode;
        String str5 = this.name;
        String str6 = this.department;
        // Null strings such as a missing name are appended by StringBuilder as the text null.
        StringBuilder sbConcat = StringConcat.concat("MlhgMember(groupName=", str, ", memberDirectoryNumber=", str2, ", isLoginLogoutSupported=");
        sbConcat.append(z).append(", isLoggedIn=").append(z2).append(", subscriberType=");
        sbConcat.append(str3).append(", intercomDialingCode=").append(str4).append(", name=");
        return sbConcat.append(str5).append(", department=").append(str6).append(")").toString();
    }
}
