@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.BrandingUtils
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the BrandingUtils from the component's Koin scope.
 */
class BrandingUtilsResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> BrandingUtils {

  /**
   * A KoinScopeComponent resolves from its own scope. Any other component falls back to the root scope.
   */
  override fun invoke(): BrandingUtils {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(BrandingUtils::class, null, null)
  }
}
