/*
 * Labelled view that forwards to one of three view types chosen by kind: a CaptionPanel for 0, a
 * CounterScreen for 1, or a ToolbarView for any other value. getText and setText switch on kind to
 * reach that view's text. The colour methods always cast the target to ToolbarView and read or
 * write its label renderer's font or colour, so they work only for that last kind.
 */
package app.widget;

import app.advice.DefaultLabelFactory;
import app.font.AbstractFontWrapper;
import app.font.FontMetrics;
import app.game.ui.CaptionPanel;
import app.game.ui.ToolbarView;
import app.holder.RenderableMarker;
import app.ui3.CounterScreen;
import app.ui8.TextView;
import icons.ForwardingView;
import icons.ViewBase;
import ui.widget.Labelled;

public class TextWidget extends ForwardingView implements Labelled {

    public final int kind;

    /**
     * mode must match the type of the view, because every later access casts the target by kind.
     */
    public TextWidget(ViewBase view, int mode) {
        super(view);
        this.kind = mode;
    }

    public TextWidget(CounterScreen screen, String defaultText) {
        super(screen);
        kind = 1;
        // Sets the starting text and takes the font from the first span layout, so the layout
        // needs at least one span.
        screen.cache.setText(defaultText);
        screen.sceneState.textFont = screen.layout.spanLayouts[0];
    }

    @Override
    public final CharSequence getText() {
        switch (kind) {
        case 0:
            return ((CaptionPanel)target).list.text;

        case 1:
            return ((CounterScreen)target).cache.text;

        default:
            return ((ToolbarView)target).model.text;
        }
    }

    public FontMetrics getColor() {
        return ((DefaultLabelFactory) (RenderableMarker) ((ToolbarView)target).model.owner).textFont;
    }

    public void setColor(AbstractFontWrapper mode) {
        ((DefaultLabelFactory) (RenderableMarker) ((ToolbarView)target).model.owner).textFont = mode;
    }

    public void setText(CharSequence text) {
        switch (this.kind) {
        case 0: {
            final TextView view = ((CaptionPanel)target).list;
            // Layout is requested only on a real change: the same reference, two nulls or equal
            // contents keep the layout, while null against text or different contents trigger it.
            final boolean changed =
            view.text != text
            && (view.text == null
            || text == null
            || !view.text.equals(text));
            // Assigned even when the contents are equal, so the view keeps the caller's instance.
            view.text = text;
            if (changed) view.requestLayout();
            break;
        }

        case 1: {
            ((CounterScreen)target).cache.setText(text);
            break;
        }

        // Any other kind needs a ToolbarView target.
        default: {
            final ToolbarView delegate = (ToolbarView)target;
            delegate.model.setText(text);
        }
        }
    }

    public void resetColor() {
        ((DefaultLabelFactory) (RenderableMarker) ((ToolbarView)target).model.owner).color = 0xFF000000;
    }
}
