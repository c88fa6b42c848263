/*
 * Builds a ForwardVoicemailNotificationManager from the resolved Context, the platform
 * NotificationManager and a PhoneNumberFormatter taken from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import androidx.core.content.ContextCompat;
import android.app.NotificationManager;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ForwardVoicemailNotificationManagerDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ForwardVoicemailNotificationManagerDefinition INSTANCE = new ForwardVoicemailNotificationManagerDefinition();

    public ForwardVoicemailNotificationManagerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // resolveContext is called twice: once for the manager and once to reach the system
            // service. ContextCompat.getSystemService returns null when the service is
            // unavailable, and that null is passed on unchanged. The PhoneNumberFormatter lookup
            // runs last.
            return new ForwardVoicemailNotificationManager(
                    MiscUtilsKt.resolveContext(scope),
                ContextCompat.getSystemService(MiscUtilsKt.resolveContext(scope), NotificationManager.class),
                    (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null)
            );
        }
}
