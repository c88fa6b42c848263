@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import max.RingtoneRepository
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the RingtoneRepository from the component's Koin scope.
 */
class RingtoneRepositoryResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> RingtoneRepository {

  /**
   * A KoinScopeComponent uses its own scope. Other components look the repository up in the root scope.
   */
  override fun invoke(): RingtoneRepository {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(RingtoneRepository::class, null, null)
  }
}
