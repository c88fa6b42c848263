/*
 * A Koin definition. When invoked with a scope and its parameters, it resolves BrandingUtils and
 * the primary branded holder from the scope and returns a new MeetingInterfaceSslPinningChecker
 * built from them. The parameters are checked for null but are not otherwise used.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the meeting SSL pinning checker over the meeting server's client (the PrimaryBrandedHolder,
 * whose config is the MeetingConfig) and the branding; certificate checking follows that config.
 */
public final class MeetingInterfaceSslPinningCheckerDefinition extends Lambda<MeetingInterfaceSslPinningChecker> implements Function2<Scope, ParametersHolder, MeetingInterfaceSslPinningChecker> {
    public static final MeetingInterfaceSslPinningCheckerDefinition INSTANCE = new MeetingInterfaceSslPinningCheckerDefinition();

    public MeetingInterfaceSslPinningCheckerDefinition() {
        super(2);
    }

    @Override
    public final MeetingInterfaceSslPinningChecker invoke(Scope scope, ParametersHolder parametersHolder) {
        // A null scope or parameters holder throws here, before anything is resolved.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        BrandingUtils brandingUtils = (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
        BrandedInstanceHolder holder = (BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.PrimaryBrandedHolder.class), null, null);
        // MeetingConfig is built from the branding only to read its checkCertificate value. That
        // value goes to getInstance with two nulls, and the instance it returns, together with the
        // same branding, makes the checker.
        return new MeetingInterfaceSslPinningChecker(holder.getInstance(new ServerConfig.MeetingConfig(brandingUtils).checkCertificate, null, null), brandingUtils);
    }
}
