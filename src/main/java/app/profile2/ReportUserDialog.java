/*
 * Builds a dialog for reporting a user. It has a list of three translated reasons, a screenshot
 * picker, and a description field, all inside a 460 by 250 panel with translated Report and Cancel
 * buttons. The reason list reports to ViewCallback id 4, and the buttons report to
 * DialogActionHandler id 5, which is given the untranslated reason keys. drawTo centres the dialog
 * and disables entry 0, the Report button, every time it runs. The user and userInfo fields are
 * not set here.
 */
package app.profile2;

import app.account.Account;
import app.advice.DefaultLabelFactory;
import app.advice.InputStyleBase;
import app.advice.LabelLayout;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.model4.LinearLayout;
import app.scale.TileSpec;
import app.skin.AbstractStyleParser;
import app.task.DialogActionHandler;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.ItemButton;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ReportUserDialog extends ViewBase {
  public static final ViewFactory FACTORY = new ViewFactory(26);

  public final GameFormController screenshotView;
  public final ItemButton descriptionField;
  public final app.menu2.ListMenu reportDialog;
  public final ListMenu reasonList;

  public ComponentProvider user;
  public Account userInfo;

  public ReportUserDialog(IconLinkResolver resolver) {
    super(resolver);

    LinearLayout column = GameBase.verticalBox(8);

    // These are untranslated keys. The list shows their translations, and the same array in the
    // same order goes to the dialog handler, so list index i matches reasons[i].
    String[] reasons = {
        "Cheating[i18n]: Cheating",
        "BadBehavior[i18n]: Bad Behavior",
        "Spamming[i18n]: Spamming",
    };
    LabelLayout tableHeadList = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelLayout();
    this.reasonList = new ListMenu(tableHeadList, 16);
    this.reasonList.initLabel();
    // The bound 3 equals the length of reasons. Adding a reason means changing both, or the new
    // key is never shown.
    for (int i = 0; i < 3; i++) {
      this.reasonList.addItem(
          GameBase.translate(reasons[i]),
          null,
          null);
    }
    this.reasonList.listener = new ViewCallback(this, 4);

    DefaultLabelFactory defaultLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelFactory();
    // The StringBuilder starts empty, so the label text is only the Topic result followed by ": ".
    String topicStr = Strings.concatWith(
        "Topic[i18n]: Topic", ": ",
        new StringBuilder());
    TextLabel topicLabel = new TextLabel(
        defaultLabelFactory, topicStr);

    // The label column is fixed at 140 wide with padding 8, the same layout the screenshot row
    // uses, so both rows line up.
    Element[] horizontalRow = {
        GameBase.withWidth(140,
            GameBase.withPadding(8,
                GameBase.leftMiddle(
                    GameBase.withTint(0x80FFFFFF,
                        GameBase.sized(
                            topicLabel.getItemCount(),
                            topicLabel))))),
        this.reasonList,
    };
    Element row1 = new GameSettingsMenu(
        ".-",
        horizontalRow,
        0);
    column.addChild(row1, false);

    ItemFactory ovrld = UploadPanel.toolType;
    // The upload panel comes from the resolver that was passed to super.
    UploadPanel ownedPanel = (UploadPanel) ((IconLinkResolver) this.delegate)
        .getIcon(ovrld);
    TileSpec tileSpec = TileSpec.create(
        0, Integer.MAX_VALUE,
        0, Integer.MAX_VALUE);
    // Caps the screenshot's tile cache at 2,097,152 bytes, which is 2 MiB. Both ranges passed to
    // create run from 0 to Integer.MAX_VALUE.
    tileSpec.cacheEntry.maxBytes = 2_097_152;
    this.screenshotView = new GameFormController(
        ownedPanel, tileSpec, false);
    // The panel is marked active only after the controller has been built around it.
    ownedPanel.active = true;

    Element[] row = new Element[2];
    DefaultLabelFactory defaultLabelFactory1 = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelFactory();
    StringBuilder label = new StringBuilder();
    String screenshotStr = Strings.concatWith(
        "Screenshot[i18n]: Screenshot", ": ", label);
    TextLabel screenshotLabel = new TextLabel(
        defaultLabelFactory1, screenshotStr);
    row[0] = GameBase.withWidth(140,
        GameBase.withPadding(8,
            GameBase.leftMiddle(
                GameBase.withTint(0x80FFFFFF,
                    GameBase.sized(
                        screenshotLabel.getItemCount(),
                        screenshotLabel)))));
    row[1] = GameBase.leftMiddle(this.screenshotView);
    GameSettingsMenu row2 = new GameSettingsMenu(".-", row, 0);
    column.addChild(row2, false);

    InputStyleBase hintGenResult = ((AbstractStyleParser) Diagnostics.currentGame)
        .createInputStyle();
    this.descriptionField = new ItemButton(
        hintGenResult, "", 256);
    // The hint is the translated prompt with "..." added after translation.
    this.descriptionField.setHint(GameBase.translate(
        "DescribeTheIncident[i18n]: Describe the incident") + "...");
    // The description field is the only child of the column added with true.
    column.addChild(this.descriptionField, true);

    AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
    ReaderOverlay layoutEntry = Strings.overlayFor(
        style, style);
    String txtOwned = GameBase.translate("ReportUser[i18n]: Report User");
    CharSequence[] stringCacheRef = {
        GameBase.translate("Report[i18n]: Report"),
        GameBase.translate("Cancel[i18n]: Cancel"),
    };
    this.reportDialog = new app.menu2.ListMenu(
        layoutEntry, txtOwned, stringCacheRef);
    // The handler gets this dialog and the raw reason keys, not the translated list text.
    this.reportDialog.listener = new DialogActionHandler(
        this, reasons, 5);
    this.reportDialog.setContentView(
        GameBase.sizedPanel(
            column, 460, 250));
  }

  @Override public final void drawTo(Widget widget, int i, int j) {
    widget.placeCentered(this.reportDialog);
    // This runs after centring on every draw, so Report is disabled again each time drawTo runs,
    // whatever its state was before.
    this.reportDialog.setEntryState(0, ButtonState.DISABLED);
  }
}
