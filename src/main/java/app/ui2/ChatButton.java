package app.ui2;

import app.advice.InputRenderer;
import app.pixel.Canvas;
import app.ui8.Button;

/**
 * A button of the chat panel's toolbar drawn with the panel's own skin and an icon cut from the
 * panel's texture; kind tells the buttons apart (0 the menu arrow).
 */
public final class ChatButton extends Button {
	public final ChatPanel panel;
	public final int kind;

	public ChatButton(ChatPanel panel, InputRenderer skin, Canvas icon, int kind) {
		super(skin, null, icon, null);
		this.panel = panel;
		this.kind = kind;
	}
}
