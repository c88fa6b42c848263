/*
 * Prepares an off-network call by stripping spaces from the number, checking connectivity through
 * Koin, and sending a prepare request through the dialer's WorkRequestManager with a failure
 * callback and a success callback. On success, the access number from the manager's last event is
 * stored as the TimedValue tag, and the call is placed through NativeTelephony with the original
 * number. The offline case and a failed request both end in onPrepareFailed. Both services are
 * resolved lazily from Koin on first use.
 */
package max;

import android.content.Context;

import com.cysadex.global.App;

import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ByodCallPreparer implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(ByodCallPreparer.class);
    public final Context context;
    /**
     * Both lazies are SYNCHRONIZED, so concurrent first accesses still resolve a single instance
     * each.
     */
    public final Lazy byodService$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ByodServiceLazy(this, null, null));
    public final Lazy settingsStore$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SettingsStoreLazy(this, null, null));

    public ByodCallPreparer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Shared by the offline path and the failure callback; only a hash of the number reaches the
     * log, while the dialog gets the number itself.
     */
    public final void onPrepareFailed(String number) {
        AppLog2 log = LOG;
        log.warn("byod-prepare failed for " + PiiRedactor.instance.hash(number));
        new OffNetCallFailedDialog(this.context, number).onStart();
    }

    public final void prepareByodCall(String inputNumber) {
        Intrinsics.checkNotNullParameter(inputNumber, "inputNumber");
        // Every space is removed, for example "1 23 45" becomes "12345"; other separators stay.
        final String number = StringsKt.replace(inputNumber, " ", "", false);
        // Reads NetworkStatus from this component's scope, or from the root scope; when not
        // connected, the request is never sent.
        if (((NetworkStatus) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isConnected()) {
            LOG.info("Send byod-prepare-for-call request");
            App app = App.instance;
            AppContextWrapper preferences = App.preferences;
            // Throws if App.preferences has not been set; requireMailboxHandle supplies the
            // manager that both sends the request and later holds the access number.
            Intrinsics.checkNotNull(preferences);
            final WorkRequestManager manager = preferences.getDialer().requireMailboxHandle();
            final class PrepareFailedCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object obj) {
                    ByodCallPreparer.this.onPrepareFailed(number);
                    return Unit.INSTANCE;
                }

                PrepareFailedCallback() {
                    super(1);
                }
            }
            final class PrepareSucceededCallback extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    ByodCallPreparer byodCallPreparer = ByodCallPreparer.this;
                    String callNumber = number;
                    WorkRequestManager workRequestManager = manager;
                    Objects.requireNonNull(byodCallPreparer);
                    AppLog2 log = ByodCallPreparer.LOG;
                    PiiRedactor redactor = PiiRedactor.instance;
                    MessageLogger3.log("byod-prepare OK for ", redactor.hash(callNumber), log);
                    // The access number comes from the manager's last event, not from the request,
                    // and it must be non-null here or checkNotNull throws.
                    String accessNumber = workRequestManager.lastEventInfo.number;
                    Intrinsics.checkNotNull(accessNumber);
                    MessageLogger3.log("Access number is ", redactor.hash(accessNumber), log);
                    ((TimedValue) byodCallPreparer.settingsStore$delegate.getValue()).tag = accessNumber;
                    NativeTelephony value = (NativeTelephony) byodCallPreparer.byodService$delegate.getValue();
                    Context context = byodCallPreparer.context;
                    Objects.requireNonNull(value);
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(callNumber, "callNumber");
                    Intrinsics.checkNotNullParameter(accessNumber, "accessNumber");
                    value.placeCall(context, callNumber, null, null);
                    return Unit.INSTANCE;
                }

                PrepareSucceededCallback() {
                    super(0);
                }
            }
            // Returns as soon as the request is handed over; the outcome arrives later through one
            // of the two callbacks bundled with the number in EventInfo.
            manager.applyChanges(4294967296L, new EventInfo(new RequestCallbacks(new PrepareFailedCallback(), new PrepareSucceededCallback()), number));
            return;
        }
        LOG.info("No network, so don't even try byod-prepare-for-call request");
        onPrepareFailed(number);
    }

    @Override // max.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
