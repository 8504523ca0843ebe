package app.dispatch;

import app.action2.ActionHandler;
import app.action2.VolumeInfo;
import app.ui11.PageFactory;
import app.ui12.MultiCallback;

/**
 * Work posted to a pane so that it runs on the pane's thread, chosen by kind; target is what the
 * kind's branch casts it to.
 * <ul>
 * <li>6: target is the handler of a volume's details (its target a VolumeInfo); the inventory
 * items of the item shown there are loaded again.</li>
 * </ul>
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                VolumeInfo info = (VolumeInfo) ((ActionHandler) target).target;
                PageFactory.loadItems(info.pane.session.inventory,
                        new MultiCallback(7),
                        null, info.details.item);
                return;
            }
            default:
                throw new IllegalStateException("Dispatch task kind " + kind + " is not known.");
        }
    }
}
