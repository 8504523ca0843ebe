/*
 * Browses installed map packs. `refresh` shows the backdrop, releases the packs kept from the
 * previous refresh, snapshots the store's installed packs into `pendingMaps` and the filter group,
 * and schedules a task. `showPages` turns entries into campaign and skirmish pages in `mapGrid`,
 * swaps the backdrop for the toolbar and grid, and runs `applyFilters`. `applyFilters` hides or
 * shows each page by mode, search text, setup, player count and team count, then sets the grid's
 * sort key. The filter lists and search box each carry a listener of their own kind. `pendingMaps`
 * is shared between `refresh` and the synchronized `releasePendingMaps`.
 */
package app.bundles.ui;

import app.ui3.ActionRunner;
import app.callback.ActionTask;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.MenuBar;
import app.ui8.TextItem;
import app.crash.Diagnostics;
import app.time.DateTime;
import app.editor6.TaskCallbackHandler;
import app.error2.ArenaException;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import icons.IconLinkResolver;
import app.model4.LinearLayout;
import game.assets.Deck;
import game.assets.Item;
import app.bundles.ui.NavButtonUpdater;
import packs.PackEntry;
import app.callbacks.StateUpdater;
import app.daemon.ComponentProvider;
import app.skin.AbstractStyleParser;
import app.client.MapStore;
import app.advice.KnobGroupLayout;
import app.advice.Tooltip;
import app.async.Priority;
import text.markup.MarkupFormatter;
import app.ui13.GameBase;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;
import widget.Element;
import app.ui2.CustomMenuItem;

public final class MapBrowserScreen extends BaseScreen {
    
    /** The key whose factory builds this screen (ModeMapBrowserFactory). */
    public static final ItemFactory boxid = new ItemFactory(10);
    /**
     * The three sort keys map in order to `sortFilter` indices 0, 1 and 2 in `applyFilters`.
     */
    public static final VolumeInfo SORT_BY_NAME = new VolumeInfo(5);
    public static final VolumeInfo SORT_BY_UPDATED = new VolumeInfo(6);
    public static final VolumeInfo SORT_BY_CREATED = new VolumeInfo(7);
    public final StateUpdater contentView;
    public TaskCallbackHandler handler;
    public ComponentProvider mapService;
    /**
     * When true, each entry gets a `PLAY` page, and packs with a header also get a campaign page.
     * When false, each entry gets only a `VIEW` page.
     */
    public boolean visible;
    /**
     * Set by `refresh` to the store's bundle count and used as the bound when collecting installed
     * packs.
     */
    public int featureLimit;
    public boolean dirty;
    /**
     * Snapshot of the store's value, read under the store's lock in `refresh`.
     */
    public DateTime installedMaps = null;
    public boolean hasChanges = false;
    /**
     * Packs from the last `refresh`, whose bounds are paused on the next one. Null means there is
     * nothing to release.
     */
    public ObjectList pendingMaps = null;
    public final NavButtonUpdater modeSelector;
    public final CustomMenuItem hintLabel;
    public final ListMenu setupFilter;
    public final ListMenu playersFilter;
    public final ListMenu teamsFilter;
    public final ImageButton searchBox;
    public final TextItem backdrop;
    public final GameSettingsMenu filterGroup;
    public final GameSettingsMenu toolbarGroup;
    public final ListMenu sortFilter;
    public final LinearLayout mapGrid;

    public MapBrowserScreen(IconLinkResolver resolver) {
        super(resolver);

        // The screen's target element. It holds the backdrop until `showPages` replaces it with
        // the toolbar and grid, and `refresh` puts the backdrop back.
        this.contentView = new StateUpdater(this, 24);

        this.backdrop = new TextItem(Strings.createTextStyle((AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame));
        this.contentView.addChild(this.backdrop, true);

        this.mapGrid = GameBase.verticalBox(256);
        
        this.modeSelector = new NavButtonUpdater(this, new KnobGroupLayout((AbstractStyleParser) Diagnostics.currentGame));
        // Item order matters: `applyFilters` treats index 0 as campaign pages and any other index
        // as skirmish (`PLAY`) pages.
        this.modeSelector.addItem(MarkupFormatter.replaceTokens(MarkupFormatter.wrap(
                GameBase.translate("Campaign[i18n]: Campaign"))), null, null);
        this.modeSelector.addItem(MarkupFormatter.replaceTokens(MarkupFormatter.wrap(
                GameBase.translate("Skirmish[i18n]: Skirmish"))), null, null);
        this.modeSelector.listener = new ClickAction(this, 5);

        String hint = GameBase.translate("SelectSkirmishToShowSkirmishMapsETC[i18n]: Select the [Skirmish] button to show all the skirmish maps.");
        // This hint's enabled state is what switches mode filtering on in `applyFilters`.
        CustomMenuItem hintItem = new CustomMenuItem(this, new Tooltip((AbstractStyleParser) Diagnostics.currentGame), this.modeSelector, hint);
        hintItem.spacing = 40;
        this.hintLabel = hintItem;

        // Initialize the players filter
        this.playersFilter = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).createListStyle(), 101);
        // Index 0 is "any", indices 1 to 99 are that player count, and index 100 is "≥100". The
        // selected index therefore equals the count compared with `item.minLevel`.
        this.playersFilter.listener = new ClickAction(this, 6);
        this.playersFilter.addItem(GameBase.formatTranslated("PlayersX[i18n]: Players: {0}", "any[i18n]: any"), null, null);
        for (int i = 1; i <= 99; i++) {
            this.playersFilter.addItem(GameBase.formatTranslated("PlayersX[i18n]: Players: {0}", i + ""), null, null);
        }
        this.playersFilter.addItem(GameBase.formatTranslated("PlayersX[i18n]: Players: {0}", "≥100"), null, null);

