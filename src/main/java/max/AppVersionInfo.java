/*
 * Reads the app's own version name from the package manager at construction and wraps it in a
 * Version, then decides whether a WhatsNewFeature applies to the running app. getVersion reuses
 * the cached Version while packageInfo.versionName still equals its versionString, and otherwise
 * builds a fresh one, so a replaced packageInfo is picked up. matches needs both an equal version
 * and a passing settings check.
 */
package max;

import android.content.Context;
import android.content.pm.PackageInfo;
import kotlin.jvm.internal.Intrinsics;

public final class AppVersionInfo {
    public final BrandingUtils brandingUtils;
    public final CosSettings cosInterface;
    public PackageInfo packageInfo;
    public final Version version;

    public AppVersionInfo(Context context, CosSettings cosInterface, BrandingUtils brandingUtils) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(cosInterface, "cosInterface");
            Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
            this.cosInterface = cosInterface;
            this.brandingUtils = brandingUtils;
            // Looking up our own package with flags 0; a checked NameNotFoundException passes out
            // of the constructor unwrapped through sneakyThrow.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "packageManager.getPackag…o(context.packageName, 0)");
            this.packageInfo = packageInfo;
            String versionName = packageInfo.versionName;
            Intrinsics.checkNotNullExpressionValue(versionName, "packageInfo.versionName");
            this.version = new Version(versionName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Version getVersion() {
        Version version;
        if (Intrinsics.areEqual(this.packageInfo.versionName, this.version.versionString)) {
            version = this.version;
        } else {
            String versionName = this.packageInfo.versionName;
            Intrinsics.checkNotNullExpressionValue(versionName, "packageInfo.versionName");
            version = new Version(versionName);
        }
        return version;
    }

    public final boolean matches(WhatsNewFeature credentials) {
        // Short-circuits, so the feature's settings check runs only when the versions are equal.
        return Intrinsics.areEqual(credentials.appVersion, getVersion()) && credentials.matchesSettings(this.cosInterface, this.brandingUtils);
    }

    // Rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
