/*
 * Builds one editable award row: a top line with a framed 40 by 40 icon, a name label, a 110-wide
 * value label and an edit button, and below it a shifted "Gain:" line whose value column spans
 * under the value and the button. The labels and icon start empty; their content is set by outside
 * code through the public fields. The edit button reports through ActionHandler code 19, and
 * getTarget hands the whole content box to the host.
 */
package app.awards;

import app.crash.Diagnostics;

import app.avatar2.DecoratedView;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.ui11.ActionHandler;
import handler.ScreenKey;

import app.render3.InsetWidgetHandler;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.FixedSizeLayout;

import app.ui3.ButtonColor;
import app.ui3.QuadPanel;

import widget.Element;

import app.callbacks.SettingsPanel;

import app.advice.DefaultLabelFactory;

import app.skin.AbstractStyleParser;

import app.text.TextStyle;

import app.gui.column.Strings;

import app.ui8.TextLabel;

public final class AwardEditScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(6);
	public ActionHandler handler;
	public final LinearLayout content = GameBase.verticalBox(8);
	public final ContentView iconView = new ContentView();
	public final TextLabel nameLabel;
	public final TextLabel valueLabel;
	public final SettingsPanel settingsPanel;
	public final TextLabel gainLabel;
	public final TextLabel gainValueLabel;

	public AwardEditScreen(IconLinkResolver resolver) {
		super(resolver);
		InsetWidgetHandler blockHandler = ((AbstractStyleParser) Diagnostics.currentGame).getDecoratedStyle();
		FixedSizeLayout icon = GameBase.sized(this.iconView, 40, 40);
		// The icon is sized before it is framed, so the DecoratedView wraps a fixed 40 by 40 cell.
		DecoratedView decoratedIcon = new DecoratedView(blockHandler, icon, 2, 10, 0, 0, 8);
		DefaultLabelFactory nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		nameLabel = new TextLabel((TextStyle) nameStyle);
		DefaultLabelFactory valueStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		valueLabel = new TextLabel((TextStyle) valueStyle);
		settingsPanel = new SettingsPanel((QuadPanel) resolver.get(QuadPanel.TYPE_ID), ButtonColor.EDIT);
		settingsPanel.callback = new ActionHandler(this, 19);
		AlignedWidget iconCell = GameBase.aligned(decoratedIcon);
		AlignedWidget nameCell = GameBase.aligned(nameLabel);
		FixedSizeView spacer = GameBase.emptySpacer();
		AlignedWidget valueCell = GameBase.aligned(valueLabel);
		// The "..-..." pattern below has one character per element: icon, name, spacer, value,
		// gap, button.
		Element[] topRow = {iconCell, nameCell, spacer, new FixedSizeLayout(valueCell, 110, 0), GameBase.verticalSpacer(5), settingsPanel};
		content.addChild(new GameSettingsMenu("..-...", topRow, 0), false);
		DefaultLabelFactory gainStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		gainLabel = new TextLabel((TextStyle) gainStyle);
		DefaultLabelFactory gainValueStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		gainValueLabel = new TextLabel((TextStyle) gainValueStyle);
		FixedSizeView indent = GameBase.verticalSpacer(52);
		DefaultLabelFactory titleStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		String gainText = Strings.labelText("Gain[i18n]: Gain", ": ", new StringBuilder());
		AlphaBox gainTitle = GameBase.tinted(-2130706433, new TextLabel(titleStyle, gainText));
		AlphaBox gainCell = GameBase.tinted(-2130706433, gainLabel);
		FixedSizeView gap = GameBase.emptySpacer();
		// Lines the gain value up with the value column above it.
		int valueWidth = settingsPanel.getWidth() + 115;
		// valueWidth covers the 110 value cell, the 5-wide gap and the button; with a button 40
		// wide it is 40 + 115 = 155. The button width is read once, at construction, so a later
		// change to it is not followed.
		Element[] gainRow = {indent, gainTitle, gainCell, gap, GameBase.tinted(-2130706433, new FixedSizeLayout(gainValueLabel, valueWidth, 0))};
		// The gain row is stacked over an 8-wide spacer, and the pair is shifted by -8 when added
		// to content.
		Element[] gainColumn = {new GameSettingsMenu("...-.", gainRow, 0), GameBase.horizontalSpacer(8)};
		content.addChild(GameBase.shifted(-8, new GameSettingsMenu("..", gainColumn, 1)), false);
	}

	@Override
	public final Element getTarget() {
		return content;
	}
}
