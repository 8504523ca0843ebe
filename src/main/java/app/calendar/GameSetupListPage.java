package app.calendar;

import app.admin.PageProvider;
import app.daemon.ComponentProvider;
import app.codec3.Quest;
import app.codec3.ZoneEntry;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.ui13.GameBase;
import widget.Element;

/**
 * Holds the known game setups and seats for lookup by the ids a Quest carries.
 */
public final class GameSetupListPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public final LinearLayout layout;
    public ZoneEntry[] setups;
    public RankedPlayer[] seats;
    public ComponentProvider background;

    public GameSetupListPage(final IconLinkResolver parent) {
        super(parent);
        this.layout = GameBase.verticalBox(32);
    }

    @Override
    public final Element getTarget() {
        return this.layout;
    }

    /**
     * Linear scan by the quest's event that returns the first match. It returns null if id is
     * null, if setups were never set, or if nothing matches. A null event on a non-null id throws.
     */
    public final ZoneEntry findSetup(final Quest id) {
        if (id != null && this.setups != null) {
            for (int i = 0; i < this.setups.length; ++i) {
                if (id.event.equals(this.setups[i].key)) {
                    return this.setups[i];
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findSetup, but on the quest's ranking against the seats array.
     */
    public final RankedPlayer findSeat(final Quest id) {
        if (id != null && this.seats != null) {
            for (int i = 0; i < this.seats.length; ++i) {
                if (id.ranking.equals(this.seats[i].key)) {
                    return this.seats[i];
                }
            }
        }
        return null;
    }

    static {
        TYPE_ID = new PageProvider(9);
    }
}
