package max;

/**
 * A stateless zero-argument function that always returns the Unit singleton.
 */
public final class EmptyInitializer extends LambdaBase implements Function0 {
    public static final EmptyInitializer INSTANCE = new EmptyInitializer();

    @Override
    public Object invoke() {
        return UnitSingleton.INSTANCE;
    }

    public EmptyInitializer() {
        super(0);
    }
}
