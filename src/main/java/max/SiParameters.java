/*
 * Value holder pairing an app context with a mailbox number. Equality, hash and string form all
 * use both fields. The mailbox number must be non-null, while the context may be null.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the context and mailbox number used for service requests.
 */
public final class SiParameters {
    public final AppContextWrapper context;
    public final String mailboxNumber;

    public SiParameters(AppContextWrapper context, String mailboxNumber) {
        // Only the mailbox is checked for null, which the hashCode below relies on.
        Intrinsics.checkNotNullParameter(mailboxNumber, "mailboxNumber");
        this.context = context;
        this.mailboxNumber = mailboxNumber;
    }

    @Override
    public boolean equals(Object other) {
        // An identical reference is equal at once; otherwise both fields must match, and a null
        // context equals only another null context.
        if (this != other) {
            if (other instanceof SiParameters) {
                SiParameters parameters = (SiParameters)other;
                if (Intrinsics.areEqual(this.context, parameters.context) && Intrinsics.areEqual(this.mailboxNumber, parameters.mailboxNumber)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null context hashes as 0. The result is 31 * context hash + mailbox hash.
        int result = (this.context == null ? 0 : this.context.hashCode()) * 31;
        return this.mailboxNumber.hashCode() + result;
    }

    @Override
    public String toString() {
        AppContextWrapper context = this.context;
        // The string form uses the prefix "SIParameters", not the class name.
        return "SIParameters(context=" + context + ", mailboxNumber=" + this.mailboxNumber + ")";
    }
}
