/*
 * Pack browser screen. mainPane first holds a loading label. The constructor also builds the
 * controls: a search field above a row with a category filter and a sort dropdown. loadPack sends
 * one pack request, chosen by loadType, plus an auth-manager fetch through a single AsyncLoader,
 * and hands both holders to LoadCallback. showPacks replaces the pane with the controls and one
 * GameHost row per pack, then calls applyFilters. applyFilters sets each row's visibility from the
 * search text and category and picks the sorter from the sort index. The three controls get
 * listeners built with this screen.
 */
package app.bundles.ui;

import app.advice.LabelElement;
import app.advice.LabelLayout;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.auth.AuthService;
import app.collect.ObjectList;
import app.core.AppContext;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor6.TaskCallbackHandler;
import app.error2.ArenaException;
import app.flags.AccessPolicy;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.ids.EntryStore;
import app.modpack.ModRecord;
import app.modpack.PackState;
import app.rating.RatingStats;
import app.modpack.SelectState;
import app.network.NetworkManager;
import app.pack.PackLoader;
import app.skin.AbstractStyleParser;
import streams.MessageWriter;
import app.system.LicenseType;
import app.store.PackStore;
import app.ui.state.Visibility;
import widget.Widget;
import app.ui13.GameBase;
import app.ui3.ActionRunner;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextItem;
import icons.IconLinkResolver;
import media.discovery.CallbackDispatcher;
import net.sydalor.ResponseHandler;
import net.sydalor.SearchQuery;
import net.sydalor.SortKey;
import widget.Element;

public final class PackBrowserScreen extends BaseMapScreen {

	/**
	 * These five sorters match sortDropdown indexes 0 to 4 in applyFilters. That is the order in
	 * which the constructor adds the sort items, so the two must change together.
	 */
	public static final VolumeInfo SORT_UPDATED = new VolumeInfo(0);
	public static final VolumeInfo SORT_CREATED = new VolumeInfo(1);
	public static final VolumeInfo SORT_RATING = new VolumeInfo(2);
	public static final VolumeInfo SORT_NAME = new VolumeInfo(3);
	public static final VolumeInfo SORT_SIZE = new VolumeInfo(4);

	public final LinearLayout mainPane;
	public final LinearLayout listContainer;
	public final ListMenu sortDropdown;
	public final ImageButton searchField;
	public final ListMenu filterDropdown;
	/**
	 * Runs parallel to filterDropdown: entry i is the category for dropdown item i. A skipped
	 * category is left out of both lists, which keeps the indexes aligned.
	 */
	public final ObjectList<MapCategory> filterModel;
	/**
	 * The loading label. While a load is pending it is mainPane's only child. showPacks clears it
	 * out, and loadPack adds it back when it has no parent.
	 */
	public final TextItem packLoader;
	public TaskCallbackHandler sessionListener;
	/**
	 * Null selects the plain list request in loadPack, and MODDED selects the pending-pack
	 * request. Every other value builds a search query.
	 */
	public PackLoadType loadType;
	public ComponentProvider appContext;
	/**
	 * Written into every store request, after a zero long.
	 */
	public long sessionId;
	/**
	 * Built once in the constructor. showPacks re-adds it above the list on each call.
	 */
	public final GameSettingsMenu rootLayout;

