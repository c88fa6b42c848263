/*
 * Extension-style helpers that load images into ImageViews through Coil and bind contact text
 * fields. Most loaders first cancel any earlier request on the view with ImageViews.clear. They
 * then build an ImageRequest that targets the view, round its corners with 350 px radii and
 * enqueue it on the context's shared Coil loader. Byte arrays and contacts are decoded to bitmaps
 * and go to loadBitmapWithKey, which caches per contact id and reports the outcome to an optional
 * callback, while path and flow loads go through ImageLoader.INSTANCE. The $default methods act as
 * default-argument bridges whose mask bits reset chosen parameters.
 */
package max;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.io.File;
import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import coil.Coil;
import coil.ImageViews;
import coil.memory.MemoryCache;
import coil.request.ImageRequest;
import coil.request.ImageResult;
import coil.transform.Transformation;
import coil.transform.RoundedCornersTransformation;
import kotlin.collections.CollectionsKt;
import android.view.View;

public final class ImageViewExtKt {

    public static final int DEFAULT_STYLE = 0;

    /**
     * Mask bit 2 resets z to false and bit 4 clears the callback; for example, mask 6 loads with z
     * false and no callback. A null view loads nothing.
     */
    public static void loadImage$default(ImageView imageView, String path, boolean z, Function1 function1, int i) {
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            function1 = null;
        }
        if (imageView != null) {
            ImageLoader.INSTANCE.load(path, imageView, z, function1);
        }
    }

    public static final void loadImageFromFlow(ImageView imageView, String id, boolean withBadge) {
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        Ref.ObjectRef<String> ref = new Ref.ObjectRef<>();
        // LoadFromFlowTask gets a fresh, empty Ref holder and runs on the image loader's
        // background dispatcher rather than the caller's thread, scheduled at once by
        // CoroutineStart.DEFAULT.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(imageLoader.getImageLoader().getDispatchers().background()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadFromFlowTask(id, ref, imageView, withBadge, null));
    }

    public static final void loadResourceImage(final ImageView view, int id) {
        // Clearing first cancels any request still bound to the view, so an older, slower load
        // can't overwrite this one.
        ImageViews.clear(view);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
        coil.ImageLoader imageCache = Coil.imageLoader(context);
        Integer valueOf = Integer.valueOf(id);
        Context context1 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(context1);
        // The resource id is boxed so Coil treats the data as a drawable resource.
        builder.data(valueOf);
        builder.target(view);
        // A 350 px radius on every corner turns a square image up to 700 px wide into a circle.
        builder.transformations(CollectionsKt.toList(ArraysKt.asList(new Transformation[]{new RoundedCornersTransformation(350.0f, 350.0f, 350.0f, 350.0f)})));
        imageCache.enqueue(builder.build());
    }

    public static final void loadFile(final ImageView view, File file) {
        ImageViews.clear(view);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fun ImageView.load(\n    \u2026le, imageLoader, builder)");
        coil.ImageLoader imageCache = Coil.imageLoader(context);
        Context context1 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(context1);
        // Builds the same request as loadResourceImage, with the file itself as the data.
        builder.data(file);
        builder.target(view);
        builder.transformations(CollectionsKt.toList(ArraysKt.asList(new Transformation[]{new RoundedCornersTransformation(350.0f, 350.0f, 350.0f, 350.0f)})));
        imageCache.enqueue(builder.build());
    }

    public static final void loadByteArray(ImageView view, byte[] bArr, String contactId, Integer num, Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(contactId, "contactId");
        // A null array becomes empty. decodeByteArray returns null for an empty or undecodable
        // array, and that null bitmap is still passed on.
        if (bArr == null) {
            bArr = new byte[0];
        }
        Intrinsics.checkNotNullParameter(bArr, "byteArray");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        ImageViews.clear(view);
        loadBitmapWithKey(view, bitmap, contactId, num, function1);
    }

    /**
     * Mask bit 4 resets z and bit 8 clears the callback. z then picks placeholder argument 2,
     * otherwise 1, for EnumMappings.getPlaceholderDrawable.
     */
    public static void loadBitmap$default(ImageView imageView, Bitmap bitmap, String str, boolean z, Function1 function1, int i) {
        if ((i & 4) != 0) {
            z = false;
        }
        if ((i & 8) != 0) {
            function1 = null;
        }
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        loadBitmapWithKey(imageView, bitmap, str, EnumMappings.getPlaceholderDrawable(z ? 2 : 1), function1);
    }

    public static void loadContact$default(ImageView imageView, Contact contact, Integer num, Function1 function1, int i) {
        if ((i & 4) != 0) {
            function1 = null;
        }
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        // A null contact leaves the view untouched. Otherwise its photo bytes load under the
        // display contact id, with a null placeholder.
        if (contact != null) {
            String contactId = contact.displayContact.id;
            loadByteArray(imageView, contact.getPhoto(), contactId, null, function1);
        }
    }

    public static final void loadBitmapWithKey(final ImageView view, Bitmap bitmap, String contactId, Integer placeholder, final Function1<? super Boolean, Unit> callback) {
        // The cache key is built from the contact id, so id 42 gives max_key_42}, and loads for
        // the same contact share one memory-cache key.
        final String str = "max_key_" + contactId + "}";
        Intrinsics.checkNotNullParameter(str, "value");
        final MemoryCache.Key cacheKey = MemoryCache.Key.create(str);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fun ImageView.load(\n    \u2026ap, imageLoader, builder)");
        coil.ImageLoader imageCache = Coil.imageLoader(context);
        Context context1 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "context");
        final ImageRequest.Builder builder = new ImageRequest.Builder(context1);
        builder.data(bitmap);
        builder.target(view);
        builder.memoryCacheKey(cacheKey);
        builder.listener(new ImageRequest.Listener() {
            @Override
            public void onStart(ImageRequest request) {}

            @Override
            public void onCancel(ImageRequest request) {
                Intrinsics.checkNotNullParameter(request, "request");
            }

            @Override
            public void onSuccess(ImageRequest request, ImageResult.Metadata result) {
                Intrinsics.checkNotNullParameter(result, "metadata");
                // The request is already built when this runs, so adopting the reported key
                // affects only requests built from this builder later.
                builder.memoryCacheKey(result.getMemoryCacheKey());
                Function1 nvBackgroundType = callback;
                if (nvBackgroundType != null) {
                    // The optional callback gets true on success and false on error. Start and
                    // cancellation report nothing to it.
                    nvBackgroundType.invoke(true);
                }
            }

            @Override
            public void onError(ImageRequest request, Throwable throwable) {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                Function1 nvBackgroundType = callback;
                if (nvBackgroundType != null) {
                    nvBackgroundType.invoke(false);
                }
            }
        });
        // The placeholder resource is applied only when one is given.
        if (placeholder != null) {
            placeholder.intValue();
            builder.placeholder(placeholder.intValue());
        }
        builder.transformations(CollectionsKt.toList(ArraysKt.asList(new Transformation[]{new RoundedCornersTransformation(350.0f, 350.0f, 350.0f, 350.0f)})));
        imageCache.enqueue(builder.build());
    }

    public static final void bindContactDetails(ContactViews contactViews, ContactDetails contactDetails) {
        Intrinsics.checkNotNullParameter(contactViews, "<this>");
        // Null details leave every view unchanged.
        if (contactDetails != null) {
            ImageLoader imageLoader = ImageLoader.INSTANCE;
            Intrinsics.checkNotNullParameter(contactDetails, "details");
            Intrinsics.checkNotNullParameter(contactViews, "views");
            String name = contactDetails.getName();
            String str = contactDetails.getSecondaryName();
            AppLog2 log = ImageLoader.LOG;
            PiiRedactor.instance.hash(name);
            Objects.requireNonNull(log);
            // The text views are filled only for a non-empty name, but the image below loads
            // either way.
            if (true ^ (name == null || name.length() == 0)) {
                TextView textView = contactViews.nameView;
                if (textView != null) {
                    textView.setText(name);
                    textView.setVisibility(View.VISIBLE);
                }
                TextView textView2 = contactViews.numberView;
                if (textView2 != null) {
                    // The secondary line shows only when it is non-empty and differs from the
                    // name. For example, name A with secondary A sets it to GONE.
                    if (!(str == null || str.length() == 0) && !Intrinsics.areEqual(name, str)) {
                        textView2.setText(str);
                        textView2.setVisibility(View.VISIBLE);
                    } else {
                        textView2.setVisibility(View.GONE);
                    }
                }
                TextView textView3 = contactViews.initialsView;
                if (textView3 != null) {
                    ContactDisplayUtils.Companion companion = ContactDisplayUtils.Companion;
                    textView3.setText(ContactDisplayUtils.getInitials(name));
                    textView3.setVisibility(View.VISIBLE);
                }
            }
            ImageView imageView = contactViews.imageView;
            if (imageView != null) {
                // Loads the photo path through ImageLoader.INSTANCE with the flag true and no
                // callback.
                imageLoader.load(contactDetails.photoPath, imageView, true, null);
            }
        }
    }

    public static final void setCircleBackground(FrameLayout frameLayout, boolean z, int i) {
        Intrinsics.checkNotNullParameter(frameLayout, "<this>");
        // z picks the fixed circle_background drawable; otherwise the caller's resource id is
        // used, resolved against the view's theme.
        int i2 = z ? R.drawable.circle_background : i;
        Resources resources = frameLayout.getContext().getResources();
        Resources.Theme theme = frameLayout.getContext().getTheme();
        ThreadLocal<TypedValue> threadLocal = new ThreadLocal<>();
        frameLayout.setBackground(resources.getDrawable(i2, theme));
    }

    public static void setCircleBackgroundWithDefault$default(FrameLayout frameLayout, boolean z, int i, int i2) {
        if ((i2 & 2) != 0) {
            // Mask bit 2 defaults the resource to circle_image_background.
            i = R.drawable.circle_image_background;
        }
        setCircleBackground(frameLayout, z, i);
    }
}
