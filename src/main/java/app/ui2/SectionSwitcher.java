/*
 * Fills the account settings screen's list with one section. Both tab views are first detached
 * from any earlier parent. The tab for the requested PeerLevel is then added as an entry, and the
 * first entry is selected.
 */
package app.ui2;

import app.ui13.GameBase;
import app.context.ControllerView;
import icons.ForwardingView;
import icons.ViewBase;
import app.error2.ArenaException;
import app.model4.InsetWidget;
import app.gui.column.SelectList;
import app.profile2.ClanMembershipScreen;

public final class SectionSwitcher extends ForwardingView {
    public void selectSection(PeerLevel kind) {
        AccountSettingsScreen panel = (AccountSettingsScreen) this.target;
        SelectList list = panel.friendsList;
        list.requestFocus();
        ControllerView profileTab = panel.profileTab;
        // Detaching clears the old holder's single child, so the tab can be wrapped in a new
        // padded entry below.
        if (profileTab.getParent() != null) {
            ((InsetWidget) profileTab.getParent()).setSingleChild(null);
        }

        ControllerView eventsTab = panel.eventsTab;
        if (eventsTab.getParent() != null) {
            ((InsetWidget) eventsTab.getParent()).setSingleChild(null);
        }

        int ordinal = kind.ordinal();
        // Ordinal 1 adds the Setup tab and resets it to its default state, ordinal 2 adds the
        // Watch tab, and any other value throws.
        if (ordinal != 1) {
            if (ordinal != 2) {
                throw new ArenaException("Missing implementation for " + kind + ".", 0);
            }
            list.addEntry(GameBase.padded(eventsTab, 0, 0, 5, 0), GameBase.translate("Watch[i18n]: Watch"));
        } else {
            list.addEntry(GameBase.padded(profileTab, 0, 0, 5, 0), GameBase.translate("Setup[i18n]: Setup"));
            ((ClanMembershipScreen) panel.profileTab.target).showDefaultState();
        }

        // Selects the first entry only when the list is not empty.
        if (list.innerList.children.size >= 1) {
            list.setSelectedIndex(0);
        }
    }

    public SectionSwitcher(ViewBase view) {
        super(view);
    }
}
