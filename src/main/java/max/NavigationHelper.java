/*
 * Singleton that builds intents for the app's main screen and remembers the selected main tab. The
 * tab is stored by enum name under the current_tab preference and read back with MainTab.valueOf.
 * The main activity class depends on the standalone meeting preference, and openTab packs the tab
 * into a bundle under TabId and starts that class through buildIntent.
 */
package max;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cysadex.global.frontend.MainTab;
import com.cysadex.main.frontend.MainActivity;
import com.cysadex.meeting.frontend.StandaloneMeetingActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;

public final class NavigationHelper implements KoinComponent {
    public static final NavigationHelper INSTANCE = new NavigationHelper();
    public static final AppLog2 LOG = new AppLog2(NavigationHelper.class);
    /**
     * Looks BrandingUtils up from Koin on first access only, with the lazy's synchronized mode
     * guarding concurrent first calls.
     */
    public static final Lazy lazyConfig = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ConfigLazyInitializer(INSTANCE, null, null));

    public final MainTab getCurrentTab() {
        MainTab mainTab = null;
        String currentTab = PreferenceStore2.INSTANCE.getStringOrNull("current_tab", false);
        if (currentTab != null) {
            // A stored name that matches no MainTab constant makes valueOf throw
            // IllegalArgumentException; an unset preference gives null.
            mainTab = MainTab.valueOf(currentTab);
        }
        return mainTab;
    }

    public final Intent buildIntent(Context context, Class<?> cls, Bundle bundle, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cls, "klass");
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Any positive i adds the fixed flag; zero or a negative value leaves the intent's flags
        // as they were.
        if (i > 0) {
            intent.addFlags(131072);
        }
        return intent;
    }

    public final Class<?> getMainActivityClass() {
        Class<?> cls;
        BrandingUtils brandingUtils = (BrandingUtils) lazyConfig.getValue();
        // The standalone meeting preference, read as false when unset, chooses
        // StandaloneMeetingActivity; otherwise MainActivity is used.
        if (PreferenceStore2.INSTANCE.getBoolean("standalone accession meeting", false)) {
            cls = StandaloneMeetingActivity.class;
        } else {
            cls = MainActivity.class;
        }
        LOG.info("Return main UI class as " + cls);
        return cls;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final void setCurrentTab(MainTab mainTab) {
        Intrinsics.checkNotNullParameter(mainTab, "tab");
        PreferenceStore2.INSTANCE.putString("current_tab", mainTab.name(), false);
    }

    public final void openTab(Activity activity, MainTab mainTab, int i) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Bundle bundle = new Bundle();
        // Only activity is null-checked, so a null mainTab is stored as a null TabId extra.
        bundle.putSerializable("TabId", mainTab);
        activity.startActivity(buildIntent(activity, getMainActivityClass(), bundle, i));
    }

    /**
     * Default-argument bridge: mask bit 2 replaces cls with getMainActivityClass(), bit 4 drops
     * the bundle and bit 8 sets i to 0; e.g. mask 14 builds a plain main-activity intent with no
     * extras and no flag.
     */
    public static Intent createIntent$default(NavigationHelper navigationHelper, Context context, Class cls, Bundle bundle, int i, int mask) {
        return navigationHelper.buildIntent(context, (mask & 2) != 0 ? navigationHelper.getMainActivityClass() : cls, (mask & 4) != 0 ? null : bundle, (mask & 8) != 0 ? 0 : i);
    }
}
