package app.ui8;

import app.advice.KnobNode;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.graphics.Batch;
import app.holder.RenderableMarker;
import app.skin.AbstractStyleParser;

/**
 * Label whose mode picks the content type: 0 uses a knob node and other values fall back to the
 * label factory; mode 1 also draws a highlight frame.
 */
public class TypedLabel extends TextLabel {
    public final int mode;

    @Override
    public PairPredicate getContent() {
        switch (this.mode) {
            case 0:
                // a label made with a label factory (not attached to the skin, which gives it its knob node) draws as a text label
                if (!(this.owner instanceof KnobNode)) {
                    return super.getContent();
                }
                return (KnobNode) this.owner;
            default:
                return super.getContent();
        }
    }

    /**
     * The short constructors always use mode 0: a KnobNode content draws as one, any other as a text label.
     */
    public TypedLabel(PairPredicate content) {
        super(content);
        this.mode = 0;
    }

    public TypedLabel() {
        super(((AbstractStyleParser) Diagnostics.currentGame).createKnobNode());
        this.mode = 0;
    }

    public TypedLabel(String str) {
        super(((AbstractStyleParser) Diagnostics.currentGame).createKnobNode(), str);
        this.mode = 0;
    }

    public TypedLabel(RenderableMarker content, CharSequence charSequence, int i) {
        super(content, charSequence);
        this.mode = i;
    }

    @Override
    public void attachTo(EventSink styleContext) {
        switch (this.mode) {
            case 0:
                setContent(((AbstractStyleParser) styleContext).createKnobNode());
                return;
            default:
                super.attachTo(styleContext);
                return;
        }
    }

    @Override
    public RenderableMarker getContent2() {
        switch (this.mode) {
            case 0:
                // a label made with a label factory (not attached to the skin, which gives it its knob node) draws as a text label
                if (!(this.owner instanceof KnobNode)) {
                    return super.getContent2();
                }
                return (KnobNode) this.owner;
            default:
                return super.getContent2();
        }
    }

    @Override
    public Listener getSpec() {
        switch (this.mode) {
            case 0:
                // a label made with a label factory (not attached to the skin, which gives it its knob node) draws as a text label
                if (!(this.owner instanceof KnobNode)) {
                    return super.getSpec();
                }
                return (KnobNode) this.owner;
            default:
                return super.getSpec();
        }
    }

    @Override
    public void render(Batch batch) {
        switch (this.mode) {
            case 1:
                // Translucent fill and solid outline, 5 px beyond the bounds.
                int w = this.width;
                int h = this.height;
                // Example: a 100 by 20 label gets a 110 by 30 frame starting at -5,-5.
                batch.fillRect(-5.0f, -5.0f, (float) (w + 10), (float) (h + 10), 553607168);
                batch.drawRect(-5.0f, -5.0f, (float) (w + 10), (float) (h + 10), -40960);
                super.render(batch);
                return;
            default:
                super.render(batch);
                return;
        }
    }
}
