/*
 * Builds a screen holding a single text label. It takes a text layout and a label factory from the
 * current game's style parser and colours the factory from the layout. It then wraps a TextLabel
 * made from that factory in an inset pane, which getTarget returns.
 */
package app.ui3;

import app.advice.DefaultLabelFactory;
import app.advice.NodeGroup;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.model4.InsetWidget;
import app.transition.TransitionType;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class CounterScreen extends ViewBase {

	/**
	 * Kind 0 in ComponentFactory, which creates ScreenFactory(27).
	 */
	public static final ComponentFactory FACTORY = new ComponentFactory(0);

	public final InsetWidget pane;
	public final TextLabel cache;
	public final DefaultLabelFactory sceneState;
	public final NodeGroup layout;

	public CounterScreen(IconLinkResolver theme) {

		super(theme);

		TransitionType transition = AbstractStyleParser.linearTransition;
		// Diagnostics.currentGame must be a non-null AbstractStyleParser before this constructor
		// runs, or the cast or call fails.
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createTextLayout();

		sceneState = ((AbstractStyleParser) Diagnostics.currentGame)
				.createLabelFactory();
		// The label factory takes its colour from the first entry of the layout's span widths,
		// so that array must not be empty.
		sceneState.color = layout.spanWidths[0];

		cache = new TextLabel((PairPredicate) sceneState);
		pane = GameBase.createPane(cache, 0, 0, 10, 4);
	}

	@Override
	public final Element getTarget() {

		return pane;
	}
}
