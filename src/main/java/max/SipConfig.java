/*
 * Reads SIP account settings from an XML configuration node using XPath queries under //network.
 * Domain and outbound proxy are read here for every subclass; username, password and auth username
 * are left to subclasses, and XmlSipConfig reads each from its own element. Every getter uses the
 * caller's XPath instance and config node and passes evaluation failures on as
 * XPathExpressionException.
 */
package max;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import kotlin.jvm.internal.Intrinsics;

public abstract class SipConfig {
    public static final class XmlSipConfig extends SipConfig {
        @Override
        public String getUsername(XPath xpath, Node config) throws XPathExpressionException {
            return xpath.evaluate("//network/username", config);
        }

        @Override
        public String getSipPassword(XPath xpath, Node config) throws XPathExpressionException {
            String sipPassword = xpath.evaluate("//network/sipPassword", config);
            // String evaluation of a missing element yields an empty string rather than null, so
            // this check only rejects a null result.
            Intrinsics.checkNotNullExpressionValue(sipPassword, "xpath.evaluate(\"//network/sipPassword\", config)");
            return sipPassword;
        }

        @Override
        public String getAuthUsername(XPath xpath, Node config) throws XPathExpressionException {
            String authUsername = xpath.evaluate("//network/authUsername", config);
            // Fall back to the plain username when no separate auth username is configured
            if (authUsername == null || authUsername.length() == 0) {
                // For example, with authUsername absent and username 1001 the result is 1001; a
                // non-empty authUsername is returned unchanged.
                authUsername = xpath.evaluate("//network/username", config);
            }
            return authUsername;
        }
    }

    static {
        new AppLog2(SipConfig.class);
    }

    public String getDomain(XPath xpath, Node config) throws XPathExpressionException {
        String domain = xpath.evaluate("//network/domain", config);
        Intrinsics.checkNotNullExpressionValue(domain, "xpath.evaluate(\"//network/domain\", config)");
        return domain;
    }

    public String getOutboundProxy(XPath xpath, Node config) throws XPathExpressionException {
        String outboundProxy = xpath.evaluate("//network/outboundProxy", config);
        Intrinsics.checkNotNullExpressionValue(outboundProxy, "xpath.evaluate(\"//network/outboundProxy\", config)");
        return outboundProxy;
    }

    public abstract String getUsername(XPath xpath, Node config) throws XPathExpressionException;

    public abstract String getSipPassword(XPath xpath, Node config) throws XPathExpressionException;

    public abstract String getAuthUsername(XPath xpath, Node config) throws XPathExpressionException;
}
