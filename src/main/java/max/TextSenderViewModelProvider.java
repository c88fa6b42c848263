/*
 * Builds a TextSenderViewModel from seven collaborators resolved by type from the receiving scope,
 * including ImRosterRepository and ContactsRepository; nothing comes from the parameters.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TextSenderViewModelProvider extends Lambda implements Function2 {
    public static final TextSenderViewModelProvider INSTANCE = new TextSenderViewModelProvider();

    public TextSenderViewModelProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Arguments evaluate left to right, so ChatPreferences is resolved first and
        // ImRosterRepository last. Each lookup uses no qualifier and no parameters, and an
        // exception at any point leaves the view model unbuilt.
        return new TextSenderViewModel((ChatPreferences) scope.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null), (ChatLookupUtils) scope.get(Reflection.getOrCreateKotlinClass(ChatLookupUtils.class), null, null), (ContactsRepository) scope.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (ContactDisplayUtils) scope.get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null), (NetworkStatus) scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null), (GroupChatRepository) scope.get(Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, null), (ImRosterRepository) scope.get(Reflection.getOrCreateKotlinClass(ImRosterRepository.class), null, null));
    }
}
