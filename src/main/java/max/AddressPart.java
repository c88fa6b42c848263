/*
 * Three address parts, each with a capitalized display name.
 */
package max;

import java.util.Locale;

public enum AddressPart {
    localpart,
    domainpart,
    resourcepart;

    public final String displayName = name().substring(0, 1).toUpperCase(Locale.US) + name().substring(1);
}
