/*
 * Reacts to a device-list JSON payload by showing or cancelling a voicemail notification. Nothing
 * happens unless the class of service allows messaging. The code scans the "array" entries for the
 * first one marked Primary. If that entry's InitState low bit is clear, it shows a notification
 * for the parser's name, unless one is already pending. In every other case, including an empty
 * array, no primary entry, or a primary entry with the bit set, it cancels the sticky
 * notification.
 */
package max;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

/**
 * <p>
 * This parses *DevicesNoGreetingInfo*.
 */
public final class DevicesNoGreetingInfoParser extends ProfileLoaderBase {

    public final ClassOfService siCos;
    public static final AppLog2 LOG = new AppLog2(DevicesNoGreetingInfoParser.class);

    public DevicesNoGreetingInfoParser(SiParameters params, ClassOfService siCos) {
        super("DevicesNoGreetingInfo", params);
        this.siCos = siCos;
    }

    @Override public void parseJson(JSONObject data, JSONObject messageJson, boolean isNewMessage) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        // When messaging is not allowed, data is not read at all and existing notifications stay
        // as they are.
        if (siCos.messagingAllowed) {
            JSONArray jArray = data.getJSONArray("array");
            boolean noCustomGreeting = true;
            // An empty array skips the scan and leaves noCustomGreeting true, so the sticky
            // notification is cancelled below.
            if (jArray.length() > 0) {
                int i = 0;
                int length = jArray.length();
                // The scan stops at the first entry with Primary true, so later entries are never
                // examined. A missing InitState, Number or Primary key throws JSONException before
                // any notification change.
                while (true) {
                    JSONObject deviceInfo = jArray.getJSONObject(i);
                    int initState = deviceInfo.getInt("InitState");
                    String number = deviceInfo.getString("Number");
                    AppLog2 log = LOG;
                    PiiRedactor piiRedactor = PiiRedactor.instance;
                    piiRedactor.hash(number);
                    Objects.requireNonNull(log);
                    boolean isPrimary = deviceInfo.getBoolean("Primary");
                    if (isPrimary) {
                        // Example: InitState 2 gives 2 & 1 = 0, so the notification is shown.
                        // InitState 3 gives 1, so the loop breaks with noCustomGreeting still true
                        // and the notification is cancelled.
                        if ((initState & 1) != 1) {
                            piiRedactor.hash(number);
                            Objects.requireNonNull(log);
                            KoinComponent koinComponent = this;
                            // The notifier comes from the component's own Koin scope when it has
                            // one, and from the root scope otherwise.
                            VoicemailNotifier notifier = (VoicemailNotifier) ((koinComponent instanceof KoinScopeComponent)
                                ? ((KoinScopeComponent) koinComponent).getScope().get(Reflection
                                .getOrCreateKotlinClass(VoicemailNotifier.class), null, null)
                                : koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection
                                .getOrCreateKotlinClass(VoicemailNotifier.class), null, null));
                            String mailboxNumber = this.name;
                            Objects.requireNonNull(notifier);
                            Intrinsics.checkNotNullParameter(mailboxNumber, "mailboxNumber");
                            // Even when pending suppresses a new notification, noCustomGreeting is
                            // cleared, so the sticky notification is not cancelled.
                            if (!notifier.pending) {
                                VoicemailNotifier.VoicemailNotification request = new VoicemailNotifier.VoicemailNotification(mailboxNumber);
                                notifier.show(request);
                            }
                            noCustomGreeting = false;
                        }
                        break;
                    } else if (i + 1 >= length) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (noCustomGreeting) {
                KoinComponent component = this;
                ((VoicemailNotifier) ((component instanceof KoinScopeComponent)
                    ? ((component) instanceof KoinScopeComponent ? ((KoinScopeComponent) (component)).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                    : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection
                    .getOrCreateKotlinClass(VoicemailNotifier.class), null, null)).cancelSticky();
            }
        }
    }
}
