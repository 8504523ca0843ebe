/*
 * Hands a click from an item editor field to the panel's shared listener. Every kind value,
 * including the default branch, ends in the same fire() call.
 */
package app.awards;

import app.crash.ClickAction;

public final class ActionClickListener extends ClickAction {
    public final ItemEditorPanel owner;
    public final int kind;

    public ActionClickListener(ItemEditorPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        switch (this.kind) {
        case 0:
            owner.listener.fire();
            return;
        case 1:
            owner.listener.fire();
            return;
        default:
            owner.listener.fire();
    }
    }
}
