/*
 * Carries the content of a balloon of a page sequence to and from a tagged stream, for factories
 * of kind 3 only. writeContent puts the balloon's values into one block of version 1 in a fixed
 * order, and readContent reads them back in that same order. The two methods must change together,
 * or every later value is read into the wrong field. The parent and the tails come last, each
 * stored as a short.
 */
package support;

import app.caption.BubbleTail;
import app.caption.CaptionFormat;
import app.caption.CaptionShape;
import app.collect.ObjectList;
import app.color.ColorStop;
import app.error.IoError;
import app.geometry2.Rect2;
import app.geometry3.Chunk;
import app.geometry3.Region;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import balloon.Balloon;
import balloon.PageSequence;
import timeline.AnimationSpec;

/**
 * Key of a kind of object that can be made and stored (kind 3: balloons). A page sequence stores
 * its balloons in two passes: the balloons are created first, then their values are carried by
 * readContent/writeContent, so that a balloon can name its parent by its page index.
 */
public final class Factory {
    /**
     * Only 3 has content: both methods throw IllegalStateException for any other kind before they
     * touch the stream.
     */
    public final int kind;

    public Factory(final int kind) {
        this.kind = kind;
    }

    /**
     * Reads the values of a balloon of the sequence as writeContent wrote them; nothing for an
     * empty page.
     */
    public final void readContent(FlowControlReader input, PageSequence sequence, Balloon balloon) {
        if (this.kind != 3) {
            throw new IllegalStateException("Factory kind " + this.kind + " has no content.");
        }
        // A null balloon reads nothing, because writeContent wrote nothing for it; the flag that
        // tells the two cases apart is kept by the sequence, not in this block.
        if (balloon == null) {
            return;
        }
        input.beginBlock(1);
        // A presence flag comes before the text, so a null text reads back as null and never as
        // some text.
        balloon.text = input.readBool() ? input.readText() : null;
        balloon.shape = (BubbleTail) BubbleTail.FACTORY.readValue(input);
        balloon.style = (CaptionShape) CaptionShape.FACTORY.readValue(input);
        balloon.bounds = (Region) Region.HASH_KEY.readValue(input);
        balloon.visible = input.readBool();
        balloon.borderWidth = input.readInt();
        balloon.cornerA = (ColorStop) ColorStop.POOL.readValue(input);
        balloon.cornerB = (ColorStop) ColorStop.POOL.readValue(input);
        balloon.marginA = (ColorStop) ColorStop.POOL.readValue(input);
        balloon.marginB = (ColorStop) ColorStop.POOL.readValue(input);
        balloon.tailLength = input.readInt();
        balloon.textSize = input.readInt();
        balloon.bold = input.readBool();
        balloon.naturalAlign = input.readBool();
        balloon.centred = input.readBool();
        // Padding is a flag, then left, top, right and bottom; a false flag gives null, not an
        // empty rectangle.
        if (input.readBool()) {
            Rect2 padding = new Rect2();
            padding.left = input.readInt();
            padding.top = input.readInt();
            padding.right = input.readInt();
            padding.bottom = input.readInt();
            balloon.padding = padding;
        } else {
            balloon.padding = null;
        }
        balloon.oval = input.readBool();
        balloon.widthSpec = (AnimationSpec) AnimationSpec.DEFAULT_CURVE.readValue(input);
        balloon.heightSpec = (AnimationSpec) AnimationSpec.DEFAULT_CURVE.readValue(input);
        balloon.spacingSpec = (AnimationSpec) AnimationSpec.DEFAULT_CURVE.readValue(input);
        balloon.frame = (Chunk) Chunk.SENTINEL.readValue(input);
        balloon.offsetX = input.readInt();
        balloon.enabled = input.readBool();
        balloon.lineWidth = input.readInt();
        // The parent is stored as its page index; -1 for none.
        int parent = input.readShort();
        // getPage resolves the index against pages the sequence already holds, which is why the
        // balloons must exist before their content is read.
        balloon.parent = parent >= 0 ? sequence.getPage(parent) : null;
        // The tails are stored as their count then each tail; -1 for no list.
        int count = input.readShort();
        // A count of -1 gives a null list while 0 gives an empty one, so the two stay apart; for
        // example, a stored 3 makes a list sized for 3 and reads three caption formats into it.
        if (count >= 0) {
            balloon.children = new ObjectList(count, true);
            for (int i = 0; i < count; i++) {
                balloon.children.add(CaptionFormat.FACTORY.readValue(input));
            }
        } else {
            balloon.children = null;
        }
        // Closes the block opened with version 1 above, matching the endBlock in writeContent.
        input.endBlock();
    }

    /**
     * Writes the values of a balloon of the sequence; nothing for an empty page, as the sequence
     * wrote its flag.
     */
    public final void writeContent(TaggedWriter output, PageSequence sequence, Balloon balloon) throws IoError {
        if (this.kind != 3) {
            throw new IllegalStateException("Factory kind " + this.kind + " has no content.");
        }
        if (balloon == null) {
            return;
        }
        // Each write below matches a read in readContent, value for value, so any value added here
        // must be read at the same place there.
        output.beginBlock(1);
        output.writeBool(balloon.text != null);
        if (balloon.text != null) {
            output.writeText(balloon.text);
        }
        BubbleTail.FACTORY.writeValue(output, balloon.shape);
        CaptionShape.FACTORY.writeValue(output, balloon.style);
        Region.HASH_KEY.writeValue(output, balloon.bounds);
        output.writeBool(balloon.visible);
        output.writeInt(balloon.borderWidth);
        ColorStop.POOL.writeValue(output, balloon.cornerA);
        ColorStop.POOL.writeValue(output, balloon.cornerB);
        ColorStop.POOL.writeValue(output, balloon.marginA);
        ColorStop.POOL.writeValue(output, balloon.marginB);
        output.writeInt(balloon.tailLength);
        output.writeInt(balloon.textSize);
        output.writeBool(balloon.bold);
        output.writeBool(balloon.naturalAlign);
        output.writeBool(balloon.centred);
        Rect2 padding = balloon.padding;
        output.writeBool(padding != null);
        if (padding != null) {
            output.writeInt(padding.left);
            output.writeInt(padding.top);
            output.writeInt(padding.right);
            output.writeInt(padding.bottom);
        }
        output.writeBool(balloon.oval);
        AnimationSpec.DEFAULT_CURVE.writeValue(output, balloon.widthSpec);
        AnimationSpec.DEFAULT_CURVE.writeValue(output, balloon.heightSpec);
        AnimationSpec.DEFAULT_CURVE.writeValue(output, balloon.spacingSpec);
        Chunk.SENTINEL.writeValue(output, balloon.frame);
        output.writeInt(balloon.offsetX);
        output.writeBool(balloon.enabled);
        output.writeInt(balloon.lineWidth);
        // The parent's position in the sequence's pages is written, or -1 when it has none, which
        // readContent turns back into null.
        output.putShort((short) (balloon.parent != null ? sequence.pages.indexOf(balloon.parent, true) : -1));
        ObjectList children = balloon.children;
        // The tail count, or -1 for a null list, goes before the tails so that readContent knows
        // how many to read.
        output.putShort((short) (children != null ? children.size : -1));
        if (children != null) {
            for (int i = 0; i < children.size; i++) {
                CaptionFormat.FACTORY.writeValue(output, children.get(i));
            }
        }
        output.endBlock();
    }
}
