/*
 * Models a campaign as one master scenario in info, an optional editor stage, a list of mission
 * worlds, and the effect state in mapState, and exposes its fields through the ModInfo getters.
 * create fills a new campaign with timestamps, a fresh code and a seed taken from the map's
 * version record. applyUpdate merges an edited scenario and effect table into the master, the
 * stage and each mission. It then repairs the units, pieces and goals of each mission against the
 * new scenario, gathers every problem in one VectorPath and calls raise once at the end. setActive
 * builds or drops the editor stage, so isActive follows whether stage is set. addMission,
 * findMission and removeModel keep missions keyed by their world id, and relinkOwners points the
 * stage and missions back at this campaign after a merge.
 */
package game.assets;

import app.account.UserId;
import actor.Actor;
import app.codec2.ColorSet;
import app.codec2.FXSetup;
import app.codec4.ActorCastFx;
import app.codec4.BadgeFx;
import app.codec4.IconRendFx;
import app.codec4.PlateFx;
import app.codec4.SlotFx;
import app.codec4.StockIconFx;
import app.codec4.StockItemFx;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.core.AppContext;
import app.crash.GameState;
import app.client.MapStore;
import app.daemon.ComponentProvider;
import app.codec5.StatusKey;
import app.error.FatalError;
import app.film.PictBase;
import app.balloons.BalloonSet;
import app.campaign.CampaignFinale;
import app.title.FlagInfo;
import app.vfs.VfsEntry;
import app.game.model.FxModel;
import app.game.model.ShapeRef;
import app.game.model.SpriteRef;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.i18n.MessageFormatter;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.model3.LayoutNode;
import app.model5.Model;
import app.model5.Piece;
import app.modpack.MapVersion;
import app.modpack.ModDescriptor;
import app.modpack.ModInfo;
import app.modpack.PackEntry;
import app.modpack.PackLocator;
import app.modpack.SharedInstance;
import app.objects.Configuration;
import app.objects.Record;
import app.pixel.ObjectSerializer;
import galvorio.VectorPath;
import app.shortcuts.ShortcutStore;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ui13.GameBase;
import app.version.SemanticVersion;
import arena.ArenaTurf;
import arena.FxArena;
import game.Scenario;
import game.figure.Figure;
import game.mission.Mission;
import game.mission.World;
import game2.AiDifficulty;
import game2.PlayerInfo;
import game2.PlayerSlot;
import locale.AppLocale;
import packs.PackMarkerOne;
import research.model.Idea;
import research.model.UnlockChecker;
import spawn.FactionSpawn;
import spawn.SpawnTable;

import java.util.Arrays;
import java.util.HashMap;

public final class Campaign implements SlotFactory, ModInfo {
	public static final ObjectSerializer MAX_SLOTS = new ObjectSerializer(12);
	public static final SemanticVersion VERSION = SemanticVersion.MAJOR_ONE;
	public static final SharedInstance SETTINGS_KEY = SharedInstance.INSTANCE;
	
	/**
	 * The pack this campaign belongs to; getPack returns it, setActive copies it into the
	 * descriptor, and id pairs it with version.
	 */
	public PackLocator map;
	
	/**
	 * Holds the owner, title and master scenario; create sets the name to a translation key and
	 * index to -1, and applyUpdate merges edits into info.scenario before anything else.
	 */
	public Meta info;
	/**
	 * The editor stage; it is non-null exactly when isActive is true, so setActive creates it on
	 * start and sets it back to null on reset.
	 */
	public Info stage;
	/**
	 * Each element is a Ref whose source World carries a played copy of the scenario;
	 * getMissionCount treats null as empty, but the other mission methods read it directly.
	 */
	public ObjectList missions;
	/**
	 * Effect state for the whole campaign; applyUpdate writes the update's entries into this same
	 * object, and removeModel drops a model's form effects from it.
	 */
	public EffectManager mapState;
	/**
	 * setActive's reset removes each stage record's code and ref keys from ownership.data.
	 */
	public ShortcutStore ownership;
	public SemanticVersion version;
	/**
	 * create sets settings to now and defaultSettings to a new DateTime with the same millis, so
	 * the two start equal but are separate objects.
	 */
	public DateTime settings, defaultSettings;
	/**
	 * Either -1, 0 or the map record's version; create computes it and applyUpdate recomputes it
	 * the same way, and getSize reports it.
	 */
	public long seed;
	/**
	 * Taken from the app loader's nextCode in create and reported by getCode.
	 */
	public String code;
	public SmallInt difficulty;
	public PictBase[] units;
	/** Where the campaign file came from and when it was written. */
	public VfsEntry origin;
	public DateTime date;
	public Model[] models;
	public Folder folder;
	public FlagInfo title;
	/** The campaign's last mission, or null when it has none. */
	public CampaignFinale finale;
	/** The balloon sets that the missions' rules show, by their keys. */
	public final HashMap<Object, BalloonSet> balloons = new HashMap<>();
	/** Whether the campaign holds edits that are not saved yet. */
	public boolean changed;
	/** The markers of the campaign's map; empty until markers are added. */
	public final MapInfo mapInfo = new MapInfo();

