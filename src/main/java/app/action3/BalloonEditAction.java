/*
 * Records the creation or modification of a comic balloon as an action that stores overlay indices
 * instead of object references, and replays it against an editor session. apply either builds a
 * new balloon with fixed defaults or looks up an existing one by index, then applies the stored
 * style, text, centring, tail shape and parent, and lays it out. layout grows the balloon's box to
 * fit every text line in plain and bold fonts while keeping its centre, and fitsWithin runs the
 * same measurement against a fixed limit. The constructors resolve balloons to indices when the
 * action is built, and apply looks them up again by those indices.
 */
package app.action3;

import app.caption.BubbleTail;
import app.caption.CaptionShape;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.backend.BackendRegistry;
import app.color.ColorStop;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.editor5.ContentType;
import app.editor6.TimelineEditor;
import app.font.AbstractFontWrapper;
import app.font.CircleFont;
import app.font.ScaledFont;
import app.geometry2.Point;
import app.geometry2.Rect2;
import app.geometry2.Size;
import app.geometry3.Region;
import app.math.MathUtil;
import balloon.Balloon;
import balloon.PageSequence;
import text.markup.MarkupFormatter;
import timeline.AnimationSpec;

public final class BalloonEditAction extends Action {
    /** 0 creates a new balloon, 1 modifies an existing one. */
    public final int kind;
    /**
     * For kind 0 the position the new balloon is inserted at; for kind 1 the index of the balloon
     * to modify.
     */
    public final int ownerId;
    /**
     * Overlay index of the parent balloon; apply leaves the balloon without a parent when this is
     * negative.
     */
    public final int balloonIndex;
    /**
     * Passed to DragStep.adjustKeys after the other settings are applied.
     */
    public final int lineWidth;
    public final String text;
    /**
     * Assigned to the balloon's shape field, not to its style.
     */
    public final BubbleTail textStyle;
    /**
     * A style whose isRounded is set makes layout and fitsWithin measure text through a
     * CircleFont.
     */
    public final CaptionShape style;
    /**
     * Copied into the balloon's centred flag.
     */
    public final boolean enabled;

    @Override
    public void apply(EditorSession docSession, TimelineEditor drawableEditor) {
        // Kind 0 builds a new balloon; every other value modifies the balloon at ownerId.
        switch (kind) {
            case 0: {
                ContentType type = docSession.type;
                // A balloon can only be added once the session is switched to comic content.
                if (type != ContentType.COMIC) {
                    docSession.setType(ContentType.COMIC);
                }

                PageSequence overlay = docSession.overlay;
                // The new balloon starts with a zero-sized box, 10 units of padding on each side,
                // text size 13 and an unbounded line width, and these defaults are then overridden
                // by the stored settings below.
                Balloon obj = new Balloon(overlay);
                obj.visible = true;
                obj.oval = true;
                obj.style = CaptionShape.NONE;
                obj.frame = null;
                obj.enabled = false;
                obj.text = null;
                obj.bounds = new Region(Point.of(0, 0), Size.of(0, 0));
                obj.centred = true;
                obj.bold = true;
                obj.shape = null;
                obj.children = new ObjectList(1, true);
                obj.tailLength = 100;
                obj.parent = null;
                obj.textSize = 13;
                obj.naturalAlign = false;
                Rect2 padding = new Rect2();
                padding.left = 10;
                padding.top = 10;
                padding.right = 10;
                padding.bottom = 10;
                obj.padding = padding;
                obj.borderWidth = 2;
                obj.cornerA = ColorStop.of(-16777216, (short) 0, -16777216);
                obj.cornerB = ColorStop.of(-1, (short) 0, -1);
                obj.marginA = ColorStop.of(-16777216, (short) 0, -16777216);
                obj.marginB = ColorStop.of(0, (short) 0, 0);
                obj.widthSpec = AnimationSpec.createDefault(false);
                obj.heightSpec = AnimationSpec.createDefault(true);
                obj.spacingSpec = AnimationSpec.createDefault(false);
                obj.offsetX = 0;
                obj.lineWidth = Integer.MAX_VALUE;

                // After a style change the current text is set again, the same order the modify
                // branch uses.
                if (this.style != obj.style) {
                    obj.style = this.style;
                    obj.setText(obj.text);
                }

                // The frame is cleared and the balloon invalidated before the stored text is set.
                obj.frame = null;
                obj.invalidate();

                String text = this.text;
                obj.setText(text);

                Region b = obj.bounds;
                int w = docSession.getWidth();
                int h = docSession.getHeight();

                Point origin = b.origin;

                // The origin starts at the session centre with a zero extent, so layout grows the
                // box evenly around that point; for a 640x480 session and a 200x60 box the balloon
                // ends up at (220, 210).
                origin.x = w / 2;
                origin.y = h / 2;

                Size bsize = b.extent;

                bsize.width = 0;
                bsize.height = 0;

                b.anchor = null;
                obj.centred = this.enabled;

                if (this.textStyle != obj.shape) {
                    obj.shape = this.textStyle;
                    obj.invalidate();
                }

                // The parent is looked up only for a non-negative index, and invalidate runs only
                // if the parent actually changes.
                Balloon parent = null;
                if (this.balloonIndex >= 0) parent = overlay.getPage(this.balloonIndex);

                if (parent != obj.parent) {
                    obj.parent = parent;
                    obj.invalidate();
                }

                // Layout runs before adjustKeys and before insertion, so the balloon is sized when
                // it enters the overlay.
                layout(obj);

                DragStep.adjustKeys(obj, this.lineWidth);
                // Insert into overlay
                overlay.pages.insert(this.ownerId, obj);

                // run is called once for each level of overlay depth; RemoveAction calls pause the
                // same number of times on deletion.
                int n = overlay.depth;
                for (int i = 0; i < n; i++) {
                    obj.run();
                }

                // The editor is optional; when present it is pointed at the balloon just built.
                if (drawableEditor != null) {
                    drawableEditor.setSource(obj);
                }

                return;
            }
            // Here adjustKeys runs before the parent is set and before layout, the reverse of the
            // creation branch.
            default: {
                Balloon i = docSession.overlay.getPage(this.ownerId);
                if (this.style != i.style) {
                    i.style = this.style;
                    i.setText(i.text);
                }

                // The frame is cleared and the balloon invalidated before the new text is applied.
                i.frame = null;

                i.invalidate();
                String text = this.text;
                i.setText(text);

                i.centred = this.enabled;

                if (this.textStyle != i.shape) {

                    i.shape = this.textStyle;
                    i.invalidate();
                }

                DragStep.adjustKeys(i, this.lineWidth);

                Balloon parent = null;
                if (this.balloonIndex >= 0) parent = docSession.overlay.getPage(this.balloonIndex);

                if (parent != i.parent) {
                    i.parent = parent;
                    i.invalidate();
                }

                layout(i);

                if (drawableEditor != null) {
                    drawableEditor.setSource(i);
                }
                return;
            }
        }
    }

