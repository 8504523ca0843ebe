/*
 * Builds a vertical box with a scroller over a ContactListScreen on top and a text input below it.
 * The contact list comes from the resolver inside a SettingsPanel holder. The list's listener is a
 * delegate to the holder, and the holder's callback is a delegate to this screen.
 * FriendSelectScreen.selectFriend reads context and session to build filter, then refreshes
 * searchInput.
 */
package app.view;

import app.account.UserId;
import app.advice.InputStyleBase;
import app.callbacks.SearchTask;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.mail.SyncManager;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.counter.ResettableCounter;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui8.ItemButton;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SearchFieldScreen extends ViewBase
{
    public static final ComponentFactory2 viewType;
    public CachedDelegate listener;
    /**
     * selectFriend uses context and session to pick the mailbox. filter is the SyncManager it
     * builds, or null when any of those is missing.
     */
    public ComponentProvider context;
    public UserId session;
    public SyncManager filter;
    public final LinearLayout root;
    public final SettingsPanel scrollHolder;
    public final TouchScroller searchInput;
    public final ItemButton textField;

    public SearchFieldScreen(final IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        this.root = GameBase.verticalBox(4);
        final ContactListScreen contactListScreen = (ContactListScreen)iconLinkResolver.getIcon(ContactListScreen.viewType);
        final SettingsPanel holder = new SettingsPanel(contactListScreen, 12);
        contactListScreen.listener = new CachedDelegate(holder, 20);
        this.scrollHolder = holder;
        this.scrollHolder.callback = new CachedDelegate(this, 23);
        final AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
        // searchInput scrolls the holder that wraps the contact list, not the text field.
        this.searchInput = new TouchScroller((ResettableCounter)Strings.createScrollStyle(style, style), (Element)this.scrollHolder);
        this.root.addChild(this.searchInput, true);
        final InputStyleBase inputStyle = ((AbstractStyleParser)Diagnostics.currentGame).createInputStyle();
        inputStyle.applyDefaults();
        this.textField = new ItemButton(inputStyle, null);
        // The hint is translated and then gets "..." appended.
        this.textField.setHint(GameBase.translate("Typehere[i18n]: Type here") + "...");
        this.textField.listener = new SearchTask(this, 1);
        this.root.addChild(GameBase.withBackground(1073741824, new PaddedWidget(this.textField, 0, 40)), false);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }

    static {
        viewType = new ComponentFactory2(17);
    }
}
