/*
 * Routes callbacks from many UI interfaces through one object whose behaviour is fixed by an
 * integer type and an untyped target. Each method casts the target to the class its type implies,
 * so a listener built with a mismatched pair fails with a ClassCastException only when the
 * callback fires. Several flows chain listeners. onSelect with type 4 opens a profile page and
 * hands it a type 3 listener wrapping this one, which refresh later unwraps. In onProgress, types
 * 10, 9 and 8 form a confirmation chain: each accepted dialog opens the next step with a listener
 * wrapping the current one, and among these only type 8 sends the request.
 */
package app.profile2;

import app.account.UserId;
import app.ui.social.UserActionHandler;
import app.awards.ScreenController;
import app.cache.locale.FailureCallback;
import app.gameui.DialogListener;
import chat.UserManager;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.ui8.StringListener;
import app.provider.ObjectSupplier;
import app.editor.AbstractFontRenderer;
import app.async.ResultCallback;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Suid;
import app.ids.Value;
import app.ui12.MatchListener;
import media.discovery.RoomController;
import streams.MessageWriter;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.ui11.PageFactory;
import app.replies.ReplyHandler;
import app.checkout.ActionDispatcher;
import connection.ServerConnection;
import app.action2.PurchaseAction;
import connection.Connection;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import icons.ViewBase;
import text.markup.MarkupFormatter;

public final class ActionListener implements DialogListener, UserActionListener, Callback, StringListener, ProfileConsumer, ObjectSupplier, MatchListener, Refreshable {
	/**
	 * Selects the branch in each switch; onMatchUpdate, get, onValue and accept do not branch on
	 * it.
	 */
	public final int type;
	/**
	 * Owner of this listener; its runtime class must match the cast in the branch for the type,
	 * for example FriendsView for type 4 or another ActionListener for type 3.
	 */
	public final Object target;

