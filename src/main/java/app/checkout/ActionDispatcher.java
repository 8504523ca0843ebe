/*
 * Runs one button action when its state listener toggles off, choosing the action by the integer
 * kind and casting the stored target to the type that branch expects. Branches read their screen
 * or controller and skip the work when a link they need is null. They then either act at once or
 * start asynchronous work whose result goes to a callback object built from a small integer code,
 * often with this dispatcher as its owner. Kind and target are fixed at construction, so a
 * mismatched pair fails with a ClassCastException only when the button fires. Every kind outside 0
 * through 28 falls through to the account-erase confirmation.
 */
package app.checkout;

import actor.Actor;
import app.account.UserId;
import app.action2.ActionHandler;
import app.action2.CoinStoreScreen;
import app.action2.InventoryBuyPanel;
import app.action2.PromoGeneratorScreen;
import app.action2.PurchaseAction;
import app.action2.PurchasesScreen;
import app.action2.RefundScreen;
import app.action2.SpendScreen;
import app.action2.StorePanel;
import app.avatar2.AsyncCallback;
import app.awards.GameListScreen;
import app.awards.GameTask;
import app.boot.StatePlay;
import app.boot.StoreTask;
import app.calendar.MatchmakingPage;
import app.calendar.MatchmakingPoolPage;
import app.calendar.TaskHolder;
import app.callback4.CallbackHandler;
import app.checkout.PanelHost;
import app.callbacks.ScreenLauncher;
import app.capture.CaptureScreen;
import app.view3.ContentPane;
import app.view3.PreviewPane;
import app.catalog.Catalog;
import app.client.Client;
import app.collect.ActionTask;
import app.comic.GameActions;
import app.config.ConfigReport;
import contact.Contact;
import contact.ContactInfo;
import contact.PostalAddress;
import app.crash.Diagnostics;
import app.crash.Downloader;
import app.editor.AbstractFontRenderer;
import app.editor3.ItemSpec;
import app.editor3.MissionSummaryScreen;
import app.editor3.Slot;
import app.editor3.TargetFinder;
import app.editor3.WatchPanel;
import app.export.ProgressCallback;
import app.format.FormatBase;
import app.game.ui.ActionNotifier;
import app.game.ui.ClickHandler;
import app.game.ui.ItemListPanelController;
import app.game.ui.SelectionListener;
import app.gui.column.Strings;
import app.ids.SmallInt;
import app.ids.Suid;
import app.inventory.Balance;
import app.inventory.Product;
import app.lair.CacheCallback;
import app.locale.Country;
import app.async.Callback;
import app.logging.LogSetup;
import app.markup.Markup;
import app.menu2.ActionWidget;
import app.model2.DispatchCallback;
import app.network.NetworkManager;
import app.overlay.ToolMode;
import app.payment.LabelledCallback;
import app.payment.PaymentResultScreen;
import app.profile2.ActionListener;
import app.profile2.WatchScreen;
import app.purchase.CardToken;
import app.purchase.Token;
import app.ranking2.RankedPlayer;
import app.room.AdminPanel;
import app.server.GameSource;
import app.state.GameRegistry;
import app.stats.view.TranslatorView;
import app.task.IndexedCallback;
import app.task.ResultCallback;
import app.task.TaskCallback;
import app.task.ViewBinder;
import app.tasks2.AsyncAction;
import app.tasks2.DispatchTask;
import app.admin.TranslationScreen;
import app.ui.social.HelpRequestScreen;
import app.ui.social.ProfileContext;
import app.ui.social.UserActionHandler;
import app.ui.social.UserProfileScreen;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui11.PageFactory;
import app.ui12.GameDisjoinListener;
import app.ui12.GameEditorScreen;
import app.ui12.MultiCallback;
import app.ui12.ReportGameScreen;
import app.ui12.ReportIncidentScreen;
import app.ui12.Restartable;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import batch.request.DispatchingCallback;
import callbacks.CallbackDispatcher;
import callbacks2.DefaultHandler;
import connection.Connection;
import icons.Icons;
import media.discovery.GameSession;
import media.discovery.RoomController;
import pool.PoolService;
import ui.widget.ListSynchronizer;

/**
 * Button action that runs one of several handlers, chosen by its kind, on its target.
 */
public final class ActionDispatcher extends StateListenerAdapter {

