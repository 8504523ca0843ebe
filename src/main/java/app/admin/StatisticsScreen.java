/*
 * Builds a statistics popup whose scrollable content is a TranslatorView over the BaseScreen that
 * the resolver returns. The popup is made once in the constructor and placed centred on whatever
 * target drawTo receives.
 */
package app.admin;

import app.skin.AbstractStyleParser;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class StatisticsScreen extends ViewBase {
	
	public static final PageProvider FACTORY = new PageProvider(5);
	
	public final TranslatorView statsModel;
	public final PopupWidget statsPanel;
	
	public StatisticsScreen(IconLinkResolver c2) {
		super(c2);
		
		// The resolver must return a BaseScreen for BaseScreen.FACTORY, or this cast throws
		// ClassCastException.
		BaseScreen ic = (BaseScreen) c2.getIcon(BaseScreen.FACTORY);
		this.statsModel = new TranslatorView(ic);
		this.statsPanel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).createPopupStyle(), null, null, null);
		
		statsPanel.label = GameBase.translate("Statistics[i18n]: Statistics");
		
		AbstractStyleParser core = (AbstractStyleParser) Diagnostics.currentGame;
		TouchScroller ss = new TouchScroller((ResettableCounter) Strings.createCounter(core, core), (Element) statsModel);
		
		statsPanel.setContentView(GameBase.scrollable(ss, 480, 420));
	}
	
	@Override
	public final void drawTo(Widget target, int x, int y) {
		// x and y are ignored; placeCentered alone decides where the popup goes.
		target.placeCentered(statsPanel);
	}

}
