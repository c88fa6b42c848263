/*
 * Supplies Koin with an AttachmentUris built from the Context that MiscUtilsKt.resolveContext
 * obtains from the scope; the parameters holder is checked for null but otherwise unused.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentUrisDefinition extends Lambda<AttachmentUris> implements Function2<Scope, ParametersHolder, AttachmentUris> {
    public static final AttachmentUrisDefinition INSTANCE = new AttachmentUrisDefinition();

    public AttachmentUrisDefinition() {
        // Arity 2 for the Kotlin Lambda base, matching invoke's scope and parameters arguments.
        super(2);
    }

    @Override
    public final AttachmentUris invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new AttachmentUris(MiscUtilsKt.resolveContext(scope));
    }
}
