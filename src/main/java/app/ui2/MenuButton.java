package app.ui2;

import app.collect.ObjectList;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.theme.Theme;
import app.gui.Gui;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;

/**
 * A button of the account screen that offers the buttons added to it (kind 0: the avatar picker's
 * buttons): pressing it shows them in a popup under its title.
 */
public final class MenuButton extends Button {
	public final AccountScreen screen;
	public final CharSequence title;
	public final int kind;
	/** The buttons offered, in the order they were added. */
	public final ObjectList buttons = new ObjectList(4, true);

	public MenuButton(AccountScreen screen, CharSequence title, int kind) {
		super(((Theme) Gui.theme).buttonStyle(), title, null, null);
		this.screen = screen;
		this.title = title;
		this.kind = kind;
		this.stateListener = new StateListenerAdapter() {
			@Override
			public void onToggleOff() {
				open();
			}
		};
	}

	public final void setEnabled(boolean enabled) {
		setEnabledState(enabled ? ButtonState.ENABLED : ButtonState.DISABLED);
	}

	public final void addButton(Button button) {
		this.buttons.add(button);
	}

	/** Shows the offered buttons in a popup; with none there is nothing to show. */
	public final void open() {
		if (this.buttons.size == 0) {
			return;
		}
		LinearLayout column = GameBase.verticalBox(this.buttons.size);
		for (int i = 0; i < this.buttons.size; i++) {
			column.addChild((Button) this.buttons.get(i), false);
		}
		PopupWidget popup = new PopupWidget(Gui.theme.popupStyle(), null, null, null);
		popup.label = this.title;
		popup.setContentView(column);
		GameBase.root.placeCentered(popup);
	}
}
