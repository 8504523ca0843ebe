/*
 * Multi-purpose callback whose kind, fixed at construction, decides how its listener methods treat
 * the target object. Its jobs are reloading a group menu's clan, rebinding member panels,
 * highlighting buttons, answering join requests, changing member ranks, opening game links and
 * ordering member rows. Most methods cast target to the type their kind expects, so a dispatcher
 * built for one kind must only get the calls that kind uses. Member updates go through the viewed
 * group's membership session, after ThreadGuard.check, and pass a localized progress label to
 * their completion callback.
 */
package app.profile2;

import binding.Binding;
import actions.Callback2;
import content.ContentProvider;
import dialogs.MemberDialog;
import app.tasks.CallbackTask;
import app.widget.GamePanel;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import async.ThreadGuard;
import app.task.FailureHandler;
import handles.Handle;
import widget.Element;
import holders.Link;
import app.model4.ChildComparator;
import app.model4.SiblingOrder;
import listeners.ResultHolder;
import app.account.Profile;
import model.SelectedItem;
import app.account.UserId;
import model.UserMember;
import app.asset.Holder;
import app.cache.locale.FailureCallback;
import security.keys.Rank;
import selection.ListenerA;
import app.session.Session;
import service.Session2;
import app.ui.state.ButtonState;
import app.boot.StoreTask;
import app.gameui.Label;
import app.gui.column.Strings;
import app.time.DateTime;
import workers.ViewCallback2;

public final class Dispatcher extends ChildSlots implements ListenerA, Message2, app.gameui.Callback, ViewCallback2, ChildComparator, ProfilePairListener, app.ui12.LiveGamesCallback {
   /**
    * Chooses the branch taken in run, onSuccess, onPair and onProgress.
    */
   public final int kind;
   /**
    * The object the handlers act on; its expected type depends on kind and on which callback
    * fires.
    */
   public final Object target;
   /** The slot of the member screen that this dispatcher currently acts for; null while none. */
   public ChildSlots current;

   public Dispatcher(Object target, int kind) {
      super(target);
      this.kind = kind;
      this.target = target;
   }

	private final void reset() {}

	private final void cleanup() {}

	private final void release() {}

	@Override
	public void onDismiss() {
		int currentKind = this.kind;
	}

	/**
	 * Kinds 4 and 5 reload the group menu's clan, and kind 22 rebinds the open member dialog to
	 * the session's current member. Kind 25 highlights a button holder's button, and any other
	 * kind highlights the button of the held binding's action bar.
	 */
	public void run() {
		switch(this.kind) {

		case 4:
		case 5: {
			ProfileMenuScreen controller = ((GroupActionTask) this.target).target;
			UserId pending = controller.clan;
			// The clan is cleared before setClan, so setClan sees a change and loads the group
			// again.
			controller.clan = null;
			controller.setClan(pending);
			return;
		}

		case 22: {
			Link link = (Link)((MemberScreen)this.target).view.slot.content.value;
			// Nothing happens while the member screen's slot holds no dialog link.
			if(link != null) {
				MemberDialog dialog = (MemberDialog)link.target;
				Panel2 panel = dialog.panel;
				Session session = ((ContentProvider)dialog.provider.content).session;
				// The panel keeps its own parent and gets the session's current member and
				// profile.
				panel.bind(session.currentMember, session.currentProfile, panel.parent);
			}
			return;
		}

		case 25: {
			// Kind 25 holds a dispatcher whose target is a button holder; the default branch holds
			// a binding whose target is an action bar. An empty holder leaves the button as it is.
			Dispatcher x = (Dispatcher)((Holder)this.target).value;
	         if(x != null) {
	            ((ButtonHolder)x.target).button.setButtonState(0, ButtonState.ENABLED_HIGHLIGHTED);
	         }
	         return;
		}

		default: {
			Binding x = (Binding)((Holder)this.target).value;
	         if(x != null) {
	            ((ActionBar)x.target).button.setButtonState(0, ButtonState.ENABLED_HIGHLIGHTED);
	         }
	         return;
		}
		}
	}

