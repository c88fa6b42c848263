package max;

import java.io.Serializable;

/**
 * An address that is also its own text: a CharSequence that is comparable and serializable, so
 * implementations must keep these views in step. toRawString is declared apart from toString.
 */
public interface DomainName extends Comparable<DomainName>, CharSequence, Serializable {
    boolean isBareAddress();

    AddressPart asAddressPart();

    FullAddress asFullAddress();

    boolean isFullAddress();

    boolean isEntityAddress();

    BareAddress asBareAddress();

    ServerAddress asServerAddress();

    boolean isServerAddress();

    ServerFullAddress asServerFullAddress();

    LocalName getLocalName();

    EntityAddress asEntityAddress();

    boolean hasResourceName();

    boolean encloses(AddressPart part);

    AddressPart toAddressPart();

    ResourceName getResourceName();

    ResourceName requireResourceName();

    DomainPart getDomain();

    AddressPart getAddressPart();

    boolean hasLocalName();

    boolean isServerFullAddress();

    ResourceName getResourceNameOrEmpty();

    boolean isEntityFullAddress();

    EntityBareAddress asEntityBareAddress();

    @Override
    String toString();

    LocalName requireLocalName();

    boolean equalsText(CharSequence text);

    String toRawString();
}
