/*
 * Adapts many different editor and in-game lists to one list interface: the integer kind selects
 * how to count entries, build each label, fetch each icon and wrap that icon. source is cast to a
 * different owner type per kind: PryData for 0, DeferredUpdate for 1, Placement for 2,
 * ListMenuTable for 3 to 6, ToggleStateUpdater for 7 and 8, PriorityListView for 9, SlotListPanel
 * for 10, and FrameListView for any other value. A kind paired with the wrong source therefore
 * fails with ClassCastException on first use. getCount, getLabel and getValue must agree on each
 * kind's index layout, since kinds 0, 9 and 10 reserve index 0 for a fixed entry and shift the
 * rest by one. Several kinds cache labels, icons or colour sources in buffers of their source,
 * keyed by list index or by actor.
 */
package app.editor2;

import static app.common.UiHelper.centerImage;
import static app.common.UiHelper.wrapCanvas;
import static app.gui.Gui.translate;
import static app.gui.Gui.translateFormat;

import actor.Actor;
import actor.ActorDef;
import actor.Board;
import balloon.ComicBookView;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.codec2.ToolList;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.IntObjectMap;
import app.collect.ObjectMap;
import app.color.ArgbSource;
import app.color.ColorUtils;
import app.comic.FrameListView;
import app.editor3.UnitSelectionPanel;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.ShadowNode;
import app.gui.column.Strings;
import app.hud3.PriorityListView;
import app.hud3.SlotListPanel;
import app.hud3.ThresholdSource;
import app.ids.IntCode;
import app.util.ArrayUtils;
import ui.widget.ListSynchronizer;
import ui.widget.SelectableListModel;
import app.model5.Model;
import app.objects.Slot;
import app.objects.LocalizedText;
import app.objects.Table;
import app.pixel.Canvas;
import app.pixel.Rect2;
import text.markup.StringUtils;
import app.math.MathUtil;
import game.assets.BankHolder;
import game.assets.Campaign;
import game.assets.Ref;
import game.assets.Resolver;
import game.assets.EffectManager;
import game.data.ResolvedEntry;
import game.mission.World;

/**
 * List adapter whose count, labels and icons depend on {@link #kind}
 * and on the object held in {@link #source}.
 */
