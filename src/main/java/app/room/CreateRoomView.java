/*
 * Shows the room-creation form: openCreateForm clears the content column, adds a styled title row,
 * then runs a PaymentStep against the context's telemetry service through LairQuery. getTarget
 * returns that same column.
 */
package app.room;

import app.advice.LabelElement;
import app.callback4.CallbackHandler;
import app.crash.Diagnostics;
import app.crash.LairQuery;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.payment.PaymentStep;
import app.review.PresenterFactory;
import app.theme.DefaultStyleConfig;
import app.ui8.TextItem;
import icons.ViewBase;
import widget.Element;

public final class CreateRoomView extends ViewBase {
    public CallbackHandler listener;
    public static final PresenterFactory FACTORY = new PresenterFactory(14);

    public LinearLayout content;

    public CreateRoomView(Object target) {
        super(target);
    }

    public final void openCreateForm(ComponentProvider context) {
        LinearLayout layout = content;
        // Clearing first keeps repeated calls from stacking titles; content is not set in the
        // constructor, so it must be assigned before this runs.
        layout.removeAllChildren();

        DefaultStyleConfig styles = (DefaultStyleConfig) Diagnostics.currentGame;

        LabelElement titleLabel = Strings.createLabelElement(styles, styles);
        TextItem titleItem = new TextItem(titleLabel);
        layout.addChild(titleItem, true);

        PaymentStep task = new PaymentStep(this, context, 1);
        NetworkManager network = (NetworkManager) context.contextProvider;
        LairQuery.run(task, network.telemetry, null, null, null, null);
    }

    @Override
    public final Element getTarget() {
        return content;
    }
}
