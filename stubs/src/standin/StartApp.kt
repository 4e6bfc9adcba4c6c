package standin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import se.valreria.business.BusinessApp
import se.valreria.business.start.StartActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part (not the app's): starts the app as Android does, from its launcher StartActivity
 * under Robolectric on an online device with a screen lock, with the backend stand-in beside it, follows the activities the start opens and
 * prints what is on screen, then writes a screenshot. Run by the README's start command
 * (`-Dtest=StartApp`); `mvn test` leaves it out. It asserts nothing.
 * System properties: `link` (an invite link, or with `category` a push's link), `category`,
 * `backend` (a running stand-in's URL instead of a new one), `shot` (the PNG's path), `pref.<key>`
 * (one of the app's settings, e.g. `pref.intro-completed=true`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BusinessApp
        StandInSession.aSecureOnlineDevice(app)
        val own = if (System.getProperty("backend").isNullOrEmpty()) BackendStandIn.start(0) else null
        val url = own?.baseUrl() ?: System.getProperty("backend")
        val prefs = app.getSharedPreferences("swish-business-prefs", 0).edit()
        for (key in listOf("override-base-url", "override-payments-base-url", "override-op-info-url", "override-tags-url", "override-invite-url")) {
            prefs.putString(key, url)
        }
        // pref.<key>=<value> sets one of the app's settings as a device that has used the app holds it.
        for (name in System.getProperties().stringPropertyNames().filter { it.startsWith("pref.") }) {
            val value = System.getProperty(name)
            if (value == "true" || value == "false") prefs.putBoolean(name.removePrefix("pref."), value.toBoolean())
            else prefs.putString(name.removePrefix("pref."), value)
        }
        prefs.commit()
        println("Backend stand-in: $url")

        val link = System.getProperty("link")?.takeIf { it.isNotEmpty() }
        val category = System.getProperty("category")?.takeIf { it.isNotEmpty() }
        var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        if (category != null) intent.putExtra("category", category).putExtra("link", link)
        else if (link != null) intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

        // The splash screen keeps drawing while its window is visible: the start runs without showing it.
        var activity: Activity = Robolectric.buildActivity(StartActivity::class.java, intent).create().start().postCreate(null).resume().get()
        run(3000)
        for (hop in 0 until 5) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            val name = next.component?.className
            if (name == null) {
                println("Opens outside the app: $next")
                break
            }
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
            run(3000)
        }

        println("Activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) printFragments(activity.supportFragmentManager.fragments, "  ")
        println("Texts:")
        printTexts(activity.window.decorView)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("Dialog:")
            printTexts(dialog.window!!.decorView)
        }

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val shot = File(System.getProperty("shot")?.takeIf { it.isNotEmpty() } ?: "target/start-screen.png").absoluteFile
        shot.parentFile?.mkdirs()
        FileOutputStream(shot).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $shot")
        own?.close()
    }

    /** Runs the main looper for about the given time, letting the app's background work answer. */
    private fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun printFragments(fragments: List<Fragment>, indent: String) {
        for (fragment in fragments) {
            println("${indent}Fragment: ${fragment.javaClass.name}")
            if (fragment.isAdded) printFragments(fragment.childFragmentManager.fragments, "$indent  ")
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && !view.text.isNullOrBlank()) println("  ${view.text}")
        if (view is ViewRootForTest) printSemantics(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun printSemantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  $it") }
        node.children.forEach { printSemantics(it) }
    }
}
