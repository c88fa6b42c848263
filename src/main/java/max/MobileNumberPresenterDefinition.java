/*
 * Builds a MobileNumberPresenter from the Context returned by resolveContext plus BrandingUtils,
 * CosSettings, PhoneNumberFormatter and NativeTelephony resolved from the Koin scope. The
 * parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class MobileNumberPresenterDefinition extends Lambda implements Function2 {
    public static final MobileNumberPresenterDefinition INSTANCE = new MobileNumberPresenterDefinition();

    public MobileNumberPresenterDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments are evaluated left to right, so the Context is obtained before the four
        // lookups; BrandingUtils is the type that BrandingUtilsDefinition constructs, and any
        // unregistered type makes get throw.
        return new MobileNumberPresenter(MiscUtilsKt.resolveContext(scope2), (BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null), (CosSettings) scope2.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (PhoneNumberFormatter) scope2.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (NativeTelephony) scope2.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null));
    }
}
