@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.ContactSettingsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the ContactSettingsRepository from the component's Koin scope.
 */
class ContactSettingsRepositoryResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> ContactSettingsRepository {

  /**
   * A KoinScopeComponent component resolves from its own scope. Anything else falls back to the root
   * scope.
   */
  override fun invoke(): ContactSettingsRepository {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(ContactSettingsRepository::class, null, null)
  }
}
