/*
 * On each update, shows or hides a name label, a value label and a profile binder according to the
 * layout's current width, then runs the parent update.
 */
package app.awards;

import app.nodes.Node;

import app.gameui.GameSettingsMenu;

import app.profile2.ProfileBinder;

import app.graphics.Clock;

import app.ui.state.Visibility;

import app.ui8.TextLabel;

public final class AwardVisibilityLayout extends GameSettingsMenu {

	public final TextLabel nameLabel;
	public final TextLabel valueLabel;
	public final ProfileBinder binder;

	public AwardVisibilityLayout(TextLabel nameLabel, TextLabel valueLabel, ProfileBinder binder) {
		super(8, 0);
		this.nameLabel = nameLabel;
		this.valueLabel = valueLabel;
		this.binder = binder;
	}

	@Override
	public final void update(Clock context) {
		int width = this.width;
		ProfileBinder binder = this.binder;
		TextLabel value = valueLabel;
		TextLabel name = nameLabel;
		// The labels only fit when the layout is wider than 200.
		if (width > 200) {
			Visibility visibility = Visibility.VISIBLE;
			name.setVisibility(visibility);
			value.setVisibility(visibility);
			// Even when wide, the binder stays gone while its value is null; the labels show
			// regardless.
			binder.setVisibility(binder.getValue() == null ? Visibility.INVISIBLE_GONE : visibility);
		} else {
			Visibility visibility = Visibility.INVISIBLE_GONE;
			name.setVisibility(visibility);
			value.setVisibility(visibility);
			binder.setVisibility(visibility);
		}
		// Visibility is set first, so the parent update runs with the new states already in place.
		super.update(context);
	}
}
