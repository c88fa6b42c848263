/*
 * Opens an email to one address. It finds the installed mailto handlers with queryEmailActivities.
 * If there are none, it only shows a message. Otherwise it builds a plain-text ACTION_SEND intent
 * carrying the address and hands it, the matched activities and the address to a ShareTargetDialog
 * for the user to choose from.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.vm.frontend.ShareTargetDialog;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * A utility class to ease launching the native email client so that it can be
 * used to send an email to a specified address.
 *
 */
public final class EmailClientLauncher {
    public static final AppLog2 LOG = new AppLog2(EmailClientLauncher.class);
    public static final EmailClientLauncher NONE = null;
    /**
     * Supplies the package manager, the strings and the dialog's context.
     */
    public final Context context;

    public EmailClientLauncher(Context context) {
        this.context = context;
    }

    public final void sendEmail(String emailAddress) {
        PiiRedactor.instance.hash(emailAddress);
        PackageManager packageManager = this.context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "context.packageManager");
        List<ResolveInfo> emailActivities = queryEmailActivities(packageManager);
        // An empty handler list shows the no-client title and message through AppChooser, and no
        // intent is built.
        if (emailActivities.isEmpty()) {
            AppChooser.Companion companion = AppChooser.Companion;
            Context context = this.context;
            String string = context.getString(R.string.no_client_title);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_client_title)");
            String string2 = this.context.getString(R.string.no_email_client_message);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri\u2026.no_email_client_message)");
            companion.showMessage(context, string, string2);
            return;
        }
        // Handlers are found with SENDTO on a mailto: URI, but the launch uses SEND with
        // text/plain. EXTRA_EMAIL expects a String array, so the single address is wrapped.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{emailAddress});
        intent.setType("text/plain");
        // The resolution pairs the intent with the handlers found earlier, so the dialog offers
        // only those apps.
        ShareTargetDialog shareTargetDialog = new ShareTargetDialog(
                this.context,
                this.context.getString(R.string.send_email),
                new IntentResolution.StringListResolution(intent, emailActivities, CollectionsKt.listOf(emailAddress)),
                null, "Contact emailed", null);
        shareTargetDialog.show();
    }

    /**
     * Returns a new mutable list of the activities that match SENDTO on a bare mailto: URI.
     */
    public static final List<ResolveInfo> queryEmailActivities(PackageManager packageManager) {
        ArrayList arrayList = new ArrayList();
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        // Flags 0 include matches that lack CATEGORY_DEFAULT as well as those that have it.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "packageManager.queryIntentActivities(intent, 0)");
        arrayList.addAll(queryIntentActivities);

        arrayList.size();

        return arrayList;
    }
}
