/*
 * Holds one member of a group contact as a pair of IM ID and JID, with value equality over both
 * fields. toString shows the IM ID as is but passes the JID through PiiRedactor's hash, so a
 * logged member never shows the raw JID.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class GroupContactMember {
    public final String imId;
    public final String jid;

    public GroupContactMember(String imId2, String jid2) {
        this.imId = imId2;
        this.jid = jid2;
    }

    @Override
    public String toString() {
        return "GroupContactMember(IM ID: " + this.imId + ", JID: " + PiiRedactor.instance.hash(this.jid) + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupContactMember)) {
            return false;
        }
        GroupContactMember other = (GroupContactMember) obj;
        if (!Intrinsics.areEqual((Object) this.imId, (Object) other.imId)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.jid, (Object) other.jid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields are dereferenced, so this needs them non-null; the result is imId.hashCode()
        // * 31 + jid.hashCode().
        int result = this.imId.hashCode();
        return (result * 31) + this.jid.hashCode();
    }
}
