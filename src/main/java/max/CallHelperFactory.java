package max;

import android.content.Context;
import com.cysadex.common.PhoneNumberFormatter;

public final class CallHelperFactory extends at1 implements dy0 {
    public static final CallHelperFactory INSTANCE = new CallHelperFactory();

    public CallHelperFactory() {
        super(2);
    }

    /**
     * Builds a CallHelper from a Context passed in params plus three scope lookups.
     */
    @Override
    public Object P(Object receiver, Object arg) {
        try {
            g93 scope = (g93) receiver;
            xl2 params = (xl2) arg;
            wg1.e(scope, "$this$factory");
            wg1.e(params, "params");
            Object companion = CallHelper.Companion;
            Object contextValue = params.a(hz2.a(Context.class));
            // Context is required; a null throws sc0 before any scope lookup runs.
            if (contextValue == null) {
                String message = za.a(Context.class, yu2.a("No value found for type '"), '\'');
                throw new sc0(message);
            }
            Context context = (Context) contextValue;
            ByodCallPreparer callPreparer = (ByodCallPreparer) scope.b(hz2.a(ByodCallPreparer.class), null, null);
            PhoneNumberFormatter formatter = (PhoneNumberFormatter) scope.b(hz2.a(PhoneNumberFormatter.class), null, null);
            ContactsRepository contactsRepository = (ContactsRepository) scope.b(hz2.a(ContactsRepository.class), null, null);
            return new CallHelper(context, callPreparer, formatter, contactsRepository);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original object is thrown and nothing is returned.
        throw (T) thrown;
    }
}
