package max;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that finds the IM address of the other party of a call from their number:
 * the first chat address of a contact with that number, or null. Run with runBlocking.
 */
public final class ImAddressLookup implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public final String number;

    public ImAddressLookup(String number, Continuation<?> completion) {
        this.number = number;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super String> continuation) {
        return ImAddressLookupKt.lookupImAddress(number, continuation);
    }
}
