/*
 * A menu that, on each update, ticks its refresh timer and watches the host palette's game data.
 * When that reference changes to a non-null world, it selects the first item if the menu has any.
 */
package app.editor2;

import app.collect.Builder;
import app.graphics.Clock;
import app.ui8.ListMenu;
import game.mission.World;

public final class WorldSyncBuffer extends ListMenu {

    // ================================================================================================================

    public final MapEditor host;

    public World   world= null;

    public final Builder  hostQueue    = new Builder(128, 3);
    public final Builder  localQueue   = new Builder(128, 3);
    public final Builder  syncQueue    = new Builder(128, 3);
    public final Builder  eventQueue   = new Builder(128, 3);
    public final RefreshTimer ticker= new RefreshTimer(this, this, 0);

    public  WorldSyncBuffer (MapEditor host_) {
        super(128);
        host=    host_;
    }

    @Override
    public final void update(Clock timeDut) {
        this.ticker  .tick();
        // Compares by reference and calls getGameData twice. A change to null is stored but leaves
        // the selection as it was.
        if (world != host.getPalette().getGameData())
        {
            this.world = host.getPalette().getGameData();
            if (this.world != null) {
                if (getItemCount() >= 1) {
                    setSelectedIndex(0);
                }
            }
        }
    }
}