	@Override
	public void onReset() {
	}

	/**
	 * The username editor's result (PageFactory.openUsernameEditor): after a rename from the group
	 * menu (kind 4) the menu loads its group again.
	 */
	@Override
	public void onSuccess(Object result) {
		if (this.kind == 4) {
			this.run();
		}
	}

	/**
	 * The profile editor's saved account and group (kind 5, from the group menu): the menu loads its
	 * group again. The clan info view's account and room (kind 16, the message screen's handler):
	 * the message screen keeps them as that user's loaded entry.
	 */
	@Override
	public void onPair(app.account.Account account, app.account.Room room) {
		if (this.kind == 5) {
			this.run();
		} else if (this.kind == 16) {
			// Kind 16: the target is a state updater whose own target is the message screen.
			MessageListScreen screen = (MessageListScreen) ((app.callbacks.StateUpdater) this.target).target;
			screen.userEntries.put(account.key, new app.ids.Pair(account, room));
			// The account key leaves the pending set once its entry is stored, so the user counts
			// as loaded.
			screen.pendingUsers.remove(account.key);
		}
	}

	@Override
	public void onClose() {
		// Closing the dialog closes the menu that is this dispatcher's target.
		Menu p = (Menu) this.target;
		p.close();
	}

	@Override
	public void onMemberSelected(UserMember member, Profile profile) {
		// A member chosen from the group menu rebinds that menu's panel, keeping the panel's
		// parent.
		Panel2 panel2 = ((GroupActionTask) this.target).target.panel;
		panel2.bind(member, profile, panel2.parent);
	}

