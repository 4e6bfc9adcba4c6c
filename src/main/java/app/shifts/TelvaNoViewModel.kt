package app.shifts

import androidx.lifecycle.ViewModel

/**
 * Holds no state. It is built through the factory that TelvaNoFragment maps to it.
 */
class TelvaNoViewModel : ViewModel()
