/*
 * Connects a campaign's mission list to the generic list-editor handle. Every entry accessor reads
 * or writes the Ref at a list index of the palette's map. Campaign, folder, template and scenario
 * records are copied out for dialogs, and the edited ones are copied back field by field. save
 * calls StateEdit.update and then schedules a background write through ScenarioLoader behind a
 * progress popup. addNewEntry builds a complete default World before adding it to the map, and
 * confirmDiscard asks first when the StateEdit is dirty.
 */
package app.editor2;

import app.adapters.CallbackAdapter;
import app.avatar.TaskCallback;
import app.ui13.GameBase;
import app.behavior.ForwardingHandle;
import app.boot.StateEdit;
import app.editor7.MapValidatedBundle;
import ui.Action;
import app.async.Callback;
import app.async.Priority;
import app.ids.IntCode;
import app.collect.ScoredList;
import app.collect.ObjectList;
import app.collect.Builder;
import app.dialogs.ConfirmHandler;
import app.ui2.BackgroundJob;
import app.files.FileRef;
import app.gui.column.Strings;
import app.limits.ValueRange;
import app.client.DownloadQueue;
import app.model2.DispatchCallback;
import app.scale.TileSpec;
import app.maps.MapSpec;
import app.menu2.SwipeBase;
import app.model5.Model;
import app.records.Record;
import app.parse.ScenarioLoader;
import app.parse.TaskDispatcher;
import app.vfs.VfsDirectory;
import app.vfs.FolderRecord;
import strings.Texts;
import app.records.CampaignRecord;
import app.maps.MapRequest;
import app.stats.Counter;
import app.task.FailureHandler;
import app.config.ConfigReport;
import app.time.DateTime;
import app.editing.ProjectSession;
import app.editor.BaseNode;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.vfs.VfsFile;
import app.account.UserId;
import app.daemon.ComponentProvider;
import app.film.PictBase;
import app.vfs.VfsEntry;
import app.vfs.VfsPath;
import game.assets.Campaign;
import game.assets.Meta;
import game.assets.Ref;
import game.clock.ClockMode;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnLimit;
import game.defaults.MapDefaults;
import game.director.Director;
import game.director.Schedule;
import game.mission.World;
import app.codec5.GameKey;
import app.model5.SequentialIdGenerator;
import app.model3.TriggerManager;
import app.codec.ShroudMode;
import app.codec2.ToolList;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.math2.SeededRandom;
import app.modpack.ModDescriptor;
import app.modpack.PackLocator;
import app.palette.SyncState;
import app.version.SemanticVersion;
import game.GameState;
import game.history.PathHistory;
import game.history.TimingData;
import game2.AiDifficulty;
import goal.AnnihilationGoal;
import spawn.SteerMode;
import stock.TradePermission;

/**
 * Editor handle whose delegate is a StateEdit; every entry accessor reads the mission list of
 * the palette's map, so list indexes must be valid positions in that list.
 */
public final class ScenarioEditor extends ForwardingHandle
{
    /**
     * The project side of the editing session: the project the editor's menus load, replace and
     * save.
     */
    public ProjectSession session;

    /**
     * Opens file through the shared ScenarioLoader, with source wrapped in a TaskCallback handed
     * to the loader.
     */
    public static void submitTask(Callback source, VfsFile file)
    {
        ScenarioLoader.getInstance().open(
            new TaskCallback(3, source, file, false), 3, null, file, true, false);
    }

    /**
     * The popup appears before any work so that a failure can close it. StateEdit.update() runs
     * before the job is built, and only if update and the job setup succeed is the write scheduled
     * at standard priority.
     */
    public static void save(ScenarioEditor scenario)
    {
        VfsFile file = ((StateEdit) scenario.delegate).document.context;
        SwipeBase saving = Texts.showProgress("saving[i18n]: saving", new StringBuilder(), "...", false);

        try
        {
            ((StateEdit) scenario.delegate).update();

            // On success this method leaves the popup open and passes it, with the target file, to
            // the FailureHandler that the job's CallbackAdapter wraps.
            FailureHandler op = new FailureHandler(scenario, saving, file, 9);
            Campaign map = scenario.getPalette().map;
            ScenarioLoader instance = ScenarioLoader.getInstance();

            ConfigReport.getApp().schedule(new BackgroundJob(instance, file, map, new CallbackAdapter(op, 3), 2), Priority.STD);
        }
        catch (Exception e)
        {
            // Only the failure path closes the popup here, then shows the exception in a popup.
            saving.deactivate2();
            AbstractFontRenderer.showThrowablePopup(e, null);
        }
    }