        this.teamsFilter = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).createListStyle(), 11);
        // Same layout as the players list: index 0 is any, 1 to 9 are exact counts, and 10 means
        // ten or more, compared with `item.maxLevel`.
        this.teamsFilter.listener = new ClickAction(this, 7);
        this.teamsFilter.addItem(GameBase.formatTranslated("TeamsX[i18n]: Teams: {0}", "any[i18n]: any"), null, null);
        for (int i = 1; i <= 9; i++) {
            this.teamsFilter.addItem(GameBase.formatTranslated("TeamsX[i18n]: Teams: {0}", i + ""), null, null);
        }
        this.teamsFilter.addItem(GameBase.formatTranslated("TeamsX[i18n]: Teams: {0}", "≥10"), null, null);
        
        // Index 0 becomes no setup filter, 1 becomes balanced (`TRUE`) and 2 becomes unbalanced
        // (`FALSE`) in `applyFilters`.
        this.setupFilter = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).createListStyle(), 3);
        this.setupFilter.listener = new ClickAction(this, 0);
        this.setupFilter.addItem(GameBase.translate("AnySetup[i18n]: Any Setup"), null, null);
        this.setupFilter.addItem(MarkupFormatter.replaceTokens(GameBase.translate("Balanced[i18n]: Balanced") +
                " [" + IconLinkResolver.refLink(":play-fair:") + "]"), null, null);
        this.setupFilter.addItem(GameBase.translate("Unbalanced[i18n]: Unbalanced"), null, null);

        // Initialize the search box
        this.searchBox = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).createFieldStyle(), "", 8);
        this.searchBox.setHint(GameBase.translate("Search[i18n]: Search") + "...");
        this.searchBox.listener = new ActionRunner(this, 9);

        // Initialize the sorting options
        this.sortFilter = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).createListStyle(), 4);
        this.sortFilter.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Name[i18n]: Name")), null, null);
        this.sortFilter.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Updated[i18n]: Updated")), null, null);
        this.sortFilter.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Created[i18n]: Created")), null, null);
        // The selection is made before the listener is attached, so this initial selection cannot
        // reach the `ClickAction` of kind 1.
        this.sortFilter.select(0);
        this.sortFilter.listener = new ClickAction(this, 1);

        // Arrange filter controls
        this.filterGroup = new GameSettingsMenu("..", new Element[]{
                new GameSettingsMenu("--", new Element[]{
                        this.playersFilter,
                        this.teamsFilter}, 0),
                new GameSettingsMenu("--", new Element[]{GameBase.emptySpacer(),
                        this.setupFilter}, 0)
        }, 1);
        // The whole toolbar's `isActive()` state decides in `applyFilters` whether any of these
        // filters apply.
        this.toolbarGroup = new GameSettingsMenu("..", new Element[]{this.filterGroup,
                new GameSettingsMenu("--", new Element[]{this.searchBox, this.sortFilter}, 0)}, 1);
    }

    public final void applyFilters() {
        // The query is lowercased so matching ignores case. Null means no search, while an empty
        // string matches every page because `contains("")` is true.
        String query = this.searchBox.getTextString();
        if(query != null) query = query.toLowerCase();
        int setupIndex = this.setupFilter.selectedIndex;
        // Example: index 0 gives null (any setup), index 1 gives `TRUE`, and index 2 gives
        // `FALSE`.
        final Boolean balanced = (setupIndex > 0) ? (setupIndex == 1) : null;

        int playersIndex = this.playersFilter.selectedIndex;
        int teamsIndex = this.teamsFilter.selectedIndex;
        final LinearLayout grid = this.mapGrid;
        for (int index = 0; index < grid.children.size; index++) {
            Element child = grid.getChild(index);
            // Children that are not `CampaignPage`s are skipped and keep their current visibility.
            if (!(child instanceof CampaignPage)) continue;

            final CampaignPage page = (CampaignPage) child;
            final Deck deck = page.campaignData.pack;
            boolean modeFiltered = this.hintLabel.enabled;
            final MenuBar selector = this.modeSelector;
            // With the hint disabled, a page starts shown. With it enabled, a page shows only if a
            // mode is selected and the page's mode matches it: index 0 needs `PLAY_CAMPAIGN`, any
            // other index needs `PLAY`.
            boolean shown = !modeFiltered || !(selector.getSelectedIndex() < 0 ||
            		(selector.getSelectedIndex() == 0 ? page.mode != CampaignMode.PLAY_CAMPAIGN :
            			page.mode != CampaignMode.PLAY));
            final ViewGroup toolbar = this.toolbarGroup;
            filters: {
            	// With the toolbar inactive, only the mode result decides visibility and the page
            	// is sent empty criteria below.
            	if (toolbar.isActive()) {
            		search: {
            			// A page already hidden stays hidden. Otherwise it passes if the pack name
            			// or tag contains the query, or if any item's name or path does; failing
            			// all of these hides it.
            			if (shown && query != null
            					&& !deck.settings.name.toLowerCase().contains(query)
            					&& !deck.settings.tag.toLowerCase().contains(query)) {
            				int count = deck.items.size;
            				for (int j = 0; j < count; j++) {
            					final Item item = (Item) deck.getItem(j);
            					if (item.name.toLowerCase().contains(query) || item.path.toLowerCase().contains(query)) {
            						shown = true;
            						break search;
            					}
            				}
            				shown = false;
            			}
            		}
            		// The setup filter applies only in skirmish mode (index 1 or more). It needs
            		// at least one enabled item whose `selected` flag equals the balanced choice;
            		// for example, `TRUE` requires an enabled, selected item.
            		if (shown && selector.getSelectedIndex() >= 1 && balanced != null) {
            			boolean filterMatch = false;
            			for (int j = 0; j < deck.items.size; j++) {
            				final Item item = (Item) deck.getItem(j);
            				if (item.enabled && balanced == Boolean.TRUE == item.selected) {
            					filterMatch = true;
            					break;
            				}
            			}
            			shown = filterMatch;
            		}
            		playerFilter: {
            			// Needs an enabled item that also passes the setup choice and has exactly
            			// the selected player count. Example: index 4 matches `minLevel` 4, and
            			// index 100 matches `minLevel` 150. With no match the page is hidden.
            			if (shown && selector.getSelectedIndex() >= 1 && playersIndex > 0) {
            				for (int j = 0; j < deck.items.size; j++) {
            					final Item item = (Item) deck.getItem(j);
            					if (item.enabled && (balanced == null || balanced == Boolean.TRUE == item.selected)) {
            						short players = item.minLevel;
            						if (playersIndex == players || playersIndex >= 100 && players >= 100) {
            							break playerFilter;
            						}
            					}
            				}
            				shown = false;
            			}
            		}
            		if (shown && selector.getSelectedIndex() >= 1 && teamsIndex > 0) {
            			for (int j = 0; j < deck.items.size; j++) {
            				final Item item = (Item) deck.getItem(j);
            				if (item.enabled && (balanced == null || balanced == Boolean.TRUE == item.selected)) {
            					short teams = item.maxLevel;
            					// A match leaves the whole filters block with `shown` still true,
            					// so it is the last check.
            					if (teamsIndex == teams || teamsIndex >= 10 && teams >= 10) {
            						break filters;
            					}
            				}
            			}
            			shown = false;
            		}
            	}
            }
            if (shown) {
            	page.setVisibility(Visibility.VISIBLE);
            } else {
            	// Hidden pages use `INVISIBLE_GONE`, which the name suggests also frees their
            	// space in the grid.
            	page.setVisibility(Visibility.INVISIBLE_GONE);
            }
            // Each page receives the same criteria to apply to its own items, and is reset with
            // null and zero values when the toolbar is inactive.
            if (toolbar.isActive()) {
            	page.applyFilter(query, balanced, playersIndex, teamsIndex);
            } else {
            	page.applyFilter(null, null, 0, 0);
            }
        }
        final ListMenu sorter = this.sortFilter;
        // The sort key is set after visibility is updated. An index outside 0 to 2 throws
        // `ArenaException`.
        switch (sorter.selectedIndex) {
        case 0:
			grid.setSorter(SORT_BY_NAME);
			break;
        case 1:
			grid.setSorter(SORT_BY_UPDATED);
			break;
        case 2:
			grid.setSorter(SORT_BY_CREATED);
			break;
        default:
        	throw new ArenaException("Sorting not implemented for index "
        			+ sorter.selectedIndex + ".", 0);
        }
    }

    /**
     * Synchronized because `pendingMaps` is read and cleared here and replaced in `refresh`. For
     * each kept pack it pauses the bounds of the settings, the header when the pack has one, and
     * every item, then clears the list so a second call does nothing.
     */
    public final synchronized void releasePendingMaps() {
        if (this.pendingMaps != null) {
            for (int i = 0; i < this.pendingMaps.size; i++) {
                PackEntry entry = (PackEntry) this.pendingMaps.get(i);
                Deck deck = entry.pack;
                deck.settings.bounds.pause();
                if (deck.hasHeader()) {
                    deck.header.bounds.pause();
                }
                for (int j = 0; j < deck.items.size; j++) {
                    ((Item) deck.getItem(j)).bounds.pause();
                }
            }
            this.pendingMaps = null;
        }
    }

    /**
     * Shows the loaded packs as pages (DeckLoadTask): a pack's skirmish maps, each page handing a
     * chosen map to this browser's client (ClickAction 2), and, where the browser has a client, a
     * pack's campaign, its page starting the campaign (ClickAction 3); under the filters, the
     * skirmish maps selected. The mode hint, with its selector, is not shown (its bar grows at each
     * layout), so the pages are not filtered by mode (applyFilters reads the hint's state).
     */
    public final void showPages(ObjectList entries) {
        // Old pages are removed first, so calling this again rebuilds the grid instead of
        // appending to it.
        this.mapGrid.removeAllChildren();
        for (int i = 0; i < entries.size; i++) {
            PackEntry entry = (PackEntry) entries.get(i);
            // A pack's campaign page, when added, comes just before its skirmish page.
            if (this.visible && entry.pack.hasHeader()) {
                CampaignPage campaign = new CampaignPage((CampaignScreen) icons.Icons.DEFAULT.getIcon(CampaignScreen.DEFAULT_STYLE),
                        this.mapService, entry, CampaignMode.PLAY_CAMPAIGN);
                campaign.handler = new ClickAction(this, 3);
                this.mapGrid.appendChild(campaign);
            }
            CampaignPage page = new CampaignPage((CampaignScreen) icons.Icons.DEFAULT.getIcon(CampaignScreen.DEFAULT_STYLE),
                    this.mapService, entry, this.visible ? CampaignMode.PLAY : CampaignMode.VIEW);
            page.handler = new ClickAction(this, 2);
            this.mapGrid.appendChild(page);
        }
        this.contentView.removeAllChildren();
        // Disabling the hint turns mode filtering off in `applyFilters`.
        this.hintLabel.setEnabled(false);
        this.contentView.addChild(this.toolbarGroup, false);
        this.contentView.addChild(this.mapGrid, true);
        // Selecting index 1 (Skirmish) meets the index 1-or-more condition, so the setup, player
        // and team filters can take effect.
        this.modeSelector.setSelectedIndex(1);
        // Runs only after all pages are in the grid and the toolbar is attached, since it walks
        // the grid's children.
        applyFilters();
    }

    @Override
    public final Element getTarget() {
        return this.contentView;
    }

	public final void refresh() {
		// The backdrop is re-added only when it is detached, as it is after `showPages`, so
		// repeated refreshes do not stack it.
		if (this.backdrop.parent == null) {
			this.contentView.removeAllChildren();
			this.contentView.addChild(this.backdrop, true);
		}
		// The previous packs are released before `pendingMaps` is replaced below.
		releasePendingMaps();
        DateTime snapshot;
        MapStore store = (MapStore) this.mapService.cacheProvider;
        // `installedMaps` is read under the store's own lock so the snapshot is taken whole.
        synchronized (store.lock) {
        	snapshot = store.installedMaps;
        }
        this.installedMaps = snapshot;
        this.featureLimit = ((MapStore) this.mapService.cacheProvider).countAll();
        // the installed packs are the entries whose covers the reload loads, then shows as pages
        ObjectList installed = new ObjectList(this.featureLimit, true);
        // Packs are fetched by index from 0 to `featureLimit - 1`. A count of zero leaves the list
        // empty.
        for (int i = 0; i < this.featureLimit; i++) {
        	installed.add(store.getBundleAt(i));
        }
        this.filterGroup.selection = new app.settings.SelectionList(installed);
        this.pendingMaps = installed;
        // Scheduled at standard priority.
        final ActionTask task = new ActionTask(this, 27);
		ConfigReport.getApp().schedule(task,
				Priority.STD);
	}
}
