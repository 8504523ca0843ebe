/*
 * A ListSynchronizer that passes its arguments to the parent unchanged and always reports 0 as
 * default index.
 */
package app.editor3;

import app.effects.Box;
import scheduling.SlotId;
import ui.widget.ListSynchronizer;

public final class NullLayer extends ListSynchronizer {
    @Override
    public final int getDefaultIndex() {
        return 0;
    }

    public NullLayer(SlotId label, TargetFinder entry, String name, Box box) {
        super(label, entry, name, box);
    }
}
