package game.mission;

import ai2.JoinCommands;
import app.client.Border;
import app.codec5.StatusKey;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.objects.Configuration;
import app.objects.Descriptor;
import app.objects.LocalizedText;
import app.objects.Record;
import app.objects.Table;
import app.rules.Rule;
import app.rules.RuleText;
import app.save.EndeavorStats;
import app.scale.TileSpecData;
import app.shortcuts.ShortcutStore;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ids.IntCode;
import app.ids.SlotFactory;
import app.ids.Suid;
import app.ids.Value;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import app.version.Variants;
import app.version.ReleaseInfo;
import balloon.ComicBookView;
import app.error2.ArenaException;
import game.Scenario;
import game.assets.Campaign;
import game.figure.FigureModel;
import game2.AiDifficulty;
import game2.PlayerSlot;

/**
 * Stages count as finished when marked hidden; the mission is complete once every stage is hidden.
 */
public final class Mission implements SlotFactory {
	public static final MissionSerializer SERIALIZER = new MissionSerializer(false);
	public static final MissionSerializer TERMINATED_SERIALIZER = new MissionSerializer(true);
	public final StatusKey state;
	public Scenario type;
	public Configuration info;
	public String name;
	public String description;
	public String notes;
	public ObjectList stages;
	public int currentIndex;
	public PlayerSlot replay;
	public AiDifficulty rules;
	public World session;
	public boolean dirty;
	/** Whether the campaign offers to restart this mission from its first stage. */
	public boolean canRestart;
	/** Whether the comic of a stage opens on its last page instead of its first. */
	public boolean selectLast;
	/** The save of the running stage's match, to load it again when the match is not open; null while none is kept. */
	public MissionSave save;
	/** Makes the loaders of this mission's matches. */
	public final MissionFactory factory = new MissionFactory(this);
	/** What the player must reach in this mission, with its caption; null while none is set. */
	public MissionGoal goal;

	public Mission(StatusKey key) {
		state = key;
	}

	@Override
	public String toString() {
		return info.toString();
	}

	/**
	 * Does nothing unless a stage was started and not yet settled. While the session runs, each
	 * call raises the current stage's level; once the session is over, the stage is either raised
	 * again or finished, and a new current stage is chosen.
	 */
	public void update() {
		if (dirty) {
			Record record = getCurrentStage();
			if (record != null)
				if (session.state.owner.isOver() == false) {
					if (!record.hidden) record.level++;
				} else {
					if (canAdvance()) {
						if (!record.hidden) record.level++;
					} else {
						// A finished stage is hidden, which is what countCompleted counts.
						record.hidden = true;
						if (isComplete()) {
							// remember the finished mission and save the list
							Border border = (Border) GameRegistry.context.executorProvider;
							ModInfo settings = info.settings;
							PackLocator locator = settings.getPack();
							EndeavorStats stats = ((app.client.UsageTracker) border).view;
							if (locator != null) {
								ObjectSet completed = stats.stats;
								// Each pack locator is recorded once, and the stats file is saved
								// only when a new one is added; a failed save is logged and does
								// not stop the update.
								if (!completed.list.contains(locator)) {
									completed.add(locator);
									VfsFile file = stats.path;
									if (file != null) {
										try {
											stats.toSerialized().save(file);
										} catch (Exception exception) {
											Diagnostics.logSevere("Cannot save \"" + file + "\".", exception);
										}
									}
								}
							}
						}
					}
					// Selects the first stage not yet finished as the current one.
					if (!isComplete())
						for (int i = 0; i < stages.size; i++)
							if (!((Record) stages.get(i)).hidden) {
								setCurrentIndex(i);
								break;
							}
					// setCurrentIndex also clears dirty, so it must run before the explicit reset
					// below is relied on.
					if (isComplete()) setCurrentIndex(-1);
					dirty = false;
				}
		}
	}

	/**
	 * A mission is in progress while a stage's session runs and is not over.
	 */
	public boolean isInProgress() {
		return session != null && !session.state.owner.isOver();
	}

	/**
	 * A fresh copy of the mission's scenario, for a new match of it; the mission's own scenario
	 * stays untouched by the match.
	 */
	public Scenario createScenario() {
		return (Scenario) Scenario.cloner.copy(type);
	}

	public Record getCurrentStage() {
		// A negative index means no stage is selected and gives null.
		return currentIndex >= 0 ? (Record) stages.get(currentIndex) : null;
	}

	public Record getStage(int i) {
		return (Record) stages.get(i);
	}

