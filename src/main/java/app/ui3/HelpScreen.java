/*
 * Shows a document of links inside a centred popup. A LinkWidget over the game's text layout sits
 * in a document box, which sizedBox wraps with 490 and Integer.MAX_VALUE to form the popup's
 * content. drawTo centres the popup in the given panel and does not use the width and height.
 */
package app.ui3;

import app.advice.NodeGroup;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.menu2.PopupWidget;
import app.layout.ButtonPanelView;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui8.LinkWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class HelpScreen extends ViewBase {

	public static final ComponentFactory FACTORY = new ComponentFactory(2);

	public final LinkWidget adapter;
	public final PopupWidget list;

	public HelpScreen(IconLinkResolver theme) {

		super(theme);

		NodeGroup complayout = ((AbstractStyleParser) Diagnostics.currentGame).createTextLayout();

		adapter = new LinkWidget(complayout);

		ButtonPanelView buths = ((AbstractStyleParser) Diagnostics.currentGame)
				.createPopupStyle();

		list = new PopupWidget(buths, null, null, null);

		list.setContentView(GameBase.sizedBox(490, Integer.MAX_VALUE, 10,
				MainPanel.createDocumentBox(adapter, false)));
	}

	@Override
	public final void drawTo(Widget panel, int w, int h) {

		panel.placeCentered(list);
	}
}
