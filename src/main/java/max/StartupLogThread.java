/*
 * Background thread that dumps logcat into startup.txt inside the error-report log directory; any
 * failure, Errors included, is logged and swallowed so the thread just ends.
 */
package max;

import android.content.Context;

import com.cysadex.global.App;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class StartupLogThread extends Thread {
	public StartupLogThread() {
		super("App Startup Log Thread");
	}

	@Override
	public void run() {
		try {
			ErrorReport.Companion companion = ErrorReport.Companion;
			App app = App.instance;
			Context applicationContext = App.getContext();
			Intrinsics.checkNotNullParameter(applicationContext, "context");
			// The file name is fixed, so each dump targets the same file.
			File startupLogFile = new File(companion.getLogDir(applicationContext), "startup.txt");
			LogcatDumper.dumpLogcat(startupLogFile);
		} catch (Throwable e) {
			App.log.error("Failed to dump startup logs", e);
		}
	}
}
