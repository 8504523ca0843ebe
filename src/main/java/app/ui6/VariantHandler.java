/*
 * Range plural rule whose every measurement returns 0 whatever the variant or argument, and whose
 * render, renderContent and handleNode draw and change nothing, so it works as a zero-size
 * placeholder. The variant is stored, but both switch branches in each method behave the same.
 */
package app.ui6;

import app.graphics.Batch;
import app.model4.TransitionNode;
import widget.Widget;

public final class VariantHandler implements plural.core.RangePluralRule {

    public final int variant;

    @Override
    public final int measurePreferredWidth(int i) {
        return switch (variant) {
            case 0 -> 0;
            default -> 0;
        };
    }

    @Override
    public final int getMaxWidth() {
        return switch (variant) {
            case 0 -> 0;
            default -> 0;
        };
    }

    @Override
    public final int measurePreferredHeight(int i) {
        return switch (variant) {
            case 0 -> 0;
            default -> 0;
        };
    }

    @Override
    public final int getMarginLeft() {
        return switch (variant) {
            case 0 -> 0;
            default -> 0;
        };
    }

    @Override
    public final void handleNode(Widget widget) {
        switch (variant) {
            case 0:
                // The only effect here is the cast: a widget that is not a TransitionNode throws
                // ClassCastException, whatever the variant.
                TransitionNode transition = (TransitionNode) widget;
                break;
            default:
                transition = (TransitionNode) widget;
                break;
        }
    }

    private final void onDragged(Batch batch) {
        return;
    }

    private final void onPressed(Batch batch) {
        return;
    }

    private final void onReleased(Batch batch) {
        return;
    }

    private final void onCancelled(Batch batch) {
        return;
    }

    @Override
    public final void renderContent(Batch batch) {
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void render(Batch batch) {
        switch (variant) {
            case 0:
                break;
            default:
                break;
        }
    }
    /**
     * Any int is accepted, and no value changes the results.
     */
    public VariantHandler(int variant) {
        this.variant = variant;
    }
}
