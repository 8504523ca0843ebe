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

    @Override
    public final Element getTarget() {
        return this.listView;
    }

    static {
        viewType = new ComponentFactory2(16);
    }
}
