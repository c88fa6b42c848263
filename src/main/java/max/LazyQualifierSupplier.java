package max;

/**
 * Defers the context lookup to invoke, and each call repeats it.
 */
public final class LazyQualifierSupplier extends LambdaBase implements Function0 {
    public final Tagged owner;

    public LazyQualifierSupplier(Tagged owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ContextHelper.fromContext(this.owner.context);
    }
}
