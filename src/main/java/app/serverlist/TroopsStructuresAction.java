/*
 * Repopulates a faction details panel's listing for the actor selected in its menu whenever a
 * string value arrives; kind 0 lists troops and any other kind lists structures. The value itself
 * is not read.
 */
package app.serverlist;

import actor.Actor;
import app.ui8.StringListener;

public final class TroopsStructuresAction
        implements StringListener {
    public final int kind;
    public final FactionDetailsPanel panel;

    public TroopsStructuresAction(FactionDetailsPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onValue(String value) {
        switch (this.kind) {
            case 0: {
                FactionDetailsPanel details = this.panel;
                details.listing.populate((Actor)details.menu.selectedItem, ListingType.TROOPS);
                return;
            }
            default: {
                FactionDetailsPanel details = this.panel;
                details.listing.populate((Actor)details.menu.selectedItem, ListingType.STRUCTURES);
                return;
            }
        }
    }
}
