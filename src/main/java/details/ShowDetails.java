package details;

import app.combat.ModelSpec;
import app.map.SelectionState;
import app.model5.Model;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import zones.ZoneAccess;

/**
 * Shows what a map view is about to place: the name of the model being laid out, and, when the
 * view is asked for details, the detail text handed in with it. Shows nothing while nothing is
 * being placed.
 */
public final class ShowDetails extends TextLabel {

    /** The zone information of the map being edited. */
    public final ZoneAccess access;
    /** Whether the detail text handed to show is shown under the name. */
    public final boolean showDetail;

    public ShowDetails(ZoneAccess access, boolean showDetail) {
        super((CharSequence) null);
        this.access = access;
        this.showDetail = showDetail;
    }

    /**
     * Shows the model being placed in the given selection; null, an inactive selection or one
     * without a layout clears the view.
     */
    public void show(SelectionState state, CharSequence detail) {
        ModelSpec spec = state != null && state.active ? state.type : null;
        Model model = spec != null ? spec.anchor : null;
        if (model == null) {
            setText(null);
            return;
        }
        String name = model.getDisplayName() != null ? GameBase.translate(model.getDisplayName()) : model.getName();
        if (showDetail && detail != null) {
            setText(name + "\n" + detail);
        } else {
            setText(name);
        }
    }
}
