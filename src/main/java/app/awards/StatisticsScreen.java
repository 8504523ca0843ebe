/*
 * Builds a statistics dialog each time it is drawn: it gets the ProfileScreen from the resolver
 * and fills that screen's wrapper with a playing-time row and one row per award of type WORTH, or
 * with a "no data/<null>" label when no source is set. It then centers a new 400-wide panel dialog
 * around the profile view. The delegate must be an IconLinkResolver and statsSource a
 * UsageTracker, or the casts throw.
 */
package app.awards;

import app.gui.column.ComponentWrapper;

import app.crash.Diagnostics;

import dialog.PanelDialog;

import app.layout.ButtonPanelView;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.AlphaBox;
import app.model4.LinearLayout;
import app.model4.FixedSizeLayout;

import app.achievements.Award;
import app.achievements.AwardLimit;

import app.layout2.Orientation;

import widget.Element;
import widget.Widget;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;

import app.client.ClientSession;
import app.client.UsageTracker;

import app.skin.AbstractStyleParser;

import app.time.DateFormat;

import app.gui.column.Strings;

import app.ui8.OrientedBox;
import app.ui8.TextLabel;

import app.stats.view.TranslatorView;

public final class StatisticsScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(13);
	/**
	 * Set from outside; null leads to the no-data label.
	 */
	public ClientSession statsSource;

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		ScreenKey key = ProfileScreen.KEY;
		ProfileScreen profile = (ProfileScreen) ((IconLinkResolver) delegate).get(key);
		ClientSession source = statsSource;
		// The view over the profile is made before its wrapper is filled; the dialog below wraps
		// this same view.
		TranslatorView view = new TranslatorView(profile);
		ComponentWrapper holder = profile.wrapper;
		if (source != null) {
			UsageTracker record = (UsageTracker) source;
			LinearLayout box = GameBase.verticalBox(record.counts.awards.length + 1);
			// The box goes into the wrapper first and is filled afterwards.
			holder.setSingleChild(box);
			DefaultLabelFactory titleStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
			String timeTitle = Strings.labelText("PlayingTime[i18n]: Playing Time", ": ", new StringBuilder());
			AlphaBox timeLabel = GameBase.tinted(-2130706433, new TextLabel(titleStyle, timeTitle));
			DefaultLabelFactory timeStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
			String timeText = DateFormat.toDurationString(record.counts.time, false);
			Element[] timeRow = {timeLabel, new TextLabel(timeStyle, timeText)};
			box.addChild(new GameSettingsMenu("-.", timeRow, 0), false);
			AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
			LabelLayout2 separatorStyle = Strings.separatorStyle(style, style);
			Orientation orientation = Orientation.HORIZONTAL;
			box.addChild(new OrientedBox(separatorStyle, orientation), false);
			// With three awards of which one is WORTH, the box ends with the time row, the
			// separator and one award row.
			int i = 0;
			while (true) {
				// The array is reread on each pass, so the bound follows record.counts.awards if it
				// changes.
				Award[] awards = record.counts.awards;
				if (i >= awards.length) {
					break;
				}
				Award award = awards[i];
				// Awards of other types are skipped; each WORTH award shows its title and the mark
				// stored under its id.
				if (award.type == AwardLimit.WORTH) {
					DefaultLabelFactory nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
					StringBuilder builder = new StringBuilder();
					String nameText = Strings.labelText(award.title, ": ", builder);
					AlphaBox nameLabel = GameBase.tinted(-2130706433, new TextLabel(nameStyle, nameText));
					DefaultLabelFactory valueStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
					String valueText = String.valueOf(record.counts.getMark(award.id));
					Element[] awardRow = {nameLabel, new TextLabel(valueStyle, valueText)};
					box.addChild(new GameSettingsMenu("-.", awardRow, 0), false);
				}
				i++;
			}
		} else {
			DefaultLabelFactory labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
			holder.setSingleChild(GameBase.tinted(-2130706433, new TextLabel(labelStyle, "no data/<null>")));
		}
		ButtonPanelView frame = ((AbstractStyleParser) Diagnostics.currentGame).getPanelFrame();
		// A new dialog is made on every draw; the x and y arguments are not read.
		PanelDialog dialog = new PanelDialog(frame, null, null, null);
		dialog.title = GameBase.translate("Statistics[i18n]: Statistics");
		// The content width is fixed at 400.
		dialog.setContentView(new FixedSizeLayout(view, 400, 0));
		widget.placeCentered(dialog);
	}

	public StatisticsScreen(Object context) {
		super(context);
	}
}
