package app.callbacks;

import app.account.AccountInfo;
import app.account.AccountLookup;
import app.chat.ChatChannel;
import app.chat.ChatSession;
import app.client.GameSettings;
import app.collect.RingBuffer;
import app.ui13.GameBase;
import app.daemon.ComponentProvider;
import app.graphics.Clock;
import app.version.CallbackTask;
import app.settings.ChatSettings;
import app.state.GameRegistry;
import app.translate.TranslationRouter;
import app.ui.state.ButtonState;
import icons.ForwardingView;
import icons.ViewBase;
import locale.AppLocale;
import model.value.Level;
import model.value.ListValue;
import model.value.NilValue;
import model.value.UnitValue;
import model.value.Variant;

// Controller that feeds the messages of a chat channel into a chat panel.

public final class ChatController extends ForwardingView {

    // Notified when the pending chat-message count changes; receives the current size.
    public TextListener sizeListener;

    // Backing chat channel; swapped via setChat(...).
    public ChatChannel chat;

    // Last message-count value reported to sizeListener; guards a redundant update.
    public int lastSize = Integer.MIN_VALUE;

    // Translation queue: holds messages in arrival order. A message whose translation
    // is still in flight has null text and holds back the ones behind it, so ordering
    // is kept even when translations complete out of order.
    public final RingBuffer pendingMessages = new RingBuffer(64, 0);

    /** Connects a controller to the panel using the default account lookup. */
    public ChatController(GraphNode chatWindow, ChatSession chatSession) {
        this(chatWindow, chatSession, AccountLookup.CACHE);
    }

    /** Connects a controller to the panel and attaches the given chat channel. */
    public ChatController(GraphNode chatWindow, ChatChannel chatSession, AccountLookup lookup) {
        super(chatWindow);
        // The panel reaches this controller through controllerRef, which SendAction uses to find
        // the channel when sending.
        chatWindow.controllerRef = new CallbackTask(this, 3);
        chatWindow.hasController = true;
        chatWindow.accountLookup = lookup;
        setChat(chatSession);
    }

    /** Prints a raw informational line to the chat panel. */
    public final void printStatus(String text) {
        ((GraphNode) target).addMessage(ListValue.of(Level.NORM, null, null, text), false);
    }

    /** Refreshes the chat window and highlights the team send button when requested and a
     *  team target is set, otherwise the lobby send button. */
    public final void updateSendState(boolean preferTeam) {
        ChatWindow chatWindow = (ChatWindow) (ViewBase) ((GraphNode) target).inputSlot.view;
        chatWindow.drawTo(GameBase.popupLayer, 0, 0);
        // The team button is highlighted only when a team target exists, since drawTo leaves it
        // disabled otherwise.
        if (preferTeam && chatWindow.chatTarget != null) {
            chatWindow.sendTeamButton.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
        } else {
            chatWindow.sendButton.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
        }
    }

    /** Swaps in a new chat channel and, if there is one, hands its account and settings
     *  to the panel and prints the connect notice. */
    public final void setChat(ChatChannel newChat) {
        chat = newChat;
        GraphNode window = (GraphNode) target;
        window.getClass();
        // The assignment records whether the new channel is a session; a null channel counts as
        // not a session and clears channelId.
        if (window.isSession = newChat instanceof ChatSession) {
            window.channelId = ((ChatSession) newChat).channel.identity;
        } else {
            window.channelId = null;
        }
        // A null channel keeps the panel's previous account and settings and prints no connect
        // notice.
        if (newChat != null) {
            AccountInfo account = newChat.getAccount();
            ChatSettings settings = newChat.getSettings();
            window.account = account;
            window.chatSettings = settings;
            window.addMessage(ListValue.of(Level.STAT, null, null, "ConnectedToChatHForHelpETC[i18n]: Connected to Chat (/h for help)."), false);
        }
    }

    // Drains the available incoming chat messages. Under a backlog of 50 or more,
    // NilValue and UnitValue messages are dropped. Messages tagged with a language
    // other than the user's are held in pendingMessages until a translation callback
    // fills in their text; resolved messages are forwarded to the panel in order.
    public final void pumpMessages(boolean persist) {

        ChatChannel session = chat;
        // A disposed or never-set chat makes the pump a no-op.
        if (session == null) {
            return;
        }
        session.activate(persist);
        int pending = session.size();

        TextListener listener = sizeListener;
        // Reports only on change; lastSize starts at Integer.MIN_VALUE so the first poll always
        // notifies.
        if (listener != null && lastSize != pending) {
            lastSize = pending;
            listener.onSizeChanged(pending);
        }

        ComponentProvider holder = GameRegistry.context;
        AppLocale appLocale = null;
        if (holder != null) {
            appLocale = ((GameSettings) holder.settingsProvider).language;
        }
        // Falls back to the default locale when no provider or no locale is set, so the language
        // comparison below never sees null.
        if (appLocale == null) {
            appLocale = AppLocale.detectDefault();
        }
        while (true) {
            Variant message = session.next();
            RingBuffer queue = pendingMessages;
            if (message == null) {
                break;
            }
            // With a backlog of 50 or more, NilValue and UnitValue messages are dropped; every
            // other kind is always kept.
            if (pending < 50 || !(message instanceof NilValue || message instanceof UnitValue)) {
                // Empty text stands in for null so a message that needs no translation is never
                // taken for an unresolved one by the flush loop.
                if (message.text == null) {
                    message.text = "";
                }
                if (holder != null) {
                    TranslationRouter translator = ((GameSettings) holder.settingsProvider).translation;
                    // Translation is attempted only when the router has at least one pool entry;
                    // otherwise tagged messages pass through untranslated.
                    if (translator != null && translator.apis.size > 0) {
                        String text = message.text;
                        if (text != null && text.startsWith("[i18ni-") && text.indexOf("]") >= 0) {
                            String stripped = text.startsWith("[i18ni-") ? text.substring(text.indexOf("]") + 1) : null;
                            // The locale tag sits between the seven-character "[i18ni-" prefix and
                            // the first "]"; a text such as "[i18ni-de]Hallo" gives tag "de" and
                            // stripped text "Hallo".
                            String localeTag = text.startsWith("[i18ni-") ? text.substring(7, text.indexOf("]")) : null;
                            AppLocale messageLocale = localeTag == null ? null : AppLocale.parse(localeTag);

                            // Only a differing language triggers translation; a tagged message in
                            // the user's own language keeps its full text, prefix included, and is
                            // queued as is.
                            if (messageLocale != null && messageLocale.language != appLocale.language) {
                                // Null text marks the entry as unresolved, so the flush loop below
                                // stops here until the ResultCallback fills it in.
                                message.text = null;
                                queue.addLast(message);
                                ((GameSettings) holder.settingsProvider).translation.translate(new ResultCallback(message, stripped, messageLocale, 0), stripped, messageLocale, appLocale);
                                // Skips the plain enqueue below so the message is not queued
                                // twice.
                                continue;
                            }
                        }
                    }
                }
                queue.addLast(message);
            }
        }

        RingBuffer queue = pendingMessages;
        // Flushes only the resolved prefix of the queue; one pending translation at the head holds
        // back every later message, keeping arrival order.
        while (queue.isNotEmpty() && ((Variant) queue.getObject(0)).text != null) {
            Variant entry = (Variant) queue.pop();
            GraphNode panel = (GraphNode) target;
            panel.addMessage(entry, false);
        }
    }

    @Override
    public final void update(Clock clock) {
        super.update(clock);
        // Messages are pumped on every update tick, without persisting the poll.
        pumpMessages(false);
    }
}