    /**
     * Fields come from the mission at index listType: display path, name, path, then the state's
     * paused and ended flags. applyEntryRecord writes those two back as enabled and locked.
     */
    @Override
    public Record getEntryRecord(int listType)
    {
        return new Record(
            getPalette().map.getMission(listType).getDisplayPath(),
            getPalette().map.getMission(listType).name,
            getPalette().map.getMission(listType).path,
            Boolean.valueOf(getPalette().map.getMission(listType).source.state.paused),
            Boolean.valueOf(getPalette().map.getMission(listType).source.state.ended)
        );
    }

    @Override
    public String getEntryName(int listType)
    {
        return getPalette().map.getMission(listType).name;
    }

    @Override
    public MapRequest createMapRequest()
    {
        // The 80 by 80 spec's limits are set to 0 through 4096 with clamping on; the request
        // targets the palette's file with code 7.
        MapSpec spec = MapSpec.of(80, 80, 80, 80);
        ValueRange limits = spec.limits;
        limits.minimum = 0;
        limits.maximum = 4096;
        limits.clamped = true;
        VfsFile file = getPalette().context;
        return new MapRequest(spec, file, 7);
    }

    @Override
    public CampaignRecord getCampaignRecord()
    {
        // applyCampaignRecord writes these same seven values back to the map.
        String name = getPalette().map.info.name;
        String description = getPalette().map.info.description;
        Model model = getPalette().map.info.model;
        VfsEntry origin = getPalette().map.origin;
        DateTime date = getPalette().map.date;
        UserId strings = getPalette().map.info.owner;
        Model[] models = getPalette().map.models;
        return new CampaignRecord(name, description, model, origin, date, strings, models);
    }

    @Override
    public Model getCampaignModel()
    {
        return getPalette().map.info.model;
    }

    @Override
    public boolean isCampaignActive()
    {
        return getPalette().map.isActive();
    }

    /**
     * Locked is the mission state's ended flag, matching the fifth value of getEntryRecord.
     */
    @Override
    public boolean isEntryLocked(int listType)
    {
        return getPalette().map.getMission(listType).source.state.ended;
    }

    /**
     * Enabled is the mission state's paused flag, matching the fourth value of getEntryRecord.
     */
    @Override
    public boolean isEntryEnabled(int listType)
    {
        return getPalette().map.getMission(listType).source.state.paused;
    }

    @Override
    public boolean isEntryCampaignMode(int listType)
    {
        return getPalette().map.getMission(listType).source.settings.isCampaignMode();
    }

    /**
     * Copies the mission at the palette's choiceIndex. The name is translated, " (copy)" is added
     * and FileRef.resolve is applied: "Siege" becomes the resolved "Siege (copy)". The World goes
     * through World.COPIER; the other fields are passed as they are.
     */
    @Override
    public void duplicateSelectedEntry()
    {
        int index = getPalette().choiceIndex;
        Campaign map = getPalette().map;
        Ref info = getPalette().map.getMission(index);

        map.addMission(
            info.size,
            FileRef.resolve(GameBase.translate(info.name) + " (copy)"),
            info.path,
            info.bounds,
            info.count,
            (World) World.COPIER.copy(info.source)
        );
    }

    @Override
    public void removeSelectedEntry()
    {
        // choiceIndex must point at an existing mission, or removeIndex gets an out-of-range
        // position.
        int index = getPalette().choiceIndex;
        getPalette().map.missions.removeIndex(index);
    }

