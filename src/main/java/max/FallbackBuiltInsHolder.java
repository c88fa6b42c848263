package max;

public final class FallbackBuiltInsHolder extends BuiltIns {
    public static final FallbackBuiltInsHolder placeholder = null;
    /**
     * Created eagerly when the class loads, with its own locking storage manager; its filter
     * accepts every class.
     */
    public static final BuiltIns INSTANCE = new FallbackBuiltInsHolder();

    public FallbackBuiltInsHolder() {
        super(new LockingStorageManager("FallbackBuiltIns"));
        initModule(true);
    }

    @Override
    public ClassPredicate getClassFilter() {
        return ClassPredicate.AllClassesPredicate.INSTANCE;
    }
}
