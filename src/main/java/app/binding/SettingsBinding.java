/*
 * Holds direct references to the views of a settings layout, so callers reach them without
 * lookups. It exposes the root view through ViewBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import se.valreria.business.common.ui.views.ActionItem;
import se.valreria.business.common.ui.views.SwitchItem;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
	public final View root;

	public final FrameLayout container;

	public final ActionItem actionItem;

	public final SwitchItem switchItem;

	public final View divider;

	public final ChipGroup chipGroup;

	public final TextView titleText;

	public final TextView subtitleText;

	public final MaterialCardView card;

	public final MaterialButton button;

	/**
	 * Arguments bind by position: titleText, subtitleText and labelView are all TextViews, so
	 * swapping them compiles but shows text in the wrong place.
	 */
	public SettingsBinding(
		final View root,
		final FrameLayout container,
		final ActionItem actionItem,
		final SwitchItem switchItem,
		final View divider,
		final ChipGroup chipGroup,
		final TextView titleText,
		final TextView subtitleText,
		final TextView labelView,
		final MaterialCardView card,
		final MaterialButton button
	) {
		this.root = root;
		this.container = container;
		this.actionItem = actionItem;
		this.switchItem = switchItem;
		this.divider = divider;

		this.chipGroup = chipGroup;
		this.titleText = titleText;
		this.subtitleText = subtitleText;

		this.card = card;
		this.button = button;
	}

	/**
	 * Returns the root view given to the constructor, as the ViewBinding contract requires.
	 */
	@Override
	public View getRoot() {
		return this.root;
	}
}