    @Override
    public void addNewEntry()
    {
        // The owner UserId is addMission's first argument. applyCampaignRecord later writes a new
        // owner into this slot, the size field, on every mission.
        Campaign map = getPalette().map;
        UserId name = map.info.owner;
        String scenario = FileRef.resolve(GameBase.translate("Scenario[i18n]: Scenario"));
        Meta info = map.info;
        String title = info.name;
        PackLocator pack = map.map;
        SemanticVersion version = map.version;
        DateTime icon = map.settings;
        DateTime largeIcon = map.defaultSettings;
        long size = map.seed;
        String code = map.code;

        // The header copies the campaign's identity fields (title, pack, version, icons, size,
        // code) into the new mission.
        ModDescriptor header = new ModDescriptor();
        header.name = title;
        header.pack = pack;
        header.context = version;
        header.icon = icon;
        header.largeIcon = largeIcon;
        header.size = size;
        header.code = code;
        // The campaign defaults are kept here and copied into the mission below.
        MapDefaults defaults = info.defaults;

        World mission = new World(new GameKey(null));
        // The actor table starts at 64 slots with a 0.25 load factor, so it stays sparse; alliances
        // start at 8.
        mission.units = new ScoredList(64, 0.25F);
        mission.groups = new ScoredList(8);
        mission.pieceSet = new Builder(0.75F, 1024, 2);
        // Ids for this mission start from 0 on a generator bound to it.
        SequentialIdGenerator timeline = new SequentialIdGenerator(mission);
        timeline.current = 0L;
        mission.idSource = timeline;
        // The defaults go through MapDefaults.COPIER, so the mission gets its own object rather
        // than the campaign's info.defaults.
        mission.defaults = (MapDefaults) MapDefaults.COPIER.copy(defaults);

        GameState state = new GameState();
        state.session = header;
        state.world = null;
        state.title = null;
        state.rules = null;
        // Integer.MIN_VALUE for the turn and -1 for the round mark values not set yet.
        state.turn = Integer.MIN_VALUE;
        state.map = null;
        state.playerOne = null;
        state.playerTwo = null;
        state.scenario = null;
        state.label = null;
        state.description = null;
        state.clock = null;
        state.round = -1;
        // Reserves, fleets and depots start as empty int lists rather than null.
        state.reserves = ToolList.fromInts(new int[0]);
        state.fleets = ToolList.fromInts(new int[0]);
        state.depots = ToolList.fromInts(new int[0]);
        state.selection = null;
        // Paused true and ended false mean getEntryRecord reports a new mission as enabled and not
        // locked.
        state.paused = true;
        state.ended = false;
        state.leftStyle = new SeededRandom(0L);
        state.rightStyle = new SeededRandom(0L);
        state.owner = null;

        ClockSettings clock = new ClockSettings();
        clock.mode = ClockMode.RT;
        clock.startTick = 0L;
        clock.setSpan(33L);
        clock.percent = 100;
        // DateTime.now() makes each new mission's clock start at the moment it is created.
        clock.startDate = DateTime.now();
        clock.turnLimit = TurnLimit.of(Long.MAX_VALUE);
        state.ownerInfo = clock;

        // Most sync flags start true; dirty and retained are the only false ones, and source and
        // target share PALS.
        SyncState rules = new SyncState();
        rules.dirty = false;
        rules.pending = true;
        rules.changed = true;
        rules.policy = ShroudMode.FOG;
        rules.enabled = true;
        rules.source = rules.target = TradePermission.PALS;
        rules.hidden = true;
        rules.locked = true;
        rules.joined = true;
        rules.filter = SteerMode.SELF;
        rules.ready = true;
        rules.muted = true;
        rules.active = true;
        rules.visible = true;
        rules.paused = true;
        rules.checked = true;
        rules.reverse = true;
        rules.sticky = true;
        rules.output = AiDifficulty.NORMAL;
        rules.retained = false;
        rules.config = null;
        rules.timestamp = 0L;
        rules.forced = true;
        state.route = rules;

        AnnihilationGoal tracker = new AnnihilationGoal();
        tracker.unitScores = new RankedList(8);
        tracker.groupScores = new RankedList(8);
        tracker.unitOwnership = new ObjectSet(8);
        tracker.groupOwnership = new ObjectSet(8);
        state.snapshot = tracker;
        // The goal is attached only after its four lists exist, so attaching never sees null
        // lists.
        tracker.setWorld(mission);

        // This trigger list, held on state.cursor, is the one EditListDialog reads for trigger
        // rows; it starts empty.
        TriggerManager triggerList = new TriggerManager();
        triggerList.map = mission;
        triggerList.triggers = new ObjectList(8, true);
        state.cursor = triggerList;

        TimingData statistics = new TimingData();
        statistics.first = 0L;
        statistics.last = 0L;
        statistics.total = 0L;
        statistics.fastest = 0L;
        statistics.slowest = 0L;
        state.cityData = statistics;

        // The event log starts with an empty ObjectList of size 50 and recording off.
        PathHistory eventLog = new PathHistory();
        eventLog.samples = new ObjectList(50, true);
        eventLog.recorded = false;
        state.cityInfo = eventLog;
        // The state is set on the mission before the Director is built, so the director and
        // initialize() see a complete state.
        mission.state = state;

        Director director = new Director(mission);
        Schedule schedule = new Schedule();
        schedule.lastStart = 0L;
        schedule.startDelay = 1200000L;
        schedule.startCount = 0;
        schedule.started = false;
        schedule.growthInterval = 1800000L;
        schedule.growthPercent = 90;
        schedule.maxGrowthTime = 14400000L;
        schedule.maxGrowthPercent = 95;
        schedule.lastGrowth = 0L;
        schedule.lastDecay = 0L;
        schedule.decaying = false;
        schedule.decayInterval = 420000L;
        schedule.decayPercent = 60;
        schedule.maxDecayTime = 36000000L;
        schedule.maxDecayPercent = 95;
        schedule.lastSpawn = 0L;
        schedule.lastWave = 0L;
        schedule.waveCount = 0;
        schedule.spawnInterval = 30000L;
        schedule.spawnCount = 0;
        schedule.lastCheck = 0L;
        schedule.lastUpdate = 0L;
        schedule.checkInterval = 60000L;
        schedule.checkPercent = 90;
        schedule.nextEvent = 0L;
        schedule.eventTime = 0L;
        schedule.elapsed = new Counter(0L);
        // reset() runs after every field above is set, so whatever it changes overrides those
        // assignments.
        schedule.reset();
        director.schedule = schedule;
        director.rangeStart = 0;
        director.rangeEnd = 0;
        director.configure(100, 80, 0, 0);
        mission.director = director;
        mission.parent = null;
        // initialize() runs last, after the director is attached and parent is cleared.
        mission.initialize();

        // The new mission gets the translated "Scenario" name, no path or bounds, and a count of
        // -1.
        map.addMission(name, scenario, null, null, -1, mission);
    }

