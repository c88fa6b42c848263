package max;

import kotlin.jvm.internal.Reflection;
import org.koin.ext.KClassExtKt;

/** Ends a definition's error message with the full name of the type it names and a closing character. */
public final class TypeMessages {
    private TypeMessages() {
    }

    public static String finish(Class<?> type, StringBuilder message, char end) {
        return message.append(KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(type))).append(end).toString();
    }
}
