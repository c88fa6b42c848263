package max;

import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.JxmppContext;

/**
 * An Internet domain.
 *
 */
public class Domain extends Utf8String {
        public Domain(String domain) {
                super(domain);
        }

        /**
         * Parses a domain. A trailing dot is dropped, and the converted
         * domain is looked up in and stored to the cache when the options
         * enable caching.
         *
         * @param domain
         *            The domain to parse.
         * @param options
         *            The conversion and caching options.
         * @return A {@code Domain} matching the input.
         * @throws XmppStringprepException
         *             If the input is not a valid {@code Domain}.
         */
        public static Domain parse(String domain, JxmppContext options)
                        throws XmppStringprepException {
                if (domain == null) {
                        throw new XmppStringprepException(domain,
                                        "Input 'domain' must not be null");
                }
                // A single trailing dot is dropped, so "example.com." parses like "example.com". A
                // lone "." becomes empty and is then rejected.
                if (domain.length() > 0 && domain.charAt(domain.length() - 1) == '.') {
                        domain = domain.substring(0, domain.length() - 1);
                }

                ArgumentChecks.requireNonEmpty(domain, AddressPart.domainpart);

                String converted = null;
                // The cache is keyed by the input after the dot is removed, and it stores the
                // prepared form.
                if(options.isCachingEnabled()) {
                        converted = (String) ArgumentChecks.secondCache
                                        .lookup(domain);
                }

                if(converted == null) {
                        converted = options.xmppStringprep.domainprep(domain);

                        if(options.isCachingEnabled()) {
                                ArgumentChecks.secondCache.put(domain, converted);
                        }
                }
                // The byte length is checked on the converted form, whether or not it came from
                // the cache.
                Utf8String.checkByteLength(converted);

                return new Domain(converted);
        }
}
