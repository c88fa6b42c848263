package max;

import com.cysadex.global.App;
import com.cysadex.network.CommPortalService;

/**
 * Produces a ForwardVoicemailRepository from CommPortalService, App.scopeHolder, the voicemail
 * file repository, the notification manager and CosInterface.
 */
public final class ForwardVoicemailRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ForwardVoicemailRepositoryDefinition INSTANCE = new ForwardVoicemailRepositoryDefinition();

    public ForwardVoicemailRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The file repository and notification manager both have definitions in this package.
            // App.scopeHolder is read as it stands at construction.
            return new ForwardVoicemailRepository(
            (CommPortalService) scope.get(Reflection.kotlinClassOf(CommPortalService.class), null, null),
            App.scopeHolder,
            (ForwardVoicemailFileRepository) scope.get(Reflection.kotlinClassOf(ForwardVoicemailFileRepository.class), null, null),
            (ForwardVoicemailNotificationManager) scope.get(Reflection.kotlinClassOf(ForwardVoicemailNotificationManager.class), null, null),
            (CosInterface) scope.get(Reflection.kotlinClassOf(CosInterface.class), null, null)
            );
        }
}
