package max;

import android.content.Context;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

/**
 * What an IM login reads besides the connection: the stored IM password, and for an account
 * provisioned through CommPortal the SIP store, whose PPS data gives the IM domain and whose
 * user name and CommPortal password become the IM credentials.
 */
public final class ImLoginHelper {
    public static final AppLog2 LOG = new AppLog2(ImLoginHelper.class);

    public final Context context;
    public final Lazy<EncryptedPreferences> secureStore = KoinJavaComponent.inject(EncryptedPreferences.class);
    private final Lazy<ChatPreferences> chatPreferences = KoinJavaComponent.inject(ChatPreferences.class);
    private final Lazy<PpsStore> sipStore = KoinJavaComponent.inject(PpsStore.class);

    public ImLoginHelper(Context context) {
        this.context = context;
    }

    /** True when the IM account follows the CommPortal (SIP) account. */
    public boolean isCpProvisioned() {
        return chatPreferences.getValue().isCommPortalProvisioning();
    }

    public PpsStore getSipStore() {
        return sipStore.getValue();
    }

    /**
     * A conversation with a phone number is carried over IM to that number's JID on the IM
     * domain; the item map (ItemMapTable) holds its message ids under that JID.
     */
    public boolean isMappedConversation(String conversationId) {
        return ImHelper.INSTANCE.isPhoneNumber(conversationId);
    }

    /** The JID that a phone-number conversation is carried over: the number on the IM domain. */
    public String getMappedJid(String conversationId) {
        return ImHelper.INSTANCE.addDomainIfMissing(conversationId);
    }
}
