package game;

import java.util.ArrayList;

import actor.ActorRef;
import app.arena.Turf;
import app.collect.OrderedStore;
import app.game.BoardState;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.math2.SeededRandom;
import app.model5.Model;
import app.model5.PieceDef;
import app.model5.WeaponDef;
import app.objects.Descriptor;
import app.objects.LocalizedText;
import app.pair.ObjectCodec;
import galvorio.VectorPath;
import game.assets.EffectManager;
import research.model.Focus;
import research.model.Group;
import research.model.Idea;
import stock.ItemType;
import stock.StockItem;

/**
 * The rule set of a world: every definition a game refers to, each kind in an insertion-ordered
 * store keyed by its id (models, actor casts, roots, groups, stock items, traits, epochs, studies,
 * figures, turfs, weapons and branches). Read and written whole by {@link #cloner}; an upsert
 * replaces the entry under the same id and keeps its position.
 */
public final class Scenario {
	public static final ObjectCodec cloner = new ObjectCodec(24);

	public BoardState style;
	public OrderedStore casts;
	public OrderedStore roots;
	public OrderedStore groups;
	public OrderedStore stockItems;
	public OrderedStore traits;
	public OrderedStore epochs;
	public OrderedStore studies;
	public OrderedStore figures;
	public OrderedStore turfs;
	public OrderedStore weapons;
	public OrderedStore branches;
	public OrderedStore models;

	/**
	 * The descriptors that the scenario's notices name, by code; registered as the notices are
	 * read, so they are not part of the stored rule set.
	 */
	public final OrderedStore descriptors = new OrderedStore();

	/** The text layout that the scenario's missions show. */
	public final ScenarioLayout layout = new ScenarioLayout();

	/** Whether the scenario plays on its own map or a generated one. */
	private final ScenarioMap map = new ScenarioMap();

	/**
	 * When the files this rule set was copied from were last changed, in milliseconds; null when
	 * it was not read from files.
	 */
	public Long lastModified;

	public Scenario() {
		casts = new OrderedStore();
		roots = new OrderedStore();
		groups = new OrderedStore();
		stockItems = new OrderedStore();
		traits = new OrderedStore();
		epochs = new OrderedStore();
		studies = new OrderedStore();
		figures = new OrderedStore();
		turfs = new OrderedStore();
		weapons = new OrderedStore();
		branches = new OrderedStore();
		models = new OrderedStore();
	}

	public final ScenarioMap getMap() {
		return map;
	}

	/** The modification time of the files the rule set was copied from, or null when not known. */
	public final Long copyBytes() {
		return lastModified;
	}

	// ---- models

	public final int getModelCount() {
		return models.getCount();
	}

	public final int modelCount() {
		return models.getCount();
	}

	public final int getCount() {
		return models.getCount();
	}

	public final int count() {
		return models.getCount();
	}

	public final Model getModelAt(int index) {
		return (Model) models.getValue(index);
	}

	public final Model getModel(int index) {
		return (Model) models.getValue(index);
	}

	public final Model get(int index) {
		return (Model) models.getValue(index);
	}

	public final Model model(int index) {
		return (Model) models.getValue(index);
	}

	public final Model getModelById(IntCode id) {
		return (Model) models.order.get(id);
	}

	public final void upsertModel(Model model) {
		models.put(model.key, model);
	}

	// ---- descriptors

	public final Descriptor findDescriptor(IntCode code) {
		return (Descriptor) descriptors.order.get(code);
	}

	public final void addDescriptor(Descriptor descriptor) {
		descriptors.put(descriptor.code, descriptor);
	}

	// ---- actor casts and roots

	public final int getCastCount() {
		return casts.getCount();
	}

	public final ActorRef getRootById(IntCode id) {
		return (ActorRef) roots.order.get(id);
	}

	public final ActorRef findRef(IntCode id) {
		return id == null ? null : getRootById(id);
	}

	public final ActorRef getRootAt(int index) {
		return (ActorRef) roots.getValue(index);
	}

	public final void upsertRoot(ActorRef ref) {
		roots.put(ref.id, ref);
	}

	/**
	 * A root picked by the given random source, or null when there are none.
	 */
	public final ActorRef findRootByOrder(SeededRandom random) {
		int count = roots.getCount();
		return count == 0 ? null : getRootAt(random.nextIntBelow(count));
	}

	// ---- stock items

	public final int getStockItemCount() {
		return stockItems.getCount();
	}

	public final int stockItemCount() {
		return stockItems.getCount();
	}

	public final int itemCount() {
		return stockItems.getCount();
	}

	public final StockItem getStockItemAt(int index) {
		return (StockItem) stockItems.getValue(index);
	}

	public final StockItem item(int index) {
		return (StockItem) stockItems.getValue(index);
	}

	public final StockItem getStockItemById(ByteValue id) {
		return (StockItem) stockItems.order.get(id);
	}

	public final void upsertStockItem(StockItem item) {
		stockItems.put(item.itemId, item);
	}

	/**
	 * The first stock item that runs on time, or null when there is none.
	 */
	public final StockItem getTimedStockItem() {
		for (int i = 0; i < stockItems.getCount(); i++) {
			StockItem item = getStockItemAt(i);
			if (item.time)
				return item;
		}
		return null;
	}

	/**
	 * The stock items that a game counts: every item but the hidden ones (the time item and the
	 * other PlusHidden items), in order.
	 */
	public final StockItem[] getUsedStockItems() {
		return collectStockItems(false);
	}

	/**
	 * The stock items that are earned and spent freely: those that are neither a grid capacity nor
	 * the time item, in order.
	 */
	public final StockItem[] getFreeStockItems() {
		return collectStockItems(true);
	}