    @Override
    public void moveEntry(int drag, int drop)
    {
        getPalette().map.missions.move(drag, drop);
    }

    /**
     * Name and description go to the folder and also to its data object when one exists; the model
     * goes only to the folder.
     */
    @Override
    public void applyFolderRecord(FolderRecord info)
    {
        getPalette().map.folder.name = (String)info.name;

        if (getPalette().map.folder.data != null)
        {
            getPalette().map.folder.data.name = (String)info.name;
        }

        getPalette().map.folder.description = (String)info.description;

        if (getPalette().map.folder.data != null)
        {
            getPalette().map.folder.data.description = (String)info.description;
        }

        getPalette().map.folder.model = (Model)info.model;
    }

    /**
     * Only the title write checks source for null; the later writes dereference source.state
     * directly, so the mission must have a source.
     */
    @Override
    public void applyEntryRecord(int listType, Record changes)
    {
        Ref info = getPalette().map.getMission(listType);
        info.name = (String)changes.name;

        if (info.source != null)
        {
            info.source.state.title = (String)changes.name;
        }

        getPalette().map.getMission(listType).path = (String)changes.path;
        getPalette().map.getMission(listType).source.state.paused = (Boolean)changes.enabled;
        getPalette().map.getMission(listType).source.state.ended = (Boolean)changes.locked;
    }

    /**
     * The owner in changes.strings goes to the info, to the folder if present, and to every
     * mission's size field. For example, three missions all take the new owner.
     */
    @Override
    public void applyCampaignRecord(CampaignRecord changes)
    {
        getPalette().map.info.name = (String)changes.name;
        getPalette().map.info.description = (String)changes.description;
        getPalette().map.info.model = (Model)changes.model;
        getPalette().map.origin = (VfsEntry)changes.entry;
        getPalette().map.date = (DateTime)changes.date;
        getPalette().map.info.owner = (UserId)changes.strings;

        if (getPalette().map.folder != null)
        {
            getPalette().map.folder.owner = (UserId)changes.strings;
        }

        for (int i = 0; i < getPalette().map.missions.size; i++)
        {
            ((Ref)getPalette().map.missions.get(i)).size = (UserId)changes.strings;
        }

        getPalette().map.models = (Model[])changes.models;
    }

    /**
     * With unsaved changes the callback goes to a ConfirmHandler behind Continue and Cancel
     * buttons; without them it runs at once.
     */
    @Override
    public void confirmDiscard(Action callback)
    {
        if (((StateEdit)this.delegate).isDirty())
        {
            AbstractFontRenderer.showDialogNoResult(
                MessageType.INQUIRY,
                GameBase.translate("MapEditorUnsavedChanges[i18n]: Unsaved Changes"),
                GameBase.translate("MapEditorUnsavedChangesReallyContinueETC[i18n]: You have unsaved changes. Are you sure you want to continue?"),
                new ConfirmHandler(callback, 0),
                new CharSequence[]{GameBase.translate("Continue[i18n]: Continue"), GameBase.translate("Cancel[i18n]: Cancel")}
            );
        }
        else
        {
            callback.perform();
        }
    }

