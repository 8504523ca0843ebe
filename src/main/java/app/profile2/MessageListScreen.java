package app.profile2;

import app.account.UserId;
import app.asset.ValueHolder;
import app.collect.ObjectList;
import app.collect.ObjectMap;
import app.collect.ObjectSet;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.task.TaskHolder;
import app.ui.MainPanel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import app.messages.MessageList;
import app.view2.DataPanel;
import widget.Element;
import widget.Widget;

/**
 * The conversations of a user: one panel for each user that messages were exchanged with, with
 * the latest message, loaded as the users' entries come in. A placeholder shows while the list
 * is empty.
 */
public final class MessageListScreen extends DataPanel {
	public static final PageKey KEY = new PageKey(9);

	/** Resolver the screen was built with; its parts are looked up through it. */
	public final IconLinkResolver context;
	public ComponentProvider provider;
	/** Holds the message list shown beside the panels. */
	public final ValueHolder listRef = new ValueHolder(null);
	/** Holds the user list view; its listener is told when the current user is removed. */
	public TaskHolder menu;
	/** Told of the users picked or removed in the list. */
	public MessageListCallback messageList;
	/** The user whose conversations are shown; null for none. */
	public UserId userId;
	public final LinearLayout list;
	public final MainPanel placeholder;
	/** Panel holders in the list, in order. */
	public final ObjectList panels = new ObjectList();
	/** Panel holders taken out of the list, kept for reuse. */
	public final ObjectList recycled = new ObjectList();
	/** Users whose entries are being loaded. */
	public final ObjectSet pendingUsers = new ObjectSet(16);
	/** Loaded users: user id to the pair of account and permissions. */
	public final ObjectMap userEntries = new ObjectMap(16);
	/** User id to the summary of the latest message exchanged with that user. */
	public final ObjectMap latestMessages = new ObjectMap(16);
	/** Users whose conversations have been loaded. */
	public final ObjectMap loadedUsers = new ObjectMap(16);
	/** Second user of a team to its first user. */
	public final ObjectMap links = new ObjectMap(16);

	public MessageListScreen(IconLinkResolver resolver) {
		super(resolver);
		this.context = resolver;
		// The message list is the panel's model, shown through a MainPanel like the other data
		// panels' lists.
		MessageList messages = new MessageList(resolver);
		this.listRef.value = messages;
		this.model = new MainPanel(messages, 27);
		this.list = GameBase.verticalBox(4);
		this.placeholder = new MainPanel(Strings.translateWithSuffix("NoMessages[i18n]: No messages", "", new StringBuilder()));
		this.list.addChild(this.placeholder, false);
	}

	@Override
	public final Element getTarget() {
		return list;
	}

	/**
	 * Shown on its own, the list comes in a popup titled Messages.
	 */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget(GameBase.translate("Messages[i18n]: Messages"));
		popup.setContentView(list);
		widget.placeCentered(popup);
	}
}
