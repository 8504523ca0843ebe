/*
 * Builds the "Adjust Awards" dialog: a prompt, then an award row with a 64-entry list menu and a
 * count row with a spinner-styled field, each with a tinted label and a 250-wide input, inside a
 * box fixed at 390 by 180. The dialog offers Adjust and Cancel and reports through DialogCallback
 * code 17, while the list menu reports through ActionHandler code 17. awardData, awardEntries,
 * userId, handler and provider are left null by the constructor and are set from outside.
 */
package app.awards;

import callback.DialogCallback;

import app.daemon.ComponentProvider;

import app.crash.Diagnostics;

import data.IndexedMap;

import dialogs.ButtonDialog;


import app.layout.ReaderOverlay;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.ui11.ActionHandler;
import handler.ScreenKey;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.FixedSizeView;
import app.model4.LinearLayout;

import widget.Element;
import widget.Widget;

import app.advice.DefaultLabelFactory;
import app.advice.ListStyle;

import app.skin.AbstractStyleParser;

import app.gui.column.Strings;

import app.account.UserId;

import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextLabel;

public final class AdjustAwardsScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(5);
	public IndexedMap awardData;
	public ActionHandler handler;
	public ComponentProvider provider;
	public UserId userId;
	public IndexedMap awardEntries;
	public final ListMenu countSpinner;
	public final ImageButton countField;
	public final ButtonDialog dialog;

	public AdjustAwardsScreen(IconLinkResolver resolver) {
		super(resolver);
		LinearLayout box = GameBase.verticalBox(8);
		DefaultLabelFactory promptStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		String prompt = GameBase.translate("AwardChangeApplyETC[i18n]: Select the award change to apply to the user.");
		box.addChild(GameBase.withMargin(8, new TextLabel(promptStyle, prompt)), false);
		box.addChild(GameBase.emptySpacer(), true);
		ListStyle listStyle = ((AbstractStyleParser) Diagnostics.currentGame).getListStyle();
		// The list is built with a size of 64 and gets its prompt before its listener is attached,
		// so setting it up fires no action.
		countSpinner = new ListMenu(listStyle, 64);
		countSpinner.initLabel();
		countSpinner.listener = new ActionHandler(this, 17);
		FixedSizeView awardSpacer = GameBase.verticalSpacer(8);
		DefaultLabelFactory awardStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		String awardText = Strings.labelText("Award[i18n]: Award", ": ", new StringBuilder());
		TextLabel awardLabel = new TextLabel(awardStyle, awardText);
		Element[] awardRow = {awardSpacer, Strings.tint(awardLabel, awardLabel, -2130706433), GameBase.withWidth(250, countSpinner), GameBase.verticalSpacer(8)};
		// Each row pattern keeps one character per element of its array, as every row in these
		// screens does.
		box.addChild(new GameSettingsMenu(".-..", awardRow, 0), false);
		countField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).getSpinnerStyle(), 7);
		// The count field gets its direction right after construction, before it joins the count
		// row.
		countField.setDirection(app.font.Alignment.POPULAR_OPPOSITE);
		FixedSizeView countSpacer = GameBase.verticalSpacer(8);
		DefaultLabelFactory countStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		String countText = Strings.labelText("Count[i18n]: Count", ": ", new StringBuilder());
		TextLabel countLabel = new TextLabel(countStyle, countText);
		Element[] countRow = {countSpacer, Strings.tint(countLabel, countLabel, -2130706433), GameBase.withWidth(250, countField), GameBase.verticalSpacer(8)};
		box.addChild(new GameSettingsMenu(".-..", countRow, 0), false);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		ReaderOverlay dialogStyle = Strings.dialogStyle(style, style);
		// The dialog is built only after the box is complete, and its content is that box fixed at
		// 390 by 180.
		dialog = new ButtonDialog(dialogStyle);
		dialog.title = GameBase.translate("AdjustAwards[i18n]: Adjust Awards");
		dialog.setContentView(GameBase.sized(box, 390, 180));
		// Adjust is the first item title and Cancel the second.
		dialog.setItemTitles(new CharSequence[]{GameBase.translate("Adjust[i18n]: Adjust"), GameBase.translate("Cancel[i18n]: Cancel")});
		// Attached last, once the dialog has its content and item titles.
		dialog.callback = new DialogCallback(this, 17);
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		// The x and y arguments are not read; the dialog is centered in widget.
		widget.placeCentered(dialog);
	}
}
