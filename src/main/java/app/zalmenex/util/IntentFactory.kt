package app.zalmenex.util

import android.content.Context
import android.content.Intent

/**
 * A fun interface, so callers can pass a lambda that takes a Context.
 */
fun interface IntentFactory {

    /**
     * Builds an intent for this factory.
     */
    fun createIntent(context: Context): Intent

}
