package max;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.StanzaView;
import org.jivesoftware.smack.util.XmppElementUtil;

public final class StanzaExtensions {
    /**
     * Looks the extension up by the class's qualified name. Returns null when absent and throws if
     * the element found is not of that class.
     */
    public static ExtensionElement getExtensionElement(StanzaView stanzaView, Class cls) {
        ExtensionElement extension = stanzaView.getExtension(XmppElementUtil.getQNameFor(cls));
        if (extension == null) {
            return null;
        }
        return XmppElementUtil.castOrThrow(extension, cls);
    }

    public static boolean hasExtension(StanzaView stanzaView, Class cls) {
        return stanzaView.getExtension(cls) != null;
    }

    /**
     * Compares namespaces exactly and stops at the first match; returns false when there are no
     * extensions.
     */
    public static boolean hasExtensionNamespace(StanzaView stanzaView, String str) {
        Iterator<ExtensionElement> it = stanzaView.getExtensions().iterator();
        while (it.hasNext()) {
            if (it.next().getNamespace().equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasExtensionQName(StanzaView stanzaView, QName qName) {
        return stanzaView.getExtension(qName) != null;
    }
}
