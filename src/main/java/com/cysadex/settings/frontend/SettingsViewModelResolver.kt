/*
 * Gives a SettingsViewModel on each invocation by querying the Scope fixed at construction, with
 * no qualifier or parameters.
 */
package com.cysadex.settings.frontend

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import max.SettingsViewModel

/**
 * Resolves the SettingsViewModel through the given scope.
 */
class SettingsViewModelResolver(
  private val scope: Scope,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> SettingsViewModel {

  override fun invoke(): SettingsViewModel {
    return scope.get(SettingsViewModel::class, null, null)
  }
}
