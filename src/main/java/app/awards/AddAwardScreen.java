/*
 * Builds an "Add Award" dialog: a header row with a label and an add button sits in an inner box
 * inside an outer box, and the outer box becomes the scrollable content of a framed panel dialog.
 * Styles come from Diagnostics.currentGame, which must be an AbstractStyleParser or each cast
 * throws. The add button reports through ActionHandler code 22, and drawTo centers the dialog in
 * the given widget.
 */
package app.awards;

import app.daemon.ComponentProvider;

import app.crash.Diagnostics;

import dialog.PanelDialog;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.ui11.ActionHandler;
import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.LinearLayout;

import app.layout2.Orientation;

import app.ui3.ButtonColor;
import app.ui3.QuadPanel;

import widget.Element;
import widget.Widget;

import app.counter.ResettableCounter;

import app.callbacks.SettingsPanel;

import app.skin.AbstractStyleParser;

import app.gui.column.Strings;
import app.gui.column.TouchScroller;

import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;

import app.stats.view.TranslatorView;

public final class AddAwardScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(8);
	public ComponentProvider provider;
	public final LinearLayout outerBox = GameBase.verticalBox(4);
	public final LinearLayout innerBox = GameBase.verticalBox(4);
	public final TextItem statusItem;
	public final TranslatorView listView;
	public final TouchScroller scroller;
	public final PanelDialog dialog;

	public AddAwardScreen(IconLinkResolver resolver) {
		super(resolver);
		// innerBox is nested first, so everything later added to it shows inside the scrollable
		// outerBox.
		outerBox.addChild(this.innerBox, false);
		SettingsPanel addPanel = new SettingsPanel((QuadPanel) resolver.get(QuadPanel.TYPE_ID), ButtonColor.MAKE);
		addPanel.callback = new ActionHandler(this, 22);
		// The header array and the "-.." pattern below line up one character per element: spacer,
		// tinted label, add button.
		Element[] header = {GameBase.emptySpacer(),
				GameBase.tinted(-2130706433,
				GameBase.aligned(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle(),
				Strings.labelText("AddAward[i18n]: Add Award", ":", new StringBuilder())))), addPanel};
		this.innerBox.addChild(GameBase.framed(GameBase.withPadding(24, new GameSettingsMenu("-..", header, 0))), false);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		this.innerBox.addChild(new OrientedBox(Strings.separatorStyle(style, style), Orientation.HORIZONTAL), false);
		style = (AbstractStyleParser) Diagnostics.currentGame;
		statusItem = new TextItem(Strings.textItemStyle(style, style));
		listView = new TranslatorView((AwardListPanel) resolver.get(AwardListPanel.KEY));
		style = (AbstractStyleParser) Diagnostics.currentGame;
		// The scroller wraps listView, which shows the AwardListPanel that the resolver returns
		// for its key.
		scroller = new TouchScroller((ResettableCounter) Strings.scrollerStyle(style, style), (Element) listView);
		dialog = new PanelDialog(((AbstractStyleParser) Diagnostics.currentGame).getPanelFrame(), null, null, null);
		dialog.title = GameBase.translate("Awards[i18n]: Awards");
		dialog.setContentView(GameBase.scrollable(500, 800, 10, outerBox));
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		// x and y are not read; the dialog is always centered.
		widget.placeCentered(dialog);
	}
}
