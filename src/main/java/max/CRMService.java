/*
 * Serializable value holder for a CRM service entry, made of an id, a name and a url. It defines
 * equality, hashing and a readable string over all three fields.
 */
package max;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class CRMService implements Serializable {
    public final String id;

    public final String name;

    public final String url;

    public CRMService(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        // Same reference short-circuits to true. Any non-CRMService fails. Otherwise every field
        // must match under null-tolerant comparison.
        if (this != other) {
            if (other instanceof CRMService) {
                CRMService otherService = (CRMService) other;
                if (!Intrinsics.areEqual(this.id, otherService.id)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.name, otherService.name)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.url, otherService.url)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the fields as (id*31 + name)*31 + url, where a null name counts as 0; for
        // example id hash 1, null name and url hash 2 give 961 + 2 = 963.
        int hashCode = this.id.hashCode() * 31;
        String str = this.name;
        return this.url.hashCode() + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override // java.lang.Object
    public String toString() {
        // Builds the text up to "url=" and hands the builder, the url and ")" to
        // StringAppendUtil.appendBoth to finish it.
        return StringAppendUtil.appendBoth(new StringBuilder().append("CRMService(id=").append(this.id).append(", name=").append(this.name).append(", url="), this.url, ")");
    }
}
