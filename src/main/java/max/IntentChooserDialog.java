/*
 * App chooser built from the given resolve infos whose choice handler launches the picked app with
 * the stored intent.
 */
package max;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class IntentChooserDialog extends AppChooser {
	public final List<ResolveInfo> resolveInfos;
	public final Intent intent;

	public IntentChooserDialog(Intent intent, String canBeSetAsTitle, List<? extends ResolveInfo> resolveInfos, Context context) {
		super(context, canBeSetAsTitle, resolveInfos, true);
		this.intent = intent;
		// Kept under its own reference; the cast only narrows the wildcard type, as the list holds
		// ResolveInfo elements either way.
		this.resolveInfos = (List<ResolveInfo>) resolveInfos;
	}

	@Override
	public Dialog createDialogForApp(ResolveInfo resolveInfo) {
		Intrinsics.checkNotNullParameter(resolveInfo, "chosen");
		// Launches the chosen app directly instead of showing a further dialog.
		launchApp(resolveInfo, intent);
		// No dialog is ever built here, so every call returns null after the launch.
		return null;
	}
}
