/*
 * Callback that takes a Boolean, applies the default circle background to the view holder's
 * contact picture container according to that flag, and returns Unit.
 */
package max;

import android.widget.FrameLayout;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ContactPictureVisibility extends Lambda implements Function1 {
    public final ContactViewHolder binding;

    @Override
    public Object invoke(Object value) {
        // Unboxing throws if the argument is null or is not a Boolean.
        boolean isVisible = (Boolean) value;
        FrameLayout contactPictureContainer = this.binding.contactPictureContainer;
        Intrinsics.checkNotNullExpressionValue(contactPictureContainer,
                "contactPictureContainer");

        ImageViewExtKt.setCircleBackgroundWithDefault$default(contactPictureContainer, isVisible, 0, 2);

        return Unit.INSTANCE;
    }

    public ContactPictureVisibility(ContactViewHolder binding) {
        super(1);
        this.binding = binding;
    }
}
