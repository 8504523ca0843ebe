package app.ui2;

import app.advice.InputRenderer;
import app.effects.Box;
import app.effects.NineSliceLayout;
import app.font.ScaledFont;
import app.ui8.Button;

/**
 * The tab of the expanded chat panel that closes it again; it keeps the menu background, the
 * badge region and the badge font that the panel cut for it.
 */
public final class ChatMenuButton extends Button {
	public final ChatPanel panel;
	public final NineSliceLayout background;
	public final Box badge;
	public final ScaledFont badgeFont;

	public ChatMenuButton(ChatPanel panel, InputRenderer skin, NineSliceLayout background, Box badge, ScaledFont badgeFont) {
		super(skin, null, null, null);
		this.panel = panel;
		this.background = background;
		this.badge = badge;
		this.badgeFont = badgeFont;
	}
}
