package max;

public final class AsteriskSuffixFunction extends LambdaBase implements Function1 {
    public static final AsteriskSuffixFunction INSTANCE = new AsteriskSuffixFunction();

    public AsteriskSuffixFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        Intrinsics.e(it, "it");
        // Appends one asterisk, so "abc" becomes "abc*".
        return it + '*';
    }
}
