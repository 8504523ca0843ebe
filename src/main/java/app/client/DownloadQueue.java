package app.client;

import app.bars.BarSprites;
import app.callbacks.BackgroundTask;
import app.codec5.PlayPair;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.calendar.TaskHolder;
import app.effects.Box;
import app.effects.InsetWrapper;
import app.effects.ThreePartLayout;
import app.ids.IntCode;
import app.modpack.DownloadEntry;
import app.modpack.ModRecord;
import app.modpack.PackLocator;
import app.pixel.Canvas;
import app.provider.ObjectSupplier;
import app.scheduling.ResponseData;
import app.table.CellEntry;
import app.table.CellValue;
import app.table.Table;
import app.table.TableColumn;
import scheduling.ChannelId;
import app.async.Priority;

/**
 * One class for several holders whose untyped fields are cast by their readers; the constructor
 * used decides what the fields hold:
 * <ul>
 * <li>chart data ({@code (columns, rows)}): {@code lock} the lower bound, {@code items} the upper
 * bound (null for automatic), {@code lock2} the column headers (CellEntry), {@code parent} the rows
 * (Table), {@code downloads} the axis ticks (CellValue);</li>
 * <li>the mod download queue, whose maker fills the fields: {@code lock} the listener told of
 * finished downloads, {@code lock2} the monitor, {@code downloads} the queued entries
 * (DownloadEntry), {@code items} the pack service (the network manager's, taken at each
 * enqueue);</li>
 * <li>a tutorial mission: {@code lock} its tier, {@code items} its name, {@code downloads} its
 * pack, {@code lock2} its map id, {@code parent} the id of the actor followed;</li>
 * <li>a scenario's info: {@code lock2} its code, {@code items} its name, {@code lock} its
 * description, {@code downloads} the playable and {@code parent} the balanced flag;</li>
 * <li>a bar's sprites (the only form that fills those of BarSprites): {@code owner} the layout,
 * {@code levels} the layers;</li>
 * <li>a provider ({@code (settings, client, worker, store, cache)}) whose {@link #get()} builds
 * the response data from them.</li>
 * </ul>
 */
public final class DownloadQueue extends BarSprites {

	public Object lock;

	public Object lock2;

	public Object items;

	public Object downloads;

	public Object parent;

	public Object owner;

	public Object shortcuts;

	// Per-column label and colour of a chart.
	private ObjectList<TableColumn> columns;

	// The download queue's cache of finished downloads, made on first use.
	private TaskHolder cache;

	private boolean stopped;

	/**
	 * Chart data with the given number of columns and room for the given number of rows; the
	 * rows are added with {@link #createEntry()}.
	 */
	public DownloadQueue(int columnCount, int rowCount) {
		super(null, null, null);
		ObjectList<CellEntry> headers = new ObjectList<CellEntry>(columnCount, true);
		this.columns = new ObjectList<TableColumn>(columnCount, true);
		for (int i = 0; i < columnCount; i++) {
			CellEntry header = new CellEntry();
			header.index = i;
			header.span = 1;
			headers.add(header);
			this.columns.add(new TableColumn());
		}
		this.lock2 = headers;
		this.parent = new ObjectList<Table>(rowCount, true);
		this.downloads = new ObjectList<CellValue>(4, true);
	}

	/** A tutorial mission: tier, name, pack, map id and the id of the actor followed. */
	public DownloadQueue(ChannelId tier, String name, PackLocator pack, IntCode mapId, IntCode actorId) {
		super(null, null, null);
		this.lock = tier;
		this.items = name;
		this.downloads = pack;
		this.lock2 = mapId;
		this.parent = actorId;
	}

	/** A map store's download queue, empty. */
	public DownloadQueue() {
		super(null, null, null);
		this.lock2 = new Object();
		this.downloads = new ObjectList<DownloadEntry>(4, true);
	}

	/** A scenario's edited info: its code with the new texts and flags. */
	public DownloadQueue(IntCode code, String title, String about, Boolean playable, Boolean balanced) {
		super(null, null, null);
		this.lock2 = code;
		this.items = title;
		this.lock = about;
		this.downloads = playable;
		this.parent = balanced;
	}

	/** The sprites of a bar: the two insets and the slot box, with their layout and layers. */
	public DownloadQueue(ThreePartLayout layout, InsetWrapper first, InsetWrapper second, Box slot, Canvas[] layers) {
		super(first, second, slot);
		this.owner = layout;
		this.levels = layers;
	}

	/** A provider of the response data, built from what the given suppliers hand out. */
	public DownloadQueue(ObjectSupplier settings, ObjectSupplier client, TaskHolder worker, ObjectSupplier store,
			ObjectSupplier cache) {
		super(null, null, null);
		this.lock = settings;
		this.items = client;
		this.owner = worker;
		this.lock2 = store;
		this.downloads = cache;
	}

