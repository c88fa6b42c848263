/*
 * Chooses how to send an SMS to a phone number. When ChatPreferences allows integrated SMS,
 * sending opens an in-app IM conversation, and availability depends on IM sign-in. Otherwise it
 * builds an sms: SENDTO intent, queries the activities that handle it, and filters them against
 * IM_SMS_APPS. The user then picks one of those apps in a share dialog.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.vm.frontend.ShareTargetDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class SmsSender {
    public final Context context;
    public final PhoneNumberFormatter phoneNumbers;
    public final ChatPreferences imHelper;
    public static final AppLog2 LOG = new AppLog2(SmsSender.class);
    /**
     * Package set passed to the app filter together with every query result.
     */
    public static final HashSet<String> IM_SMS_APPS = new HashSet<>(CollectionsKt.listOf("com.whatsapp"));

    public SmsSender(Context context, PhoneNumberFormatter phoneNumbers, ChatPreferences imHelper) {
        Intrinsics.checkNotNullParameter(phoneNumbers, "phoneNumbers");
        Intrinsics.checkNotNullParameter(imHelper, "imHelper");
        this.context = context;
        this.phoneNumbers = phoneNumbers;
        this.imHelper = imHelper;
    }

    /**
     * Returns null when integrated SMS is allowed; otherwise the URI is sms: followed by the raw
     * number, for example sms:5551234.
     */
    public final Intent createSmsIntent(String number) {
        Intent intent = null;
        if (!this.imHelper.isIntegratedSmsAllowed()) {
            Intent intent2 = new Intent("android.intent.action.SENDTO");
            intent2.setData(Uri.parse("sms:" + number));
            intent = intent2;
        }
        return intent;
    }

    public final List<ResolveInfo> querySmsApps(Intent intent) {
        List resolveInfo;
        // On the integrated path no query is made and the filter receives an empty list; otherwise
        // the intent must be non-null or the check throws.
        if (!this.imHelper.isIntegratedSmsAllowed()) {
            PackageManager packageManager = this.context.getPackageManager();
            Intrinsics.checkNotNull(intent);
            resolveInfo = packageManager.queryIntentActivities(intent, 0);
            Intrinsics.checkNotNullExpressionValue(resolveInfo, "{\n            context.pa…smsIntent!!, 0)\n        }");
        } else {
            resolveInfo = EmptyList.INSTANCE;
        }
        return AppChooser.Companion.filterApps(resolveInfo, IM_SMS_APPS);
    }

    public final boolean isSmsAvailable() {
        if (this.imHelper.isIntegratedSmsAllowed()) {
            return this.imHelper.isSignedInToIm();
        }
        // Probes with an empty number, because only whether some filtered app handles the sms:
        // scheme matters here.
        return !querySmsApps(createSmsIntent("")).isEmpty();
    }

    public final boolean isSendable(String number) {
        // Null is never sendable, nor is a number that starts with '#', nor any number while SMS
        // is unavailable; for example "#31#" gives false, and "5551234" gives true when an app is
        // found.
        if ((number == null || !isSmsAvailable() || StringsKt.startsWith(number, "#", false)) ? false : true) {
            return true;
        }
        return false;
    }

    public final void sendSms(String contact, String number) {
        if (number == null) {
            LOG.warn("Tried to send SMS to null phone number");
            return;
        }
        AppLog2 appLog2 = LOG;
        // The integrated path skips formatting: the raw number goes to the IM launcher, together
        // with the contact when one is given.
        if (this.imHelper.isIntegratedSmsAllowed()) {
            LogHelper.logConcatenated("Open IM conversation view to send SMS to ", PiiRedactor.instance.hash(number), appLog2);
            if (contact != null) {
                ImConversationLauncher.instance.launchForContact(this.context, contact, number);
                return;
            } else {
                ImConversationLauncher.instance.launch(this.context, number);
                return;
            }
        }
        // The E.164 form goes into the SENDTO intent and is the value in the dialog map, while the
        // display form is its key.
        String normalizedNumber = this.phoneNumbers.formatE164Static(number);
        PiiRedactor piiRedactor = PiiRedactor.instance;
        String hashedNumber = piiRedactor.hash(number);
        String hashedNormalizedNumber = piiRedactor.hash(normalizedNumber);
        appLog2.getClass();
        Intent createSmsIntent = createSmsIntent(normalizedNumber);
        List querySmsApps = querySmsApps(createSmsIntent);
        // When no handling app remains after filtering, a no-client message is shown and nothing
        // is sent.
        if (querySmsApps.isEmpty()) {
            appLog2.getClass();
            AppChooser.Companion companion = AppChooser.Companion;
            Context context = this.context;
            String string = context.getString(R.string.no_client_title);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_client_title)");
            String string2 = this.context.getString(R.string.no_sms_client_message);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.no_sms_client_message)");
            companion.showMessage(context, string, string2);
            return;
        }
        HashMap hashMap = new HashMap();
        String displayNumber = this.phoneNumbers.formatForDisplay(number);
        // Both numbers must be non-null here; a formatter that returns null makes these checks
        // throw.
        Intrinsics.checkNotNull(displayNumber);
        Intrinsics.checkNotNull(normalizedNumber);
        hashMap.put(displayNumber, normalizedNumber);
        Object dialogCompanion = ShareTargetDialog.Companion;
        Context context = this.context;
        String string = context.getString(R.string.send_sms);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.send_sms)");
        Intrinsics.checkNotNull(createSmsIntent);
        // The resolution pairs the intent with the filtered apps and maps the display form to the
        // E.164 form; the dialog then lets the user choose the app.
        IntentResolution.MappedResolution options = new IntentResolution.MappedResolution(createSmsIntent, querySmsApps, hashMap);
        new ShareTargetDialog(context, string, null, options, "Contact SMSd", null).show();
    }
}
