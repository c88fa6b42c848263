/*
 * Builds Coil error results and decides whether a requested bitmap config may be used. The static
 * block lists supported configs by API level, and the constructor picks a hardware bitmap service
 * from the API level and a flag. isConfigAllowed checks first whether the config is a hardware
 * one, then the request's own allowHardware setting, then, for view targets, the state of the
 * view.
 */
package max;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import java.util.WeakHashMap;
import kotlin.jvm.internal.Intrinsics;
import coil.request.ErrorResult;
import coil.request.ImageRequest;

public final class ImageResultHelper {
    public static final Bitmap.Config[] supportedConfigs;
    public final ImageLoaderLogger engine;
    public final HardwareBitmapService strategy;

    static {
        Bitmap.Config[] config;
        // RGBA_F16 exists only from API 26, so older devices list ARGB_8888 alone.
        if (Build.VERSION.SDK_INT >= 26) {
            config = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16};
        } else {
            config = new Bitmap.Config[]{Bitmap.Config.ARGB_8888};
        }
        supportedConfigs = config;
    }

    public ImageResultHelper(ImageLoaderLogger engine2) {
        this.engine = engine2;
        // Below API 26, or with BugfixFlags.disabled set, this is CacheStrategy(false); on API 26
        // and 27 it is the shared FileDescriptorBitmapLimiter.INSTANCE; above 27 it is
        // CacheStrategy(true).
        this.strategy = Build.VERSION.SDK_INT < 26 ? new CacheStrategy(false) : BugfixFlags.disabled ? new CacheStrategy(false) : Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 ? new CacheStrategy(true) : FileDescriptorBitmapLimiter.INSTANCE;
    }

    public final ErrorResult createErrorResult(ImageRequest request, Throwable throwable) {
        Intrinsics.checkNotNullParameter(request, "request");
        // An ImageException decodes using the request's F, E and H.i values; any other throwable
        // uses D, C and H.h.
        return new ErrorResult(throwable instanceof ImageException
                ? RequestDecoder.decode(request, request.F, request.E, request.H.i)
                : RequestDecoder.decode(request, request.D, request.C, request.H.h), request, throwable);
    }

    public final boolean isConfigAllowed(ImageRequest request, Bitmap.Config requestedConfig) {
        boolean z;
        Intrinsics.checkNotNullParameter(requestedConfig, "requestedConfig");
        // Configs that isHardware rejects are accepted at once; the later checks apply only to
        // hardware configs.
        if (!LegacyProcessForegroundTracker.isHardware(requestedConfig)) {
            return true;
        }
        if (!request.allowHardware) {
            return false;
        }
        DrawableCallbacks target = request.target;
        if (target instanceof TypedViewProvider) {
            View view = ((TypedViewProvider) target).getView();
            WeakHashMap<View, ViewInfo> weakHashMap = yz3.a_4;
            boolean isAttachedToWindow = yz3.g.b(view);
            // A view that is attached to a window but not hardware accelerated cannot draw a
            // hardware bitmap, so only that case refuses; a detached view or a target that is not
            // a view passes.
            if (!isAttachedToWindow || view.isHardwareAccelerated()) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                return false;
            }
        }
        return true;
    }
}
