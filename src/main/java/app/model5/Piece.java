/*
 * Holds the runtime state of one game object and binds the optional parts that its Model defines.
 * attach readies a piece for a model and an id: it sets the id and cached hash, then for each
 * optional definition on the model it records the definition with a has-flag and takes a state
 * object from the world's ObjectPool, or hands the one it holds back to the pool, and finally
 * resets the bound state objects to starting values. rebind swaps the model of a piece already in
 * play, runs the same binding, moves vision and ownership ranges from the old model to the new
 * one, and carries over or clamps state such as hit points, charge and queues. Each pooled state
 * object gets this piece as its delegate, and later steps cast that delegate back to read the
 * piece's current definitions, so a definition must be bound before its state is reset.
 */
package app.model5;

import app.error2.ArenaException;
import app.codec.FixMode;
import app.codec.UnitRecord;
import app.codec.Ownership;
import app.codec.TargetTracker;
import app.codec.Vec3i;
import app.codec.XetcEntry;
import app.collect.Buffer2;
import app.combat.ActionTask;
import app.combat.AmmoConfig;
import app.combat.Armament;
import app.combat.ChargeState;
import app.combat.Combatant;
import app.combat.CraftRecipe;
import app.combat.CraftState;
import app.combat.ForgeConfig;
import app.combat.Gunner;
import app.combat.HitProfile;
import app.combat.Job;
import app.combat.ModelSpec;
import app.combat.MountBay;
import app.combat.MovementConfig;
import app.combat.NoopConfig;
import app.combat.NodeCounter;
import app.combat.ObjectDefinition;
import app.combat.OwnershipHandler;
import app.combat.PlacedComponent;
import app.combat.PositionSpec;
import app.combat.PowerPole;
import app.combat.ProgressState;
import app.combat.RallyController;
import app.combat.RallyQueue;
import app.combat.RelayDef;
import app.combat.RelayJumpController;
import app.combat.TargetRule;
import app.combat.TmpSettings;
import app.combat.UnitNavigator;
import app.combat.UnitOrders;
import app.combat.UnitValidator;
import app.combat.WeaponConfig;
import app.crash.Diagnostics;
import app.hash.LongHashing;
import app.objects.DispatchSerializer;
import game.ObjectPool;
import game.assets.EffectManager;
import game.mission.World;
import spawn.Squad;

import java.util.Arrays;

/**
 * Runtime state of a game object. Optional component parts are bound from the
 * definitions found on its {@link Model}.
 */
public final class Piece extends units.Unit
{

	public static final DispatchSerializer
	SERIALIZER = new DispatchSerializer( 18 );

	/**
	 * Cached result of hashCode, taken in attach once the id is known.
	 */
	public  int     hash        ;

	/**
	 * Two pieces are equal when they share an id, whatever their other state.
	 */
	@Override public final boolean equals( final Object z )
	{
		return
			z == this || z instanceof Piece &&
			id == ( ( Piece ) z ).id;
	}

	/**
	 * Mixes the 64-bit id into an int; a piece whose id is still 0 falls back to the identity hash
	 * of the superclass.
	 */
	@Override public final int hashCode()
	{
		return
			id != 0L ?
			LongHashing.mixstamp( id ) :
			super.hashCode();
	}

	/**
	 * Uses the model's label with false; getName asks for the label with true.
	 */
	@Override final public String toString() { return model.getLabel( false ); }

	/** The label that the map gives the piece; null while it has none. */
	public final String getLabel() { return label; }

	/**
	 * Name that getName returns first when set; attach clears it so that a reused piece falls back
	 * to its model.
	 */
	public String       cachedName  ;

	/**
	 * The model that attach or rebind bound; the has-flags and definitions below are taken from
	 * its fields.
	 */
	public Model        model       ;
	/**
	 * True while the model has a layout; modelSpec then holds that layout and navigator the pooled
	 * state for it, and both are null otherwise.
	 */
	public	boolean		hasModelSpec	;
	public ModelSpec    modelSpec	;
	public	UnitNavigator	navigator	;

	/**
	 * True while the model has build info; definition holds it and progress tracks the build
	 * position, which attach sets to 0.
	 */
	public	boolean				hasDefinition	;
	public	ObjectDefinition	definition	;
	public	ProgressState		progress	;
	/**
	 * True while the model has a map object; forge holds it and rallyQueue keeps the pooled unit
	 * records queued on the piece.
	 */
	public	boolean				hasForge	;
	public	ForgeConfig			forge		;
	public	RallyQueue			rallyQueue	;

	public	MovementConfig	movement    ;
	/**
	 * True while the model has trap data; mountBay holds it and rally tracks the hosted pieces,
	 * the rally target and the rally switches.
	 */
	public	boolean			hasMountBay	;
	public	MountBay		mountBay    ;
	public	RallyController	rally       ;
	/**
	 * True while the model has owner data; validator holds it and the pooled ownership handler
	 * keeps owner, squad listener and hub id.
	 */
	public	boolean			hasValidator;
	public	UnitValidator	validator   ;
	/**
	 * True while the model has a job; actionTask holds the current action, which attach and rebind
	 * may reset.
	 */
	public	boolean			hasJob		;
	public	Job				job			;
	public	ActionTask		actionTask	;

	/**
	 * True while the model has volume data; charge keeps the current amount, which starts at the
	 * ammo type's limit.
	 */
	public	boolean			hasAmmo		;
	public	ChargeState		charge		;
	/**
	 * True while the model has hit data read as a recipe; craftState keeps one amount per recipe
	 * value plus flags.
	 */
	public	boolean			hasCraft	;
	public	CraftRecipe		craft		;
	public	CraftState		craftState	;
	/**
	 * True while the model has a power pole; nodeCounter keeps the child pieces on the pole and a
	 * level.
	 */
	public	boolean				hasPowerPole	;
	public	PowerPole			powerPole   ;
	public	NodeCounter			nodeCounter ;
	/**
	 * True while the model has a hit profile; combatant keeps hit points, shield, armor, rank and
	 * fix state.
	 */
	public	boolean				hasHitProfile	;
	public	HitProfile			hitProfile	;
	public	Combatant			combatant	;

	/**
	 * True while the model has fight data; noop is the pooled state object bound with it.
	 */
	public	boolean		hasWeapon	;
	public	WeaponConfig	weapon		;
	public	NoopConfig		noop		;
	/**
	 * True while the model has an armament; gunner keeps target trackers, heading, pitch and
	 * whether it is engaged.
	 */
	public	boolean		hasArmament	;
	public	Armament	armament	;
	public	Gunner		gunner		;

	/**
	 * True while the model has flag data; flagRule keeps an index that rebind clamps to the data's
	 * run limit.
	 */
	public	boolean		hasFlagData	;
	public	TmpSettings	flagData	;
	public	TargetRule	flagRule	;
	/**
	 * True while the model has a resource; relayJump keeps the rally target that the resource's
	 * jump uses.
	 */
	public	boolean			hasResource	;
	public	RelayDef		resource	;
	public	RelayJumpController	relayJump	;

	/** Flags of the piece that the world, its orders and effects read and set while it plays. */
	public	boolean	aimed, anchored, blow, boosted, builds, canAttack, canBoard, canCarry, canMove;
	public	boolean	canOrder, canPlace, canRecall, canReturn, canSpawn, canUpgrade, captive, complete;
	public	boolean	completed, converts, crewed, crossesBorders, custom, damageable, dead, deferred, deployed;
	public	boolean	destroyed, elite, enabled, engaged, escorted, evasive, fixed, flagB, flagged, flipped;
	public	boolean	glowing, grounded, harmful, hidden, immobile, important, inFormation, inGroup;
	public	boolean	inactive, instantKill, isCarrying, isFull, isJumping, isMounted, isPortal;
	public	boolean	isRect, isRefillable, limited, linked, loaded, locked, manned, marked, movable, moved;
	public	boolean	moving, needsRetreat, onGrid, orderEnabled, ownable, owned, pinned, priority, queueEnabled;
	public	boolean	ready, repairable, selected, sharesDamage, stocked;
	public	boolean	stunned, tagged, targetable, triggered, upgradable, visible;

	/** Whether the piece holds each optional part that these flags name. */
	public	boolean	hasAutoMove, hasCargo, hasCarrier, hasClaimer, hasCloak, hasClock, hasContents, hasCooldown;
	public	boolean	hasCounter, hasDefense, hasDeposit, hasEffect, hasEnergy, hasFuel, hasGate, hasGive;
	public	boolean	hasGoal, hasHeal, hasHelper, hasLimit, hasLinks, hasLock, hasMarker, hasNeed, hasOffset;
	public	boolean	hasOffsets, hasOrder, hasOverlay, hasParent, hasProtection, hasRange, hasRegion;
	public	boolean	hasSecondary, hasShield, hasSource, hasSpeed, hasSticky, hasStock, hasStorage, hasSupply;
	public	boolean	hasTake, hasTarget, hasTemplate, hasTimer, hasTrail, hasTroops, hasUnit, hasUpkeep;
	public	boolean	hasView, hasWires;

