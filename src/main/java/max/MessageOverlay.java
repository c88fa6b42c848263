/*
 * Overlay presenter that shows a simple message layout and follows a LiveData of UiModel from
 * construction until onCancel. The message text, spinner group and tap-to-dismiss text are looked
 * up lazily in the inflated view, so each lookup happens after the parent constructor has set that
 * view up. Updates reach the views through a UiUpdateListener and clicks through a
 * ClickDispatcher. One ActionRunnable2 is queued on the handler during construction. UiModel
 * carries the show, message, spinner and tap-to-dismiss state, with defaults picked by a bit mask.
 */
package max;

import android.content.Context;
import android.widget.TextView;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MessageOverlay extends OverlayPresenter {

    public static final AppLog2 log = new AppLog2(MessageOverlay.class);

    public final LiveData<UiModel> uiModel;

    public final OverlayPermissionHelper overlayUtils;

    final Lazy messageText;

    public final Lazy spinnerGroup;

    final Lazy tapToDismissText;

    /**
     * Kept in a field because onCancel must pass the same instance to removeObserver.
     */
    public final ValueConsumer<UiModel> observer;

    public MessageOverlay(Context context, LiveData<UiModel> liveData, OverlayPermissionHelper overlayPermissionHelper) {
        super(context, R.layout.overlay_message_simple, 17);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(overlayPermissionHelper, "overlayUtils");
        this.uiModel = liveData;
        this.overlayUtils = overlayPermissionHelper;
        final class MessageTextFinder extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return (TextView) MessageOverlay.this.view.findViewById(R.id.overlay_message_simple_text);
            }

            public MessageTextFinder() {
                super(0);
            }
        }
        // LazyKt.lazy without a mode is synchronized, so the first lookup happens once.
        this.messageText = LazyKt.lazy(new MessageTextFinder());
        final class SpinnerGroupFinder extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return (Group) MessageOverlay.this.view.findViewById(R.id.overlay_message_spinner_group);
            }

            public SpinnerGroupFinder() {
                super(0);
            }
        }
        this.spinnerGroup = LazyKt.lazy(new SpinnerGroupFinder());
        final class TapToDismissFinder extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return (TextView) MessageOverlay.this.view.findViewById(R.id.tap_to_dismiss_text);
            }

            public TapToDismissFinder() {
                super(0);
            }
        }
        this.tapToDismissText = LazyKt.lazy(new TapToDismissFinder());
        this.observer = new UiUpdateListener(this);
        // observeForever is not tied to a lifecycle; the observation lasts until onCancel removes
        // it.
        liveData.observeForever(this.observer);
        view.setOnClickListener(new ClickDispatcher(this));
        // Queued on the handler rather than run inline.
        handler.post(new ActionRunnable2(this));
    }

    @Override
    public void onCancel() {
        // Stops updates before the parent's cancel logic runs.
        this.uiModel.removeObserver(this.observer);
        super.onCancel();
    }

    public final TextView getMessageText() {
        Object value2 = this.messageText.getValue();
        // Throws if the layout has no message text view, whereas getTapToDismissText passes null
        // through.
        Intrinsics.checkNotNullExpressionValue(value2, "<get-messageText>(...)");
        return (TextView) value2;
    }

    public final TextView getTapToDismissText() {
        return (TextView) this.tapToDismissText.getValue();
    }

    /** The overlay's root view, whose tint is the message background. */
    public final View getBackground() {
        return this.view;
    }

    public static final class UiModel {
        public final String message;

        public final boolean show;

        public final boolean spinnerIsVisible;

        public final boolean tapToDismissIsVisible;

        /**
         * Mask 15 sets all four defaults: show true, message null, spinner visible and
         * tap-to-dismiss hidden.
         */
        public UiModel() {
            this(false, null, false, false, 15);
        }

        // Bits of defaultsMask select the default for show, message, spinnerIsVisible and tapToDismissIsVisible.
        public UiModel(boolean show, String message, boolean spinnerIsVisible, boolean tapToDismissIsVisible, int defaultsMask) {
            show = (defaultsMask & 1) != 0 ? true : show;
            message = (defaultsMask & 2) != 0 ? null : message;
            spinnerIsVisible = (defaultsMask & 4) != 0 ? true : spinnerIsVisible;
            tapToDismissIsVisible = (defaultsMask & 8) != 0 ? false : tapToDismissIsVisible;
            this.show = show;
            this.message = message;
            this.spinnerIsVisible = spinnerIsVisible;
            this.tapToDismissIsVisible = tapToDismissIsVisible;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UiModel)) {
                return false;
            }
            UiModel uiModel = (UiModel) o;
            if (this.show != uiModel.show) {
                return false;
            }
            if (!Intrinsics.areEqual(this.message, uiModel.message)) {
                return false;
            }
            if (this.spinnerIsVisible != uiModel.spinnerIsVisible) {
                return false;
            }
            return this.tapToDismissIsVisible == uiModel.tapToDismissIsVisible;
        }

        @Override
        public int hashCode() {
            int show = this.show ? 1 : 0;
            int i2 = (show != 0 ? 1 : show) * 31;
            String str = this.message;
            int hashCode = (i2 + (str == null ? 0 : str.hashCode())) * 31;
            int spinner = this.spinnerIsVisible ? 1 : 0;
            int i3 = (hashCode + (spinner != 0 ? 1 : spinner)) * 31;
            int tapToDismiss = this.tapToDismissIsVisible ? 1 : 0;
            return i3 + (tapToDismiss == 0 ? tapToDismiss : 1);
        }

        @Override
        public String toString() {
            return "UiModel(show=" + this.show + ", message=" + this.message + ", spinnerIsVisible=" + this.spinnerIsVisible
                    + ", tapToDismissIsVisible=" + this.tapToDismissIsVisible + ")";
        }
    }
}
