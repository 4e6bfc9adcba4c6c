/*
 * Holds direct references to the views of a QR screen layout, so callers reach them without
 * lookups. It exposes the root constraint layout through ViewBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import se.valreria.business.common.ui.views.QrView;
import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class QrBinding implements ViewBinding {
	public final ConstraintLayout root;

	public final TextView titleView;

	public final MaterialButton primaryButton;

	public final MaterialButton secondaryButton;

	public final SwishCtaButton payButton;

	public final QrView qrView;

	public final FlexboxLayout tagsLayout;

	public final Toolbar toolbar;

	/**
	 * Arguments bind by position, and several neighbours share a type (two MaterialButtons, two
	 * Guidelines, two TextViews). Swapped arguments still compile but wire the wrong views.
	 */
	public QrBinding(
		final ConstraintLayout root,
		final TextView titleView,
		final MaterialButton primaryButton,
		final MaterialButton secondaryButton,
		final SwishCtaButton payButton,
		final QrView qrView,
		final ConstraintLayout contentLayout,
		final Guideline startGuideline,
		final Guideline endGuideline,
		final FlexboxLayout tagsLayout,
		final Toolbar toolbar,
		final TextView labelView
	) {
		this.root = root;
		this.titleView = titleView;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.payButton = payButton;
		this.qrView = qrView;

		this.tagsLayout = tagsLayout;
		this.toolbar = toolbar;
	}

	/**
	 * Returns the root layout given to the constructor, as the ViewBinding contract requires.
	 */
	@Override
	public View getRoot() {
		return this.root;
	}
}
