/*
 * Builds an MlhgMembersViewModel purely from five scope lookups, without the Context or
 * App.koinApp that the other view-model definitions here pass.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class MlhgMembersViewModelDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final MlhgMembersViewModelDefinition INSTANCE = new MlhgMembersViewModelDefinition();

    public MlhgMembersViewModelDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(it, "it");
            // MlhgRepository, ContactsRepository, PhoneNumberFormatter, PpsStore and BitmapUtils
            // are resolved in that order. The first missing definition aborts the rest, and no
            // view model is created.
            return new MlhgMembersViewModel(
                (MlhgRepository) scope.get(Reflection.getOrCreateKotlinClass(MlhgRepository.class), null, null),
                (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null),
                (PhoneNumberFormatter) scope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null),
                (PpsStore) scope.get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null),
                (BitmapUtils) scope.get(Reflection.getOrCreateKotlinClass(BitmapUtils.class), null, null)
            );
        }
}
