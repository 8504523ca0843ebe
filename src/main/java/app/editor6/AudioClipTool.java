/*
 * Draws the document's audio clip as a bar on a scrollable timeline row and lets the user drag the
 * bar to change the clip's offset. render and handleMouse both read owner.track: its timeOffset
 * scroll, plus the document's filter clip and offset, turned into x positions with fromPixels.
 * dispatchHover and dispatchMotion forward to handleMouse. There, a press inside the row sets
 * highlighted and dragging, and later held events move the clip through a SelectLayerAction
 * command. detach clears all pointer state and pops any cursor that a press pushed.
 */
package app.editor6;

import app.action3.SelectLayerAction;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.core.GameSystem;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.film.Sound2;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.skin.AbstractStyleParser;
import app.ui6.GameSceneBase;

public final class AudioClipTool extends GameSceneBase {

	/**
	 * Set by a press or hover inside the row; the next held event clears it and pushes a fresh
	 * command, so each drag gets its own command.
	 */
	public boolean dragging = false;
	/**
	 * Pointer x of the last handled event, in scrolled coordinates, or -1 when idle; each drag
	 * step moves the clip by the distance from here.
	 */
	public int dragStart = -1;
	/**
	 * True while the pointer stays down after pressing inside the row; it routes later events to
	 * the drag branch and gives the bar the stronger fill.
	 */
	public boolean highlighted = false;
	public boolean hovered = false;
	/**
	 * Cursor applied on press, kept so it can be popped when it is replaced or on detach.
	 */
	public AnimatedCursor hoverTarget = null;

	public final AudioPanel owner;

	public AudioClipTool(final AudioPanel owner) {
		this.owner = owner;
	}

	/**
	 * No preferred width of its own; AudioPanel wraps this tool in GameBase.sizedWidth(282, ...).
	 */
	@Override
	public final int measurePreferredWidth(final int availableWidth) {
		return 0;
	}

	@Override
	public final int measurePreferredHeight(final int availableHeight) {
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
	public final void render(final Batch batch) {
		final int w = width;
		final int h = height;
		final int clipOffset = (int) owner.track.timeOffset;
		// Clip and translate are pushed only when scrolled and popped under the same test, so both
		// stacks stay balanced.
		if (clipOffset > 0) {
			// scroll the clip together with the timeline
			batch.clipRect(0.0F, w, 0.0F, h);
			batch.translate(-owner.track.fromPixels(clipOffset), 0.0F);
		}
		final Sound2 clip = owner.track.getDocument().filter;
		if (clip != null) {
			final int offset = owner.track.getDocument().offset;
			final long duration = clip.getDuration();
			final int clipX = owner.track.fromPixels(offset);
			// At least 1, so a zero-length clip still draws a visible bar.
			final int clipW = Math.max(1, owner.track.fromPixels((int) duration));
			batch.drawRect(clipX, 1.0F, clipW, h - 2, -10240);
			if (hovered) {
				batch.drawRect(clipX, 1.0F, clipW, h - 2, -1);
			}
			if (highlighted) {
				// The fill sits 3 px inside the outline on every side.
				batch.fillRect(clipX + 3, 4.0F, clipW - 6, h - 8, -10240);
			} else {
				batch.fillRect(clipX + 3, 4.0F, clipW - 6, h - 8, 553637888);
			}
		}
		if (clipOffset > 0) {
			batch.popTranslate();
			batch.popClip();
		}
	}

	public final boolean handleMouse(boolean down, int x, int y, final PointerTracker input) {
		// While input is active, the event only clears the track selection and is consumed.
		if (input.isActive()) {
			owner.track.clearSelection();
			return true;
		}
		final int clipX = owner.track.fromPixels((int) owner.track.timeOffset);
		// Shifts x into the scrolled coordinates that render draws in; containsPoint below
		// subtracts clipX again for the local test.
		x += clipX;
		final int h = this.height;
		final Sound2 clip = owner.track.getDocument().filter;
		// With no clip there is nothing to drag, so state is reset and the event is not consumed.
		if (clip == null) {
			detach();
			return false;
		}
		final int offset = owner.track.getDocument().offset;
		final long duration = clip.getDuration();
		final int startX = owner.track.fromPixels(offset);
		final int w = Math.max(1, owner.track.fromPixels((int) duration));

		if (highlighted) {
			if (down) {
				// the first move of a drag starts a new command, later moves update it
				SelectLayerAction action;
				if (dragging) {
					dragging = false;
					action = new SelectLayerAction("Audio[i18n]: Audio", new Object[0]);
					action.layer = -1;
					owner.track.pushCommand(action);
				} else if (owner.track.getCurrentCommand() instanceof SelectLayerAction) {
					action = (SelectLayerAction) owner.track.getCurrentCommand();
				} else {
					action = new SelectLayerAction("Audio[i18n]: Audio", new Object[0]);
					action.layer = -1;
					owner.track.pushCommand(action);
				}
				final EditorSession session = owner.track.getDocument();
				// The pixel delta since the last event goes through toPixels into offset units and
				// is clamped at 0; e.g. offset 100 with a delta that toPixels maps to -150 gives
				// 0, not -50.
				action.layer = Math.max(0, offset + owner
						.track
						.toPixels(x - dragStart));
				// A drag past the start stops the clip at zero instead of going negative.
				if (action.layer >= 0) {
					session.setOffset(action.layer);
				}
				// The next step measures from here, so each event moves the clip only by its own
				// delta.
				dragStart = x;
			} else {
				// Releasing ends the drag and resets all state.
				detach();
			}
			hovered = true;
			return true;
		}
		boolean inside = false;
		if (containsPoint(x - clipX, y)) {
			inside = true;
		}
		if (!inside) {
			detach();
			return false;
		}
		dragging = true;
		dragStart = x;

		highlighted = down;
		// True only when the pointer is over the clip bar itself, not just anywhere in the row.
		hovered = x >= startX && x < startX + w && y >= 0 && y < h;
		AnimatedCursor newTarget;
		if (down) {
			newTarget = ((AbstractStyleParser) GameSystem.currentGame).getPressedView();
		} else {
			newTarget = null;
		}

		// Cursors are swapped only on change; with no mouse device, hoverTarget keeps its old
		// value.
		if (newTarget != hoverTarget) {
			final MouseDevice mouse = AbstractFontRenderer.getConfig();
			if (mouse != null) {
				final MouseHandler hw = (MouseHandler) mouse;
				if (hoverTarget != null) {
					hw.popCursor(hoverTarget);
				}

				hoverTarget = newTarget;

				if (newTarget != null) {
					hw.applyCursor(newTarget);
				}
			}
		}
		return true;

	}

	@Override
	public final boolean dispatchHover(final boolean changed, final boolean inside, final int localX, final int localY,
			final PointerTracker input) {
		return handleMouse(changed, localX, localY, input);
	}

	@Override
	public final boolean dispatchMotion(final int pointerId, final boolean pressed, final float pressure, final int localX,
			final int localY, final PointerTracker input) {
		return handleMouse(pressed, localX, localY, input);
	}

	@Override
	public final void detach() {
		dragging = false;
		dragStart = -1;
		highlighted = false;
		hovered = false;
		if (hoverTarget != null) {
			final MouseDevice mouse = AbstractFontRenderer.getConfig();
			if (mouse != null) {
				((MouseHandler) mouse).popCursor(hoverTarget);
			}
			hoverTarget = null;
		}
	}

}
