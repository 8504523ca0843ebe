/*
 * Builds a coordinate offset dialog with a hint box and two labelled entry fields, one for x and
 * one for y, all created once in the constructor. The fields are kept as public members, so
 * whatever handles Apply can read their text later. The dialog's listener is a button callback
 * holding this view with code 4. Drawing only places the prebuilt dialog centered on the target.
 */
package app.ui3;

import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.task.ButtonCallback;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import app.advice.DefaultLabelFactory;
import app.advice.LabelWidget;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.gui.column.ComponentWrapper;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class OffsetOptionsDialog extends ViewBase {
  public static final ComponentFactory SPEC = new ComponentFactory(12);

  public EventHandler handler;

  public final ListMenu dialog;

  public final ImageButton xOffsetField;

  public final ImageButton yOffsetField;

  public OffsetOptionsDialog(IconLinkResolver resolver) {
    super(resolver);
    AbstractStyleParser parser =
      (AbstractStyleParser) Diagnostics.currentGame;
    LabelWidget entryStyle = parser.createEntryStyle();
    // Each field gets a fresh entry style from the parser instead of sharing one style object.
    this.xOffsetField = new ImageButton(entryStyle, 16);
    this.xOffsetField.setHint(GameBase.translate("EGPlus12[i18n]: e.g. +12."));
    LabelWidget entryStyle1 = parser.createEntryStyle();
    this.yOffsetField = new ImageButton(entryStyle1, 16);
    this.yOffsetField.setHint(GameBase.translate("EGMinus4[i18n]: e.g. -4."));
    PaddedBoxRenderer hintBoxBg = parser.createBoxBackground();
    DefaultLabelFactory hintStyle = parser.createLabelStyle();
    TextLabel hint = new TextLabel(hintStyle, GameBase.translate("EnterTheOffsetETC[i18n]: Enter the offset."));
    InsetWidget hintPad = GameBase.inset(8, hint);
    // The hint text is inset by 8 and wrapped with the box background, so it sits as its own panel
    // above the two rows.
    ComponentWrapper hintBox = new ComponentWrapper(hintBoxBg, hintPad, 1);
    FixedSizeView hintGap = GameBase.verticalSpacer(8);
    DefaultLabelFactory xStyle = parser.createLabelStyle();
    TextLabel xLabel = new TextLabel(xStyle, GameBase.translate("xOffset[i18n]: x-Offset"));
    // Each row holds a spacer, the recoloured x label and the entry field fixed at 250 wide.
    Element[] xItems = {
      hintGap,
      GameBase.leftMiddle(GameBase.withColor(-2130706433, xLabel)),
      GameBase.fixedWidth(250, this.xOffsetField)
    };
    GameSettingsMenu xRow = new GameSettingsMenu(".-.", xItems, 0);
    FixedSizeView hintGap1 = GameBase.verticalSpacer(8);
    DefaultLabelFactory yStyle = parser.createLabelStyle();
    TextLabel yLabel = new TextLabel(yStyle, GameBase.translate("yOffset[i18n]: y-Offset"));
    Element[] yItems = {
      hintGap1,
      GameBase.leftMiddle(GameBase.withColor(-2130706433, yLabel)),
      GameBase.fixedWidth(250, this.yOffsetField)
    };
    GameSettingsMenu yRow = new GameSettingsMenu(".-.", yItems, 0);
    Element[] rows = {hintBox, xRow, yRow};
    // The hint box and both rows are stacked into the content, which is sized to 350 by 180 below.
    GameSettingsMenu content = new GameSettingsMenu("-..", rows, 1);
    ReaderOverlay reader = Strings.createOverlay(parser, parser);
    // The list menu wraps an overlay created from the parser, which is passed for both arguments.
    this.dialog = new ListMenu(reader);
    this.dialog.label = GameBase.translate("CoordinateOffset[i18n]: Coordinate Offset");
    this.dialog.setContentView(GameBase.sized(content, 350, 180));
    // Apply is the only button title, so the listener has a single choice to react to.
    this.dialog.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply")});
    this.dialog.listener = new ButtonCallback(this, 4);
  }

  @Override
  public final void drawTo(Widget target, int x, int y) {
    // Nothing is built here: the constructor's dialog is reused on every draw, and x and y are
    // ignored.
    target.placeCentered(this.dialog);
  }
}
