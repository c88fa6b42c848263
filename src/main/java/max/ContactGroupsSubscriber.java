/*
 * Loads a subscriber's contact groups. The constructor gives the base loader a fixed profile key,
 * and parseJson keeps the "Group" array from the returned data and logs how many groups arrived.
 */
package max;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class ContactGroupsSubscriber extends ProfileLoaderBase {
    public static final AppLog2 LOG = new AppLog2(ContactGroupsSubscriber.class);
    public JSONArray groups;

    public ContactGroupsSubscriber(SiParameters siParameters) {
        super("Meta_Subscriber_MetaSphere_ContactGroups", siParameters);
    }

    @Override // max.ProfileLoaderBase
    public void parseJson(JSONObject data, JSONObject object, boolean flag) {
        Intrinsics.checkNotNullParameter(data, "data");
        JSONArray array = data.optJSONArray("Group");
        // optJSONArray yields null when "Group" is absent or not an array, so a reply without
        // groups replaces any earlier list with null.
        this.groups = array;
        if (array != null) {
            AppLog2 log = LOG;
            Intrinsics.checkNotNull(array);
            IntLog.log("Received ", array.length(), " groups", log);
        }
    }
}
