/*
 * Serves several callback interfaces through one class, choosing behavior by kind and casting
 * target to the type each path needs. As a response reader, kind 0 decodes a success flag followed
 * by a Long or an error for a TaskCallback, and every other kind decodes an optional PictBase
 * array for a ResultCallback; onError splits failures the same way. applyStyle treats the target
 * as a MenuBar, and onProgress treats it as a ConfirmAction. The target passed to the constructor
 * must therefore match both kind and the interface the router is called through, or a
 * ClassCastException follows.
 */
package net.sydalor;

import actor.Actor;
import app.game.ui2.ConfirmAction;
import controller.GameController;
import app.ui8.MenuBar;
import controls.StyleApplier;
import effect.SetOwnerAction2;
import effect.ToggleResignAction;
import app.error.LevelError;
import export.ResultCallback;
import app.film.PictBase;
import app.gameui.Callback;
import ai2.InputQueue;
import app.io.FlowControlReader;
import locale.ToggleSetting;
import app.profile2.TaskCallback;
import rpc.ResponseReader;
import app.setup.GameOptions;
import java.util.ArrayList;
import java.util.List;
import ui.ClientProvider;

public final class CallbackRouter implements ResponseReader, StyleApplier, Callback {

  public final Object target;

  public final int kind;

  public CallbackRouter(Object thiz, int kind) {
    this.kind = kind;
    this.target = thiz;
  }

  private void reset() {
  }

  private void clearFlags() {
  }

  @Override
  public void onDone() {
    int kind = this.kind;
  }

  @Override
  public void applyStyle() {
    GameOptions gameOptions = ClientProvider.getOptions();
    // The menu's selected index indexes ToggleSetting.ALL directly, so the menu entries must stay
    // in the same order as that array. An index outside the array throws, and options are saved
    // only when the setting actually changes.
    ToggleSetting handicap = ToggleSetting.ALL[((MenuBar) this.target).getSelectedIndex()];
    if (handicap != gameOptions.handicap) {
      gameOptions.handicap = handicap;
      gameOptions.save();
    }
  }

  @Override
  public void readFrom(FlowControlReader reader) {
    switch (this.kind) {
      case 0: {
        // Wire order for kind 0 is a success flag, then either a long result or an encoded error.
        boolean success = reader.readBoolean();
        TaskCallback taskCallback = (TaskCallback) this.target;
        if (success) {
          Long value = reader.readLong();
          taskCallback.onResult(value);
        } else {
          taskCallback.onFailure((Exception) LevelError.CODEC.read(reader));
        }
        break;
      }
      default: {
        boolean success = reader.readBoolean();
        ResultCallback resultCallback = (ResultCallback) this.target;
        if (success) {
          // A successful reply carries a second flag; false delivers onResult(null) rather than an
          // empty array.
          boolean hasValue = reader.readBoolean();
          if (hasValue) {
            long length = reader.readLong();
            // The long count must fit in an int. For example, -1 or 3000000000 fails the callback
            // before any element is read, and break leaves the switch.
            if (length < 0L || length > Integer.MAX_VALUE) {
              resultCallback.onFailure(new IllegalStateException("Invalid array length: " + length));
              break;
            }
            List<PictBase> pictBases = new ArrayList<>();
            for (long i = 0L; i < length; ++i) {
              // Elements are decoded one after another from the same reader, so the count must
              // equal the number of encoded elements.
              PictBase spriteAsset = (PictBase) PictBase.EMPTY_CACHE.read(reader);
              pictBases.add(spriteAsset);
            }
            resultCallback.onResult(pictBases.toArray(new PictBase[0]));
          } else {
            resultCallback.onResult(null);
          }
        } else {
          resultCallback.onFailure((Exception) LevelError.CODEC.read(reader));
        }
        break;
      }
    }
  }

  @Override
  public void onError(Exception exception) {
    switch (this.kind) {
      case 0: {
        TaskCallback taskCallback = (TaskCallback) this.target;
        taskCallback.onFailure(exception);
        break;
      }
      default: {
        ResultCallback resultCallback = (ResultCallback) this.target;
        resultCallback.onFailure(exception);
        break;
      }
    }
  }

  @Override
  public void onProgress(int n) {
    switch (this.kind) {
      case 3: {
        // Only n == 0 acts: it queues a SetOwnerAction2 for the current player, or a null player
        // when getSettings returns none, then sets flags[0].
        if (n == 0) {
          ConfirmAction writeAction = (ConfirmAction) this.target;
          GameController game = writeAction.game;
          InputQueue tracker = game.tracker;
          Actor actor = game.getSettings();
          SetOwnerAction2 action = new SetOwnerAction2();
          action.player = actor != null ? actor.def.id : null;
          tracker.submitInput(action);
          writeAction.flags[0] = true;
        }
        break;
      }
      default: {
        // Every kind other than 3, including 0, lands here: it uses the same n == 0 guard but
        // queues a resign toggle with resigned set to true.
        if (n == 0) {
          ConfirmAction event = (ConfirmAction) this.target;
          GameController game = event.game;
          InputQueue tracker = game.tracker;
          Actor actor = game.getSettings();
          ToggleResignAction action = new ToggleResignAction();
          action.player = actor != null ? actor.def.id : null;
          action.resigned = true;
          tracker.submitInput(action);
          event.flags[0] = true;
        }
        break;
      }
    }
  }
}
