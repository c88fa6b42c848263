/*
 * Supplies Koin with a ChatPresenter built from four scope dependencies: AnalyticsTracker,
 * EventLog, ImRosterRepository and ChatPreferences. Supplied parameters are checked for null and
 * otherwise ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class ChatPresenterFactoryDefinition extends Lambda<ChatPresenter> implements Function2<Scope, ParametersHolder, ChatPresenter> {
    /**
     * Single shared function object; invoke holds no state.
     */
    public static final ChatPresenterFactoryDefinition INSTANCE = new ChatPresenterFactoryDefinition();

    public ChatPresenterFactoryDefinition() {
        super(2);
    }

    @Override
    public final ChatPresenter invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Java evaluates the arguments left to right, so the four lookups run in the listed order
        // and a failure in one skips the rest.
        return new ChatPresenter((AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), (EventLog) scope.get(Reflection.getOrCreateKotlinClass(EventLog.class), null, null), (ImRosterRepository) scope.get(Reflection.getOrCreateKotlinClass(ImRosterRepository.class), null, null), (ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null));
    }
}
