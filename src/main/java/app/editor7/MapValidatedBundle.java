/*
 * Keeps editor session state for one loaded Campaign: which kind of item is chosen (template,
 * campaign or scenario), its index, the selected unit and two flags. The scene and game-source
 * accessors switch on choiceType to resolve the settings actor, the world or the campaign mission,
 * so each returns null until a choice is set, and a kind outside the three handled ones throws
 * ArenaException. start, goBack, reload and markModified push editor changes back into the
 * campaign. validate walks the map info, the campaign, every scenario, the effects and the stored
 * designs, collects messages into one nested VectorPath, and returns them as a TextBuilder list,
 * or null when nothing was reported.
 */
package app.editor7;

import app.ids.IntCode;
import app.collect.ObjectList;
import app.codec.Ownership;
import app.config.ConfigReport;
import app.error2.ArenaException;
import app.release.TextValue;
import app.scene.SceneView;
import app.server.GameKind;
import app.server.GameSource;
import app.showcase.MessageUtil;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import actor.Actor;
import actor.Camera;
import galvorio.VectorPath;
import game.assets.Campaign;
import game.assets.EffectManager;
import game.figure.FigureModel;
import game.mission.Mission;
import game.mission.World;
import markup.TextBuilder;
import app.editor.DocumentListener;
import cursors.CursorSet;
import resources.Resources;
import sound.SoundSet;

/**
 * Session state over a loaded map: the active choice, the selected unit and
 * the validation of the map. The map data itself lives in {@link Campaign}
 * and is accessible via {@link #getMap()}.
 */
public final class MapValidatedBundle implements SceneView, GameSource {
    /**
     * The campaign every accessor and check delegates to; it is set once in the constructor and
     * never replaced.
     */
    public final Campaign map;
    /**
     * Starts false in the constructor; within this class it is only read back by isEnabled.
     */
    public boolean enabled;
    /**
     * The file handed to the constructor; this class stores it but never reads it.
     */
    public VfsFile context;
    /**
     * Null means nothing is chosen, and getSettings, getCampaign and getGameData then all return
     * null; otherwise it picks their switch branch.
     */
    public GameKind choiceType = null;
    /**
     * Only read for SCENARIO, as the index passed to map.getMission; it is not range-checked here.
     */
    public int choiceIndex = 0;
    /**
     * Only its def.id is used, to look up the matching actor in the chosen scenario's world.
     */
    public Actor selectedUnit = null;
    public String title;
    public boolean restricted;
    /** Told of the documents and campaigns opened for this state; null while nobody listens. */
    public DocumentListener listener;

    /**
     * Both flags start false and choiceType stays null, so the session reports no settings, world
     * or campaign until a choice is assigned.
     */
    public MapValidatedBundle(final Campaign campaign, final VfsFile file) {
        this.context = file;
        this.map = campaign;
        this.enabled = false;
        this.restricted = false;
    }

    @Override
	public final void pause() { this.map.mapState.pause(); }
    @Override
	public final Camera getCamera() {
        final Actor settings = this.getSettings();
        return settings == null ? Camera.DEFAULT : settings.renderer;
    }
    public final boolean isEnabled() { return this.enabled; }

    /**
     * Returns the {@link Campaign} this session works on.
     *
     * @return the {@link Campaign}
     */
    public final Campaign getMap() { return this.map; }

