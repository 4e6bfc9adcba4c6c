/*
 * Holds the views of a paged screen: the ViewPager, its page indicator, skip and next buttons and
 * a call-to-action button, with the root ConstraintLayout returned by getRoot. The constructor
 * also accepts a second ConstraintLayout but keeps no field for it, so that view cannot be reached
 * through this binding. Callers wire the indicator, buttons and pager together themselves; the
 * binding only stores references.
 */
package ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import pager.indicator.ViewPagerIndicator;
import com.google.android.material.button.MaterialButton;

import se.valreria.business.common.ui.views.SwishCtaButton;

public final class OnboardingPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SwishCtaButton ctaButton;
    public final MaterialButton skipButton;
    public final MaterialButton nextButton;
    public final ViewPagerIndicator pageIndicator;
    public final ViewPager viewPager;

    public OnboardingPagerBinding(ConstraintLayout rootView,
                                   SwishCtaButton ctaButton,
                                   MaterialButton skipButton,
                                   MaterialButton nextButton,
                                   ConstraintLayout bottomSheetIndicatorView,
                                   ViewPagerIndicator pageIndicator,
                                   ViewPager viewPager) {
        this.rootView = rootView;
        this.ctaButton = ctaButton;
        this.skipButton = skipButton;
        this.nextButton = nextButton;
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
