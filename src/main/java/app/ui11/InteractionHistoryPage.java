/*
 * A panel whose target element is a DelayedHoverPane that pairs a three-argument CanvasPainter
 * drawn on this panel with a tooltip renderer from the current theme, labelled with the translated
 * text that explains how the interaction-history dots are ordered.
 */
package app.ui11;

import app.advice.LabelElement;
import app.advice.TooltipRenderer;
import app.gui.column.Strings;
import icons.IconLinkResolver;
import app.listeners.UserListener;
import app.profile2.AbstractPanel;
import app.skin.AbstractStyleParser;
import app.theme.Theme;
import app.ui13.GameBase;
import app.ui3.CanvasPainter;
import app.ui8.DelayedHoverPane;
import widget.Element;

public final class InteractionHistoryPage extends AbstractPanel
{
	public static final ComponentFactory BuildTag = new ComponentFactory(0);
	
	public final DelayedHoverPane Fetch;
	
	public UserListener handler;
	
	public InteractionHistoryPage(IconLinkResolver IN)
	{
		super(IN);
		
		final CanvasPainter DN = new CanvasPainter(this, 3);
		
		// The current theme is cast to AbstractStyleParser and passed as both arguments of the
		// tooltip renderer factory, so a theme of any other class makes this constructor throw
		// ClassCastException.
		AbstractStyleParser build = (AbstractStyleParser) Theme.current;
		
		final TooltipRenderer RightClick = Strings.tooltipRenderer(build, build);
		
		// value is declared below, but as a static final String it holds its text before any
		// instance is built, so translate gets the full text here.
		this.Fetch = new DelayedHoverPane(RightClick, DN, GameBase.translate(InteractionHistoryPage.value));
	}
		
	@Override
	public final Element getTarget()
	{
		// The pane built in the constructor is the element this panel reports as its target.
		return this.Fetch;
	}

	private static final String value = 
	                            "ChronologicalHistoryInteractionETC[i18n]: Shows the interaction history in reverse chronological order. The first (i.e. most left-side) dot indicates the most recent interaction and so on.";
}
