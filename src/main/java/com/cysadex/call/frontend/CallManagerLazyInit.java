package com.cysadex.call.frontend;

import max.BrandingUtils;
import max.Function0;
import max.KoinComponent;
import max.LambdaBase;
import max.Qualifier;
import max.Reflection;
import max.ScopeOwner;

/**
 * Lazy initialiser for the call manager. The lookup uses the component's own scope if it is a
 * ScopeOwner, otherwise the root scope.
 */
public final class CallManagerLazyInit extends LambdaBase implements Function0 {
	public final KoinComponent koinComponent;

	/**
	 * qualifier and parameters are not stored; the lookup always passes null for both.
	 */
	public CallManagerLazyInit(final KoinComponent koinComponent, final Qualifier qualifier, final Function0 parameters) {
		super(0);
		this.koinComponent = koinComponent;
	}

	@Override
	public final Object invoke() {
		final KoinComponent component = this.koinComponent;
		return ((component instanceof ScopeOwner) ? ((ScopeOwner) component).getScope() : component.getKoin().scopeRegistry.rootScope)
				.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
	}
}
