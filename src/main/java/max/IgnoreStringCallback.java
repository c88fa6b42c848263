package max;

/**
 * No-op substituted for beforeTextChange when mask bit 1 is set.
 */
public final class IgnoreStringCallback extends LambdaBase implements UnaryFunction<String, UnitSingleton> {
    public static final IgnoreStringCallback INSTANCE = new IgnoreStringCallback();

    @Override
    public UnitSingleton invoke(String text) {
        Intrinsics.e(text, "it");
        return UnitSingleton.INSTANCE;
    }

    public IgnoreStringCallback() {
        super(1);
    }
}
