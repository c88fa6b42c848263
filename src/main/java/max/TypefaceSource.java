/*
 * Marker type that is at once a DomainName, UserAddress and MessageHandler.
 */
package max;

public interface TypefaceSource extends DomainName, UserAddress, MessageHandler
{
}
