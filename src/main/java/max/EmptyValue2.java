package max;

public final class EmptyValue2 extends CallbackDefaults {
    /**
     * One shared instance, built with a null argument to CallbackDefaults.
     */
    public static final EmptyValue2 EMPTY = new EmptyValue2();

    public EmptyValue2() {
        super();
    }
}
