package max;

import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainJid;
import org.jxmpp.jid.Jid;

/**
 * A JID made of a domainpart alone. Every other part accessor returns null.
 */
public final class DomainBareJid extends BaseJid implements DomainJid {
    public final Domain domain;

    public DomainBareJid(String domain, JidContext domainParser) throws InvalidArgumentException {
        Domain parse = Domain.parse(domain, domainParser);
        this.domain = parse;
    }

    @Override
    public boolean matchesDomain(Jid other) {
        // Compares domains only, so any JID with an equal domain matches whatever its other parts
        // are.
        return this.domain.equals(other.getDomain());
    }

    @Override
    public Domain getDomain() {
        return this.domain;
    }

    @Override
    public String toString() {
        // The string form is just the domain value, computed once and cached. Concurrent callers
        // may each compute it, with the same result.
        String str = this.cachedString;
        if (str != null) {
            return str;
        }
        String value = this.domain.value;
        this.cachedString = value;
        return value;
    }

    public DomainBareJid(Domain domain) {
        // A null domain is rejected here. The String constructor relies on Domain.parse instead.
        BaseJid.requireNonNull(domain, "The Domainpart must not be null");
        this.domain = domain;
    }

    @Override
    public JidResource getNullResource() {
        return null;
    }

    @Override
    public JidRoster getNullRoster() {
        return null;
    }

    @Override
    public DomainJid asDomainBareJid() {
        return this;
    }

    @Override
    public JidVCard getNullVCard() {
        return null;
    }

    @Override
    public JidPresence getNullPresence() {
        return null;
    }

    @Override
    public BareJid asEntityBareJid() {
        // Returns this same object typed as BareJid.
        return this;
    }

    @Override
    public Jid getNullEntity() {
        return null;
    }

    @Override
    public JidSession getNullSession() {
        return null;
    }

    @Override
    public boolean isDomainOnly() {
        return true;
    }

    @Override
    public JidAddress getNullAddress() {
        return null;
    }
}