	/**
	 * Answers a join request for mid. Accepting updates the member to guest rank, and rejecting
	 * calls rejectMember. Both report to a Callback3 that holds the held dispatcher and the label,
	 * with mode 0 for accept and 1 for reject. Nothing happens when the holder has no dispatcher.
	 */
	public void respond(final UserId mid, boolean accept) {
		Dispatcher x = ((Holder3) this.target).dispatcher;
		if(x != null) {
			// The progress label's text depends on the answer, adding or rejecting, with an
			// ellipsis after it.
			Label message = Strings.localize(accept ? "adding[i18n]: adding" : "rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
			Callback2 cb = (Callback2) x.target;
			
			if(accept) {
				EditorModel model = (EditorModel) cb.model;
				// The membership session comes from the editor model's document session for the
				// model's selection; its groupId and api are used for the request.
				Session2 session = ((ContentProvider) model.document.content).session.getMembership(model.selection);
				
				Callback3 cb3 = new Callback3(x, message, 0);
				Rank guest = Rank.GUEST;
				
				ThreadGuard.check();
				
				((Session) session.api).updateMember(new StoreTask(session, guest, mid, null, cb3, 11),
						session.groupId, mid, guest, null);
				return;
			}
			EditorModel model = (EditorModel) cb.model;
			Session2 session = ((ContentProvider) model.document.content).session.getMembership(model.selection);
			
			Callback3 cb3 = new Callback3(x, message, 1);
			
			ThreadGuard.check();
			
			((Session) session.api).rejectMember(new FailureHandler(session, mid, cb3, 25), session.groupId, mid);
		}
	}

	@Override
	public void onGameSelected(GamePanel pan, Play play, Game game) {
		// The link is built from the panel's info id, the play key and the game key, then opened
		// as a page.
		String gameUri = GameKey.toUri(pan.info.id, play.playKey, game.gameKey);

		app.ui11.PageFactory.openGameLink(gameUri);
	}

	/**
	 * Sets mid's rank in the viewed group, with a note. A null rank only changes the label to
	 * removing; the same updateMember call carries the null rank. The callback keeps this
	 * dispatcher, the label, the rank and mid.
	 */
	public void changeRank(final UserId mid, final Rank rank, String note) {
		Label label = Strings.localize(rank == null ? "removing[i18n]: removing" : "updating[i18n]: updating",
				new StringBuilder(), "...", false);
		Widget2 widget = (Widget2) ((Callback2) this.target).model;
		Session2 session = ((ContentProvider) widget.provider.content).session.getMembership(widget.user);
		CallbackTask callback = new CallbackTask(this, label, rank, mid, 10);
		ThreadGuard.check();
		
		((Session) session.api).updateMember(new StoreTask(session, rank, mid, note, callback, 11),
				session.groupId, mid, rank, note);
	}

	// Rows of the current user come first, then members ordered by join time.
	@Override
	public SiblingOrder compare(Element a, Element b) {
		// Non-row elements sort after rows. When a is not a Row it goes after b, even if b is not
		// a Row either.
		if(!(a instanceof Row)) {
			return SiblingOrder.B_BEFORE_A;
		}
		else if(!(b instanceof Row)) {
			return SiblingOrder.A_BEFORE_B;
		}
		else {
			Row r1 = (Row) a;
			Row r2 = (Row) b;
			
			UserMember v1 = ((Node) r1.node).member;
			UserMember v2 = ((Node) r2.node).member;
			
			Widget2 w = (Widget2) this.target;
			
			// A row without a member passes a null id to isCurrentUser.
			UserId m = null;
			boolean v1mine = ((ContentProvider) w.provider.content).session.isCurrentUser(v1 != null ? v1.id : m);
			boolean v2mine = ((ContentProvider) w.provider.content).session.isCurrentUser(v2 != null ? v2.id : m);
			
			if(v1mine != v2mine) {
				return v1mine ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
			}
			else if(v1 != null) {
				if(v2 != null) {
					DateTime v1t = v1.joined;
					DateTime v2t = v2.joined;
					if(v1t != null) {
						if(v2t != null) {
							if(v1t.isEqual(v2t)) {
								return SiblingOrder.EQUAL;
							}
							else {
								return v1t.isBefore(v2t) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
							}
						}
						else {
							return SiblingOrder.A_BEFORE_B;
						}
					}
					else {
						return v2t != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
					}
				}
				else {
					return SiblingOrder.A_BEFORE_B;
				}
			}
			else {
				return v2 != null ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;
			}
		}
	}

	/** The dialog's answer came through onProgress; nothing is left to do when it closes. */
	@Override
	public void onDone() {
	}

	@Override
	public void onProgress(int step) {
		// Kinds 6 and 13 act only on step 0. The default branch maps step 0 to accepting and step
		// 1 to rejecting the selected user's request, and ignores other steps.
		switch(this.kind) {
		case 6:
			if(step == 0) {
				Label label = Strings.localize("leaving[i18n]: leaving", new StringBuilder(), "...", false);
				ProfileMenuScreen controller = ((GroupActionTask) this.target).target;
				Session session = ((ContentProvider) controller.session.content).session;
				// Leaving is an updateMember call for the current user in the menu's clan with
				// null rank and note. It reports to a FailureCallback of mode 17 that holds this
				// dispatcher and the label.
				session.updateMember(new FailureCallback(this, label, 17), controller.clan, session.currentUser(), null, null);
			}
			return;
	
		case 13:
		   if(step == 0) {
			   // Kind 13 passes the user, rank and message stored in the result holder to the held
			   // dispatcher's changeRank.
			   ResultHolder dataEvent = (ResultHolder)this.target;
			   ((Dispatcher)dataEvent.dispatcher).changeRank((UserId)dataEvent.user, (Rank)dataEvent.rank, (String)dataEvent.message);
		   }
		   return;

		default: {
			Panel3 panel = ((Holder4) this.target).panel;
			SelectedItem selected = panel.selected;
			// Without a selected item, neither answer is sent.
			if(selected != null) {
				if(step == 0) {
					panel.requestHandler.respond(selected.getUser(), true);
				} else if(step == 1) {
					panel.requestHandler.respond(selected.getUser(), false);
				}
			}
			return;
		}
		}
	}
}
