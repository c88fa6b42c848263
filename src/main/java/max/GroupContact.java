/*
 * Value type for a group, made of an id, a name that may not be null at construction, and a member
 * count. Equality, hashing and text output all use the three fields in that order.
 */
package max;
import kotlin.jvm.internal.Intrinsics;

public final class GroupContact {
    public long groupContactId;
    public String groupName;
    public int membersCount;

    public GroupContact(long groupContactId, String groupName, int membersCount) {
        // A null name throws here; hashCode later calls groupName.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(groupName, "groupName");
        this.groupContactId = groupContactId;
        this.groupName = groupName;
        this.membersCount = membersCount;
    }

    public final long getGroupContactId() {
        return groupContactId;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final int getMembersCount() {
        return membersCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GroupContact)) {
            return false;
        } else {
            GroupContact other = (GroupContact)o;
            // Compares the id first, then the name with a null-tolerant check, then the count; the
            // first difference decides the result.
            if (this.groupContactId != other.groupContactId) {
                return false;
            } else if (!Intrinsics.areEqual(this.groupName, other.groupName)) {
                return false;
            } else {
                return this.membersCount == other.membersCount;
            }
        }
    }

    @Override
    public int hashCode() {
        long id = this.groupContactId;
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, as Long.hashCode
        // does. For example, id 5 gives 5, and the result is then (5*31 + name hash)*31 + count.
        int result = (int)(id ^ id >>> 32);
        result = (result * 31 + this.groupName.hashCode()) * 31 + this.membersCount;
        return result;
    }

    @Override
    public String toString() {
        long id = this.groupContactId;
        String name = this.groupName;
        int count = this.membersCount;

        // Produces text such as GroupContact(groupContactId=7, groupName=Team, membersCount=3).
        StringBuilder sb = new StringBuilder();
        sb.append("GroupContact(groupContactId=");
        sb.append(id);
        sb.append(", groupName=");
        sb.append(name);
        sb.append(", membersCount=");
        sb.append(count);
        sb.append(")");
        return sb.toString();
    }
}
