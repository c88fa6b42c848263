package max;

import java.util.ArrayList;

/**
 * Each call returns a new empty list. The argument to apply is ignored.
 */
public enum ArrayListFactory2 implements Supplier2, Mapper {
    INSTANCE;

    @Override // max.Mapper
    public Object apply(Object obj) {
        return new ArrayList();
    }

    @Override // max.Supplier2
    public Object get() {
        return new ArrayList();
    }
}
