/*
 * Sits in the middle of the voicemail-forwarding chain in this document. It consumes the file
 * repository and notification manager types that the two preceding definitions construct.
 * ForwardVoicemailViewModelDefinition requests its result by class. It keeps no state of its own.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.global.App;
import com.cysadex.network.CommPortalService;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Produces a ForwardVoicemailRepository from CommPortalService, App.scopeHolder, the voicemail
 * file repository, the notification manager and CosSettings.
 */
public final class ForwardVoicemailRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final ForwardVoicemailRepositoryDefinition INSTANCE = new ForwardVoicemailRepositoryDefinition();

    public ForwardVoicemailRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // App.scopeHolder is read from a static field between lookups, not resolved through
            // Koin. The lookups run in argument order, so CosSettings is resolved last, and an
            // earlier failure leaves it untouched.
            return new ForwardVoicemailRepository(
            (CommPortalService) scope.get(Reflection.getOrCreateKotlinClass(CommPortalService.class), null, null),
            App.scopeHolder,
            (ForwardVoicemailFileRepository) scope.get(Reflection.getOrCreateKotlinClass(ForwardVoicemailFileRepository.class), null, null),
            (ForwardVoicemailNotificationManager) scope.get(Reflection.getOrCreateKotlinClass(ForwardVoicemailNotificationManager.class), null, null),
            (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)
            );
        }
}
