/*
 * Composes the text of an error-report email. invoke demands ErrorReportParams from the caller's
 * parameters, then settles the report id and a persisted unique id. It stamps the report prefix
 * with the current date. Last, it lays out the body from string resources and the caller's report,
 * directory number and group name. The returned ErrorReport carries an empty list, the body and
 * the report id.
 */
package max;

import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds an ErrorReport for one report from ErrorReportParams passed by the caller, and fills
 * ErrorReport's shared static ids, which every later call overwrites.
 */
public final class ErrorReportEmailDefinition extends Lambda implements Function2 {
    public static final ErrorReportEmailDefinition INSTANCE = new ErrorReportEmailDefinition();

    public ErrorReportEmailDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        try {
            Scope $this$factory = (Scope) scope;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            ErrorReport.Companion companion = ErrorReport.Companion;
            // Only the first ErrorReportParams value in the holder is used; without one, a
            // DefinitionParameterException naming that type is thrown.
            Object value = params.getOrNull(Reflection.getOrCreateKotlinClass(ErrorReport.ErrorReportParams.class));
            if (value == null) {
                String message = TypeMessages.finish(ErrorReport.ErrorReportParams.class, MessageBuilders.start("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            ErrorReport.ErrorReportParams params2 = (ErrorReport.ErrorReportParams) value;
            Intrinsics.checkNotNullParameter(params2, "params");
            // A non-null existingReportUUID is reused unchanged as the report id.
            String uuid = params2.existingReportUUID;
            // Without an existing report id, derive a short one from a random UUID
            if (uuid == null) {
                String randomId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(randomId, "randomUUID().toString()");
                String compact = StringsKt.replace(randomId, "-", "", false);
                // Trace: a random UUID has 36 characters. Removing its four dashes leaves 32,
                // dropping the last 3 leaves 29, and the three-letter suffix added below brings it
                // back to 32.
                String substring = compact.substring(0, compact.length() - 3);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                uuid = Intrinsics.stringPlus(substring, "and");
            }
            ErrorReport.reportId = uuid;
            // The unique id is created once and kept in the preferences
            if (ErrorReport.uniqueId == null) {
                ErrorReport.Companion.UniqueIdKey preference = new ErrorReport.Companion.UniqueIdKey();
                // The id is read from the PREF_UNIQUE_ID entry. Only when that entry is absent is
                // a new random UUID generated and written back under the same key, so later reads
                // of that entry return it.
                String storedId = preference.getStringOrNull("PREF_UNIQUE_ID", false);
                if (storedId == null) {
                    storedId = UUID.randomUUID().toString();
                    preference.putString("PREF_UNIQUE_ID", storedId, false);
                }
                ErrorReport.uniqueId = storedId;
            }
            String uniqueId = ErrorReport.uniqueId;
            // Cannot be null here, because the block above sets uniqueId whenever it was null.
            Intrinsics.checkNotNull(uniqueId);
            ErrorReport.uuid = uniqueId;
            // reportPrefix is formatted from the moment of this call, using ErrorReport's shared
            // dateFormat.
            ErrorReport.reportPrefix = ErrorReport.dateFormat.format(new Date());
            String reportId = ErrorReport.reportId;
            Intrinsics.checkNotNull(reportId);
            // The list passed to ErrorReport starts empty.
            ArrayList arrayList = new ArrayList();
            Context context = params2.context;
            String debugInfo = context.getString(R.string.email_body_introductory_text);
            Intrinsics.checkNotNullExpressionValue(debugInfo, "context.getString(R.stri…l_body_introductory_text)");
            // An empty directory number is replaced by the add_directory_number_value string
            // resource; a non-empty one is used as given.
            String str = params2.directoryNumber.length() == 0 ? context.getString(R.string.add_directory_number_value) : params2.directoryNumber;
            Intrinsics.checkNotNullExpressionValue(str, "if (params.directoryNumb…ctoryNumber\n            }");
            String directoryNumberLabel = context.getString(R.string.error_report_and_follow_up_email_directory_number_label);
            Intrinsics.checkNotNullExpressionValue(directoryNumberLabel, "context.getString(\n     …umber_label\n            )");
            // bgName goes into the body as is; unlike the directory number, an empty value gets no
            // substitute.
            String businessGroupId = params2.bgName;
            String businessGroupIdLabel = context.getString(R.string.error_report_and_follow_up_email_business_group_id_label);
            Intrinsics.checkNotNullExpressionValue(businessGroupIdLabel, "context.getString(\n     …up_id_label\n            )");
            String reportIdLabel = context.getString(R.string.error_report_and_follow_up_email_report_id_label);
            Intrinsics.checkNotNullExpressionValue(reportIdLabel, "context.getString(\n     …rt_id_label\n            )");
            String identifyAsNotSpam = context.getString(R.string.BRAND_SPAM_FILTER_IDENTIFIER);
            Intrinsics.checkNotNullExpressionValue(identifyAsNotSpam, "context.getString(R.stri…D_SPAM_FILTER_IDENTIFIER)");
            // Layout: the intro and a blank line, then the report in double quotes and two blank
            // lines. Next come the label and value lines for directory number, business group id
            // and report id, each pair set apart by a blank line. The spam identifier and a
            // trailing newline close the body. A report of crash appears as "crash" on its own
            // line.
            String body = debugInfo + "\n\n\"" + params2.report + "\"\n\n\n" + directoryNumberLabel + "\n" + str + "\n\n" + businessGroupIdLabel + "\n" + businessGroupId + "\n\n" + reportIdLabel + "\n" + reportId + "\n\n" + identifyAsNotSpam + "\n";
            String currentReportId = ErrorReport.reportId;
            Intrinsics.checkNotNull(currentReportId);
            // The report id is read again from the static field just written, so it equals uuid
            // unless another call replaced it in between.
            return new ErrorReport(arrayList, body, currentReportId, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
