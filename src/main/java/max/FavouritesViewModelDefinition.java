package max;

/**
 * Has no fields, so one shared INSTANCE is enough. Each call creates a new FavouritesViewModel
 * without dependencies.
 */
public final class FavouritesViewModelDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final FavouritesViewModelDefinition INSTANCE = new FavouritesViewModelDefinition();

    public FavouritesViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        return new FavouritesViewModel();
    }
}
