/*
 * Draws one timeline track: each clip (SpriteFrame segment) of the owner panel's layer appears as
 * an outlined box, and a placeholder shows where a new clip would go. Pointer input on the track
 * becomes selection, move, edge-resize, insert and context-menu actions. Both pointer callbacks
 * feed handleMouse, which works in content pixels (local x plus the document's scroll). A press
 * inside the track records gesture state, and later events, while resizing is set, are read as a
 * click or insert when unmoved, or as a drag once moved. Edits go through the document's command
 * stack, with consecutive drag events merged into one ReorderAction or OffsetLayersAction, and
 * detach resets every gesture field and pops any cursor the track applied.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.action3.AddFrameStep;
import app.action3.OffsetLayersAction;
import app.action3.ReorderAction;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.calendar.TaskHolder;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.platform.Platform;
import app.effects.SolidRect;
import app.focus.FocusManager;
import app.focus.Focusable;
import app.frames.FrameStyle;
import app.frames.Layer;
import app.frames.MarkerColor;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.graphics.Batch;
import app.core.AppContext;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.layout2.CompassDirection;
import app.menu2.ItemGroup;
import app.menu2.MenuButton;
import app.menu2.MenuItemBase;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui6.GameSceneBase;
import app.util.ArrayUtils;
import java.lang.reflect.Array;
import java.util.Arrays;

public final class ClipTrack extends GameSceneBase {
    /**
     * Panel whose layer and document this track reads and edits; render and handleMouse go through
     * it for every conversion between pixels and time.
     */
    public final LayerPanel owner;
    /**
     * Icon drawn centred inside each new-clip placeholder.
     */
    public final ColoredImage icon;
    /**
     * Set on every hover or press inside the track and cleared by the first drag event, so that
     * event pushes a fresh command instead of merging into an older one on the stack.
     */
    public boolean pendingCreate = false;
    /**
     * Content-space pixel x at the press; drag offsets are measured from it. -1 when no gesture is
     * active.
     */
    public int dragAnchorX = -1;
    /**
     * The grabbed clip's layer (start) and order (length) captured at the press, -1 without a
     * clip; move and resize compute from these rather than from the clip's current, already-edited
     * values.
     */
    public int dragStartPos = -1;
    public int dragStartLength = -1;
    /**
     * Pointer x in content pixels (scroll included), used by render to highlight the clip or place
     * the placeholder; -1 hides both.
     */
    public int hoverX = -1;
    /**
     * True while a press that began on this track is held; from then on handleMouse routes every
     * event to the gesture code, even outside the track's bounds.
     */
    public boolean resizing = false;
    /**
     * Clip found under the pointer at the last hover or press, with edge tolerance; null over
     * empty space.
     */
    public SpriteFrame hoverClip = null;
    /**
     * Set once a drag event has been applied, so the rest of the gesture, including the release,
     * is no longer read as a click.
     */
    public boolean dragHandled = false;
    /**
     * Null means a drag moves the clip; TRUE means the clip's start edge was grabbed and FALSE its
     * end edge.
     */
    public Boolean dragEdgeRight = null;
    /**
     * Cursor this track last applied, kept so it can be popped when it changes or in detach.
     */
    public AnimatedCursor hoverCursor = null;

    public ClipTrack(final LayerPanel owner, final ColoredImage icon) {
        super();
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public final int getMarginLeft() {
        // Reserves a fixed 28-pixel left margin.
        return 28;
    }

    @Override
    public final int measurePreferredWidth(int extraSpace) {
        // Reports no preferred or maximum width of its own; the height is a fixed 28 pixels.
        return 0;
    }

    @Override
    public final int measurePreferredHeight(int maxSpace) {
        return 28;
    }

    @Override
    public final int getMaxWidth() {
        return 0;
    }

    /**
     * Ends any gesture by restoring every field to its idle value and popping the cursor the track
     * applied. Called on release, when the pointer leaves the track with no gesture, and when the
     * document has no view.
     */
    @Override
    public final void detach() {
        pendingCreate = false;

        dragAnchorX = -1;
        dragStartPos = -1;
        dragStartLength = -1;

        hoverX = -1;
        resizing = false;

        hoverClip = null;
        dragHandled = false;
        dragEdgeRight = null;

        // The cursor reference is cleared even when no mouse device is available to pop it from.
        if (hoverCursor != null) {
            final MouseDevice mouseDevice = AbstractFontRenderer.getConfig();
            if (mouseDevice != null)
                ((MouseHandler) mouseDevice).popCursor(hoverCursor);
            hoverCursor = null;
        }
    }

    @Override
    public final void render(final Batch output) {
        // Draws every segment of the owner's layer, then the new-clip placeholder; nothing is
        // drawn when the panel has no layer.
        final LayerPanel THIS = owner;
        if (THIS.layer == null)
            return;

        final int W = this.width
            , H = this.height;

        // When the document is scrolled, drawing is clipped to the track and shifted left by the
        // scroll converted with fromPixels, the same offset handleMouse adds to pointer x, so
        // hoverX and clip positions share one space. The matching pops at the end run only under
        // the same dx > 0 test.
        int dx = (int) THIS.document.timeOffset;

        if (dx > 0) {
            output.clipRect(
                0,
                W,
                0,
                H
            );

            output.translate(-THIS.document.fromPixels(dx), 0.0f);
        }
        for (int arg = 0; arg < THIS.layer.segments.size; arg++) {
            final SpriteFrame segment_arg = THIS.layer.getSegment(arg);

            final FrameStyle style_arg = THIS.layer.findStyle(segment_arg);
            // Unstyled clips use a fixed default colour.
            final int c = style_arg == null ? -16732433 : style_arg.color.argb;

            // layer and order serve throughout as the segment's start and length in time units;
            // fromPixels converts them to pixels.
            final int layer_segment = segment_arg.layer;
            final int order_segment = segment_arg.order;
            int layer_segment2 = THIS.document.fromPixels(layer_segment);
            int order_segment2 = THIS.document.fromPixels(order_segment);

            // Width is at least one pixel so very short clips stay visible.
            int w = Math.max(1, order_segment2);

            output.drawRect(layer_segment2, 1, w, H - 2, c);

            // Selected clips get a fill in full colour; the others keep the RGB, but their alpha
            // is masked down to at most 0x20, giving a faint fill.
            if (THIS.document.selection.list.contains(segment_arg)) {
                output.fillRect(layer_segment2+3, 4, w-6, H-8, c);
            } else {
                output.fillRect(layer_segment2+3, 4, w-6, H-8, c & 0x20ffffff);
            }

            // A white outline marks the clip under hoverX or the clip grabbed by the current
            // gesture.
            if (segment_arg == THIS.layer.segmentAt(THIS.document.toPixels(hoverX)) || segment_arg == hoverClip) {
                output.drawRect(layer_segment2, 1, w, H - 2, -1);
            }
        }

        // Placeholder for a new clip under the pointer when it hovers an empty slot
        if (THIS.layer.segmentAt(THIS.document.toPixels(hoverX)) == null && hoverClip == null && hoverX >= 0) {
            // If the selection is non-empty and belongs to this layer, the placeholder previews
            // the whole selection in the first item's style colour; otherwise it previews a single
            // step in a fixed colour.
            boolean isMixedSelection;
            if (THIS.document.getItemCount() >= 1 && THIS.document.findHitItem() == THIS.layer) {
                final FrameStyle style = THIS.layer.findStyle(THIS.document.getItem(0));

                output.pushColor(style != null ? style.color.argb : -16732433);
                isMixedSelection = true;
            } else {
                output.pushColor(-11538432);
                isMixedSelection = false;
            }

            int newClipWidth = 0;

            final Movie selectedLayer = THIS.document.getDocument().view;
            if (selectedLayer != null) {
                // One step of the view converted to pixels; stays 0 without a view.
                newClipWidth = THIS.document.fromPixels(selectedLayer.layerMetadata.stepSize);
            }

            // Rounds hoverX down to a step boundary, e.g. hoverX 130 with a 50-pixel step gives
            // 100.
            final int snappedLeft = newClipWidth > 0 ? hoverX / newClipWidth * newClipWidth : hoverX;

            // Draws at least one placeholder even when nothing is selected, and none when there
            // is no view (newClipWidth stays 0).
            for (int index = 0; newClipWidth > 0 && index < Math.max(1, THIS.document.getItemCount()); index++) {
                int newClipAreaLeft;
                int newClipAreaRight;
                if (isMixedSelection) {
                    final SpriteFrame itemN = THIS.document.getItem(index);
                    if (index <= 0) {
                        newClipAreaLeft = snappedLeft;
                    } else {
                        // Later items keep their distance from the first item, so the preview
                        // mirrors the selection's spacing, starting at the snapped pointer step.
                        newClipAreaLeft = THIS.document.fromPixels(itemN.layer - THIS.document.getItem(0).layer) + snappedLeft;
                    }

                    // newClipAreaRight holds a width, as the fillRect call shows; it starts at the
                    // item's length in pixels.
                    newClipAreaRight = THIS.document.fromPixels(itemN.order);

                    // Shrinks the preview one step at a time until it no longer overlaps an
                    // existing clip; if it reaches zero or below, nothing is drawn for that item.
                    while (newClipAreaRight > 0 && THIS.layer.overlaps(THIS.document.toPixels(newClipAreaLeft), THIS.document.toPixels(newClipAreaRight))) {
                        newClipAreaRight -= newClipWidth;
                    }
                } else {
                    newClipAreaRight = newClipWidth;
                    newClipAreaLeft = snappedLeft;
                }

                if (newClipAreaRight > 0) {
                    // Translucent white fill inset by 3 pixels, with the icon centred in it and
                    // drawn in a half-transparent colour that is pushed and popped around it.
                    output.fillRect(newClipAreaLeft + 3, 4, newClipAreaRight - 6, H - 8, 553648127);
                    output.pushColor(-2130706433);
                    icon.drawPixmapAt(output, (newClipAreaRight - icon.getWidth())/2 + newClipAreaLeft, (H - icon.getHeight())/2);
                    output.popColor();
                }
            }

            // Pops the colour pushed before the loop.
            output.popColor();
        }
        if (dx > 0) {
            output.popTransform();
            output.popClip();
        }
    }

    @Override
    public final boolean dispatchMotion(
        final int pointer,
        final boolean pressed,
        final float pressure,
        final int x,
        final int y,
        final PointerTracker tracker
    ) {
        // Forwards the pressed flag, local coordinates and tracker; pointer and pressure are not
        // used.
        return this.handleMouse(pressed, x, y, tracker);
    }

    @Override
    public final boolean dispatchHover(
        final boolean pressed, final boolean released,
        final int x, final int y, final PointerTracker tracker
    ) {
        // Same path as motion events; the released flag is not used.
        return this.handleMouse(pressed, x, y, tracker);
    }

    public final boolean handleMouse(
        final boolean d,
        final int rev12,
        final int last,
        final PointerTracker tracker
    ) {
        // Returns true when the event is consumed: during a gesture started here, or for any event
        // inside the track. Outside the track with no gesture, or without a view, it resets state
        // and returns false. rev12 is local x; pos adds the scroll so it matches render's
        // coordinates.
        final LayerPanel THIS = owner;
        final int scrollOffset = THIS.document.fromPixels((int) THIS.document.timeOffset);
        final int pos = rev12 + scrollOffset;

        final Movie view = THIS.document.getDocument().view;
        if (view == null) {
            detach();
            return false;
        }
        // stepSize is in time units and layerT is the same step in pixels. gap is half a step,
        // added before snapping so drags round instead of truncating; threshold is a sixth of a
        // step, the pixel tolerance for grabbing clip edges.
        int layerId = view.layerMetadata.stepSize;
        final int layerT = THIS.document.fromPixels(layerId);
        final int gap = layerT / 2;
        final int threshold = layerT / 6;

        if (resizing) {
            if (hoverClip == null) {
                if (!d) {
                    // Release over empty space inserts a step at the pointer, floored to a step
                    // boundary in time units; a selection on this layer is passed along with it.
                    final int selectionEnd = THIS.document.toPixels(pos) / layerId * layerId;
                    if (THIS.document.getItemCount() >= 1 && THIS.document.findHitItem() == THIS.layer)
                        THIS.document.pushCommand(new AddFrameStep(selectionEnd, THIS.layer, THIS.document.getAllItems()));
                    else
                        THIS.document.pushCommand(new AddFrameStep(selectionEnd, THIS.layer, null));
                }
            } else if (!dragHandled && !tracker.primaryMoved) {
                // No drag has happened, so the gesture counts as a click on hoverClip.
                if (tracker.getClickCount(false) == 1) {
                    select: {
                        // Shift-click selects every clip between the selection and the clicked clip
                        if (AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown() && THIS.document.getItemCount() >= 1 && THIS.document.getFirstItem() != hoverClip) {
                            // W1 and W2 start at the clicked clip and widen to the selected items
                            // with the smallest and largest layer value; every clip on this layer
                            // inside that span is then added. Example: selection starting at 40,
                            // click on a clip at 10, adds the clips from 10 through 40.
                            SpriteFrame W1 = hoverClip;
                            SpriteFrame W2 = W1;

                            for (int U = 0; U < THIS.document.getItemCount(); U++) {
                                SpriteFrame l = THIS.document.getItem(U);
                                if (l.layer < W1.layer)
                                    W1 = l;

                                if (l.layer > W2.layer)
                                    W2 = l;
                            }

                            for (int U = 0; U < THIS.layer.segments.size; U++) {
                                SpriteFrame p = THIS.layer.getSegment(U);
                                if (p.layer >= W1.layer && p.layer <= W2.layer)
                                    THIS.document.addItem(p);
                            }

                            break select;
                        }

                        // Without a keyboard, as the platform reports it, a tap on a selected clip
                        // toggles it off and a tap on another clip adds it. With a keyboard, a
                        // plain click replaces the selection and a ctrl-click toggles.
                        boolean keyboardAvailable = false;
                        final AppContext context = GameRegistry.context;
                        if (context != null) {
                            keyboardAvailable = ((Platform) context.platform).isKeyboardAvailable();
                        }

                        if (THIS.document.selection.list.contains(hoverClip)) {
                            if (keyboardAvailable && !AbstractFontRenderer.getActiveScreen().eventBus.isCtrlDown()) {
                                THIS.document.clearSelection();
                                THIS.document.addItem(hoverClip);
                            } else {
                                THIS.document.selection.remove(hoverClip);
                            }
                        } else {
                            if (keyboardAvailable && !AbstractFontRenderer.getActiveScreen().eventBus.isCtrlDown()) {
                                THIS.document.clearSelection();
                            }
                            THIS.document.addItem(hoverClip);
                        }

                        // When the click leaves just this clip selected, the document position
                        // moves to the middle of the clip's first step, e.g. start 40 with step 10
                        // gives 45.
                        if (THIS.document.getItemCount() == 1 && THIS.document.selection.list.contains(hoverClip)) {
                            THIS.document.position = layerId / 2 + hoverClip.layer;
                        }
                    }

                    // Any focused widget loses focus after the click.
                    final FocusManager focusManager = GameBase.focusManager;
                    final Focusable focused = focusManager.focused;
                    if (focused != null)
                        focusManager.releaseFocus(focused);
                } else if (tracker.getClickCount(false) >= 2) {
                    // Double click selects the whole layer of the clicked clip
                    final Layer layer_var = view.layerMetadata.findLayer(hoverClip);
                    // Adds every segment of the layer the view's metadata reports for the clip;
                    // the existing selection is not cleared first.
                    for (int u = 0; u < layer_var.segments.size; u++)
                        THIS.document.addItem(layer_var.getSegment(u));

                    final FocusManager focusManager = GameBase.focusManager;
                    final Focusable focused = focusManager.focused;
                    if (focused != null)
                        focusManager.releaseFocus(focused);
                }
            } else {
                // Reached when the pointer has moved or a drag already ran; the dragEdgeRight
                // value chosen at the press decides between move and resize.
                if (dragEdgeRight == null) {
                    // Move the clip together with the selection
                    int selectionEnd = THIS.document.toPixels(pos - dragAnchorX + gap) / layerId * layerId;
                    // The line above gives the total offset from the press, snapped to a whole
                    // step in time units; this line turns it into the shift still to apply beyond
                    // where the clip already sits. Example: clip at 40 at the press, total offset
                    // 20, clip now at 50: shift 10.
                    selectionEnd = dragStartPos + selectionEnd - hoverClip.layer;
                    SpriteFrame[] selection = THIS.document.getAllItems();
                    // The grabbed clip always moves, even when unselected: it is appended to a
                    // copy of the selection, which is then sorted, and the neighbour checks below
                    // walk this array in order.
                    if (ArrayUtils.indexOfObject(selection, hoverClip) < 0) {
                        final SpriteFrame W00_d = hoverClip;
                        final Object[] var5 = (Object[]) Array.newInstance(SpriteFrame[].class.getComponentType(), selection.length + 1);
                        System.arraycopy(selection, 0, var5, 0, selection.length);
                        var5[var5.length - 1] = W00_d;
                        selection = (SpriteFrame[]) var5;
                        Arrays.sort(selection);
                    }

                    ReorderAction reorderAction;
                    // The first drag event after a press pushes a new ReorderAction; later events
                    // reuse the current command when it is a ReorderAction matching this
                    // selection, so one drag becomes one undoable command.
                    if (pendingCreate) {
                        pendingCreate = false;

                        reorderAction = new ReorderAction("Drag[i18n]: Drag", THIS.document.getDocument().view, selection);
                        reorderAction.offset = 0;
                        THIS.document.pushCommand(reorderAction);
                    } else if (!(THIS.document.getCurrentCommand() instanceof ReorderAction)
                            || !(reorderAction = (ReorderAction) THIS.document.getCurrentCommand()).matches(THIS.document, selection)) {
                        reorderAction = new ReorderAction("Drag[i18n]: Drag", THIS.document.getDocument().view, selection);
                        reorderAction.offset = 0;
                        THIS.document.pushCommand(reorderAction);
                    }

                    // Every dragged clip must be placeable at its shifted start, with the
                    // selection passed along.
                    boolean var = true;
                    for (int u = 0; u < selection.length; u++) {
                        final SpriteFrame W2 = selection[u];
                        if (!THIS.layer.isPlaceable(W2, W2.layer + selectionEnd, W2.order, selection)) {
                            var = false;
                            break;
                        }
                    }

                    if (var) {
                        // Refuse to move across a neighbouring clip that is not being dragged
                        if (selectionEnd < 0) {
                            for (int u = 0; u < selection.length; u++) {
                                final SpriteFrame W2 = selection[u];
                                final int mark = THIS.layer.indexOf(W2);
                                if (mark > 0) {
                                    final SpriteFrame obj = THIS.layer.getSegment(mark - 1);
                                    if (ArrayUtils.indexOfObject(selection, obj) < 0 && obj.layer + obj.order > W2.layer + selectionEnd)
                                        var = false;
                                }
                            }
                        } else {
                            for (int u = selection.length - 1; u >= 0; u--) {
                                final SpriteFrame W2 = selection[u];
                                final int mark = THIS.layer.indexOf(W2);
                                if (mark < THIS.layer.segments.size - 1) {
                                    final SpriteFrame p = THIS.layer.getSegment(mark + 1);
                                    if (ArrayUtils.indexOfObject(selection, p) < 0 && p.layer < W2.layer + W2.order + selectionEnd)
                                        var = false;
                                }
                            }
                        }

                        if (var) {
                            final EditorSession FILE = THIS.document.getDocument();
                            // offset also receives each shift, so it holds the drag's total shift
                            // so far.
                            reorderAction.offset += selectionEnd;
                            reorderAction.reorder(FILE, selectionEnd);
                        }
                    }

                    // Uses the cursor the current game reports as its selected view: the old one
                    // is popped and the new one applied, only when they differ and a mouse device
                    // exists.
                    final AnimatedCursor a5s = ((AbstractStyleParser) Diagnostics.currentGame).getSelectedView();
                    if (a5s != hoverCursor) {
                        final MouseDevice mouseHandler = AbstractFontRenderer.getConfig();
                        if (mouseHandler != null) {
                            if (hoverCursor != null)
                                ((MouseHandler) mouseHandler).popCursor(hoverCursor);

                            hoverCursor = a5s;

                            if (a5s != null)
                                ((MouseHandler) mouseHandler).applyCursor(a5s);
                        }
                    }
                } else {
                    // Resize the clip from the grabbed edge
                    final int delta = THIS.document.toPixels(pos - dragAnchorX + gap) / layerId * layerId;
                    // delta, from the line above, is the snapped offset from the press in time
                    // units. Both branches start from the press-time start and length, so each
                    // event recomputes the size absolutely.
                    int selectionEnd = dragStartPos;
                    final int y = dragStartLength;
                    int newLength = layerId;
                    // TRUE (start edge): the start moves by delta and the end stays put, so length
                    // shrinks by delta; a start pushed below 0 is clamped to 0 with the length
                    // reaching the original end. Example: start 40, length 30, delta -50 gives
                    // start 0, length 70. FALSE (end edge): only the length changes, and it stays
                    // one step if the result would be shorter.
                    if (dragEdgeRight.booleanValue()) {
                        selectionEnd += delta;
                        if (selectionEnd < 0) {
                            newLength = y + dragStartPos;
                            selectionEnd = 0;
                        } else {
                            newLength = y - delta;
                        }
                    } else {
                        final int stretched = y + delta;
                        if (stretched >= layerId) {
                            newLength = stretched;
                        }
                    }

                    // Applied only when the clip fits at the new start and length. The
                    // OffsetLayersAction is merged across events like the move above, but dx and
                    // dy receive absolute values (start and length) instead of accumulating.
                    if (THIS.layer.isPlaceable(hoverClip, selectionEnd, newLength, null)) {
                        OffsetLayersAction offsetAction;
                        if (pendingCreate) {
                            pendingCreate = false;

                            final SpriteFrame[] clips = {hoverClip};
                            offsetAction = new OffsetLayersAction("Duration[i18n]: Duration", THIS.document.getDocument().view, clips);
                            offsetAction.dx = Integer.MIN_VALUE;
                            offsetAction.dy = Integer.MIN_VALUE;
                            THIS.document.pushCommand(offsetAction);
                        } else {
                            final SpriteFrame[] clips = {hoverClip};
                            if (!(THIS.document.getCurrentCommand() instanceof OffsetLayersAction)
                                    || !(offsetAction = (OffsetLayersAction) THIS.document.getCurrentCommand()).matches(THIS.document, clips)) {
                                offsetAction = new OffsetLayersAction("Duration[i18n]: Duration", THIS.document.getDocument().view, clips);
                                offsetAction.dx = Integer.MIN_VALUE;
                                offsetAction.dy = Integer.MIN_VALUE;
                                THIS.document.pushCommand(offsetAction);
                            }
                        }

                        final EditorSession s = THIS.document.getDocument();
                        offsetAction.dx = selectionEnd;
                        offsetAction.dy = newLength;
                        offsetAction.offsetLayers(s, selectionEnd, newLength);
                    }
                }
                // Marks the gesture as a drag so later events, including the release, skip click
                // handling.
                dragHandled = true;
            }

            // Release ends the gesture; hoverX is set after detach so the hover state reflects the
            // release point.
            if (!d) {
                detach();
            }
            hoverX = pos;
            return true;
        }

        // No gesture is active, so this is a hover or a press inside the track, and the hover
        // state and press anchors are refreshed.
        if (containsPoint(pos - scrollOffset, last)) {
            hoverX = pos;
            // A press starts a gesture, sending later events to the branch above.
            resizing = d;
            hoverClip = THIS.layer.segmentAt(THIS.document.toPixels(pos));
            // Looking a sixth of a step to each side lets a press just outside a clip still grab
            // its edge.
            if (hoverClip == null)
                hoverClip = THIS.layer.segmentAt(THIS.document.toPixels(pos - threshold));

            if (hoverClip == null)
                hoverClip = THIS.layer.segmentAt(THIS.document.toPixels(pos + threshold));

            dragHandled = false;
            dragEdgeRight = null;
            final SpriteFrame segment = hoverClip;
            if (segment != null) {
                // Near the start or the end of the clip the drag resizes it
                final int startX = THIS.document.fromPixels(segment.layer);
                // Within threshold of the start, TRUE selects start-edge resizing; within
                // threshold of the end, FALSE. The end test runs second, so it wins on clips
                // shorter than two thresholds.
                if (pos >= startX - threshold && pos < startX + threshold)
                    dragEdgeRight = Boolean.TRUE;

                final int endX = THIS.document.fromPixels(hoverClip.layer + hoverClip.order);
                if (pos >= endX - threshold && pos < endX + threshold)
                    dragEdgeRight = Boolean.FALSE;
            }

            // Set on each hover and press so the first drag event after the press pushes its own
            // command.
            pendingCreate = true;

            dragAnchorX = pos;

            dragStartPos = hoverClip != null ? hoverClip.layer : -1;

            dragStartLength = hoverClip != null ? hoverClip.order : -1;

            // On a click reported by hasClick(true) over a clip, a menu opens at the pointer: a
            // reset item when the clip has a style, then one item per MarkerColor with a 16-pixel
            // swatch. The group is sized for all colours plus the reset item.
            if (tracker.hasClick(true)) {
                if (hoverClip != null) {
                    final SpriteFrame segment2 = hoverClip;
                    final FrameStyle style = THIS.layer.findStyle(segment2);

                    final ItemGroup itemGroup = new ItemGroup(MarkerColor.VALUES.length + 1);
                    if (style != null) {
                        final String text = GameBase.translate("resetTag[i18n]: reset Tag");
                        final MenuItemBase assetSource = new MenuItemBase(text, null);

                        assetSource.bind(new PurchaseAction(this, segment2, 11), null);
                        itemGroup.addItem(assetSource);
                    }
                    for (int i = 0; i < MarkerColor.VALUES.length; i++) {
                        final MarkerColor color = MarkerColor.VALUES[i];

                        final String text2 = GameBase.formatTranslated("TagX[i18n]: Tag: {0}", color);
                        final SolidRect filter = new SolidRect(color.argb);
                        final FixedSizeWrapper assetSource2 = new FixedSizeWrapper(16, 16, filter);
                        final MenuItemBase menuItem = new AudioLayerChecker(text2, assetSource2, style, color);

                        menuItem.bind(new TaskHolder(this, segment2, color, 24), null);

                        itemGroup.addItem(menuItem);
                    }
                    final MenuButton menuButton = new MenuButton();
                    menuButton.setItems(itemGroup);
                    placeChild(menuButton, getScreenX() + pos, getScreenY() + last);
                    return true;
                }
            } else {
                // Over a clip edge the cursor shows a horizontal direction, WEST for the start and
                // EAST for the end, and elsewhere it is cleared; it is swapped only when it
                // changes.
                AnimatedCursor sx = null;
                if (dragEdgeRight != null) {
                    final Boolean returnVal = dragEdgeRight;
                    sx = ((AbstractStyleParser) Diagnostics.currentGame).viewForDirection(returnVal.booleanValue() ? CompassDirection.WEST : CompassDirection.EAST);
                }
                if (sx != hoverCursor) {
                    final MouseDevice bleh = AbstractFontRenderer.getConfig();
                    if (bleh != null) {
                        if (hoverCursor != null) {
                            ((MouseHandler) bleh).popCursor(hoverCursor);
                        }
                        hoverCursor = sx;
                        if (sx != null) {
                            ((MouseHandler) bleh).applyCursor(sx);
                        }
                    }
                }

                // A press on this track clears a selection that does not belong to its layer.
                if (resizing && THIS.document.findHitItem() != THIS.layer) {
                    THIS.document.clearSelection();
                }
            }

            return true;
        }

        detach();
        return false;
    }
}
