/*
 * Holds typed references to a form screen: a toolbar sub-binding, a header, five text inputs with
 * their layouts, title and message text, a progress bar and two buttons. The constructor takes
 * every view in one positional call and copies the ones exposed below into fields. getRoot returns
 * the root ConstraintLayout.
 */
package app.screens.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ToolbarBinding;

import se.valreria.business.common.ui.views.SelectedSwishNumberHeader;
import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class FormScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final SwishCtaButton ctaButton;
    @NonNull public final TextView titleText;
    @NonNull public final View separator;
    /**
     * ContentLoadingProgressBar delays showing and hiding so that brief loads do not flash it.
     * Call its show and hide methods rather than setting visibility directly.
     */
    @NonNull public final ContentLoadingProgressBar progressBar;
    @NonNull public final TextView messageText;
    /**
     * Each input pairs a TextInputEditText, which holds the typed text, with the TextInputLayout
     * around it, which shows the hint and the error state. Set errors on the layout field and read
     * text from the input field.
     */
    @NonNull public final TextInputEditText firstInput;
    @NonNull public final TextInputLayout firstInputLayout;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final LinearLayout contentContainer;
    @NonNull public final SelectedSwishNumberHeader numberHeader;
    /**
     * contentHolder is a nested ToolbarBinding, so the toolbar's views are reached through it and
     * not as fields of this class.
     */
    @NonNull public final ToolbarBinding contentHolder;
    @NonNull public final TextInputEditText secondInput;
    @NonNull public final TextInputLayout secondInputLayout;
    @NonNull public final TextInputEditText thirdInput;
    @NonNull public final TextInputLayout thirdInputLayout;
    @NonNull public final TextInputEditText fourthInput;
    @NonNull public final TextInputLayout fourthInputLayout;
    @NonNull public final TextInputEditText fifthInput;
    @NonNull public final TextInputLayout fifthInputLayout;


    /**
     * Arguments are positional and many share a type: five TextInputEditText, five
     * TextInputLayout, four TextView, three Guideline and two Barrier. Swapping two arguments of
     * the same type compiles but binds the wrong views, so keep the declared order exactly.
     */
    public FormScreenBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull SwishCtaButton ctaButton,
            @NonNull ConstraintLayout formContainer,
            @NonNull TextView titleText,
            @NonNull Guideline guideline2,
            @NonNull View separator,
            @NonNull Barrier firstSpinnerBarrier,
            @NonNull Guideline guideline,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull TextView messageText,
            @NonNull TextInputEditText firstInput,
            @NonNull TextInputLayout firstInputLayout,
            @NonNull Guideline edge,
            @NonNull NestedScrollView formScrollView,
            @NonNull MaterialButton actionButton,
            @NonNull LinearLayout contentContainer,
            @NonNull SelectedSwishNumberHeader numberHeader,
            @NonNull Barrier barrier,
            @NonNull ToolbarBinding contentHolder,
            @NonNull TextInputEditText secondInput,
            @NonNull TextInputLayout secondInputLayout,
            @NonNull TextView titles,
            @NonNull TextInputEditText thirdInput,
            @NonNull TextInputLayout thirdInputLayout,
            @NonNull TextInputEditText fourthInput,
            @NonNull TextInputLayout fourthInputLayout,
            @NonNull TextView message,
            @NonNull TextInputEditText fifthInput,
            @NonNull TextInputLayout fifthInputLayout
    ) {
        // Each assignment only stores the reference passed in. Every kept parameter goes to the
        // field of the same name.
        this.rootView = rootView;

        this.ctaButton = ctaButton;
        this.titleText = titleText;
        this.separator = separator;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.actionButton = actionButton;
        this.contentContainer = contentContainer;
        this.numberHeader = numberHeader;
        this.contentHolder = contentHolder;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.thirdInput = thirdInput;
        this.thirdInputLayout = thirdInputLayout;
        this.fourthInput = fourthInput;
        this.fourthInputLayout = fourthInputLayout;
        this.fifthInput = fifthInput;
        this.fifthInputLayout = fifthInputLayout; }

    /**
     * Returns the outer ConstraintLayout, the view to attach or to set as content.
     */
    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
