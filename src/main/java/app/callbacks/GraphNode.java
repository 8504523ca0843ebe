package app.callbacks;

import app.account.AccountInfo;
import app.account.AccountLookup;
import app.settings.ChatSettings;
import app.task.TaskHolder;
import app.version.CallbackTask;
import icons.IconLinkResolver;
import icons.ViewBase;
import model.value.Variant;

/**
 * Base of a chat panel as ChatController drives it: the controller links itself in through
 * controllerRef and hands over the channel's account and settings; the panel shows each message
 * that addMessage gets, and inputSlot holds the ChatWindow that types and sends new ones.
 */
public abstract class GraphNode extends ViewBase {

    // Link to the controller feeding this panel; its payload is the ChatController.
    public CallbackTask controllerRef;

    // Whether a controller has been connected to this panel.
    public boolean hasController;

    // Account lookup handed over by the controller.
    public AccountLookup accountLookup;

    // Whether the current channel is a chat session; channelId is its room's id, else null.
    public boolean isSession;
    public Object channelId;

    // Account and chat settings of the current channel.
    public AccountInfo account;
    public ChatSettings chatSettings;

    // Team target that the team send button sends to; null when there is no team.
    public String target;

    // Holds the input popup (a ChatWindow) of this panel as its view.
    public final TaskHolder inputSlot;

    /** Builds the panel and its input popup from the given resolver. */
    public GraphNode(IconLinkResolver resolver) {
        super(resolver);
        inputSlot = new TaskHolder(resolver.getIcon(ChatWindow.TYPE), 0);
        // the popup sends through this panel's controller (SendAction)
        LayoutParams link = new LayoutParams();
        link.instance = new CallbackTask(this, 3);
        ((ChatWindow) (ViewBase) inputSlot.view).chatHandler = new CallbackTask(link, 3);
    }

    /** Shows one chat message; a quiet add stores it without updating the display yet. */
    public abstract void addMessage(Variant message, boolean quiet);
}
