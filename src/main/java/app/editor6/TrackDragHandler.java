/*
 * Draws the selected balloon clip as a bar on a one-row timeline track and turns pointer input
 * into clip edits. A click toggles the clip as the editor's pending render, dragging its body
 * moves it, and dragging near either end resizes it, with moves and resizes snapped to the movie's
 * step size. A press on the track records anchor fields, and later events measure from them and
 * push or extend an undo step. detach clears that state and pops any cursor this handler applied.
 * Here fromPixels maps timeline positions to x coordinates, and toPixels maps x back.
 */
package app.editor6;

import app.action3.DragOffsetStep;
import app.action3.DurationStep;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import balloon.Balloon;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.frames.Movie;
import app.skin.AbstractStyleParser;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.layout2.CompassDirection;
import app.ui13.GameBase;
import app.ui6.GameSceneBase;
import widget.AbstractContainer;
import widget.Element;

public final class TrackDragHandler extends GameSceneBase {
   public final BalloonPanel panel;
   /**
    * True from a press until the first edit after it. While it is true, the next edit pushes a
    * fresh undo step instead of extending the current one.
    */
   public boolean dragStarted = false;
   /**
    * startX and lastX are track positions that include the scroll offset; -1 means no gesture.
    */
   public int startX = -1;
   /**
    * The clip's start and visible length captured at the press, or -1 when the press missed the
    * clip.
    */
   public int anchorStart = -1;
   public int anchorLength = -1;
   public int lastX = -1;
   public boolean extendSelection = false;
   public boolean hitOnClip = false;
   public boolean dragged = false;
   /**
    * null when the press was on the clip body or when no gesture is active.
    */
   public Boolean edgeSide = null;
   /**
    * The cursor this handler pushed on the mouse device. It is popped before any other cursor is
    * applied, and again on detach.
    */
   public AnimatedCursor cursor = null;

   public TrackDragHandler(BalloonPanel panel) {
      this.panel = panel;
      super();
   }

   @Override
   public final int measurePreferredWidth(int size) {
      return 0;
   }

   /**
    * The track has a fixed height of 28, while preferred and maximum width are 0, so the
    * surrounding layout decides its width.
    */
   @Override
   public final int measurePreferredHeight(int size) {
      return 28;
   }

   @Override
   public final int getMarginLeft() {
      return 28;
   }

   @Override
   public final int getMaxWidth() {
      return 0;
   }

   @Override
   public final void render(Batch batch) {
      BalloonPanel panel = this.panel;
      if (panel.selectedClip != null) {
         int height = this.height;
         int width = this.width;
         int scroll = (int)panel.editor.timeOffset;
         // When scrolled, drawing is clipped and shifted left by the scroll in pixels. The
         // matching pops at the end run under the same condition, so the clip and transform stacks
         // stay balanced.
         if (scroll > 0) {
            batch.clipRect(0.0F, height, 0.0F, width);
            batch.translate(-panel.editor.fromPixels(scroll), 0.0F);
         }

         int frameCount = panel.editor.getDocument().view.getFrameCount();
         Balloon clip = panel.selectedClip;
         int offset = clip.offsetX;
         int length = clip.lineWidth;
         int remaining = frameCount - offset;
         // The bar stops at the end of the movie: offset 90 and length 20 in a 100-frame view give
         // a visible length of 10.
         int visibleLength = length > remaining ? remaining : length;
         int left = panel.editor.fromPixels(offset);
         int barWidth = panel.editor.fromPixels(visibleLength);
         // The bar is forced to at least one pixel wide, so very short clips stay visible.
         if (1 >= barWidth) {
            barWidth = 1;
         }

         float x = left;
         float w = barWidth;
         float h = width - 2;
         batch.fillRect(x, 1.0F, w, h, -2039584);
         // An active width spec draws a band that starts 3 in from the bar's left, with its
         // duration in pixels minus 3 as its length.
         if (panel.selectedClip.widthSpec.isActive()) {
            int pixels = panel.editor.fromPixels((int)panel.selectedClip.widthSpec.duration);
            if (pixels > 0) {
               pixels -= 3;
               batch.fillRect(left + 3, 4.0F, pixels, width - 8, 1610612736);
            }
         }

         // An active spacing spec draws a band that ends at the bar's right edge; unbounded clips
         // skip it.
         if (panel.selectedClip.spacingSpec.isActive() && !panel.selectedClip.isUnbounded()) {
            int pixels = panel.editor.fromPixels((int)panel.selectedClip.spacingSpec.duration);
            if (pixels > 0) {
               float barX = left + barWidth - pixels;
               pixels -= 3;
               batch.fillRect(barX, 4.0F, pixels, width - 8, 1610612736);
            }
         }

         // Both branches shrink the inner area by the same amounts and differ only in colour,
         // which marks whether this clip is the editor's pending render.
         if (panel.selectedClip.equals(panel.editor.pendingRender)) {
            left += 3;
            barWidth -= 6;
            width -= 8;
            batch.fillRect(left, 4.0F, barWidth, width, -2039584);
         } else {
            left += 3;
            barWidth -= 6;
            width -= 8;
            batch.fillRect(left, 4.0F, barWidth, width, 551608544);
         }

         // The outer rectangle kept in x, w and h is redrawn as a highlight while the last pointer
         // position is over the clip or a press hit it.
         if (panel.selectedClip.isVisibleAt(panel.editor.toPixels(this.lastX)) || this.hitOnClip) {
            batch.fillRect(x, 1.0F, w, h, -1);
         }

         if (scroll > 0) {
            batch.popClip();
            batch.popTransform();
         }
      }
   }

