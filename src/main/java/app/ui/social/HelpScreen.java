package app.ui.social;

import app.advice.NodeGroup;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.info.AppUtils;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.room.ObjectFactory;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui8.LinkWidget;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import locale.AppLocale;
import widget.Widget;

/**
 * The help page that the menu opens: a popup with the help (the game manual, in the locale of the
 * time it is built) and a drop-down to jump to its topics. ObjectFactory kind 6 builds it; the
 * user is the context that the page was opened in.
 */
public final class HelpScreen extends ViewBase {
	/** The key a resolver builds this page for: kind 6 of ObjectFactory. */
	public static final AbstractFontRenderer STYLE = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new ObjectFactory(6);
		}
	};

	/** The same key, under the name that lookups use. */
	public static final AbstractFontRenderer TYPE = STYLE;

	public ComponentProvider user;
	public final LinkWidget topics;
	public final PopupWidget window;

	public HelpScreen(IconLinkResolver resolver) {
		super(resolver);
		NodeGroup layout = ((AbstractStyleParser) Diagnostics.currentGame).createTextLayout();
		this.topics = new LinkWidget(layout, AppUtils.buildHelpDocument(AppLocale.getCurrent()), 0);
		ButtonPanelView style = ((AbstractStyleParser) Diagnostics.currentGame).createPopupStyle();
		this.window = new PopupWidget(style, null, null, null);
		// As wide as the help's other popups, with no limit on its height.
		this.window.setContentView(GameBase.sizedBox(490, Integer.MAX_VALUE, 10, MainPanel.createDocumentBox(this.topics, true)));
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		// Always centred, whatever position is passed.
		widget.placeCentered(this.window);
	}
}
