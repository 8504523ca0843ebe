/*
 * A widget drawn by a LabelLayout2 with an orientation fixed at construction, horizontal unless
 * one is given. It can flip itself between visible and gone.
 */
package app.ui8;

import app.advice.LabelLayout2;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import java.util.Objects;
import ui.widget.Widget;

public class OrientedBox extends Widget {
    /**
     * Final, so reattaching to a new style keeps the orientation.
     */
    public final Orientation orientation;

    @Override
    public final PairPredicate getContent() {
        return (LabelLayout2) this.owner;
    }

    public OrientedBox(int i) {
        // The int argument is ignored, and the box is horizontal.
        this(Strings.newLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.HORIZONTAL);
    }

    public OrientedBox() {
        this(Strings.newLabelLayout((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame));
    }

    public OrientedBox(LabelLayout2 labelLayout2) {
        this(labelLayout2, Orientation.HORIZONTAL);
    }

    public OrientedBox(LabelLayout2 labelLayout2, Orientation orientation) {
        super(labelLayout2);
        this.orientation = orientation;
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        AbstractStyleParser abstractStyleParser = (AbstractStyleParser) styleContext;
        Objects.requireNonNull(abstractStyleParser);
        setContent(new LabelLayout2(abstractStyleParser));
    }

    @Override
    public final Listener getSpec() {
        return (LabelLayout2) this.owner;
    }

    /**
     * Hides the box when it is shown and shows it when it is hidden; hidden, it takes no space.
     */
    public final void toggle() {
        setVisibility(getVisibility() == Visibility.VISIBLE ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
    }
}
