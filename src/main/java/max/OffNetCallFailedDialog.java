/*
 * Shows an overlay saying an off-network call failed, with the brand name filled into both the
 * title and the body. The constructor hands the layout to OverlayPresenter and sets up three lazy
 * Koin lookups: CallService, TimedValue and, through SimLazy, OverlayPermissionHelper. It then
 * wires the check-again, use-SIM-number and cancel buttons to ClickDispatcher instances and posts
 * an ActionRunnable2 to the handler. onEnd hides the view only if the overlay was shown.
 */
package max;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;
import android.view.View;

public final class OffNetCallFailedDialog extends OverlayPresenter implements KoinComponent {
    public final String targetNumber;
    public final Lazy callServiceLazy;
    public final Lazy numberLazy;
    public final Lazy simLazy;
    public static final AppLog2 log = new AppLog2(OffNetCallFailedDialog.class);

    public OffNetCallFailedDialog(Context context, String targetNumber) {
        super(context, R.layout.dialog_byod_prepare_failed, 8388659);

        // Java requires the super call first, so the superclass constructor receives context
        // before this null check runs.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(targetNumber, "targetNumber");
        this.targetNumber = targetNumber;
        // None of the three dependencies is resolved in the constructor. Each is looked up once on
        // first use, and concurrent callers wait for that lookup.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.callServiceLazy = LazyKt.lazy(mode, new CallServiceLazy(this, null, null));
        this.numberLazy = LazyKt.lazy(mode, new NumberLazy(this, null, null));
        this.simLazy = LazyKt.lazy(mode, new SimLazy(this, null, null));

        ((TextView) this.view.findViewById(R.id.textTitle))
                .setText(context.getString(R.string.off_net_call_failed_dialog_title,
                context.getString(R.string.BRAND_NAME)));

        ((TextView) this.view.findViewById(R.id.textBody))
                .setText(context.getString(R.string.off_net_call_failed_dialog_explanation,
                context.getString(R.string.BRAND_NAME)));

        ((MaterialButton) this.view.findViewById(R.id.checkAgainButton)).setOnClickListener(new ClickDispatcher(this, context, 0));

        ((MaterialButton) this.view.findViewById(R.id.useSimNumberButton)).setOnClickListener(new ClickDispatcher(this, context, 1));

        ((MaterialButton) this.view.findViewById(R.id.cancelButton)).setOnClickListener(new ClickDispatcher(this));

        // Posting defers ActionRunnable2 to the handler's queue instead of running it inside the
        // constructor.
        this.handler.post(new ActionRunnable2(this));
    }

    @Override
    public void onEnd() {
        if (this.shown) {
            log.info("Hide overlay");
            // GONE, so the overlay also stops taking layout space.
            this.view.setVisibility(View.GONE);
        }
    }

    @Override
    public Koin getKoin() {
        // Uses KoinComponent's default lookup, which the three lazy classes call when the
        // component has no scope of its own.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    // Resolves CallService from the component's own scope if it has one, else from the root scope.
    public static final class CallServiceLazy extends Lambda implements Function0 {
        public final KoinComponent koin;

        /**
         * The qualifier and parameters are ignored, and the lookup passes null for both.
         */
        public CallServiceLazy(KoinComponent component, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.koin = component;
        }

        @Override
        public final Object invoke() {
            KoinComponent component = this.koin;
            return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallService.class), null, null);
        }
    }

    // Resolves TimedValue from the component's own scope if it has one, else from the root scope.
    public static final class NumberLazy extends Lambda implements Function0 {
        public final KoinComponent koin;

        public NumberLazy(KoinComponent component, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.koin = component;
        }

        @Override
        public final Object invoke() {
            KoinComponent component = this.koin;
            return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(TimedValue.class), null, null);
        }
    }

    // Resolves Sim from the component's own scope if it has one, else from the root scope.
    public static final class SimLazy extends Lambda implements Function0 {
        public final KoinComponent koin;

        public SimLazy(KoinComponent component, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.koin = component;
        }

        @Override
        public final Object invoke() {
            KoinComponent component = this.koin;
            // Whatever the class name suggests, this lookup returns an OverlayPermissionHelper.
            return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, null);
        }
    }
}
