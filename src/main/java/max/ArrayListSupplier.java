/*
 * Singleton RxJava factory that yields a new, empty ArrayList on every call, whether it is used as
 * a Supplier or as a Function whose argument is ignored.
 */
package max;

import java.util.ArrayList;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

public enum ArrayListSupplier implements Supplier, Function {
    INSTANCE;

    @Override // Function
    public Object apply(Object obj) {
        return new ArrayList();
    }

    @Override // Supplier
    public Object get() {
        return new ArrayList();
    }
}
