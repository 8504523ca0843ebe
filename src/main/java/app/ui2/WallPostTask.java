/*
 * Handles a send action for one of two inputs, picked by mode. Mode 0 sends the chat field's text
 * through the controller stored for GameMode.MAIN and clears the field. Other modes post the
 * editor's text to a wall panel: unless the wall is locked or the loader is granted access, a
 * chain of account and content checks may stop with a dialog; the editor is then cleared and the
 * text is sent directly, or behind a coin payment prompt when posting costs credits.
 */
package app.ui2;

import app.account.Account;
import app.account.AccountTier;
import app.account.UserId;
import app.callback4.CallbackHandler;
import app.callback4.CellHolder;
import app.callback4.MailView;
import app.callback4.WallPanel;
import app.callback4.WallPostHolder;
import app.callbacks.ChatController;
import app.callbacks.ChatSink;
import app.callbacks.DelegatingEditor;
import app.client.Inventory;
import app.collect.OrderedStore;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.flags.AccessPolicy;
import app.ids.Suid;
import app.ids.Value;
import app.inventory.CreditRules;
import app.model4.WidgetGroup;
import app.relay.RelayRequestHandler;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ui.state.MessageType;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.ui8.ItemButton;
import app.util.ArrayUtils;
import app.wall.CacheEntry;
import icons.ViewBase;
import net.dortavo.LinkDetector;
import text.markup.MarkupFormatter;

public final class WallPostTask extends Diagnostics {
	public final int mode;
	public final ViewBase context;
	public final ItemButton input;

	public WallPostTask(ViewBase context,ItemButton input,int mode){
		super();
		this.mode = mode;
		this.context = context;
		this.input = input;
	}