	// Provider

	public final Object get() {
		return new ResponseData(((ObjectSupplier) lock).get(), ((ObjectSupplier) items).get(),
				((TaskHolder) owner).get(), ((ObjectSupplier) lock2).get(), ((ObjectSupplier) downloads).get());
	}

	// Chart data

	/** Adds a row, coloured by its position in the palette of Table. */
	public final Table createEntry() {
		ObjectList<Table> rows = (ObjectList<Table>) parent;
		Table row = new Table(Table.COLORS[rows.size % Table.COLORS.length], ((ObjectList<?>) lock2).size);
		rows.add(row);
		return row;
	}

	public final Table createTable() {
		return createEntry();
	}

	public final Table addRow() {
		return createEntry();
	}

	public final Table getPiece(int index) {
		return ((ObjectList<Table>) parent).get(index);
	}

	/** The header of the given column. */
	public final CellEntry getIx(int index) {
		return ((ObjectList<CellEntry>) lock2).get(index);
	}

	/** The label and colour of the given column. */
	public final TableColumn getItem(int index) {
		return columns.get(index);
	}

	public final TableColumn getColumn(int index) {
		return getItem(index);
	}

	public final TableColumn column(int index) {
		return getItem(index);
	}

	/** Adds an axis tick at the value, shown with the text. */
	public final void addTick(float value, String text) {
		CellValue tick = new CellValue();
		tick.number = value;
		tick.text = text;
		((ObjectList<CellValue>) downloads).add(tick);
	}

	/** Adds ticks at each quarter of the maximum, written with the prefixes a Table uses. */
	public final void addSizeLabels(long maximum) {
		Table format = new Table(0, 1);
		for (int i = 1; i <= 4; i++) {
			long value = maximum * i / 4L;
			format.setValue(0, value);
			addTick(value, format.getString(0));
		}
	}

	// Download queue

	/** Queues the mod unless it is queued already, and starts its download when a slot is free. */
	public final void enqueue(ModRecord mod, PlayPair source) {
		DownloadEntry entry = new DownloadEntry();
		entry.mod = mod;
		entry.source = source;
		// the pack service that the file comes from, and the file it goes to: a pending pack's
		// under the packs under evaluation, others' under the installed ones
		items = ((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).monitor;
		packs.PackLoader loader = app.parse.ScenarioLoader.getInstance();
		entry.file = ConfigReport.getApp().createResource(app.vfs.LocationType.STORE_CONF,
				mod.status == app.modpack.PackState.PENDING ? loader.mapEvalDirectory : loader.mapDirectory).resolve(loader.fileName(mod.pack));
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			if (stopped || queued.contains(entry, false)) {
				return;
			}
			queued.add(entry);
		}
		ConfigReport.getApp().schedule(new BackgroundTask(this, (Object) entry, 23), Priority.STD);
	}

	/** The queued download of the mod, or null when it is not queued. */
	public final DownloadEntry progressOf(ModRecord mod) {
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				if (queued.get(i).mod.equals(mod)) {
					return queued.get(i);
				}
			}
		}
		return null;
	}

	public final void removeDownload(DownloadEntry entry) {
		synchronized (lock2) {
			((ObjectList<DownloadEntry>) downloads).removeValue(entry, false);
		}
	}

	/** Drops every queued download and its partial file. */
	public final void clear() {
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				queued.get(i).deleteFile();
			}
			queued.clear();
		}
	}

	/** Stops queueing; what is queued is dropped. */
	public final void stop() {
		stopped = true;
		clear();
	}

	/** The number of queued downloads. */
	public final int installedCount() {
		synchronized (lock2) {
			return ((ObjectList<?>) downloads).size;
		}
	}

	/** The number of queued downloads that have not failed. */
	public final int countPendingDownloads() {
		int count = 0;
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				if (queued.get(i).error == null) {
					count++;
				}
			}
		}
		return count;
	}

	/** The number of queued downloads that have failed. */
	public final int getFailedCount() {
		int count = 0;
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				if (queued.get(i).error != null) {
					count++;
				}
			}
		}
		return count;
	}

	/** The full size of the queued mods. */
	public final long getTotalSize() {
		long total = 0L;
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				total += queued.get(i).mod.size;
			}
		}
		return total;
	}

	/** The bytes received so far for the queued mods. */
	public final long getDownloadedSizeOfMissingMods() {
		long total = 0L;
		synchronized (lock2) {
			ObjectList<DownloadEntry> queued = (ObjectList<DownloadEntry>) downloads;
			for (int i = 0; i < queued.size; i++) {
				total += queued.get(i).size;
			}
		}
		return total;
	}

	/** The finished downloads, kept until they are installed. */
	public final TaskHolder getCache() {
		synchronized (lock2) {
			if (cache == null) {
				cache = new TaskHolder(this);
			}
			return cache;
		}
	}
}
