package decor;

import app.callback5.ChainedPairPredicate;
import app.events2.Listener;
import app.graphics.Batch;
import app.render3.AlphaBoxHandler;
import ui.widget.ContentWrapper;
import widget.Element;
import widget.EventSink;

/**
 * Draws its content with a drop shadow: first a copy one pixel down and to the right, tinted in
 * the shadow colour (ARGB), then the content itself on top of it.
 */
public final class ShadowWrapper extends ContentWrapper {

    /** The shadow colour as ARGB, e.g. -16777216 for opaque black. */
    public final int color;

    public ShadowWrapper(int color, Element content) {
        super(AlphaBoxHandler.INSTANCE);
        this.color = color;
        // A null content leaves the wrapper without a child instead of failing.
        if (content != null) {
            this.setSingleChild(content);
        }
    }

    /** The shadow keeps its own model; only the content attaches to the style. */
    @Override
    public final void attachTo(EventSink target) {
        final Element child = this.getSingleChild();
        if (child != null) {
            child.attachTo(target);
        }
    }

    @Override
    public final ChainedPairPredicate getContentModel() {
        return AlphaBoxHandler.INSTANCE;
    }

    @Override
    public final Listener getSpec() {
        return AlphaBoxHandler.INSTANCE;
    }

    @Override
    public final void drawChild(Batch batch, Element element) {
        int argb = this.color;
        batch.translate(1, 1);
        batch.pushColor(argb);
        element.render(batch);
        batch.popColor();
        batch.popTranslate();
        element.render(batch);
    }
}
