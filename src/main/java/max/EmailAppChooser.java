package max;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Offers the email apps (those that handle mailto) and opens the chosen one at its own start
 * screen, so that the user can read the mail holding the login details.
 */
public final class EmailAppChooser extends AppChooser {
    public final Context context;

    public EmailAppChooser(List<ResolveInfo> emailApps, Context context, String title) {
        super(context, title, emailApps, false);
        this.context = context;
    }

    @Override
    public Dialog createDialogForApp(ResolveInfo app) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.activityInfo.packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // No further dialog for the chosen app.
        return null;
    }
}
