/*
 * Loads images into an ImageView, either from a URL or as a placeholder only. With a URL, load
 * starts a PhotoLoadJob on a scope built from the background dispatcher of a lazily resolved
 * CoroutineDispatchers. Without one, it clears the view, enqueues a Coil request that carries only
 * the placeholder, and reports false to the callback at once. Dependencies come from Koin through
 * synchronized lazies.
 */
package max;

import android.content.Context;
import android.widget.ImageView;

import java.util.Objects;
import kotlin.Lazy;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import coil.Coil;
import coil.request.ImageRequest;

/**
 * Loads images into image views.
 */
public final class ImageLoader implements KoinComponent {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static final AppLog2 LOG = new AppLog2(ImageLoader.class);

    /**
     * Resolves a ContactsRepository once, under a lock. ImageLoader implements only KoinComponent
     * and not KoinScopeComponent, so the root scope branch is the one taken. The two lazies below
     * follow the same pattern.
     */
    public static final Lazy apiLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
        KoinComponent component = INSTANCE;
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null);
    });
    /**
     * Resolves a ContactNumberUtils, whatever the field name suggests.
     */
    public static final Lazy prefsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
        KoinComponent component = INSTANCE;
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null);
    });
    /**
     * Resolves the CoroutineDispatchers that getImageLoader returns.
     */
    public static final Lazy imageLoaderLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> {
        KoinComponent component = INSTANCE;
        return (component instanceof KoinScopeComponent
                ? ((KoinScopeComponent) component).getScope()
                : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null);
    });

    /* Returns the lazily resolved CoroutineDispatchers instance */
    public final CoroutineDispatchers getImageLoader() {
        // Backed by imageLoaderLazy, which resolves an CoroutineDispatchers; its dispatchers supply
        // the background scope used by load.
        return (CoroutineDispatchers) imageLoaderLazy.getValue();
    }

    /**
     * Loads image into given image view and calls the result callback, if one is set.
     *
     * @param imageView            imageview in which we will load the image
     */
    public final void load(String accountManagementUrl,
                           ImageView imageView,
                           boolean isCircled,
                           Function1<? super Boolean, Unit> withResultAndDelegate) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Circled images use placeholder type 2 and all others type 1; EnumMappings maps the type
        // to a drawable.
        int placeHolderType = isCircled ? 2 : 1;

        if (accountManagementUrl != null) {
            // A fresh scope is built on each call and the callback is passed into PhotoLoadJob.
            // This method returns without waiting for the load.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(getImageLoader().getDispatchers().background()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoLoadJob(accountManagementUrl, imageView, placeHolderType, withResultAndDelegate, null));

        } else {
            Objects.requireNonNull(LOG);
            // Clearing first removes any earlier bitmap before the placeholder request is queued.
            BitmapUtils.clear(imageView);
            int placeholderDrawable = EnumMappings.getPlaceholderDrawable(placeHolderType);
            Context context = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            coil.ImageLoader imageLoader = Coil.imageLoader(context);
            Integer placeholder = placeholderDrawable;
            Context requestContext = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(requestContext, "context");

            // The request has no data source, only a placeholder and the view as target, so Coil
            // shows just the placeholder.
            ImageRequest.Builder imageRequest = new ImageRequest.Builder(requestContext);
            imageRequest.placeholder(placeholder);
            imageRequest.target(imageView);
            imageLoader.enqueue(imageRequest.build());
            // In the no-URL case the callback runs synchronously with false.
            if (withResultAndDelegate != null) {
                withResultAndDelegate.invoke(Boolean.FALSE);
            }
        }
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's default global instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
