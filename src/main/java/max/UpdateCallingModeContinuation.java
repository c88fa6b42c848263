/*
 * Holds the suspended state of updateCallingModeAndMeetingUiModels on CallingSettingsViewModel.
 * Saved locals go in L$0, L$1 and I$0, the resume point in label, and the most recent resumed
 * value in result.
 */
package max;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(c = "com.cysadex.settings.SettingsMeetingAndCallsViewModel", f = "SettingsMeetingAndCallsViewModel.kt", l = {239}, m = "updateCallingModeAndMeetingUiModels")
public final class UpdateCallingModeContinuation extends ContinuationImpl {

    public Object L$0;

    public Object L$1;

    public int I$0;

    public Object result;

    public int label;

    public final CallingSettingsViewModel this$0;

    public UpdateCallingModeContinuation(CallingSettingsViewModel callingSettingsViewModel, Continuation<? super UpdateCallingModeContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = callingSettingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin coroutine convention, setting label's sign bit tells the suspend
        // function it is being resumed with this continuation rather than called fresh, and it
        // then reads result.
        this.label |= Integer.MIN_VALUE;
        return CallingSettingsViewModel.updateCallingModeAndMeetingUiModels(this.this$0, this);
    }
}
