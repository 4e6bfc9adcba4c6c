/*
 * Holds one boolean flag in a MutableStateFlow that starts as false.
 */
package app.debug

import kotlinx.coroutines.flow.MutableStateFlow

class FeatureFlag {
    val enabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
}
