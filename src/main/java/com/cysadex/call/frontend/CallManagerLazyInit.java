package com.cysadex.call.frontend;

import max.BrandingUtils;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import max.ScopeOwner;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;

/**
 * Lazy initialiser for the call manager. The lookup uses the component's own scope if it is a
 * ScopeOwner, otherwise the root scope.
 */
public final class CallManagerLazyInit extends Lambda implements Function0 {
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
		return ((component instanceof KoinScopeComponent) ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
				.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
	}
}
