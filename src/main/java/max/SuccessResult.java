/*
 * A successful image-load result that holds the drawable, the request that produced it and its
 * metadata, with value equality and hashing over all three.
 */
package max;

import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;
import coil.request.ImageRequest;

public final class SuccessResult extends ImageResult {
    public final Drawable drawable;
    public final ImageRequest request;
    public final ImageResult.Metadata metadata;

    public SuccessResult(Drawable drawable, ImageRequest imageRequest, ImageResult.Metadata metadata) {
        super(null);
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        Intrinsics.checkNotNullParameter(imageRequest, "request");
        this.drawable = drawable;
        this.request = imageRequest;
        this.metadata = metadata;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public ImageRequest getRequest() {
        return this.request;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessResult)) {
            return false;
        }
        SuccessResult successResult = (SuccessResult) obj;
        // Equal only when drawable, request and metadata are all equal; areEqual treats two nulls
        // as equal.
        if (!Intrinsics.areEqual(this.drawable, successResult.drawable) || !Intrinsics.areEqual(this.request, successResult.request) || !Intrinsics.areEqual(this.metadata, successResult.metadata)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain: with drawable, request and metadata hashes of 1, 2 and 3,
        // (1*31+2)*31+3 gives 1026.
        return this.metadata.hashCode() + ((this.request.hashCode() + (this.drawable.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "SuccessResult(drawable=" + this.drawable + ", request=" + this.request + ", metadata=" + this.metadata + ')';
    }
}
