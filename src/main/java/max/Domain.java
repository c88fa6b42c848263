package max;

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
         * @throws InvalidArgumentException
         *             If the input is not a valid {@code Domain}.
         */
        public static Domain parse(String domain, ParseOptions options)
                        throws InvalidArgumentException {
                if (domain == null) {
                        throw new InvalidArgumentException(domain,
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
                if(options.cacheEnabled) {
                        converted = (String) ArgumentChecks.asciiDomainCache
                                        .get(domain);
                }

                if(converted == null) {
                        converted = options.preparer.prepare(domain);

                        if(options.cacheEnabled) {
                                ArgumentChecks.asciiDomainCache.put(domain, converted);
                        }
                }
                // The byte length is checked on the converted form, whether or not it came from
                // the cache.
                Utf8String.checkByteLength(converted);

                return new Domain(converted);
        }
}
