/*
 * Zero-argument Kotlin lambda, shared through INSTANCE, that sets MainTabHelper's
 * batteryCheckPending flag to true each time it runs.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FlagResetAction extends Lambda implements Function0 {

    public static final FlagResetAction INSTANCE = new FlagResetAction();

    @Override
    public Object invoke() {
        MainTabHelper.Companion helper = MainTabHelper.Companion;
        MainTabHelper.batteryCheckPending = true;
        return Unit.INSTANCE;
    }

    public FlagResetAction() {
        super(0);
    }
}
