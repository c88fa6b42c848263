/*
 * Represents an IPv4 address as four bytes, built from raw record data or an Inet4Address, and
 * prints it in dotted-decimal form.
 */
package max;

import java.net.Inet4Address;

public class Ipv4Address extends IpAddress<Inet4Address> {
    @Override
    public String toString() {
        // Masking with 0xff turns each signed byte into 0 to 255, so byte -64 prints as 192.
        return Integer.toString(this.addressBytes[0] & 0xff) + "." + Integer.toString(this.addressBytes[1] & 0xff) + "." + Integer.toString(this.addressBytes[2] & 0xff) + "." + Integer.toString(this.addressBytes[3] & 0xff);
    }

    public Ipv4Address(byte[] data) {
        super(data);
        // The length check runs only after the superclass constructor has received the array.
        if (data.length != 4) {
            throw new IllegalArgumentException("IPv4 address in A record is always 4 byte");
        }
    }

    public Ipv4Address(Inet4Address address) {
        super(address);
    }
}
