package max;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import org.minidns.record.Data;

@SuppressWarnings({"unused", "DanglingJavadoc"})
public abstract class IpAddress<IA extends InetAddress> extends Data {

    public final byte[] addressBytes;
    // Transient, so it is null after deserialization; getAddress rebuilds it from addressBytes.
    public transient IA address;

    public IpAddress(IA address) {
        addressBytes = address.getAddress();

        this.address = address;
    }

    public IpAddress(byte[] addressBytes) {
        // The array is kept as given, not copied; address stays null until getAddress is first
        // called.
        this.addressBytes = addressBytes;
    }

    @Override
    public final void serialize(DataOutputStream dos) throws IOException {
        dos.write(addressBytes);
    }

    /**
     * Get the IP address as an InetAddress, created from the address bytes on first use.
     *
     * @return an IA instance.
     */
    public final IA getAddress() {
        if (address == null) {
            try {
                //noinspection unchecked
                address = (IA) InetAddress.getByAddress(addressBytes);
            } catch (UnknownHostException e) {
                // Any other length is rejected by getByAddress and surfaces here as an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }
        return address;
    }

    /**
     * Get a copy of the IP address as a byte array.
     *
     * @return a copy of the IP address.
     */
    public final byte[] getAddressBytes() {
        return addressBytes.clone();
    }
}
