/*
 * Resolves help pages bundled as app assets into file URLs, picking the most specific folder that
 * matches the device locale.
 */
package max;

import com.cysadex.global.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class AssetHelper {
    public static final AppLog2 LOG = new AppLog2(AssetHelper.class);

    /**
     * Probes an asset by opening and closing it, and any IOException, such as a missing file,
     * counts as absent.
     */
    public final boolean assetExists(String path) {
        try {
            App app = App.instance;
            InputStream open = App.getContext().getAssets().open(path);
            open.close();
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    // Tries the full locale folder, then the two-letter prefix, then the default html folder.
    public final String getLocalHelpUrl(String page) {
        String localeName = Locale.getDefault().toString();
        Intrinsics.checkNotNullExpressionValue(localeName, "getDefault().toString()");
        String path = "html-" + localeName + "/" + page + ".html";
        Objects.requireNonNull(LOG);
        if (!assetExists(path)) {
            // For locale fr_CA and page intro, the tries are html-fr_CA/intro.html, then
            // html-fr/intro.html, then html/intro.html. The last is returned without checking that
            // it exists. The locale string must be at least two characters long.
            String language = localeName.substring(0, 2);
            Intrinsics.checkNotNullExpressionValue(language, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            path = "html-" + language + "/" + page + ".html";
            if (!assetExists(path)) {
                path = "html/" + page + ".html";
            }
        }
        return Intrinsics.stringPlus("file:///android_asset/", path);
    }
}
