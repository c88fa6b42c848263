package max;

import kotlin.jvm.internal.Intrinsics;

/**
 * A subscriber's additional identity: its number, and whether it is used as caller ID for
 * outgoing calls.
 */
public final class AdditionalIdentityModel {

/**
 * The identity's number in E.164 form.
 */
public final String e164Number;

/**
 * Whether this number is used as caller ID for outgoing calls.
 */
public final boolean useAsCallerId;

public  AdditionalIdentityModel(final  String e164Number, final  boolean useAsCallerId) {
super();
// Null numbers are rejected here, which lets equals and hashCode use e164Number without a null
// check.
Intrinsics.checkNotNullParameter(e164Number, "e164Number");
this.e164Number = e164Number;
this.useAsCallerId = useAsCallerId;
}

@Override  // java.lang.Object
public  boolean equals(final  Object other) {
if (this == other) {
return true;
}
boolean isSameType = other instanceof AdditionalIdentityModel;
if (isSameType) {
final  String number = this.e164Number;
boolean sameNumber = Intrinsics.areEqual(number, ((AdditionalIdentityModel)other).e164Number);
if (sameNumber) {
boolean ownUse = this.useAsCallerId;
final  boolean otherUse = ((AdditionalIdentityModel)other).useAsCallerId;
boolean sameUse = (ownUse == otherUse);
if (sameUse) {
return true;
}
}
}
return false;
}

@Override  // java.lang.Object
public  int hashCode() {
// With number hash h, the result is 31*h plus 1 when useAsCallerId is set, and plus 0 otherwise.
int numberHash = this.e164Number.hashCode();
int result = numberHash * 31;
boolean useFlag = this.useAsCallerId;
if (useFlag) {
useFlag = true;
}
return result + (useFlag ? 1 : 0);
}

@Override  // java.lang.Object
public  String toString() {
final  StringBuilder sb = new StringBuilder();
sb.append("AdditionalIdentityModel(e164Number=");
sb.append(this.e164Number);
// This label differs from the field name; anything that parses this text depends on the label.
sb.append(", useAsCallerIdForOutgoingCalls=");
sb.append(this.useAsCallerId);
sb.append(')');
return sb.toString();
}
}
