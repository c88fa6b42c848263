/*
 * Koin calls invoke with the Scope as receiver and the definition parameters, and each call
 * returns a new TopicProvider; the parameters are checked for null but otherwise unused.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds TopicProvider from the resolved Context and the scope's BrandingUtils.
 */
public final class TopicProviderDefinition extends Lambda implements Function2 {
    public static final TopicProviderDefinition INSTANCE = new TopicProviderDefinition();

    public TopicProviderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // BrandingUtils is looked up by its class with no qualifier or parameters; Koin's get
        // throws when no definition provides it.
        return new TopicProvider(MiscUtilsKt.resolveContext(scope2), (BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