	/** Draw order of the piece, also the offset of its animation clock. */
	public	int		drawOrder	;
	/** Small per-piece number that breaks ties between equally good targets. */
	public	int		seed		;
	/** Type of the piece as the squad's tile rules look it up. */
	public	int		typeId		;
	/** Slot that the piece takes on its carrier. */
	public	int		slotIndex	;
	/** Key of the stack plot that the piece stands on. */
	public	long	stackPlot	;
	public	parts.Anchor	anchor	;
	/** The power pole that feeds this piece. */
	public	PowerPole	powerRef	;
	/** Tiles that the piece covers where it is placed; set by its placement. */
	public	final	TileBounds	bounds = new TileBounds();
	public	final	PieceTraits	traits	= new PieceTraits();
	public	final	PieceStats	stats	= new PieceStats();
	public	final	PieceStatus	status	= new PieceStatus( this );
	public	final	PieceMount	mount	= new PieceMount( this );
	public	final	PieceInfo	info	= new PieceInfo();
	/** The host that links the piece's power node back to it. */
	public	app.combat.GameHost	host	;

	/** Figures of the piece that the world changes in place. */
	public	final	PieceValue	harm		= new PieceValue();
	public	final	PieceValue	level		= new PieceValue();
	public	final	PieceValue	speed		= new PieceValue();
	public	final	PieceValue	offset		= new PieceValue();
	public	final	PieceValue	orderTarget	= new PieceValue();
	public	final	PieceSwitch	harmSpec	= new PieceSwitch();
	public	final	PieceSwitch	flag		= new PieceSwitch();
	public	final	PieceSwitch	perks		= new PieceSwitch();
	public	final	PieceSwitch	sticky		= new PieceSwitch();

	/** Points where makers and other pieces stand to work on this one. */
	public	final	PieceJobs	jobs	= new PieceJobs();
	public	final	PieceStand	give	= new PieceStand();
	public	final	PieceStand	heal	= new PieceStand();
	public	final	PieceStand	take	= new PieceStand();
	public	final	PieceView	view	= new PieceView();
	public	final	PiecePose	pose	= new PiecePose();
	public	final	PieceRoster	roster	= new PieceRoster();
	public	final	PieceZone	zone	= new PieceZone();
	public	final	PieceCooldown	cooldown	= new PieceCooldown();
	/** What is left in the piece's reserve; Integer.MAX_VALUE for a reserve that never runs out. */
	public	final	stock.ItemCount	reserve		= new stock.ItemCount();
	/** The zones that the piece's template lays out when it is placed. */
	public	final	PieceTemplate	template	= new PieceTemplate();
	public	final	PieceLink	link	= new PieceLink();
	public	final	PieceCounter	counter	= new PieceCounter();
	public	final	PieceCapacity	capacity	= new PieceCapacity( this );
	/** Pieces that wait on this one, as a teleport's or a maker's queue. */
	public	final	app.collect.ObjectList<Piece>	queue	= new app.collect.ObjectList<>();
	/** Items that the piece holds. */
	public	final	app.collect.ObjectList	items	= new app.collect.ObjectList();
	/** The player who lays claim to the piece; null while none does. */
	public	actor.Actor	claimer	;
	/** How the piece detonates; null for a piece that does not. */
	public	app.combat.DetonationSpec	detonation	;
	public	final	PieceFuel			fuel		= new PieceFuel();
	public	final	PieceTransport		transport	= new PieceTransport();
	public	final	PieceProps			props		= new PieceProps();
	public	final	PieceStyle			style		= new PieceStyle();
	public	final	PieceBehavior		behavior	= new PieceBehavior();
	public	final	PieceLimitRule		limitRule	= new PieceLimitRule();
	public	final	PieceRegionState	regionState	= new PieceRegionState();
	public	final	PieceLinkSpec		linkSpec	= new PieceLinkSpec();
	public	final	PieceChildSlots		childSlots	= new PieceChildSlots();
	public	final	PieceActions		actions		= new PieceActions();
	public	final	PieceConfig			config		= new PieceConfig();
	public	final	PieceUnitInfo		unitInfo	= new PieceUnitInfo();
	public	final	PieceCrewState		crewState	= new PieceCrewState();
	public	final	PieceFixState		fixState	= new PieceFixState();
	public	final	PieceCounterSpec	counterSpec	= new PieceCounterSpec();
	public	final	PieceCondition		condition	= new PieceCondition();
	public	final	PieceFrame			frame		= new PieceFrame();
	public	final	PieceTrigger		trigger		= new PieceTrigger();
	public	final	PieceOverlayTimer	overlayTimer	= new PieceOverlayTimer();
	public	final	PieceBlocker		blocker		= new PieceBlocker( this );
	public	final	PieceFightPool	fightPool	= new PieceFightPool();
	public	final	PieceStack	stack	= new PieceStack();
	public	final	PieceReach	reach	= new PieceReach();
	public	final	PiecePlan	plan	= new PiecePlan();
	public	final	PieceLock	lock	= new PieceLock();
	public	final	PieceDetection	detection	= new PieceDetection();
	public	final	PieceSendSpec	sendSpec	= new PieceSendSpec();
	public	final	PieceWeaponDirection	weaponDirection	= new PieceWeaponDirection();
	public	final	PieceSupply	supply	= new PieceSupply();
	public	final	PieceEnergy	energy	= new PieceEnergy();
	public	final	PieceEnergySetup	energySetup	= new PieceEnergySetup();
	public	final	PieceCloakSpec	cloakSpec	= new PieceCloakSpec();
	public	final	PieceClock	clock	= new PieceClock();
	public	final	PieceTracker	tracker	= new PieceTracker();
	public	final	PieceTether	tether	= new PieceTether();
	public	final	PieceTargetRef	targetRef	= new PieceTargetRef();
	public	final	PieceReward	reward	= new PieceReward();
	public	final	PieceNeed	need	= new PieceNeed();
	public	final	PieceUnitSpec	unitSpec	= new PieceUnitSpec();
	public	final	PieceStock	stock	= new PieceStock();
	public	final	PieceUnit	unit	= new PieceUnit( this );
	public	final	PieceForgeLimits	forgeLimits	= new PieceForgeLimits();
	public	final	PieceStorage	storage	= new PieceStorage();
	public	final	PieceOffsetTable	offsetTable	= new PieceOffsetTable();
	/** The slots that the offsets fill, one per offset. */
	public	final	app.collect.ObjectList	offsetSlots	= new app.collect.ObjectList();
	/** Pieces that this one commands. */
	public	final	app.collect.ObjectSet	children	= new app.collect.ObjectSet( 8 );
	public	final	PieceEscort	escort	= new PieceEscort();
	public	final	PieceLimit	limit	= new PieceLimit();
	public	final	PieceSlots	slots	= new PieceSlots();
	public	final	PieceTimerSpec	timerSpec	= new PieceTimerSpec();
	public	final	PieceBoardingState	boardingState	= new PieceBoardingState();
	public	final	PieceIntegrity	integrity	= new PieceIntegrity( this );
	public	final	PieceShield	shield	= new PieceShield( this );
	public	final	PieceCloak	cloak	= new PieceCloak();
	public	final	PieceRefill	refill	= new PieceRefill();
	public	final	PieceMarker	marker	= new PieceMarker();
	public	final	PieceBomb	bomb	= new PieceBomb( this );
	public	final	PieceGuidance	guidance	= new PieceGuidance();
	public	final	PieceCrew	crew	= new PieceCrew();
	/** The piece that this one belongs to; null for a piece on its own. */
	public	Piece	parent	;
	/** The piece that leads this one's formation; the leader leads itself. */
	public	Piece	leader	;
	public	final	PieceHandle	handle	= new PieceHandle( this );
	public	final	PieceHolder	holder	= new PieceHolder();
	public	final	PieceMover	mover	= new PieceMover( this );
	public	final	PieceProfile	profile	= new PieceProfile();
	public	final	PieceTimer	timer	= new PieceTimer();
	public	final	PieceUpgrade	upgrade	= new PieceUpgrade( this );
	public	final	PieceAttached	attached	= new PieceAttached();
	public	final	PieceCarrier	carrier	= new PieceCarrier();
	public	final	PieceEffect	effect	= new PieceEffect();
	public	final	PieceGate	gate	= new PieceGate();
	public	final	PieceHandler	handler	= new PieceHandler();
	public	final	PieceHold	hold	= new PieceHold();
	public	final	PieceOwner	owner	= new PieceOwner();
	public	final	PiecePathInfo	pathInfo	= new PiecePathInfo();
	public	final	PieceRange	range	= new PieceRange( this );
	public	final	PieceRoute	route	= new PieceRoute();
	public	final	PieceSpawn	spawn	= new PieceSpawn();
	public	final	PieceStance	stance	= new PieceStance();
	public	final	PieceTile	tile	= new PieceTile();
	public	final	PieceTiming	timing	= new PieceTiming();
	public	final	PieceUnitRef	unitRef	= new PieceUnitRef();
	public	final	PieceStockHolder	stockHolder	= new PieceStockHolder();
	public	final	PieceDepot	depot	= new PieceDepot();
	public	final	PieceTrade	trade	= new PieceTrade();
	public	final	PieceAutoMove	autoMove	= new PieceAutoMove();
	public	final	PieceFootprint	footprint	= new PieceFootprint();
	public	final	PieceLocation	location	= new PieceLocation();
	public	final	PieceTelBay	telBay	= new PieceTelBay();
	public	final	PieceVision	vision	= new PieceVision();
	public	final	PieceRepair	repair	= new PieceRepair();
	public	final	PieceMaker	maker	= new PieceMaker( this );
	public	final	PieceBuildRules	buildRules	= new PieceBuildRules();
	public	final	PieceQueueState	queueState	= new PieceQueueState();
	public	final	PieceSide	side	= new PieceSide();
	public	final	PieceDetector	detector	= new PieceDetector();
	public	final	PieceRetreat	retreat	= new PieceRetreat();
	public	final	PieceSecondary	secondary	= new PieceSecondary();
	public	final	PieceTerrain	terrain	= new PieceTerrain();
	public	final	PieceTrait	trait	= new PieceTrait();
	public	final	PieceSource	source	= new PieceSource();
	public	final	PieceContents	contents	= new PieceContents();
	public	final	PieceProduction	production	= new PieceProduction();
	/** True when the piece has hit points that can be taken. */
	public	boolean	hasHealth	;
	public	final	PieceHealth	health	= new PieceHealth( this );
	public	final	PieceRallyTrigger	rallyTrigger	= new PieceRallyTrigger();
	public	final	PiecePortal	portal	= new PiecePortal();
	public	final	PieceSlot	slot	= new PieceSlot();
	public	final	PieceTroops	troops	= new PieceTroops();
	public	final	PieceYields	yields	= new PieceYields();
	public	final	PieceViewer	viewer	= new PieceViewer();
	public	final	PieceGoal	goal	= new PieceGoal();
	public	final	PieceWires	wires	= new PieceWires();
	public	final	PieceTag	tag	= new PieceTag();
	public	final	PieceUpkeep	upkeep	= new PieceUpkeep();
	public	final	PieceUpkeepSpec	upkeepSpec	= new PieceUpkeepSpec();
	public	final	PieceWeapons	weapons	= new PieceWeapons();
	public	final	PieceMountSpec	mountSpec	= new PieceMountSpec();
	public	final	PieceAllegiance	allegiance	= new PieceAllegiance( this );
	public	final	PieceVitals	vitals	= new PieceVitals( this );
	public	final	PieceActor	actor	= new PieceActor();
	/** True when the piece jumps; its jump's mode tells whether it needs a jump target. */
	public	boolean	jumps	;
	public	final	PieceJump	jump	= new PieceJump();
	public	final	PieceJumpTarget	jumpTarget	= new PieceJumpTarget();
	public	final	PieceAbility	ability	= new PieceAbility();
	public	final	PieceAim	aim	= new PieceAim( this );
	public	final	PieceAmount	amount	= new PieceAmount( this );
	public	final	PieceAction	action	= new PieceAction();
	/** The label that the map gives the piece; null while it has none. */
	public	String	label	;
	public	final	PieceCell	cell	= new PieceCell();
	public	final	PieceChain	chain	= new PieceChain();
	public	final	PieceConverter	converter	= new PieceConverter();
	public	final	PieceOverlay	overlay	= new PieceOverlay();
	public	final	PieceOrderFilter	orderFilter	= new PieceOrderFilter();
	public	final	PieceOrderState	orderState	= new PieceOrderState();
	public	final	PieceNeedTarget	needTarget	= new PieceNeedTarget();
	public	final	PieceRanges	ranges	= new PieceRanges();
	public	final	PieceRouteChain	routeChain	= new PieceRouteChain();
	public	final	PieceTargetHolder	targetHolder	= new PieceTargetHolder( this );
	public	final	PieceProtection	protection	= new PieceProtection();
	public	final	PieceSendHandle	sendHandle	= new PieceSendHandle( this );
	public	final	PieceEvents	events	= new PieceEvents( this );
	public	final	PieceExtras	extras	= new PieceExtras( this );
	public	final	PieceDefense	defense	= new PieceDefense( this );
	public	final	PieceSpawner	spawner	= new PieceSpawner();
	public	final	PieceRules	rules	= new PieceRules();
	public	final	PieceSecondaryView	secondaryView	= new PieceSecondaryView( this );
	public	final	PieceProgress2	progress2	= new PieceProgress2( this );
	public	final	PieceLinker	linker	= new PieceLinker( this );
	public	final	PiecePath	path	= new PiecePath();
	public	final	PieceRelay	relay	= new PieceRelay();
	public	final	PieceRegion	region	= new PieceRegion();
	public	final	PieceMountDef	mountDef	= new PieceMountDef( this );
	public	final	PieceEngagement	engagement	= new PieceEngagement();
	public	final	PiecePathing	pathing	= new PiecePathing( this );

