package app.callbacks;

import app.editor.AbstractFontRenderer;
import app.behavior.ForwardingHandle;
import app.collect.RingBuffer;
import app.roles.Role;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import model.value.Level;
import model.value.Variant;
import text.markup.MarkupFormatter;
import widget.Element;
import widget.Widget;

/**
 * Chat panel: keeps the latest messages that its ChatController adds and shows them as lines in
 * list, the oldest first; the input popup comes from GraphNode.
 */
public final class ChatView extends GraphNode {

    // Most lines kept; older ones are dropped when a new message comes in.
    private static final int MAX_LINES = 50;

    /** Key that a resolver builds a chat panel for. */
    public static final AbstractFontRenderer KEY = new TypedComponent(0) {
        @Override
        public ForwardingHandle create(IconLinkResolver resolver) {
            return new ChatView(resolver);
        }
    }.getType();

    // Messages shown, oldest first.
    public final RingBuffer messages = new RingBuffer(MAX_LINES, 0);

    // The lines of the messages.
    public final MessageList list;

    // Role taken in this chat; null until one is applied.
    public Role role;

    public ChatView(IconLinkResolver resolver) {
        super(resolver);
        list = new MessageList(this);
    }

    @Override
    public final void addMessage(Variant message, boolean quiet) {
        RingBuffer lines = messages;
        if (lines.size >= MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(message);
        if (!quiet) {
            list.refresh();
        }
    }

    /** Takes the given role in this chat, with the team that team messages go to (null: none). */
    public final void applyRole(Role role, String team) {
        this.role = role;
        target = team;
        ((ChatWindow) (ViewBase) inputSlot.view).chatTarget = team;
    }

    @Override
    public final Element getTarget() {
        return list;
    }

    /** Opens the input popup of the panel. */
    @Override
    public final void drawTo(Widget surface, int x, int y) {
        ((ChatWindow) (ViewBase) inputSlot.view).drawTo(surface, x, y);
    }

    /** Label that shows the panel's messages, one line each. */
    public static final class MessageList extends TextLabel {

        public final ChatView panel;

        public MessageList(ChatView panel) {
            super("");
            this.panel = panel;
        }

        /**
         * Sets the text again from the panel's messages; status lines show no sender, and a line
         * without a sender (the chat's own notices, "Key[i18n]: text" literals) shows translated,
         * its markup read (a player's "{LINE}name{/LINE}"); a line with a sender shows as written.
         */
        public final void refresh() {
            RingBuffer lines = panel.messages;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < lines.size; i++) {
                Variant message = (Variant) lines.getObject(i);
                if (i > 0) {
                    text.append('\n');
                }
                if (message.level != Level.STAT && message.name != null) {
                    text.append(message.name).append(": ");
                }
                if (message.text != null) {
                    text.append(message.name == null ? GameBase.translate(message.text) : MarkupFormatter.literal(message.text));
                }
            }
            setText(MarkupFormatter.replaceTokens(text.toString()));
        }
    }
}
