/*
 * Handles clicks from several dialogs and menus, choosing the behaviour by the kind code. primary
 * and secondary are untyped, and each branch casts them to the types that its kind expects.
 * onIndexClick reacts to the chosen option index, mostly by starting a request or task with a
 * progress label and closing the dialog, while onClick reacts to a plain click only for kinds 1
 * and 4. Two constructors fix the kind (7 for the difficulty menu, 1 for a list menu with a
 * callback) and the third takes any kind.
 */
package app.task;

import app.account.UserId;
import actions.Action;
import admin.AdminClient;
import app.boot.StatePlay;
import callbacks.Bridge;
import client.ClientBase;
import app.network.NetworkManager;
import controls.ChoiceList;
import app.ui8.ImageButton;
import app.ui8.ItemButton;
import game2.AiDifficulty;
import app.flags.AccessPolicy;
import app.ui13.GameBase;
import app.game.ui.GameMenuWidget;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.asset.Holder;
import app.checkout.GameFormController;
import app.editor6.DialogLauncher;
import io.Request;
import app.version.CallbackTask;
import app.mail.MailService;
import app.film.PictBase;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;
import app.tasks2.MainMenu;
import callbacks.Slot;
import ui.password.PasswordDialog;
import ui.password.PasswordListener;
import app.editor.AbstractFontRenderer;
import app.ui12.DialogPrompt;
import app.ui12.GameDisjoinHandler;
import app.ui12.GameDisjoinListener;
import app.ui12.ReportIncidentScreen;
import app.ui12.Restartable;
import app.replies.ReplyHandler;
import app.ui.social.ModerationCallback;
import social.ModerationTask;
import app.ui.social.ProfileContext;
import app.ui.social.UserActionHandler;
import app.ui.social.UserProfileScreen;
import text.Editable;
import app.collect.Callbacks;
import app.profile2.ReportUserDialog;
import workers.ReportTask;