    /**
     * Returns true when every text line, in both plain and bold fonts at the balloon's text size,
     * wraps to a height within the limit. The wrap width is maxW minus the left and top padding
     * and the height limit is maxH minus the right and bottom padding; with padding 10 on each
     * side, maxW 200 and maxH 100 give a wrap width of 180 and a limit of 80.
     */
    public static boolean fitsWithin(Balloon p, int maxW, int maxH) {
        Rect2 o = p.padding;

        int padLeftTopLeft = 0, padTopTop = 0, padRightBottomRight = 0, padBottomBottom = 0;

        padLeftTopLeft = o.left;
        padTopTop = o.top;
        padRightBottomRight = o.right;
        padBottomBottom = o.bottom;

        String mainStr = p.text;

        // The parsed text yields the first line in payload and the remaining lines in an
        // OrderedStore held in extra.
        BackendRegistry access7 = BackendRegistry.parse(mainStr);

        // Outer loop -- iterate over all lines of text
        for (int n = 0; ; n++) {
            OrderedStore lines = (OrderedStore) access7.extra;
            // The loop covers the payload plus every stored line, so a store holding 2 lines gives
            // three passes.
            if (n >= lines.list.size + 1) {
                return true;
            }

            String text = MarkupFormatter.cleanup(n == 0 ? (String) access7.payload : (String) lines.get(n - 1));

            // Each line is measured twice, first in a plain font and then in a bold one.
            for (int i = 0; i < 2; i++) {

                boolean bold;

                if (i == 0) {
                    bold = false;
                } else {
                    bold = true;
                }

                CaptionShape style = p.style;
                int fontSize = p.textSize;

                ScaledFont f2 = AbstractFontRenderer.iconSet.createFont(fontSize, text, bold);

                AbstractFontWrapper fontToUse = f2;
                // Rounded styles measure through a CircleFont wrapper around the scaled font.
                if (style.isRounded) {
                    fontToUse = new CircleFont(f2);
                }
                AbstractFontWrapper f = fontToUse;

                int maxH2 = maxH - padRightBottomRight - padBottomBottom;
                int h = f.measureHeight(maxW - padLeftTopLeft - padTopTop, text);
                // The first line or weight that is too tall ends the check with false.
                if (h > maxH2) {

                    return false;
                }
            }
        }
    }

