package max;

import com.cysadex.database.AppDatabase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Returns the database's MessageListSource, the DAO that AppDatabase.getFavouritesDao gives.
 */
public final class MessageListSourceDefinition extends Lambda<MessageListSource> implements Function2<Scope, ParametersHolder, MessageListSource> {
    public static final MessageListSourceDefinition INSTANCE = new MessageListSourceDefinition();

    public MessageListSourceDefinition() {
        super(2);
    }

    @Override
    public final MessageListSource invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return AppDatabase.Companion.getInstance().getFavouritesDao();
    }
}