	public ActionListener(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	private void onStop() {
	}

	private void onStart() {
	}

	private void onResume() {
	}

	private void onPause() {
	}

	private void onDispose() {
	}

	private void onRefresh() {
	}

	private void onHide() {
	}

	@Override
	public void onDone() {
		int current = this.type;
	}

	@Override
	public void onSelect(UserId user) {
		switch (this.type) {
			case 4:
				// Type 4 opens the selected user's profile from the friends view's context and
				// gives the new page a type 3 listener holding this one, so refresh can reach the
				// FriendsView through two target hops.
				PageFactory.openProfile(((FriendsView) this.target).context, new app.account.Account(user)).callback = new ActionListener(this, 3);
				return;
			default: {
				// Other types forward the selection to the handler on the profile panel's current
				// page; when that callback is null the event is dropped.
				UserActionHandler handler = (UserActionHandler) ((PageFactory) ((ProfilePanel) this.target).pages.value).callback;
				if (handler != null) {
					handler.onSelect(user);
				}
				return;
			}
		}
	}

	@Override
	public void onRemove(UserId user) {
		switch (this.type) {
			case 4: {
				// Type 4 sends an invite only when the friends list has a selected listener and
				// that listener's invite panel page carries a PurchaseAction; the user is invited
				// into the session's current room, and the outcome is reported through a
				// FailureCallback with code 19 and a joining label.
				ActionListener selected = (ActionListener) ((ScreenController) ((FriendsView) this.target).list.value).callback;
				if (selected != null) {
					PurchaseAction team = (PurchaseAction) ((PageFactory) ((InvitePanel) selected.target).pages.value).callback;
					if (team != null) {
						Label progress = Strings.progressLabel("joining[i18n]: joining", new StringBuilder(), "...", false);
						UserManager session = team.view.screen.app.network.session;
						session.sendInvite(new FailureCallback(team, progress, 19), user, session.currentRoom());
					}
				}
				return;
			}
			default: {
				// Other types forward the removal to the profile panel page's handler, if one is
				// set.
				UserActionHandler handler = (UserActionHandler) ((PageFactory) ((ProfilePanel) this.target).pages.value).callback;
				if (handler != null) {
					handler.onRemove(user);
				}
				return;
			}
		}
	}

	@Override
	public void refresh() {
		switch (this.type) {
			case 3: {
				// Type 3: the target is the type 4 listener created in onSelect, so target.target
				// is the FriendsView; the invite panel window of the list's current selection is
				// closed when there is one.
				ActionListener selected = (ActionListener) ((ScreenController) ((FriendsView) ((ActionListener) this.target).target).list.value).callback;
				if (selected != null) {
					((InvitePanel) selected.target).window.close();
				}
				return;
			}
			default:
				((ProfilePanel) (ViewBase) ((PageFactory) ((PurchaseAction) this.target).page).content).window.close();
				return;
		}
	}

	@Override
	public void onMatchUpdate(RoomController room, Play play, Game game) {
		// The match panel's window closes before the game link opens; the link is built from the
		// room request key, play key and game key in that order.
		UserActionsPanel panel = ((MatchPanel) this.target).panel;
		panel.window.close();
		String uri = GameKey.toUri(room.roomRequest.key, play.playKey, game.gameKey);
		app.ui11.PageFactory.openGameLink(uri);
	}

	@Override
	public Object get() {
		// Returns the clan screen's roster for every type.
		return ((ClanScreen) this.target).roster;
	}

	@Override
	public void onValue(String value) {
		// The target is a wrapping listener whose own target is the input dialog; the dialog's
		// current input text is passed on rather than the value argument.
		InputDialog dialog = (InputDialog) ((ActionListener) this.target).target;
		InputCallback callback = dialog.callback;
		if (callback != null) {
			callback.onInput(dialog.input);
		}
	}

	@Override
	public void accept(UserId user) {
		// An accepted user is treated as a selection on the user list panel's callback, when one
		// is set.
		UserActionListener listener = (UserActionListener) ((ScreenController) ((UserListPanel) this.target).list.value).callback;
		if (listener != null) {
			listener.onSelect(user);
		}
	}

	@Override
	public void onProgress(int choice) {
		// In every branch only choice 0 acts; any other choice just returns.
		Object owner = this.target;
		switch (this.type) {
			case 8:
				if (choice == 0) {
					Label progress = Strings.progressLabel("erasing[i18n]: erasing", new StringBuilder(), "...", false);
					// owner.target.target must resolve to an ActionDispatcher, which matches the chain
					// that builds 10, then 9, then 8 listeners.
					BaseNetworkService service = ((AccountSettingsView) ((ActionDispatcher) ((ActionListener) ((ActionListener) owner).target).target).target).app.network.session;
					// Errors and results for the erase request report through this listener with
					// code 23 and the erasing label.
					ResultCallback callback = new FailureCallback(this, progress, 23);
					Value room = service.currentRoom();
					Connection connection = (ServerConnection) service.connection;
					// request 31, followed by the current room id when there is one
					try {
						MessageWriter message = connection.newMessage();
						message.writeByte((byte) 31);
						if (room != null) {
							// The boolean tells the receiver whether a room object follows; when
							// it does, the int 1 comes before the serialized Suid and endObject
							// closes the object.
							message.writeBoolean(true);
							message.writeInt(1);
							Suid.SERIALIZER.write(message, (Suid) room.value);
							message.endObject();
						} else {
							message.writeBoolean(false);
						}
						message.send(new ReplyHandler(callback, 1));
					} catch (Exception e) {
						// Exceptions thrown while building or sending the message go to the same
						// callback, so the progress label ends through a single path.
						callback.onError(e);
					}
				}
				return;
			case 9:
				if (choice == 0) {
					// Type 9, the second step: accepting shows the final failure-style warning
					// with a type 8 listener wrapping this one.
					AbstractFontRenderer.showDialogNoResult(MessageType.FAILURE,
							MarkupFormatter.replaceTokens(GameBase.translate("PermanentlyEraseForeverFinalWarning[i18n]: {LINE}Final Warning{/LINE}: Erase Forever")),
							GameBase.translate("PermanentlyEraseForeverFinalWarningETC[i18n]: I agree to {BOLD}{WINK:ffff2000}permanently erase{/WINK}{/BOLD} all data. {BOLD}{WINK:ffff2000}No recovery{/WINK}{/BOLD} is possible."),
							new ActionListener(this, 8),
							new CharSequence[] { GameBase.translate("EraseForever[i18n]: Erase Forever"),
									GameBase.localize("Cancel[i18n]: Cancel") });
				}
				return;
			case 10:
				if (choice == 0) {
					// Type 10, the first step: accepting shows the warning dialog whose listener
					// is type 9 wrapping this one.
					AbstractFontRenderer.showDialogNoResult(MessageType.WARNING, GameBase.translate("PermanentlyEraseForever[i18n]: Erase Forever"),
							GameBase.translate("PermanentlyEraseForeverETC[i18n]: You will {LINE}never{/LINE} be able to use this account again. Do you really want to continue and erase the account forever?"),
							new ActionListener(this, 9),
							new CharSequence[] { GameBase.translate("EraseForever[i18n]: Erase Forever"),
									GameBase.translate("Cancel[i18n]: Cancel") });
				}
				return;
			case 24:
				if (choice == 0) {
					Label progress = Strings.progressLabel("adding[i18n]: adding", new StringBuilder(), "...", false);
					// Types 24 and 25 both call requestSubscribe for the menu's target user on the
					// session of the dialog's user; they differ only in the flag (true for 24,
					// false for 25), the callback code and the label.
					UserActionConfirmDialog dialog = (UserActionConfirmDialog) owner;
					UserMenuScreen panel = dialog.screen;
					((NetworkManager) panel.context.contextProvider).loggerManager.sessionFor(dialog.user).requestSubscribe(new FailureCallback(this, progress, 24), panel.targetUser, true);
				}
				return;
			case 25:
				if (choice == 0) {
					Label progress = Strings.progressLabel("blocking[i18n]: blocking", new StringBuilder(), "...", false);
					UserActionConfirmDialog dialog = (UserActionConfirmDialog) owner;
					UserMenuScreen panel = dialog.screen;
					((NetworkManager) panel.context.contextProvider).loggerManager.sessionFor(dialog.user).requestSubscribe(new FailureCallback(this, progress, 25), panel.targetUser, false);
				}
				return;
			case 27:
				if (choice == 0) {
					Label progress = Strings.progressLabel("inviting[i18n]: inviting", new StringBuilder(), "...", false);
					// Type 27 looks up the user for the session's clan team and reports through a
					// TaskCallback with code 6.
					UserManager session = ((NetworkManager) ((ClanInviteAction) owner).clanContext.context.contextProvider).session;
					session.getUser(new TaskCallback(this, progress, 6), session.getClanTeam());
				}
				return;
			default:
				// Every remaining type invites the menu's target user into the session's current
				// room, reporting with code 26.
				if (choice == 0) {
					Label progress = Strings.progressLabel("joining[i18n]: joining", new StringBuilder(), "...", false);
					UserMenuScreen panel = ((ClanInviteAction) owner).clanContext;
					UserManager session = ((NetworkManager) panel.context.contextProvider).session;
					session.sendInvite(new FailureCallback(this, progress, 26), panel.targetUser, session.currentRoom());
				}
				return;
		}
	}
}
