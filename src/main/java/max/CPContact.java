/*
 * Value holder for one contact record with value semantics. Equality and hashing cover all sixteen
 * fields, with null-safe string comparison and reference comparison for the preferred-phone and
 * preferred-email types. toString prints every field in declaration order. Only the five phone
 * fields can change after construction, and any change to them also changes equals and hashCode.
 */
package max;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;
import kotlin.jvm.internal.Intrinsics;

/*
 * Contact data with its phone numbers, e-mail addresses and preferred entries.
 */
public final class CPContact implements CPItem {
    public final String uid;
    public final String givenName;
    public final String familyName;
    public final String nickname;
    public final String jobTitle;
    public final String organization;
    /**
     * The five phone fields are the only non-final ones. Changing one after the contact is put in
     * a HashSet, or used as a HashMap key, changes its hash code, and the entry can no longer be
     * found there.
     */
    public String homePhone;
    public String workPhone;
    public String cellPhone;
    public String fax;
    public String otherPhone;
    /**
     * Compared by reference in equals, not through Intrinsics.areEqual.
     */
    public final RemotePhoneType preferredPhone;
    public final String email1;
    public final String email2;
    public final RemoteEmailType preferredEmail;
    public final String sms;

    /**
     * Stores every argument exactly as given, with no null checks, so any field may be null.
     */
    public CPContact(String uid, String givenName, String familyName, String nickname, String jobTitle, String organization, String homePhone, String workPhone, String cellPhone, String fax, String otherPhone, RemotePhoneType preferredPhone, String email1, String email2, RemoteEmailType preferredEmail, String sms) {
        this.uid = uid;
        this.givenName = givenName;
        this.familyName = familyName;
        this.nickname = nickname;
        this.jobTitle = jobTitle;
        this.organization = organization;
        this.homePhone = homePhone;
        this.workPhone = workPhone;
        this.cellPhone = cellPhone;
        this.fax = fax;
        this.otherPhone = otherPhone;
        this.preferredPhone = preferredPhone;
        this.email1 = email1;
        this.email2 = email2;
        this.preferredEmail = preferredEmail;
        this.sms = sms;
    }

    /**
     * Returns false at the first field that differs. String fields go through Intrinsics.areEqual,
     * so two nulls count as equal. preferredPhone and preferredEmail use != instead.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CPContact)) {
            return false;
        }
        CPContact other = (CPContact) obj;
        if (!Intrinsics.areEqual((Object) this.uid, (Object) other.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.givenName, (Object) other.givenName)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.familyName, (Object) other.familyName)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.nickname, (Object) other.nickname)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.jobTitle, (Object) other.jobTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.organization, (Object) other.organization)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.homePhone, (Object) other.homePhone)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.workPhone, (Object) other.workPhone)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.cellPhone, (Object) other.cellPhone)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.fax, (Object) other.fax)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.otherPhone, (Object) other.otherPhone)) {
            return false;
        }
        // Reference comparison: two distinct but equal RemotePhoneType instances would count as
        // different here.
        if (this.preferredPhone != other.preferredPhone) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.email1, (Object) other.email1)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.email2, (Object) other.email2)) {
            return false;
        }
        if (this.preferredEmail != other.preferredEmail) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.sms, (Object) other.sms)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual 31-multiplier polynomial over the fields in declaration order, with a null
     * field adding 0. Equal contacts therefore always get equal hashes. Intermediate overflow
     * simply wraps around.
     */
    public int hashCode() {
        String str = this.uid;
        int i = 0;
        // Worked start: with uid null and givenName "A" (hash 65), a is 0 * 31 = 0, and a2 is (0 +
        // 65) * 31 = 2015 before familyName is folded in.
        int a = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.givenName;
        int a2 = (a + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.familyName;
        int a3 = (a2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.nickname;
        int a4 = (a3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.jobTitle;
        int a5 = (a4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.organization;
        int a6 = (a5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.homePhone;
        int a7 = (a6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.workPhone;
        int a8 = (a7 + (str8 == null ? 0 : str8.hashCode())) * 31;
        String str9 = this.cellPhone;
        int a9 = (a8 + (str9 == null ? 0 : str9.hashCode())) * 31;
        String str10 = this.fax;
        int a10 = (a9 + (str10 == null ? 0 : str10.hashCode())) * 31;
        String str11 = this.otherPhone;
        int a11 = (a10 + (str11 == null ? 0 : str11.hashCode())) * 31;
        RemotePhoneType remotePhoneType = this.preferredPhone;
        int a12 = (a11 + (remotePhoneType == null ? 0 : remotePhoneType.hashCode())) * 31;
        String str12 = this.email1;
        int a13 = (a12 + (str12 == null ? 0 : str12.hashCode())) * 31;
        String str13 = this.email2;
        int a14 = (a13 + (str13 == null ? 0 : str13.hashCode())) * 31;
        RemoteEmailType remoteEmailType = this.preferredEmail;
        int a15 = (a14 + (remoteEmailType == null ? 0 : remoteEmailType.hashCode())) * 31;
        String str14 = this.sms;
        // The last field is added without a trailing multiply; i stays 0 when sms is null.
        if (str14 != null) {
            i = str14.hashCode();
        }
        return a15 + i;
    }

    /**
     * Builds "CPContact(uid=..., givenName=..., ...)" covering all sixteen fields. StringBuilder
     * prints a null field as the text "null".
     */
    public String toString() {
        String str = this.uid;
        String str2 = this.givenName;
        String str3 = this.familyName;
        String str4 = this.nickname;
        String str5 = this.jobTitle;
        String str6 = this.organization;
        String str7 = this.homePhone;
        String str8 = this.workPhone;
        String str9 = this.cellPhone;
        String str10 = this.fax;
        String str11 = this.otherPhone;
        RemotePhoneType remotePhoneType = this.preferredPhone;
        String str12 = this.email1;
        String str13 = this.email2;
        RemoteEmailType remoteEmailType = this.preferredEmail;
        String str14 = this.sms;
        StringBuilder builder = new StringBuilder();
        builder.append("CPContact(uid=");
        builder.append(str);
        builder.append(", givenName=");
        builder.append(str2);
        builder.append(", familyName=");
        builder.append(str3).append(", nickname=").append(str4).append(", jobTitle=");
        builder.append(str5).append(", organization=").append(str6).append(", homePhone=");
        builder.append(str7).append(", workPhone=").append(str8).append(", cellPhone=");
        builder.append(str9).append(", fax=").append(str10).append(", otherPhone=");
        builder.append(str11);
        builder.append(", preferredPhone=");
        builder.append(remotePhoneType);
        builder.append(", email1=");
        builder.append(str12).append(", email2=").append(str13).append(", preferredEmail=");
        builder.append(remoteEmailType);
        builder.append(", sms=");
        builder.append(str14);
        builder.append(")");
        return builder.toString();
    }
}