    /**
     * Reloads the default settings and relinks the owners.
     */
    public final void reload() {
        // Reload runs in two steps: the default settings are set to current first, and only then
        // are owners relinked. start reuses this same sequence.
        this.map.defaultSettings.setToCurrent();
        this.map.relinkOwners();
    }
    @Override
	public final Actor getSettings() {
        // With no choice there is no settings actor, so the switch is skipped and null is
        // returned.
        if (this.choiceType == null) return null;
        switch (this.choiceType) {
        case TEMPLATE:
        case CAMPAIGN:
            return null;
        case SCENARIO:
            // For SCENARIO the result is whatever findActor returns for the selected unit's id in
            // mission choiceIndex; a null selectedUnit short-circuits to null before any lookup.
            return this.selectedUnit == null ? null :
                this.map.getMission(this.choiceIndex).source
                                            .findActor(this.selectedUnit.def.id);
        default:
            // Reached only for a GameKind constant that none of the cases above handles; the error
            // carries code 0.
            throw new ArenaException("Choice not implemented: " +
                                                                this.choiceType, 0);
        }
    }
    /**
     * Counterpart of getGameData: only a CAMPAIGN choice yields a mission, the source of
     * map.stage. getState returns this same value.
     */
    public final Mission getCampaign() {
        if (this.choiceType == null) return null;
        switch (this.choiceType) {
        case CAMPAIGN:
            return this.map.stage.source;
        case TEMPLATE:
            return null;
        case SCENARIO:
            return null;
        default:
            throw new ArenaException("Choice not implemented: " +
                                                                 this.choiceType, 0);
        }
    }
    @Override
	public final World getGameData() {
        if (this.choiceType == null) return null;
        switch (this.choiceType) {
        case CAMPAIGN:
            return null;
        case TEMPLATE:
            return null;
        case SCENARIO:
            return this.map.getMission(this.choiceIndex).source;
        default:
            throw new ArenaException("Choice not implemented: " +
                                                                 this.choiceType, 0);
        }
    }
    /**
     * Takes the map up again after its bundle internals were updated: the defaults are reloaded,
     * the owners relinked, and the map counts as changed, so the update is saved with it.
     */
    public final void start() {
        // Reload comes first, so the defaults and owner links are current before the map is
        // flagged as changed.
        this.reload();
        this.markModified();
    }

    /**
     * Redraws the map after an object was placed or changed: the graphics of its effects get their
     * display order and flags anew, so the views show the new state.
     */
    public final void repaint() {
        final EffectManager effects = this.map.mapState;
        // The refresh is driven by the manager's own current level, so no level has to be passed
        // in by callers.
        effects.refreshDisplayFlags(effects.level);
    }

    /**
     * Returns from an edit dialog whose changes were applied to the map: the map counts as changed
     * and its owners are relinked, so the new objects refer to the map's actors.
     */
    public final void goBack() {
        // The changed flag is set before owners are relinked; both steps also appear in start, but
        // goBack skips resetting the defaults.
        this.markModified();
        this.map.relinkOwners();
    }
    public final boolean isRestricted() { return this.restricted; }
    /** Marks the map as edited since it was loaded or saved; the discard action clears it again. */
    public final void markModified() { this.map.setChanged(true); }
    @Override
	public final EffectManager getTileSource() { return this.map.mapState; }
    /** The sounds and cursors of the editor's map view; none is loaded until the view loads them. */
    private final Resources resources = new Resources(new SoundSet(), new CursorSet());
    @Override
	public final Resources getResources() { return this.resources; }
    /** The map's effects, which hold the icons of its units, boards and ideas. */
    public final EffectManager getIconSet() { return this.map.mapState; }

