/*
 * Runs one deferred step when stop2() is called, with kind choosing which step and payload
 * carrying the object it works on. Kind 1 finishes the wall status panel flow that ActionRunner
 * kind 3 starts, by reading that runner's source and target. Other kinds open the translation
 * center behind an account age check, fill and show the official events page, close a help dialog
 * and open a room, submit a gifts request with a progress label, or choose between a confirm
 * dialog and a missing-products dialog. Pages are fetched from Icons.DEFAULT and drawn centred on
 * GameBase.screen.
 */
package app.tasks2;

import app.flags.AccessPolicy;
import app.action2.ActionHandler;
import app.action2.CoinStoreScreen;
import app.admin.OptionsScreen;
import app.admin.PageProvider;
import app.admin.TranslationCenterScreen;
import app.admin.TranslationScreen;
import app.boot.MenuItem;
import app.bundles.ui.ConfirmDialogScreen;
import app.cache.locale.LocalizedCache;
import app.calendar.DeferredAction;
import app.calendar.BaseView;
import app.calendar.BasePanel;
import app.calendar.OfficialEventsPage;
import app.calendar.OpenState;
import app.calendar.UpcomingEventsPage;
import app.checkout.ActionDispatcher;
import app.checkout.GameFormController;
import app.client.GiftsRequest;
import app.client.Inventory;
import app.client.ProviderBase;
import app.daemon.ComponentProvider;
import app.model2.DispatchCallback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.SmallInt;
import app.network.NetworkManager;
import app.payment.PaymentCallback;
import app.pending.StampKey;
import app.account.RoomKey;
import app.screens.ScreenLauncher;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ui.social.HelpRequestScreen;
import app.ui.social.PanelHolder;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.ui12.GameCreationView;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui2.WallStatusPanel;
import icons.ForwardingView;
import icons.Icons;
import media.discovery.RoomController;
import widget.AbstractContainer;
import ui.widget.ViewGroup;

public final class AsyncAction extends GameBase {

	/**
	 * Selects the branch in stop2(), and so the type payload must be cast to.
	 */
	public final int kind;
	public final Object payload;

