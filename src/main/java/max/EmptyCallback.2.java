package max;

/**
 * An empty callback function, does nothing.
 */
public final class EmptyCallback extends LambdaBase implements Function0 {
    public EmptyCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return UnitSingleton.INSTANCE;
    }

    /**
     * The callback holds no state, so this one shared instance serves every use.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
