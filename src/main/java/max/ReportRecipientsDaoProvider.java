/*
 * Builds a ReportRecipientsDao over the MailboxDatabase that the receiving scope resolves by type;
 * supplied parameters play no part.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ReportRecipientsDaoProvider extends Lambda implements Function2 {
    public static final ReportRecipientsDaoProvider INSTANCE = new ReportRecipientsDaoProvider();

    public ReportRecipientsDaoProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The database is the DAO's only input. If the scope cannot resolve a MailboxDatabase,
        // this lookup throws before any DAO is constructed.
        return new ReportRecipientsDao((MailboxDatabase) scope.get(Reflection.getOrCreateKotlinClass(MailboxDatabase.class), null, null));
    }
}
