/*
 * Represents an XMPP address made of a domain only, with no localpart or resource, built on
 * jxmpp's AbstractJid. The domain is either parsed from a string through the given JxmppContext or
 * passed in as a ready Domainpart, and it is fixed after construction. The conversion methods
 * return this for the bare and domain-bare views and null for every entity or full view. Every
 * isParentOf overload compares only domains, through matchesDomain.
 */
package max;

import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.JxmppContext;
import org.jxmpp.jid.DomainFullJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.FullJid;
import org.jxmpp.jid.impl.AbstractJid;
import org.jxmpp.jid.parts.Domainpart;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;
import java.util.Objects;

public final class DomainBareJid extends AbstractJid implements org.jxmpp.jid.DomainBareJid {
    public final Domainpart domain;

    /**
     * Parsing throws XmppStringprepException for a string that is not a valid domain, and the
     * field is set only after parsing succeeds.
     */
    public DomainBareJid(String domain, JxmppContext domainParser) throws XmppStringprepException {
        Domainpart parse = Domainpart.from(domain, domainParser);
        this.domain = parse;
    }

    public boolean matchesDomain(Jid other) {
        return this.domain.equals(other.getDomain());
    }

    @Override
    public Domainpart getDomain() {
        return this.domain;
    }

    @Override
    public String toString() {
        // Caches the string form in the inherited cache field: the first call fills it and later
        // calls reuse it.
        String str = this.cache;
        if (str != null) {
            return str;
        }
        String value = this.domain.toString();
        this.cache = value;
        return value;
    }

    public DomainBareJid(Domainpart domain) {
        Objects.requireNonNull(domain, "The Domainpart must not be null");
        this.domain = domain;
    }

    @Override
    public Resourcepart getResourceOrNull() {
        return null;
    }

    @Override
    public EntityBareJid asEntityBareJidIfPossible() {
        return null;
    }

    @Override
    public org.jxmpp.jid.DomainBareJid asDomainBareJid() {
        return this;
    }

    @Override
    public EntityFullJid asEntityFullJidIfPossible() {
        return null;
    }

    @Override
    public DomainFullJid asDomainFullJidIfPossible() {
        return null;
    }

    @Override
    public BareJid asBareJid() {
        return this;
    }

    @Override
    public EntityJid asEntityJidIfPossible() {
        return null;
    }

    @Override
    public FullJid asFullJidIfPossible() {
        return null;
    }

    @Override
    public boolean hasNoResource() {
        return true;
    }

    @Override
    public Localpart getLocalpartOrNull() {
        return null;
    }

    @Override
    public String asUnescapedString() {
        return toString();
    }

    // A domain JID is the parent of every JID of its domain.
    @Override
    public boolean isParentOf(EntityBareJid bareJid) {
        return matchesDomain(bareJid);
    }

    @Override
    public boolean isParentOf(EntityFullJid fullJid) {
        return matchesDomain(fullJid);
    }

    @Override
    public boolean isParentOf(org.jxmpp.jid.DomainBareJid domainBareJid) {
        return matchesDomain(domainBareJid);
    }

    @Override
    public boolean isParentOf(DomainFullJid domainFullJid) {
        return matchesDomain(domainFullJid);
    }
}