public final class DialogActionHandler implements IndexedClickListener {
	/**
	 * Values 0 to 6 have their own branches; any other value, such as the 7 set by the
	 * difficulty-menu constructor, takes the default branch.
	 */
	public final int kind;
	/**
	 * The type depends on kind: MainPanel (0), Callback (1), UserActionHandler (2),
	 * ReportIncidentScreen (3), GameDisjoinListener (4), ReportUserDialog (5), PasswordDialog (6),
	 * otherwise GameMenuWidget; a mismatch throws ClassCastException.
	 */
	public final Object primary;
	/**
	 * The type depends on kind: ImageButton (0, 6), ListMenu (1, 2), DialogPrompt (4), otherwise
	 * ChoiceList.
	 */
	public final Object secondary;
	private final void reset() {
	}
	private final void clear() {
	}
	private final void close() {
	}
	private final void dispose() {
	}
	private final void refresh() {
	}
	private final void flush() {
	}
	@Override
	public final void onIndexClick(int index) {
		switch (kind) {
			case 0 : {
				MainPanel panel = (MainPanel) primary;
				// Only index 0 sends the reboot request, with the button's text as its string
				// argument, but the window closes for every index.
				if (index == 0) {
					Label label = Strings.buildLabel(
							"rebooting[i18n]: rebooting",
							new StringBuilder(), "...", false);
					ClientBase base = panel.content;
					ResultCallback callback = new ResultCallback(label, 0);
					String argument = ((ImageButton) secondary).getTextString();
					AdminClient admin = (AdminClient) base.service;
					try {
						Request request = admin.openRequest();
						request.writeByte((byte) 1);
						request.writeString(argument);
						request.send(new ReplyHandler(callback, 13));
					} catch (Exception e) {
						callback.onFailure(e);
					}
				}
				panel.window.close();
				break;
			}
			case 1 : {
				((ListMenu) secondary).close();
				Callback callback = (Callback) primary;
				if (callback != null) {
					callback.onProgress(index);
				}
				break;
			}
			case 2 : {
				((ListMenu) secondary).close();
				UserActionHandler handler = (UserActionHandler) primary;
				// Index 0 removes the user with requestSync (ModerationTask code 0), and index 1
				// blocks them with requestSubscribe (code 1); any other index only closes the
				// menu.
				if (index == 0) {
					UserProfileScreen owner = handler.owner;
					Action onAction = owner.onAction;
					UserId userId = owner.profileCard.getUserId();
					Action callback = ((ModerationCallback) onAction.target).callback;
					// Without a moderation callback there is no ProfileContext to reach the
					// network, so nothing is sent.
					if (callback != null) {
						Label label = Strings.buildLabel(
								"removing[i18n]: removing", new StringBuilder(),
								"...", false);
						ProfileContext context = (ProfileContext) ((Bridge) callback.target).target;
						((NetworkManager) context.channel.contextProvider).loggerManager
								.sessionFor(
										context.currentUser.key)
								.requestSync(
										new ModerationTask(
												callback, label, 0),
										userId);
					}
				} else if (index == 1) {
					UserProfileScreen owner = handler.owner;
					Action onAction = owner.onAction;
					UserId userId = owner.profileCard.getUserId();
					Action callback = ((ModerationCallback) onAction.target).callback;
					if (callback != null) {
						Label label = Strings.buildLabel(
								"blocking[i18n]: blocking", new StringBuilder(),
								"...", false);
						ProfileContext context = (ProfileContext) ((Bridge) callback.target).target;
						((NetworkManager) context.channel.contextProvider).loggerManager
								.sessionFor(
										context.currentUser.key)
								.requestSubscribe(
										new ModerationTask(
												callback, label, 1),
										userId, false);
					}
				}
				break;
			}
			case 3 : {
				ReportIncidentScreen screen = (ReportIncidentScreen) primary;
				if (index == 0) {
					// The description needs at least 50 characters: with 30 characters the popup
					// shows 50 and 30, nothing is submitted, and the screen stays open for
					// editing.
					if (screen.descriptionField.getText().length() < 50) {
						AbstractFontRenderer
								.showErrorPopup(
										GameBase
												.formatTranslated(
														"ReportingTextTooShortXYETC[i18n]: You need to enter a description with {0} characters in length or more. Your report is {1} characters long.",
														50, screen.descriptionField
																.getText()
																.length()), null);
					} else {
						Label label = Strings.buildLabel(
								"reporting[i18n]: reporting",
								new StringBuilder(), "...", false);
						((NetworkManager) screen.owner.contextProvider).keyStore
								.folder(screen.reasonPicker)
								.submit(new ReportTask(this, label, 15),
										AccessPolicy.CREW_LEAVE);
					}
				} else {
					// Any index other than 0 closes the dialog without reporting.
					screen.dialog.close();
				}
				break;
			}
			case 4 : {
				GameDisjoinListener listener = (GameDisjoinListener) primary;
				if (index == 0) {
					// Index 0 cleans the world, and any other index restarts through the owner's
					// root PageFactory callback if one is set; the prompt closes in both cases.
					GameDisjoinHandler.cleanWorld(listener.owner);
				} else {
					Restartable restartable = (Restartable) ((app.ui11.PageFactory) listener.owner.root.target).callback;
					if (restartable != null) {
						restartable.restart();
					}
				}
				((DialogPrompt) secondary).close();
				break;
			}
			case 5 : {
				ReportUserDialog report = (ReportUserDialog) primary;
				if (index == 0) {
					int length = report.descriptionField.getText().length();
					ItemButton field = report.descriptionField;
					// The user report needs only 25 characters; for example, a description of 24
					// characters is rejected.
					if (length < 25) {
						AbstractFontRenderer
								.showErrorPopup(
										GameBase
												.formatTranslated(
														"ReportingTextTooShortXYETC[i18n]: You need to enter a description with {0} characters in length or more. Your report is {1} characters long.",
														25, field
																.getText()
																.length()), null);
					} else {
						GameFormController screenshot = report.screenshotView;
						// The screenshot is checked only after the length passes, so a short
						// description with no image reports only the length.
						if (screenshot.getImage() == null) {
							AbstractFontRenderer
									.showErrorPopup(
											GameBase
													.formatTranslated(
															"ReportingPictMissingETC[i18n]: You need to attach a screenshot in regards to the incident.",
															25, field
																	.getText()
																	.length()), null);
						} else {
							Label label = Strings.buildLabel(
									"reporting[i18n]: reporting",
									new StringBuilder(), "...", false);
							PictBase image = screenshot.getImage();
							MailService mail = ((NetworkManager) report.user.contextProvider).keyStore;
							// This ResultCallback is the app.callbacks class, not the one in this
							// package, and carries this handler, the image, the label and code 22.
							mail.folder(mail.currentTarget()).submit(
									new app.callbacks.ResultCallback(this, image, label, 22, false),
									AccessPolicy.CREW_LEAVE);
						}
					}
				} else {
					report.reportDialog.close();
				}
				break;
			}
			case 6 : {
				PasswordDialog dialog = (PasswordDialog) primary;
				if (index == 0) {
					// The dialog closes before the listener gets the password, and the text is
					// read from the ImageButton in secondary.
					dialog.dialog.close();
					DialogLauncher input = dialog.input;
					String password = ((Editable) ((ImageButton) secondary)
							.getText()).toString();
					PasswordListener listener = (PasswordListener) ((Holder) input.callback).value;
					if (listener != null) {
						// The listener comes from the input's callback holder and is skipped when
						// it is null; any index other than 0 or 1 leaves the dialog open.
						listener.onPasswordEntered(password);
					}
				} else if (index == 1) {
					dialog.dialog.close();
				}
				break;
			}
			default : {
				if (index == 0) {
					// selectedIndex must be a valid index into AiDifficulty.VALUES; the game
					// launches with MainMenu(10) and a CallbackTask (code 19) carrying the
					// difficulty.
					AiDifficulty difficulty = AiDifficulty.VALUES[((ChoiceList) secondary)
							.selectedIndex];
					new StatePlay(new MainMenu(10), null, null)
							.launch(new CallbackTask(difficulty, 19));
				}
				((GameMenuWidget) primary).close();
				break;
			}
		}
	}
	@Override
	public final void onClick() {
		switch (kind) {
			case 0 : {
				break;
			}
			case 1 : {
				Callback callback = (Callback) primary;
				if (callback != null) {
					callback.onDone();
				}
				break;
			}
			case 4 : {
				// This case has no break of its own and ends at the break shared by cases 2 and 3.
				Restartable restartable = (Restartable) ((app.ui11.PageFactory) ((GameDisjoinListener) primary).owner.root.target).callback;
				if (restartable != null) {
					restartable.restart();
				}
			}
			case 2 :
			case 3 : {
				break;
			}
			default : {
			}
		}
	}
	/**
	 * Uses kind 7, which reaches the default branches; the selection argument is not stored.
	 */
	public DialogActionHandler(GameMenuWidget owner,
			ChoiceList difficultyList, Callbacks selection) {
		this.kind = 7;
		this.primary = owner;
		this.secondary = difficultyList;
	}

	/**
	 * Uses kind 1: the callback is primary and the menu to close is secondary.
	 */
	public DialogActionHandler(
			ListMenu parentMenu, Callback callback) {
		this.kind = 1;
		this.secondary = parentMenu;
		this.primary = callback;
	}

	public DialogActionHandler(Object primary, Object secondary, int kind) {
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}
}
