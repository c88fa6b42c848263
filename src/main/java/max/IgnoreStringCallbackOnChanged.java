package max;

/**
 * No-op substituted for onTextChange when mask bit 2 is set; it returns the unit value.
 */
public final class IgnoreStringCallbackOnChanged extends LambdaBase implements UnaryFunction<String, UnitSingleton> {
    public static final IgnoreStringCallbackOnChanged INSTANCE = new IgnoreStringCallbackOnChanged();

    @Override
    public UnitSingleton invoke(String text) {
        Intrinsics.e(text, "it");
        return UnitSingleton.INSTANCE;
    }

    public IgnoreStringCallbackOnChanged() {
        super(1);
    }
}
