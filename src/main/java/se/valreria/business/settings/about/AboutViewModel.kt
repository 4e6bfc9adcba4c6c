/*
 * Only carries the about screen's demo flag, auth repository and nullable version.
 */
package se.valreria.business.settings.about

import androidx.lifecycle.ViewModel
import app.debug.FeatureFlag
import repository.AuthRepository

class AboutViewModel(
    val demoModeState: FeatureFlag,
    val authenticationRepository: AuthRepository,
    val version: String?
) : ViewModel()
