/*
 * Builds a MessagesReplyHelper around an Activity that the caller must pass in the
 * ParametersHolder, plus five helpers resolved from the Koin scope. A missing Activity raises
 * DefinitionParameterException before anything is resolved, and any throwable from the body is
 * rethrown unchanged through sneakyThrow.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.functions.Function2;

import android.app.Activity;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class ActivityFactoryDefinition extends Lambda implements Function2 {
    public static final ActivityFactoryDefinition INSTANCE = new ActivityFactoryDefinition();

    public ActivityFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope2 = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope2, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object log = MessagesReplyHelper.LOG;
            // getOrNull looks the value up by type, not by position, so the Activity may sit
            // anywhere in the holder; null means none was given.
            Object activityParam = params.getOrNull(Reflection.getOrCreateKotlinClass(Activity.class));
            if (activityParam == null) {
                // For example, when no Activity is passed, the message reads No value found for
                // type 'android.app.Activity'.
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(Activity.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            Activity activity = (Activity) activityParam;
            return new MessagesReplyHelper(activity, (ContactDisplayUtils) scope2.get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null), (ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (ContactNumberUtils) scope2.get(Reflection.getOrCreateKotlinClass(ContactNumberUtils.class), null, null), (ChatPreferences) scope2.get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null), (PhoneNumberFormatter) scope2.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null));
        } catch (Throwable thrown) {
            // The catch hands on the same throwable, so callers still see
            // DefinitionParameterException or a failed scope lookup as its own type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast checks nothing and the original object is thrown
        // as it is.
        throw (T) thrown;
    }
}
