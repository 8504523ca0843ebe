/*
 * Drives one tutorial step on the TutorialCanvas held by a ViewBinder. apply copies the step's
 * indexes and dispatcher onto the canvas and selects the step's brush in the dispatcher. When the
 * brush asks for it, apply also centres the map on what the brush points to. It then enables the
 * menu item, starts the chart forward, sets the label and offsets, and marks the surrounding hover
 * panes sticky. reset clears those fields, disables the item and unsets sticky. Both methods
 * require root.target to be a TutorialCanvas.
 */
package app.tutorial;

import app.backend2.ActionDispatcher;

import actor.Actor;

import app.setup.Brush;
import app.setup.SeedBrush;
import app.setup.SizedBrush;
import app.setup.TableBrush;

import app.client.GameClient;

import app.ui13.GameBase;

import app.layout2.CardinalDirection;

import callbacks.CallbackDispatcher;

import app.task.ViewBinder;

import scheduling.SlotId;
import scheduling.TaskEntry;
import scheduling.TaskMetrics;

import app.map.MapView;

import app.model5.Piece;

import app.model4.TimedTransitionView;

import app.server.GameSource;

import text.markup.MarkupFormatter;

import widget.Element;
import widget.Widget;

import app.ui2.CustomMenuItem;
import app.ui8.DelayedHoverPane;

import game.mission.World;

public final class TutorialController {
  /**
   * Its target must be a TutorialCanvas, because reset and apply both cast it.
   */
  public final ViewBinder root;
  public final CardinalDirection renderer;
  public final int startIndex;
  public final int endIndex;
  public final CallbackDispatcher style;
  public final SlotId key;
  public final Comparable model;

  public TutorialController(ViewBinder root, SlotId key, Comparable model, CardinalDirection renderer,
                     int startIndex, int endIndex, CallbackDispatcher style) {
    this.root = root;
    this.renderer = renderer;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.style = style;
    this.key = key;
    this.model = model;
  }

  public final void reset() {
    TutorialCanvas canvas = (TutorialCanvas) this.root.target;

    canvas.index = 0;
    canvas.width = 0;

    canvas.dataSource = null;
    canvas.hoverTarget = null;

    TimedTransitionView chart = canvas.chart;
    // The transition start is parked at Long.MIN_VALUE while the chart is not running forward, and
    // at Long.MAX_VALUE while it is.
    if (!chart.forward) {
      chart.transitionStart = Long.MIN_VALUE;
    } else {
      chart.transitionStart = Long.MAX_VALUE;
    }

    CustomMenuItem group = canvas.group;
    group.setEnabled(false);
    group.label = null;

    setHighlighted(false);
  }

  public final void apply(TaskEntry task) {
    TutorialCanvas canvas = (TutorialCanvas) this.root.target;

    canvas.index = this.startIndex;
    canvas.width = this.endIndex;
    canvas.dataSource = this.style;
    // The task's listener must also be a Brush when a dispatcher is present, since it is cast
    // below.
    TaskMetrics t = task.listener;
    canvas.hoverTarget = t;

    ActionDispatcher callbacks = (ActionDispatcher) this.style.target;
    // Without a dispatcher, selection and map scrolling are skipped, but the menu item is still
    // shown and placed.
    if (callbacks != null) {
      Brush d = (Brush) t;
      callbacks.select(d);

      // Scroll the map to whatever the brush refers to.
      if (d.focusOnSelect) {
        MapView k = (MapView) callbacks.secondary;
        GameSource b = (GameClient) callbacks.primary;

        // SeedBrush looks its piece up by seed. TableBrush takes the first buff of the settings
        // actor whose model name matches. Any other brush is cast to SizedBrush and uses the grid
        // position at x, y. A missing piece or a null actor means no scroll.
        if (d instanceof SeedBrush) {
          Piece p = ((World) b.getGameData()).findPiece(((SeedBrush) d).seed);
          if (p != null) {
            k.centerOnItem(p.placed.position);
          }
        } else if (d instanceof TableBrush) {
          TableBrush g = (TableBrush) d;
          Actor a = (Actor) b.getSettings();

          if (a != null) {
            for (int i = 0; i < a.buffs.size; ++i) {
              Piece p = a.getBuff(i);
              if (p.model.name.equals(g.name)) {
                k.centerOnItem(p.placed.position);
                break;
              }
            }
          }
        } else {
          SizedBrush q = (SizedBrush) d;
          k.centerOnItem(((World) b.getGameData()).grid.getPositionAt(q.x, q.y));
        }
      }

      callbacks.select((Brush) t);
    }

    CustomMenuItem g = canvas.group;
    g.setEnabled(true);
    canvas.chart.startForward();

    if (task.name != null) {
      // The name is translated first and then has its tokens replaced; a null name clears the
      // label.
      g.label = MarkupFormatter.replaceTokens(GameBase.translate(task.name));
    } else {
      g.label = null;
    }

    g.alignment = this.renderer;
    // For example, priority 3 with startIndex 10 gives a start offset of 13; the end offset is the
    // sequence plus endIndex in the same way.
    g.startOffset = t.getPriority() + this.startIndex;
    g.endOffset = t.getSequence() + this.endIndex;

    setHighlighted(true);
  }

  // Sets the flag on the nearest hover pane above the root and on the first one
  // found down the chain of single children.
  public final void setHighlighted(boolean b) {
    // The upward walk stops at the first pane it finds. The downward walk continues only while a
    // node has exactly one child, so a node with no children or several ends it. The root itself
    // is never checked, because each step moves to the child before testing.
    Element handle = this.root;
    {
      Widget tentative = this.root.getParent();
      while (tentative != null) {
        if (tentative instanceof DelayedHoverPane) {
          DelayedHoverPane popup = (DelayedHoverPane) tentative;
          popup.sticky = b;
          break;
        }

        tentative = tentative.getParent();
      }
    }

    while (handle.getChildCount() == 1) {
      handle = handle.getChild(0);
      if (handle instanceof DelayedHoverPane) {
        DelayedHoverPane popup = (DelayedHoverPane) handle;
        popup.sticky = b;
        break;
      }
    }
  }
}
