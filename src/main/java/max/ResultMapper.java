/*
 * Function applied to a ps1. It looks up a descriptor for the holder's outer object and turns it
 * into a result according to its kind. When no descriptor is found it falls back to m.j(), ps3 and
 * y72 each get their own path, and any other descriptor uses s().
 */
package max;

import kotlin.jvm.functions.Function1;

public class ResultMapper implements Function1 {

    public final u0$a holder;

    public ResultMapper(u0$a holder) {
        this.holder = holder;
    }

    @Override
    public Object invoke(Object p1) {
        ps1 scheduler = (ps1)p1;
        iv descriptor = scheduler.e(this.holder.this$0);
        return descriptor == null ? (mf3)this.holder.this$0.m.j() : (descriptor instanceof ps3 ? ms1.a((ps3)descriptor, ku3.f(descriptor.l().b())) :
                (descriptor instanceof y72 ? ku3.p(descriptor.l().a(scheduler), ((y72)descriptor).G(scheduler), this) : descriptor.s()));
    }
}