	/**
	 * Readies the piece for model_ with id stamp_. The id is set first, because hashCode and
	 * equals read it. For each optional definition the same two cases run: if the model has it,
	 * the definition and has-flag are set and a state object is taken from the pool only when the
	 * piece holds none, so a reused piece keeps its object; if not, a held object goes back to the
	 * pool and the field becomes null. After binding, the state objects are reset in a second pass
	 * that reads the new definitions through their delegate.
	 */
	public final void attach(
		final World world_ ,
		final Model	model_ ,
		final long	stamp_
	)
	{
		id			= stamp_		;
		active		= true			;
		// The hash is cached only after the id is set, because hashCode reads the id.
		hash        = hashCode();
		// Cleared so that getName answers from the new model until something sets a name again.
		cachedName	= null  		;
		model		= model_       	;
		kind		= model_.kind	;
		final ObjectPool pool = world_.pool ;
		// The model's position spec; selectable and the initial direction below are read from it.
		spec      			=  model_.position ;
		// the piece can be selected, and the AI takes it as a spare unit, as its model's place is
		selectable			=  spec.sel ;
		ModelSpec qState_Move	= model_.layout;

		// Layout present: bind it and obtain a navigator. The same present/absent pattern repeats
		// for each definition below, each with its own pool obtain and release pair.
		if( qState_Move != null )
		{
			hasModelSpec = true;
			modelSpec	 = qState_Move;
			// Setting delegate to this lets the navigator reach the piece later; every obtain
			// below does the same.
			if( navigator    == null )
					( navigator= pool.obtainToken ()).delegate = this;
		}
		else
		{
			hasModelSpec = false;
			modelSpec	 =  null;
			final UnitNavigator navigator_ = navigator;
			// A navigator left from an earlier model without a layout is returned to the pool, and
			// the field is nulled so it is not used again.
			if( navigator_    != null ) {
				pool.releaseToken ( world_ , navigator_ );
				navigator = null;
			}
		}

		ObjectDefinition definition_ = model_.buildInfo ;
		if( definition_ != null )
		{
			hasDefinition = true;
			definition	= definition_ ;
			if( progress  == null )
				( progress  = pool.obtainGroup ()).delegate   = this;
		}
		else
		{
			hasDefinition 	= false;
			definition 		= null;
			final ProgressState  progress_ = progress;
			if( progress_  != null	) {
				pool.releaseGroup ( world_ , progress_ ) ;
				progress = null;
			}
		}

		ForgeConfig mapData_ = model_.mapObject;
		if( mapData_   != null )
		{
			hasForge		= true;
			forge		= mapData_   ;
			if( rallyQueue  == null )
				( rallyQueue  = pool.obtainList ()).delegate  =  this;
		}
		else
		{
			hasForge  = false;
			forge  = null;
			final RallyQueue  rallyQueue_ = rallyQueue;
			if( rallyQueue_  != null	) {
				pool.releaseList ( world_ , rallyQueue_ ) ;
				rallyQueue = null;
			}
		}

		MovementConfig mountData_ = model_.mountData;
		if( mountData_  != null )
		{
			hasMovement = true;
			movement     = mountData_  ;
			if( orders   == null )
				( orders   = pool.obtainRange ()).delegate    =  this;
		}
		else
		{
			hasMovement  = false;
			movement     = null;
			final UnitOrders  orders_ = orders;
			if( orders_   != null	) {
				pool.releaseRange ( world_ , orders_ ) ;
				orders = null;
			}
		}

		MountBay trapData_ = model_.trapData;
		if( trapData_ != null )
		{
			hasMountBay = true;
			mountBay    = trapData_;
			if( rally   == null )
				( rally   = pool.obtainHeader ()).delegate    = this;
		}
		else
		{
			hasMountBay = false;
			mountBay    = null;
			final RallyController  rally_ = rally;
			if( rally_   != null	) {
				pool.releaseHeader ( world_ , rally_ ) ;
				rally = null;
			}
		}

		UnitValidator ownerData_ = model_.ownerData ;
		if( ownerData_!= null )
		{
			hasValidator= true;
			validator   = ownerData_    ;
			if( ownership    == null )
				( ownership = pool.obtainSegment ()).delegate = this;
		}
		else
		{
			hasValidator = false;
			validator   = null;
			final OwnershipHandler ownership_ = ownership ;
			if( ownership_ != null) {
				pool.releaseWriter ( world_ , ownership_ );
				ownership = null;
			}
		}

		Job job_ = model_.job ;
		if( job_!= null )
		{
			hasJob= true;
			job   = job_    ;
			if( actionTask   == null )
				( actionTask = pool.obtainSpan ()).delegate = this;
		}
		else
		{
			hasJob = false;
			job   = null;
			final ActionTask   actionTask_ = actionTask ;
			if( actionTask_!= null) {
				pool.releaseSpan ( world_ , actionTask_ );
				actionTask = null;
			}
		}

		AmmoConfig     volumeData_  	= model_.volume;
		if( volumeData_	  != null ) 	{
			hasAmmo = true;
			ammo	  = volumeData_	 ;
			if( charge     == null )
				( charge    = pool.obtainSlot ()).delegate = this;
		}
		else
		{
			hasAmmo = false;
			ammo	 = null;
			final ChargeState charge_ = charge   ;
			if( charge_    != null )	{
				pool.releaseSlot ( world_ , charge_ ) ;
				charge   = null;
			}
		}

		CraftRecipe hitData_ = model_.hitData ;
		if( hitData_ != null )
		{
			hasCraft	= true;
			craft        = hitData_ ;
			if( craftState == null )
				( craftState= pool.obtainMark ()).delegate = this;
		}
		else
		{
			hasCraft    = false;
			craft 	   = null;
			final CraftState craftState_ = craftState ;
			if( craftState_!= null) {
				pool.releaseMark ( world_ , craftState_ );
				craftState = null;
			}
		}

		PowerPole amoData_ = model_.amoData	;
		if( amoData_ != null )
		{
			hasPowerPole    = true;
			powerPole    = amoData_	;
			if( nodeCounter == null )
				( nodeCounter= pool.obtainGlyph ()).delegate = this;
		}
		else
		{
			hasPowerPole = false;
			powerPole 	= null	;
			final NodeCounter nodeCounter_ = nodeCounter ;
			if( nodeCounter_ != null) {
				pool.releaseGlyph ( world_ , nodeCounter_ );
				nodeCounter = null;
			}
		}

		HitProfile hitData_3 = model_.hitInfo;
		if( hitData_3 != null )
		{
			hasHitProfile  = true;
			hitProfile   = hitData_3 ;
			if( combatant == null )
				( combatant = pool.obtainPair ()).delegate   = this;
		}
		else
		{
			hasHitProfile = false;
			hitProfile   = null			;
			final Combatant combatant_ = combatant ;
			if( combatant_ != null) {
				pool.releasePair ( world_ , combatant_ );
				combatant = null;
			}
		}

		WeaponConfig fightData_ = model_.fightData;
		if( fightData_ != null )
		{
			hasWeapon = true;
			weapon	  = fightData_ ;
			if( noop  == null )
				( noop  = pool.obtainEdge ()).delegate   = this;
		}
		else
		{
			hasWeapon   = false;
			weapon   = null			;
			final NoopConfig noop_ = noop   ;
			if( noop_    != null ) {
				pool.releaseEdge ( world_ , noop_ );
				noop     = null;
			}
		}

		Armament agentData_ = model_.agent;
		if( agentData_ != null )
		{
			hasArmament = true;
			armament	= agentData_;
			if( gunner    == null )
				( gunner    = pool.obtainChain ()).delegate  = this;
		}
		else
		{
			hasArmament = false;
			armament			= null			;
			final Gunner gunner_ = gunner ;
			if( gunner_    != null ) {
				pool.releaseChain	( world_ , gunner_ ) ;
				gunner = null;
			}
		}

		TmpSettings flagData_ = model_.flagData;
		if( flagData_ != null )
		{
			hasFlagData	= true;
			flagData 	= flagData_;
			if( flagRule   	== null )
				( flagRule   	= pool.obtainCell ()).delegate = this;
		}
		else
		{
			hasFlagData	= false;
			flagData	= null			;
			final TargetRule   flagRule_ = flagRule ;
			if( flagRule_!= null) {
				pool.releaseCell ( world_ , flagRule_ );
				flagRule = null;
			}
		}

		RelayDef resource_ = model_.resource;
		if( resource_   != null )
		{
			hasResource = true;
			resource	 = resource_;
			if( relayJump    == null )
				( relayJump    = pool.obtainLabel ()).delegate = this;
		}
		else
		{
			hasResource = false;
			resource				 = null			;
			final RelayJumpController relayJump_ = relayJump   ;
			if( relayJump_   != null ) {
				pool.releaseLabel	( world_ , relayJump_ ) ;
				relayJump = null;
			}
		}

		// The placement is cleared: position, angle and layer start at zero before the model's
		// direction is applied.
		final  PlacedComponent thi$ = placed;

		thi$.position.clear();
		thi$.angle = 0;
		thi$.layer = 0;

		// Apply the model's initial direction, if one is set
		final int dirBegin = ( ( Piece ) thi$.delegate ).spec.dirBegin;

		// A dirBegin of -1 leaves the angle at 0; any other value becomes the starting angle, cast
		// to short.
		if( dirBegin != -1 )
			thi$.angle = (short) dirBegin;

		// A fresh navigator starts with a cooldown of 100; rebind does the same only when the old
		// model had no layout.
		if( navigator != null )
			navigator.cooldown = 100;

		if( progress != null )
			progress.position = 0;

		// Empties the queue from its last entry, handing each UnitRecord back to the pool, then
		// sets active from the new forge's iniRerun.
		final RallyQueue rallyQueue_ = rallyQueue;
		if( rallyQueue_ != null)
		{
			while( rallyQueue_.entries.count > 0 )
				world_.pool.releasePoint( ( UnitRecord ) rallyQueue_.entries.removeAt( rallyQueue_.entries.count - 1 ) );

			rallyQueue_.active = false;
			rallyQueue_.ready  = false;
			rallyQueue_.active = ( ( Piece ) rallyQueue_.delegate ).forge.iniRerun;
		}

		// Fresh orders: nothing mounted, no progress, and forced only when the piece has a job
		// that is repeatable; this needs hasJob and job already bound above.
		final UnitOrders orders_ = orders;
		if( orders_ != null )
		{
			orders_.forced      = false;
			orders_.emptyPos.clear();
			orders_.mountedUnit = null;
			orders_.mountState  = 0;
			orders_.progress    = 0;
			orders_.progressed  = false;
			final Piece self = ( Piece ) orders_.delegate;
			orders_.forced      = self.hasJob && self.job.repeatable;
		}

		// Fresh rally state: no target, rallying enabled only when the bay lists at least one sub
		// model, and the override taken from the bay's optional flag.
		final RallyController rally_ = rally;
		if( rally_ != null)
		{
			rally_.capacity = 0;
			rally_.rallyTarget.clear();
			rally_.rallyEnabled = false;
			rally_.rallyOverride= null;
			rally_.capacity     = 0;
			final MountBay bay = rally_.delegate.mountBay;
			rally_.rallyEnabled = bay.subModel.list.count > 0;
			rally_.rallyOverride= bay.optionalFlag;
		}

		// A new piece starts with no owner, no squad listener and no hub.
		if( ownership != null )
		{
			ownership.owner = null;
			ownership.ownerListener  = null;
			ownership.hubId = 0L;
		}

		// Clears the current action so the job starts with none.
		if( actionTask != null )
		{
			actionTask.action.kind = null;
			actionTask.action.id  = 0L;
		}

		// Charge starts full, at the limit of the ammo type that the piece's volume data names.
		final ChargeState charge_ = charge;
		if( charge_ != null )
		{
			charge_.charge = 0;
			charge_.charge = ( ( Piece ) charge_.delegate ).ammo.type.limit;
		}

		// Every craft amount starts at 0, with no flags and not finished.
		if( craftState != null )
		{
			Arrays.fill( craftState.amounts,0 );
			craftState.flags    = 0;
			craftState.finished = false;
		}

		// The pole starts with no children and level 0.
		if( nodeCounter != null )
		{
			nodeCounter.children.clear();
			nodeCounter.level = 0;
		}

		// Hit points start at the profile's padLimit; shield and armor start at 0 and the fix
		// state at NON.
		final Combatant combatant_ = combatant;
		if( combatant_ != null )
		{
			combatant_.hp      = 0;
			combatant_.shield  = 0;
			combatant_.armor   = 0;
			combatant_.rank    = -128;
			combatant_.state   = FixMode.NON;
			combatant_.hp      = (short) ( ( Piece ) combatant_.delegate ).hitProfile.padLimit;
		}

		// Each target tracker is cleared, walking the slots from the end; retries gets
		// Integer.MIN_VALUE and the last target id 0.
		final Gunner gunner_ = gunner;
		if( gunner_ != null )
		{
			final TargetTracker[] slots = gunner_.slots;
			for( int i = slots.length - 1; i >= 0; i-- )
			{
				final TargetTracker tracker = slots[ i ];
				tracker.retries = Integer.MIN_VALUE;
				tracker.lastId    = 0L;
			}

			gunner_.engaged = false;
			gunner_.heading = 0;
			gunner_.pitch   = 0;
			// Whether the gunner starts engaged follows the armament's aligned flag.
			gunner_.engaged = ( ( Piece ) gunner_.delegate ).armament.aligned;
		}

		// The flag rule starts at index 0 and disabled.
		if( flagRule != null)
		{
			flagRule.index   = 0;
			flagRule.enabled = false;
		}

		// The relay jump starts with no rally target.
		if( relayJump != null)
			relayJump.rallyTarget.clear();
	}

