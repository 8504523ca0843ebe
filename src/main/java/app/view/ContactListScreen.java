package app.view;

import app.account.UserId;
import app.advice.LabelElement;
import app.callbacks.StateUpdater;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.mail.SyncManager;
import app.skin.AbstractStyleParser;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui8.TextItem;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Contact list. Rows are kept in listView, and the items pool holds rows that can be used again.
 */
public final class ContactListScreen extends ViewBase
{
    public static final ComponentFactory2 viewType;
    public ComponentProvider context;
    public UserId session;
    public SyncManager filter;
    public CachedDelegate listener;
    public final ObjectList items;
    public final TextItem adapter;
    public final StateUpdater listView;

    public ContactListScreen(final IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        // Pool list with a starting capacity of 16.
        this.items = new ObjectList(16, true);
        final AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
        final LabelElement itemStyle = Strings.createItemStyle(style, style);
        this.adapter = new TextItem(itemStyle);
        this.listView = new StateUpdater(this, 6, false);
    }

    /**
     * Shows the messages of the talk that filter holds, the oldest first, one row each (a ChatItem
     * over a ChatScreen: its time and text); the talk's messages are loaded when first
     * shown and again every 30 seconds. Rows that are no longer needed go back to items.
     */
    public final void showMessages()
    {
        final SyncManager talk = this.filter;
        if (talk == null) return;
        if (talk.pending == null && talk.lastUpdate < app.time.DateTime.currentMillis() - 30000L)
        {
            talk.addListener(new app.async.Completion() {
                @Override
                public void fail(Exception error) {
                    Diagnostics.logWarnException("Error loading messages.", error);
                }
            });
        }
        final app.ids.EntryStore history = talk.history;
        for (int i = 0; i < history.buffer.size; i++)
        {
            final topic.Topic message = (topic.Topic) history.get(i);
            if (i == listView.children.count) listView.addChild(items.size > 0 ? (ChatItem) items.removeAt(items.size - 1) : newRow(), false);
            final ChatScreen row = (ChatScreen) ((ChatItem) listView.getChild(i)).target;
            if (row.selectedInfo != message)
            {
                row.selectedInfo = message;
                row.inputBox.setTarget(markup.TextBuilder.create(2, message.name));
                row.formatter.setText(message.revision == null ? null : message.revision.formatLocal("{MMM} {D}, {hh}:{mm}"));
            }
        }
        while (listView.children.count > history.buffer.size)
        {
            final ChatItem row = (ChatItem) listView.getChild(listView.children.count - 1);
            ((ChatScreen) row.target).selectedInfo = null;
            row.resetContent();
            listView.removeChild(row);
            items.add(row);
        }
    }

    /** A message's row: its screen's host is the row, and the row's the list (as its delete finds them). */
    private ChatItem newRow()
    {
        // drawn on the chat's background slice, selected or not
        final app.effects.NineSliceLayout background = new app.effects.NineSliceLayout(
                (graphics.Texture) app.state.XuiAssets.loaded.assets[app.state.XuiAssets.COMM_CHAT].value, 0, 20, 21, 40, 0, 15, 16, 40, false, false);
        final ChatScreen screen = new ChatScreen(icons.Icons.DEFAULT, new app.ids.Pair(background, background));
        final ChatItem row = new ChatItem(screen);
        screen.refreshHandler = new CachedDelegate(row, 0);
        row.callback = new CachedDelegate(listView, 0);
        // the row takes the skin as the views shown at the start did
        row.attachTo((widget.EventSink) Diagnostics.currentGame);
        return row;
    }

    @Override
    public final Element getTarget() {
        return this.listView;
    }

    static {
        viewType = new ComponentFactory2(16);
    }
}
