/*
 * A DomainName that can also supply a response resourcepart.
 */
package max;

import org.jxmpp.jid.parts.Resourcepart;

public interface ResponseSource extends DomainName {
    Resourcepart getResponse();
}