	/**
	 * Stage i as a rule of the mission: its name, its comic intro and extro (the two designs that
	 * createStage registers) as the start and end balloons, the labels of its first and second
	 * tables as the conditions and actions, and its failed-state text as the result.
	 */
	public Rule rule(int i) {
		Record stage = getStage(i);
		Rule rule = new Rule();
		rule.name = stage.name;
		rule.startBalloon = stage.code;
		rule.endBalloon = stage.ref;
		if (stage.first != null)
			for (int j = 0; j < stage.first.entries.size; j++) {
				RuleText text = new RuleText();
				text.text = stage.first.getEntry(j).label;
				rule.conditions.items.add(text);
			}
		if (stage.second != null)
			for (int j = 0; j < stage.second.entries.size; j++) {
				RuleText text = new RuleText();
				text.text = stage.second.getEntry(j).label;
				rule.actions.items.add(text);
			}
		rule.result = new RuleText();
		rule.result.text = stage.owner != null ? stage.owner.name : null;
		return rule;
	}

	public int countCompleted() {
		int i = 0;
		for (int j = 0; j < stages.size; j++)
			if (getStage(j).hidden)
				i++;

		return i;
	}

	public boolean isComplete() {
		return stages.size == countCompleted();
	}

	@Override
	public Value id() {
		return state;
	}

	public boolean canAdvance() {
		// Needs a live session and a replay slot; a rank of 2 or more lets the stage level up
		// instead of finishing.
		return session.state.snapshot.scheduler.findEntry(session.getActorByUser(replay.info.key)).rank >= 2;
	}

	/**
	 * Starts the current stage in a child world built from the newest release entry, joins the
	 * replay slot and marks the mission dirty so update tracks it.
	 */
	public void start(World world) throws FatalError {
		Record record = getCurrentStage();
		if (record == null) throw new ArenaException("No stage selected.", 0);
		// The stage key must equal the world's own key, or the start is refused.
		if (record.key.equals(world.state.world) == false) throw new ArenaException("World doesn't match stage.", 0);
		String s = GameBase.translate(record.name);
		ReleaseInfo[] releases = (ReleaseInfo[]) Variants.instance.variants;
		World world1 = world.createChildWorld(releases[releases.length - 1], state, s, null, null, -1);
		world1.state.route.forced = true;
		world1.state.route.sticky = true;
		world1.state.route.output = rules;
		world1.state.route.retained = false;
		JoinCommands.instance.addPlayer(world1, world1.findActor(record.altKey), replay);
		session = world1;
		dirty = true;
	}

	/**
	 * Deep copy through the serializer; a copy without an id gets a fresh Suid, and its metadata
	 * is reset with both timestamps set to now.
	 */
	public Mission create(String name) {
		Mission mission1 = (Mission) SERIALIZER.copyOf(this);
		if (mission1.state.value == null)
			mission1.state.value = Suid.generate(Suid.DEFAULT_TYPE, Suid.MAX_NODE);
		mission1.info.owner = null;
		mission1.info.title = name;
		mission1.info.subtitle = null;
		mission1.info.info = null;
		mission1.info.count = -1;
		mission1.info.right = mission1.info.left = DateTime.now();
		mission1.setCurrentIndex(-1);
		return mission1;
	}

	/**
	 * Appends a blank stage whose two designs are registered in the campaign's store, each using
	 * the same deadline and area values.
	 */
	public Record createStage(Campaign campaign) {
		Record record = new Record();
		record.key = null;
		record.altKey = null;
		record.name = null;
		record.code = null;
		record.first = Table.create();
		record.second = Table.create();
		Descriptor ld = Descriptor.create();
		ld.kind = type.getFigureById(LocalizedText.SENTINEL);
		ld.code = IntCode.valueOf(9011);
		ld.name = "TheMissionHasFailedETC[i18n]: The mission has failed.";
		record.owner = ld;
		record.ref = null;
		record.hidden = false;
		record.level = 0;
		ShortcutStore objectstore = campaign.ownership;
		FigureModel figuremodel = new FigureModel();
		figuremodel.state = ComicBookView.create();
		TileSpecData mapparams = figuremodel.state.config.frameSize;
		mapparams.deadline = 409600L;
		mapparams.area = 1152000L;
		record.code = objectstore.addDesign(figuremodel);
		objectstore = campaign.ownership;
		figuremodel = new FigureModel();
		figuremodel.state = ComicBookView.create();
		mapparams = figuremodel.state.config.frameSize;
		mapparams.deadline = 409600L;
		mapparams.area = 1152000L;
		record.ref = objectstore.addDesign(figuremodel);
		stages.add(record);
		return record;
	}

	/**
	 * Drops the session of the running stage, so the mission is no longer in progress and update
	 * no longer tracks it.
	 */
	public void discard() {
		session = null;
		dirty = false;
	}

	/**
	 * Changing the selected stage always clears dirty, so a running session is no longer tracked
	 * by update.
	 */
	public void setCurrentIndex(int stageIndex) {
		currentIndex = stageIndex;
		dirty = false;
	}
}
