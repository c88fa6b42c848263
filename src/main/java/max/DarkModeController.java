/*
 * Singleton that checks whether dark mode is allowed and forces light mode. It resolves
 * BrandingUtils lazily through Koin on first use. isDarkModeAllowed loads branding and then
 * returns false, so enforceLightMode always logs and sets the app's default night mode to light.
 * createWebViewClient hands out a client that applies the same check to loaded pages.
 */
package max;

import androidx.appcompat.app.AppCompatDelegate;

import android.content.Context;
import android.webkit.WebViewClient;

import java.util.Objects;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;

public final class DarkModeController implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(DarkModeController.class);
    public static final DarkModeController INSTANCE = new DarkModeController();
    /**
     * SYNCHRONIZED lets only one thread run the Koin lookup; other threads wait and then share its
     * result.
     */
    public static final Lazy brandingLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, new BrandingLazyInitializer(INSTANCE, null, null));

    public final BrandingUtils getBranding() {
        return (BrandingUtils)brandingLazy.getValue();
    }

    public final boolean isDarkModeAllowed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Reading branding triggers the lazy Koin resolution, and throws NullPointerException if
        // that resolution yields null.
        Objects.requireNonNull(getBranding());
        return false;
    }

    public final void checkBranding(Context context) {
        Objects.requireNonNull(getBranding());
    }

    public final void enforceLightMode(Context context) {
        if (LoginStateKt.isLoggedOut()) {
            isDarkModeAllowed(context);
        }
        Objects.requireNonNull(getBranding());
        LOG.info("Dark mode not allowed by branding - forcing light mode");
        // Mode 1 is AppCompatDelegate.MODE_NIGHT_NO, which means the light theme.
        AppCompatDelegate.setDefaultNightMode(1);
    }

    public final WebViewClient createWebViewClient(final Context context) {
        return new DarkModeWebViewClient(context);
    }

    @Override
    public Koin getKoin() {
        // Resolves through Koin's default global context.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
