/*
 * Builds an OwnNumberChecker from two scope bindings, the PhoneNumberFormatter and the
 * CosSettings, and passes them to the constructor in that order.
 */
package max;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

public final class OwnNumberCheckerDefinition extends Lambda implements Function2 {
    /**
     * Holds no state, so one instance answers every resolution.
     */
    public static final OwnNumberCheckerDefinition INSTANCE = new OwnNumberCheckerDefinition();

    public OwnNumberCheckerDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope $this$single = (Scope) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The formatter is resolved first, so a missing formatter binding throws before
        // CosSettings is looked up. The parameters holder is unused.
        return new OwnNumberChecker((PhoneNumberFormatter) $this$single.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (CosSettings) $this$single.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null));
    }
}