	public PackBrowserScreen(IconLinkResolver icons) {
		super(icons);
		// Throws NullPointerException for a null resolver, after super has run.
		icons.getClass();

		mainPane = GameBase.verticalBox(4);

		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		LabelElement caption = Strings.labelStyle(game, game);
		packLoader = new TextItem(caption);
		// Until showPacks runs, the pane holds only this label.
		mainPane.addChild(packLoader, true);
		listContainer = GameBase.verticalBox(0x100);
		searchField = new ImageButton(
			((AbstractStyleParser) Diagnostics.currentGame).getTextFieldStyle(),
			"",
			8
		);
		// The hint is the translated word followed by three dots.
		String label = ((GameBase.translate("Search[i18n]: Search") + "..."));
		searchField.setHint(label);
		searchField.listener = new ActionRunner(this, 8);
		LabelLayout layout = ((AbstractStyleParser) Diagnostics.currentGame).getDropdownStyle();
		sortDropdown = new ListMenu(layout, 4);
		// The item order sets the sort index: 0 Updated, 1 Created, 2 Rating, 3 Name and 4 Size.
		// applyFilters maps these indexes to the SORT_ constants.
		sortDropdown.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Updated[i18n]: Updated")), null, null);
		sortDropdown.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Created[i18n]: Created")), null, null);
		sortDropdown.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Rating[i18n]: Rating")), null, null);
		sortDropdown.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Name[i18n]: Name")), null, null);
		sortDropdown.addItem(GameBase.formatTranslated("sortByX[i18n]: by: {0}", GameBase.translate("Size[i18n]: Size")), null, null);
		// The default sort is index 0, which is SORT_UPDATED.
		sortDropdown.select(0);
		sortDropdown.listener = new BundleActionListener(this, 1);
		LabelLayout layout1 = ((AbstractStyleParser) Diagnostics.currentGame).getDropdownStyle();
		MapCategory[] filters = MapCategory.values();
		filterDropdown = new ListMenu(layout1, filters.length);
		// Capacity is the full category count, even when one category is skipped below.
		filterModel = new ObjectList<MapCategory>(filters.length, true);
		for (MapCategory filter : filters) {
			// the free custom map filter is hidden on full licenses
			if (AppContext.getApp().config.marketMode == LicenseType.FULL && filter == MapCategory.CUSTOM_FREE_MAP) continue;
			// Both lists get the same category in the same step, so dropdown index i and
			// filterModel entry i always refer to the same category.
			filterDropdown.addItem(filter.toString(), null, null);
			filterModel.add(filter);
		}
		filterDropdown.listener = new BundleActionListener(this, 2);
		Element[] sortRow = {filterDropdown, sortDropdown};

		// The search field sits above a nested menu holding the filter dropdown and then the sort
		// dropdown.
		rootLayout = new GameSettingsMenu(
			"..",
			new Element[] {
				searchField,
				new GameSettingsMenu(
					"--",
					sortRow,
					0
				)
			},
			1
		);
	}

	/**
	 * Sets the visibility of every GameHost row in listContainer, then sets the sorter. A pending
	 * row stays visible regardless of search or category. For other rows, a non-null search hides
	 * any row whose name and description both lack it, case-insensitively. Rows that pass are then
	 * shown or hidden by the selected category.
	 */
	public final void applyFilters() {
		String search = searchField.getTextString();
		// An empty search string is contained in every string, so it hides nothing.
		if (search != null) {
			search = search.toLowerCase();
		}
		for (int i = 0; i < listContainer.children.size; i++) {
			Element element = listContainer.getChild(i);
			// Children that are not GameHost rows keep their current visibility.
			if (element instanceof GameHost) {
				GameHost row = (GameHost) element;
				boolean pending = row.info.status == PackState.PENDING;
				if (pending) {
					row.setVisibility(Visibility.VISIBLE);
					continue;
				}

				if (search != null) {
					if (!row.name.toLowerCase().contains(search)) {
						// The description is checked only when the name does not contain the
						// search text.
						String tags = row.description;
						String search1 = tags.toLowerCase();
						if (!search1.contains(search)) {
							row.setVisibility(Visibility.INVISIBLE_GONE);
							continue;
						}
					}
				}
				int index = filterDropdown.selectedIndex;
				// The category comes from filterModel, not MapCategory.values(). A skipped
				// category shifts every later dropdown index down by one.
				MapCategory type = filterModel.get(index);
				// The cases follow the category's ordinal: 0 shows every row, 1 needs access
				// PEER_JOIN, 2 needs details other than NORMAL, and 3 needs favorite. A category
				// with ordinal 4 or more throws ArenaException.
				switch (type.ordinal()) {
					case 0:
						row.setVisibility(Visibility.VISIBLE);
						break;
					case 1:
						AccessPolicy policy = row.info.access;
						// Calling equals on the constant means a null access value simply counts
						// as not PEER_JOIN.
						if (!AccessPolicy.PEER_JOIN.equals(policy)) {
							row.setVisibility(Visibility.INVISIBLE_GONE);
							break;
						}
						row.setVisibility(Visibility.VISIBLE);
						break;
					case 2:
						if (row.info.details != SelectState.NORMAL) {
							row.setVisibility(Visibility.VISIBLE);
						} else {
							row.setVisibility(Visibility.INVISIBLE_GONE);
						}
						break;
					case 3:
						boolean isSelected = row.favorite;
						if (isSelected) {
							row.setVisibility(Visibility.VISIBLE);
						} else {
							row.setVisibility(Visibility.INVISIBLE_GONE);
						}
						break;
					default:
						throw new ArenaException("Type not implemented: " + type, 0);
				}
			}
		}
		// The sorter is set on every call, after visibility, even when the sort index has not
		// changed.
		switch (sortDropdown.selectedIndex) {
			case 0:
				listContainer.setSorter(SORT_UPDATED);
				break;
			case 1:
				listContainer.setSorter(SORT_CREATED);
				break;
			case 2:
				listContainer.setSorter(SORT_RATING);
				break;
			case 3:
				listContainer.setSorter(SORT_NAME);
				break;
			case 4:
				listContainer.setSorter(SORT_SIZE);
				break;
			default:
				// Any sort index outside 0 to 4 throws.
				throw new ArenaException("Sorting not implemented for index " + sortDropdown.selectedIndex + ".", 0);
		}
	}