	/**
	 * Only stores the pack and leaves every other field at its default; create fills the rest.
	 */
	public Campaign(PackLocator m) {
		map = m;
	}
	/**
	 * Builds a new campaign for pack m, owned by o. t becomes the master scenario and fx is stored
	 * by reference as mapState. It starts with no stage and no missions.
	 */
	public static Campaign create(PackLocator m, UserId o, Scenario t, EffectManager fx) {
		Campaign result = new Campaign(m);
		result.version = SemanticVersion.fromVersion(VERSION);
		DateTime now = result.settings = DateTime.now();
		result.defaultSettings = new DateTime(now.millis);
		//Seed stays -1 without a context, 0 when the map's version record belongs to another map
		AppContext ct = GameRegistry.context;
		long seed = -1L;
		if (ct != null) {
			// The casts expect the context's provider to be a ComponentProvider whose cache is a
			// MapStore; any other type throws ClassCastException.
			MapVersion record = ((MapStore) ((ComponentProvider) ct.provider).cacheProvider).mapData;
			Long s = t.copyBytes();
			if (s != null) {
				// Example: with lastSaved 7 and version 42, a scenario value of 7 gives seed 42, a
				// value of 8 gives 0, and null keeps -1. A record version of -1 leaves the seed at
				// -1 in every case.
				if (s.longValue() == record.lastSaved) {
					seed = record.version;
				} else if (record.version != -1L) {
					seed = 0L;
				}
			}
		}
		result.seed = seed;
		result.code = ConfigReport.getApp().loader.nextCode();
		result.difficulty = SmallInt.ZERO; result.units = null;
		Meta info = new Meta();
		info.owner = o;
		info.name = "Title[i18n]: Title";
		info.description = null;
		info.icon = null;
		info.index = -1;
		info.scenario = t;
		result.info = info;
		result.stage = null;
		result.missions = new ObjectList(8, true);
		result.mapState = fx;
		// ownership.data has to exist here, because setActive's reset calls remove on it.
		ShortcutStore ownership = new ShortcutStore(3, (byte) 0);
		ownership.data = new OrderedStore(4);
		result.ownership = ownership;
		return result;
	}
	
