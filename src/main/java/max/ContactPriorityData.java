/*
 * ContactPriorityData is a mutable pair of type and info strings with value equality, hashing and
 * a readable toString. It accepts null in either field.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ContactPriorityData {
  public String info;
  public String type;

  public ContactPriorityData(String type, String info) {
    this.type = type;
    this.info = info;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ContactPriorityData)) {
      return false;
    }
    ContactPriorityData data = (ContactPriorityData) obj;
    // Intrinsics.areEqual treats two nulls as equal, so two objects with null type and null info
    // are equal.
    return Intrinsics.areEqual(this.type, data.type) && Intrinsics.areEqual(this.info, data.info);
  }

  @Override
  public int hashCode() {
    String str = this.type;
    // Hash = 31 * hash(type) + hash(info), with null counting as 0. Both fields are public and
    // mutable, so changing them after insertion into a hash set changes this value.
    int hashCode = (str == null ? 0 : str.hashCode()) * 31;
    String str2 = this.info;
    return hashCode + (str2 != null ? str2.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "ContactPriorityData(type=" + this.type + ", info=" + this.info + ")";
  }
}