	/**
	 * Returns cachedName when set; otherwise the model's label with true when the model is a den,
	 * else null.
	 */
	public final String getName()
	{
		String dene = cachedName;

		if( dene != null ) return dene;
		else
		return
			model.isDen ?
			model.getLabel( true ) :
			null

		;
	}

	/**
	 * Answers true at once when the piece has a name, or when it has owner data whose owner is
	 * active. Otherwise it answers false, unless the piece has a mount bay, the effect manager
	 * reports a negative host frame for it, and at least one hosted piece in a mounted state is
	 * itself free by the same test.
	 */
	public final boolean isFreeFor( final EffectManager fx )
	{
		if( getName() == null )
			 if( !hasValidator || !ownership.isOwnerActive() )
		{
			if( hasMountBay )
			{
				// A host frame below 0 is the only case in which the hosted pieces are checked;
				// with a frame of 0 or more the piece is not free.
				if( fx.findPieceFormByRef( this ).getHostFrame( this ) < 0 )
				{
					// A hosted piece that is mounted may itself be free
					for( int i = rally.rallyPoints.count - 1; i >= 0; i-- )
					{
						// The check recurses into each hosted piece, which may have a bay of its
						// own; the loop stops at the first free one.
						final Piece hosted = rally.rallyPoints.get( i );
						if( hosted.orders.mountState >= 1 && hosted.isFreeFor( fx ) )
							return true;
					}

					return false;
				}
			}

			return false;
		}

		return true;
	}

