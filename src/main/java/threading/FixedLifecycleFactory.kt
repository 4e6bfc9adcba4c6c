package threading

import rf.f_2
import rf.q_2

/**
 * Returns the constructor-supplied instance for every source argument.
 */
class FixedLifecycleFactory(private val lifecycle: q_2) : q_2.b_2 {

    override fun a(source: f_2): q_2 = lifecycle
}
