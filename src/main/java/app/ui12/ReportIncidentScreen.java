/*
 * Builds the report-incident dialog. A topic choice list of three translated categories, a
 * screenshot upload preview and a description field with a hint are stacked in a vertical box.
 * That box fills a 460 by 250 content area of a titled ListMenu with Report and Cancel entries.
 * drawTo centres that menu on the given widget and disables entry 0. Category changes go to a
 * GameTask with code 8; dialog presses go to a DialogActionHandler that also receives the
 * untranslated category keys.
 */
package app.ui12;

import app.advice.ChoiceStyle;
import app.advice.DefaultLabelFactory;
import app.advice.InputStyle;
import app.advice.InputStyleBase;
import app.awards.GameTask;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.scale.TileSpec;
import app.skin.AbstractStyleParser;
import app.task.DialogActionHandler;
import app.ui.state.ButtonState;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.ItemButton;
import app.ui8.TextLabel;
import app.account.UserId;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.GameSession;
import widget.Element;
import widget.Widget;

public final class ReportIncidentScreen extends ViewBase {
	public static final ComponentFactory TYPE = new ComponentFactory(22);

	public final ListMenu dialog;
	public final GameFormController previewView;
	public ComponentProvider owner;
	public final app.ui8.ListMenu categoryList;
	public GameSession categoryField;
	public UserId reasonPicker;
	public final ItemButton descriptionField;

	@Override
	public final void drawTo(Widget a, int i2, int i3) {
		ListMenu menu = this.dialog;
		a.placeCentered(menu);
		// Entry 0 matches the first title set in the constructor, Report, so the dialog opens with
		// that entry disabled on each draw.
		menu.setEntryState(0, ButtonState.DISABLED);
	}

	public ReportIncidentScreen(IconLinkResolver resolver) {
		super(resolver);
		LinearLayout panel = GameBase.verticalBox(8);
		// The keys stay untranslated in this array. Each one is translated only for display, while
		// the raw array is handed to DialogActionHandler, so the order here must match the list's
		// item order.
		String[] sArray1 = {
				"Cheating[i18n]: Cheating",
				"BadBehavior[i18n]: Bad Behavior",
				"Spamming[i18n]: Spamming"};

		ChoiceStyle choiceStyle = ((AbstractStyleParser) Diagnostics.currentGame).createChoiceStyle();
		this.categoryList = new app.ui8.ListMenu(choiceStyle, 16);
		this.categoryList.initLabel();
		// The bound 3 is the length of sArray1; adding a category means updating both.
		for (int i = 0; i < 3; i++) {
			this.categoryList.addItem(GameBase.translate(sArray1[i]), null, null);
		}
		this.categoryList.listener = new GameTask(this, 8);

		DefaultLabelFactory l2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String label = Strings.joinWith("Topic[i18n]: Topic", ": ", new StringBuilder());
		TextLabel lbl1 = new TextLabel(l2, label);
		// The caption gets spacing from its own item count, is inset by 8 and is fixed at width
		// 140, the same wrapping the screenshot caption gets, so both captions line up.
		Element[] wa2 = {GameBase.sized(140, GameBase.inset(8, GameBase.leftMiddle(GameBase.colored(-2130706433, GameBase.withSpacing(lbl1.getItemCount(), lbl1))))), this.categoryList};
		panel.addChild(new GameSettingsMenu(".-", wa2, 0), false);

		ItemFactory ref2 = UploadPanel.toolType;
		// The upload tool comes from the delegate, which must be an IconLinkResolver able to
		// supply an UploadPanel for UploadPanel.toolType.
		UploadPanel tool = (UploadPanel) ((IconLinkResolver) this.delegate).getIcon(ref2);
		// The tile spec spans 0 to Integer.MAX_VALUE on both axes, and the cache entry cap is set
		// to 2097152 bytes, which is 2 × 1024 × 1024.
		TileSpec tp = TileSpec.create(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
		tp.cacheEntry.maxBytes = 2097152;
		this.previewView = new GameFormController(tool, tp, false);
		tool.active = true;

		DefaultLabelFactory l3 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String label2 = Strings.joinWith("Screenshot[i18n]: Screenshot", ": ", new StringBuilder());
		TextLabel lbl2 = new TextLabel(l3, label2);
		Element[] wa3 = {GameBase.sized(140, GameBase.inset(8, GameBase.leftMiddle(GameBase.colored(-2130706433, GameBase.withSpacing(lbl2.getItemCount(), lbl2))))), GameBase.leftMiddle(this.previewView)};
		panel.addChild(new GameSettingsMenu(".-", wa3, 0), false);

		InputStyleBase inputStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
		this.descriptionField = new ItemButton(inputStyle, "", 256);
		this.descriptionField.setHint(GameBase.translate("DescribeTheIncident[i18n]: Describe the incident") + "...");
		// Unlike the two caption rows, which are added with false, the description field is added
		// with true.
		panel.addChild(this.descriptionField, true);

		AbstractStyleParser cfg = (AbstractStyleParser) Diagnostics.currentGame;
		ReaderOverlay overlay = Strings.overlay(cfg, cfg);
		String reportTitle = GameBase.translate("ReportGame[i18n]: Report Game");
		CharSequence[] wa5 = {GameBase.translate("Report[i18n]: Report"), GameBase.translate("Cancel[i18n]: Cancel")};
		this.dialog = new ListMenu(overlay, reportTitle, wa5);
		// The handler gets the same sArray1 instance used to fill the category list, so the two
		// stay in step.
		this.dialog.listener = new DialogActionHandler(this, sArray1, 3);
		this.dialog.setContentView(GameBase.sizedBox(panel, 460, 250));
	}
}
