package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Builds a DeliveryReportLoader from the report recipients DAO, the contact name lookup and the contacts sync service.
 */
public final class DeliveryReportLoaderDefinition extends Lambda<DeliveryReportLoader> implements Function2<Scope, ParametersHolder, DeliveryReportLoader> {
    public static final DeliveryReportLoaderDefinition INSTANCE = new DeliveryReportLoaderDefinition();

    public DeliveryReportLoaderDefinition() {
        super(2);
    }

    @Override
    public final DeliveryReportLoader invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new DeliveryReportLoader((ReportRecipientsDao) scope.get(Reflection.getOrCreateKotlinClass(ReportRecipientsDao.class), null, null), (ContactNameLookup) scope.get(Reflection.getOrCreateKotlinClass(ContactNameLookup.class), null, null), (CoroutineDispatchers) scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatchers.class), null, null));
    }
}
