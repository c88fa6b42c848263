/*
 * Contact details loader whose binding fills the given ContactViews through
 * ImageViewExtKt.bindContactDetails when it starts.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ContactBindingLoader extends ContactDetailsLoader {

    public ContactBindingLoader(final ContactViews views, ActionProvider dispatcherProvider) {
        super(new ContactBinding(views), false, dispatcherProvider, 2);
        // This null check runs only after the superclass constructor has already received
        // dispatcherProvider.
        Intrinsics.checkNotNullParameter(dispatcherProvider, "dispatcherProvider");
    }

    public static final class ContactBinding extends ContactBindingBase {

        public final ContactViews views;

        public ContactBinding(ContactViews contactViews) {
            this.views = contactViews;
        }

        @Override
        public void onStart() {
            ImageViewExtKt.bindContactDetails(this.views, this);
        }
    }
}
