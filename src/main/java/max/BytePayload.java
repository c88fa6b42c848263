/*
 * Record subtype that passes its four arguments unchanged to BaseDnsRecord.
 */
package max;

public class BytePayload extends BaseDnsRecord
{

    public BytePayload(int dnsClass, byte name, byte type, byte[] timeToLive)
    {
        super(dnsClass, name, type, timeToLive);
    }

}