	@Override
	public final void refresh2(){
		ViewBase view = context;
		ItemButton field = input;
		switch (mode) {
		case 0:
			{
				OrderedStore messages = ((ChatPanel) view).panels;
				GameMode main = GameMode.MAIN;
				// The controller is looked up in the map and stays there, so every press can
				// send.
				ChatController controller = (ChatController) messages.order.get(main);
				// With no MAIN controller nothing happens and the typed text stays in the field.
				if(controller != null) {
					MessageInputField inputField = (MessageInputField) field;
					// The text is copied out before replaceText clears the field, so the send uses
					// what was typed.
					String text = ((TextBuilder) inputField.getText()).toString();
					inputField.replaceText("");
					ChatSink sink = (ChatSink) controller.target;
					sink.sendMessage(text);
				}
				return;
			}
		default:
			{
				DelegatingEditor editor = (DelegatingEditor) field;
				String text = ((TextBuilder) editor.getText()).toString();
				WallPanel wallPanel = ((WallPanel) view);
				boolean locked = wallPanel.locked;
				String costMessage = null;
				// All checks below are skipped for a locked panel or when canAccess grants the
				// loader access; each failing check returns before the editor is cleared, so the
				// text stays for editing.
				if(!locked && !AccessPolicy.canAccess(wallPanel.loader,false)) {
					Account account = wallPanel.loader.currentUser;
					if(account == null) {
						Diagnostics.logDebug("Wall Message: trying to send with 'null' user account.");
						return;
					}
					UserId userId = account.key;
					WallPostHolder postHolder = (WallPostHolder) wallPanel.adapterBinder.holder;
					int index = 0;
					// timestamp of this user's entry among the wall rows
					DateTime lastPostTime;
					// The first row whose avatar key equals the user id gives the time of that
					// user's post, taken from the Suid bound to the row; no match leaves it null.
					while (true) {
						WidgetGroup rows = postHolder.rowView;
						if (index >= rows.children.size) {
							lastPostTime = null;
							break;
						}
						CellHolder cell = (CellHolder) rows.getChild(index);
						if (ArrayUtils.equalsNullSafe(userId, cell.avatarSource.key)) {
							lastPostTime = ((Suid) cell.avatarSource.bound.value).getTimestamp();
							break;
						}
						index++;
					}
					Account current = wallPanel.loader.currentUser;
					// Any of the low three flag bits set blocks posting.
					if((current.flags.flags & 7) != 0) {
						AbstractFontRenderer.showMessageDialog(MessageType.FAILURE,
								GameBase.translate("RestrictedAccount[i18n]: Restricted Account"),
								GameBase.translate("MessagingNotPossibleDueToFlagBanETC[i18n]: Posting here is not permitted by flagged or otherwise restricted accounts."));
						return;
					}
					AccountTier tier = current.tier;
					if(tier == AccountTier.UNVERIFIED || !(wallPanel.loader.currentUser.mode.isEnabled())) {
						AbstractFontRenderer.showMessageDialog(MessageType.FAILURE,
								GameBase.translate("RestrictedAccount[i18n]: Restricted Account"),
								GameBase.translate("MessagingNotPossibleDueToFlagBanETC[i18n]: Posting here is not permitted by flagged or otherwise restricted accounts."));
						return;
					}
					// The age limit is a day count times 86400000 ms, and the dialog formats the
					// same count.
					if(DateTime.currentMillis() - wallPanel.loader.currentUser.createdAt.millis < 0 * 86400000L) {
						AbstractFontRenderer.showMessageDialog(MessageType.WARNING,
								GameBase.translate("FreshAccount[i18n]: Fresh Account"),
								GameBase.formatTranslated("MessagingNotPossibleByNewAccountsETC[i18n]: Posting here is not permitted by new users. You can post once your account is {0}+ days old.",0));
						return;
					}
					if(text.length() < 25) {
						AbstractFontRenderer.showMessageDialog(MessageType.WARNING,
								GameBase.translate("ShortMessage[i18n]: Short Message"),
								GameBase.formatTranslated("MessageTooShortUseXETC[i18n]: The message is too short. Please write at least {0} characters to be able to post. Note that spamming the board will get you banned!",25));
						return;
					}
					// Rejects text whose last four characters are the same, e.g. ending in "!!!!";
					// the 25-character minimum above ensures these indexes exist.
					if(text.charAt(text.length() - 1) == text.charAt(text.length() - 2)
							&& text.charAt(text.length() - 1) == text.charAt(text.length() - 3)
							&& text.charAt(text.length() - 1) == text.charAt(text.length() - 4)) {
						AbstractFontRenderer.showMessageDialog(MessageType.WARNING,
								GameBase.translate("SpamMessage[i18n]: Spam Message"),
								GameBase.translate("MessageAppearsToBeSpamETC[i18n]: The message appears to be spam. Note that spamming the board will get you banned!"));
						return;
					}
					// One post per hour: a post timestamped 20 minutes ago is after now minus
					// 3600000 ms and is refused.
					if(lastPostTime != null && lastPostTime.millis > DateTime.currentMillis() - 3600000L) {
						AbstractFontRenderer.showMessageDialog(MessageType.WARNING,
								GameBase.translate("TooManyMessages[i18n]: Too Many Messages"),
								GameBase.formatTranslated("TooManyMessagesInXHETC[i18n]: Too many messages. You are allowed one message every {0}h.", 1));
						return;
					}
				}
				// The editor is cleared before the send target is checked, so with no account
				// entry the text is dropped without being sent.
				editor.replaceText("");
				editor.reset();
				CallbackHandler postList = wallPanel.postList;
				CacheEntry entry = ((MailView) postList.target).account;
				if(entry != null) {
					ComponentProvider registryContext = GameRegistry.context;
					if(registryContext != null) {
						CreditRules rules = ((Inventory) registryContext.clockProvider).getInventory();
						Value key = entry.key;
						// A null key adds creditG; a link in the text adds creditH unless the key
						// is a UserId. E.g. null key, creditG 5, creditH 3 and a text with a link
						// give a total of 8 and the special-and-link prompt.
						long specialCost = (key == null && rules.creditG > 0L) ? rules.creditG : 0L;
						long totalCost = (rules.creditH > 0L && LinkDetector.containsLink(text) && !(key instanceof UserId) ? rules.creditH : 0L) + specialCost;
						if(totalCost > 0L) {
							// The two parts are recomputed so the prompt names which costs apply;
							// totalCost > 0 means at least one of them is set.
							long special = (key == null && rules.creditG > 0L) ? rules.creditG : 0L;
							boolean hasSpecialCost = special > 0L;
							boolean hasLinkCost = (rules.creditH > 0L && LinkDetector.containsLink(text) && !(key instanceof UserId) ? rules.creditH : 0L) > 0L;
							if(hasSpecialCost && hasLinkCost) {
								costMessage = "WallEntryCostSpecialAndLinkingETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post a link{/TINT} on the main wall. Please confirm if you would like to continue.";
							} else if(hasSpecialCost) {
								costMessage = "WallEntryCostSpecialETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post on the main wall{/TINT}. Please confirm if you would like to continue.";
							} else if(hasLinkCost) {
								costMessage = "WallEntryCostLinkingETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post a link{/TINT}. Please confirm if you would like to continue.";
							}
							CharSequence prompt = MarkupFormatter.replaceTokens(GameBase.translate(costMessage));
							RelayRequestHandler handler = new RelayRequestHandler(postList,entry,text,registryContext,13);
							// The handler receives the post list, entry, text and context, while
							// the prompt and total go to the coin payment page.
							PageFactory.openPayWithCoins(prompt,totalCost,handler);
						} else {
							postList.sendPacket(entry,text);
						}
					} else {
						// Without a registry context no cost is computed and the post is sent
						// straight away.
						postList.sendPacket(entry,text);
					}
				}
				return;
			}
		}
	}
}
