package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager

/** View inflation and the context, back stack and link helpers that views and fragments share. */
object ViewInflater {

    /** Inflates [layoutRes] with [parent]'s layout params, without attaching it. */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    /** The activity that [context] wraps, or null when the chain of base contexts holds none. */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /** Pops the top back stack entry at once; false when the back stack was empty. */
    @JvmStatic
    fun popBackStack(fragmentManager: FragmentManager): Boolean = fragmentManager.popBackStackImmediate()

    /** Starts [intent], as a new task when [context] is not an activity. */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens [uri] in the app that views it. */
    @JvmStatic
    fun openUri(context: Context, uri: Uri) {
        startActivity(context, Intent(Intent.ACTION_VIEW, uri))
    }

    /** Opens the web or app [link]. */
    @JvmStatic
    fun openLink(context: Context, link: String) {
        openUri(context, Uri.parse(link))
    }
}
