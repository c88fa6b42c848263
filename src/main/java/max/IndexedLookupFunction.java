/*
 * Kotlin one-argument function that maps an integer index to the matching Options element.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.collections.ArraysKt;

public final class IndexedLookupFunction extends Lambda implements Function1 {
    public final Options[] $users;

    public IndexedLookupFunction(Options[] optionsArr) {
        super(1);
        this.$users = optionsArr;
    }

    @Override
    public Object invoke(Object num) {
        int iIntValue = ((Number) num).intValue();
        Options[] options = this.$users;
        // Any index outside the array, such as -1 or the array length, gives Options.DEFAULT
        // instead of throwing.
        return (iIntValue < 0 || iIntValue > ArraysKt.getLastIndex(options)) ? Options.DEFAULT : options[iIntValue];
    }
}
