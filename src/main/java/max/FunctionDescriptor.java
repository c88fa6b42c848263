/*
 * Read-only contract that extends vm and adds boolean queries and methods returning
 * FunctionDescriptor. It also has a nested CopyBuilder that z() hands out.
 */
package max;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor extends vm {
    boolean I0();

    boolean J();

    boolean L0();

    boolean N0();

    boolean Y();

    FunctionDescriptor a();

    @Override
    na0 b();

    FunctionDescriptor c_4(cu3 p0);

    /**
     * Narrows the return type so callers get FunctionDescriptor elements without a cast.
     */
    @Override
    Collection<? extends FunctionDescriptor> d();

    boolean r0();

    boolean y();

    /**
     * The wildcard lets an implementation return a builder typed to its own subtype.
     */
    FunctionDescriptor.CopyBuilder<? extends FunctionDescriptor> z();

    FunctionDescriptor z0();

    /**
     * Fluent builder: every setter returns the same builder type so calls can chain. build()
     * yields D, the descriptor type the builder was created for.
     */
    interface CopyBuilder<D extends FunctionDescriptor> {
        FunctionDescriptor.CopyBuilder<D> a(List<yy3> p0);

        FunctionDescriptor.CopyBuilder<D> b(gx2 p0);

        D build();

        FunctionDescriptor.CopyBuilder<D> c(ja2 p0);

        FunctionDescriptor.CopyBuilder<D> d();

        FunctionDescriptor.CopyBuilder<D> e(xe0 p0);

        FunctionDescriptor.CopyBuilder<D> f();

        FunctionDescriptor.CopyBuilder<D> g(b8 p0);

        FunctionDescriptor.CopyBuilder<D> h(zt3 p0);

        FunctionDescriptor.CopyBuilder<D> i();

        FunctionDescriptor.CopyBuilder<D> j(vm p0);

        FunctionDescriptor.CopyBuilder<D> k(na0 p0);

        FunctionDescriptor.CopyBuilder<D> l(boolean p0);

        FunctionDescriptor.CopyBuilder<D> m(vm.a p0);

        FunctionDescriptor.CopyBuilder<D> n(List<qt3> p0);

        FunctionDescriptor.CopyBuilder<D> o(t72 p0);

        FunctionDescriptor.CopyBuilder<D> p(ks1 p0);

        FunctionDescriptor.CopyBuilder<D> q();
    }
}
