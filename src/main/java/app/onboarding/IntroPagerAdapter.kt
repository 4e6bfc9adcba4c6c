/*
 * Serves the intro pages of one IntroType to a ViewPager. The page list is read from the type once
 * at construction, and getCount reports its size. instantiateItem inflates and fills one layout
 * per position, adds it to the container and returns that same view as the page key. That is why
 * isViewFromObject matches by equality and destroyItem can cast the key back to a View to remove
 * it.
 */
package app.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.IntroViewPagerFragment.IntroType
import app.util.ViewInflater
import se.valreria.business.R

class IntroPagerAdapter(type: IntroType) : PagerAdapter() {

    val pages: List<PageInfo> = type.getPages()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        container.removeView(obj as View)

    override fun getCount() = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = this.pages[position]

        // For example, in INTRO_ADMIN_MANAGEMENT the second page has four bullet points and gets
        // intro_page_points. The first and third pages get intro_page.
        val layoutRes = if (page.bulletPoints.isEmpty()) R.layout.intro_page else R.layout.intro_page_points

        val layout = ViewInflater.inflate(container, layoutRes) as ConstraintLayout
        // The !! calls throw if the chosen layout lacks the id.
        val titleView: TextView = layout.findViewById<TextView>(R.id.title)!!
        val subtitleView: TextView = layout.findViewById<TextView>(R.id.subtitle)!!

        if (page.bulletPoints.isNotEmpty()) {
            val recyclerView: RecyclerView = layout.findViewById<RecyclerView>(R.id.bulletPoints)!!
            recyclerView.adapter = BulletPointAdapter().apply { submitList(page.bulletPoints) }
        } else if (page.imageRes != 0) {
            val imageView: ImageView = layout.findViewById<ImageView>(R.id.image)!!
            imageView.setImageResource(page.imageRes)
        } else {
            // Neither bullet points nor an image: pin the title to the parent's top with a vertical bias of 0.5
            with(ConstraintSet()) {
                // clone copies the inflated constraints first. applyTo then writes the changed set
                // back onto the same layout.
                clone(layout)
                connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                setVerticalBias(titleView.id, 0.5f)
                applyTo(layout)
            }
        }

        titleView.setText(page.titleRes)
        subtitleView.setText(page.subtitleRes)
        container.addView(layout)
        return layout
    }
    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
