package max;

import org.jxmpp.util.cache.LruCache;

/**
 * Utilities for building and splitting addresses of the form user@domain/path.
 */
public class UriUtil {
    public static final LruCache<String, String> oldCache = new LruCache<String, String>(100);

    static {
        new LruCache<String, String>(100);
    }

    /**
     * Build a uri from the specified user, domain and optional path
     */
    public static String buildUri(String user, String domain, String path) {
        // Only the domain is required; user and path may be null or empty.
        if (domain == null) {
            throw new IllegalArgumentException("domainpart must not be null");
        }
        
        int userLength = user != null ? user.length() : 0;
        int domainLength = domain.length();
        int pathLength = path != null ? path.length() : 0;

        // Set the length to equal the length of the
        //      user part,
        //      domain part,
        //      one '@' separator,
        //      one '/' separator if there is a path part
        StringBuilder uriBuilder = new StringBuilder(userLength + domainLength + pathLength + 2);

        if (userLength > 0) {
            uriBuilder.append(user);
            uriBuilder.append('@');
        }
        
        uriBuilder.append(domain);

        if (pathLength > 0) {
            uriBuilder.append('/');
            uriBuilder.append(path);
        }

        return uriBuilder.toString();
    }

    /**
     * Build an address from the user and domain part specified. This method does not allow specifying
     * a path
     * @param userPart The user part of the URI
     * @param domainpart The domain part of the URI
     * @return The URI in String format
     */
    public static String buildAddress(CharSequence userPart, CharSequence domainpart) {
        String user = null;
        if (userPart != null) {
            user = userPart.toString();
        }
        // domainpart must not be null: toString throws before buildUri's own check can run.
        return buildUri(user, domainpart.toString(), null);
    }

    /**
     * Get the domain part of the address: the text after the '@' and before the first '/'.
     * If the '/' comes before the '@', the text before the '/' is returned.
     * I.e. aa@aa.aa/test will return aa.aa
     *   aaa/bbb@ccc will return aaa
     */
    public static String getDomain(String uri) {
        if (uri == null) return null;
        // With no '@', domainStart is -1 and the domain starts at index 0, so "host/x" gives
        // "host" and "host" gives "host".
        int domainStart = uri.indexOf('@');
        int params = uri.indexOf('/');
        if (params < 0) {
            return uri.substring(domainStart + 1);
        } else if (params > domainStart) {
            return uri.substring(domainStart + 1, params);
        } else {
            return uri.substring(0, params);
        }
    }

    /**
     * Get the user part of the address. If the user part is empty, the empty string is returned. If
     * no domain part has been specified in the URI (no @ sign) null is returned
     */
    public static String getUser(String uri) {
        // uri must not be null; unlike getDomain, there is no null check.
        int domainStart = uri.indexOf('@');
        if (domainStart < 0) {
            // There is noe domain in this URI
            return null;
        } else if (domainStart == 0) {
            // This is an empty user part
            return "";
        } else {
            int params = uri.indexOf('/');
            // A '/' before the '@' puts the '@' inside the path, so "a/b@c" has no user and gives
            // null.
            if (params < 0 || params >= domainStart) {
                return uri.substring(0, domainStart);
            } else {
                return null;
            }
        }
    }

    /**
     * Return the path of the URI. This is the string after the first '/', or null if there isn't one
     */
    public static String getPath(String uri) {
        // "a@b/x" gives "x", "a@b/" gives "" and "a@b" gives null.
        int start = uri.indexOf('/');
        if (start < 0) {
            return null;
        }
        if (start + 1 > uri.length()) {
            return "";
        }
        String path = uri.substring(start + 1);
        return path;
    }
}
