/*
 * Builds a friend screen out of two parts in one StackPanel: a scrollable friend list, and a panel
 * with a header, a close button, a SearchFieldScreen and a prompt label. selectFriend ties them
 * together. It stores the key on the list's ListPanel and builds or clears the talk filter on the
 * SearchFieldScreen and its ContactListScreen. It can also scroll the list to the friend's row,
 * and on the first selection it hides the list and shows the panel. The prompt is visible until a
 * friend is chosen, and it shows again, in place of the search field, when the selection is
 * cleared.
 */
package app.view;

import app.avatar2.DispatchRunnable;
import app.advice.ButtonSkin;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.TextLabel;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.widget.LinkedWidget;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.effects.ColoredImage;
import app.effects.EmptyNode;
import app.effects.InsetWrapper;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.mail.MailService;
import app.mail.Mailbox;
import app.mail.SyncManager;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.network.NetworkManager;
import app.screens.StatusLabel;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.counter.ResettableCounter;
import app.ui.MainPanel;
import app.ui.StackPanel;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.ViewBase;
import topic.KindKey;
import widget.Element;

public final class FriendSelectScreen extends ViewBase
{
    public static final ComponentFactory2 VIEW_TYPE;
    /**
     * The key last passed to selectFriend, or null when none is selected.
     */
    public KindKey selectedFriend;
    public CachedDelegate callback;
    public ComponentProvider context;
    public final StackPanel controller = new StackPanel(this);
    /**
     * Wraps the resolver's ListPanel. selectFriend reads its target for selectedKey and for the
     * actionSet rows it scrolls to.
     */
    public final SettingsPanel model;
    public final TouchScroller list;
    public final InsetWidget scroll;
    /**
     * Wraps the SearchFieldScreen. Its context, session and filter decide which talk is shown for
     * a friend.
     */
    public final SettingsPanel searchField;
    public final StatusLabel headerView;
    public final LinkedWidget contentView;
    public final MainPanel emptyLabel;
    public final PaddedWidget bottomBar;

