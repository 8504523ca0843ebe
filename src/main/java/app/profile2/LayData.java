package app.profile2;

import app.account.UserId;
import app.avatar2.AsyncCallback;
import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui8.StateListenerAdapter;
import chat.UserManager;
import icons.Icons;
import profile.TeamListView;

/**
 * Listener of the social page's buttons, chosen by code, in the session of the page (the game's
 * context when the page has none): 0 the search button opens the user search, 1 the relations
 * button lists the users the signed-in user has relations with (friends and blocked), 2 the
 * members' download button lists the members of the user's clan; both lists go to the page's
 * detail list, where picking a user opens his profile.
 */
public final class LayData extends StateListenerAdapter {
	public final SocialScreen screen;
	public final int code;

	public LayData(SocialScreen screen, int code) {
		this.screen = screen;
		this.code = code;
	}

	@Override
	public final void onToggleOff() {
		ComponentProvider context = this.screen.loader != null ? this.screen.loader : GameRegistry.context;
		switch (this.code) {
			case 0: {
				UserSearchScreen search = new UserSearchScreen(Icons.DEFAULT);
				search.session = context;
				search.updateButtonStates();
				this.screen.display.showPopup(search.window);
				return;
			}
			default: {
				UserManager session = ((NetworkManager) context.contextProvider).session;
				// The relations of the user himself, or those of his clan, whose counterparts are
				// its members; nothing is listed while signed out or outside a clan.
				UserId user = this.code == 1 ? (session.currentUser != null ? session.currentUser.key : null) : session.getClanTeam();
				if (user == null) {
					return;
				}
				DetailScreen details = (DetailScreen) this.screen.detailList.target;
				// the relations kept from an earlier answer are dropped, so the list is read anew (as
				// the user menu's reload does)
				session.peerChannel.invalidate(user);
				session.loadRelations(new AsyncCallback(user, context, details.view.rows, new TeamListView(context)), user);
			}
		}
	}
}
