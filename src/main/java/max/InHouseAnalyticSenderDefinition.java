/*
 * Supplies Koin with an InHouseAnalyticSender built around a ServiceClient that is resolved from
 * the scope with parameters supplied by a ParamsFactory.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class InHouseAnalyticSenderDefinition extends Lambda<InHouseAnalyticSender> implements Function2<Scope, ParametersHolder, InHouseAnalyticSender> {
    /**
     * Shared function object with no state.
     */
    public static final InHouseAnalyticSenderDefinition INSTANCE = new InHouseAnalyticSenderDefinition();

    public InHouseAnalyticSenderDefinition() {
        super(2);
    }

    @Override
    public final InHouseAnalyticSender invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        Object obj = InHouseAnalyticSender.Companion;
        // The third scope.get argument is the parameters definition, so the ServiceClient
        // definition receives whatever parameters ParamsFactory produces from this same scope.
        return new InHouseAnalyticSender((ServiceClient) scope.get(Reflection.getOrCreateKotlinClass(ServiceClient.class), null, new ParamsFactory(scope)));
    }
}