	/**
	 * Binds this piece to a new model, keeping the state that is still valid for it.
	 */
	public final void rebind( final World world , final Model model_ , final Model modelOld )
	{
		// Swaps the model of a live piece from modelOld to model_, which is allowed only when the
		// current model is modelOld or has the same key as model_; otherwise ArenaException is
		// thrown with code 0. Parts are bound as in attach, then each part the new model keeps is
		// either carried over, when modelOld also had it, or reset as in attach. Vision and
		// ownership are moved from the old ranges to the new ones only while the piece has a valid
		// position.
		if( this.model == modelOld || this.model.key.equals( model_.key ) )
		{
			this.model = model_;
			this.kind = model_.kind;

			// The owner is cleared while the ownership handler still exists, before the binding
			// below may hand it back to the pool.
			if( model_.ownerData == null && modelOld.ownerData != null )
				this.ownership.setOwner( world , null );

			// The same binding as in attach: a state object is kept when the new model still has
			// the definition, obtained when missing, and released when the definition is gone.
			ObjectPool pool = world.pool ;
			spec      		= model_.position ;
			ModelSpec qState_MoveNue = model_.layout;
			if( qState_MoveNue != null ) {
				hasModelSpec = true;
				modelSpec = qState_MoveNue;
				if( navigator == null )
					( navigator = pool.obtainToken() ).delegate = this;
			} else {
				hasModelSpec = false;
				modelSpec = null;
				final UnitNavigator navigator_ = navigator;
				if (navigator_ != null) {
					pool.releaseToken( world , navigator_ );
					navigator = null;
				}
			}
			ObjectDefinition definition_ = model_.buildInfo ;
			if( definition_ != null )
			{
				hasDefinition = true;
				definition	= definition_ ;
				if( progress  == null )
					( progress  = pool.obtainGroup ()).delegate   = this;
			}
			else
			{
				hasDefinition = false;
				definition 		= null;
				final ProgressState  progress_ = progress;
				if( progress_  != null	) {
					pool.releaseGroup ( world , progress_ ) ;
					progress = null;
				}
			}

			ForgeConfig mapData_ = model_.mapObject;
			if( mapData_   != null )
			{
				hasForge		= true;
				forge		= mapData_   ;
				if( rallyQueue  == null )
					( rallyQueue  = pool.obtainList ()).delegate  =  this;
			}
			else
			{
				hasForge		= false;
				forge  = null;
				final RallyQueue  rallyQueue_ = rallyQueue;
				if( rallyQueue_  != null	) {
					pool.releaseList ( world , rallyQueue_ ) ;
					rallyQueue = null;
				}
			}

			MovementConfig mountData_ = model_.mountData;
			if( mountData_  != null )
			{
				hasMovement = true;
				movement     = mountData_  ;
				if( orders   == null )
					( orders   = pool.obtainRange ()).delegate    =  this;
			}
			else
			{
				hasMovement  = false;
				movement     = null;
				final UnitOrders  orders_ = orders;
				if( orders_   != null	) {
					pool.releaseRange ( world , orders_ ) ;
					orders = null;
				}
			}

			MountBay trapData_ = model_.trapData;
			if( trapData_ != null )
			{
				hasMountBay = true;
				mountBay    = trapData_;
				if( rally   == null )
					( rally   = pool.obtainHeader ()).delegate    = this;
			}
			else
			{
				hasMountBay = false;
				mountBay    = null;
				final RallyController  rally_ = rally;
				if( rally_   != null	) {
					pool.releaseHeader ( world , rally_ ) ;
					rally = null;
				}
			}

			UnitValidator ownerData_ = model_.ownerData ;
			if( ownerData_!= null )
			{
				hasValidator= true;
				validator   = ownerData_    ;
				if( ownership    == null )
					( ownership = pool.obtainSegment ()).delegate = this;
			}
			else
			{
				hasValidator = false;
				validator   = null;
				final OwnershipHandler ownership_ = ownership ;
				if( ownership_ != null) {
					pool.releaseWriter ( world , ownership_ );
					ownership = null;
				}
			}

			Job job_ = model_.job ;
			if( job_!= null )
			{
				hasJob= true;
				job   = job_    ;
				if( actionTask   == null )
					( actionTask = pool.obtainSpan ()).delegate = this;
			}
			else
			{
				hasJob = false;
				job   = null;
				final ActionTask   actionTask_ = actionTask ;
				if( actionTask_!= null) {
					pool.releaseSpan ( world , actionTask_ );
					actionTask = null;
				}
			}

			AmmoConfig     volumeData_  	= model_.volume;
			if( volumeData_	  != null ) 	{
				hasAmmo = true;
				ammo	  = volumeData_	 ;
				if( charge     == null )
					( charge    = pool.obtainSlot ()).delegate = this;
			}
			else
			{
				hasAmmo = false;
				ammo	 = null;
				final ChargeState charge_ = charge   ;
				if( charge_    != null )	{
					pool.releaseSlot ( world , charge_ ) ;
					charge   = null;
				}
			}

			CraftRecipe hitData_ = model_.hitData ;
			if( hitData_ != null )
			{
				hasCraft	= true;
				craft        = hitData_ ;
				if( craftState == null )
					( craftState= pool.obtainMark ()).delegate = this;
			}
			else
			{
				hasCraft    = false;
				craft 	   = null;
				final CraftState craftState_ = craftState ;
				if( craftState_!= null) {
					pool.releaseMark ( world , craftState_ );
					craftState = null;
				}
			}

			PowerPole amoData_ = model_.amoData	;
			if( amoData_ != null )
			{
				hasPowerPole    = true;
				powerPole    = amoData_	;
				if( nodeCounter == null )
					( nodeCounter= pool.obtainGlyph ()).delegate = this;
			}
			else
			{
				hasPowerPole = false;
				powerPole 	= null	;
				final NodeCounter nodeCounter_ = nodeCounter ;
				if( nodeCounter_ != null) {
					pool.releaseGlyph ( world , nodeCounter_ );
					nodeCounter = null;
				}
			}

			HitProfile hitData_3 = model_.hitInfo;
			if( hitData_3 != null )
			{
				hasHitProfile  = true;
				hitProfile   = hitData_3 ;
				if( combatant == null )
					( combatant = pool.obtainPair ()).delegate   = this;
			}
			else
			{
				hasHitProfile = false;
				hitProfile   = null			;
				final Combatant combatant_ = combatant ;
				if( combatant_ != null) {
					pool.releasePair ( world , combatant_ );
					combatant = null;
				}
			}

			WeaponConfig fightData_ = model_.fightData;
			if( fightData_ != null )
			{
				hasWeapon = true;
				weapon	  = fightData_ ;
				if( noop  == null )
					( noop  = pool.obtainEdge ()).delegate   = this;
			}
			else
			{
				hasWeapon   = false;
				weapon   = null			;
				final NoopConfig noop_ = noop   ;
				if( noop_    != null ) {
					pool.releaseEdge ( world , noop_ );
					noop     = null;
				}
			}

			Armament agentData_ = model_.agent;
			if( agentData_ != null )
			{
				hasArmament = true;
				armament	= agentData_;
				if( gunner    == null )
					( gunner    = pool.obtainChain ()).delegate  = this;
			}
			else
			{
				hasArmament = false;
				armament			= null			;
				final Gunner gunner_ = gunner ;
				if( gunner_    != null ) {
					pool.releaseChain	( world , gunner_ ) ;
					gunner = null;
				}
			}

			TmpSettings flagData_ = model_.flagData;
			if( flagData_ != null )
			{
				hasFlagData	= true;
				flagData 	= flagData_;
				if( flagRule   	== null )
					( flagRule   	= pool.obtainCell ()).delegate = this;
			}
			else
			{
				hasFlagData	= false;
				flagData	= null			;
				final TargetRule   flagRule_ = flagRule ;
				if( flagRule_!= null) {
					pool.releaseCell ( world , flagRule_ );
					flagRule = null;
				}
			}

			RelayDef resource_ = model_.resource;
			if( resource_   != null )
			{
				hasResource = true;
				resource	 = resource_;
				if( relayJump    == null )
					( relayJump    = pool.obtainLabel ()).delegate = this;
			}
			else
			{
				hasResource = false;
				resource				 = null			;
				final RelayJumpController relayJump_ = relayJump   ;
				if( relayJump_   != null ) {
					pool.releaseLabel	( world , relayJump_ ) ;
					relayJump = null;
				}
			}

		}
		else
		{
			// The message gives both keys; the code passed is 0.
			throw new ArenaException
			(
				"Piece/Model ID " +	model_.key + " does not match with existing ID " + this.model.key + ".",
				0
			);
		}

		final  PlacedComponent thi$ = placed;

		// Vision changes only matter for a piece that stands at a valid position.
		if( ( ( Piece ) thi$.delegate ).placed.position.isValid() )
		{
			// Old model's vision range
			if( modelOld.position.dim > 0 )
			{
				final Piece self = ( Piece ) thi$.delegate;
				// The old range counts only when the piece is built (no definition, or progress at
				// 0 or above) and, if the old model used a power pole with a drain, the piece's
				// pole counter reports a high level.
				if(
					( !self.hasDefinition || self.progress.position >= 0 ) &&
					(
						!modelOld.isVolPower ||
						modelOld.amoData.useDrain == 0 ||
						self.hasPowerPole && self.nodeCounter.isHighLevel()
					)
				)
				{
					final Vec3i fram = ( ( Piece ) thi$.delegate ).placed.position;
					// Shifting right by 10 divides by 1024, rounding down; an xPos of 5120 gives
					// 5, and one of 5119 gives 4.
					final int xAq = fram.xPos >> 10;
					final int yAq = fram.yPos >> 10;

					// Every unit's renderer gets a circle at the piece with the old model's
					// dimRange, given with plus dim.
					for( int i=world.getUnitCount()-1; i>=0; i-- )
						world.getUnit(i).renderer.addCircleValue( xAq, yAq, modelOld.position.dimRange, modelOld.position.dim );
				}
			}

			// New model's vision range
			final Piece self = ( Piece ) thi$.delegate;
			// Same tests as for the old range, now read from the new spec, definition and pole.
			if(
				self.spec.dim > 0 &&
				( !self.hasDefinition || self.progress.position >= 0 ) &&
				(
					!self.hasPowerPole ||
					self.powerPole.useDrain == 0 ||
					self.nodeCounter.isHighLevel()
				)
			)
			{
				final Vec3i fram = ( ( Piece ) thi$.delegate ).placed.position;
				final int xAq = fram.xPos >> 10;
				final int yAq = fram.yPos >> 10;

				for( int i=world.getUnitCount()-1; i>=0; i-- )
				{
					final PositionSpec spec = ( ( Piece ) thi$.delegate ).spec;
					// The new range is given with minus dim, so the old and new calls offset each
					// other when both models share dimRange and dim.
					world.getUnit(i).renderer.addCircleValue( xAq, yAq, spec.dimRange, -spec.dim );
				}
			}
		}

		// The navigator's cooldown is set to 100 only when the old model had no layout, as for a
		// fresh navigator.
		if( hasModelSpec )
		{
			if( !modelOld.hasLayout )
				navigator.cooldown = 100;
		}

		// A build carried over from the old model is clamped to the new definition's range;
		// otherwise progress restarts at 0.
		if( hasDefinition )
		{
			if( modelOld.isGen )
			{
				final ProgressState progress_ = progress;
				final int position = progress_.position;
				final ObjectDefinition definition_ = progress_.delegate.definition;
				final int iniLabor = definition_.iniLabor;
				// Clamps into the range from minus iniLabor to modLabor. With iniLabor 40 and
				// modLabor 10, a position of -55 becomes -40, one of 15 becomes 10, and one of -5
				// stays.
				if( position < -iniLabor )
					progress_.setPosition( -iniLabor , world );
				else
				{
					final int modLabor = definition_.modLabor;
					if( position > modLabor )
						progress_.setPosition( modLabor , world );
				}
			}
			else
				progress.position = 0;
		}

		if( hasForge )
		{
			// When the old model also had a forge, the queue is trimmed and kept; otherwise it is
			// emptied as in attach.
			if( modelOld.isGenForge )
			{
				final RallyQueue rallyQueue_ = rallyQueue;
				// At most 5 entries survive; extra ones are taken from the end and handed back to
				// the pool.
				while( rallyQueue_.entries.count > 5 )
					world.pool.releasePoint( ( UnitRecord ) rallyQueue_.entries.removeAt( rallyQueue_.entries.count - 1 ) );

				// Walks backward so removing entry i does not shift the ones still to be visited;
				// entries whose model the new forge does not list are dropped, and entries with no
				// model are kept.
				for( int i = rallyQueue_.entries.count - 1; i >= 0; i-- )
				{
					final Model unit = ( ( UnitRecord ) rallyQueue_.entries.get( i ) ).unit;
					if( unit != null && !( ( Piece ) rallyQueue_.delegate ).forge.containsIniModel( unit ) )
						world.pool.releasePoint( ( UnitRecord ) rallyQueue_.entries.removeAt( i ) );
				}

				// With no iniRerun on the new forge, the queue turns inactive. Otherwise an active
				// flag that still equals the old model's default takes the new default, while one
				// that was changed keeps its value; the same rule is used for the flags below.
				final boolean iniRerun = ( ( Piece ) rallyQueue_.delegate ).forge.iniRerun;
				if( !iniRerun )
					rallyQueue_.active = false;
				else if( rallyQueue_.active == ( modelOld.isGenForge && modelOld.mapObject.iniRerun ) )
					rallyQueue_.active = iniRerun;
			}
			else
			{
				// No forge before: the queue is reset exactly as attach does.
				final RallyQueue rallyQueue_ = rallyQueue;
				while( rallyQueue_.entries.count > 0 )
					world.pool.releasePoint( ( UnitRecord ) rallyQueue_.entries.removeAt( rallyQueue_.entries.count - 1 ) );
				rallyQueue_.active = false;
				rallyQueue_.ready  = false;
				rallyQueue_.active = ( ( Piece ) rallyQueue_.delegate ).forge.iniRerun;
			}
		}

		if( hasMovement )
		{
			if( modelOld.isMov )
			{
				// Orders carried over: the forced flag becomes false when the new movement lacks
				// flagD, and otherwise follows the new job's repeatable flag only when it still
				// equals the old model's default; progress is cut to the new lenLimit.
				final UnitOrders orders_ = orders;
				final Piece self = ( Piece ) orders_.delegate;
				final MovementConfig movement_ = self.movement;

				// Repeat flag
				if( !movement_.flagD )
					orders_.forced = false;
				else if( orders_.forced == ( modelOld.isJob && modelOld.job.repeatable ) )
					orders_.forced = self.hasJob && self.job.repeatable;

				// Progress limit
				if( orders_.progress > movement_.lenLimit )
					orders_.progress = movement_.lenLimit;

				// Speed cache of the owning squad
				final Squad sync_;
				// Only a piece with owner data has a squad listener; the squad's cachedSpeed is
				// set to -1 after the movement config changed.
				if( self.hasValidator )
					sync_ = self.ownership.ownerListener;
				else
					sync_ = null;

				if( sync_ != null )
					sync_.cachedSpeed = -1;
			}
			else
			{
				// No movement before: orders are reset exactly as attach does.
				final UnitOrders orders_ = orders;
				orders_.forced     = false;
				orders_.emptyPos.clear();
				orders_.mountedUnit = null;
				orders_.mountState = 0;
				orders_.progress   = 0;
				orders_.progressed = false;
				final Piece self = ( Piece ) orders_.delegate;
				orders_.forced     = self.hasJob && self.job.repeatable;
			}
		}

		if( hasMountBay )
		{
			// The old model also hosted pieces: hosted pieces, rally target and rally switches are
			// carried over and fitted to the new bay.
			if( modelOld.isMovMount )
			{
				final RallyController rally_ = rally;
				// More hosted pieces than the new bay has stands is only logged with both counts;
				// the pieces stay.
				final int limit = rally_.delegate.mountBay.bayStand.count;
				if( rally_.rallyPoints.count > limit )
					Diagnostics.logErrorArgs( limit, "MOV-MOUNT: more than {0} hosted pieces (was {1}).", rally_.rallyPoints.count );

				// Angle and layer of hosted pieces
				for( int i = 0; i < rally_.rallyPoints.count; i++ )
				{
					// Each hosted piece takes the angle and layer of the stand it mounts in.
					final Piece pod = rally_.rallyPoints.get( i );

					// A dirDeg of -1 on the stand leaves the hosted piece's angle as it is.
					if( pod.orders.mountedUnit.mountBay.getStand( pod.orders.getMountSlot() ).dirDeg != -1 )
						pod.placed.setAngle( pod.orders.getMountAngle() );

					// A pitchDeg of -99 on the stand leaves the layer as it is; any other value is
					// stored as the layer, cast to byte.
					if( pod.orders.mountedUnit.mountBay.getStand( pod.orders.getMountSlot() ).pitchDeg != -99 )
						pod.placed.layer = ( byte ) pod.orders.mountedUnit.mountBay.getStand( pod.orders.getMountSlot() ).pitchDeg;
				}

				// Rally target
				if( rally_.delegate.mountBay.out )
				{
					// A pooled vector is obtained here and must be released on every path, which
					// the call after the if does.
					final Vec3i commanding = world.pool.obtainRect();

					commanding.assign( rally_.delegate.placed.position );
					modelOld.trapData.placeOut( rally_.delegate.placed.angle, commanding );

					// The target is recomputed only when it still sits at the old model's out
					// point for the current position and angle; a target set elsewhere is kept.
					if( commanding.equalsVec( rally_.rallyTarget.pos ) )
					{
						commanding.assign( rally_.delegate.placed.position );
						final Piece self = rally_.delegate;
						self.mountBay.placeOut( self.placed.angle, commanding );

						// The new out point becomes the target with id 0 when the rally can attack
						// it; otherwise the target is cleared.
						if( rally_.canAttackTarget( world, commanding ) )
						{
							final int xPos = commanding.xPos;
							final int yPos = commanding.yPos;
							final int zPos = commanding.zPos;
							rally_.rallyTarget.id = 0L;
							rally_.rallyTarget.pos.set( xPos, yPos, zPos );
						}
						else
							rally_.rallyTarget.clear();
					}

					world.pool.releaseRect( commanding );
				}
				else
					rally_.rallyTarget.clear();

				// Rallying is off when the new bay lists no sub models, forced on when the bay is
				// subPerma and the world's turn is 6 or more, and otherwise turned on only when it
				// still equals the old model's default.
				final MountBay bay = rally_.delegate.mountBay;

				// Rally enabled
				if( bay.subModel.list.count <= 0 )
					rally_.rallyEnabled = false;
				else if( bay.subPerma && world.state.turn >= 6 )
					rally_.rallyEnabled = true;
				else if( rally_.rallyEnabled == ( modelOld.isMovMount && modelOld.trapData.subModel.list.count > 0 ) )
					rally_.rallyEnabled = true;

				// Rally override
				final Boolean optionalFlag = bay.optionalFlag;
				// A FALSE flag on the new bay forces the override to FALSE; otherwise an override
				// still equal to the old bay's flag takes the new one. Both tests compare Boolean
				// references with ==.
				if( optionalFlag == Boolean.FALSE )
					rally_.rallyOverride = Boolean.FALSE;
				else if( rally_.rallyOverride == ( modelOld.isMovMount ? modelOld.trapData.optionalFlag : null ) )
					rally_.rallyOverride = optionalFlag;
			}
			else
			{
				// No mount bay before: the rally state is reset exactly as attach does.
				final RallyController rally_ = rally;
				rally_.capacity = 0;
				rally_.rallyTarget.clear();
				rally_.rallyEnabled  = false;
				rally_.rallyOverride = null;
				rally_.capacity = 0;
				final MountBay bay = rally_.delegate.mountBay;
				rally_.rallyEnabled  = bay.subModel.list.count > 0;
				rally_.rallyOverride = bay.optionalFlag;
			}
		}

		if( hasValidator )
		{
			// Owner data carried over: the owner's vision is moved from the old detection ranges
			// to the new ones; without old owner data the ownership starts empty.
			if( modelOld.isOwn )
			{
				final OwnershipHandler ownership_ = ownership;
				if( ownership_.delegate.placed.position.isValid() )
				{
					// Old model's vision
					if( modelOld.ownerData.det > 0 && ownership_.owner != null )
					{
						final Piece self = ownership_.delegate;
						// The old vision is removed only if it was given: old det above 0, an
						// owner, the piece built, not mounted or mounted in a bay with mntRecon,
						// and powered when the old model used a drained pole.
						if(
							( !self.hasDefinition || self.progress.position >= 0 ) &&
							(
								!self.hasMovement ||
								self.orders.mountState < 1 ||
								self.orders.mountedUnit.mountBay.mntRecon
							) &&
							(
								!modelOld.isVolPower ||
								modelOld.amoData.useDrain == 0 ||
								self.hasPowerPole && self.nodeCounter.isHighLevel()
							)
						)
							ownership_.owner.renderer.removeUnitVision( ownership_.delegate, modelOld.ownerData.det, modelOld.ownerData.detNight, modelOld.ownerData.detCloak );
					}

					// New model's vision
					final Piece self = ownership_.delegate;
					// The same tests decide whether vision is added, read from the new validator
					// and pole.
					if(
						self.validator.det > 0 &&
						ownership_.owner != null &&
						( !self.hasDefinition || self.progress.position >= 0 ) &&
						(
							!self.hasMovement ||
							self.orders.mountState < 1 ||
							self.orders.mountedUnit.mountBay.mntRecon
						) &&
						(
							!self.hasPowerPole ||
							self.powerPole.useDrain == 0 ||
							self.nodeCounter.isHighLevel()
						)
					)
					{
						final Piece holder = ownership_.delegate;
						final UnitValidator validator_ = holder.validator;
						ownership_.owner.renderer.addUnitVision( holder, validator_.det, validator_.detNight, validator_.detCloak );
					}
				}
			}
			else
			{
				// No owner data before: no owner, listener or hub, as attach leaves it.
				ownership.owner = null;
				ownership.ownerListener  = null;
				ownership.hubId = 0L;
			}
		}

		if( hasJob )
		{
			// A job carried over keeps its action; a piece that had no job starts with none.
			if( !modelOld.isJob )
			{
				actionTask.action.kind = null;
				actionTask.action.id  = 0L;
			}
		}

		if( hasAmmo )
		{
			if( modelOld.isVol )
			{
				// With the same target type, the charge keeps its share of the amount; with a
				// different type it becomes the new type's limit.
				final ChargeState charge_ = charge;
				final XetcEntry typeNue = ( ( Piece ) charge_.delegate ).ammo.type;

				if( modelOld.volume.type.target.equals( typeNue.target ) )
				{
					final XetcEntry typeOld = modelOld.volume.type;
					final int current = charge_.charge;

					// A full charge maps to the new amount exactly; any other scales by amount.
					// With old amount 60, new amount 100 and charge 30, the result is 30 * 100 /
					// 60 = 50; the long product keeps large values from overflowing int.
					if( current == typeOld.amount )
						charge_.setCharge( typeNue.amount, world );
					else
						charge_.setCharge( (int) ( (long) current * typeNue.amount / typeOld.amount ), world );
				}
				else
					charge_.setCharge( typeNue.limit, world );
			}
			else
			{
				// No volume before: the charge starts full at the type's limit.
				final ChargeState charge_ = charge;
				charge_.charge = 0;
				charge_.charge = ( ( Piece ) charge_.delegate ).ammo.type.limit;
			}
		}

		if( hasCraft )
		{
			if( modelOld.isVolCraft )
			{
				// Each value of the new recipe gets an amount, scaled from the old amount of the
				// same target when the old recipe had it, and its limit otherwise.
				final CraftState craftState_ = craftState;
				// The new amounts are collected in a pooled buffer first, because the old amounts
				// are read by their old indexes and writing in place could overwrite one before it
				// is read.
				final Buffer2 tmpAmounts = world.pool.obtainBuffer();

				for( int i = 0; i < ( ( Piece ) craftState_.delegate ).craft.values.list.count; i++ )
				{
					final XetcEntry item = (XetcEntry) ( ( Piece ) craftState_.delegate ).craft.values.getValue( i );

					// Looks the target up in the old recipe; its old amount sits at the old
					// recipe's index for that target.
					if( modelOld.hitData.values.order.containsKey( item.target ) )
					{
						final XetcEntry typeOld = (XetcEntry) modelOld.hitData.values.order.get( item.target );
						final int amountOld = craftState_.amounts[ modelOld.hitData.values.indexOf( item.target ) ];

						// A full old amount maps to the new amount exactly; otherwise it scales,
						// so an old amount of 3 of 6 becomes 5 of 10.
						if( amountOld == typeOld.amount )
							tmpAmounts.add( item.amount );
						else
							tmpAmounts.add( (long) amountOld * item.amount / typeOld.amount );
					}
					else
						tmpAmounts.add( item.limit );
				}

				// The buffer's values are written back from index 0 as ints; entries past the new
				// recipe's count keep their old values.
				for( int i=0; i<tmpAmounts.size; i++ )
					craftState_.amounts[ i ] = (int) tmpAmounts.get( i );

				// The buffer goes back to the pool once its values are copied.
				world.pool.releaseBuffer( tmpAmounts );

				// A recipe that is not enabled cannot stay finished.
				if( !( ( Piece ) craftState_.delegate ).craft.enabled )
					craftState_.finished = false;
			}
			else
			{
				// No recipe before: every amount starts at 0, with no flags and not finished.
				Arrays.fill( craftState.amounts, 0 );
				craftState.flags    = 0;
				craftState.finished = false;
			}
		}

		if( hasPowerPole )
		{
			if( modelOld.isVolPower )
			{
				final NodeCounter nodeCounter_ = nodeCounter;
				// Walks backward so removals do not shift the children still to be visited; a
				// child stays only while it has a pole with the same item as this piece's pole.
				for( int i=nodeCounter_.children.count-1; i>=0; i-- )
				{
					final Piece child = ( Piece ) nodeCounter_.children.get( i );
					if( !child.hasPowerPole || !child.powerPole.item.equals( nodeCounter_.delegate.powerPole.item ) )
						nodeCounter_.children.removeAt( i );
				}
			}
			else
			{
				// No pole before: no children and level 0.
				nodeCounter.children.clear();
				nodeCounter.level = 0;
			}
		}

		if( hasHitProfile )
		{
			final boolean isHit = modelOld.isHit;
			if( isHit )
			{
				final Combatant combatant_ = combatant;
				final HitProfile profile = ( ( Piece ) combatant_.delegate ).hitProfile;
				// An armorImmune profile always restarts at full padLimit hit points, calling
				// setHpAndNotify with the world.
				if( profile.armorImmune )
					combatant_.setHpAndNotify( (short) profile.padLimit, world );
				else
				{
					final short hp = combatant_.hp;
					// A piece at 0 hit points under an endErase profile is raised to 1 instead of
					// being kept at 0.
					if( hp == 0 && profile.endErase )
						combatant_.setHpAndNotify( 1 , world );
					else
					{
						final int padLimit = profile.padLimit;
						// Hit points are cut to the new padLimit, and raised to it only when they
						// were at or above the old limit, since isHit is true in this branch. With
						// old limit 100 and new 150, 100 becomes 150 and 80 stays; with new limit
						// 80, 100 becomes 80.
						if( hp > padLimit )
							combatant_.setHpAndNotify( padLimit, world );
						else if( hp < padLimit && ( !isHit || hp >= modelOld.hitInfo.padLimit ) )
							combatant_.setHpAndNotify( padLimit, world );
					}
				}

				final short shield = combatant_.shield;
				final HitProfile profileNow = ( ( Piece ) combatant_.delegate ).hitProfile;
				// The shield is clamped between minus defTimer and defLimit; with defTimer 20 and
				// defLimit 50, -30 becomes -20 and 70 becomes 50.
				final int shieldMin = -profileNow.defTimer;
				if( shield < shieldMin )
					combatant_.setShieldClamped( shieldMin );
				else
				{
					final int shieldMax = profileNow.defLimit;
					if( shield > shieldMax )
						combatant_.setShieldClamped( shieldMax );
				}

				// A fix state that the new profile cannot have returns to NON.
				if( combatant_.state != FixMode.NON && !( ( Piece ) combatant_.delegate ).hitProfile.hasFix() )
					combatant_.state = FixMode.NON;
			}
			else
			{
				// No hit profile before: combat state starts as attach sets it, with full padLimit
				// hit points.
				final Combatant combatant_ = combatant;
				combatant_.hp      = 0;
				combatant_.shield  = 0;
				combatant_.armor   = 0;
				combatant_.rank    = -128;
				combatant_.state   = FixMode.NON;
				combatant_.hp      = (short) ( ( Piece ) combatant_.delegate ).hitProfile.padLimit;
			}
		}

		if( hasArmament )
		{
			// Carried over, only the target trackers are cleared; heading, pitch and engaged keep
			// their values.
			if( modelOld.isAmoFight )
			{
				final TargetTracker[] slots = gunner.slots;
				for( int i = slots.length - 1; i >= 0; i-- )
				{
					final TargetTracker tracker = slots[ i ];
					tracker.retries = Integer.MIN_VALUE;
					tracker.lastId    = 0L;
				}
			}
			else
			{
				// No armament before: trackers, heading, pitch and engaged are reset as attach
				// does.
				final Gunner gunner_ = gunner;
				final TargetTracker[] slots = gunner_.slots;
				for( int i = slots.length - 1; i >= 0; i-- )
				{
					final TargetTracker tracker = slots[ i ];
					tracker.retries = Integer.MIN_VALUE;
					tracker.lastId    = 0L;
				}

				gunner_.engaged = false;
				gunner_.heading = 0;
				gunner_.pitch   = 0;
				gunner_.engaged = ( ( Piece ) gunner_.delegate ).armament.aligned;
			}
		}

		if( hasFlagData )
		{
			if( modelOld.isBuilt )
			{
				final TargetRule flagRule_ = flagRule;
				// A carried index is cut to the new runLimit; a lower index stays.
				final int runLimit = ( ( Piece ) flagRule_.delegate ).flagData.runLimit;
				if( flagRule_.index > runLimit )
					flagRule_.index = runLimit;
			}
			else
			{
				// No flag data before: index 0 and disabled.
				flagRule.index   = 0;
				flagRule.enabled = false;
			}
		}

		if( hasResource )
		{
			if( modelOld.hasResource )
			{
				final RelayJumpController relayJump_ = relayJump;
				// A rally target carried over is cleared only when the new resource's jmpRally is
				// SELF.
				if( ( ( Piece ) relayJump_.delegate ).resource.jmpRally == Ownership.SELF )
					relayJump_.rallyTarget.clear();
			}
			else
				relayJump.rallyTarget.clear();
		}

		// Runs last, once the new validator is bound: the hub is looked up by the stored hubId.
		if( hasValidator )
		{
			final Piece unitHub = world.findPiece( ownership.hubId );
			if( unitHub != null )
			{
				final UnitValidator validator_ = validator;
				// The hub is kept only when this piece is not a hub itself, is marked hubMinor,
				// and the hub piece has owner data that is a hub; in any other case it is cleared
				// through setHub with null.
				if( validator_.hub || !unitHub.hasValidator || !validator_.hubMinor || !unitHub.validator.hub )
					ownership.setHub( world, null );
			}
		}
	}

}