    /**
     * Grows the balloon's box to fit its text and recentres it. It starts from the current extent
     * minus the padding, then for each line in plain and bold fonts widens the box to the clamped
     * text width and heightens it to the wrapped height, never shrinking it. The padding is added
     * back and the origin moves by half the growth; from a 0x0 box at (320, 240) with padding 10,
     * a line clamped to 180 wide and 40 high gives a 200x60 box at (220, 210).
     */
    public static void layout(Balloon p) {

        int boxWidth, boxHeight;

        Rect2 o = p.padding;

        int padLeftTopLeft = 0, padTopTop = 0, padRightBottomRight = 0, padBottomBottom = 0;

        padLeftTopLeft = o.left;
        padTopTop = o.top;
        padRightBottomRight = o.right;
        padBottomBottom = o.bottom;

        Size phrasesR = p.bounds.extent;
        boxWidth = phrasesR.width;
        boxHeight = phrasesR.height;

        // Height loses the right and bottom padding and width the left and top padding; a zero
        // extent with padding 10 starts the inner box at -20x-20.
        boxHeight -= padRightBottomRight;
        boxHeight -= padBottomBottom;
        boxWidth -= padLeftTopLeft;
        boxWidth -= padTopTop;

        String mainStr = p.text;

        BackendRegistry access7 = BackendRegistry.parse(mainStr);

        // Outer loop -- iterate over all lines of text
        for (int n = 0; ; n++) {
            OrderedStore lines = (OrderedStore) access7.extra;
            if (n >= lines.list.size + 1) {
                break;
            }

            String text = MarkupFormatter.cleanup(n == 0 ? (String) access7.payload : (String) lines.get(n - 1));

            for (int i = 0; i < 2; i++) {

                boolean bold;

                if (i == 0) {
                    bold = false;
                } else {
                    bold = true;
                }

                CaptionShape style = p.style;
                int fontSize = p.textSize;

                ScaledFont f2 = AbstractFontRenderer.iconSet.createFont(fontSize, text, bold);

                AbstractFontWrapper fontToUse = f2;
                if (style.isRounded) {
                    fontToUse = new CircleFont(f2);
                }
                AbstractFontWrapper f = fontToUse;

                // The natural text width is clamped to 90..180, so a 60-wide line counts as 90 and
                // a 250-wide line as 180.
                int clampedX = MathUtil.clamp(f.measureText(text), 90, 180);
                if (clampedX >= boxWidth) {
                    boxWidth = clampedX;
                }

                // Height is measured at the width reached so far, which may grow further on later
                // lines.
                int h = f.measureHeight(boxWidth, text);
                if (h >= boxHeight) {
                    boxHeight = h;
                }

            }
        }

        Region b = p.bounds;
        Point pos = b.origin;
        int cx = pos.x;
        int cy = pos.y;

        Size size = b.extent;

        boxWidth += padLeftTopLeft;
        boxWidth += padTopTop;
        boxHeight += padRightBottomRight;
        boxHeight += padBottomBottom;

        // Subtracting the old extent gives the growth, and half of it is taken off the origin so
        // the centre stays put; integer division makes an odd growth of 201 shift the origin by
        // 100.
        boxWidth -= size.width;
        boxHeight -= size.height;
        int diffX = boxWidth / 2;
        int diffY = boxHeight / 2;

        cx -= diffX;
        cy -= diffY;
        // Adding the old extent back restores the final box size passed to setBounds.
        boxWidth += size.width;
        boxHeight += size.height;

        p.setBounds(cx, cy, boxWidth, boxHeight);
    }

    /**
     * Creates a kind 0 action whose insertion position is the current page count, so the new
     * balloon goes at the end; the owner's index becomes the parent index.
     */
    public BalloonEditAction(PageSequence overlay, String text, CaptionShape style, boolean enabled, BubbleTail textStyle, int lineWidth, Balloon owner) {
        super("NewBalloon[i18n]: New Balloon");
        this.kind = 0;
        this.ownerId = overlay.pages.size;
        this.lineWidth = lineWidth;
        this.text = text;
        this.style = style;
        this.textStyle = textStyle;
        this.enabled = enabled;
        this.balloonIndex = overlay.indexOf(owner);
    }

    /**
     * Creates a kind 1 action that stores the indices of the balloon to change and of its new
     * parent.
     */
    public BalloonEditAction(PageSequence overlay, Balloon p, String text, CaptionShape style, boolean enabled, BubbleTail textStyle, int lineWidth, Balloon parent) {
        super("ModifyBalloon[i18n]: Modify Balloon");
        this.kind = 1;
        this.ownerId = overlay.indexOf(p);
        this.lineWidth = lineWidth;
        this.text = text;
        this.style = style;
        this.textStyle = textStyle;
        this.enabled = enabled;
        this.balloonIndex = overlay.indexOf(parent);
    }

 }
