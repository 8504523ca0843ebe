package app.ui2;

import app.advice.InputRenderer;
import app.client.GameSettings;
import app.effects.SwitchableDrawable;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.state.GameRegistry;
import app.ui8.Button;

/**
 * The chat panel's toggle for the chat message display on the screen: its icon shows the on
 * region while chat messages are shown and the off region while they are not, following the
 * setting on each update.
 */
public final class ChatTabButton extends Button {
	public final ChatPanel panel;
	public final SwitchableDrawable icon;
	public final Canvas onIcon;
	public final Canvas offIcon;
	public final int kind;

	public ChatTabButton(ChatPanel panel, InputRenderer skin, SwitchableDrawable icon, Canvas onIcon, Canvas offIcon, int kind) {
		super(skin, null, icon, null);
		this.panel = panel;
		this.icon = icon;
		this.onIcon = onIcon;
		this.offIcon = offIcon;
		this.kind = kind;
	}

	@Override
	public void update(Clock clock) {
		Canvas shown = ((GameSettings) GameRegistry.context.settingsProvider).outputChatIfClosed ? this.onIcon : this.offIcon;
		if (this.icon.child != shown) {
			this.icon.setChild(shown);
		}
		super.update(clock);
	}
}
