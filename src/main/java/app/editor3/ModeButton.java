/*
 * A per-frame action button whose kind decides what it enables: 0 for bomb, 2 for unit jump, 3 for
 * base jump, 4 and any other kind for base-jump clone, and 1 compares a live unit count with a
 * stored one. Each update reads the play state's selection through panel.owner and sets the button
 * enabled or disabled. For its guarded action it records the tracker's input counter in lastValue
 * and clears the pending action once a later input has been submitted. Kinds 0, 2, 3 and 4 also
 * answer a shortcut key by calling onToggleOff on the widget's settings object.
 */
package app.editor3;

import actor.Actor;
import app.ui13.GameBase;
import app.boot.StatePlay;
import app.ui.state.ButtonState;
import app.codec.Expiry;
import app.ui8.StateListenerAdapter;
import app.parse.TaskDispatcher;
import app.editor.ExtendedNode;
import effect.ChainSpellEffect;
import effect.MarchEffect;
import app.graphics.Clock;
import app.map.MapAction;
import app.effects.Box;
import app.effects.FlaggedWrapper;
import app.effects.NodeGroup;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import spawn.SteerMode;
import app.widget.StatefulWidget;
import app.ui3.MultiListener;
import game.mission.World;

public final class ModeButton extends StatefulWidget {
  /**
   * Fixed at construction; the first constructor takes it from the caller and the second always
   * uses 1.
   */
  public final int kind;
  public final TaskDispatcher panel;
  /**
   * For kind 1, the unit count at which the button is disabled. For other kinds, the input count
   * recorded when the guarded action was armed.
   */
  public int lastValue;

  public ModeButton(final TaskDispatcher panel, final Box desc,
                                  final FlaggedWrapper style, final int type_) {
    super(desc, style);
    kind = type_;
    this.panel = panel;
    // MIN_VALUE stands for no count recorded yet; update compares against it only after
    // isFirstStateSet reports true.
    lastValue = Integer.MIN_VALUE;
  }

  /**
   * The base widget gets the event first. The kind's shortcut runs only if the base widget did not
   * consume the event; kind 1 and kinds above 4 have no shortcut.
   */
  @Override
  public boolean dispatchEvent(final MultiListener input, final KeyCode key,
                               final boolean type) {
    switch (kind) {
      case 0: {
        if (super.dispatchEvent(input, key, type)) {
          return true;
        }
        // Fires only while enabled and only when the type flag is false. The bound key is looked
        // up through GameOptions on every event; kinds 2, 3 and 4 repeat this with their own keys.
        if (getEnabledState().isEnabled() &&
                !type && key == GameBase.keyOf(GameOptions.semicolonKey)) {
          ((StateListenerAdapter)getSettings()).onToggleOff();
          return true;
        }
        return false;
      }
      case 2: {
        if (super.dispatchEvent(input, key, type)) {
          return true;
        }
        if (getEnabledState().isEnabled() &&
                !type && key == GameBase.keyOf(GameOptions.jKey)) {
          ((StateListenerAdapter)getSettings()).onToggleOff();
          return true;
        }
        return false;
      }
      case 3: {
        if (super.dispatchEvent(input, key, type)) {
          return true;
        }
        if (getEnabledState().isEnabled() &&
                !type && key == GameBase.keyOf(GameOptions.kKey)) {
          ((StateListenerAdapter)getSettings()).onToggleOff();
          return true;
        }
        return false;
      }
      case 4: {
        if (super.dispatchEvent(input, key, type)) {
          return true;
        }
        if (getEnabledState().isEnabled() &&
                !type && key == GameBase.keyOf(GameOptions.lKey)) {
          ((StateListenerAdapter)getSettings()).onToggleOff();
          return true;
        }
        return false;
      }
      default:
        return super.dispatchEvent(input, key, type);
    }
  }

