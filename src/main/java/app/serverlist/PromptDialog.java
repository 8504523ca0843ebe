/*
 * A small overlay with one input row above a Rename or Transfer button and a Cancel button, 300
 * wide. Each of the three constructors fixes `mode` (0, 1 or 2) and builds its own input.
 * `onShown` and `setActiveRecursive` switch on `mode`, so only the mode 2 form focuses its field
 * when shown and drops `pending` when deactivated. Cancel actions use distinct task ids per mode
 * (9, 10 and 11).
 */
package app.serverlist;

import app.profile2.ActionTask;
import app.profile2.ButtonActionTask;

import app.collect.ObjectList;

import app.editor2.ActionHandler;
import app.editor2.ToolbarAction;

import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;

import controller.GameController;

import app.crash.Diagnostics;

import app.model4.InsetWidget;

import app.widget.BaseOverlay;

import widget.Element;

import app.advice.LabelWidget;

import app.ui.state.ButtonState;

import app.skin.AbstractStyleParser;

import app.editor3.ActionsHolder;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.gui.column.Strings;


public final class PromptDialog extends BaseOverlay {
  /**
   * `mode` is assigned before `super()` in each constructor, so it is already set by the time any
   * overridden method could run.
   */
  public final int mode;
  public final Element input;
  /**
   * `pending` is created as an object list only in the mode 1 constructor; mode 2 sets it to null
   * on deactivation.
   */
  public Object pending;

  public PromptDialog(ActionsHolder holder) {
    // Mode 1 is the transfer prompt: a list menu of targets and a server task with index 1.
    mode = 1;
    super();
    ToolbarAction transferButton = new ToolbarAction(this, GameBase.translate("Transfer[i18n]: Transfer"), 19);
    transferButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
    transferButton.stateListener = new ServerActionTask(this, holder, 1);

    Button cancelButton = new Button(GameBase.translate("Cancel[i18n]: Cancel"));
    cancelButton.stateListener = new ActionTask(this, 10);

    input = new ListMenu(32);
    ((ListMenu) input).label = Strings.appendTo("TransferTo[i18n]: Transfer to", "...", new StringBuilder());

    pending = new ObjectList(32, true);

    Element[] buttons = {transferButton, cancelButton};
    Element[] rows = {input, new GameSettingsMenu("--", buttons, 0)};

    setContentView(GameBase.withWidth(300, new GameSettingsMenu("..", rows, 1)));
  }

  @Override
  public void onShown() {
    // Only mode 2 requests focus. The cast to `ImageButton` holds because only the mode 2
    // constructor builds an `ImageButton` input together with that mode.
    switch (mode) {
      case 2:
        ((ImageButton) input).requestFocus();
        return;
      default:
        return;
    }
  }

  @Override
  public void setActiveRecursive(boolean active) {
    switch (mode) {
      case 2:
        // The superclass deactivates children first, and `pending` is cleared only when `active`
        // is false.
        super.setActiveRecursive(active);
        if (!active) {
          pending = null;
        }
        return;
      default:
        super.setActiveRecursive(active);
        return;
    }
  }

  /**
   * Mode 2 is the rename prompt that uses a server task with index 0. The byte argument is not
   * read; it only separates this overload from the mode 1 constructor.
   */
  public PromptDialog(ActionsHolder holder, byte variant) {
    mode = 2;
    super();
    Button renameButton = new Button(GameBase.translate("Rename[i18n]: Rename"));
    renameButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
    renameButton.stateListener = new ServerActionTask(this, holder, 0);

    Button cancelButton = new Button(GameBase.translate("Cancel[i18n]: Cancel"));
    cancelButton.stateListener = new ActionTask(this, 11);

    LabelWidget fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextFieldStyle();
    fieldStyle.resetLayout();

    input = new ImageButton(fieldStyle, 24);
    ((EditorBase) input).setHint(GameBase.translate("EnterName[i18n]: Enter name") + "...");
    ((EditorBase) input).listener = new ButtonActionTask(renameButton, 2);

    InsetWidget field = GameBase.padded(4, GameBase.wrapColor(1073741824, input));
    Element[] buttons = {renameButton, cancelButton};
    Element[] rows = {field, new GameSettingsMenu("--", buttons, 0)};

    setContentView(GameBase.withWidth(300, new GameSettingsMenu("..", rows, 1)));
  }

  /**
   * Mode 0 renames through the game controller's action handler with id 28 instead of a server
   * task. Its field is built with 32 where mode 2 uses 24.
   */
  public PromptDialog(GameController gameController) {
    mode = 0;
    super();
    Button renameButton = new Button(GameBase.translate("Rename[i18n]: Rename"));
    renameButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
    renameButton.stateListener = new ActionHandler(this, gameController, 28);

    Button cancelButton = new Button(GameBase.translate("Cancel[i18n]: Cancel"));
    cancelButton.stateListener = new ActionTask(this, 9);

    LabelWidget fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextFieldStyle();
    fieldStyle.resetLayout();

    input = new ImageButton(fieldStyle, 32);
    ((EditorBase) input).setHint(GameBase.translate("EnterName[i18n]: Enter name") + "...");
    ((EditorBase) input).listener = new ButtonActionTask(renameButton, 1);

    InsetWidget field = GameBase.padded(4, GameBase.wrapColor(1073741824, input));
    Element[] buttons = {renameButton, cancelButton};
    Element[] rows = {field, new GameSettingsMenu("--", buttons, 0)};

    setContentView(GameBase.withWidth(300, new GameSettingsMenu("..", rows, 1)));
  }
}
