/*
 * Gives typed access to a login start screen's title, login buttons, next button, images and
 * container, so screen code can set texts and listeners without lookups. getRoot returns the
 * constraint-layout root.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import se.valreria.business.login.start.LoginButtons;

public final class LoginStartBinding implements ViewBinding {

    public final LoginButtons buttons;

    public final LinearLayout container;

    public final ImageView icon;

    public final ImageView logo;

    public final MaterialButton nextButton;

    public final ConstraintLayout root;

    public final TextView titleText;

    public LoginStartBinding(ConstraintLayout constraintLayout, TextView textView, LoginButtons loginButtons, MaterialButton materialButton, ImageView imageView, LinearLayout linearLayout, ImageView imageView2) {
        this.root = constraintLayout;
        this.titleText = textView;
        this.buttons = loginButtons;
        this.nextButton = materialButton;
        // The two image views map by position: the first becomes the logo, and the second, which
        // comes after the container, becomes the icon.
        this.logo = imageView;
        this.container = linearLayout;
        this.icon = imageView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
