package max;

import java.util.Collection;
import java.util.List;

public interface sy0 extends vm {
    boolean I0();

    boolean J();

    boolean L0();

    boolean N0();

    boolean Y();

    sy0 a();

    @Override
    na0 b();

    sy0 c_4(cu3 p0);

    /**
     * Narrows the return type so callers get sy0 elements without a cast.
     */
    @Override
    Collection<? extends sy0> d();

    boolean r0();

    boolean y();

    sy0.a<? extends sy0> z();

    sy0 z0();

    /**
     * Fluent builder: every setter returns the builder so calls can be chained, and build() yields
     * D.
     */
    interface a<D extends sy0> {
        sy0.a<D> a(List<yy3> p0);

        sy0.a<D> b(gx2 p0);

        D build();

        sy0.a<D> c(ja2 p0);

        sy0.a<D> d();

        sy0.a<D> e(xe0 p0);

        sy0.a<D> f();

        sy0.a<D> g(b8 p0);

        sy0.a<D> h(zt3 p0);

        sy0.a<D> i();

        sy0.a<D> j(vm p0);

        sy0.a<D> k(na0 p0);

        sy0.a<D> l(boolean p0);

        sy0.a<D> m(vm.a p0);

        sy0.a<D> n(List<qt3> p0);

        sy0.a<D> o(t72 p0);

        sy0.a<D> p(ks1 p0);

        sy0.a<D> q();
    }
}
