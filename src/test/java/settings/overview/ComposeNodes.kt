package settings.overview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog

/**
 * Reads and taps Compose screens through their semantics trees (merged, as a user sees the rows):
 * the activity's and, when one is showing, the latest dialog's.
 */
object ComposeNodes {

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    /** Taps the clickable node whose text is [label]. */
    fun click(activity: Activity, label: String) {
        val node = nodes(activity).firstOrNull { it.texts().contains(label) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("No clickable \"$label\" in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps the clickable node described (content description) as [label], such as an icon. */
    fun clickDescribed(activity: Activity, label: String) {
        val node = nodes(activity).firstOrNull {
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) && it.config.getOrNull(SemanticsActions.OnClick) != null
        } ?: throw AssertionError("No clickable \"$label\" in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val views = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        return views.flatMap { roots(it) }.flatMap { flatten(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun roots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