  /**
   * Recomputes each kind's state from the live selection and play state after the base update,
   * rather than caching it between frames.
   */
  @Override
  public final void update(final Clock ctx) {
    switch (kind) {
      case 0: {
        super.update(ctx);
        boolean isEnabled = false;
        final var dispatcher = panel;
        final var selection =
            ((StatePlay)dispatcher.owner).getSettings().selectionState.selection;
        // Bomb needs a self-steered unit in the selection, a troop cost within the actor's budget,
        // and an input count of at least lastTickCount minus leadTime. It also needs at least one
        // bomb-capable unit.
        if (selection.anyUnitMatches(SteerMode.SELF)) {
          final var context = selection.context;
          final var gameData = (World)context.getGameData();
          final var actor = (Actor)context.getSettings();
          final var pulse = ((World)context.getGameData()).pulse;
          if (MarchEffect.countTroops(gameData, actor, selection) <= pulse.getBudget(actor)) {
            final var actor2 = (Actor)context.getSettings();
            final var pulse2 = ((World)context.getGameData()).pulse;
            // Example: lastTickCount 40 and leadTime 5 need a count of 35 or more; at 34 the
            // button stays disabled.
            if (pulse2.getCount(actor2) >=
                pulse2.lastTickCount -
                    pulse2.leadTime) {
              // Scans from the last selected unit to the first and stops at the first match. A
              // match has a validator with bmb set and a non-idle status or an empty queue. An
              // ammo user also needs charge of at least bmbReactUsage.
              for (int i = selection.getSelectedCount() - 1; i >= 0; --i) {
                final var unit = selection.getUnitAt(i);
                if (unit.hasValidator && unit.validator.bmb &&
                        (!unit.status.isIdle() || unit.queue.size == 0) &&
                        (!unit.hasAmmo ||
                         unit.charge.charge >= unit.validator.bmbReactUsage)) {
                  isEnabled = true;
                  break;
                }
              }
            }
          }
        }
        if (isEnabled) {
          final var newState =
              ButtonState.ENABLED;
          onStateChanged(newState);
          // While bomb is pending, the first enabled frame sets the highlight and records the
          // input count. A later frame with a higher count means an input was submitted, so the
          // highlight is reset and the action cleared. Example: armed at 12, a count of 13 clears
          // it.
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.BOMB) {
            final var counter = ((StatePlay)dispatcher.owner).session.tracker.inputCount;
            if (!isFirstStateSet()) {
              setStateValue(-3092272,
                                newState);
              lastValue = counter;
            } else if (counter > lastValue) {
              resetStates();
              ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
            }
          } else {
            // Any other pending action removes this button's highlight.
            resetStates();
          }
        } else {
          final var newState =
              ButtonState.DISABLED;
          onStateChanged(newState);
          resetStates();
          // A disabled button also cancels its own pending action, so that action cannot stay
          // armed for a selection that no longer allows it.
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.BOMB) {
            ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
          }
        }
        break;
      }
      case 1: {
        super.update(ctx);
        final var comp = panel;
        // Reads the unit count that the current world's pulse reports for the session's settings.
        final int unitCount =
            ((StatePlay)comp.owner).session.tracker.currentWorld().pulse.getUnitCount(
                ((StatePlay)comp.owner).session.getSettings());
        // Equal counts disable the button and any difference enables it. Example: lastValue 5
        // disables at 5 units and enables at 4 or 6.
        final var newState =
            lastValue == unitCount ?
                ButtonState.DISABLED :
                ButtonState.ENABLED;
        onStateChanged(newState);
        break;
      }
      case 2: {
        super.update(ctx);
        final var dispatcher = panel;
        final var selection =
            ((StatePlay)dispatcher.owner).getSettings().selectionState.selection;
        boolean isEnabled = false;
        if (selection.anyUnitMatches(SteerMode.SELF)) {
          final var context = selection.context;
          final var gameData = (World)context.getGameData();
          final var actor = (Actor)context.getSettings();
          final var pulse = ((World)context.getGameData()).pulse;
          // Same gate as bomb, but uses the chain-spell troop cost and the relay checks below.
          if (ChainSpellEffect.countFor(gameData, actor, selection) <= pulse.getBudget(actor)) {
            final var actor2 = (Actor)context.getSettings();
            final var gameData2 = (World)context.getGameData();
            final var pulse2 = gameData2.pulse;
            if (pulse2.getCount(actor2) >=
                pulse2.lastTickCount -
                    pulse2.leadTime) {
              for (int i = selection.getSelectedCount() - 1; i >= 0; --i) {
                final var unit = selection.getUnitAt(i);
                // A unit qualifies with a user jump relay and a rally point, if its relay needs
                // one. An ammo user needs charge of at least jmpRelayUsage. It must also have no
                // attached units or a validator that is a rag mover.
                if (unit.hasResource && unit.resource.jmpRelay == Expiry.USER &&
                        (!unit.resource.jmpRally.isNeed || unit.relayJump.hasRallyPoint(
                             gameData2)) &&
                        (!unit.hasAmmo || unit.charge.charge >= unit.resource.jmpRelayUsage) &&
                        (!unit.hasUnit || unit.attached.count == 0 || unit.validator.isRagMover())) {
                  isEnabled = true;
                  break;
                }
              }
            }
          }
        }
        if (isEnabled) {
          final var newState =
              ButtonState.ENABLED;
          onStateChanged(newState);
          // Same arming and clearing as bomb, keyed to JUMP_UNIT.
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.JUMP_UNIT) {
            final var counter = ((StatePlay)dispatcher.owner).session.tracker.inputCount;
            if (!isFirstStateSet()) {
              setStateValue(-3092272,
                                newState);
              lastValue = counter;
            } else if (counter > lastValue) {
              resetStates();
              ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
            }
          } else {
            resetStates();
          }
        } else {
          final var newState =
              ButtonState.DISABLED;
          onStateChanged(newState);
          resetStates();
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.JUMP_UNIT) {
            ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
          }
        }
        break;
      }
      case 3: {
        super.update(ctx);
        final var comp = panel;
        // Enabled when the selection has a full-supply unit, checked with false here; the clone
        // kind passes true.
        if (((StatePlay)comp.owner).getSettings().selectionState.selection
                .hasFullSupplyUnit(false)) {
          final var newState =
              ButtonState.ENABLED;
          onStateChanged(newState);
          // Same arming and clearing as bomb, keyed to JUMP_BASE.
          if (((StatePlay)comp.owner).getSettings().selectionState.currentAction == MapAction.JUMP_BASE) {
            final var counter = ((StatePlay)comp.owner).session.tracker.inputCount;
            if (!isFirstStateSet()) {
              setStateValue(-3092272,
                                newState);
              lastValue = counter;
            } else if (counter > lastValue) {
              resetStates();
              ((StatePlay)comp.owner).getSettings().selectionState.currentAction = null;
            }
          } else {
            resetStates();
          }
        } else {
          final var newState =
              ButtonState.DISABLED;
          onStateChanged(newState);
          resetStates();
          if (((StatePlay)comp.owner).getSettings().selectionState.currentAction == MapAction.JUMP_BASE) {
            ((StatePlay)comp.owner).getSettings().selectionState.currentAction = null;
          }
        }
        break;
      }
      default: {
        super.update(ctx);
        final var dispatcher = panel;
        // Kind 4 and any other unhandled kind end up here, guarding JUMP_BASE_CLONE with the same
        // arming and clearing steps.
        if (((StatePlay)dispatcher.owner).getSettings().selectionState.selection
                .hasFullSupplyUnit(true)) {
          final var newState =
              ButtonState.ENABLED;
          onStateChanged(newState);
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.JUMP_BASE_CLONE) {
            final var counter = ((StatePlay)dispatcher.owner).session.tracker.inputCount;
            if (!isFirstStateSet()) {
              setStateValue(-3092272,
                                newState);
              lastValue = counter;
            } else if (counter > lastValue) {
              resetStates();
              ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
            }
          } else {
            resetStates();
          }
        } else {
          final var newState =
              ButtonState.DISABLED;
          onStateChanged(newState);
          resetStates();
          if (((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction == MapAction.JUMP_BASE_CLONE) {
            ((StatePlay)dispatcher.owner).getSettings().selectionState.currentAction = null;
          }
        }
        break;
      }
    }
  }

  /**
   * Always builds kind 1. lastValue is taken as the unit count at which the button shows as
   * disabled.
   */
  public ModeButton(
      final TaskDispatcher panel,
      final ExtendedNode desc, final NodeGroup style, final int lastValue) {
    super(desc, style);
    kind = 1;
    this.panel = panel;
    this.lastValue = lastValue;
  }
}