    /**
     * Validates this map thoroughly.
     *
     * @return a {@link TextBuilder} with the error messages, or {@code null} if the map is valid
     */
    public final TextBuilder validate() {
        // Top-level collector: every section below gathers its messages in its own VectorPath and
        // appends it here with addPath, and the final emptiness test runs on this object.
        var result = new VectorPath('\0', 2);
        // The id of the running application, compared below with the code taken from the map.
        var currentId = ConfigReport.getApp().config.appId;
        var path = this.map.code;
        // the software code is the first three characters after the last '.' of the map code
        var suffix = path.substring(path.lastIndexOf('.', path.length() - 1) + 1);
        // Example: code "pack.maps.ABC123" gives suffix "ABC123" and name "ABC"; a suffix "ab"
        // stays "ab". With no '.' at all, lastIndexOf returns -1, so the whole code becomes the
        // suffix.
        var name = suffix.substring(0, Math.min(3, suffix.length()));
        if (!currentId.equals(new TextValue(name))) {
            result.addFormatted("Wrong software code.", null);
            }
        // A map with no bundle id is reported straight into the top-level collector, not into a
        // section.
        if (this.map.getPack() == null) {
            result.addFormatted("NoBundleIDETC[i18n]: " +
                      "The map does not contain a bundle ID.", null);
            }
        // Map info section: its messages go into readMe, which is appended to result only after
        // the scenario check of the info has been added too.
        final var lcd = this.map.info;
        var readMe = new VectorPath('\0', 2);
        // Title and description are checked after translation, so a missing translation surfaces
        // as null and fails the checks below.
        var str = GameBase.translate(lcd.name);
        var chunk = GameBase.translate(lcd.description);
        if (lcd.owner == null) {
            readMe.addFormatted("MapAuthorNotSet[i18n]: " +
                    "Map author is not set.", null);
            }
        // Valid titles are 1 to 48 characters long and differ from the literal placeholder; 48
        // characters pass, 49 fail, and an empty string fails.
        if ((str == null) || (str.length() < 1) || (str.length() >
                48) || str.equals("Title[i18n]: " +
                          "Title")) {
            readMe.addFormatted("MapBundleTitleErrorETC[i18n]: Map " +
                   "title is too short/long or not customized yet (max. {0} " +
                         "characters).", 48);
            }
        // Same rule for the description, with 128 characters as the upper limit.
        if ((chunk == null) || (chunk.length() < 1) || (chunk.length() >
                       128)) {
            readMe.addFormatted("MapBundleDescriptionErrorETC[i18n]: " +
                            "Map description is too short/long (max. {0} " +
                            "characters).", 128);
            }
        // Only the presence of an icon is checked; the 80x80 in the message is not compared with
        // the icon.
        if (lcd.icon == null) {
            readMe.addFormatted("MapBundleIconMissingETC[i18n]: No map " +
              "icon set. Provide one with size {0}x{1} pixels.",
                     80, 80);
            }
        // The top byte of the tint (index) is required to be 0xFF; for example 0x80FFFFFF fails this test and
        // 0xFF000000 passes, regardless of the lower three bytes.
        if ((lcd.index & (255 << 24)) != 255 << 24) {
            readMe.addFormatted("Template: 'tint' cannot be transparent.",
                                                                       null);
            }
        // The info's scenario validates itself against the effect manager, and its messages join
        // this section.
        readMe.addPath(lcd.scenario.validate(this.map.mapState));
        result.addPath(readMe);
        // With a campaign present its checks run; without one, at least one mission must have a
        // paused state, which this code treats as the sign of a playable scenario.
        var camp = this.map.stage;
        if (camp != null) {
            readMe = new VectorPath('\0', 2);
            str = GameBase.translate(camp.name);
            chunk = GameBase.translate(camp.path);
            // Same 1 to 48 rule as the map title, against the campaign placeholder.
            if ((str == null) || (str.length() < 1) || (str.length() >
                  48) || str.equals("Campaign[i18n]" +
                              ": Campaign")) {
                readMe.addFormatted("MapCampaignTitleErrorETC[i18n]: " +
                "Campaign title is too short/long or not customized yet (max." +
                                    " {0} characters).", 48);
                }
            if ((chunk == null) || (chunk.length() < 1) || (chunk.length() >
                    128)) {
                readMe.addFormatted("MapCampaignDescriptionErrorETC[i18n]: " +
                            "Campaign description is too short/long (max. {0} " +
                            "characters).", 128);
                }
            if (camp.bounds == null) {
                readMe.addFormatted("MapCampaignPicMissingErrorETC[i18n]: " +
                      "No campaign icon set. Provide one with size {0}x{1} " +
                      "pixels.", 80, 80);
                }
            // Same alpha test as the map tint: the top byte of count must be 0xFF.
            if ((camp.count & (255 << 24)) != 255 << 24) {
                readMe.addFormatted("Campaign: 'tint' cannot be transparent.",
                                                                       null);
                }
            if (camp.source.name == null) {
                readMe.addFormatted("MapCampaignMissingTitleErrorETC" +
                    "[i18n]: Campaign \"{0}\" is missing a title.", camp);
                }
            if (camp.source.description == null) {
                readMe.addFormatted("MapCampaignMissingStoryErrorETC" +
                    "[i18n]: Campaign \"{0}\" is missing a story.", camp);
                }
            // A protagonist still named with the untranslated placeholder counts as missing.
            if ((camp.source.replay.player.name == null) ||
                                        "Protagonist[i18n]: Protagonist".equals(camp.source.replay
                                                                .player.name)) {
                readMe.addFormatted("MapCampaignMissingHumanNameErrorETC" +
                    "[i18n]: Campaign \"{0}\" is missing a protagonist name.", camp);
                }
            if (camp.source.replay.handle == null) {
                readMe.addFormatted("MapCampaignMissingHumanIconErrorETC" +
                    "[i18n]: Campaign \"{0}\" is missing a protagonist icon.", camp);
                }
            if (camp.source.stages.size <= 0) {
                readMe.addFormatted("MapCampaignMissionErrorETC" +
                           "[i18n]: Campaign needs at least 1 mission.", null);
                }
            // The campaign's own pack must not equal either linked pack, so a campaign cannot
            // precede or follow itself.
            if (camp.source.info.settings.getPack().equals(
                                            camp.source.info.primary) ||
                 camp.source.info.settings.getPack().equals(camp.source.info
                                                             .secondary)) {
                readMe.addFormatted("MapCampaignMissionSeriesItself" +
                "ErrorETC[i18n]: Campaign has itself as prequel and/or sequel.",
                                                                       null);
                }
            // The null guard keeps two unset links from counting as the same prequel and sequel.
            if ((camp.source.info.primary != null) && camp.source.info
                                                      .primary.equals(camp.source.info.secondary)) {
                readMe.addFormatted("MapCampaignMissionSeriesSameError" +
                  "ETC[i18n]: Campaign has the same prequel and sequel.",
                                                                       null);
                }
            // Per-stage checks: the comic intro and extro designs, the dialogues, and the scenario
            // named by the stage's key.
            for (var i = 0; i < camp.source.stages.size; i++) {
                final var mission = camp.source.getStage(i);
                if (mission.name == null) {
                    readMe.addFormatted("MapCampaignMissionMissingHea" +
      "dErrorETC[i18n]: Campaign mission \"{0}\" is missing a title.", mission);
                    }
                if (mission.owner.kind == null) {
                    readMe.addFormatted("MapCampaignMissionMissingPlo" +
  "tFigureErrorETC[i18n]: Campaign mission \"{0}\" is missing a plot figure " +
                        "for the failed state.", mission);
                    }
                // An intro needs a stored design under the stage's code that is a FigureModel with
                // at least one layer. If the id is stored but empty, the previous stage's extro
                // (ref) can stand in; stage 0 has no predecessor, so figure2 is null and the
                // message is added.
                if (this.map.ownership.data.order.contains(
                                                 mission.code)) {
                    final var figure = this.map.ownership
                                                  .getDesign(mission.code);
                    if (!(figure instanceof FigureModel) || (((FigureModel) figure).state.layers.size <= 0)) {
                        // an extro of the previous mission can serve as intro
                        final var figure2 = (i > 0) ? this.map.ownership.getDesign(
                                            camp.source.getStage(i - 1).ref) : null;
                        if (!(figure2 instanceof FigureModel) || (((FigureModel) figure2).state.layers.size <= 0)) {
                            readMe.addFormatted("MapCampaignMissionMissin" +
         "gToonIntroETC[i18n]: Campaign mission \"{0}\" is missing a comic intro.",
                                                                   mission);
                            }
                        }
                    }
                else {
                    // An intro id that is not stored at all is reported at once, without looking
                    // at neighbouring stages.
                    readMe.addFormatted("MapCampaignMissionMissingToonI" +
 "ntroETC[i18n]: Campaign mission \"{0}\" is missing a comic intro.", mission);
                    }
                // Extro rule mirrors the intro rule: an empty design under ref may be covered by
                // the next stage's intro (code). Example: stages A and B, A's extro empty but B's
                // intro with layers, so A gets no extro message; the last stage has no successor.
                if (this.map.ownership.data.order.contains(
                                                  mission.ref)) {
                    final var figure3 = this.map.ownership
                                                   .getDesign(mission.ref);
                    if (!(figure3 instanceof FigureModel) || (((FigureModel) figure3).state.layers.size <= 0)) {
                        // an intro of the next mission can serve as extro
                        final var figure4 = (i < (camp.source
                                                   .stages.size - 1))
                                             ? this.map.ownership.getDesign(
                                                 camp.source.getStage(i + 1).code)
                                             : null;
                        if (!(figure4 instanceof FigureModel) || (((FigureModel) figure4).state.layers.size <= 0)) {
                            readMe.addFormatted("MapCampaignMissionMissingToo" +
"nExtroETC[i18n]: Campaign mission \"{0}\" is missing a comic extro.", mission);
                            }
                        }
                    }
                else {
                    readMe.addFormatted("MapCampaignMissionMissingToon" +
 "ExtroETC[i18n]: Campaign mission \"{0}\" is missing a comic extro.", mission);
                    }
                // Each stage needs at least one entry in both its first (intro) and second (extro)
                // dialogue.
                if (mission.first.entries.size <= 0) {
                    readMe.addFormatted("MapCampaignMissionMissingD" +
     "ialogueIntroETC[i18n]: Campaign mission \"{0}\" is missing a dialogue intro.",
                                                                   mission);
                    }
                if (mission.second.entries.size <= 0) {
                    readMe.addFormatted("MapCampaignMissionMissingD" +
     "ialogueExtroETC[i18n]: Campaign mission \"{0}\" is missing a dialogue extro.",
                                                                   mission);
                    }
                if (mission.owner.name == null) {
                    readMe.addFormatted("MapCampaignMissionMissingD" +
     "ialogueErrorETC[i18n]: Campaign mission \"{0}\" is missing a dialogue for " +
                        "failed missions.", mission);
                    }
                // The stage key selects the scenario; when none is found, the stage is reported as
                // having no scenario and its scenario checks are skipped.
                final var scen = this.map.findMission(mission.key);
                if (scen != null) {
                    // A campaign scenario must not use a random generator; this is reported once
                    // for each stage whose scenario has a selection.
                    if (scen.source.state.hasSelection()) {
                        readMe.addFormatted("MapCampaignWithRandomSce" +
           "narioETC[i18n]: Campaign doesn't allow random maps.", null);
                        }
                    if (scen.source.findActor(mission.altKey) == null) {
                        readMe.addFormatted("MapCampaignMissionActorN" +
 "otFoundETC[i18n]: Campaign mission actor {0} not found.", mission.altKey);
                        }
                    // Every actor of the stage's scenario needs a tech root, one message per actor
                    // without one.
                    for (var i2 = 0; i2 < scen.source.getActorCount(); i2++) {
                        final var actor = scen.source.getActor(i2);
                        if (actor.def.root == null) {
                            readMe.addFormatted("MapCampaignMissionActorN" +
     "oTechETC[i18n]: Campaign mission actor {0} has no tech defined.",
                                                                    actor);
                            }
                        }
                    // Only later stages are compared, so each duplicate pair is reported once,
                    // from its earlier stage. Example: the same key at stages 0, 2 and 5 gives two
                    // messages from stage 0 and one from stage 2, three in all.
                    for (var i3 = i + 1; i3 < camp.source.stages.size; i3++) {
                        if (mission.key.equals(
                                                 camp.source.getStage(i3).key)) {
                            readMe.addFormatted("MapCampaignMissionAlrea" +
                                 "dyUsedETC[i18n]: Campaign mission {0} already used.",
                                                            mission.key);
                            }
                        }
                    }
                else {
                    readMe.addFormatted("MapCampaignMissionErrorInte" +
           "rnalETC[i18n]: Campaign mission \"{0}\" has no scenario defined.",
                                                                mission);
                    }
                }
            result.addPath(readMe);
            }
        else {
            // Without a campaign the map must have at least one mission whose state is paused; the
            // scan stops at the first such mission.
            var enabledScen = false;
            for (var i = 0; i < this.map.missions.size; i++) {
                if (this.map.getMission(i).source.state.paused) {
                    enabledScen = true;
                    break;
                    }
                }
            if (!enabledScen) {
                result.addFormatted("No campaign or playable scenarios" +
                                                      " defined.", null);
                }
            }
        // Checked independently of the branch above, so a campaign-less map with no missions gets
        // both this message and the one above.
        if (this.map.missions.size <= 0) {
            result.addFormatted("No scenarios defined.", null);
            }
        // Each scenario gets its own section bucket, appended to result at the end of this
        // iteration.
        for (var i4 = 0; i4 < this.map.missions.size; i4++) {
            final var scen = this.map.getMission(i4);
            readMe = new VectorPath('\0', 2);
            str = GameBase.translate(scen.name);
            chunk = GameBase.translate(scen.path);
            // The scenario title follows the same 1 to 48 rule, and the message shows the
            // translated title as {1}.
            if ((str == null) || (str.length() < 1) || (str.length() >
                  48) || str.equals("Scenario[i18n]" +
                              ": Scenario")) {
                readMe.addFormatted("MapScenarioTitleErrorETC[i18n]: " +
       "Scenario title \"{1}\" is too short/long or not customized yet (max. {0} " +
                         "characters).", 48, str);
                }
            if ((chunk == null) || (chunk.length() < 1) || (chunk.length() >
                    128)) {
                readMe.addFormatted("MapScenarioDescriptionErrorETC" +
                    "[i18n]: Scenario description \"{1}\" is too short/" +
                            "long (max. {0} characters).",
                            128, chunk);
                }
            // Only presence is checked; the scenario icon size named in the message is 160x120,
            // unlike the 80x80 for map and campaign.
            if (scen.bounds == null) {
                readMe.addFormatted("MapScenarioIconMissingETC[i18n]: No " +
                    "scenario icon set for \"{2}\". Provide one with size " +
                    "{0}x{1} pixels.", 160,
                             120, str);
                }
            if ((scen.count & (255 << 24)) != 255 << 24) {
                readMe.addFormatted("Scenario: 'tint' cannot be " +
                                                 "transparent.", null);
                }
            // With a random generator the map is cut into blocks of the generator's width and
            // height by integer division. Example: grid 100x80 and blocks 25x20 give 4x4 cells to
            // test; with left 2 and top 2 more than 4 special cells fail.
            if (scen.source.state.hasSelection()) {
                // the special blocks on the map must fit into the generator's block grid
                final var world = scen.source;
                final var generator = world.state.selection;
                final var blocks = new VectorPath('\0', 2);
                final var cols = world.grid.width / generator.width;
                final var rows = world.grid.height / generator.height;
                var special = 0;
                for (var y = 0; y < rows; y++) {
                    for (var x = 0; x < cols; x++) {
                        if (generator.containsUnit(x, y, world)) {
                            special++;
                            }
                        }
                    }
                if (special > generator.left * generator.top) {
                    blocks.addFormatted("RandomGeneratorTooManySpecialBlocks" +
                        "[i18n]: Random Generator: too many special blocks.", null);
                    }
                readMe.addPath(blocks);
                }
            // Effective map size: with a generator it is block size times left or top; otherwise
            // it is the grid size itself.
            int w;
            int h;
            if (scen.source.state.hasSelection()) {
                final var area = scen.source.state.selection;
                w = area.width * area.left;
                h = area.height * area.top;
                }
            else {
                w = scen.source.grid.width;
                h = scen.source.grid.height;
                }
            // Allowed range is 50 to 200 wide and 40 to 160 high, inclusive. Example: blocks 25x20
            // with left 4 and top 3 give 100x60 and pass; left 10 gives width 250 and fails.
            if ((w < 50) || (h < 40) || (w > 200)
                           || (h > 160)) {
                readMe.addFormatted("MapScenarioDimensionErrorETC[i18n]" +
                          ": The map dimension for scenario \"{0}\" is either " +
                            "too small or too large.", str);
                }
            // Between 2 and 16 actors (players) inclusive are accepted; the same bounds are passed
            // into the message.
            if ((scen.source.getActorCount() < 2) || (scen.source.getActorCount() >
                  16)) {
                readMe.addFormatted("MapScenarioPlayerCountXYETC" +
                          "[i18n]: Invalid number of players for scenario \"{0}\". " +
                            "Currently limited to [{1}, {2}].", str,
                                   2, 16);
                }
            for (var j = 0; j < scen.source.getActorCount(); j++) {
                final var actor2 = scen.source.getActor(j);
                // A commando is optional, so a null beacon passes; a set one must be active, owned
                // by this actor and of a commando type.
                final var beacon = actor2.getTarget(scen.source);
                if ((beacon != null) && (!beacon.active ||
                        !beacon.owner.isOwnedBy(actor2) || !beacon.type.commando)) {
                    readMe.addFormatted("InvalidCommandoUnitForFactionIn" +
        "XETC[i18n]: Invalid commando unit defined for a faction in scenario \"{0}\".", str);
                    }
                // A faction with its own id must not also carry a custom tech root.
                if ((actor2.faction.id != null) && (actor2.def
                                                    .root != null)) {
                    readMe.addFormatted("AllTechForNonGenericFactionFaction" +
        "InXETC[i18n]: Custom tech set for a non-generic faction in scenario \"{0}\".", str);
                    }
                for (var j2 = 0; j2 < actor2.targetIds
                                                 .size; j2++) {
                    final var target = actor2
                         .getTargetAt(j2, scen.source);
                    // Unlike the commando check, a null vital target is an error here, because
                    // every entry in targetIds (the vital units) is expected to resolve to a unit.
                    if ((target == null) || !target.active || !target.owner.isOwnedBy(actor2) || !target.type.vital) {
                        readMe.addFormatted("InvalidVitalUnitForFactio" +
   "nInXETC[i18n]: Invalid vital unit defined for a faction in scenario \"{0}\".",
                                                                    str);
                        }
                    // Only vital units whose owner is not major must carry a label; the literal
                    // placeholder fills {1} in the message.
                    if ((target != null) && (!target.owner.isMajor() && (target.getLabel() == null))) {
                        readMe.addFormatted("InvalidVitalUnitLabelForFa" +
              "ctionInXETC[i18n]: Vital unit has the label missing for a faction in " +
                              "scenario \"{0}\" (look for \"{1}\").",
                                                       str, "<missing>");
                        }
                    }
                // The spawns are validated by the stance of actor j, which is the same actor as
                // actor2.
                readMe.addPath(
                                                scen.source.getActor(j).stance
                                           .validateSpawns(scen.source, actor2, str));
                }
            // Counts the auto-spawning units in the primary unit list that belong to no group;
            // each of them adds a side to the count below.
            var escort = 0;
            for (var j3 = 0; j3 < ((ObjectList) scen.source.units.primary).size; j3++) {
                final var invader = (Actor) ((ObjectList) scen.source.units.primary).get(j3);
                if (invader.autoSpawn && (invader.group == null)) {
                    escort++;
                    }
                }
            // Example: 2 sides plus 1 ungrouped auto-spawn unit make 3, so the vital-unit check
            // runs; the break limits this to one message per scenario.
            if ((scen.source.getSideCount() + escort) >=
                                                 3) {
                for (var j4 = 0; j4 < scen.source.getActorCount(); j4++) {
                    final var actor3 = scen.source.getActor(j4);
                    if (actor3.autoSpawn && (actor3.targetIds.size > 0)) {
                        readMe.addFormatted("InvalidVitalSetupInXETC[i18n]" +
                            ": In scenario \"{0}\", there are 3+ playable sides and vital " +
                            "units defined (game cannot properly end).", str);
                        break;
                        }
                    }
                }
            // Each team must have members and must not contain every actor. Example: 4 actors and
            // a team of 4 gives the setup error.
            for (var j5 = 0; j5 < scen.source.getTeamCount(); j5++) {
                final var team = scen.source.getBoard(j5);
                if (team.members.length == 0) {
                    readMe.addFormatted("MapScenarioTeamActorError" +
                       "ETC[i18n]: Team has no players defined for scenario \"{0}\".", str);
                    }
                if (team.members.length == scen.source.getActorCount()) {
                    readMe.addFormatted("MapScenarioTeamSetupErrorE" +
          "TC[i18n]: Team setup error for scenario \"{0}\".", str);
                    }
                }
            for (var j6 = 0; j6 < scen.source.getPieceCount(); j6++) {
                final var unit = scen.source.getPiece(j6);
                // A single unit can collect several of the messages below; an unowned unit passes
                // this first check only when its type is marked ownerless.
                if (unit.active && (!unit.owner.hasOwner() && !unit.type.ownerless)) {
                    readMe.addFormatted("MapScenarioUnitWithoutOwner" +
"ETC[i18n]: \"{0}\" has no owner defined for scenario \"{1}\".", unit.toString(), str);
                    }
                // An active, unowned major unit receives the commander message; an active,
                // unowned vital unit receives the vital-unit message.
                if (unit.active && (!unit.owner.hasOwner()
                                    && unit.owner.isMajor())) {
                    readMe.addFormatted("MapScenarioMajorUnitWithoutOwner" +
 "ETC[i18n]: Commander \"{0}\" has no owner defined for scenario \"{1}\".", unit.toString(), str);
                    }
                if (unit.active && (!unit.owner.hasOwner()
                                    && unit.type.vital)) {
                    readMe.addFormatted("MapScenarioVitalUnitWithoutOwner" +
"ETC[i18n]: Vital unit \"{0}\" has no owner defined for scenario \"{1}\".", unit.toString(), str);
                    }
                // A label is required only for units whose spec shows a title, and it is required
                // whether or not the unit is active.
                if (unit.spec.showTitle && (unit.label == null)) {
                    readMe.addFormatted("MapScenarioUnitWithoutLabel" +
            "ETC[i18n]: \"{0}\" has no label defined for scenario \"{1}\".", unit.toString(), str);
                    }
                // A trigger unit must be referenced by the scenario's cursor; the message names it
                // by its id, not by its text.
                if (unit.spec.trigger && !scen.source.state
                                                            .cursor.referencesObject(unit)) {
                    readMe.addFormatted("MapScenarioTriggerNotUsedET" +
             "C[i18n]: Trigger #{0} has not been utilized for scenario \"{1}\".", unit.id, str);
                    }
                // A jump target is only demanded when the unit jumps and its jump mode is
                // FIRM_NEED; other modes may leave it unset.
                if (unit.jumps && (unit.jump
                                    .mode == Ownership.FIRM_NEED)
                        && !unit.jumpTarget.isValid(scen.source)) {
                    readMe.addFormatted("MapScenarioJumpTargetNotSe" +
                 "tETC[i18n]: Unit \"{0}\" has no jump target set for scenario \"{1}\".",
                                                 unit.toString(), str);
                    }
                }
            // The scenario's snapshot and its triggers validate themselves, using the translated
            // title as their label.
            readMe.addPath(scen.source.state.snapshot
                                       .validate(str));
            readMe.addPath(scen.source.state.cursor
                                                     .validateTriggers(str));
            result.addPath(readMe);
            }
        // Effect reports are built over the info scenario and appended as two further sections.
        readMe = this.map.mapState
                                                              .buildFxReport(this.map.info.scenario);
        result.addPath(readMe);
        // When mapState is null an empty bucket is appended in place of the prune report; the
        // prune runs with its flag set to false.
        readMe = this.map.mapState != null ? this.map.mapState.pruneUnusedFx(
                                       this.map.info.scenario, this.map, false)
                                   : new VectorPath('\0', 2);
        result.addPath(readMe);
        // Every design id in the ownership list must be the intro (code) or extro (ref) of some
        // stage of the active campaign; when the map is not active none counts as used, so each
        // one is logged.
        final var cs = this.map.ownership;
        readMe = new VectorPath('\0', 2);
        for (var id = 0; id < cs.data.list.size; id++) {
            final var access = (IntCode) cs.data.list.get(id);
            // a design is used when it is the intro or extro of a campaign stage
            var found = false;
            if (this.map.isActive()) {
                final var campaign = this.map.stage.source;
                for (var i = 0; i < campaign.stages.size; i++) {
                    final var stage = campaign.getStage(i);
                    if (access.equals(stage.code) || access.equals(stage.ref)) {
                        found = true;
                        break;
                        }
                    }
                }
            if (found) continue;
            // The message for an unused design is written into readMe through MessageUtil rather
            // than through addFormatted.
            MessageUtil.logFormatted(new StringBuilder("Coding Error: " +
                                          "map design with ID "),
                                             access.value,
                                 " is not used.", readMe, null);
            }
        result.addPath(readMe);
        // No segments at all, or a null list, means the map passed every check, and null is
        // returned.
        if ((result.segments == null) ||
                                            (result.segments.size < 1))
                  return null;
        // The report is a translated heading followed by one list item for each top-level segment.
        final var text = TextBuilder.createWithText(4, null);
        text.appendText(GameBase.translate("ErrorsFound[i18n]: " +
                                                      "Errors Found") +
               ": ");
        final var array = new String[result.segments.size];
        for (var i = 0; i < result.segments.size; i++) {
            // Each segment is read as a MessageKey, and its key text is what appears in the list.
            array[i] = ((app.error.MessageKey) result.segments.get(i)).key.toString();
            }
        text.appendList(1, array, 0);
        return text;
    }
    @Override
	public final Mission getState() { return this.getCampaign(); }
}
