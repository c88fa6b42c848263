/*
 * Value object pairing a name with a chat JID, with equality, hashing and a readable form all
 * based on both fields.
 */
package max;

import org.jxmpp.jid.Jid;

import kotlin.jvm.internal.Intrinsics;
public final class IMServerContact implements ServerContact {
    public final String name;
    public final Jid chatAddress;

    public IMServerContact(String str, Jid domainName) {
        this.name = str;
        this.chatAddress = domainName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IMServerContact)) {
            return false;
        }
        IMServerContact iMServerContact = (IMServerContact) obj;
        // Either field may be null, and Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.name, iMServerContact.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.chatAddress, iMServerContact.chatAddress);
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // Uses the 31-multiplier scheme with 0 for null fields, so contacts that are equal under
        // equals hash alike.
        int hash = (str != null ? str.hashCode() : 0) * 31;
        Jid domainName = this.chatAddress;
        return hash + (domainName != null ? domainName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IMServerContact(name=" + this.name + ", chatAddress=" + this.chatAddress + ')';
    }
}
