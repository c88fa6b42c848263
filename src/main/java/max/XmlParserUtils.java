/*
 * Wrappers over the Smack XML parser that pass null as the namespace or prefix argument.
 */
package max;

import org.jivesoftware.smack.xml.XmlPullParser;

public final class XmlParserUtils {

    public static String getAttributeValue(XmlPullParser parser, String attName) {
        return parser.getAttributeValue(null, attName);
    }

    public static String getNamespace(XmlPullParser parser) {
        return parser.getNamespace(null);
    }
}
