/*
 * An overlay for sending assets. It offers a list menu for choosing the asset, with a parallel
 * object list, an amount stepper limited to 0 through 1000 with steps of 10 and 100 each way, and
 * Transfer and Cancel buttons. The Transfer button runs action handler 27 on the game controller,
 * and Cancel runs task 8.
 */
package app.serverlist;

import app.profile2.ActionTask;

import actor.Actor;

import app.collect.ObjectList;

import app.editor2.ActionHandler;
import app.editor2.ToolbarAction;

import app.ui8.Button;
import app.ui8.ItemGroup;
import app.ui8.ListMenu;

import controller.GameController;

import app.crash.Diagnostics;

import app.widget.BaseOverlay;

import widget.Element;

import app.advice.CompositeLayout;

import app.ui.state.ButtonState;

import app.skin.AbstractStyleParser;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.gui.column.Strings;

public final class TransferPanel extends BaseOverlay {
  /**
   * `target` is the only non-final field and is not assigned in this class.
   */
  public Actor target;
  public final GameController game;
  public final ListMenu assetMenu;
  /**
   * `assets` starts empty with capacity 8, matching the size given to `assetMenu`.
   */
  public final ObjectList assets;
  public final ItemGroup amountStepper;

  public TransferPanel(GameController gameController) {
    game = gameController;

    String transferText = GameBase.translate("Transfer[i18n]: Transfer");

    ToolbarAction transferButton = new ToolbarAction(this, transferText, 18);
    transferButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
    transferButton.stateListener = new ActionHandler(this, gameController, 27);

    String cancelText = GameBase.translate("Cancel[i18n]: Cancel");
    Button cancelButton = new Button(cancelText);
    cancelButton.stateListener = new ActionTask(this, 8);

    assetMenu = new ListMenu(8);
    assetMenu.label = Strings.appendTo("AssetToSend[i18n]: Asset to Send", "...", new StringBuilder());

    assets = new ObjectList(8, true);

    AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
    CompositeLayout stepperLayout = new CompositeLayout(style);
    amountStepper = new ItemGroup(stepperLayout);
    // The amount is held between 0 and 1000. Example: 995 plus 10 exceeds the maximum, and 5 minus
    // 100 falls below the minimum.
    amountStepper.minimum = 0;
    amountStepper.maximum = 1000;
    amountStepper.insertItemBefore(-10, "<");
    // The "<" and "<<" buttons subtract 10 and 100; the ">" and ">>" buttons added after them add
    // 10 and 100.
    amountStepper.insertItemBefore(-100, "<<");
    amountStepper.insertItemAfter(10, ">");
    amountStepper.insertItemAfter(100, ">>");

    Element[] buttons = {transferButton, cancelButton};
    Element[] rows = {assetMenu, amountStepper, new GameSettingsMenu("--", buttons, 0)};

    setContentView(GameBase.withWidth(300, new GameSettingsMenu("...", rows, 1)));
  }
}
