/*
 * Subscription for a collaboration meeting. parseJson records the meeting ID from sync data, and
 * getDisplayName builds the subscription query from the topic and the video flag. The topic is
 * fetched once from a Koin-provided TopicProvider, when the object is created.
 */
package max;

import org.json.JSONObject;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class CollaborationMeetingSubscriber extends ProfileLoaderBase {
    public static final AppLog2 LOG = new AppLog2(CollaborationMeetingSubscriber.class);
    public String meetingId;
    public Boolean videoEnabled;
    /**
     * Resolved during field initialization, which runs after the superclass constructor returns.
     * It uses this object's own scope when it has one, otherwise the Koin root scope.
     */
    public final String topic = ((TopicProvider) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
            .get(Reflection.getOrCreateKotlinClass(TopicProvider.class), null, null)).getTopic();

    @Override
    public String getSubtitle() {
        return "9.1.10";
    }

    public CollaborationMeetingSubscriber(SiParameters subParameters) {
        super("Msph_Subscriber_CollaborationMeeting", subParameters);
    }

    @Override
    public String getDisplayName() {
        String[] params = new String[2];
        params[0] = "topic=" + topic;
        Boolean videoEnabled = this.videoEnabled;
        // A null videoEnabled drops this parameter from the query; otherwise the flag is inverted.
        // For example, topic "t" with videoEnabled true gives
        // "<name>?topic=t&noVideoParticipant=false".
        params[1] = videoEnabled == null ? null : "noVideoParticipant=" + !videoEnabled.booleanValue();
        String query = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(params), "&", "", "", -1, "...", null);
        return String.valueOf(getName() + "?" + query);
    }

    @Override
    public void parseJson(JSONObject dataJson, JSONObject identityJson, boolean isSlowSync) {
        Intrinsics.checkNotNullParameter(dataJson, "data");
        String id = dataJson.optString("ID");
        // An empty or missing ID keeps the previously stored meetingId. Only a hash of the ID
        // reaches the log.
        if (id != null && id.length() != 0) {
            this.meetingId = id;
        }
        LogHelper.logConcatenated("Scheduled meeting with ID: ", PiiRedactor.INSTANCE.hash(this.meetingId), LOG);
    }
}
