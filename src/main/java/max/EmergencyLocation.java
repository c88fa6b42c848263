/*
 * Immutable value that holds a location's network identity (BSSID, public IP and internal subnet)
 * together with a civic address. Equality, hashing and the text form are all built from these four
 * fields.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class EmergencyLocation {
    public final String bssid;
    public final CivicAddress civicAddress;
    public final String internalSubnet;
    public final String publicIp;

    public EmergencyLocation(String bssid, String publicIp, String internalSubnet, CivicAddress civicAddress) {
        this.bssid = bssid;
        this.publicIp = publicIp;
        this.internalSubnet = internalSubnet;
        this.civicAddress = civicAddress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmergencyLocation)) {
            return false;
        }
        EmergencyLocation emergencyLocation = (EmergencyLocation) obj;
        // Fields are compared with null-safe equality, so two nulls in the same field count as
        // equal.
        if (!Intrinsics.areEqual(this.bssid, emergencyLocation.bssid) || !Intrinsics.areEqual(this.publicIp, emergencyLocation.publicIp) || !Intrinsics.areEqual(this.internalSubnet, emergencyLocation.internalSubnet) || !Intrinsics.areEqual(this.civicAddress, emergencyLocation.civicAddress)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // bssid and civicAddress are hashed directly and must be non-null here, while a null
        // publicIp or internalSubnet adds 0. The result is ((bssid * 31 + ip) * 31 + subnet) * 31
        // + civic.
        int hashCode = this.bssid.hashCode() * 31;
        String publicIp = this.publicIp;
        int hashCode2 = (hashCode + (publicIp == null ? 0 : publicIp.hashCode())) * 31;
        String internalSubnet = this.internalSubnet;
        return this.civicAddress.hashCode() + ((hashCode2 + (internalSubnet != null ? internalSubnet.hashCode() : 0)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringConcat.concat("EmergencyLocation(bssid=", this.bssid, ", publicIP=", this.publicIp, ", internalSubnet=");
        builder.append(this.internalSubnet);
        builder.append(", civicAddress=");
        builder.append(this.civicAddress);
        builder.append(")");
        return builder.toString();
    }
}
