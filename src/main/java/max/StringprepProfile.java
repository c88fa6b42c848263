/*
 * XMPP address preparation: domains are lowercased, resources pass through unchanged, and
 * localparts are lowercased and then rejected if they contain any listed character. register
 * installs one shared instance as jxmpp's default preparer.
 */
package max;

import java.util.Arrays;
import java.util.Locale;
import org.jxmpp.JxmppContext;
import org.jxmpp.XmppAddressParttype;
import org.jxmpp.stringprep.XmppStringprep;
import org.jxmpp.stringprep.XmppStringprepException;
import kotlin.jvm.internal.Intrinsics;

public final class StringprepProfile implements XmppStringprep {

    public static final char[] prohibited = {'"', '&', '\'', '/', ':', '<', '>', '@', ' '};

    static {
        // Arrays.binarySearch in localprep needs this array sorted, so the sort must happen before
        // any lookup.
        Arrays.sort(prohibited);
    }

    public static StringprepProfile instance;

    /**
     * Creates the shared instance on first use only, so repeated calls reuse the same object.
     */
    public static void register() {
        if (instance == null) {
            instance = new StringprepProfile();
        }
        StringprepProfile profile = instance;

        JxmppContext config = JxmppContext.getDefaultContext();

        Intrinsics.checkNotNull(profile, "defaultXmppStringprep");
        JxmppContext.setDefaultXmppStringprep(profile);

        JxmppContext.Builder builder = new JxmppContext.Builder();
        builder.enableCaching();
        Intrinsics.checkNotNull(profile, "xmppStringprep");
        builder.withXmppStringprep(profile);
        JxmppContext newConfig = builder.build();

        config = newConfig;
    }

    @Override
    public String domainprep(String node) {
        // Locale.US keeps lowercasing the same whatever the device locale, for example avoiding
        // the Turkish dotless-i mapping.
        return node.toLowerCase(Locale.US);
    }

    @Override
    public String resourceprep(String node) {
        return node;
    }

    @Override
    public String localprep(String node) throws XmppStringprepException {
        node = node.toLowerCase(Locale.US);

        char[] prohibitedChars = prohibited;

        char[] buff = node.toCharArray();
        // Checks the lowercased text, so the exception carries that form; the first prohibited
        // character found, such as '@' or a space, is named in the message.
        for (char c : buff) {
            int result = Arrays.binarySearch(prohibitedChars, c);

            if (result >= 0) {
                throw new XmppStringprepException(node, XmppAddressParttype.localpart.getCapitalizedName() + " must not contain '" + prohibitedChars[result] + "'");
            }
        }

        return node;
    }

}
