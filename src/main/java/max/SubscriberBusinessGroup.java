/*
 * Profile loader for the Msph_Subscriber_BusinessGroup data, tracking the SupportsOver10kLines
 * flag. The flag starts from the RawCos held in the Koin-provided RawCosRepository. parseJson
 * overwrites it from incoming JSON, and writeRawCos stores it back. writeRawCos passes the stored
 * RawCos and the current flag into copyWith$default, then saves the result in the repository.
 */
package max;

import android.content.ContentValues;

import org.json.JSONObject;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;

/**
 * Business group data of the subscriber; tracks whether more than 10k lines are supported.
 */
public final class SubscriberBusinessGroup extends ProfileLoaderBase {
    public static final AppLog2 log = new AppLog2(SubscriberBusinessGroup.class);

    public final Lazy store = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SubscriberBusinessGroupStoreProvider(this, null, null));
    public final RawCosRepository getStore() {
        return (RawCosRepository)store.getValue();
    }

    public boolean supportsOver10kLines;

    public SubscriberBusinessGroup(SiParameters siParameters) {
        super("Msph_Subscriber_BusinessGroup", siParameters);
        // The store is read during construction, so RawCosRepository must already resolve from
        // Koin when this object is created.
        supportsOver10kLines = getStore().getRawCos().supportOver10kLines;
    }

    @Override
    public String getSubtitle() {
        return "9.3.20.10";
    }

    @Override
    public void parseJson(final JSONObject data, final JSONObject previousData, final boolean triggerUpdates) {
        log.info("Process data for " + name + ": " + PiiRedactor.INSTANCE.redactJsonObject(data, null));
        // optBoolean yields false when the key is missing, so a payload without it turns the flag
        // off.
        supportsOver10kLines = data.optBoolean("SupportsOver10kLines");
    }

    public void writeRawCos(ContentValues cv) {
        // The stored RawCos is the base for the copy, and the current supportsOver10kLines value
        // is passed in its argument slot.
        RawCos rv = RawCos.copyWith$default(
                getStore().getRawCos(), false, false,
                        false, false, false, false,
                        false, false, false, false,
                        false, false, false, false,
                        false, false, false, false,
                        false, false, false, false,
                        false, false,
                        supportsOver10kLines, 0, 0, null,
                        251658239);
        log.info("Write RawCos into database: " + rv);
        // The repository now holds the new copy, and the next getRawCos call returns it.
        getStore().setRawCos(rv);
    }
}
