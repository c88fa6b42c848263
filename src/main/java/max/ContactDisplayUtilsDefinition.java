package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Builds ContactDisplayUtils from the resolved Context, PhoneNumberFormatter, RawContactUtils and
 * ContactsRepository, so those three must be resolvable from the scope whenever this runs.
 */
public final class ContactDisplayUtilsDefinition extends LambdaBase implements Function2 {
    public static final ContactDisplayUtilsDefinition INSTANCE = new ContactDisplayUtilsDefinition();

    public ContactDisplayUtilsDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ContactDisplayUtils(ContextResolver.resolveContext($this$single), (PhoneNumberFormatter) $this$single.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null), (RawContactUtils) $this$single.get(Reflection.getOrCreateKotlinClass(RawContactUtils.class), null, null), (ContactsRepository) $this$single.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null));
    }
}
