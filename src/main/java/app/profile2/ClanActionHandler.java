/*
 * Listener for the two clan buttons of ClanMembershipScreen, which are told apart by kind. Kind 0
 * retracts a pending join request by sending a decline for the user shown in the owner's profile
 * panel. Any other kind opens page type 23 as a clan search, prefilled with the translated word
 * Join. Both paths reach the network session through owner.session, whose contextProvider must be
 * a NetworkManager.
 */
package app.profile2;

import app.account.UserType;
import app.cache.locale.FailureCallback;
import app.gui.column.Strings;
import app.network.NetworkManager;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import icons.ViewBase;

public final class ClanActionHandler extends StateListenerAdapter {

    /**
     * 0 selects the retract path. Every other value, such as the 1 used by the Search button,
     * takes the search path.
     */
    public final int kind;

    public final ClanMembershipScreen owner;

    public ClanActionHandler(ClanMembershipScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onToggleOff() {
        switch (kind) {
            case 0:
            {
                var label = Strings.newLabel("retracting[i18n]: retracting", new StringBuilder(),
                                             "...", false);
                var m = ((NetworkManager) owner.session.contextProvider).session;
                // Declines on behalf of the current user, for the key of the user held by
                // owner.clanInfoLabel. That panel must hold a user, or reading user.key throws.
                m.sendDecline(new FailureCallback(this, label, 18), owner.clanInfoLabel.user.key, m.getUser());
                break;
            }
            default:
            {
                // Page type 23 must hold a ListedUsersDialog whose data source is a
                // UserSearchScreen, or the casts below throw ClassCastException.
                var factory = new PageFactory(23);
                var it = owner.session;
                ((NetworkManager) it.contextProvider).session.getUser();
                {
                    ViewBase page = (ViewBase) factory.content;
                    {
                        UserType userType = UserType.CLAN;
                        {
                            {
                                var search = (UserSearchScreen) ((ListedUsersDialog) page).dataSource.value;
                                search.session = it;
                                search.userType = userType;
                                // Called after each batch of field writes, so the search screen's
                                // buttons are recomputed from the values just set.
                                search.updateButtonStates();
                            }
                        }
                    }
                }
                var translate = GameBase.translate(
                        "Join[i18n]: Join");
                {
                    ViewBase page = (ViewBase) factory.content;
                    {
                        {
                            var search = (UserSearchScreen) ((ListedUsersDialog) page).dataSource.value;
                            search.searchText = translate;
                            search.updateButtonStates();
                        }
                    }
                }
                // The PurchaseAction callback is attached to the factory before handlePress
                // receives it.
                factory.callback = new app.action2.PurchaseAction(this, factory, 3);
                GameBase.screens.handlePress(factory);
            }
        }
    }
}
