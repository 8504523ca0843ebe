package app.ui3;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.ui2.ComponentFactory2;
import icons.IconLinkResolver;
import icons.ViewBase;

/**
 * Screen showing a single centred status label.
 */
public final class MenuScreen extends ViewBase {
	public static final ComponentFactory2 FACTORY = new ComponentFactory2(22);

	public final StatusLabel status;
	public final DefaultLabelFactory labelFactory;
	public int index;
	/** Colour of the status: the label's frame, and its faint fill. */
	public int color;
	/** The fill behind the status label; its tint is set together with color. */
	public final Background background = new Background();

	@Override
	public final widget.Element getTarget() {
		return status;
	}

	public MenuScreen(IconLinkResolver pathResolver0) {
		super(pathResolver0);
		// reads a static of the style class so that it is initialised first
		final var transition = AbstractStyleParser.linearTransition;
		labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
		final var centred = Alignment.CENTRED;
		// The same centred alignment is used on both axes.
		labelFactory.alignX = centred;
		labelFactory.alignY = centred;
		status = new StatusLabel(this, labelFactory, 2);
	}
}
