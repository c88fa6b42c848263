/*
 * Call entry that adds a chat address to the name, contact id and commPortal flag kept by
 * CallEntry, and gives a log-friendly toString.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ChatContact extends CallEntry {

    public final String chatAddress;

    /**
     * The null checks on all three strings run after the superclass constructor has already
     * received them; a null throws before chatAddress is set.
     */
    public ChatContact(String name, String contactId, boolean isCommPortal, String chatAddress) {
        super(name, contactId, isCommPortal);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(contactId, "contactId");
        Intrinsics.checkNotNullParameter(chatAddress, "chatAddress");
        this.chatAddress = chatAddress;
    }

    @Override
    public String toString() {
        PiiRedactor piiRedactor = PiiRedactor.instance;
        // The name and chat address pass through PiiRedactor.hash before printing, while contactId
        // and isCommPortal print as they are.
        return LabelBuilder.start("ContactNameChat(name: ", piiRedactor.hash(this.name), " id: ", this.contactId, " isCommPortal: ").append(this.isCommPortal).append(") chatAddress: ").append(piiRedactor.hash(this.chatAddress)).toString();
    }
}
