/*
 * A Koin definition function that takes the scope and parameters holder and hands back a
 * BitmapDecoder.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a BitmapDecoder; it takes no dependencies.
 */
public final class BitmapDecoderDefinition extends Lambda<BitmapDecoder> implements Function2<Scope, ParametersHolder, BitmapDecoder> {
    /**
     * It holds no state, so one shared instance serves every use.
     */
    public static final BitmapDecoderDefinition INSTANCE = new BitmapDecoderDefinition();

    public BitmapDecoderDefinition() {
        // The arity of 2 matches the scope and parameters of invoke.
        super(2);
    }

    @Override
    public final BitmapDecoder invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Neither argument is read; each call builds a new decoder.
        return new BitmapDecoder();
    }
}
