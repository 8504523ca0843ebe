/*
 * Task that, when executed, asks the owning server list page's refresher to refresh its highlight.
 */
package app.dashboard;

import app.crash.ExecutableBase;

public final class RefreshTask extends ExecutableBase {
    public final int mode;
    public final ServerListPage owner;

    @Override
    public final void execute() {
        // Both branches make the same call, so mode does not change the result; owner.refresher
        // must be set before execution.
        switch (mode) {
            case 0:
                owner.refresher.refreshHighlight();
                break;
            default:
                owner.refresher.refreshHighlight();
                break;
        }
    }

    public RefreshTask(ServerListPage owner, int mode) {
        this.mode = mode;
        this.owner = owner;
        super();
    }
}
