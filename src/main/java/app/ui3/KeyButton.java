package app.ui3;

import app.animation.ScaleEffect;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.effects.Box;
import app.font.Alignment;
import app.font.ScaledFont;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import app.gui.column.Strings;
import app.input.KeyStroke;
import app.input.PointerTracker;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui2.SettingsSync;
import app.ui6.GameSceneBase;
import app.ui8.EditCommand;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.error2.ArenaException;
import widget.Element;

public final class KeyButton extends GameSceneBase {
  public TransferMode state;

  public KeyStroke key;

  public GlyphSequence label;

  public char hintChar;

  public KeyboardView keyboard;

  public final void sendKeyEvent() {
    KeyboardView keyboard = this.keyboard;
    EventHandler keyboardListener = keyboard.keyboardListener;
    if (keyboardListener == null) {
      return;
    }

    KeyStroke key = this.key;

    KeyCode keyCode = key.keyCode;
    if (keyCode != null) {
      if (state != TransferMode.PUSH) {
        keyboardListener.onKeyTyped(keyboard.modifiers, key.character);
        KeyCode.dispatch(keyCode);
      }
      keyboard.modifiers.setKeyState(keyCode, state == TransferMode.PUSH);

      keyboard.keyboardListener.onAction(
        keyboard.modifiers, keyCode, state == TransferMode.PUSH);
      // Shift stays held after arrow keys; any other key releases it.
      if (state != TransferMode.PUSH && keyboard.modifiers.isShiftDown()) {
        if (keyCode != KeyCode.ARROW_LEFT
          && keyCode != KeyCode.ARROW_RIGHT
          && keyCode != KeyCode.ARROW_UP
          && keyCode != KeyCode.ARROW_DOWN) {
          keyboard.modifiers.setShiftState(false);
          keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.SHIFT_LEFT, false);
          keyboard.refreshKeys();
        }
      }
    }
    else {
      switch (key.type) {
        case SHIFT:
          if (state != TransferMode.PUSH) {
            if (keyboard.modifiers.isShiftDown()) {
              keyboard.modifiers.setShiftState(false);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.SHIFT_LEFT, false);

              keyboard.modifiers.setKeyState(KeyCode.CAPS_LOCK, true);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, true);
              keyboard.keyboardListener.onKeyTyped(keyboard.modifiers, KeyCode.CAPS_LOCK.symbol);
              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, false);
            }
            else if (keyboard.modifiers.isKeyDown(KeyCode.CAPS_LOCK)) {
              keyboard.modifiers.setKeyState(KeyCode.CAPS_LOCK, false);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, true);
              keyboard.keyboardListener.onKeyTyped(keyboard.modifiers, KeyCode.CAPS_LOCK.symbol);
              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, false);
            }
            else {
              keyboard.modifiers.setShiftState(true);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.SHIFT_LEFT, true);
              keyboard.keyboardListener.onKeyTyped(keyboard.modifiers, KeyCode.SHIFT_LEFT.symbol);
            }
          }

          break;
        case ALTER:
          if (state != TransferMode.PUSH) {
            if (keyboard.modifiers.isShiftDown()) {
              keyboard.modifiers.setShiftState(false);
              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.SHIFT_LEFT, false);
            }

            if (keyboard.modifiers.isKeyDown(KeyCode.CAPS_LOCK)) {
              keyboard.modifiers.setKeyState(KeyCode.CAPS_LOCK, false);
              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, true);
              keyboard.keyboardListener.onKeyTyped(keyboard.modifiers, KeyCode.CAPS_LOCK.symbol);
              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.CAPS_LOCK, false);
            }

            if (keyboard.modifiers.isAltDown()) {
              keyboard.modifiers.setKeyState(KeyCode.ALT_LEFT, false);
              keyboard.modifiers.setKeyState(KeyCode.ALT_RIGHT, false);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.ALT_LEFT, false);
            }
            else {
              keyboard.modifiers.setKeyState(KeyCode.ALT_LEFT, true);
              keyboard.modifiers.setKeyState(KeyCode.ALT_RIGHT, true);
              keyboard.refreshKeys();

              keyboard.keyboardListener.onAction(keyboard.modifiers, KeyCode.ALT_LEFT, true);
              keyboard.keyboardListener.onKeyTyped(keyboard.modifiers, KeyCode.ALT_LEFT.symbol);
            }
          }

          break;

        case CLOSE: {
          EventHandler action = (EventHandler) ((SettingsPanel) keyboard.keyboardListener.target).callback;
          if (action != null) {
            EditCommand callback = (EditCommand) ((ScreenLauncher) ((ButtonHost) action.target).holder.screen).callback;
            if (callback != null) {
              callback.target.dismissPopup();
            }
          }

          break;
        }
        case ELECT:
          if (state != TransferMode.PUSH) {
            EventHandler action = (EventHandler) ((SettingsPanel) keyboard.keyboardListener.target).callback;
            if (action != null) {
              LinearLayout layout = GameBase.verticalBox(8);
              layout.addChild(GameBase.spacer(28), false);
              layout.addChild(
                GameBase.padded(
                  new TextLabel(
                    Strings.translateWithSuffix(
                      "KeyboardOptions[i18n]: Keyboard Options", ": ", new StringBuilder())),
                  8,
                  8,
                  0,
                  0),
                false);
              layout.addChild(GameBase.spacer(8), false);
              layout.addChild(new OrientedBox(), false);
              if (AbstractFontRenderer.getActiveScreen().isOnscreen()) {
                SimpleToggle toggle = new SimpleToggle();
                toggle.listener = new SettingsSync(toggle, 1);
                toggle.checked = AbstractFontRenderer.dialogOpen;
                Element[] items = {
                  GameBase.indented(8, GameBase.leftMiddle(GameBase.colored(-2130706433,
                    new TextLabel(
                      GameBase.translate("OnscreenKeyboard[i18n]: Onscreen Keyboard"))))),
                  GameBase.indented(8, GameBase.leftMiddle(toggle))
                };
                GameSettingsMenu row = new GameSettingsMenu("-.", items, 0);
                layout.addChild(row, false);
              }

              if (AbstractFontRenderer.getActiveScreen().supportsSystemKeyboard()) {
                SimpleToggle toggle = new SimpleToggle();
                toggle.listener = new SettingsSync(toggle, 2);
                toggle.checked = AbstractFontRenderer.manualLoaded;
                Element[] items = {
                  GameBase.indented(8, GameBase.leftMiddle(GameBase.colored(-2130706433,
                    new TextLabel(
                      GameBase.translate(
                        "OnscreenKeyboardSystem[i18n]: Onscreen Keyboard: System"))))),
                  GameBase.indented(8, GameBase.leftMiddle(toggle))
                };
                GameSettingsMenu row = new GameSettingsMenu("-.", items, 0);
                layout.addChild(row, false);
              }

              layout.addChild(new OrientedBox(), false);
              layout.addChild(GameBase.spacer(8), false);
              layout.addChild(
                GameBase.padded(
                  GameBase.withColor(
                    -2130706433,
                    new TextLabel(
                      GameBase.translate(
                        "KeyboardOptionsETC[i18n]: Please note that the selection will reset the"
                          + " next time you restart the app. Go to the settings to change it"
                          + " permanently."))),
                  8,
                  8,
                  0,
                  0),
                false);

              layout.addChild(GameBase.spacer(8), false);
              PopupWidget popup = new PopupWidget();

              popup.label = GameBase.translate("Options[i18n]: Options");
              popup.setContentView(GameBase.sized(layout, 420, 290));
              GameBase.windowManager.show(popup);
            }
          }

          break;
      }
    }
  }

  @Override
  public final boolean containsPoint(int x, int y) {
    return x >= 0 && y >= 0 && x < this.width && y < this.height;
  }

  @Override
  public final int getMarginLeft() {
    return 0;
  }

  @Override
  public final void renderContent(Batch batch) {
  }

  @Override
  public final int getMaxWidth() {
    return 0;
  }

  @Override
  public final int measurePreferredWidth(int param1) {
    return 0;
  }

  @Override
  public final int measurePreferredHeight(int param1) {
    return 0;
  }

  @Override
  public final boolean dispatchMotion(
    int interaction, boolean active, float sensitivity, int x, int y, PointerTracker tracking) {
    if (this.enabledState == ButtonState.DISABLED) {
      this.state = TransferMode.NORM;
      return false;
    }

    if (containsPoint(x, y)) {
      if (state != TransferMode.PUSH) {
        if (tracking.pointerCount > 0) {
          state = TransferMode.PUSH;
          sendKeyEvent();
        }
        else {
          state = TransferMode.NORM;
        }
      }
      else if (tracking.pointerCount == 0) {
        state = TransferMode.NORM;
        sendKeyEvent();
        AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
        ScaleEffect transition = AbstractStyleParser.linearTransition;
      }
    }
    else if (state == TransferMode.PUSH) {
      this.state = TransferMode.NORM;
      return false;
    }

    return true;
  }

  @Override
  public final boolean dispatchHover(
    boolean hover, boolean front, int x, int y, PointerTracker pt) {
    if (this.enabledState == ButtonState.DISABLED) {
      this.state = TransferMode.NORM;
      return false;
    }

    if (this.containsPoint(x, y)) {
      if (state != TransferMode.PUSH) {
        if (hover || front) {
          state = TransferMode.PUSH;
          sendKeyEvent();
        }
        else {
          state = TransferMode.ROLL;
        }
      }
      else if (!hover && !front) {
        state = TransferMode.NORM;
        sendKeyEvent();

        AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
        ScaleEffect transition = AbstractStyleParser.linearTransition;
      }
    }
    else if (state == TransferMode.PUSH) {
      this.state = TransferMode.NORM;
      return false;
    }

    return true;
  }

  @Override
  public final void detach() {
    this.state = TransferMode.NORM;
  }

  @Override
  public final void render(Batch batch) {
    int w = this.width;
    int h = this.height;
    int frame = this.state.ordinal();

    Canvas[] left;
    Canvas[] right;
    int color;
    KeyboardView kb = this.keyboard;
    ScaledFont font = kb.font;

    if (this.key.shift) {
      left = kb.altKeyImagesRight;
      right = kb.altKeyImages;
      color = -16727297;
    }
    else {
      left = kb.normalKeyImagesRight;
      right = kb.normalKeyImages;
      color = -1;
    }

    if (this.focused) {
      left[frame].drawRegionTimed(batch, 0, 0, w, h, batch.getTime());
    }
    else {
      right[frame].drawRegionTimed(batch, 0, 0, w, h, batch.getTime());
    }

    Box icon = null;
    switch (this.key.type) {
      case ELECT:
        icon = kb.ctrlKey;
        break;

      case SHIFT:
        if (kb.modifiers.isKeyDown(KeyCode.CAPS_LOCK)) {
          icon = kb.capsKey;
        }
        else if (kb.modifiers.isShiftDown()) {
          icon = kb.shiftedKey;
        }
        else {
          icon = kb.shiftKey;
        }
        break;

      case ALTER:
        if (kb.modifiers.isAltDown()) {
          icon = kb.altGrKey;
        }
        else {
          icon = kb.altKey;
        }
        break;

      case INPUT:

        switch (this.key.keyCode) {
          case F1:
            icon = kb.f1Key;
            break;
          case F2:
            icon = kb.f2Key;
            break;
          case F3:
            icon = kb.f3Key;
            break;

          case ENTER:
            icon = kb.enterKey;
            break;

          case ESCAPE:
            icon = kb.escKey;
            break;
        }

        break;

      case CLOSE:
        icon = kb.optionsKey;
        break;

      default:
        throw new ArenaException("Knob type not implemented: " + this.key.type, 0);
    }

    if (icon != null) {
      int iconWidth = icon.width;
      int iconHeight = icon.height;
      int x = (w - iconWidth) / 2;
      int y = (h - iconHeight) / 2;
      batch.pushColor(color);
      icon.drawRegionTimed(batch, x, y, iconWidth, iconHeight, batch.getTime());
      batch.flush();
    }
    else {
      char c = key.character;
      hintChar = c;
      if (c != '\u0000') {
        font.drawAligned(
          batch,
          label,
          color,
          0,
          0,
          w,
          h,
          Alignment.CENTRED,
          Alignment.CENTRED);
      }
    }
  }
}
