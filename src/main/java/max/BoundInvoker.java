package max;

/**
 * Fixes fn's first argument to call, and the invoked argument becomes the second.
 */
public final class BoundInvoker extends LambdaBase<Object> implements Function1<Object, Object> {
    public final BiFunctionResult $fn;
    public final Object $call;

    public BoundInvoker(BiFunctionResult fn, Object obj) {
        super(1);
        this.$fn = fn;
        this.$call = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        return this.$fn.invoke(this.$call, obj);
    }
}
