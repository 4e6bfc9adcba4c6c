package app.dispatch

import hf.i0_2
import hf.k1_2

/**
 * Base class for dispatchers backed by an Android handler.
 */
abstract class HandlerDispatcher : k1_2(), i0_2