	@Override
	public final Element getTarget() {
		// Returns mainPane. Its contents switch between the loading label and the controls with
		// the list.
		return mainPane;
	}

	/**
	 * Starts an asynchronous fetch of the pack list plus a second request through the auth
	 * manager. LoadCallback is handed both results when the loader reports completion.
	 */
	public final void loadPack() {
		Widget current = packLoader;
		// The loading label is restored only when showPacks has removed it. On a first load it is
		// already in the pane, so nothing changes.
		if (current.getParent() == null) {
			mainPane.removeAllChildren();
			mainPane.addChild(packLoader, true);
		}
		// The pack request's result goes into packHolder, and the auth fetch's result goes into
		// doneHolder.
		ValueHolder packHolder = new ValueHolder(null);
		ValueHolder doneHolder = new ValueHolder(null);
		// Each branch registers exactly two loads on this loader, one pack request and the auth
		// fetch, before the done callback is attached.
		AsyncLoader loader = AsyncLoader.create();
		PackLoadType type = loadType;
		if (type == null) {
			// With no loadType, request code 20 is sent with a zero long and the session id, and
			// no query body.
			PackLoader service = ((NetworkManager) appContext.contextProvider).monitor;
			ProgressCallback callback = loader.newDecodedLoad(packHolder);
			long session = sessionId;
			PackStore connection = (PackStore) service.getStore();
			try {
				MessageWriter writer = connection.newRequest();
				writer.putByte((byte) 20);
				writer.writeLong(0L);
				writer.writeLong(session);
				writer.finish(false);
				// The response reaches the loader's callback through ResponseHandler mode 0. An
				// exception while building or sending is passed to the same callback instead of
				// being thrown.
				writer.send(new ResponseHandler(connection, callback, 0));
			} catch (Exception e) {
				callback.onError(e);
			}
		} else if (type == PackLoadType.MODDED) {
			// MODDED asks the monitor for pending packs through a CallbackDispatcher instead of a
			// store request.
			PackLoader service = ((NetworkManager) appContext.contextProvider).monitor;
			ProgressCallback callback1 = loader.newDecodedLoad(packHolder);
			service.getClass();
			CallbackDispatcher dispatcher =
				new CallbackDispatcher(12, service, callback1, false);
			PackState state = PackState.PENDING;
			service.requestPending(dispatcher);
		} else {
			// Other types start from a search sorted by time, newest first, with every criterion
			// null. The switch then narrows it.
			SearchQuery query = new SearchQuery();
			query.sortBy = SortKey.TIME;
			query.descending = true;
			query.query = null;
			query.filter = null;
			query.attributes = null;
			query.names = null;
			query.minSize = null;
			query.maxSize = null;
			query.fromDate = null;
			query.toDate = null;
			switch (type) {
				// NORMAL, SELECT and SELECT_FEATURE each filter on the matching SelectState and
				// sort by time ascending.
				case NORMAL:
					query.filter = SelectState.NORMAL;
					query.sortBy = SortKey.TIME;
					query.descending = false;
					break;
				case SELECT:
					query.filter = SelectState.SELECT;
					query.sortBy = SortKey.TIME;
					query.descending = false;
					break;
				case SELECT_FEATURE:
					query.filter = SelectState.SELECT_FEATURE;
					query.sortBy = SortKey.TIME;
					query.descending = false;
					break;
				// FORMAL adds only the PEER_JOIN access policy and keeps the descending time
				// order.
				case FORMAL:
					query.accessPolicy = AccessPolicy.PEER_JOIN;
					break;
				// RECENT applies no filter and changes the order to ascending time.
				case RECENT:
					query.sortBy = SortKey.TIME;
					query.descending = false;
					break;
				default:
					// This branch only logs, so the query is still sent as built so far.
					Diagnostics.logDebug("Pack loading type not defined: " + loadType);
					break;
			}
			PackLoader service1 = ((NetworkManager) appContext.contextProvider).monitor;
			ProgressCallback searchCallback = loader.newDecodedLoad(packHolder);
			long session = sessionId;
			PackStore connection = (PackStore) service1.getStore();
			try {
				MessageWriter writer = connection.newRequest();
				// The search uses request code 22. It sends the same zero-and-session header
				// followed by the serialized query, with the response going through
				// ResponseHandler mode 1.
				writer.putByte((byte) 22);
				writer.writeLong(0L);
				writer.writeLong(session);
				SearchQuery.TYPE.write(writer, query);
				writer.finish(false);
				writer.send(new ResponseHandler(connection, searchCallback, 1));
			} catch (Exception e) {
				searchCallback.onError(e);
			}
		}
		// Every branch also fetches the auth manager's requests over the whole range from 0 to
		// Long.MAX_VALUE into doneHolder.
		AuthService auth = ((NetworkManager) appContext.contextProvider).authManager;
		ProgressCallback callback = loader.newDecodedLoad(doneHolder);
		auth.requests.fetch(callback, 0L, Long.MAX_VALUE, false);
		LoadCallback handler = new LoadCallback(this, packHolder, doneHolder, 0);
		// The done handler is attached after both loads are registered. LoadCallback receives this
		// screen and both holders.
		loader.setCallDone(handler);
	}