public final class ListEntryModel
extends ListSynchronizer
{
	/**
	 * Its runtime type must match kind as listed in the switch statements; every method casts it
	 * without checking.
	 */
	public final Object source;
	/**
	 * Chooses the branch in every override; values other than 0 to 10 all take the frame-layer
	 * default branch.
	 */
	public final int kind;



	/**
	 * The fields are assigned before the superclass constructor runs, so an overridden method
	 * called during super(...) already sees kind and source. theModel must be a
	 * SelectableListModel.
	 */
	public ListEntryModel(
		final Object theSource,
		final Object theModel,
		final int theKind
	){
		this.kind = theKind;
		this.source = theSource;
		super((SelectableListModel)theModel);
	}

	/** Inherited from parent. */
	@Override public final Canvas convertValue(
		final Canvas theSourceImage
	){
		// Kinds 4 and 8 have no icon, so they return null here and also null from getValue.
		switch (this.kind) {
		case 0:
			return wrapCanvas(theSourceImage);

		case 1:
			// Unit-type icons are forced to 19×19 and given a shadow.
			return new ShadowNode(
				new FixedSizeWrapper(19, 19,
				theSourceImage
			));

		case 2:
			return centerImage(
				new FixedSizeWrapper(60, 60,
				theSourceImage
			));

		case 3:
			return wrapCanvas(theSourceImage);

		case 4:
			return null;

		case 5:
			return centerImage(
				new FixedSizeWrapper(20, 20,
				theSourceImage
			));

		case 6:
			return centerImage(
				new FixedSizeWrapper(20, 20,
				theSourceImage
			));

		case 7:
			return centerImage(
				new FixedSizeWrapper(20, 20,
				theSourceImage
			));

		case 8:
			return null;

		case 9:
			return wrapCanvas(theSourceImage);

		case 10:
			return wrapCanvas(theSourceImage);

		// Frame layers: the frame height is clamped into 16..48 and the width is scaled from it.
		// Example: a frame 10 high is drawn 16 high, and one 200 high is drawn 48 high, with the
		// width following the frame's proportions.
		default: {
			// Height clamped to 16..48, width scaled to keep the frame's aspect ratio.
			final FrameListView view = (FrameListView)(this.source);
			final int height = MathUtil.clamp(view.owner.frames.config.frameSize.height, 16, 48);
			final int width = Rect2.scaleDimension(
				height,
				view.owner.frames.config.frameSize.width,
				view.owner.frames.config.frameSize.height
			);
			return
			new InsetWrapper(new FixedSizeWrapper(
					width,
					height,
					theSourceImage
				),
			2, 8,
			2, 2
		); }
		}
	}

	/** Inherited from parent. */
	@Override public final int getLimit()
	{
		// Returns 0 for kinds 0, 1, 2, 9 and 10, and -1 for every other kind, including the
		// default.
		switch (this.kind) {
		case 0:
			return 0;
		case 1:
			return 0;
		case 2:
			return 0;
		case 3:
			return -1;
		case 4:
			return -1;
		case 5:
			return -1;
		case 6:
			return -1;
		case 7:
			return -1;
		case 8:
			return -1;
		case 9:
			return 0;
		case 10:
			return 0;
		default:
			return -1;
		}
	}

	/** Inherited from parent. */
	@Override public final int getCount()
	{
		switch (this.kind) {
		case 0:
			// Neutral entry, then every unit, then every unit again as "complete".
			return (
					((PryData)(this.source)).handle.getPalette().getGameData() != null
			)  ?  (
					((PryData)(this.source)).handle.getPalette().getGameData().getUnitCount()
				)*2+1
				:  0;

		// One entry per catalog item, or none without game data.
		case 1:
			return (
					((MapEditor)(((DeferredUpdate)(this.source)).target)).getPalette().getGameData() != null
			)  ?  (
					((MapEditor)(((DeferredUpdate)(this.source)).target)).getPalette().getGameData().catalog.itemCount()
				)
				:  0;

		case 2:
			return (
					((Placement)(this.source)).palette.models.size
				);

		case 3:
			return  (
					((ListMenuTable)(this.source)).bundle.map.mapInfo.markers.list.size
			);

		case 4:
			return  (
					((ListMenuTable)(this.source)).bundle.getGameData().state.cursor.triggers.size
			);
		case 5:
			return  (
					((ListMenuTable)(this.source)).bundle.getGameData().getBoardCount()
			);
		case 6:
			return  (
					((ListMenuTable)(this.source)).bundle.getGameData().getUnitCount()
			);

		case 7:
			return ((Table)(((ToggleStateUpdater)(this.source)).source)).entries.size;

		case 8:
			return (
					((ToolList)(((ToggleStateUpdater)(this.source)).source)).items.size
				);

		case 9: {
			// Playable units without a player, plus the "unselected" entry.
			int charcount = 0;
			final ForwardingHandle foregroundie = ((PriorityListView)(this.source)).host;
			for (int k=0; k<((StatePlay)(foregroundie.delegate)).session.tracker.getWorld().getUnitCount(); ++k)
			{
				final Actor actor = ((StatePlay)(foregroundie.delegate)).session.tracker.getWorld().getUnit(k);
				if (actor.autoSpawn && (actor.user == null))
				{
					charcount++;
				}
			}

			// The extra entry is index 0, "unselected".
			return charcount + 1;
		}

		case 10:
			// Every unit plus the "unselected" entry at index 0, with no filtering, unlike kind 9.
			return ((StatePlay)(((SlotListPanel)(this.source)).source.delegate)).session.tracker.getWorld().getUnitCount()
				 + 1;

		default: {
			final ComicBookView frames = ((FrameListView)(this.source)).owner.frames;
			// No frames object means an empty list.
			return (frames != null) ? frames.layers.size : 0;
		}
		}
	}

	/** Inherited from parent. */
	@Override public final String getLabel(final int listIndex)
	{
		String x;

		switch (this.kind) {
		case 0:
			if (listIndex > 0)
			{
				final PryData pry = (PryData)(this.source);
				final World world = pry.handle.getPalette().getGameData();
				final Actor charecter;
				final String extension;
				// Indices past the unit count are the "complete" copies. Example with 3 units:
				// index 5 gives (5-1)%3 = unit 1 with the "complete" suffix, while index 2 gives
				// unit 1 plain.
				if (listIndex > world.getUnitCount())
				{
					charecter = world.getUnit((listIndex-1) % world.getUnitCount());
					extension = "complete[i18n]: complete";
				}
				else{
					charecter = world.getUnit(listIndex-1);
					extension = null;
				}

				// Labels are cached per index and rebuilt only when the unit or suffix changes.
				final Builder codes = pry.codeCache;
				// The code cache is read with a null default, so an index seen for the first time
				// always counts as changed and gets built.
				final IntCode code = ((IntCode)(((IntObjectMap)(codes.primary)).get(listIndex, null)));
				final Builder suffixes = pry.suffixCache;
				final String y = ((String)(((IntObjectMap)(suffixes.primary)).get(listIndex, null)));
				final boolean sameCode = charecter.def.id.equals(code);
				final Builder labels = pry.labelCache;
				if (
					!sameCode
				||	!ArrayUtils.equalsNullSafe(extension, y)
				){
					final String label = new StringBuilder().append(translate(charecter.getName()))
						.append((extension != null)  ?  Strings.concat(extension, ")", new StringBuilder(" ("))  :  "")
						.toString();
					// Plain unit entries are wrapped in LINE markup; "complete" entries are not.
					x  = (listIndex <= world.getUnitCount())  ?  "{LINE}" + label + "{/LINE}"   :   label;
					codes.insertAt(listIndex, charecter.def.id);
					suffixes.insertAt(listIndex, extension);
					labels.insertAt(listIndex, x);
				}

				// Always read back from the label cache, which the block above has filled for this
				// index if it was missing or stale.
				x = ((String)(((IntObjectMap)(labels.primary)).get(listIndex)));
			}
			else {
				x = "neutral[i18n]: neutral";
			}

			return x;

		case 1:
			return ((MapEditor)(((DeferredUpdate)(this.source)).target)).getPalette().getGameData().catalog.item(listIndex).name;

		case 2:
			return ((Model)(((Placement)(this.source)).palette.models.get(listIndex))).name;

		case 3:
			// Markers are numbered from one, and padLong formats that number.
			return  "M." + StringUtils.padLong(2, 1+listIndex) + ": " + ((ListMenuTable)(this.source)).bundle.map.mapInfo.markers.get(listIndex);

		case 4:
			return  "" + ((ListMenuTable)(this.source)).bundle.getGameData().state.cursor.triggers.get(listIndex);

		case 5: {
			final Board board = ((ListMenuTable)(this.source)).bundle.getGameData().getBoard(listIndex);
			final StringBuilder builder = new StringBuilder();
			// The layout name is preferred, with the group name used when there is no layout; the
			// member count follows.
			final String title = (board.layout != null) ? board.layout.name : null;
			return  builder.append((title == null) ? board.group.name : title).append(" - ")
					.append(translateFormat("MembersX[i18n]: Members: {0}", Integer.valueOf(board.members.length)))
					.toString();
		}

		case 6: {
			final Actor actor = ((ListMenuTable)(this.source)).bundle.getGameData().getUnit(listIndex);
			final String assets = actor.cmdQueue.toString();
			return  actor.getName() + " - " + translateFormat("AssetsX[i18n]: Assets: {0}", assets);
		}

		case 7:
			return  ((Table)(((ToggleStateUpdater)(this.source)).source)).getEntry(listIndex).label;

		case 8: {
			final ToggleStateUpdater editor = (ToggleStateUpdater)(this.source);
			final Resolver resolver = editor.game.map.mapState.resolver;
			// Sets the shared resolver's bank before each lookup; a code that does not resolve is
			// shown as "<null>".
			resolver.bank = BankHolder.defaultBank;
			final ResolvedEntry entry = resolver.resolve((IntCode)((ToolList)(editor.source)).items.get(listIndex));
			return  (entry != null)  ?  entry.name  :  "<null>";
		}

		case 9:
			if (listIndex > 0)
			{
				final PriorityListView panel = (PriorityListView)(this.source);
				// Index k names the (k-1)th free spawner, the same set getCount counted.
				final Actor actor = UnitSelectionPanel.findNthFreeSpawner(panel.host, listIndex-1);
				final ByteBuffer2 labels = panel.firstBuffer;
				{
					x  = ((String)(labels.get(actor)));
				}
				// The label is built once per actor and then served from firstBuffer.
				if (x == null)
				{
					x  = actor.toString();
					if (actor.group != null)
					{
						final Board board = actor.group;
						// Spaces become non-breaking so the name and board stay unsplit, and the
						// board name is appended inside a filled span tinted with the board's
						// colour.
						final String labelOfFaction = StringUtils.replaceChar(x, ' ', '\u00a0');
						x  = labelOfFaction + ' '
							+'{'+"FILL:ff202020}"
							+'\u00a0'
							+'{'+"TINT:"+ColorUtils.toHexString(board.getColor(), true, true)+'}'
							+StringUtils.replaceChar(board.toString(), ' ', '\u00a0')
							+'{'+"/TINT}"
							+'\u00a0'
							+'{'+"/FILL}";
					}
					labels.put(actor, x);
				}
			}
			else {
				x = "unselected[i18n]: unselected";
			}

			return x;

		case 10:
			if (listIndex > 0)
			{
				final SlotListPanel panel = (SlotListPanel)(this.source);
				// Index k maps straight to unit k-1; unlike kind 9, no units are skipped.
				final Actor actor = ((StatePlay)(panel.source.delegate)).session.tracker.getWorld().getUnit(listIndex-1);
				final ByteBuffer2 labels = panel.firstBuffer;
				{
					x  = ((String)(labels.get(actor)));
				}
				// Built once per actor, with the same markup as kind 9, and kept in this panel's
				// firstBuffer.
				if (x == null)
				{
					x  = actor.toString();
					if (actor.group != null)
					{
						final Board board = actor.group;
						final String labelOfFaction = StringUtils.replaceChar(x, ' ', '\u00a0');
						x  = labelOfFaction + ' '
							+'{'+"FILL:ff202020}"
							+'\u00a0'
							+'{'+"TINT:"+ColorUtils.toHexString(board.getColor(), true, true)+'}'
							+StringUtils.replaceChar(board.toString(), ' ', '\u00a0')
							+'{'+"/TINT}"
							+'\u00a0'
							+'{'+"/FILL}";
					}
					labels.put(actor, x);
				}
			}
			else {
				x = "unselected[i18n]: unselected";
			}

			return x;

		default:
			return  ((FrameListView)(this.source)).owner.frames.getLayer(listIndex)
					.toString();
		}
	}

	/** Inherited from parent. */
	@Override public final Canvas getValue(final int listIndex)
	{
		switch (this.kind) {
		case 0: {
			final PryData pry = (PryData)(this.source);
			final World world = pry.handle.getPalette().getGameData();
			final ForwardingHandle foregroundie = pry.handle;
			final Canvas x;
			// Index 0 shows the neutral cast icon.
			if (listIndex <= 0)
			{
				x = foregroundie.getPalette().map.mapState.findCastFxByType(ActorDef.NEUTRAL).icon;
			}
			else if (listIndex > world.getUnitCount())
			{
				// "Complete" entries reuse a cached wrapper around the unit's icon.
				final Builder icons = pry.iconCache;
				// One wrapper per "complete" index is created once and kept in iconCache; each
				// call only points its inner IndexedWrapper at the current unit's icon.
				FlaggedWrapper w = ((FlaggedWrapper)(((IntObjectMap)(icons.primary)).get(listIndex)));
				if (w == null)
				{
					final IndexedWrapper inner = new IndexedWrapper(-6250336, null);
					w = new FlaggedWrapper(inner);
					icons.insertAt(listIndex, w);
				}
				((IndexedWrapper)(w.child)).setChild(
					world.getUnit((listIndex-1) % world.getUnitCount()).getIcon(foregroundie.getPalette().map.mapState)
				);
				x = w;
			}
			else {
				x = world.getUnit(listIndex-1).getIcon(
					foregroundie.getPalette().map.mapState
				);
			}

			return x;
		}

		case 1:
			return ((MapEditor)(((DeferredUpdate)(this.source)).target)).getPalette().map.mapState.findStockItemFx(((MapEditor)(((DeferredUpdate)(this.source)).target)).getPalette().getGameData().catalog.item(listIndex).itemId).icon;

		case 2:
			return (Canvas)(((Placement)(this.source)).palette.images.get(listIndex));

		case 3: {
			final ListMenuTable ref = (ListMenuTable)(this.source);
			final Campaign campaign = ref.owner.game.map;
			// Null when the marker's mission or its actor cannot be found.
			final Ref map = campaign.findMission(campaign.mapInfo.markers.get(listIndex).mapId);
			Canvas icon = null;
			if (map != null)
			{
				final Actor actor = map.source.findActor(ref.owner.game.map.mapInfo.markers.get(listIndex).actorId);
				if (actor != null)
				{
					icon = actor.getIcon(ref.owner.game.map.mapState);
				}
			}

			return icon;
		}

		case 4:
			return null;

		case 5: {
			final ListMenuTable ref = (ListMenuTable)(this.source);
			return ref.bundle.getGameData().getBoard(listIndex).getIcon(
				ref.bundle.map.mapState
			);
		}

		case 6: {
			final ListMenuTable ref = (ListMenuTable)(this.source);
			return ref.bundle.getGameData().getUnit(listIndex).getIcon(
				ref.bundle.map.mapState
			);
		}

		case 7: {
			final ToggleStateUpdater ptr = ((ToggleStateUpdater)(this.source));
			final Slot slot = ((Table)(ptr.source)).getEntry(listIndex);
			// A disabled slot previews its fallback kind instead of its kind.
			final LocalizedText value = slot.enabled ? slot.kind : slot.fallbackKind;
			final EffectManager rules = ptr.game.map.mapState;
			return rules.slotSkin(value.key).preview;
		}

		case 8:
			return null;

		case 9: {
			final PriorityListView panel = (PriorityListView)(this.source);
			final Canvas y;
			if (listIndex > 0)
			{
				final Actor actor = UnitSelectionPanel.findNthFreeSpawner(panel.host, listIndex-1);
				final ByteBuffer2 icons = panel.secondBuffer;
				// One ThresholdSource per actor is created once and cached in secondBuffer; index
				// 0 asks the host for an icon with no actor and no colour.
				ArgbSource color = ((ArgbSource)(icons.get(actor)));
				if (color == null)
				{
					color = new ThresholdSource(this, actor, 0);
					icons.put(actor, color);
				}
				y =  panel.host.getIconFor(actor, color);
			}
			else {
				y =  panel.host.getIconFor(null, null);
			}

			return y;
		}

		case 10: {
			final SlotListPanel panel = (SlotListPanel)(this.source);
			final Canvas y;
			if (listIndex > 0)
			{
				final Actor actor = ((StatePlay)(panel.source.delegate)).session.tracker.getWorld().getUnit(listIndex-1);
				final ByteBuffer2 icons = panel.secondBuffer;
				// Same per-actor colour caching as kind 9, with 1 instead of 0 as the
				// ThresholdSource's last argument, and the icon taken from getLocationFor.
				ArgbSource color = ((ArgbSource)(icons.get(actor)));
				if (color == null)
				{
					color = new ThresholdSource(this, actor, 1);
					icons.put(actor, color);
				}
				y =  panel.source.getLocationFor(actor, color);
			}
			else {
				y = panel.source.getLocationFor(null, null);
			}

			return y;
		}

		default:
			return ((FrameListView)(this.source)).owner.frames.getLayer(listIndex);
		}
	}

}
