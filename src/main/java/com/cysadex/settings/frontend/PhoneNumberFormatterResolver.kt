@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import com.cysadex.common.PhoneNumberFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the PhoneNumberFormatter from the component's Koin scope.
 */
class PhoneNumberFormatterResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> PhoneNumberFormatter {

  /**
   * A KoinScopeComponent component resolves from its own scope. Anything else falls back to the root
   * scope.
   */
  override fun invoke(): PhoneNumberFormatter {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(PhoneNumberFormatter::class, null, null)
  }
}
