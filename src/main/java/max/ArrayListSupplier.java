package max;

import java.util.ArrayList;
import io.reactivex.rxjava3.functions.Function;

/**
 * Each call returns a new empty list. The argument to apply is ignored.
 */
public enum ArrayListSupplier implements Supplier2, Function {
    INSTANCE;

    @Override // Function
    public Object apply(Object obj) {
        return new ArrayList();
    }

    @Override // max.Supplier2
    public Object get() {
        return new ArrayList();
    }
}
