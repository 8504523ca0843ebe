/*
 * Builds a 400 by 190 username editor dialog with one translated Confirm button. From top to
 * bottom it holds a tinted text label, an empty spacer, a username field, a Display Name row with
 * an entry beside the label, and a 20 spacer. Confirm reports to DialogConfirmHandler id 23, which
 * is given this dialog. The listener, profile and user fields are not set here. Style objects come
 * from the current game, so it must be set before construction. drawTo only centres the dialog.
 */
package app.profile2;

import app.account.Account;
import app.advice.DefaultLabelFactory;
import app.advice.KnobNode;
import app.advice.LabelWidget;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.DialogConfirmHandler;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.math.MathUtil;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class UsernameEditorDialog extends ViewBase {
  public final TypedLabel displayNameEntry;
  public final TextLabel displayNameField;
  public final ListMenu dialog;
  public static final ViewFactory FACTORY = new ViewFactory(7);
  public ProfileCallback listener;
  public Account profile;
  public ComponentProvider user;
  public final ImageButton usernameField;

  public UsernameEditorDialog(IconLinkResolver resolver) {
    super(resolver);

    LinearLayout verticalBox = GameBase.verticalBox(8);

    DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelFactory();
    // Created with no text, so the top line starts blank.
    this.displayNameField = new TextLabel(
        labelFactory);
    // The top label is tinted white at alpha 0x80 and has a margin of 8.
    Element marginSpacer = GameBase.withMargin(
        8,
        GameBase.withTint(
            0x80FFFFFF,
            this.displayNameField));
    verticalBox.addChild(marginSpacer, false);

    Element spacer2 = GameBase.emptySpacer();
    // The empty spacer is the only child added with true.
    verticalBox.addChild(spacer2, true);

    LabelWidget labelWidget = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelWidget();
    int[] table = MathUtil.TABLE;
    this.usernameField = new ImageButton(
        labelWidget, "", 32);
    this.usernameField.setAlignment(Alignment.POPULAR);
    // The username field is padded by 20 on two sides and 0 on the other two, then wrapped in a
    // box.
    Element scrollView = GameBase.wrapBox(
        GameBase.padded(
            this.usernameField,
            20, 20, 0, 0));
    verticalBox.addChild(scrollView, false);

    KnobNode knobNode = ((AbstractStyleParser) Diagnostics.currentGame)
        .createKnobNode();
    // The display name entry comes from the same knob style as its label but is created without
    // text.
    this.displayNameEntry = new TypedLabel(knobNode);

    Element[] elements = new Element[2];
    KnobNode labelKnob = ((AbstractStyleParser) Diagnostics.currentGame)
        .createKnobNode();
    StringBuilder stringBuilder = new StringBuilder();
    String displayNameStr = Strings.concatWith(
        "DisplayName[i18n]: Display Name",
        ": ",
        stringBuilder);
    TypedLabel typedLabel = new TypedLabel(
        labelKnob, displayNameStr, 0);
    elements[0] = GameBase.withTint(
        0x80FFFFFF, typedLabel);
    elements[1] = this.displayNameEntry;
    // The label and the entry sit in one row, and only the label is tinted.
    Element paddedBox = new GameSettingsMenu(
        ".-", elements, 0);
    Element paddedScroll = GameBase.padded(
        paddedBox, 25, 25, 0, 0);

    verticalBox.addChild(paddedScroll, false);

    Element spacer = GameBase.horizontalSpacer(20);
    // Added last, so it ends the column below the Display Name row.
    verticalBox.addChild(spacer, false);

    AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
    ReaderOverlay renderKey = Strings.overlayFor(
        style, style);
    String label = GameBase.translate("UsernameEditor[i18n]: Username Editor");
    CharSequence[] itemActions = {
        GameBase.translate(
            "Confirm[i18n]: Confirm"),
    };
    this.dialog = new ListMenu(renderKey, label, itemActions);
    // The handler gets this dialog, which is how the Confirm action reaches the username field and
    // the other fields.
    this.dialog.listener = new DialogConfirmHandler(this, 23);
    this.dialog.setContentView(
        GameBase.sizedPanel(
            verticalBox, 400, 190));
  }

  @Override public final void drawTo(Widget widget, int i, int j) {
    widget.placeCentered(this.dialog);
  }
}