   /**
    * Serves both motion and hover events; returns true when the event is consumed.
    */
   public final boolean handlePointer(boolean extend, int x, int y, PointerTracker pointer) {
      boolean active = pointer.isActive();
      BalloonPanel panel = this.panel;
      // An active pointer clears the editor's selection and consumes the event without touching
      // drag state.
      if (active) {
         panel.editor.clearSelection();
         return true;
      }

      ImageEditor editor = panel.editor;
      int scroll = editor.fromPixels((int)editor.timeOffset);
      // pos is the pointer x in scrolled track space, the same space used by startX, lastX and the
      // edge positions.
      int pos = x + scroll;
      Movie view = panel.editor.getDocument().view;
      if (view != null && panel.selectedClip != null) {
         int cellSize = view.layerMetadata.stepSize;
         int cellPixels = panel.editor.fromPixels(cellSize);
         int halfCell = cellPixels / 2;
         // For example, cellPixels 12 gives halfCell 6 and an edge tolerance of 2 on each side of
         // a clip end.
         int edgeTolerance = cellPixels / 6;
         AnimatedCursor newCursor = null;
         // This branch continues a gesture that began with the extend flag set on a press that hit
         // the clip.
         if (this.extendSelection && this.hitOnClip) {
            // With no drag yet and no primary movement the event counts as a click, and only a
            // single click acts.
            if (!this.dragged && !pointer.primaryMoved) {
               if (pointer.getClickCount(false) == 1) {
                  // a single click toggles the clip as the pending render
                  if (panel.selectedClip.equals(panel.editor.pendingRender)) {
                     ImageEditor target = panel.editor;
                     target.selection.clear();
                     target.pendingRender = null;
                  } else {
                     panel.editor.clearSelection();
                     ImageEditor target = panel.editor;
                     Balloon clip = panel.selectedClip;
                     target.selection.clear();
                     target.pendingRender = clip;
                  }

                  ImageEditor target = panel.editor;
                  // With a pending render set, the editor position moves to half a step past the
                  // clip start; offset 8 with step 4 gives 10.
                  if (target.pendingRender != null) {
                     int offset = panel.selectedClip.offsetX;
                     target.position = cellSize / 2 + offset;
                  }

                  AbstractContainer root = GameBase.rootContainer;
                  Element focused = root.focusedChild;
                  if (focused != null) {
                     root.clearFocusedChild(focused);
                  }
               }
            } else {
               if (this.edgeSide != null) {
                  // resizing from one of the clip's edges, snapped to whole cells
                  int delta = (panel.editor.toPixels(pos - this.startX) + halfCell) / cellSize * cellSize;
                  int start = this.anchorStart;
                  int length = this.anchorLength;
                  // duration starts at one cell, the smallest length a resize can leave.
                  int duration = cellSize;
                  if (this.edgeSide) {
                     start += delta;
                     // Dragging the start before 0 pins start at 0 and keeps the end in place. For
                     // example, anchorStart 4 and length 8 give duration 12; an unbounded clip
                     // gets no limit instead.
                     if (start < 0) {
                        if (panel.selectedClip.isUnbounded()) {
                           duration = Integer.MAX_VALUE;
                        } else {
                           duration = length + this.anchorStart;
                        }

                        start = 0;
                     } else if (length - delta >= duration) {
                        duration = length - delta;
                     } else {
                        start = this.anchorStart + length - duration;
                     }
                  } else {
                     // The end edge changes the length by delta but never takes it below one cell.
                     int newLength = length + delta;
                     if (newLength >= duration) {
                        duration = newLength;
                     }
                  }

                  if (start >= 0 && start < panel.editor.getDocument().view.getFrameCount()) {
                     DurationStep step;
                     // The first edit after a press always pushes a new undo step. Later edits
                     // extend the current step when it is a DurationStep for the same clip index;
                     // otherwise a new step is pushed.
                     if (this.dragStarted) {
                        this.dragStarted = false;
                        ImageEditor target = panel.editor;
                        Balloon clip = panel.selectedClip;
                        step = new DurationStep(target.getDocument().overlay, clip);
                        target.pushCommand(step);
                     } else {
                        ImageEditor target = panel.editor;
                        Balloon clip = panel.selectedClip;
                        if (!(target.getCurrentCommand() instanceof DurationStep)
                              || (step = (DurationStep)target.getCurrentCommand()).elementIndex != target.getDocument().overlay.indexOf(clip)) {
                           step = new DurationStep(target.getDocument().overlay, clip);
                           target.pushCommand(step);
                        }
                     }

                     EditorSession session = panel.editor.getDocument();
                     step.start = start;
                     step.duration = duration;
                     step.setDuration(session, start, duration);
                  }
               } else {
                  // moving the whole clip, snapped to whole cells
                  int delta = (panel.editor.toPixels(pos - this.startX) + halfCell) / cellSize * cellSize;
                  int newStart = this.anchorStart + delta;
                  Balloon clip = panel.selectedClip;
                  // shift is measured from the clip's current offset, not from the press, so
                  // repeated events apply only the change since the last one. For example,
                  // anchorStart 8 with delta 4 and then delta 8 shifts by 4 and then by 4 again.
                  int shift = newStart - clip.offsetX;
                  DragOffsetStep step;
                  // Undo steps follow the same rule as resizing: a new step after a press,
                  // otherwise reuse of a DragOffsetStep for the same clip index.
                  if (this.dragStarted) {
                     this.dragStarted = false;
                     ImageEditor target = panel.editor;
                     step = new DragOffsetStep(target.getDocument().overlay, clip);
                     target.pushCommand(step);
                  } else {
                     ImageEditor target = panel.editor;
                     if (!(target.getCurrentCommand() instanceof DragOffsetStep)
                           || (step = (DragOffsetStep)target.getCurrentCommand()).elementIndex != target.getDocument().overlay.indexOf(clip)) {
                        step = new DragOffsetStep(target.getDocument().overlay, clip);
                        target.pushCommand(step);
                     }
                  }

                  if (newStart >= 0 && newStart < panel.editor.getDocument().view.getFrameCount()) {
                     EditorSession session = panel.editor.getDocument();
                     // step.offset accumulates every shift applied during this gesture.
                     step.offset += shift;
                     step.shift(session, shift);
                  }

                  // The move cursor replaces any previous one, which is popped first so that only
                  // one cursor from this handler is applied.
                  AnimatedCursor moveCursor = ((AbstractStyleParser)Diagnostics.currentGame).getSelectedView();
                  if (moveCursor != this.cursor) {
                     MouseDevice device = AbstractFontRenderer.getConfig();
                     if (device != null) {
                        AnimatedCursor previous = this.cursor;
                        if (previous != null) {
                           ((MouseHandler)device).popCursor(previous);
                        }

                        this.cursor = moveCursor;
                        if (moveCursor != null) {
                           ((MouseHandler)device).applyCursor(moveCursor);
                        }
                     }
                  }
               }

               // Set after any resize or move, so later events in this gesture skip the click
               // branch.
               this.dragged = true;
            }

            // Dropping the extend flag ends the gesture and resets state, but the event is still
            // consumed.
            if (!extend) {
               this.detach();
            }

            this.lastX = pos;
            return true;
         }

         // containsPoint takes widget-local x, so the scroll is removed again.
         if (this.containsPoint(pos - scroll, y)) {
            this.lastX = pos;
            this.extendSelection = extend;
            // The hit test also tries pos minus and plus the tolerance, which widens the clip's
            // grab area by that much on each side.
            if (!(this.hitOnClip = panel.selectedClip.isVisibleAt(panel.editor.toPixels(pos)))) {
               this.hitOnClip = panel.selectedClip.isVisibleAt(panel.editor.toPixels(pos - edgeTolerance));
            }

            if (!this.hitOnClip) {
               this.hitOnClip = panel.selectedClip.isVisibleAt(panel.editor.toPixels(pos + edgeTolerance));
            }

            int frameCount = panel.editor.getDocument().view.getFrameCount();
            this.dragged = false;
            this.edgeSide = null;
            // Each edge band is a half-open range twice the tolerance wide. The end edge is tested
            // second, so on a clip short enough for both bands to match, the end edge wins.
            if (this.hitOnClip) {
               // near the start edge: TRUE, near the end edge: FALSE
               int startPixels = panel.editor.fromPixels(panel.selectedClip.offsetX);
               if (pos >= startPixels - edgeTolerance && pos < startPixels + edgeTolerance) {
                  this.edgeSide = Boolean.TRUE;
               }

               ImageEditor target = panel.editor;
               Balloon clip = panel.selectedClip;
               int offset = clip.offsetX;
               int length = clip.lineWidth;
               int remaining = frameCount - offset;
               int endPixels = target.fromPixels(offset + (length > remaining ? remaining : length));
               if (pos >= endPixels - edgeTolerance && pos < endPixels + edgeTolerance) {
                  this.edgeSide = Boolean.FALSE;
               }
            }

            this.dragStarted = true;
            this.startX = pos;
            boolean hit = this.hitOnClip;
            int length = -1;
            // The anchor length uses the visible length, trimmed at the movie end in the same way
            // as in render.
            this.anchorStart = hit ? panel.selectedClip.offsetX : -1;
            if (hit) {
               Balloon clip = panel.selectedClip;
               length = clip.lineWidth;
               int remaining = frameCount - clip.offsetX;
               if (length > remaining) {
                  length = remaining;
               }
            }

            this.anchorLength = length;
            Boolean side = this.edgeSide;
            // A start edge shows the west cursor and an end edge the east one. Otherwise newCursor
            // stays null, which pops any cursor this handler applied.
            if (side != null) {
               newCursor = ((AbstractStyleParser)Diagnostics.currentGame).viewForDirection(side.booleanValue() ? CompassDirection.WEST : CompassDirection.EAST);
            }

            if (newCursor != this.cursor) {
               MouseDevice device = AbstractFontRenderer.getConfig();
               if (device != null) {
                  AnimatedCursor previous = this.cursor;
                  if (previous != null) {
                     ((MouseHandler)device).popCursor(previous);
                  }

                  this.cursor = newCursor;
                  if (newCursor != null) {
                     ((MouseHandler)device).applyCursor(newCursor);
                  }
               }
            }

            // Starting an extend gesture on a clip that is not the pending render clears the
            // editor selection.
            if (this.extendSelection && !panel.selectedClip.equals(panel.editor.pendingRender)) {
               panel.editor.clearSelection();
            }

            return true;
         }

         // A pointer outside the track ends any gesture and leaves the event unconsumed, just as a
         // missing view or selected clip does below.
         this.detach();
         return false;
      }

      this.detach();
      return false;
   }

   /**
    * Restores every field to its initial value. The cursor is popped only if a mouse device is
    * available, but the field is cleared either way.
    */
   @Override
   public final void detach() {
      this.dragStarted = false;
      this.startX = -1;
      this.anchorStart = -1;
      this.anchorLength = -1;
      this.lastX = -1;
      this.extendSelection = false;
      this.hitOnClip = false;
      this.dragged = false;
      this.edgeSide = null;
      if (this.cursor != null) {
         MouseDevice device = AbstractFontRenderer.getConfig();
         if (device != null) {
            AnimatedCursor previous = this.cursor;
            ((MouseHandler)device).popCursor(previous);
         }

         this.cursor = null;
      }
   }

   @Override
   public final boolean dispatchMotion(int button, boolean extend, float pressure, int x, int y, PointerTracker pointer) {
      return this.handlePointer(extend, x, y, pointer);
   }

   /**
    * Either of the two extend flags keeps the gesture extended.
    */
   @Override
   public final boolean dispatchHover(boolean extend, boolean extendAlt, int x, int y, PointerTracker pointer) {
      return this.handlePointer(extend || extendAlt, x, y, pointer);
   }
}
