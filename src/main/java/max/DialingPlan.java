/*
 * Holds the business group's external line code for dialing. The value starts as the one in the
 * stored RawCos record, parseJson replaces it from a server JSON object, and writeToDatabase
 * writes it back into RawCos. The repository used for both reads and writes is obtained lazily
 * from Koin through DialingPlan$Inject.
 */
package max;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class DialingPlan extends ProfileLoaderBase {
    public static final AppLog2 LOG = new AppLog2(DialingPlan.class);
    public final Lazy rawCosRepository = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DialingPlan$Inject(this, null, null));
    /**
     * Field initializers run in declaration order, so rawCosRepository must be declared above this
     * line; otherwise getDataStore would dereference a null field and throw NullPointerException.
     */
    public String externalLineCode = getDataStore().getRawCos().externalLineCode;

    public DialingPlan(SiParameters siParameters) {
        super("Meta_BusinessGroup_DialingPlan", siParameters);
    }

    @Override // max.BaseDataObject
    public void parseJson(JSONObject data, JSONObject jSONObject, boolean z) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        DialingPlan.LOG.info("Process data for " + this.name + ": " + PiiRedactor.INSTANCE.redactJsonObject(data, null));
        // A payload without ExternalLineCode sets the field to null rather than keeping the
        // previous value.
        this.externalLineCode = data.has("ExternalLineCode") ? data.getString("ExternalLineCode") : null;
    }

    public final RawCosRepository getDataStore() {
        return (RawCosRepository) this.rawCosRepository.getValue();
    }

    public void writeToDatabase(ContentValues contentValues) {
        // Builds a copy of the stored RawCos that carries the current externalLineCode, using
        // copyWith$default with the given mask.
        RawCos rawCos = RawCos.copyWith$default(getDataStore().getRawCos(), false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, 0, 0, this.externalLineCode,
                134217727);
        DialingPlan.LOG.info("Write RawCos into database: " + rawCos);
        getDataStore().setRawCos(rawCos);
    }
}
