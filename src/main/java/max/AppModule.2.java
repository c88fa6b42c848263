package max;

public final class AppModule {
    /**
     * Created once when AppModule is initialized, then shared through this static field.
     */
    public static final Module appModule = ContextHelper.createModule(false, AppModuleDefinitions.INSTANCE, 1);
}
