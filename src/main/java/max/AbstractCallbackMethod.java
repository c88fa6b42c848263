/*
 * A property-reference base whose overrides only delegate. The one-argument s call forwards to
 * get, R hands this instance to Reflection.c, and h forwards to the yp1 that c0 returns.
 */
package max;

import kotlin.jvm.internal.Reflection;

public abstract class AbstractCallbackMethod extends PropertyReference implements yp1 {

    public AbstractCallbackMethod() {
        super();
    }

    public AbstractCallbackMethod(Object receiver, Class super_Interface_Class, String name, String method_name, int flags) {
        super(receiver, super_Interface_Class, name, method_name, flags);
    }

    @Override
    public KCallable R() {
        return Reflection.c(this);
    }

    @Override
    public Object s(Object receiver) {
        return get(receiver);
    }

    @Override
    public yp1.a h() {
        return ((yp1) c0()).h();
    }
}