	private StockItem[] collectStockItems(boolean free) {
		ArrayList<StockItem> result = new ArrayList<>();
		for (int i = 0; i < getStockItemCount(); i++) {
			StockItem item = getStockItemAt(i);
			if (free ? !item.grid && !item.time : item.type != ItemType.PLUS_HIDDEN)
				result.add(item);
		}
		return result.toArray(new StockItem[0]);
	}

	/**
	 * The item that a new faction's stock starts with: the first Main item, or null when there is
	 * none.
	 */
	public final StockItem getDefaultStock() {
		for (int i = 0; i < getStockItemCount(); i++) {
			StockItem item = getStockItemAt(i);
			if (item.type == ItemType.MAIN)
				return item;
		}
		return null;
	}

	// ---- traits, studies and epochs

	public final Focus getTrait(IntCode id) {
		return id == null ? null : (Focus) traits.order.get(id);
	}

	public final void upsertTrait(Focus focus) {
		traits.put(focus.key, focus);
	}

	public final int getStudyCount() {
		return studies.getCount();
	}

	public final int ideaCount() {
		return studies.getCount();
	}

	public final Idea getStudyAt(int index) {
		return (Idea) studies.getValue(index);
	}

	public final Idea getIdea(int index) {
		return (Idea) studies.getValue(index);
	}

	public final Idea getStudyById(IntCode id) {
		return (Idea) studies.order.get(id);
	}

	public final void upsertStudy(Idea idea) {
		studies.put(idea.key, idea);
	}

	public final Group getEpochById(IntCode id) {
		return (Group) epochs.order.get(id);
	}

	public final void upsertEpoch(Group epoch) {
		epochs.put(epoch.key, epoch);
	}

	// ---- figures

	public final int getFigureCount() {
		return figures.getCount();
	}

	public final LocalizedText getFigureAt(int index) {
		return (LocalizedText) figures.getValue(index);
	}

	public final LocalizedText getFigureById(IntCode id) {
		return id == null ? null : (LocalizedText) figures.order.get(id);
	}

	// ---- turfs

	public final int getTurfCount() {
		return turfs.getCount();
	}

	public final Turf getTurfAt(int index) {
		return (Turf) turfs.getValue(index);
	}

	// ---- weapons and branches

	public final int getWeaponCount() {
		return weapons.getCount();
	}

	public final WeaponDef getWeaponAt(int index) {
		return (WeaponDef) weapons.getValue(index);
	}

	public final WeaponDef getWeapon(ByteValue id) {
		return (WeaponDef) weapons.order.get(id);
	}

	public final void upsertWeapon(WeaponDef weapon) {
		weapons.put(weapon.id, weapon);
	}

	public final void upsertBranch(PieceDef branch) {
		branches.put(branch.id, branch);
	}

	// ---- validation and merging

	/**
	 * Every problem of the models, stock items, studies, weapons and branches, followed by the
	 * effects that they lack in fx.
	 */
	public final VectorPath validate(EffectManager fx) {
		VectorPath report = new VectorPath('\0', 2);
		for (int i = 0; i < getModelCount(); i++)
			report.addPath(getModelAt(i).validate(this));
		for (int i = 0; i < getStockItemCount(); i++)
			report.addPath(getStockItemAt(i).validate(this));
		for (int i = 0; i < getStudyCount(); i++)
			report.addPath(getStudyAt(i).validate(this));
		for (int i = 0; i < getWeaponCount(); i++)
			report.addPath(getWeaponAt(i).validate(this));
		for (int i = 0; i < branches.getCount(); i++)
			report.addPath(((PieceDef) branches.getValue(i)).validate(this));
		report.addPath(validateFx(fx));
		return report;
	}

	/**
	 * Reports each stock item and study that has no effects in fx; the models are reported by
	 * {@link EffectManager#buildFxReport(Scenario)}.
	 */
	public final VectorPath validateFx(EffectManager fx) {
		VectorPath report = new VectorPath('\0', 2);
		for (int i = 0; i < getStockItemCount(); i++) {
			StockItem item = getStockItemAt(i);
			if (fx.findStockItemFx(item.itemId) == null)
				report.addFormatted("FxMissingForItemETC[i18n]: No effects defined for \"{0}\".", item);
		}
		for (int i = 0; i < getStudyCount(); i++) {
			Idea idea = getStudyAt(i);
			if (fx.findFx(idea.key) == null)
				report.addFormatted("FxMissingForStudyETC[i18n]: No effects defined for \"{0}\".", idea);
		}
		return report;
	}

	/**
	 * Applies an edit to this rule set: base is the rule set before the edit and edited the one
	 * after it. Entries of edited replace those under the same id here (new ones are appended),
	 * and entries that the edit removed (in base, not in edited) are removed here. The report
	 * is for the caller to add to; the merge itself finds no fault.
	 */
	public final VectorPath mergeFrom(Scenario edited, Scenario base) {
		VectorPath report = new VectorPath('\0', 2);
		OrderedStore[] mine = stores();
		OrderedStore[] after = edited.stores();
		OrderedStore[] before = base.stores();
		for (int s = 0; s < mine.length; s++) {
			for (int i = 0; i < before[s].getCount(); i++) {
				Object key = before[s].get(i);
				if (!after[s].order.contains(key) && mine[s].order.contains(key))
					mine[s].remove(key);
			}
			for (int i = 0; i < after[s].getCount(); i++)
				mine[s].put(after[s].get(i), after[s].getValue(i));
		}
		return report;
	}

	private OrderedStore[] stores() {
		return new OrderedStore[] {casts, roots, groups, stockItems, traits, epochs, studies, figures, turfs, weapons, branches, models};
	}
}