	/**
	 * Shows the loaded packs, one row each under the search and sort controls, with the average
	 * of the pack's rating sheet and whether one of the account's ballots is on it (ballots may be
	 * null), then applies the search, filter and sort.
	 */
	public final void showPacks(EntryStore packs, EntryStore sheets, EntryStore ballots) {
		// Clears the loading label and any earlier rows, then adds the controls and the list
		// container to the pane.
		mainPane.removeAllChildren();
		listContainer.removeAllChildren();
		mainPane.addChild(rootLayout, false);
		mainPane.addChild(listContainer, true);
		for (long i = 0; i < packs.buffer.size; i++) {
			ModRecord pack = (ModRecord) packs.get(i);
			double rating = 0;
			// Every sheet is scanned, so if several sheets match a pack, the last match's average
			// wins. With no match, or with null sheets, the rating stays 0.
			for (long j = 0; sheets != null && j < sheets.buffer.size; j++) {
				RatingStats sheet = (RatingStats) sheets.get(j);
				if (sheet != null && pack.pack.equals(sheet.key)) {
					rating = sheet.average();
				}
			}
			boolean favorite = false;
			// The |= keeps favorite true once any non-null ballot's id equals the pack. Null
			// ballots leave it false.
			for (long j = 0; ballots != null && j < ballots.buffer.size; j++) {
				favorite |= ballots.get(j) != null && pack.pack.equals(ballots.get(j).id());
			}
			// Rows are added in load order. The applyFilters call below sets their visibility and
			// the sorter.
			listContainer.addChild(new GameHost(pack, pack.description, rating, favorite).withDownload((icons.IconLinkResolver) delegate, appContext), false);
		}
		applyFilters();
	}
}
