/*
 * Produces the injection parameters for forwarding a voicemail: the voicemail looked up by the
 * owner's voicemailId, the owner's settings repository, a helper bound to the owner, and a
 * main-thread Handler.
 */
package max;

import android.os.Handler;
import android.os.Looper;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import org.koin.core.parameter.ParametersHolderKt;

public final class HandlerInitializer extends Lambda implements Function0 {
    public final ForwardVoicemailViewModel owner;

    public HandlerInitializer(ForwardVoicemailViewModel forwardVoicemailViewModel) {
        super(0);
        this.owner = forwardVoicemailViewModel;
    }

    @Override
    public Object invoke() {
        // Koin parameters are positional, so the receiver reads them in this order.
        return ParametersHolderKt.parametersOf(new Object[]{this.owner.repository.getVoicemail(this.owner.voicemailId), this.owner.settingsRepository, new ForwardVoicemailHelper(this.owner), new Handler(Looper.getMainLooper())});
    }
}
