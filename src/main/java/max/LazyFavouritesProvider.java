package max;

/**
 * Koin lookup for FavouritesViewModel backing a lazy property, preferring the owner's own scope
 * over the root scope.
 */
public final class LazyFavouritesProvider extends Lambda implements DeferredAction
	{
       public final KoinComponent owner;

        @Override
        public final Object invoke() {
           final KoinComponent $owner = this.owner;
           return ($owner instanceof ScopeOwner ? ((ScopeOwner)$owner).getScope() : $owner.getKoin().scopeRegistry.rootScope)
                .get(JvmClassMapping.kotlinClass(FavouritesViewModel.class), null, null);
        }

        public LazyFavouritesProvider(final KoinComponent $owner, final Qualifier $q, final DeferredAction $default) {
           super(0);
           this.owner = $owner;
           }
       }