	/**
	 * True when this campaign's version matches VERSION; applyUpdate and removeModel prune effects
	 * only in that case.
	 */
	public final boolean isPreRelease() {return VERSION.sameAs(version);}
	/**
	 * Merges upsert.source into the master scenario, the editor stage and every mission, then
	 * copies upsert.table into mapState. It recomputes the seed, relinks owners and validates, and
	 * every step adds its messages to valid before the single raise at the end.
	 */
	public final void applyUpdate(Builder upsert) {
		//Apply edit
		VectorPath valid = new VectorPath('\0', 2);
		Scenario pre = info.scenario;
		Scenario post = upsert.source;
		// preClone must be taken before pre is merged, since the layout check and rebind below
		// need the models as they were before this update.
		Scenario preClone = (Scenario) Scenario.cloner.copy(pre);
		pre.mergeFrom(post,preClone);
		Info stage = this.stage;
		if (stage!=null) {
			Scenario edited = stage.source.type;
			VectorPath subset = new VectorPath('\0', 2);
			// The stage merges against the same post and preClone as the master, and its messages
			// go into their own subset.
			subset.addPath(edited.mergeFrom(post,preClone));
			valid.addPath(subset);
		}
		for (int i=0; i<this.missions.count; i++) {
			World mission = ((Ref) this.missions.get(i)).source;
			Scenario played = mission.scenario;
			VectorPath subset = new VectorPath('\0', 2);
			// A model counts as changed when hasLayout flips, or when both have a layout and the
			// kinds differ by equals or the origins differ by !=; models with no older match are
			// new and are skipped.
			for (int a=0; a<post.getModelCount(); a++) {
				Model m = post.getModel(a);
				Model older = preClone.getModelById(m.key);
				if (older!=null && (m.hasLayout!=older.hasLayout ||
					(m.hasLayout && !m.layout.kind.equals(older.layout.kind)) ||
					(m.hasLayout && m.layout.origin!=older.layout.origin))
				) {
					//Report every piece that already uses a model whose layout changed
					for (int b=0; b<mission.getPieceCount(); b++) {
						Piece p = mission.getPieceAt(b);
						if (m.equals(p.model))
							subset.addFormatted("Model \"" + m + "\" has changed LAY and is already used. Remove from all maps first.", null);
					}
				}
			}
			//Now apply the merge
			subset.addPath(played.mergeFrom(post,preClone));
			for (int b=0; b<mission.getUnitCount(); b++) {
				// Runs after the merge so each unit's command queue is normalized against the new
				// scenario.
				mission.getUnit(b).cmdQueue.normalize(post);
			}
			//Guard against any Ideas deleted
			UnlockChecker arch;
			for (int b=0; b<mission.getUnitCount(); b++) {
				arch = mission.getUnit(b).equipment;
				// Walks from the end so removeAt(c) cannot shift an unchecked entry; walking
				// forward, removing index 2 would move index 3 into slot 2 and skip it.
				for (int c=arch.ideas.list.count-1; c>=0; c--) {
					Idea idea = (Idea) arch.ideas.list.get(c);
					if (post.getRootById(idea.key)==null) {
						//has been deleted
						arch.ideas.removeAt(c);
					}
				}
				ObjectList sorted = arch.ideas.list;
				// Sorts only the filled part of the backing array; Arrays.sort needs the ideas to
				// be mutually Comparable.
				Arrays.sort(sorted.items, 0, sorted.count);
			}
			//Drop spawn entries whose model no longer qualifies
			for (int b=0; b<mission.getUnitCount(); b++) {
				SpawnTable unit = mission.getUnit(b).stance;
				for (int c=unit.spawnsByPiece.list.count-1; c>=0; c--) {
					Model arrangement = (Model) unit.spawnsByPiece.list.get(c);
					// An entry stays only if it is generated, has a base, that base is not
					// generated, and it is own. The order of the tests matters: buildInfo is read
					// only for generated models, and modBase only after hasBase is true.
					if (!arrangement.isGen
						|| !arrangement.buildInfo.hasBase()
						|| (arrangement.isGen && arrangement.buildInfo.modBase.isGen)
						|| !arrangement.isOwn
					) {
						unit.spawnsByPiece.removeAt(c);
					}
				}
			}
			//Re-calculate Pieces
			for (int b=0; b<mission.getPieceCount(); b++) {
				Piece p = mission.getPieceAt(b);
				// Pieces whose model is gone from post are left as they are. A failing rebind
				// becomes a message, so the remaining pieces are still rebound.
				Model d = post.getModelById(p.model.key);
				Model dPrevious = preClone.getModelById(p.model.key);
				if (d!=null) {
					try {
						p.rebind(mission, d, dPrevious);
					} catch (Exception ignore) {
						subset.addFormatted("Error Fixing \"" + d + "\": " + GameState.describe(ignore), null);
					}
				}
			}
			//Re-calculate Goals
			for (int b=0; b<mission.state.cursor.triggers.count; b++) {
				LayoutNode extracted = mission.state.cursor.getTrigger(b);
				// A goal pointing at a deleted idea keeps its place and only has researchIdea
				// cleared.
				if (extracted.researchIdea!=null && post.getRootById(extracted.researchIdea.key)==null) {
					extracted.researchIdea=null;
				}
			}
			valid.addPath(subset);
		}
		// cpy is mapState itself, so every write below changes the live effect state.
		EffectManager cpy = this.mapState;
		FXSetup style_pre = cpy.style;
		
		EffectManager effects = upsert.table;
		AssetBank levels = effects.level;
		cpy.level.copyFrom(levels, false);
		FXSetup style_post = effects.style;
		//apply non-empty style changes to state
		if (!style_post.isEmpty()) {
			style_pre.toolCreate = style_post.toolCreate;
			style_pre.toolCreateBox = style_post.toolCreateBox;
			style_pre.toolPatrol = style_post.toolPatrol;
			style_pre.toolSelect = style_post.toolSelect;
			style_pre.toolSelectBox = style_post.toolSelectBox;
			style_pre.toolSelectFoe = style_post.toolSelectFoe;
			style_pre.toolSelectPal = style_post.toolSelectPal;
			style_pre.toolTarget = style_post.toolTarget;
			style_pre.toolTargetAdd = style_post.toolTargetAdd;
			
			style_pre.toolTargetAimAttack = style_post.toolTargetAimAttack;
			
			style_pre.toolTargetAimAttackBig = style_post.toolTargetAimAttackBig;
			style_pre.toolTargetAimHoster = style_post.toolTargetAimHoster;
			style_pre.toolTargetAimJobber = style_post.toolTargetAimJobber;
			style_pre.toolTargetAimLinker = style_post.toolTargetAimLinker;
			
			style_pre.toolTargetAimOccupy = style_post.toolTargetAimOccupy;
			style_pre.toolTargetAimPrying = style_post.toolTargetAimPrying;
			
			style_pre.toolTiling = style_post.toolTiling;
			style_pre.toolTilingBox = style_post.toolTilingBox;
			style_pre.toolUnload = style_post.toolUnload;
		}
		ObjectList order;
		// Each of these loops walks the update table's key list in order, looks up the value for
		// that key, and puts the pair into the same table of mapState. The loops only put, so they
		// never remove an entry.
		for (int i=0, size=(order=effects.actorCastFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			ActorCastFx caste = (ActorCastFx) effects.actorCastFx.order.get(code);
			cpy.actorCastFx.put(code, caste);
		}
		for (int i=0, size=(order=effects.actorRootFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			StockIconFx icon = (StockIconFx) effects.actorRootFx.order.get(code);
			cpy.actorRootFx.put(code, icon);
		}
		for (int i=0, size=(order=effects.groupTeamFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			IconRendFx icon = (IconRendFx) effects.groupTeamFx.order.get(code);
			cpy.groupTeamFx.put(code, icon);
		}
		for (int i=0, size=(order=effects.stockItemFx.list).count; i<size; i++) {
			ByteValue code = (ByteValue) order.get(i);
			StockItemFx sack = (StockItemFx) effects.stockItemFx.order.get(code);
			cpy.stockItemFx.put(code, sack);
		}
		for (int i=0, size=(order=effects.traitRaceFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			PlateFx plate = (PlateFx) effects.traitRaceFx.order.get(code);
			cpy.traitRaceFx.put(code, plate);
		}
		for (int i=0, size=(order=effects.epochAeonFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			BadgeFx badge = (BadgeFx) effects.epochAeonFx.order.get(code);
			cpy.epochAeonFx.put(code, badge);
		}
		for (int i=0, size=(order=effects.studyIdeaFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			SlotFx peg = (SlotFx) effects.studyIdeaFx.order.get(code);
			cpy.studyIdeaFx.put(code, peg);
		}
		for (int i=0, size=(order=effects.figureFx.list).count; i<size; i++) {
			IntCode code = (IntCode) order.get(i);
			Figure han = (Figure) effects.figureFx.order.get(code);
			cpy.figureFx.put(code, han);
		}
		FxArena arena = effects.arena;
		FxArena room = cpy.arena;
		// When the update's arena is unassigned, every current arena setting is kept; otherwise
		// each one is copied into the existing room object.
		if (!arena.isUnassigned()) {
			room.rendBorders = arena.rendBorders;
			room.rendBordersParallax = arena.rendBordersParallax;
			room.rendLaminaViewability = arena.rendLaminaViewability;
			room.rendLaminaViewabilityNight = arena.rendLaminaViewabilityNight;
			room.rendLaminaViewabilityCloak = arena.rendLaminaViewabilityCloak;
			room.rendLaminaExploration = arena.rendLaminaExploration;
			room.rendLaminaExplorationFully = arena.rendLaminaExplorationFully;
			room.rendRoyale = arena.rendRoyale;
			room.playRoyale = arena.playRoyale;
			room.rendEnergy = arena.rendEnergy;
			room.iconHouses = arena.iconHouses;
			room.rendSeasonRain = arena.rendSeasonRain;
			room.rendSeasonRainGround = arena.rendSeasonRainGround;
			room.rendSeasonSnow = arena.rendSeasonSnow;
			room.tintSeasonBurn = arena.tintSeasonBurn;
			room.loopSeasonRain = arena.loopSeasonRain;
			room.loopSeasonWind = arena.loopSeasonWind;
			room.loopSeasonBurn = arena.loopSeasonBurn;
			room.playSeasonBurn = arena.playSeasonBurn;
			room.iconSeasonTime = arena.iconSeasonTime;
			room.iconSeasonTimeNight = arena.iconSeasonTimeNight;
			room.iconSeasonWind = arena.iconSeasonWind;
			room.iconSeasonBurn = arena.iconSeasonBurn;
			room.rendSelectErr = arena.rendSelectErr;
			room.playSelectErr = arena.playSelectErr;
			room.rendSelectMov = arena.rendSelectMov;
			room.rendSelectAim = arena.rendSelectAim;
			room.rendSelectOut = arena.rendSelectOut;
			room.rendSelectJmp = arena.rendSelectJmp;
			room.rendSourcePosRollover = arena.rendSourcePosRollover;
			room.rendSourcePosSelected = arena.rendSourcePosSelected;
			room.rendSourceLayRollover = arena.rendSourceLayRollover;
			room.rendSourceLaySelected = arena.rendSourceLaySelected;
			room.rendSourceLaySelectedTemp = arena.rendSourceLaySelectedTemp;
			room.rendSourceLayBuilding = arena.rendSourceLayBuilding;
			room.rendSourceLayBuildingGood = arena.rendSourceLayBuildingGood;
			room.rendSourceLayBuildingGoodUnblocked = arena.rendSourceLayBuildingGoodUnblocked;
			room.rendSourceLayBuildingPoor = arena.rendSourceLayBuildingPoor;
			room.rendSourceLayBuildingPoorUnblocked = arena.rendSourceLayBuildingPoorUnblocked;
			room.rendSourceMovRollover = arena.rendSourceMovRollover;
			room.rendSourceMovSelected = arena.rendSourceMovSelected;
			room.rendSourceMovSelectedTemp = arena.rendSourceMovSelectedTemp;
			room.rendSourceBox = arena.rendSourceBox;
			room.rendIntent = arena.rendIntent;
			room.playSource = arena.playSource;
			room.rendTargetWayPiece = arena.rendTargetWayPiece;
			room.rendTargetWayPieceTop = arena.rendTargetWayPieceTop;
			room.rendTargetWarPiece = arena.rendTargetWarPiece;
			room.rendTargetWarPieceTop = arena.rendTargetWarPieceTop;
			room.rendTargetOutPiece = arena.rendTargetOutPiece;
			room.rendTargetOutPieceTop = arena.rendTargetOutPieceTop;
			room.rendTargetJmpPiece = arena.rendTargetJmpPiece;
			room.rendTargetJmpPieceTop = arena.rendTargetJmpPieceTop;
			room.rendTargetSelPiece = arena.rendTargetSelPiece;
			room.rendTargetSelPieceDir = arena.rendTargetSelPieceDir;
			room.rendTargetWaySquad = arena.rendTargetWaySquad;
			room.rendTargetWarSquad = arena.rendTargetWarSquad;
			room.rendTargetAim = arena.rendTargetAim;
			room.iconTargetAimElectPing = arena.iconTargetAimElectPing;
			room.iconTargetAimElect = arena.iconTargetAimElect;
			room.iconTargetAimAbort = arena.iconTargetAimAbort;
			room.playTarget = arena.playTarget;
			room.playTargetAim = arena.playTargetAim;
			room.iconGlobal = arena.iconGlobal;
			room.rendCreate = arena.rendCreate;
			room.rendCreateTag = arena.rendCreateTag;
			room.iconCreateErrFunding = arena.iconCreateErrFunding;
			room.iconCreateErrPlacing = arena.iconCreateErrPlacing;
			room.iconCreateErrPlacingLocal = arena.iconCreateErrPlacingLocal;
			room.iconCreateErrPlacingGlobe = arena.iconCreateErrPlacingGlobe;
			room.iconCreateErrOutside = arena.iconCreateErrOutside;
			room.playCreate = arena.playCreate;
			room.playCreateTag = arena.playCreateTag;
			room.playCreateInc = arena.playCreateInc;
			room.playCreateDec = arena.playCreateDec;
			room.playPaused = arena.playPaused;
			room.playPausedOFF = arena.playPausedOFF;
			room.playRepeat = arena.playRepeat;
			room.playRepeatOFF = arena.playRepeatOFF;
			room.playRevive = arena.playRevive;
			room.playReviveOFF = arena.playReviveOFF;
			room.rendUpdate = arena.rendUpdate;
			room.rendDelete = arena.rendDelete;
			room.rendDeleteTag = arena.rendDeleteTag;
			room.playCancel = arena.playCancel;
			room.playCircle = arena.playCircle;
			room.playCircleSet = arena.playCircleSet;
			room.playCircleAdd = arena.playCircleAdd;
			room.playCircleSub = arena.playCircleSub;
			room.playGuided = arena.playGuided;
			room.playGuidedOFF = arena.playGuidedOFF;
			room.playBlowed = arena.playBlowed;
			room.playRename = arena.playRename;
			room.rendMarker = arena.rendMarker;
			room.rendMarkerIco = arena.rendMarkerIco;
			room.rendIntentIco = arena.rendIntentIco;
			room.playGiving = arena.playGiving;
			room.playObtain = arena.playObtain;
			room.playObtainTec = arena.playObtainTec;
			room.rendBannerFix = arena.rendBannerFix;
			room.rendBannerFixCol = arena.rendBannerFixCol;
			room.rendBannerMov = arena.rendBannerMov;
			room.rendBannerMovCol = arena.rendBannerMovCol;
			room.rendBannerIco = arena.rendBannerIco;
			room.rendBannerIcoCol = arena.rendBannerIcoCol;
			room.playBannerSub = arena.playBannerSub;
			room.playBannerSubFoe = arena.playBannerSubFoe;
			room.playBannerAdd = arena.playBannerAdd;
			room.playBannerAddFoe = arena.playBannerAddFoe;
			room.playBannerOut = arena.playBannerOut;
			room.playBannerOutFoe = arena.playBannerOutFoe;
			room.rendAttackIco = arena.rendAttackIco;
			room.playTicker = arena.playTicker;
			room.playAttack = arena.playAttack;
			room.rendObjectBarIniBGLarge = arena.rendObjectBarIniBGLarge;
			room.rendObjectBarIniFGLarge = arena.rendObjectBarIniFGLarge;
			room.rendObjectBarIniBGSmall = arena.rendObjectBarIniBGSmall;
			room.rendObjectBarIniFGSmall = arena.rendObjectBarIniFGSmall;
			room.rendObjectBarModBGLarge = arena.rendObjectBarModBGLarge;
			room.rendObjectBarModFGLarge = arena.rendObjectBarModFGLarge;
			room.rendObjectBarModBGSmall = arena.rendObjectBarModBGSmall;
			room.rendObjectBarModFGSmall = arena.rendObjectBarModFGSmall;
			room.rendObjectBarDelBGLarge = arena.rendObjectBarDelBGLarge;
			room.rendObjectBarDelFGLarge = arena.rendObjectBarDelFGLarge;
			room.rendObjectBarDelBGSmall = arena.rendObjectBarDelBGSmall;
			room.rendObjectBarDelFGSmall = arena.rendObjectBarDelFGSmall;
			room.rendObjectBarDefBGLarge = arena.rendObjectBarDefBGLarge;
			room.rendObjectBarDefFGLarge = arena.rendObjectBarDefFGLarge;
			room.rendObjectBarDefBGSmall = arena.rendObjectBarDefBGSmall;
			room.rendObjectBarDefFGSmall = arena.rendObjectBarDefFGSmall;
			room.rendObjectBarLenBGLarge = arena.rendObjectBarLenBGLarge;
			room.rendObjectBarLenFGLarge = arena.rendObjectBarLenFGLarge;
			room.rendObjectBarLenBGSmall = arena.rendObjectBarLenBGSmall;
			room.rendObjectBarLenFGSmall = arena.rendObjectBarLenFGSmall;
			room.rendObjectBarTicBGLarge = arena.rendObjectBarTicBGLarge;
			room.rendObjectBarTicFGLarge = arena.rendObjectBarTicFGLarge;
			room.rendObjectBarTicBGSmall = arena.rendObjectBarTicBGSmall;
			room.rendObjectBarTicFGSmall = arena.rendObjectBarTicFGSmall;
			room.rendObjectBarPadBGLarge = arena.rendObjectBarPadBGLarge;
			room.rendObjectBarPadFGLarge = arena.rendObjectBarPadFGLarge;
			room.rendObjectBarPadBGSmall = arena.rendObjectBarPadBGSmall;
			room.rendObjectBarPadFGSmall = arena.rendObjectBarPadFGSmall;
			room.rendObjectExp = arena.rendObjectExp;
			room.rendObjectTop = arena.rendObjectTop;
			room.rendObjectTopAllies = arena.rendObjectTopAllies;
			room.rendObjectTopRivals = arena.rendObjectTopRivals;
			room.rendObjectVIP = arena.rendObjectVIP;
			room.rendObjectVIPAllies = arena.rendObjectVIPAllies;
			room.rendObjectVIPRivals = arena.rendObjectVIPRivals;
			room.rendObjectInf = arena.rendObjectInf;
			room.rendObjectMovGuided = arena.rendObjectMovGuided;
			room.rendObjectMovPatrol = arena.rendObjectMovPatrol;
			room.rendObjectMovJobber = arena.rendObjectMovJobber;
			room.rendObjectMovUnload = arena.rendObjectMovUnload;
			room.rendObjectMovBroken = arena.rendObjectMovBroken;
			room.rendObjectMovDriver = arena.rendObjectMovDriver;
			room.rendObjectJobIdling = arena.rendObjectJobIdling;
			room.rendObjectHitRepair = arena.rendObjectHitRepair;
			room.rendObjectAimHalted = arena.rendObjectAimHalted;
			room.rendObjectPowWarner = arena.rendObjectPowWarner;
			room.rendObjectPowFailed = arena.rendObjectPowFailed;
			room.rendObjectJmpAbsent = arena.rendObjectJmpAbsent;
			room.rendObjectNumStatic = arena.rendObjectNumStatic;
			room.rendObjectNum = arena.rendObjectNum;
			room.rendObjectGenUpdate = arena.rendObjectGenUpdate;
			room.rendObjectGenDelete = arena.rendObjectGenDelete;
			room.rendObjectMntGuided = arena.rendObjectMntGuided;
			room.iconObjectNum = arena.iconObjectNum;
			room.iconObjectNumVacant = arena.iconObjectNumVacant;
			room.iconObjectNumReduce = arena.iconObjectNumReduce;
			room.iconObjectPad = arena.iconObjectPad;
			room.iconObjectDef = arena.iconObjectDef;
			room.iconObjectWay = arena.iconObjectWay;
			room.iconObjectLen = arena.iconObjectLen;
			room.iconObjectArm = arena.iconObjectArm;
			room.iconObjectAmmo = arena.iconObjectAmmo;
		}
		// These tables use ByteValue keys instead of IntCode but are copied the same way.
		for (int i=0, size=(order=effects.arenaTurfFx.list).count; i<size; i+=1) {
			ByteValue key = (ByteValue) order.get(i);
			ArenaTurf grid = (ArenaTurf) effects.arenaTurfFx.order.get(key);
			cpy.arenaTurfFx.put(key, grid);
		}
		for (int i=0, size=(order=effects.weaponFx.list).count; i<size; i+=1) {
			ByteValue key = (ByteValue) order.get(i);
			SpriteRef shell = (SpriteRef) effects.weaponFx.order.get(key);
			cpy.weaponFx.put(key, shell);
		}
		for (int i=0, size=(order=effects.pieceSortFx.list).count; i<size; i+=1) {
			IntCode code = (IntCode) order.get(i);
			ShapeRef sort = (ShapeRef) effects.pieceSortFx.order.get(code);
			cpy.pieceSortFx.put(code, sort);
		}
		for (int i=0, size=(order=effects.pieceFormFx.list).count; i<size; i+=1) {
			IntCode code = (IntCode) order.get(i);
			FxModel form = (FxModel) effects.pieceFormFx.order.get(code);
			cpy.pieceFormFx.put(code, form);
			// pieceFormFx and pieceFormsById are kept in step, one keyed by the IntCode and one by
			// its int value; removeModel removes from both.
			cpy.pieceFormsById.put(code.value, form);
		}
		
		//Hot swap so there's no need to restart the Game.
		EffectManager toRefresh = this.mapState;
		// Pruning runs only when isPreRelease is true, after all effect tables above are filled.
		if (isPreRelease())
			toRefresh.pruneUnusedFx(this.info.scenario, this, true);
		// Unlike create, this reads GameRegistry.context without a null check, so an update needs
		// a live context. The seed rule matches create: equal map ids take record.version, for
		// example 42. A foreign id with a set record seed gives 0, and anything else gives -1.
		MapVersion record = ((MapStore) ((ComponentProvider) GameRegistry.context.provider).cacheProvider).mapData;
		Long s = pre.copyBytes();
		long seed = -1L;
		if (s != null) {
			if (s.longValue() == record.lastSaved) {
				seed = record.version;
			} else if (record.version != -1L) {
				seed = 0L;
			}
		}
		this.seed = seed;
		// Runs after the merges so the stage and every mission point back at this campaign.
		this.relinkOwners();
		valid.addPath(pre.validate(this.mapState));
		valid.addPath(mapState.buildFxReport(pre));
		// raise is the last step, so every edit above is already applied, whatever raise does with
		// the collected messages.
		valid.raise();
	}
	/**
	 * Does nothing when starting already equals isActive(). Starting builds a new editor mission
	 * around the master scenario and stores it as stage; stopping clears the stage's records from
	 * ownership and drops the stage.
	 */
	public final void setActive(boolean starting) {
		if (starting!= this.isActive()) {
			if (starting) {
				//Setup
				UserId id = this.info.owner;
				String name = MessageFormatter.toResourceKey(GameBase.translate("Campaign[i18n]: Campaign"));
				Meta current = this.info;
				// Filled with the same field pairing that the ModInfo getters below use.
				ModDescriptor descriptor = new ModDescriptor();
				descriptor.name = current.name;
				descriptor.pack = map;
				descriptor.context = version;
				descriptor.icon = settings;
				descriptor.largeIcon = defaultSettings;
				descriptor.size = seed;
				descriptor.code = code;
				Mission mission = new Mission(new StatusKey(null));
				// type is the master scenario object itself, not a copy.
				mission.type = current.scenario;
				Configuration configuration = new Configuration();
				configuration.settings = descriptor;
				configuration.header = null;
				configuration.summary = null;
				configuration.banner = null;
				configuration.preview = null;
				configuration.first = null;
				configuration.third = null;
				configuration.script = null;
				configuration.notes = null;
				configuration.selected = -1;
				int[] colors = Palette.DEFAULTS;
				// The same DEFAULTS array feeds all three color sets.
				configuration.primaryColors = ColorSet.of(colors);
				configuration.secondaryColors = ColorSet.of(colors);
				configuration.accentColors = ColorSet.of(colors);
				mission.info = configuration;
				mission.name = null;
				mission.description = null;
				mission.notes = null;
				mission.stages = new ObjectList(8, true);
				mission.currentIndex = -1;
				PlayerInfo player = new PlayerInfo();
				player.name = "Protagonist[i18n]: Protagonist";
				player.team = null;
				player.difficulty = null;
				player.controller = null;
				mission.replay = PlayerSlot.create(player, 0);
				mission.rules = AiDifficulty.NORMAL;
				mission.session = null;
				mission.dirty = false;
				Info created = new Info();
				created.size = id;
				created.name = name;
				Mission previous = created.source;
				if (previous!=null) {
					previous.name = name;
				}
				created.path = null;
				if (previous!=null) {
					previous.description = null;
				}
				created.bounds = null;
				created.count = -1;
				created.source = mission;
				mission.name = name;
				mission.description = null;
				this.stage = created;
			} else {
				//Reset
				Mission proof = this.stage.source;
				for (int i=0, size=proof.stages.count; i<size; i+=1) {
					Record rec = proof.getStage(i);
					// Both the code and the ref of each stage record are removed, so neither key
					// is left in ownership.data.
					this.ownership.data.remove(rec.code);
					this.ownership.data.remove(rec.ref);
				}
				this.stage = null;
			}
		}
	}
	/**
	 * Several ModInfo values come from fields with other names: getSize returns seed, getIcon
	 * returns settings, getLargeIcon returns defaultSettings and getContext returns version.
	 */
	@Override
	public final PackLocator getPack() {return map;}
	@Override
	public final String getName() {return info.name;}
	@Override
	public final DateTime getLargeIcon() {return defaultSettings;}
	@Override
	public final long getSize() {return seed;}
	@Override
	public final String getCode() {return code;}
	@Override
	public final DateTime getIcon() {return settings;}
	@Override
	public final SemanticVersion getContext() {return version;}
	/**
	 * Builds a new PackEntry on each call from map and version.
	 */
	@Override
	public final Value id() {return new PackEntry(map, version);}

	@Override
	public final String toString() {
		AppLocale srcLang = AppLocale.getCurrent();
		StringBuilder builder = new StringBuilder();
		// Appends the localized form of info.name to builder; the result then ends with the pack's
		// string form and a closing parenthesis.
		Strings.appendLocalized(ActiveBundle.current, srcLang, info.name, builder, " (");
		return builder.append(map).append(")").toString();
	}
	
	/**
	 * Returns 0 when missions is null, while getMission and the other mission methods read
	 * missions without that check.
	 */
	public final int getMissionCount() {return missions==null?0:missions.count;}
	public final Ref getMission(int id) {return (Ref) missions.get(id);}
	public final boolean isActive() {return stage!=null;}
	public final boolean hasFinale() {return finale!=null;}
	public final void setChanged(boolean changed) {this.changed = changed;}
	
	/**
	 * Adds a Ref for world a at the end of missions. It gives a a world id one above the highest
	 * id in use, or PackMarkerOne.MARKER for the first mission, and sets its title to h.
	 */
	public final Ref addMission(UserId o, String h, String d, PictBase ic, int pos, World a) {
		IntCode id;
		if (missions.count==0) id = PackMarkerOne.MARKER;
		else {
			//One above the highest id in use
			int cast = Integer.MIN_VALUE;
			
			for (int i=0; i<missions.count; i+=1) {
				// Example: with world ids 3, 7 and 5, cast goes from MIN_VALUE to 4, then to 8,
				// and stays 8 at 5, so the new id is 8.
				if (cast<=((Ref) missions.get(i)).source.state.world.value)
					cast=((Ref) missions.get(i)).source.state.world.value+1;
			}
			id = IntCode.valueOf(cast);
		}
		
		Ref added = new Ref();
		added.size = o;
		added.name = h;
		World previous = added.source;
		if (previous!=null) {
			previous.state.title = h;
		}
		added.path = d;
		added.bounds = ic;
		added.count = pos;
		added.source = a;
		// Setting the id on the world's state is what lets findMission locate this mission later.
		a.state.world = id;
		a.state.title = h;
		missions.add(added);
		return added;
	}
	/**
	 * Returns the first mission whose world id equals unit, or null when none matches. unit must
	 * not be null, since equals is called on it.
	 */
	public final Ref findMission(IntCode unit) {
		for (int i=0; i<missions.count; i+=1)
			if (unit.equals(((Ref) missions.get(i)).source.state.world)) return (Ref) missions.get(i);
		return null;
	}
	/**
	 * Passes del to upsertModel on the master scenario, the stage and every mission scenario. In
	 * each mission it strips del from unit spawn tables and destroys the pieces built from it. Its
	 * form effects are removed from mapState only when isPreRelease is true.
	 */
	public final void removeModel(Model del) throws FatalError {
		//Update final object
		final Scenario world = this.info.scenario;
		world.upsertModel(del);
		//Update EDIT
		if (this.stage!=null) this.stage.source.type.upsertModel(del);
		//Update PLAY
		for (int i=0, size=this.missions.count; i<size; i+=1) {
			((Ref) this.missions.get(i)).source.scenario.upsertModel(del);
			
			World c = ((Ref) this.missions.get(i)).source;
			for (int i2=0, size2=((ObjectList) c.units.primary).count; i2 < size2; i2+=1) {
				final Actor upd = (Actor) c.units.getItem(i2);
				// Removes del as a key first, then clears it from each remaining spawn's counts
				// and from the commander slot.
				upd.stance.spawnsByPiece.remove(del);
				//Spawn
				OrderedStore es = upd.stance.spawnsByPiece;
				for (int i3=0; i3 < es.list.count; i3+=1) {
					final FactionSpawn spawn = (FactionSpawn) es.getValue(i3);
					spawn.pieceCounts.remove(del);
					if (del.equals(spawn.commander)) spawn.commander = null;
				}
			}
			//Remove Pieces
			final Buffer2 destroy = new Buffer2(64);
			for (int a=0, size3=((ObjectList) c.pieceSet.primary).count; a<size3; a+=1) {
				final Piece sam = c.pieceSet.getEntry(a);
				if (sam.model.equals(del)) destroy.add(sam.id);
			}
			while (destroy.count>0) {
				Piece bball = c.findPieceById(destroy.removeAt(destroy.count-1));
				if (bball!=null) c.destroyPiece(bball, false);
			}
		}
		if (this.isPreRelease()) {
			EffectManager state = mapState;
			IntCode key = del.key;
			state.pieceFormFx.remove(key);
			// Both maps filled by applyUpdate are cleared for this key, so they stay in step.
			state.pieceFormsById.remove(key.value);
			if (!isPreRelease())
				throw new FatalError(
					"RemovalOnlyPossibleBeforeMapReleaseETC[i18n]: Removal is only possible before the map has been release for backwards-compatibility.",
					null,
					0
				);
			//Refresh eye-candy in map
			EffectManager toRefresh = mapState;
			if (isPreRelease()) {
				toRefresh.pruneUnusedFx(this.info.scenario, this, true);
			}
		}
	}
	//Points the editor stage and every mission back at this campaign.
	public final void relinkOwners() {
		if (this.stage!=null) this.stage.source.info.settings = this;
		for (int i=0; i<this.missions.count; i+=1)
			((Ref) this.missions.get(i)).source.state.info = this;
	}
}