	@Override
	public final void stop2() {
		switch (kind) {
		case 0: {
			final MainMenuItem data = (MainMenuItem) payload;
			MenuItem menu = data.menu;
			// Forwards the item's menu to a new MainMenu built with kind 9.
			menu.forward(new MainMenu(menu, 9));
			return;
		}
		case 1: {
			final ActionRunner runner = (ActionRunner) payload;
			final WallStatusPanel panel = (WallStatusPanel) runner.source;
			// Puts back the checked flag that ActionRunner kind 3 cleared before it announces the
			// state.
			panel.view.checked = true;
			ComponentProvider cp = (ComponentProvider) runner.target;
			WallStatusPanel.announceState(panel, cp);
			return;
		}
		case 2: {
			final TranslationScreen ts = (TranslationScreen) ((ActionDispatcher) payload).target;
			// translations are only open to accounts at least three days old
			if (((NetworkManager) ts.translationSource.contextProvider).session.currentUser.createdAt
					.millis <= DateTime.currentMillis() - (long) 259200000) {
				final DispatchCallback wc = ts.translateButton;
				((NetworkManager) ts.translationSource.contextProvider).healthChecker.getOrCreateSession(ts.progress);
				final Object info = wc.source;
				final ComponentProvider provider = GameRegistry.context;
				// With no registry context, nothing is shown and no message appears.
				if (provider != null) {
					PageProvider box = TranslationCenterScreen.PROVIDER_KIND;
					final TranslationCenterScreen dq = (TranslationCenterScreen) Icons.DEFAULT.getIcon(box);
					final ForwardingView holder = dq.listHolder;
					OptionsScreen options = (OptionsScreen) holder.target;
					options.keyboardState = provider;
					// The options content is shown only when the inventory count is above zero.
					options.content.setVisibility(

							((Inventory) (ProviderBase) (provider.clockProvider)).getInventory().count > 0L
									? Visibility.VISIBLE
									: Visibility.INVISIBLE_GONE);
					OptionsScreen se = (OptionsScreen) holder.target;
					ViewGroup selectLabel = se.selectKeyLabel;
					StampKey r = (StampKey) wc.target;
					ForwardingView filler = se.translatorView;
					// With a key, the views change only when the fetched stats differ from the
					// cached statsState; without one, the cache is cleared and the select label is
					// shown in place of the translator view.
					if (r != null) {
						final LocalizedCache stats = ((NetworkManager) (se).keyboardState.contextProvider).healthChecker.getOrCreateSession(r);
						if (stats != se.statsState) {
							se.statsState = stats;
							filler.setVisibility(Visibility.VISIBLE);
							selectLabel.setVisibility(Visibility.INVISIBLE_GONE);
						}
					} else {
						se.statsState = null;
						filler.setVisibility(Visibility.INVISIBLE_GONE);
						selectLabel.setVisibility(Visibility.VISIBLE);
					}
					AbstractContainer viewport = GameBase.screen;
					// Draws the page centred: on an 800 × 600 viewport it is placed at 400, 300.
					dq.drawTo(viewport, viewport.width / 2, viewport.height / 2);
				}
			} else {
				// The day count is passed as a number so the translated text can place it in {0}.
				AbstractFontRenderer.showMessageDialog(MessageType.FAILURE,
						GameBase.translate("NewAccount[i18n]: New Account"),
						GameBase.formatTranslated(
								"NewAccountNoTranslationsETC[i18n]: To prevent abuse, the translation system is only available for accounts that are {0} days or older. Please come back again at a later time. Sorry for the inconvenience.",
								(long) 3));
			}
			return;
		}
		case 3: {
			final OfficialEventsPage page = (OfficialEventsPage) (Icons.DEFAULT
					.getIcon(OfficialEventsPage.TYPE_ID));
			ComponentProvider cp = (ComponentProvider) payload;
			// The loader is stored on the page before the lists below are bound with it.
			page.pageLoader = cp;
			UpcomingEventsPage x = (UpcomingEventsPage) page.eventsList.target;
			((BasePanel) (x).upcomingList.target).setData(cp,  SmallInt.ZERO, 1);
			((BasePanel) (x).upcomingListNext.target).setData(cp, SmallInt.valueOf(1), 5);
			((BaseView) (x).headerHolder.target).bindItem(cp, OpenState.OPEN, 6);
			AbstractContainer viewport = GameBase.screen;
			page.drawTo(viewport, viewport.width / 2, viewport.height / 2);
			return;
		}
		case 4: {
			final ActionDispatcher dispatcher = (ActionDispatcher) payload;
			final HelpRequestScreen screen = (HelpRequestScreen) dispatcher.target;
			final PanelHolder holder = (PanelHolder) ((GameFormController) screen.onDone.source).payload;
			// A missing holder only skips the dismiss; the room still opens.
			if (holder != null) {
				holder.dialog.dismiss();
			}
			ScreenLauncher.openRoomFor(((NetworkManager) screen.user.contextProvider).session.getUser(), AccessPolicy.CREW_LEAVE);
			return;
		}
		case 5: {

			final StringBuilder longTermPregressCheckStrB = new StringBuilder();
			// The label starts from an empty builder and goes to the PaymentCallback, which shows
			// progress while the request runs.
			final Label txt = Strings.joinText("checking[i18n]: checking", longTermPregressCheckStrB, "...", false);
			final GameCreationView v = (GameCreationView) payload;
			final ComponentProvider chat = v.chat;
			final PaymentCallback callback = new PaymentCallback(this, txt, 16);
			final RoomController room = v.gameInfo;
			final Inventory inventory = (Inventory) ((ProviderBase) (chat.clockProvider));
			final RoomKey key = room.getKey();
			((NetworkManager) chat.contextProvider).authManager.submit(
					new GiftsRequest(inventory, room, callback, v.sending, v.settings, v.gameSettings, key), key);
			return;
		}
		case 6: {
			// only checks that the summary is present
			((Summary) ((CoinStoreScreen) ((ActionHandler) payload).target).callback.target).getClass();
			return;
		}
		default: {
			final ConfirmDialogScreen dialog = (ConfirmDialogScreen) payload;
			// With no missing products the confirm dialog opens at once; otherwise a dialog shows
			// the detail and footer text, with DeferredAction kind 8 as its callback.
			if (((Inventory) (ProviderBase) (dialog.service.clockProvider)).getMissingProducts() == null) {
				dialog.showConfirmDialog();
			} else {
				AbstractFontRenderer.showDialogWithCallback(MessageType.DEFAULT, dialog.detailText, dialog.footerText,
						new DeferredAction(this, 8));
			}
			return;
		}
		}
	}

	/**
	 * The kind must match the payload type that stop2() casts to.
	 */
	public AsyncAction(Object payload, int kind) {
		super();
		this.kind = kind;
		this.payload = payload;
	}

}
