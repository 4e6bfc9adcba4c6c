/*
 * Runs a paged onboarding intro for one IntroType. newInstance stores the type and a first-time
 * flag in the fragment arguments. onCreateView builds an OnboardingPagerBinding from the inflated
 * views. onViewCreated then reads the arguments, installs an IntroPagerAdapter on the ViewPager,
 * links the page indicator and wires the three buttons. A page-change listener shows the
 * call-to-action button only on the last page. IntroType supplies each intro's pages and button
 * text, and notifyIntroResult reports a type and flag to whichever host implements
 * SelectionListener.
 */
package app.onboarding

import adapters.MultiClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import app.zalmenex.util.ViewFactory
import com.melsanor.apputils.appcompat.ui.UiUtils
import pager.indicator.ViewPagerIndicator
import com.google.android.material.button.MaterialButton
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.OnboardingPagerBinding

class IntroViewPagerFragment : Fragment(),
    ViewFactory<OnboardingPagerBinding> by ViewBindingHolderImpl<OnboardingPagerBinding>() {

    companion object {
        private const val ARG_INTRO_TYPE = "arg-intro-type"
        private const val ARG_FIRST_TIME = "arg-first-time"

        const val DEFAULT_STATE = 0

        /**
         * introType may be null. It is then stored as null, and onViewCreated falls back to
         * INTRO_APP because the safe cast yields null.
         */
        fun newInstance(introType: IntroType?, firstTime: Boolean): IntroViewPagerFragment {
            val fragment = IntroViewPagerFragment()
            val args = Bundle()
            args.putSerializable(ARG_INTRO_TYPE, introType)
            args.putBoolean(ARG_FIRST_TIME, firstTime)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Checks the host activity first, then the parent fragment, and throws RuntimeException if
     * neither implements SelectionListener. When the fragment is not attached, activity is null,
     * so the call throws unless a parent fragment qualifies.
     */
    fun notifyIntroResult(introType: IntroType, firstTime: Boolean) {
        val listener: SelectionListener = activity as? SelectionListener
            ?: parentFragment as? SelectionListener
            ?: throw RuntimeException("Parent not SelectionListener")
        listener.onSelectionChanged(introType, firstTime)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_intro_view_pager, null, false)
        // Tracks the id of the view being looked up, for the error message below
        var missingId = R.id.btnDone
        // Same lookup chain as in AdminOrSellerIntroFragment. For example, if btnDone and btnNext
        // exist but btnSkip is missing, the message names R.id.btnSkip.
        val btnDone = UiUtils.findViewInChildren(view, R.id.btnDone) as SwishCtaButton?
        if (btnDone != null) {
            missingId = R.id.btnNext
            val btnNext = UiUtils.findViewInChildren(view, R.id.btnNext) as MaterialButton?
            if (btnNext != null) {
                missingId = R.id.btnSkip
                val btnSkip = UiUtils.findViewInChildren(view, R.id.btnSkip) as MaterialButton?
                if (btnSkip != null) {
                    // The root is cast here, before pageIndicator is looked up. A root that is not
                    // a ConstraintLayout throws ClassCastException at this point. The cast value
                    // is passed twice to the binding constructor.
                    val layout = view as ConstraintLayout
                    missingId = R.id.pageIndicator
                    val pageIndicator = UiUtils.findViewInChildren(view, R.id.pageIndicator) as ViewPagerIndicator?
                    if (pageIndicator != null) {
                        missingId = R.id.viewPager
                        val viewPager = UiUtils.findViewInChildren(view, R.id.viewPager) as ViewPager?
                        if (viewPager != null) {
                            // Reached only when all five child lookups succeed.
                            return initBinding(
                                OnboardingPagerBinding(
                                    layout, btnDone, btnNext, btnSkip, layout, pageIndicator, viewPager
                                ),
                                this
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        // Missing arguments and a null type both give INTRO_APP. A missing first-time key reads as
        // false, since getBoolean defaults to false.
        val introType: IntroType = args?.getSerializable(ARG_INTRO_TYPE) as? IntroType ?: IntroType.INTRO_APP
        val firstTime: Boolean = args?.getBoolean(ARG_FIRST_TIME) ?: false

        // The adapter reads its page list from the type once. Its count drives the last-page check
        // in the listener below.
        val adapter = IntroPagerAdapter(introType)

        with(binding) {
            viewPager.adapter = adapter

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // The delayed transition animates the visibility changes made below inside the
                // fragment's root view. With INTRO_APP's four pages, position 3 is last:
                // nextButton and skipButton become INVISIBLE and keep their space, while ctaButton
                // shows. On positions 0 to 2, ctaButton.isVisible = false makes it GONE,
                // skipButton shows, and nextButton shows only when firstTime is true.
                override fun onPageSelected(position: Int) {
                    TransitionManager.beginDelayedTransition(view as ViewGroup, null)
                    if (position == adapter.count - 1) {
                        nextButton.visibility = View.INVISIBLE
                        skipButton.visibility = View.INVISIBLE
                        ctaButton.isVisible = true
                    } else {
                        nextButton.visibility = if (firstTime) View.VISIBLE else View.INVISIBLE
                        skipButton.visibility = View.VISIBLE
                        ctaButton.isVisible = false
                    }
                }
            })

            pageIndicator.setViewPager(viewPager)

            // The binding's constructor order puts btnSkip in nextButton and btnNext in skipButton.
            // onPageSelected does not fire for the initial page, so this sets the next button's
            // starting state. The other buttons start as the layout defines them.
            nextButton.visibility = if (!firstTime) View.INVISIBLE else View.VISIBLE
            nextButton.setOnClickListener(SkipClickListener(this@IntroViewPagerFragment, introType, firstTime))

            // The label comes from the type. For example, INTRO_APP gives ONBOARDING_GET_STARTED
            // and INTRO_ADMIN_MANAGEMENT gives GENERAL_BUTTON_DONE.
            ctaButton.text = getString(introType.buttonTextRes)
            ctaButton.setOnClickListener(NextClickListener(this@IntroViewPagerFragment, introType, firstTime))

            // One page forward (nothing on the last page).
            skipButton.setOnClickListener(MultiClickListener(this, adapter, 5))
        }
    }

    /**
     * Kotlin enums extend java.lang.Enum, which is Serializable, so a constant can go into the
     * arguments Bundle through putSerializable. Each call to getPages builds a new list.
     */
    enum class IntroType {
        INTRO_APP {
            override val buttonTextRes: Int
                get() = R.string.ONBOARDING_GET_STARTED

            override fun getPages() = listOf(
                PageInfo(
                    R.drawable.intro1,
                    R.string.ONBOARDING_WELCOME_TITLE,
                    R.string.ONBOARDING_WELCOME_SUBTITLE
                ),
                PageInfo(
                    R.drawable.intro2,
                    R.string.ONBOARDING_PAYMENTS_TITLE,
                    R.string.ONBOARDING_PAYMENTS_SUBTITLE
                ),
                PageInfo(
                    R.drawable.intro3,
                    R.string.ONBOARDING_CHARGE_TITLE,
                    R.string.ONBOARDING_CHARGE_SUBTITLE
                ),
                PageInfo(
                    R.drawable.intro4,
                    R.string.ONBOARDING_SELLER_TITLE,
                    R.string.ONBOARDING_SELLER_SUBTITLE
                )
            )
        },
        INTRO_SALE_SHIFT {
            override val buttonTextRes: Int
                get() = R.string.GENERAL_CONTINUE

            // All three pages use imageRes 0 and have no bullet points, so IntroPagerAdapter gives
            // each one intro_page and re-anchors its title.
            override fun getPages() = listOf(
                PageInfo(
                    0,
                    R.string.ONBOARDING_SALE_SHIFT_PAYMENT_TITLE,
                    R.string.ONBOARDING_SALE_SHIFT_PAYMENT_DESCRIPTION
                ),
                PageInfo(
                    0,
                    R.string.ONBOARDING_SALE_SHIFT_QR_TITLE,
                    R.string.ONBOARDING_SALE_SHIFT_QR_DESCRIPTION
                ),
                PageInfo(
                    0,
                    R.string.ONBOARDING_SALE_SHIFT_ACTIVE_TITLE,
                    R.string.ONBOARDING_SALE_SHIFT_ACTIVE_DESCRIPTION
                )
            )
        },
        INTRO_PAY_CALCULATOR {
            override val buttonTextRes: Int
                get() = R.string.GENERAL_CONTINUE

            // The second page shows tags4, the same drawable as the last INTRO_MANAGE_TAGS page.
            override fun getPages() = listOf(
                PageInfo(
                    R.drawable.calc1,
                    R.string.ONBOARDING_CHARGE_TAGS1_TITLE,
                    R.string.ONBOARDING_CHARGE_TAGS1_DESCRIPTION
                ),
                PageInfo(
                    R.drawable.tags4,
                    R.string.ONBOARDING_CHARGE_TAGS2_TITLE,
                    R.string.ONBOARDING_CHARGE_TAGS2_DESCRIPTION
                ),
                PageInfo(
                    R.drawable.calc3,
                    R.string.ONBOARDING_CHARGE_TAGS3_TITLE,
                    R.string.ONBOARDING_CHARGE_TAGS3_DESCRIPTION
                )
            )
        },
        INTRO_MANAGE_TAGS {
            override val buttonTextRes: Int
                get() = R.string.GENERAL_CONTINUE

            override fun getPages() = listOf(
                PageInfo(
                    R.drawable.tags1,
                    R.string.ONBOARDING_TAGS1_TITLE,
                    R.string.ONBOARDING_TAGS1_DESCRIPTION
                ),
                PageInfo(
                    R.drawable.tags2,
                    R.string.ONBOARDING_TAGS2_TITLE,
                    R.string.ONBOARDING_TAGS2_DESCRIPTION
                ),
                PageInfo(
                    R.drawable.tags3,
                    R.string.ONBOARDING_TAGS3_TITLE,
                    R.string.ONBOARDING_TAGS3_DESCRIPTION
                ),
                PageInfo(
                    R.drawable.tags4,
                    R.string.ONBOARDING_TAGS4_TITLE,
                    R.string.ONBOARDING_TAGS4_DESCRIPTION
                )
            )
        },
        INTRO_ADMIN_MANAGEMENT {
            override val buttonTextRes: Int
                get() = R.string.GENERAL_BUTTON_DONE

            // The middle page has no image but four bullet points, so IntroPagerAdapter lays it
            // out with intro_page_points. The first and last pages show their images.
            override fun getPages() = listOf(
                PageInfo(
                    R.drawable.admin1,
                    R.string.ONBOARDING_ADMIN1_TITLE,
                    R.string.ONBOARDING_ADMIN1_DESCRIPTION
                ),
                PageInfo(
                    0,
                    R.string.ONBOARDING_ADMIN2_TITLE,
                    R.string.ONBOARDING_ADMIN2_DESCRIPTION,
                    listOf(
                        BulletPoint(R.drawable.ic_admin_bullet1, R.string.ONBOARDING_ADMIN2_ITEM1),
                        BulletPoint(R.drawable.ic_admin_bullet2, R.string.ONBOARDING_ADMIN2_ITEM2),
                        BulletPoint(R.drawable.ic_admin_bullet3, R.string.ONBOARDING_ADMIN2_ITEM3),
                        BulletPoint(R.drawable.ic_admin_bullet4, R.string.ONBOARDING_ADMIN2_ITEM4)
                    )
                ),
                PageInfo(
                    R.drawable.admin3,
                    R.string.ONBOARDING_ADMIN3_TITLE,
                    R.string.ONBOARDING_ADMIN3_DESCRIPTION
                )
            )
        };

        /**
         * Text resource for ctaButton, read once in onViewCreated.
         */
        abstract val buttonTextRes: Int

        /**
         * The order of the returned list is the pager's page order. Its last entry is the page on
         * which ctaButton appears.
         */
        abstract fun getPages(): List<PageInfo>
    }
}