    @Override
    public MapValidatedBundle getBundle()
    {
        return getPalette();
    }

    /**
     * Built with the default path type from the folder's name, description and model, which
     * applyFolderRecord writes back.
     */
    @Override
    public VfsDirectory getFolderRecord()
    {
        IntCode type = VfsPath.DEFAULT_TYPE;
        String name = getPalette().map.folder.name;
        String description = getPalette().map.folder.description;
        Model details = getPalette().map.folder.model;
        return new FolderRecord(type, name, description, details, 9, false);
    }

    @Override
    public int getEntryCount()
    {
        return getPalette().map.getMissionCount();
    }

    /**
     * The map's template: name, description, icon, pack, version, owner and screenshots, in the
     * order that TemplateEditDialog reads them and builds its result.
     */
    public ComponentProvider getProvider()
    {
        Campaign map = getPalette().map;
        return new ComponentProvider(map.info.name, map.info.description, map.info.icon, map.map,
            map.version, map.info.owner, map.units);
    }

    /**
     * Applies a template built by TemplateEditDialog to the map; the caller reloads the palette.
     */
    public void setMapInfo(ComponentProvider info)
    {
        Campaign map = getPalette().map;
        map.info.name = (String)info.contextProvider;
        map.info.description = (String)info.settingsProvider;
        map.info.icon = (PictBase)info.clientProvider;
        map.map = (PackLocator)info.cacheProvider;
        map.version = (SemanticVersion)info.executorProvider;
        map.info.owner = (UserId)info.clockProvider;
        map.units = (PictBase[])info.configProvider;
    }

    /**
     * Applies the campaign's name, description and icon from CampaignEditDialog (second, third and
     * owner; first keeps the campaign's code); the caller reloads the palette.
     */
    public void setScenarioInfo(TaskDispatcher info)
    {
        getPalette().map.info.name = (String)info.second;
        getPalette().map.info.description = (String)info.third;
        getPalette().map.info.icon = (PictBase)info.owner;
    }

    /**
     * The campaign's info as CampaignEditDialog edits it: code (the campaign keeps none), name,
     * description and icon, in the order that setScenarioInfo reads the edited one back.
     */
    public TaskDispatcher getImageStore()
    {
        Meta info = getPalette().map.info;
        return new TaskDispatcher(null, info.name, info.description, info.icon, 9, false);
    }

    /**
     * The pictures' source of TemplateEditDialog: the icon's tile spec as target and the map's
     * file as source, whose root the screenshots are picked from.
     */
    public DispatchCallback getGames()
    {
        return new DispatchCallback(TileSpec.create(80, 80, 80, 80), getPalette().context, 0);
    }

    /**
     * The scenario's info at the row, as ScenarioEditDialog edits it: its code, name, description,
     * and the playable and balanced flags (kept as the mission state's paused and ended).
     */
    public DownloadQueue getResources(int index)
    {
        Ref row = getPalette().map.getMission(index);
        return new DownloadQueue(row.getValue(), row.name, row.source.state.description,
            Boolean.valueOf(row.source.state.paused), Boolean.valueOf(row.source.state.ended));
    }

    /**
     * Writes a scenario's info from ScenarioEditDialog into the row at index: its name (also the
     * mission's title), description, and the playable and balanced flags (kept as the mission
     * state's paused and ended, as getEntryRecord reads them); the caller reloads the palette.
     */
    public void setRow(int index, DownloadQueue info)
    {
        Ref row = getPalette().map.getMission(index);
        row.name = (String)info.items;
        row.source.state.title = (String)info.items;
        row.source.state.description = (String)info.lock;
        row.source.state.paused = (Boolean)info.downloads;
        row.source.state.ended = (Boolean)info.parent;
    }

    /** The content model that a view showing the editor's palette takes; made by the game's style on first use. */
    private app.callback5.PairPredicate paletteContent;

    /**
     * Created on the first call and reused after that; the current game must be an
     * AbstractStyleParser for the cast to succeed.
     */
    public app.callback5.PairPredicate getPalette2()
    {
        if (this.paletteContent == null)
        {
            this.paletteContent = ((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).createContentModel();
        }
        return this.paletteContent;
    }
}
