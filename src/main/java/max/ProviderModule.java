package max;

public interface ProviderModule extends BaseModule {
    ProviderModule.Defaults DEFAULTS = ProviderModule.Defaults.INSTANCE;

    ModuleProvider getProvider();

    Scheduler2 getSettings();

    final class Defaults {
        public static final ProviderModule.Defaults INSTANCE = new ProviderModule.Defaults();

        /**
         * Shared default pairing of the Scheduler2 and Scheduler default instances.
         */
        public static final Scheduler3 DEFAULT_PAIR = new Scheduler3(Scheduler2.Default.INSTANCE, Scheduler.Default.INSTANCE);
    }


}
