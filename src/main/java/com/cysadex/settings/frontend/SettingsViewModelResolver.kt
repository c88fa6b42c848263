package com.cysadex.settings.frontend

import max.KoinScopeHelper
import max.Qualifier
import max.Scope
import max.SettingsViewModel

/**
 * Resolves the SettingsViewModel through the given scope.
 */
class SettingsViewModelResolver(
  private val scope: Scope,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> SettingsViewModel {

  /**
   * Uses the scope given at construction, with no root-scope fallback.
   */
  override fun invoke(): SettingsViewModel {
    return KoinScopeHelper.resolve(scope, null, SettingsViewModel::class, null)
  }
}