    public FriendSelectScreen(final IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        // The ListPanel comes from the resolver, and its selectionHandler is replaced by a
        // delegate to modelPanel.
        final ListPanel nodeGroup = (ListPanel)iconLinkResolver.getIcon(ListPanel.sharedTag);
        final SettingsPanel modelPanel = new SettingsPanel(nodeGroup, 14);
        nodeGroup.selectionHandler = new CachedDelegate(modelPanel, 26);
        this.model = modelPanel;
        this.model.callback = new ScreenHolder(this);
        final AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
        final OrientedScrollView scrollStyle = Strings.createScrollStyle(style, style);
        scrollStyle.barAtEnd = false;
        final InsetWidget listContent = GameBase.inset(2, this.model);
        this.list = new TouchScroller((ResettableCounter)scrollStyle, (Element)listContent);
        this.scroll = GameBase.inset(-2, this.list);
        this.controller.addChild(this.scroll, true);
        // The search screen is wired the same way as the list: its listener is replaced by a
        // delegate to the wrapping panel.
        final SearchFieldScreen searchFieldScreen = (SearchFieldScreen)iconLinkResolver.getIcon(SearchFieldScreen.viewType);
        final SettingsPanel searchPanel = new SettingsPanel(searchFieldScreen, 13);
        searchFieldScreen.listener = new CachedDelegate(searchPanel, 22);
        this.searchField = searchPanel;
        this.searchField.callback = new ScreenHolder(this);
        // The close button draws this glyph, inset by 8 on each side, in different tints for its
        // states, at a size of 48 by 48.
        final PathBase glyph = Diagnostics.glyph('\u00d7', 32.0f, 32.0f);
        final Object defaultSkin = ButtonSkin.DEFAULT;
        final Button closeButton = new Button(new ButtonSkin(new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(48, 48), Gapping.of(0),
                ((AbstractStyleParser)Diagnostics.currentGame).getClickSound(),
                ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(),
                ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal(),
                Alignment.TEXT_C_VIEW_L,
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -5197648), 8, 8, 8, 8),
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -5197648), 8, 8, 8, 8),
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -986896), 8, 8, 8, 8),
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -986896), 8, 8, 8, 8),
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -1), 8, 8, 8, 8),
                0, Size.offset(0, 0), new InsetWrapper(new ColoredImage(glyph, -1), 8, 8, 8, 8),
                0, Size.offset(0, 0), EmptyNode.INSTANCE)), null, null, null);
        closeButton.stateListener = new DispatchRunnable(this, 12);
        final Object defaultLabelFactory = DefaultLabelFactory.DEFAULT;
        final Insets headerInsets = Insets.of(0, 0, 0, 0);
        final FontMetrics headerFont = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge();
        final TintSettings tint = TintSettings.createDefault();
        tint.setHoverColor(1862270976);
        final TextLabel headerLabel = new TextLabel(headerInsets, ScopedStateNode.withState(headerFont, tint), -11513776, app.font.Alignment.POPULAR, app.font.Alignment.POPULAR, false);
        // headerView shows the selected friend's label. selectFriend sets its text, or null.
        this.headerView = new StatusLabel(this, new DefaultLabelFactory(headerLabel), 1);
        // Header row: spacer, header text on a background that expands in width, then the close
        // button.
        final GameSettingsMenu headerRow = new GameSettingsMenu(".-.", new Element[] { GameBase.verticalSpacer(8), GameBase.expandX(GameBase.withBackground(150994943, GameBase.pad(GameBase.stack(this.headerView.getContent(), this.headerView), 8, 8, 1, 1))), closeButton }, 0);
        final AbstractStyleParser lineSkin = (AbstractStyleParser)Diagnostics.currentGame;
        final LabelLayout2 lineStyle = Strings.createLineStyle(lineSkin, lineSkin);
        // The card stacks the header row above a horizontal line.
        this.contentView = GameBase.wrapCard(new GameSettingsMenu("..", new Element[] { headerRow, new OrientedBox(lineStyle, Orientation.HORIZONTAL) }, 1));
        this.emptyLabel = new MainPanel(Strings.translateWithSuffix("Select[i18n]: Select", "...", new StringBuilder()));
        this.bottomBar = new PaddedWidget(new GameSettingsMenu(".--", new Element[] { this.contentView, this.searchField, this.emptyLabel }, 1), 400, 0);
        this.controller.addChild(this.bottomBar, true);
        // Starting state: no friend is chosen, so the search field is hidden and the prompt shows,
        // the same as the null branch of selectFriend.
        this.searchField.setVisibility(Visibility.INVISIBLE_GONE);
        this.emptyLabel.setVisibility(Visibility.VISIBLE);
    }

    @Override
    public final Element getTarget() {
        return this.controller;
    }

    public final void selectFriend(final KindKey kindKey, final boolean scrollToSelection)
    {
        // Makes kindKey the selected friend, or clears the selection when it is null.
        // scrollToSelection only matters for a non-null key.
        final SettingsPanel model = this.model;
        ((ListPanel)model.target).selectedKey = kindKey;
        final ForwardingView searchField = this.searchField;
        final SearchFieldScreen searchFieldScreen = (SearchFieldScreen)searchField.target;
        // filter ends up null if the key is missing, the search screen has no context, or there is
        // no keyStore. Only when all three are present does it get a SyncManager for the session's
        // mailbox and this key.
        if (kindKey != null)
        {
            final ComponentProvider context = searchFieldScreen.context;
            if (context != null)
            {
                final MailService keyStore = ((NetworkManager)context.contextProvider).keyStore;
                if (keyStore != null)
                {
                    final Mailbox mailbox = keyStore.mailboxFor(searchFieldScreen.session);
                    searchFieldScreen.filter = new SyncManager(mailbox, kindKey);
                }
                else
                {
                    searchFieldScreen.filter = null;
                }
            }
            else
            {
                searchFieldScreen.filter = null;
            }
        }
        else
        {
            searchFieldScreen.filter = null;
        }
        final SyncManager filter = searchFieldScreen.filter;
        final ContactListScreen contactListScreen = (ContactListScreen)searchFieldScreen.scrollHolder.target;
        // With no filter, the contact list drops its adapter row (if it is attached) and all its
        // message rows.
        if (filter == null)
        {
            contactListScreen.filter = null;
            final StateUpdater listView = contactListScreen.listView;
            if (contactListScreen.adapter.parent != null)
            {
                listView.remove(contactListScreen.adapter);
            }
            // Rows are taken from the end, and each is reset before it joins items, so
            // ContactListScreen can reuse them later from that pool.
            while (listView.children.size > 0)
            {
                final ChatItem chatItem = (ChatItem)listView.getChild(listView.children.size - 1);
                chatItem.resetContent();
                listView.remove(chatItem);
                contactListScreen.items.add(chatItem);
            }
        }
        else
        {
            // With a filter, only the filter is set. Rows are left to
            // ContactListScreen.showMessages, which reads it.
            contactListScreen.filter = filter;
        }
        // The scroller is refreshed after each change of filter, whether the filter was set or
        // cleared.
        searchFieldScreen.searchInput.refresh();
        if (kindKey != null)
        {
            searchField.setVisibility(Visibility.VISIBLE);
            this.emptyLabel.setVisibility(Visibility.INVISIBLE_GONE);
            if (scrollToSelection)
            {
                final ListPanel nodeGroup = (ListPanel)model.target;
                final KindKey selectedKey = nodeGroup.selectedKey;
                final StateUpdater listView = nodeGroup.actionSet;
                // Offset of the row showing the selected key, else the list height.
                int offset;
                search:
                {
                    // If the selected row sits at y 120, the list scrolls by 120. If no row's item
                    // id matches, it scrolls by the whole list height.
                    if (selectedKey != null)
                    {
                        for (int i = 0; i < listView.children.size; ++i)
                        {
                            final ForwardingView item = (TargetHolder)listView.getChild(i);
                            final ViewBase entry = item.target;
                            if (((ItemPanel)entry).item != null && nodeGroup.selectedKey.equals(((ItemPanel)entry).item.id))
                            {
                                offset = item.getY();
                                break search;
                            }
                        }
                    }
                    offset = listView.height;
                }
                this.list.scrollBy(offset);
            }
            // The bottom bar appears on the first selection; the header text always shows the
            // selected friend.
            if (!this.bottomBar.isActive())
            {
                // Once the bottom bar is active this swap is skipped, so later selections leave
                // the list hidden.
                this.scroll.setVisibility(Visibility.INVISIBLE_GONE);
                this.bottomBar.setVisibility(Visibility.VISIBLE);
            }
            // A key with no label leaves the header text null instead of translating it.
            final String label = model.getLabel(kindKey);
            this.headerView.setText((label != null) ? GameBase.translate(label) : null);
            this.selectedFriend = kindKey;
            return;
        }
        // Null key: hide the search field, show the prompt, and clear the header and the stored
        // selection.
        searchField.setVisibility(Visibility.INVISIBLE_GONE);
        this.emptyLabel.setVisibility(Visibility.VISIBLE);
        this.headerView.setText(null);
        this.selectedFriend = null;
    }

    static {
        VIEW_TYPE = new ComponentFactory2(14);
    }
}
