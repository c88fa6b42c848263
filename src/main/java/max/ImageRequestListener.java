/*
 * Listener for the stages of an image request, from start through size resolution, fetch, decode
 * and display to completion. NONE is a no-op implementation whose methods at most check that some
 * arguments are non-null. ImageRequestListenerFactory.DEFAULT_FACTORY wraps NONE in a
 * CallbackAdapter, so the default factory's listener does no work of its own.
 */
package max;

import android.graphics.Bitmap;
import kotlin.jvm.internal.Intrinsics;
import coil.size.Size;

public interface ImageRequestListener extends ImageLoadRequest.Listener {
    /**
     * This is the shared do-nothing listener. Its overrides only run null checks, which throw when
     * a checked argument is null, so callers must still pass non-null values for the checked
     * parameters.
     */
    ImageRequestListener NONE = new ImageRequestListener() {
        @Override
        public void onSuccess(ImageLoadRequest imageRequest, ImageLoadResult.Metadata2 metadata) {
            // The check on this always passes inside an instance method, so only the request and
            // metadata can fail.
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(metadata, "metadata");
        }

        @Override
        public void onError(ImageLoadRequest imageRequest, Throwable th) {
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(th, "throwable");
        }

        @Override
        public void onCancel(ImageLoadRequest imageRequest) {
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
        }

        @Override
        public void onSizeResolved(ImageLoadRequest imageRequest, Size parcelableBase) {
            // The resolved size must be non-null, like the request.
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(parcelableBase, "size");
        }

        @Override
        public void onBitmapDecoded(ImageLoadRequest imageRequest, Bitmap bitmap) {
            // Only the request is checked here, so the bitmap may be null.
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
        }

        @Override
        public void onDecode(ImageLoadRequest imageRequest, BitmapDecoder decoder, DecodeOptions options, DecodeOutcome decodeOutcome) {
            // onDecode checks every reference it receives, including the decode outcome named
            // result.
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(decoder, "decoder");
            Intrinsics.checkParameterIsNotNull(options, "options");
            Intrinsics.checkParameterIsNotNull(decodeOutcome, "result");
        }

        @Override
        public void onInput(ImageLoadRequest imageRequest, Object obj) {
            // Only the input is checked, not the request.
            Intrinsics.checkParameterIsNotNull(obj, "input");
        }

        @Override
        public void onFetch(ImageLoadRequest imageRequest, SourceFetcher<?> fetcher, DecodeOptions options, FetchOutcome fetchOutcome) {
            // onFetch likewise checks every argument, including the fetch outcome.
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(fetcher, "fetcher");
            Intrinsics.checkParameterIsNotNull(options, "options");
            Intrinsics.checkParameterIsNotNull(fetchOutcome, "result");
        }

        @Override
        public void onOutput(ImageLoadRequest imageRequest, Object obj) {
            // As in onInput, only the output value is checked.
            Intrinsics.checkParameterIsNotNull(obj, "output");
        }

        @Override
        public void onDecodeStart(ImageLoadRequest imageRequest, BitmapDecoder decoder, DecodeOptions options) {
            // The decoder is not checked here, unlike in onDecode.
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
            Intrinsics.checkParameterIsNotNull(options, "options");
        }

        @Override
        public void onStop(ImageLoadRequest imageRequest) {
            // onStop and onResolveSizeStart check only the listener and the request.
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
        }

        @Override
        public void onResolveSizeStart(ImageLoadRequest imageRequest) {
            Intrinsics.checkParameterIsNotNull(this, "this");
            Intrinsics.checkParameterIsNotNull(imageRequest, "request");
        }

        @Override
        public void onFetchStart(ImageLoadRequest imageRequest, SourceFetcher<?> fetcher, DecodeOptions options) {
            // Only the fetcher is checked, so the request and options may be null.
            Intrinsics.checkParameterIsNotNull(fetcher, "fetcher");
        }

        // onStart, onComplete and onBitmapShown accept any arguments, null included.
        @Override
        public void onStart(ImageLoadRequest imageRequest) {
        }

        @Override
        public void onComplete(ImageLoadRequest imageRequest) {
        }

        @Override
        public void onBitmapShown(ImageLoadRequest imageRequest, Bitmap bitmap) {
        }
    };

    /**
     * These four redeclare callbacks inherited from ImageLoadRequest.Listener; the ones below are
     * added by this interface.
     */
    @Override
    void onStart(ImageLoadRequest imageRequest);

    @Override
    void onSuccess(ImageLoadRequest imageRequest, ImageLoadResult.Metadata2 metadata);

    @Override
    void onError(ImageLoadRequest imageRequest, Throwable th);

    @Override
    void onCancel(ImageLoadRequest imageRequest);

    /**
     * None of the callbacks below has a default body, so every implementation must supply all of
     * them.
     */
    void onSizeResolved(ImageLoadRequest imageRequest, Size parcelableBase);

    void onBitmapDecoded(ImageLoadRequest imageRequest, Bitmap bitmap);

    void onDecode(ImageLoadRequest imageRequest, BitmapDecoder decoder, DecodeOptions options, DecodeOutcome decodeOutcome);

    void onInput(ImageLoadRequest imageRequest, Object obj);

    void onFetch(ImageLoadRequest imageRequest, SourceFetcher<?> fetcher, DecodeOptions options, FetchOutcome fetchOutcome);

    void onOutput(ImageLoadRequest imageRequest, Object obj);

    void onDecodeStart(ImageLoadRequest imageRequest, BitmapDecoder decoder, DecodeOptions options);

    void onStop(ImageLoadRequest imageRequest);

    void onResolveSizeStart(ImageLoadRequest imageRequest);

    void onComplete(ImageLoadRequest imageRequest);

    void onFetchStart(ImageLoadRequest imageRequest, SourceFetcher<?> fetcher, DecodeOptions options);

    void onBitmapShown(ImageLoadRequest imageRequest, Bitmap bitmap);

    interface ImageRequestListenerFactory {
        /**
         * Built once, when the nested interface is initialized, and shared by all users.
         */
        ImageRequestListenerFactory DEFAULT_FACTORY = createDefault();

        static ImageRequestListenerFactory createDefault() {
            ImageRequestListener listener = ImageRequestListener.NONE;
            // Each call creates a new CallbackAdapter around the same NONE listener.
            return new CallbackAdapter(listener);
        }
    }
}
