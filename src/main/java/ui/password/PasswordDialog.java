/*
 * Builds a password prompt once, in the constructor: a vertical panel holds a translated
 * instruction label and a hinted input field, and that panel is wrapped in a DialogPrompt titled
 * Enter Password with Enter and Cancel buttons. Button presses go to a DialogActionHandler that
 * receives this view and the input field. Drawing only places the prepared dialog.
 */
package ui.password;

import app.gui.column.Strings;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import app.crash.Diagnostics;
import app.ui12.DialogPrompt;
import app.font.Alignment;
import app.skin.AbstractStyleParser;
import app.editor6.DialogLauncher;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.screen.ViewFactory;
import app.task.DialogActionHandler;
import widget.Widget;

// Dialog prompting for password entry
public final class PasswordDialog extends ViewBase {

  public static final ViewFactory TYPE = new ViewFactory(2);

  public DialogLauncher input;
  // dialog to show
  public final DialogPrompt dialog;

  public PasswordDialog (IconLinkResolver location) {
    super(location);

    LinearLayout panel = GameBase.verticalBox(2);
    String prompt = GameBase.translate("EnterPasswordAccessETC[i18n]: Enter password for access.");
    TextLabel description = new TextLabel(prompt);
    panel.addChild(GameBase.padded(8, description), false);

    ImageButton i = new ImageButton();
    i.setHint(GameBase.translate("Type password..."));
    i.setDirection(Alignment.POPULAR);
    
    panel.addChild(GameBase.panel(GameBase.margin(i, 20, 20, 0, 20)), true);

    // The dialog's strings are built from the global current game, which must already be set and
    // must be an AbstractStyleParser, or this cast fails.
    AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
    DialogPrompt d = new DialogPrompt(Strings.create(game, game));
    d.dialogOwner = null;
    d.session = null;
    dialog = d;

    String title = GameBase.translate("EnterPasswordTitle[i18n]: Enter Password");
    dialog.label = title;

    dialog.setContentView(GameBase.sized(panel, 400, 170));

    String ok = GameBase.translate("Enter[i18n]: Enter");
    String cancel = GameBase.translate("Cancel[i18n]: Cancel");
    dialog.setItemTitles( new CharSequence[]{ok, cancel});

    dialog.listener = new DialogActionHandler(this, i, 6);
  }

  @Override
  public final void drawTo (Widget container, int offX, int offY) {
    container.placeCentered(dialog);
  }
}
