package app.ui3;

import app.crash.Diagnostics;
import app.model4.AlphaBox;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.SimpleViewBase;
import widget.Element;

/**
 * Badge that shows one status as a text tinted by its style. Each request for the key makes a new
 * badge, so every status keeps an element of its own.
 */
public final class StatusBadge extends SimpleViewBase {
	public static final ComponentFactory2 KEY = new ComponentFactory2(10);

	public final TextLabel label;
	public final AlphaBox tint;
	public StatusStyle style;

	public StatusBadge(IconLinkResolver resolver) {
		super(resolver);
		this.label = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "");
		this.style = StatusStyle.NONE;
		this.tint = GameBase.styledLabel(this.style.color, this.label);
	}

	/**
	 * Shows the text in the style's tint.
	 */
	public final void show(StatusStyle style, CharSequence text) {
		this.style = style;
		this.tint.alpha = style.color;
		this.label.setText(text);
	}

	@Override
	public Element getTarget() {
		return this.tint;
	}
}
