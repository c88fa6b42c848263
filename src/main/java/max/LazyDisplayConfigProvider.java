package max;

/**
 * Koin lookup for OverlayPermissionHelper backing a lazy property, preferring the owner's own
 * scope over the root scope.
 */
public final class LazyDisplayConfigProvider extends Lambda implements DeferredAction
	{
       public final KoinComponent owner;

        @Override
        public final Object invoke() {
           final KoinComponent $owner = this.owner;
           return ($owner instanceof ScopeOwner ? ((ScopeOwner)$owner).getScope() : $owner.getKoin().scopeRegistry.rootScope)
                .get(JvmClassMapping.kotlinClass(OverlayPermissionHelper.class), null, null);
        }

        public LazyDisplayConfigProvider(final KoinComponent $owner, final Qualifier $q, final DeferredAction $default) {
           super(0);
           this.owner = $owner;
           }
       }
