/*
 * Holds the settings of one layout node as public mutable fields: a condition, an ordered list of
 * text blocks, and the actors, models, pieces, flags and numbers that its conditions and effects
 * read. create() gives a node its starting values, and getters and setters then read and write the
 * fields, often under names that differ from the field names. Some pieces are kept as object
 * references and others only as ids, which getters resolve against a World through findPiece, with
 * 0 meaning none. Equality, hashing and getValue all rest on the node field, and toString
 * translates label for the current locale.
 */
package app.model3;

import actor.Actor;
import actor.Board;
import app.codec.Placement;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.conditions.Condition;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.layoutnodes.TextBlock;
import app.model5.Model;
import app.model5.Piece;
import app.objects.Descriptor;
import app.objects.DispatchSerializer;
import app.objects.Table;
import app.util.ArrayUtils;
import game.AlertLevel;
import game.mission.World;
import locale.AppLocale;
import research.model.Idea;
import spawn.SpawnTable;
import stock.Asset;
import stock.StockItem;
import util.compare.FieldMarker;

/**
 * Implements FieldMarker through getValue, which hands out node, the same value that equals and
 * hashCode are based on.
 */
public final class LayoutNode implements FieldMarker {
    public static final DispatchSerializer SERIALIZER = new DispatchSerializer(2);
    /** Carries the triggers of a trigger manager: their values, then their references. */
    public static final LayoutNodeCodec CODEC = new LayoutNodeCodec();
    /**
     * Ascending choices from 1 to 50: 9 is skipped, steps of 5 follow 25, and Integer.MAX_VALUE
     * closes the list. create() sets the repetition value (kept in index) to 1, which equals the
     * first entry.
     */
    public static final int[] REPETITIONS = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 30, 35, 40, 45, 50, Integer.MAX_VALUE};
    /**
     * create() copies this into mode, so a new node starts in the same mode as the Placement
     * default.
     */
    public static final int DEFAULT_MODE = Placement.DEFAULT_MODE;
    /**
     * The first entry, -1, is the value create() assigns to rankLimit, so a fresh node's troop
     * limit is one of these choices.
     */
    public static final int[] TROOP_LIMITS = {-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 15, 20, 25, 30, 40, 50};
    /**
     * The smallest proximity radius, one tile; the editor offers whole tiles from 1 to 10.
     */
    public static final int MIN_PROXIMITY_DISTANCE = Vec3i.scale;
    /**
     * The proximity radius in world units.
     */
    public int proximityDistance;
    /**
     * Whether a nuke or warp on another level still counts as near for the proximity condition.
     */
    public boolean allowAirborne;
    /**
     * The object that the create effect places, or null.
     */
    public Placement objectSpawn;
    public Model buildModel;
    public Idea researchIdea;
    public Actor popupReceiver;
    /**
     * Id of the relay piece, resolved by getPortalPiece through the World; create() leaves it 0,
     * and references() compares piece ids against it.
     */
    public long portalRelay;
    /**
     * Written by setPortalTarget as a piece id, 0 for none; getPortalTarget turns it back into a
     * Piece through the World.
     */
    public long portalEndpoint;
    public Piece mapShiftObject;
    public Actor alertReceiver;
    public Actor sourceActor;
    public Piece alteredObject;
    public AlertLevel alertLevel;
    /**
     * setMovementOrders stores the caller's array and getMovementOrders returns that same array,
     * so changes made through either are seen by both.
     */
    public RouteState[] movementPaths;
    public String alertText;
    public Piece ownerChangeObject;
    public Actor targetName;
    public Model defaultFlags;
    public int level;
    public Actor bodyActor;
    public long timestamp;
    public boolean sameLevelOnly;
    /**
     * Backs getRepetitions and setRepetitions; create() starts it at 1.
     */
    public int index;
    public Piece movedObject;
    public boolean expanded;
    public Actor shadowLayer;
    /**
     * The precondition node, set by setPreCondition; inverted (isPreConditionInverted) and dirty
     * (isPreConditionOptional) tell how it applies.
     */
    public LayoutNode parent;
    /** What the trigger waits for before it fires. */
    public Condition condition;
    /** The blocks of a mission's text layout, in the order they are shown. */
    public final ObjectList<TextBlock> blocks = new ObjectList<TextBlock>();
    public Actor itemActor;
    public boolean dirty;
    public Board newTeam;
    public boolean inverted;
    public SpawnTable troopSpawn;
    /**
     * Backs getAfterTime and setAfterTime; create() sets Long.MAX_VALUE here rather than 0.
     */
    public long minSize;
    public Piece objectSpawnLocation;
    /**
     * Backs getEveryTime and setEveryTime, starting at 0 after create().
     */
    public long maxSize;
    public Actor proximityActor;
    /**
     * Read by getPlacedModel and written by setPlacedModel.
     */
    public Model slotA;
    public boolean useMainStock;
    public ObjectSet contextA;
    public Vec3i position;
    public int weight;
    public Piece portalRelayEffect;
    public Actor rankActor;
    public Actor researchActor;
    /**
     * Read by getUnloadModel and written by setUnloadModel.
     */
    public Model labelLayer;
    public Actor mapShiftActor;
    public ObjectSet footerItems;
    public Piece portalEndpointEffect;
    /**
     * The node's identity: equals, hashCode, getIdentity and getValue all use it, and create()
     * leaves it null.
     */
    public IntCode node;
    public Actor spawnedFaction;
    public Asset grantedAssets;
    public String label;
    /**
     * Backs isConnectedToPower and setConnectedToPower.
     */
    public boolean refresh;
    public Actor newOwner;
    public String caption;
    public boolean requirePowered;
    public Idea grantedIdea;
    public boolean active;
    public Actor teamChangeFaction;
    public Actor troopSpawnActor;
    /**
     * Like the other long piece fields, this holds a piece id that its getter resolves with
     * World.findPiece, and it is 0 after create().
     */
    public long repairedObject;
    public Piece destroyTarget;
    public Model transformModel;
    public Piece troopSpawnLocation;
    /**
     * Backs getLoadCount and setLoadCount.
     */
    public int depth;
    /**
     * Piece id read by getUnloadPiece.
     */
    public long endOffset;
    public Model alteredModel;
    public Actor objectSpawnActor;
    public StockItem requiredItem;
    public int requiredAmount;
    public Actor eliminatedFaction;
    public boolean hideHintWhenDone;
    public long destroyedObject;
    public long aliveObject;
    public long proximityObject;
    /**
     * Piece id read by getLoadPiece.
     */
    public long startOffset;
    public int mode;
    public Actor assetsReceiver;
    public long proximityTarget;
    public boolean spawnAlert;
    public boolean hintWarning;
    public boolean troopSpawnAlert;
    public Actor selection;
    /**
     * Backs getTroopLimit and setTroopLimit; create() sets -1.
     */
    public int rankLimit;
    public Table dialogueData;
    public Actor ideaReceiver;
    public Descriptor quickPopupData;
    public long transformObject;

    /**
     * True when the piece has an enabled source. Otherwise it falls back to the carrier: true only
     * if the piece has an enabled carrier whose model has an enabled link. For example, a piece
     * with a disabled source and an enabled carrier whose model lacks a link gives false.
     */
    public static boolean isValidPortalEndpoint(Piece piece) {
        if (!piece.hasSource || !piece.source.isEnabled()) {
            if (piece.hasCarrier && piece.carrier.isEnabled()) {
                Model model = piece.carrier.model;
                if (model.hasLink && model.link.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Requires that the owner is not disabled, that a parent, if there is one, is not closed, and
     * that a gate, if there is one, is open. A model with neither parent nor gate depends on its
     * owner alone.
     */
    public static boolean isValidAlterationModel(Model model) {
        return !model.owner.disabled && (!model.hasParent || !model.parent.state.closed)
                && (!model.hasGate || model.gate.isOpen());
    }

    /**
     * Unlike the endpoint and target checks, there is no carrier fallback here: only a present
     * source that reports primary qualifies.
     */
    public static boolean isValidPortalRelay(Piece piece) {
        return piece.hasSource && piece.source.isPrimary();
    }

    /**
     * Applies the same rule as isValidPortalEndpoint: an enabled source, or else an enabled carrier whose
     * model has an enabled link.
     */
    public static boolean isValidPortalTarget(Piece piece) {
        // hasSource and hasCarrier are tested before source and carrier are read, so a piece
        // lacking one is judged only by the other path.
        if (!piece.hasSource || !piece.source.isEnabled()) {
            if (piece.hasCarrier && piece.carrier.isEnabled()) {
                Model model = piece.carrier.model;
                if (model.hasLink && model.link.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a node with every field set to its initial value.
     */
    public final TextBlock block(int index) {
        // Reads the block at a position in display order. The blocks list is final, so this node
        // keeps the same list for its whole life and only its contents change.
        return blocks.get(index);
    }

    /**
     * Most assignments repeat Java's defaults. The starting values that differ are index 1,
     * minSize Long.MAX_VALUE, mode DEFAULT_MODE, proximityDistance MIN_PROXIMITY_DISTANCE, both
     * spawn alerts true and rankLimit -1. blocks starts as an empty list from its field
     * initializer.
     */
    public static LayoutNode create() {
        LayoutNode result = new LayoutNode();
        result.node = null;
        result.label = null;
        result.caption = null;
        result.active = false;
        result.hintWarning = false;
        result.selection = null;
        result.dialogueData = null;
        result.quickPopupData = null;
        result.sourceActor = null;
        result.alertLevel = null;
        result.alertText = null;
        result.targetName = null;
        result.level = 0;
        result.timestamp = 0L;
        result.index = 1;
        result.expanded = false;
        result.parent = null;
        result.dirty = false;
        result.inverted = false;
        result.minSize = Long.MAX_VALUE;
        result.maxSize = 0L;
        result.slotA = null;
        result.contextA = null;
        result.weight = 0;
        result.rankActor = null;
        result.labelLayer = null;
        result.footerItems = null;
        result.spawnedFaction = null;
        result.refresh = false;
        result.requirePowered = false;
        result.teamChangeFaction = null;
        result.repairedObject = 0L;
        result.transformModel = null;
        result.depth = 0;
        result.endOffset = 0L;
        result.alteredModel = null;
        result.objectSpawnActor = null;
        result.requiredItem = null;
        result.requiredAmount = 0;
        result.eliminatedFaction = null;
        result.hideHintWhenDone = false;
        result.destroyedObject = 0L;
        result.aliveObject = 0L;
        result.proximityObject = 0L;
        result.startOffset = 0L;
        result.mode = DEFAULT_MODE;
        // A new node's proximity radius is one tile, Vec3i.scale world units.
        result.proximityDistance = MIN_PROXIMITY_DISTANCE;
        result.allowAirborne = false;
        result.objectSpawn = null;
        result.assetsReceiver = null;
        result.proximityTarget = 0L;
        // Spawned factions and troops are announced by default; clear these flags explicitly to
        // turn either alert off.
        result.spawnAlert = true;
        result.troopSpawnAlert = true;
        // -1 turns the troop limit condition off, since 0 is a valid limit.
        result.rankLimit = -1;
        result.ideaReceiver = null;
        result.transformObject = 0L;
        result.buildModel = null;
        result.researchIdea = null;
        result.popupReceiver = null;
        result.portalRelay = 0L;
        result.portalEndpoint = 0L;
        result.mapShiftObject = null;
        result.alertReceiver = null;
        result.alteredObject = null;
        result.movementPaths = null;
        result.ownerChangeObject = null;
        result.defaultFlags = null;
        result.bodyActor = null;
        result.sameLevelOnly = false;
        result.movedObject = null;
        result.shadowLayer = null;
        result.itemActor = null;
        result.newTeam = null;
        result.troopSpawn = null;
        result.objectSpawnLocation = null;
        result.proximityActor = null;
        result.useMainStock = false;
        result.position = null;
        result.portalRelayEffect = null;
        result.researchActor = null;
        result.mapShiftActor = null;
        result.portalEndpointEffect = null;
        result.grantedAssets = null;
        result.newOwner = null;
        result.grantedIdea = null;
        result.troopSpawnActor = null;
        result.destroyTarget = null;
        result.troopSpawnLocation = null;
        return result;
    }

    /**
     * Resolves startOffset on each call, so the result follows whatever the World currently holds
     * under that id.
     */
    public final Piece getLoadPiece(World world) {
        return world.findPiece(startOffset);
    }

    public final boolean isPreConditionInverted() {
        return inverted;
    }

    /**
     * Stored in newTeam and read back by getAllianceBoard.
     */
    public final void setAllianceBoard(Board newTeam) {
        this.newTeam = newTeam;
    }

    public final Actor getGiveAssetsActor() {
        return assetsReceiver;
    }

    public final boolean isHintWarning() {
        return hintWarning;
    }

    public final void setMovementPiece(Piece piece) {
        movedObject = piece;
    }

    /**
     * Resolves the id stored by setProximityTarget; with the id 0 left by create() or by a null
     * piece, the result is whatever findPiece gives for 0.
     */
    public final Piece getProximityTarget(World world) {
        return world.findPiece(proximityTarget);
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * The go-to actor is kept in shadowLayer, which getGoToActor reads.
     */
    public final void setGoToActor(Actor actor) {
        shadowLayer = actor;
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Stored in buildModel and read back by getBuiltModel.
     */
    public final void setBuiltModel(Model model) {
        buildModel = model;
    }

    public final void setGiveIdea(Idea grantedIdea) {
        this.grantedIdea = grantedIdea;
    }

    /**
     * Returns slotA, the field setPlacedModel writes.
     */
    public final Model getPlacedModel() {
        return slotA;
    }

    public final void setCreateActor(Actor objectSpawnActor) {
        this.objectSpawnActor = objectSpawnActor;
    }

    public final void setSpawnActor(Actor troopSpawnActor) {
        this.troopSpawnActor = troopSpawnActor;
    }

    public final Actor getLowTroopsActor() {
        return rankActor;
    }

    /**
     * Stores alteredModel, read back by getTransformModel. setTransformationModel and
     * getTransformationModel use the separate transformModel field.
     */
    public final void setTransformModel(Model alteredModel) {
        this.alteredModel = alteredModel;
    }

    public final void setGiveAssets(Asset grantedAssets) {
        this.grantedAssets = grantedAssets;
    }

    /**
     * Resolves portalRelay, while getPortalTarget resolves portalEndpoint; the two ids are
     * independent.
     */
    public final Piece getPortalPiece(World world) {
        return world.findPiece(portalRelay);
    }

    public final void setObtainIdea(Idea idea) {
        researchIdea = idea;
    }

    public final void setOwnerChangeActor(Actor newOwner) {
        this.newOwner = newOwner;
    }

    public final void setPopupActor(Actor actor) {
        popupReceiver = actor;
    }

    public final void setHintText(String caption) {
        this.caption = caption;
    }

    public final void setMiningStockItem(StockItem requiredItem) {
        this.requiredItem = requiredItem;
    }

    public final void setHintWarning(boolean hintWarning) {
        this.hintWarning = hintWarning;
    }

    public final Piece getPortalTarget(World world) {
        return world.findPiece(portalEndpoint);
    }

    public final void setKillActor(Actor eliminatedFaction) {
        this.eliminatedFaction = eliminatedFaction;
    }

    public final void setHintActor(Actor selection) {
        this.selection = selection;
    }

    public final Actor getAllianceActor() {
        return teamChangeFaction;
    }

    public final void setHideHintWhenDone(boolean hideHintWhenDone) {
        this.hideHintWhenDone = hideHintWhenDone;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns minSize, which is Long.MAX_VALUE until setAfterTime changes it.
     */
    public final long getAfterTime() {
        return minSize;
    }

    public final void setMiningAmount(int requiredAmount) {
        this.requiredAmount = requiredAmount;
    }

    public final void setAlertLevel(AlertLevel alertLevel) {
        this.alertLevel = alertLevel;
    }

    public final long getEveryTime() {
        return maxSize;
    }

    /**
     * The load count is kept in depth.
     */
    public final void setLoadCount(int depth) {
        this.depth = depth;
    }

    public final void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public final int getTroopLimit() {
        return rankLimit;
    }

    public final void setTransformationModel(Model transformModel) {
        this.transformModel = transformModel;
    }

    /**
     * The built actor is kept in targetName, which getBuiltActor reads.
     */
    public final void setBuiltActor(Actor actor) {
        targetName = actor;
    }

    public final Actor getGiveIdeaActor() {
        return ideaReceiver;
    }

    /**
     * The unload model is kept in labelLayer.
     */
    public final void setUnloadModel(Model model) {
        labelLayer = model;
    }

    public final void setName(String label) {
        this.label = label;
    }

    public final Actor getFocusActor() {
        return mapShiftActor;
    }

    public final void setSpawnFactionActor(Actor spawnedFaction) {
        this.spawnedFaction = spawnedFaction;
    }

    public final void setDialogue(Table dialogueData) {
        this.dialogueData = dialogueData;
    }

    public final Actor getProximityActor() {
        return proximityActor;
    }

    public final void setGiveAssetsActor(Actor assetsReceiver) {
        this.assetsReceiver = assetsReceiver;
    }

    public final void setQuickPopup(Descriptor quickPopupData) {
        this.quickPopupData = quickPopupData;
    }

    /**
     * Returns the stored objectSpawnLocation reference itself; no World lookup happens, unlike the
     * id-based getters.
     */
    public final Piece getCreatePiece() {
        return objectSpawnLocation;
    }

    public final void setSpawnFactionAlert(boolean spawnAlert) {
        this.spawnAlert = spawnAlert;
    }

    public final void setPlacedActor(Actor actor) {
        sourceActor = actor;
    }

    public final Actor getObtainActor() {
        return researchActor;
    }

    public final void setSpawnTroopsAlert(boolean troopSpawnAlert) {
        this.troopSpawnAlert = troopSpawnAlert;
    }

    public final void setRemovePiece(Piece destroyTarget) {
        this.destroyTarget = destroyTarget;
    }

    /**
     * Returns portalRelayEffect, a Piece reference that is kept apart from the portalRelay id.
     */
    public final Piece getPortalConnectionSource() {
        return portalRelayEffect;
    }

    /** Stores the piece's id, or 0 when there is no piece. */
    public final void setProximityTarget(Piece piece) {
        // Only the id is kept, so getProximityTarget later finds the piece again through the
        // World; a piece with id 42 stores 42.
        proximityTarget = piece != null ? piece.id : 0L;
    }

    public final void setSpawnPiece(Piece troopSpawnLocation) {
        this.troopSpawnLocation = troopSpawnLocation;
    }

    public final Piece getOwnerChangePiece() {
        return ownerChangeObject;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The repetition count is kept in index; any int is accepted, not only entries of REPETITIONS.
     */
    public final void setRepetitions(int index) {
        this.index = index;
    }

    public final Model getLoadModel() {
        return defaultFlags;
    }

    public final void setPlacedModel(Model model) {
        slotA = model;
    }

    public final Actor getPoweredActor() {
        return bodyActor;
    }

    public final void setLowTroopsActor(Actor actor) {
        rankActor = actor;
    }

    public final Piece getPortalConnectionTarget() {
        return portalEndpointEffect;
    }

    /** Stores the piece's id, or 0 when there is no piece. */
    public final void setPortalTarget(Piece piece) {
        portalEndpoint = piece != null ? piece.id : 0L;
    }

    public final Piece getFocusPiece() {
        return mapShiftObject;
    }

    /**
     * The flag is kept in refresh, which isConnectedToPower reads.
     */
    public final void setConnectedToPower(boolean refresh) {
        this.refresh = refresh;
    }

    public final Actor getAlertActor() {
        return alertReceiver;
    }

    public final void setAllianceActor(Actor teamChangeFaction) {
        this.teamChangeFaction = teamChangeFaction;
    }

    public final Piece getTransformPiece() {
        return alteredObject;
    }

    public final void setFullyPowered(boolean requirePowered) {
        this.requirePowered = requirePowered;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final RouteState[] getMovementOrders() {
        return movementPaths;
    }

    /**
     * Overwrites minSize; getAfterTime reads it back.
     */
    public final void setAfterTime(long value) {
        minSize = value;
    }

    public final Actor getMiningActor() {
        return itemActor;
    }

    public final void setEveryTime(long value) {
        maxSize = value;
    }

    public final Board getAllianceBoard() {
        return newTeam;
    }

    /**
     * Stores a reference to the other node, not a copy.
     */
    public final void setPreCondition(LayoutNode parent) {
        this.parent = parent;
    }

    public final Piece getMovementPiece() {
        return movedObject;
    }

    public final void setPreConditionOptional(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Nodes count as equal when their node identities match through ArrayUtils.equalsNullSafe; no
     * other field takes part.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LayoutNode) {
            LayoutNode other = (LayoutNode) o;
            return ArrayUtils.equalsNullSafe(node, other.node);
        }
        return false;
    }

    public final Piece getTransformationPiece(World world) {
        return world.findPiece(transformObject);
    }

    public final Actor getGoToActor() {
        return shadowLayer;
    }

    public final void setPreConditionInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public final Model getBuiltModel() {
        return buildModel;
    }

    public final Idea getGiveIdea() {
        return grantedIdea;
    }

    public final void setTroopLimit(int rankLimit) {
        this.rankLimit = rankLimit;
    }

    public final Piece getUnloadPiece(World world) {
        return world.findPiece(endOffset);
    }

    public final Actor getSpawnActor() {
        return troopSpawnActor;
    }

    public final void setGiveIdeaActor(Actor ideaReceiver) {
        this.ideaReceiver = ideaReceiver;
    }

    /**
     * Uses node.value, or 0 when there is no identity, so setting node on a node already held in a
     * hashed collection changes its bucket.
     */
    @Override
    public final int hashCode() {
        return node != null ? node.value : 0;
    }

    public final Actor getCreateActor() {
        return objectSpawnActor;
    }

    public final Asset getGiveAssets() {
        return grantedAssets;
    }

    public final void setFocusActor(Actor actor) {
        mapShiftActor = actor;
    }

    public final Model getTransformModel() {
        return alteredModel;
    }

    public final Actor getOwnerChangeActor() {
        return newOwner;
    }

    /**
     * The spawn setup is kept in troopSpawn.
     */
    public final void setSpawnSetup(SpawnTable table) {
        troopSpawn = table;
    }

    public final Piece getDestroyedPiece(World world) {
        return world.findPiece(destroyedObject);
    }

    public final String getHintText() {
        return caption;
    }

    public final void setProximityActor(Actor actor) {
        proximityActor = actor;
    }

    public final Idea getObtainIdea() {
        return researchIdea;
    }

    public final Actor getHintActor() {
        return selection;
    }

    /**
     * The flag is kept in useMainStock, which isHeldAssets reads.
     */
    public final void setHeldAssets(boolean useMainStock) {
        this.useMainStock = useMainStock;
    }

    public final boolean isHeldAssets() {
        return useMainStock;
    }

    public final Actor getPopupActor() {
        return popupReceiver;
    }

    /**
     * Returns the same node value that equals and hashCode compare.
     */
    public final IntCode getIdentity() {
        return node;
    }

    public final void setCreatePiece(Piece piece) {
        objectSpawnLocation = piece;
    }

    public final String getAlertText() {
        return alertText;
    }

    /**
     * Stores the caller's Vec3i reference.
     */
    public final void setPosition(Vec3i position) {
        this.position = position;
    }

    public final StockItem getMiningStockItem() {
        return requiredItem;
    }

    public final Actor getBuiltActor() {
        return targetName;
    }

    public final void setObtainActor(Actor actor) {
        researchActor = actor;
    }

    public final Actor getKillActor() {
        return eliminatedFaction;
    }

    public final Actor getPlacedActor() {
        return sourceActor;
    }

    public final void setPortalConnectionSource(Piece piece) {
        portalRelayEffect = piece;
    }

    public final int getMiningAmount() {
        return requiredAmount;
    }

    public final Piece getRemovePiece() {
        return destroyTarget;
    }

    public final void setOwnerChangePiece(Piece piece) {
        ownerChangeObject = piece;
    }

    public final Piece getNonDestroyedPiece(World world) {
        return world.findPiece(aliveObject);
    }

    public final Piece getSpawnPiece() {
        return troopSpawnLocation;
    }

    public final void setLoadModel(Model model) {
        defaultFlags = model;
    }

    public final Piece getProximityPiece(World world) {
        return world.findPiece(proximityObject);
    }

    public final int getRepetitions() {
        return index;
    }

    public final void setPoweredActor(Actor actor) {
        bodyActor = actor;
    }

    public final Piece getRepairedPiece(World world) {
        return world.findPiece(repairedObject);
    }

    /**
     * Returns whether the piece is referenced by this node, either by id or by one of the stored pieces.
     */
    public final boolean references(Piece piece) {
        // Reading piece.id throws a NullPointerException when the piece is null. The checks run in
        // order and return at the first match, with id fields first and stored Piece references
        // after.
        long id = piece.id;
        if (id == repairedObject) {
            return true;
        }
        if (id == endOffset) {
            return true;
        }
        if (id == destroyedObject) {
            return true;
        }
        if (id == aliveObject) {
            return true;
        }
        if (id == proximityObject) {
            return true;
        }
        if (id == startOffset) {
            return true;
        }
        if (id == proximityTarget) {
            return true;
        }
        if (id == transformObject) {
            return true;
        }
        if (id == portalRelay) {
            return true;
        }
        if (id == portalEndpoint) {
            return true;
        }
        // From here on the stored references are compared with piece.equals, so a match follows
        // Piece's own equality rather than ids.
        if (piece.equals(mapShiftObject)) {
            return true;
        }
        if (piece.equals(movedObject)) {
            return true;
        }
        if (piece.equals(alteredObject)) {
            return true;
        }
        if (piece.equals(ownerChangeObject)) {
            return true;
        }
        if (piece.equals(objectSpawnLocation)) {
            return true;
        }
        if (piece.equals(portalRelayEffect)) {
            return true;
        }
        if (piece.equals(portalEndpointEffect)) {
            return true;
        }
        if (piece.equals(destroyTarget)) {
            return true;
        }
        if (piece.equals(troopSpawnLocation)) {
            return true;
        }
        return false;
    }

    /**
     * The flag is kept in sameLevelOnly, which isCompareAltitude reads.
     */
    public final void setCompareAltitude(boolean sameLevelOnly) {
        this.sameLevelOnly = sameLevelOnly;
    }

    public final boolean isCompareAltitude() {
        return sameLevelOnly;
    }

    /**
     * The flag is kept in allowAirborne, which isIncludeNukes reads.
     */
    public final void setIncludeNukes(boolean allowAirborne) {
        this.allowAirborne = allowAirborne;
    }

    public final boolean isIncludeNukes() {
        return allowAirborne;
    }

    /**
     * The value is in world units and is stored without a check against MIN_PROXIMITY_DISTANCE;
     * three tiles is 3 times Vec3i.scale.
     */
    public final void setProximityDistance(int proximityDistance) {
        this.proximityDistance = proximityDistance;
    }

    public final int getProximityDistance() {
        return proximityDistance;
    }

    /**
     * The placement is kept in objectSpawn.
     */
    public final void setCreatePlacement(Placement objectSpawn) {
        this.objectSpawn = objectSpawn;
    }

    @Override
    public final String toString() {
        // Shows the label translated by the active bundle for the current locale, so the same node
        // can print differently when the locale changes.
        AppLocale locale = AppLocale.getCurrent();
        String text = label;
        return ActiveBundle.current.translate(text, locale);
    }

    public final int getLoadCount() {
        return depth;
    }

    public final boolean isHideHintWhenDone() {
        return hideHintWhenDone;
    }

    public final void setPortalConnectionTarget(Piece piece) {
        portalEndpointEffect = piece;
    }

    public final boolean isSpawnFactionAlert() {
        return spawnAlert;
    }

    public final void setFocusPiece(Piece piece) {
        mapShiftObject = piece;
    }

    /**
     * FieldMarker's value is the identity node, matching what equals compares.
     */
    @Override
    public final Object getValue() {
        return node;
    }

    public final boolean isSpawnTroopsAlert() {
        return troopSpawnAlert;
    }

    public final void setAlertActor(Actor actor) {
        alertReceiver = actor;
    }

    public final Model getTransformationModel() {
        return transformModel;
    }

    /**
     * Reads refresh, the field setConnectedToPower writes.
     */
    public final boolean isConnectedToPower() {
        return refresh;
    }

    public final void setTransformPiece(Piece piece) {
        alteredObject = piece;
    }

    public final Model getUnloadModel() {
        return labelLayer;
    }

    public final boolean isFullyPowered() {
        return requirePowered;
    }

    public final void setMovementOrders(RouteState[] movementPaths) {
        this.movementPaths = movementPaths;
    }

    public final Actor getSpawnFactionActor() {
        return spawnedFaction;
    }

    /**
     * Reads dirty, the field setPreConditionOptional writes.
     */
    public final boolean isPreConditionOptional() {
        return dirty;
    }

    /**
     * The mining actor is kept in itemActor, which getMiningActor reads.
     */
    public final void setMiningActor(Actor actor) {
        itemActor = actor;
    }
}