	/**
	 * Selects the branch in onToggleOff; values 0 to 28 each have their own branch and any other
	 * value shows the erase prompt.
	 */
	public final int kind;
	/**
	 * Screen or controller the chosen branch acts on; it is stored as Object and cast inside each
	 * branch, so it must be the type that kind expects.
	 */
	public final Object target;

	public ActionDispatcher(Object target, int kind) {

		this.kind = kind;
		this.target = target;

	}

	@Override
	public final void onToggleOff() {

		switch (kind) {

			case 0: {

				// The owner reference may hold no callback, and a null delegate means nothing
				// opens; otherwise the delegate is wrapped in a new UploadTask and the capture
				// screen's snapshot is opened with that task inside a DispatchCallback.
				var delegate = (UploadTask) ((CallbackRef) ((ResultPanel) target).owner.ref).callback;

				if (delegate != null) {
					var context = new UploadTask(delegate, 7);
					var current = ((CaptureScreen) delegate.target).snapshot;

					ScreenLauncher.openPanelFlagged(new DispatchCallback(context, null, 1), current, false);
				}

				return;
			}

			case 1: {

				// Same pattern as kind 0, but the delegate comes from the content pane's handler
				// payload, the preview pane's style is what gets opened, and its renderer travels
				// inside the DispatchCallback.
				var delegate = (UploadTask) ((GameFormController) ((ContentPane) target).handler.target).payload;

				if (delegate != null) {
					var context = new UploadTask(delegate, 27);

					var screen = (PreviewPane) delegate.target;
					var current = screen.style;
					var formData = screen.renderer;

					ScreenLauncher.openPanelFlagged(new DispatchCallback(context, formData, 5), current, false);
				}

				return;
			}

			case 2: {

				var formView = (TranslationScreen) target;
				// The AsyncAction handed to the translation source is built from this dispatcher
				// and code 2.
				formView.translationSource.submit(new AsyncAction(this, 2));

				return;
			}

			case 3: {

				var panel = ((MatchmakingPoolPage) target);

				// Disabled before either path below runs, so the button is already off while the
				// work proceeds.
				panel.leaveButton.setState(ButtonState.DISABLED);

				var status = panel.status;

				if (status != null) {

					// With a status present, the result goes to this IndexedCallback: a non-null
					// pendingPair is delivered to it straight away, otherwise a request is sent
					// over the pool's connection.
					Callback current = new IndexedCallback(this, 27);
					LogSetup.ensure();

					var sessionKey = status.pendingPair;

					if (sessionKey != null) current.onSuccess(sessionKey);
					else {

						Connection rpc = ((PoolService) status.delegate).getConnection();

						Callback retry = new TaskCallback(status, current, 28);
						// getClass throws on a null connection before the try block, so that
						// failure reaches the caller instead of retry.onFailure.
						rpc.getClass();

						try {

							// Any exception while building or sending the request goes to retry,
							// which wraps the status and the IndexedCallback.
							var request = rpc.beginStreamRequest();

							request.writeOpcode(((byte) 33));
							request.send(new DispatchingCallback(retry, 6));

						} catch (final Exception ex) {

							retry.onFailure(ex);

						}

					}

				}

				else {

					// Without a status, the matchmaking page reached through the listener's
					// callback is closed if that callback is set.
					var repeatTarget = (DispatchCallback) ((CallbackRef) panel.listener.target).callback;

					if (repeatTarget != null) {

						((MatchmakingPage) repeatTarget.source).content.close();

					}

				}

				return;
			}

			case 4: {

				var current = Strings.createProgressLabel("starting[i18n]: starting", new StringBuilder(), "...", false);

				((StatePlay) ((WatchPanel) target).delegate).session.checkReady(new ResultCallback(current, 3));

				return;
			}

			case 5: {

				var finder = (TargetFinder) target;
				finder.createAction(false).centerView();

				return;
			}

			case 6: {

				var gamer = ((MissionSummaryScreen) target);
				var session = ((StatePlay) gamer.delegate);

				GameBase.root.open(session.mapRenderer);
				FormatBase.dispatch(gamer.textStyle, null);

				return;
			}

			case 7: {

				var list = (TargetFinder) ((ListSynchronizer) target).textCache;

				// Index 2 opens the objectives view; any other index, including negative ones,
				// opens the technology tree.
				switch (list.index) {

					case 2: {

						var state = list.owner.session;
						GameBase.root.handlePress(state.game.objectivesView);

						break;
					}

					default: {

						var state = list.owner.session;
						GameBase.root.handlePress(state.game.technologyTree);

						break;
					}

				}

				return;
			}

			case 8:

				((Slot) ((com.android.billingclient.api.d) target).b).owner.apply();

				return;

			case 9: {

				var screen = ((ItemSpec) target);
				var entry = screen.holder;

				// Each index either sets a selection tool or runs an edit command on the owner;
				// the tool-setting cases also call play on the arena's playback object when it is
				// non-null and isPlaying returns true.
				switch (entry.index) {

					case 0: {

						var handle = entry.owner;
						var map = handle.game.getSettings();
						map.setSelectMode(ToolMode.TARGET_MULTI);

						var renderer = handle.game.session.network.arena;
						var source = renderer.playTarget;

						if (source != null && source.isPlaying()) {

							renderer.playTarget.play();

						}

						break;
					}

					case 1:

						entry.owner.undo();

						break;

					case 2: {

						var handle = entry.owner;
						var map = handle.game.getSettings();
						map.setSelectMode(ToolMode.PATROL);

						var renderer = handle.game.session.network.arena;
						var source = renderer.playTarget;

						if (source != null && source.isPlaying()) {

							renderer.playTarget.play();

						}

						break;
					}

					case 3:

						entry.owner.cancel();

						break;

					case 4:

						entry.owner.clear();

						break;

					case 12:

						entry.owner.toggle(false);

						break;

					case 13: {

						var handle = entry.owner;

						// Multi-select is cleared before switching to SELECT, while the default
						// branch sets it before SELECT_MULTI, so the flag and the mode change
						// together.
						handle.game.getSettings().multiSelect = false;

						var map = handle.game.getSettings();
						map.setSelectMode(ToolMode.SELECT);

						var renderer = handle.game.session.network.arena;
						var source = renderer.playSource;

						if (source != null && source.isPlaying()) {

							renderer.playSource.play();

						}

						break;
					}

					case 14: {

						var handle = entry.owner;
						handle.game.getSettings().setTargetMode();

						var renderer = handle.game.session.network.arena;
						var source = renderer.playTarget;

						if (source != null && source.isPlaying()) {

							renderer.playTarget.play();

						}

						break;
					}

					// Any index not listed above, such as 5 through 11, 15 or a negative one,
					// enables multi-select.
					default: {

						var handle = entry.owner;

						handle.game.getSettings().multiSelect = true;

						var map = handle.game.getSettings();
						map.setSelectMode(ToolMode.SELECT_MULTI);

						var renderer = handle.game.session.network.arena;
						var source = renderer.playSource;

						if (source != null && source.isPlaying()) {

							renderer.playSource.play();

						}

						break;
					}

				}

				// Runs after whichever index branch ran, the default included.
				FormatBase.dispatch(screen.align, null);

				return;
			}

			case 10: {

				var formView = (PaymentResultScreen) target;
				// Validation stops at the first failing check and shows one translated popup;
				// nothing is submitted until every check passes.
				int selected = formView.formView.selectedIndex;

				if (selected < 0) AbstractFontRenderer.showErrorPopup(GameBase.translate("PaymentTypeNotSelected[i18n]: No payment type selected."), null);
				else {

					var type = (Token) formView.paymentClient.getItem(selected);
					String email = formView.phoneField.getTextString();

					String phoneNumber = formView.zipField.getTextString();

					if (email == null) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoEmailAddressProvidedETC[i18n]: No email address provided. Please enter an email address so we can send you the order confirmation."), null);
					else {

						// The name, card number, expiry, verification code and country checks
						// apply only when the selected token is a CardToken; other tokens go
						// straight to submission.
						boolean isCard = type instanceof CardToken;

						if (isCard && formView.nameField.getText() == null) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoNameEntered[i18n]: No name entered."), null);
						else if (isCard && formView.formView.selectedIndex < 0) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoPaymentTypeSelected[i18n]: No payment type selected."), null);
						else if (isCard && formView.cardField.getText() == null) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoCreditCardNumberEntered[i18n]: No credit card number entered."), null);
						else if (isCard && (formView.addressView.selectedIndex < 0 || formView.summaryView.selectedIndex < 0)) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoCreditCardExpirationDateEntered[i18n]: No credit card expiration date entered."), null);
						else if (isCard && formView.billingField.getText() == null) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoCreditCardVerificationCodeEntered[i18n]: No credit card verification code entered."), null);
						else if (isCard && formView.submitButton.selectedIndex < 0) AbstractFontRenderer.showErrorPopup(GameBase.translate("NoCountrySelected[i18n]: No country selected."), null);
						else {

							try {

								var contact = Contact.create(formView.nameField.getTextString(),
										ContactInfo.ofEmailAndPhone(email, phoneNumber,
										PostalAddress.create(formView.submitButton.selectedIndex >= 0 ? Country.all()[formView.submitButton.selectedIndex] : null, formView.streetField.getTextString(), null, formView.cityField.getTextString(),
										formView.countryField.getTextString(), formView.stateField.getTextString())));

								// The contact is stored on the session's current details and the
								// button is disabled before updateProfile starts; the centered
								// processing label travels into the StoreTask with the token,
								// contact and email.
								formView.dialogHost.session.currentDetails.details = contact;
								formView.sessionStore.setEnabledState(ButtonState.DISABLED);

								var content = AbstractFontRenderer.createLabel(GameBase.translate("processing[i18n]: processing") + "...", false);

								GameBase.root.placeCentered(content);
								var dialog = formView.dialogHost.session;

								dialog.updateProfile(new StoreTask(this, type, contact, content, email), dialog.currentDetails);

							} catch (Exception ex) {

								// Any exception from building the contact or starting the update
								// is shown as a popup instead of propagating.
								AbstractFontRenderer.showThrowablePopup(ex, null);

							}

						}

					}

				}

				return;
			}

			case 11: {

				// Three payload links are followed in turn, and a null at any of them ends the
				// action silently; the last step passes the controller's selected item to its
				// selection listener's onHover.
				var root = (GameActions) ((GameFormController) ((GameActions) target).target).payload;

				if (root != null) {

					var lazyView = (ClickHandler) ((GameFormController) ((GameActions) root.target).target).payload;

					if (lazyView != null) {

						var controller = (ItemListPanelController) lazyView.owner.target;
						var selectionListener = (SelectionListener) controller.listener;

						if (selectionListener != null) {

							selectionListener.onHover((Actor) controller.selectedItem);

						}

					}

				}

				return;
			}

			case 12:

				((TranslatorView) ((GameActions) target).target).getClass();

				return;

			case 13: {

				var resizer = (ActionNotifier) ((CallbackRef) ((GameActions) target).target).callback;

				if (resizer != null) {

					resizer.fire();

				}

				return;
			}

			case 14: {

				var supplier = (GameSource) target;

				String label;

				// Name sources are tried in order: the saved state's name, then the game data's
				// name, and only when both are null the supplier's toString, which is also logged
				// as a warning.
				if (supplier.getState() != null) {

					label = GameBase.formatName(supplier.getState().name);

				} else if (supplier.getGameData() != null) {

					label = GameBase.formatName(supplier.getGameData().getName());

				} else {

					label = supplier.toString();
					Diagnostics.logWarn("No valid content for controller to generate name. Using '" + label + "'.");

				}

				// The chosen name becomes the form's initial text; the form's result goes to a
				// GameActions built from this dispatcher and code 17.
				ScreenLauncher.openForm(new GameActions(this, 17), GameBase.translate("RestorePoint[i18n]: Restore Point"), GameBase.translate("Name[i18n]: Name"), Markup.parse(GameBase.translate("EnterNameForRestorePointETC[i18n]: Enter a unique name for your {LINE}restore point{/LINE}.")), label);

				return;
			}

			case 15: {

				var button = (ActionWidget) target;
				// The widget closes before its click listener runs, so the listener sees it
				// already closed.
				button.close();

				var event = button.listener;

				if (event != null) {

					event.onClick();

				}

				return;
			}

			case 16: {

				var watchFeature = Strings.createProgressLabel("loading[i18n]: loading", new StringBuilder(), "...", false);
				var watchState = ((AdminPanel) target);
				var cache = watchState.state;

				Callback current = new LabelledCallback(this, watchFeature, 2);
				var game = ((RankedPlayer) watchState.panel.value);

				// getClass fails on a null state before the cache is consulted.
				cache.getClass();

				// A cache hit answers the LabelledCallback at once; a miss opens the room through
				// a CacheCallback holding both the cache and that callback.
				var watch = cache.getCached(game.key);

				if (watch != null) {

					current.onSuccess(watch);

				} else RoomController.open(new CacheCallback(cache, current, 0), cache, game);

				return;
			}

			case 17: {

				var owner = ((UserActionHandler) target).owner;
				var handler = owner.onAction;
				var userId = owner.account.getUserId();
				// Nothing happens when the handler's target has no callback; otherwise the profile
				// screen's context supplies the client that schedules the load.
				var followingTab = ((ProfileContext) handler.target).callback;

				if (followingTab != null) {

					var context = ((UserProfileScreen) ((PanelHost) followingTab.target).screen).context;
					var removeUserAction = new CallbackHandler(followingTab, 25);

					var label1 = Strings.createProgressLabel("loading[i18n]: loading", new StringBuilder(), "...", false);
					var client = ((NetworkManager) context.contextProvider).client;
					var lazyView = new AsyncCallback(context, label1, userId, removeUserAction, 5);

					client.schedule(lazyView, Long.MAX_VALUE, userId, false);

				}

				return;
			}

			case 18: {

				var editor = (HelpRequestScreen) target;

				editor.user.submit(new AsyncAction(this, 4));

				return;
			}

			case 19: {

				var catalog = Catalog.ITEMS;
				var list = (GameListScreen) target;
				// The menu index is shifted down by one before the lookup: menu selection 3 looks
				// up catalog code 2.
				var entry = catalog.getCode(list.menu.selectedIndex - 1);
				var service = list.model;
				var validate = Strings.createProgressLabel("downloading[i18n]: downloading", new StringBuilder(), "...", false);

				Downloader.start(new ProgressCallback(validate, 1), service, (100L), entry);

				return;
			}

			case 20: {

				var systemClient = GameRegistry.context;
				var provider = ((ReportGameScreen) target).reportTarget;

				var focusListener = ((NetworkManager) systemClient.contextProvider).session.getUser();
				// A new report screen is created from the icon registry and filled with the
				// current user, a screen capture and the report target.
				var settings = (ReportIncidentScreen) Icons.DEFAULT.create(ReportIncidentScreen.TYPE);
				settings.owner = systemClient;
				settings.reasonPicker = (focusListener);
				settings.previewView.setFile(AbstractFontRenderer.captureScreen());

				settings.categoryField = provider;
				var categories = settings.categoryList;
				// The category list is reset to no selection and its listener is told, then the
				// description is emptied, so the form opens blank.
				categories.setSelectedIndex(-1);
				categories.listener.onChange();
				settings.descriptionField.setTextOrEmpty("");
				var root = GameBase.root;

				// Drawn at the root's center point, half its width and half its height.
				settings.drawTo(root, root.width / 2, root.height / 2);

				return;
			}

			case 21: {

				var session = ((GameSession) target);

				app.screens.ScreenLauncher.showRoomList(new ActionTask(session));

				return;
			}

			case 22: {

				var canvas = (GameEditorScreen) target;

				// Both controls are disabled before the task is scheduled, so they are already off
				// while it runs.
				canvas.timeField.setEnabledState(ButtonState.DISABLED);
				canvas.actionMenu.setEnabledState(ButtonState.DISABLED);
				var current = new GameTask(canvas, 29);

				var systemClient = canvas.owner;
				var settings = (canvas.game);

				var translate = new DispatchTask(systemClient, settings, current, 13, (byte) 0);

				ConfigReport.getApp().schedule(translate);

				return;
			}

			case 23: {

				var handler = (ViewBinder) ((SpendScreen) target).listener.target;
				var edit = (TaskHolder) handler.owner;

				// A null owner leaves nothing to replace, and nothing happens.
				if (edit != null) {

					var entry = ((Product) handler.boundData);

					var function = (StorePanel) edit.third;

					// The store page closes before the buy panel is built and pressed onto the
					// root.
					function.page.close();
					var root = ((app.client.Inventory) function.theme.clockProvider).cashier;

					var string = new ActionHandler(edit, 18);
					var points = (InventoryBuyPanel) Icons.DEFAULT.create(InventoryBuyPanel.TYPE);

					// The panel and the page factory point at each other: the panel's handler
					// wraps the factory, and the factory's callback is the handler built for the
					// task holder.
					var content = new PageFactory(points, 14);
					points.handler = new ActionHandler(content, 14);
					points.buyer = root;
					points.productRef = entry;
					points.wallet = ((UserId) edit.second);
					content.callback = string;

					GameBase.root.handlePress(content);

				}

				return;
			}

			case 24: {

				var restartable = (CoinStoreScreen) target;
				restartable.context.submit(new ActionHandler(this, 8));

				return;
			}

			case 25:

				// When offline, the login dialog is shown; when online but logged out, an error
				// popup appears; only a logged-in session builds the request.
				if (ConfigReport.getApp().isConnected()) {

					var screen = (PromoGeneratorScreen) target;

					if (((NetworkManager) screen.promo.contextProvider).session.isLoggedIn()) {

						var dispatch = Strings.createProgressLabel("creating[i18n]: creating", new StringBuilder(), "...", false);

						int index = screen.amountSpinner.value;
						// The coin pack is chosen by the type field's selection, and the spinner
						// amount is written as the request's last field.
						var pack = ((app.client.Inventory) screen.promo.clockProvider).getCoinPacks()[screen.typeField.selectedIndex];
						var client = ((NetworkManager) screen.promo.contextProvider).client;

						Callback current = new ProgressCallback(dispatch, 4);

						var alterCurrency = (Suid) pack.target;
						var newPrice = (Balance[]) pack.extra;
						var modifyCurrencyName = (String) pack.source;

						DefaultHandler task = client.rpc;

						// getClass fails on a null RPC handler before the try block, so that
						// failure is not routed to the progress callback.
						task.getClass();

						try {

							var request = task.beginStreamRequest();

							request.writeOpcode(((byte) 15));

							Suid.KEY.write(request, alterCurrency);
							// Prices are written as a count followed by one entry each, and a null
							// entry is a single false flag; for example [null, price with no key
							// and amount 5] writes 2, false, then true and a record holding false
							// and 5.
							request.writeInt(newPrice.length);

							for (int i = 0; i < newPrice.length; i++) {

								var cost = newPrice[i];

								if (cost != null) {

									request.writeFlag(true);
									request.beginRecord(1);

									var basePrice = cost.key;

									// The key is optional inside each price record and gets its
									// own flag and nested record.
									if (basePrice != null) {

										request.writeFlag(true);
										request.beginRecord(1);

										SmallInt.cacheKey.write(request, (SmallInt) basePrice.value);
										request.endRecord();

									} else {

										request.writeFlag(false);

									}

									request.writeLong(cost.amount);
									request.endRecord();

								} else {

									request.writeFlag(false);

								}

							}

							request.writeString(modifyCurrencyName);
							request.writeInt(index);
							request.send(new CallbackDispatcher(current, 16));

						} catch (Exception ex) {

							// Build or send failures go to the ProgressCallback instead of
							// propagating.
							current.onFailure(ex);

						}

					} else {

						AbstractFontRenderer.showErrorPopup(GameBase.translate("NotLoggedInETC[i18n]: Not logged in."), null);

					}

				} else Downloader.showLoginDialog();

				return;

			case 26: {

				var viewGroup = ((PurchasesScreen) target).theme;
				var callbacks = new MultiCallback(11);

				viewGroup.start(new PurchaseAction(2, viewGroup, callbacks, false));

				return;
			}

			case 27: {

				var screenOrHandler = ((RefundScreen) target);
				// The content is hidden first; the Restartable two callback links away is then
				// stopped only when both links are non-null.
				screenOrHandler.content.hide();

				var rowsOrCallback = (GameDisjoinListener) ((PageFactory) screenOrHandler.callback.target).callback;

				if (rowsOrCallback != null) {

					var input = (Restartable) ((PageFactory) rowsOrCallback.owner.root.target).callback;

					if (input != null) {

						input.stop();

					}

				}

				return;
			}

			case 28:

				PageFactory.openLiveGames(new ActionHandler(this, 28), ((WatchScreen) target).context, true);

				return;

			default:

				// Any kind not handled above, such as 29 or -1, asks for confirmation before
				// erasing; the choice goes to an ActionListener built from this dispatcher and
				// code 10, with Erase as the first button and Cancel as the second.
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("PermanentlyErase[i18n]: Permanently Erase"), GameBase.translate("PermanentlyEraseETC[i18n]: Do you really want to permanently erase the account?\n\n{LINE}IMPORTANT{/LINE}: You will never be able to use this account again. Any purchases associated with the account will be lost also."), new ActionListener(this, 10), new CharSequence[]{ GameBase.translate("Erase[i18n]: Erase"), GameBase.translate("Cancel[i18n]: Cancel")});

				return;

		}

	}

}
