/*
 * Holds one piece model's position and placement settings, checks them against each other and
 * against the model, and decides whether a piece of that model may be placed at a map spot. create
 * stores the settings as given and calls initDerived, which works out size values from rad.
 * validate fills in more derived fields from the delegate Model and the genTimed notices, and
 * gathers a message for each broken rule into one VectorPath. checkTile picks a rule set by the
 * index of lay2 and returns the first PlacementError it meets, or null to accept; checkAt and
 * checkAtExcluding are its strict and lenient entry points. isClearOfUnits separately asks the map
 * grid for units near a point.
 */
package app.combat;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.FogMode;
import app.codec.LayStyle;
import app.codec.Levels;
import app.codec.ModFilter;
import app.codec.ModObjective;
import app.codec.Movement;
import app.codec.Notice;
import app.codec.Order;
import app.codec.Placement;
import app.codec.PlacementError;
import app.codec.Theme;
import app.codec.TileType;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.math.MathUtil;
import app.model5.Model;
import app.model5.Piece;
import combat.ActionCode;
import app.backend2.ActionDispatcher;
import app.util.ArrayUtils;
import galvorio.VectorPath;
import game.Scenario;
import game.mission.World;

/**
 * Every instance method casts the inherited delegate to Model, so the handle is only usable once
 * that delegate holds the Model these settings belong to.
 */
public final class PositionSpec extends ForwardingHandle
{
    /**
     * Built once in the static block with the argument 20; no method in this class reads it.
     */
    public static final TypeCodec DEFAULT_LIMIT;
    /**
     * The id of Altitude.LVL, kept as an int constant.
     */
    public static final int LVL_VALUE;
    /**
     * Half of Vec3i.scale; validate gives it as tileRadius to every model with a layout.
     */
    public static final int HALF_TILE;
    /**
     * Upper bound for aim, eight times Vec3i.scale; validate accepts aim from 0 up to this
     * inclusive.
     */
    public static final int MAX_AIM;
    /**
     * Set to Vec3i.halfScale; no method in this class reads it.
     */
    public static final int MIN_DIM;
    /**
     * Upper bound for rad, twice Vec3i.scale; validate accepts rad from 0 up to this inclusive.
     */
    public static final int MAX_RAD;
    /**
     * Read by level() and by several validate rules; validate reports null, and AIR exempts the
     * piece from needing locWater or locEarth.
     */
    public Altitude alt;
    /**
     * create always leaves this null, and checkTile switches on its index, so it has to be set
     * before any placement check; hasOrder reports whether it is set.
     */
    public Order lay2;
    /**
     * Inclusive lower bound compared with a cell's typeId in checkTile, where a cell below it
     * gives DIST; validate requires it to be no larger than layShoreMax.
     */
    public short layShoreMin;
    /**
     * Inclusive upper bound matching layShoreMin; a cell typeId above it gives DIST in checkTile.
     */
    public short layShoreMax;
    public LayStyle layStyle;
    /**
     * Sub-tile offset used by snapX and snapY; validate wants x and y in [0, Vec3i.scale), z equal
     * to 0, lay2 equal to Order.FIX and a model that is not GEN.
     */
    public Vec3i off;
    /**
     * Either 0 or 1 to 3 under validate, and it must be zero exactly when dimRange is zero.
     */
    public int dim;
    /**
     * Either 0 or 1 to 16 under validate, and it may not be used on an EFF piece.
     */
    public int dimRange;
    public boolean jmp;
    public boolean lay;
    public boolean lax;
    /**
     * Cell filter used in checkTile, where a cell it refuses gives CAVE; validate only allows a
     * value other than ModFilter.ANY with Order.LAY or Order.FIX.
     */
    public ModFilter den;
    /**
     * Size value from 0 to MAX_RAD; initDerived derives radiusSquared, sizeTier and tileStep from
     * it, and zero makes isClearOfUnits accept without a search.
     */
    public int rad;
    /**
     * Must be set; NON is refused under validate when the model is OWN with fogCloak.
     */
    public FogMode fog;
    public boolean sel;
    /**
     * validate accepts a non-zero class only when sel is true.
     */
    public int selClass;
    public boolean hasLock;
    public boolean hasOwn;
    public boolean showTitle;
    public ModObjective tag;
    public Theme link;
    /**
     * Ranges from 0 to MAX_AIM and must stay 0 for an EFF piece.
     */
    public int aim;
    public boolean pin;
    public boolean eff;
    public boolean effVital;
    /**
     * Every gen array must be non-null, and validate reports each null element by index; create
     * stores the caller's arrays themselves.
     */
    public Notice[] genFresh;
    public Notice[] genPlace;
    public Notice[] genPurge;
    public Notice[] genTimed;
    /**
     * Either 0 or 1 to 86400000 under validate, and non-zero exactly when genTimed has entries.
     */
    public int cycTimed;
    /**
     * From 0 to 100; a positive value needs genTimed entries and a VOL model.
     */
    public int volTimed;
    public boolean tmpTimed;
    public Notice[] genCrush;
    public Notice[] genJumpIn;
    public Notice[] genJumpOut;
    public Notice[] genJumpClose;
    public boolean locWater;
    public boolean locEarth;
    /**
     * Either -1 or an angle from 0 to 359; validate only allows a value other than -1 for a MOV
     * model whose gig is CAST, and that model must use exactly 90.
     */
    public int dirBegin;
    public boolean dirAlter;
    public boolean angAlter;
    /**
     * Derived by validate: true unless some hidden genTimed notice targets a model whose position
     * is not eff, so it is true when genTimed is empty.
     */
    public boolean allEff;
    /**
     * Derived by validate: true when a hidden genTimed notice targets a model that is both eff and
     * effVital.
     */
    public boolean anyVital;
    /**
     * Derived by validate: true when a hidden genTimed notice targets an AMO model.
     */
    public boolean anyAngAlter;
    /**
     * Set by validate to 0, or to 2 when an AMO-targeting hidden genTimed notice exists and the
     * delegate's layout kind is layered.
     */
    public int flagBits;
    /**
     * Computed as a long because rad squared can pass the int range; for example, 50000 squared is
     * 2,500,000,000.
     */
    public long radiusSquared;
    /**
     * Zero until validate copies rad into it and may raise it for AMO models.
     */
    public int effectiveRad;
    /**
     * One of 0, 1, 2, 4 or 8, chosen by initDerived from rad measured against fractions of
     * Vec3i.scale.
     */
    public int sizeTier;
    public int tileRadius;
    /**
     * sizeTier shifted left by six (times 64); a tier of 4 gives 256.
     */
    public int tileStep;
    /**
     * Mirrors whether genTimed had any entries at the time initDerived ran.
     */
    public boolean hasGenTimed;
    /** Whether the piece builds other models (a JOB maker); set by validate. */
    public boolean canBuild;
    /** Whether the piece stands raised above its level, as a mounted turret does. */
    public boolean elevated;
    /** Whether another player may claim the piece. */
    public boolean capturable;
    /** Whether a helper piece's timer is applied to it by the map editor. */
    public boolean flagD;
    /** Whether the piece may be placed over a gate without the gate rules. */
    public boolean ignoresGate;
    /** Whether the piece has to sit on a mount. */
    public boolean needsMount;
    /** Whether the piece is a trigger that a scenario should reference. */
    public boolean trigger;
    
    /**
     * Stores every argument directly, arrays included with no copy, and starts each field that
     * validate derives as zero or false.
     */
    public static PositionSpec create(final Altitude alt, final short layShoreMin, final short layShoreMax, final LayStyle layStyle, final Vec3i off, final int dim, final int dimRange, final boolean jmp, final boolean lay, final boolean lax, final ModFilter den, final int rad, final FogMode fog, final boolean sel, final int selClass, final boolean hasLock, final boolean hasOwn, final boolean showTitle, final ModObjective tag, final Theme link, final int aim, final boolean pin, final boolean eff, final boolean effVital, final boolean locWater, final boolean locEarth, final int dirBegin, final boolean dirAlter, final boolean angAlter, final Notice[] genFresh, final Notice[] genPlace, final Notice[] genPurge, final Notice[] genTimed, final int cycTimed, final int volTimed, final boolean tmpTimed, final Notice[] genCrush, final Notice[] genJumpIn, final Notice[] genJumpOut, final Notice[] genJumpClose) {
        final PositionSpec positionSpecHandle = new PositionSpec();
        positionSpecHandle.alt = alt;
        // No parameter sets lay2, so a new spec has no order until some other code assigns it.
        positionSpecHandle.lay2 = null;
        positionSpecHandle.layShoreMin = layShoreMin;
        positionSpecHandle.layShoreMax = layShoreMax;
        positionSpecHandle.layStyle = layStyle;
        positionSpecHandle.off = off;
        positionSpecHandle.dim = dim;
        positionSpecHandle.dimRange = dimRange;
        positionSpecHandle.jmp = jmp;
        positionSpecHandle.lay = lay;
        positionSpecHandle.lax = lax;
        positionSpecHandle.den = den;
        positionSpecHandle.rad = rad;
        // effectiveRad and tileRadius stay zero until validate runs and fills them in.
        positionSpecHandle.effectiveRad = 0;
        positionSpecHandle.fog = fog;
        positionSpecHandle.tileRadius = 0;
        positionSpecHandle.sel = sel;
        positionSpecHandle.selClass = selClass;
        positionSpecHandle.hasLock = hasLock;
        positionSpecHandle.hasOwn = hasOwn;
        positionSpecHandle.showTitle = showTitle;
        positionSpecHandle.tag = tag;
        positionSpecHandle.link = link;
        positionSpecHandle.aim = aim;
        positionSpecHandle.pin = pin;
        positionSpecHandle.eff = eff;
        positionSpecHandle.effVital = effVital;
        positionSpecHandle.locWater = locWater;
        positionSpecHandle.locEarth = locEarth;
        positionSpecHandle.dirBegin = dirBegin;
        positionSpecHandle.dirAlter = dirAlter;
        positionSpecHandle.angAlter = angAlter;
        positionSpecHandle.genFresh = genFresh;
        positionSpecHandle.genPlace = genPlace;
        positionSpecHandle.genPurge = genPurge;
        positionSpecHandle.genTimed = genTimed;
        // allEff, anyVital, anyAngAlter and flagBits are placeholders here; validate sets their
        // real values.
        positionSpecHandle.allEff = false;
        positionSpecHandle.anyVital = false;
        positionSpecHandle.cycTimed = cycTimed;
        positionSpecHandle.volTimed = volTimed;
        positionSpecHandle.tmpTimed = tmpTimed;
        positionSpecHandle.anyAngAlter = false;
        positionSpecHandle.flagBits = 0;
        positionSpecHandle.genCrush = genCrush;
        positionSpecHandle.genJumpIn = genJumpIn;
        positionSpecHandle.genJumpOut = genJumpOut;
        positionSpecHandle.genJumpClose = genJumpClose;
        // initDerived reads genTimed.length, so genTimed must be non-null when create is called.
        positionSpecHandle.initDerived();
        return positionSpecHandle;
    }
    
    public final boolean isClearOfUnits(final int x, final int y, final World world) {
        // The rad that follows comes from the model's own position spec, which may be a different
        // object from this one.
        final Model model = (Model)super.delegate;
        // Pieces with a layout, a tag or a link skip the nearby-unit search and always pass.
        if (model.hasLayout || this.tag != null || this.link != null) {
            return true;
        }
        // A spec with no positive radius also passes without searching.
        if (this.rad <= 0) {
            return true;
        }
        // The search radius is at least Vec3i.halfScale and otherwise twice the position radius;
        // with a radius of 300 and halfScale below 600, the search covers 600.
        final int max = Math.max(Vec3i.halfScale, 2 * model.position.rad);
        final MapGrid grid = world.grid;
        final ActionCode scope = ActionCode.ALL;
        // Both grid layers are searched around the same point with ActionCode.ALL, so hits from
        // either layer count against the spot.
        final ActionDispatcher first = grid.primaryLayer.collectAround(scope, x, y, max);
        final ActionDispatcher second = grid.secondaryLayer.collectAround(scope, x, y, max);
        final ObjectList merged = (ObjectList)first.secondary;
        final ObjectList extra = (ObjectList)second.secondary;
        // The second layer's hits are appended to the list held by the first result, which changes
        // that list in place.
        merged.addAll(extra.items, extra.size);
        // Passes only when neither layer found anything within the search radius.
        return ((ObjectList)first.secondary).size <= 0;
    }
    
    public final boolean allowsWaterAndEarth() {
        // True only when both flags are set; level() maps this same pair to Levels.ALL for
        // non-flying pieces.
        return this.locWater && this.locEarth;
    }
    
    public final Altitude getAlt() {
        return this.alt;
    }
    
    public final ModFilter getDen() {
        return this.den;
    }
    
    public final int getDimRange() {
        return this.dimRange;
    }
    
    public final short getLayShoreMax() {
        return this.layShoreMax;
    }
    
    public final short getLayShoreMin() {
        return this.layShoreMin;
    }
    
    // Snaps to the nearer of the two tile-aligned positions (shifted by the x part of 'off') around the value.
    public final int snapX(final int value) {
        // Subtracts the offset, clears the low ten bits to floor the remainder to a multiple of
        // 1024 (the arithmetic shift floors toward minus infinity for negative values), then adds
        // the offset back; for an offset of 100 and value 2500, 2400 becomes 2048 and lower is
        // 2148.
        final int xPos = this.off.xPos;
        final int lower = (value - xPos >> 10 << 10) + xPos;
        final int lowerDiff = lower - value;
        final int upperDiff = lower + Vec3i.scale - value;
        // Compares absolute distances to lower and to lower plus Vec3i.scale; a tie keeps lower.
        if ((lowerDiff < 0 ? -lowerDiff : lowerDiff) <= (upperDiff < 0 ? -upperDiff : upperDiff)) {
            return lower;
        }
        return lower + Vec3i.scale;
    }
    
    // Snaps to the nearer of the two tile-aligned positions (shifted by the y part of 'off') around the value.
    public final int snapY(final int value) {
        final int yPos = this.off.yPos;
        // Same flooring as snapX but on the y offset; for an offset of 0 and value 1500, lower is
        // 1024.
        final int lower = (value - yPos >> 10 << 10) + yPos;
        final int lowerDiff = lower - value;
        final int upperDiff = lower + Vec3i.scale - value;
        // As in snapX, equal distances choose the lower position.
        if ((lowerDiff < 0 ? -lowerDiff : lowerDiff) <= (upperDiff < 0 ? -upperDiff : upperDiff)) {
            return lower;
        }
        return lower + Vec3i.scale;
    }
    
    public final int getTileRadius() {
        // Zero until validate sets it.
        return this.tileRadius;
    }
    
    public final boolean hasDim() {
        return this.dim != 0;
    }
    
    public final boolean isEff() {
        return this.eff;
    }
    
    public final boolean hasFresh() {
        // Reads the array length, so genFresh must be non-null.
        return this.genFresh.length > 0;
    }
    
    public final boolean hasAngAlter() {
        return this.anyAngAlter;
    }
    
    public final boolean isPin() {
        return this.pin;
    }
    
    /** The level the piece runs on: AIR when it flies, else by the water and earth it may stand on. */
    public final Levels level() {
        // Flight takes priority over the ground flags, so an AIR piece is Levels.AIR whatever
        // locWater and locEarth say.
        if (this.alt == Altitude.AIR) {
            return Levels.AIR;
        }
        // Water together with earth gives ALL and water alone gives SEA; with no water the result
        // is GND, even when locEarth is false.
        if (this.locWater) {
            return this.locEarth ? Levels.ALL : Levels.SEA;
        }
        return Levels.GND;
    }
    
    public final boolean hasTag() {
        return this.tag != null;
    }
    
    public final boolean hasOrder() {
        return this.lay2 != null;
    }
    
    public final void initDerived() {
        // Casting one factor to long makes the multiplication 64-bit before any overflow can
        // happen.
        this.radiusSquared = this.rad * (long)this.rad;
        // Zero or negative rad puts the piece in tier 0.
        if (this.rad <= 0) {
            this.sizeTier = 0;
        }
        else if (this.rad < Vec3i.scale / 3) {
            this.sizeTier = 1;
        }
        else if (this.rad < Vec3i.scale / 2) {
            this.sizeTier = 2;
        }
        else if (this.rad < Vec3i.scale) {
            this.sizeTier = 4;
        }
        else {
            this.sizeTier = 8;
        }
        this.tileStep = this.sizeTier << 6;
        boolean hasGenTimed = true;
        // An empty genTimed array clears the flag.
        if (this.genTimed.length <= 0) {
            hasGenTimed = false;
        }
        this.hasGenTimed = hasGenTimed;
    }
    
    /**
     * Collects every rule violation into one path and does not stop at the first. It also sets
     * effectiveRad, tileRadius, anyAngAlter, flagBits, allEff, anyVital and canBuild, so it must run before
     * any code reads them.
     */
    public final VectorPath validate(final Scenario scenario) {
        // Messages build up in this path; the method returns it whether or not any rule failed, so
        // an empty path means valid.
        final VectorPath empty = VectorPath.createEmpty();
        // effectiveRad starts equal to rad, and only AMO models change it.
        this.effectiveRad = this.rad;
        if (((Model)super.delegate).isAmo) {
            // An AMO model that is a MOV with PATH movement gets exactly Vec3i.halfScale, even
            // when rad is larger.
            if (((Model)super.delegate).isMov && ((Model)super.delegate).mountData.gig == Movement.PATH) {
                this.effectiveRad = Vec3i.halfScale;
            }
            else {
                // Other AMO models use at least half their fight base range, and never less than
                // Vec3i.twoScale; a baseRange of 10000 gives 5000 when twoScale is smaller, and
                // that value replaces rad only when it is larger.
                final int r = MathUtil.max(Vec3i.twoScale, ((Model)super.delegate).fightData.baseRange >> 1);
                if (r > this.effectiveRad) {
                    this.effectiveRad = r;
                }
            }
        }
        // Layout models always get HALF_TILE; all other models get rad, raised to at least one
        // Vec3i.scale.
        if (((Model)super.delegate).hasLayout) {
            this.tileRadius = PositionSpec.HALF_TILE;
        }
        else {
            this.tileRadius = MathUtil.max(this.rad, Vec3i.scale);
        }
        // Both values are reset before the loop so that running validate again does not keep
        // results from an earlier run.
        this.anyAngAlter = false;
        this.flagBits = 0;
        for (int index = 0; index < this.genTimed.length; ++index) {
            final Notice notice = this.genTimed[index];
            if (notice != null && notice.isHidden() && ((Placement)notice).getTarget().isAmo) {
                this.anyAngAlter = true;
                // Because the max only ever chooses between the current value and 0 or 2, flagBits
                // ends at 2 once any matching notice sees a layered layout kind.
                this.flagBits = MathUtil.max(this.flagBits, ((Model)super.delegate).hasLayout && ((Model)super.delegate).layout.getKind().layered ? 2 : 0);
            }
        }
        // allEff starts true and is only cleared, so an empty or all-visible genTimed array leaves
        // it true.
        this.allEff = true;
        this.anyVital = false;
        for (int index = 0; index < this.genTimed.length; ++index) {
            final Notice notice = this.genTimed[index];
            // Only hidden notices are read as Placements; notices that are not hidden are skipped
            // here and reported by the genTimed rule further down.
            if (notice != null && notice.isHidden()) {
                if (((Placement)notice).getTarget().position.eff) {
                    if (((Placement)notice).getTarget().position.effVital) {
                        this.anyVital = true;
                    }
                }
                else {
                    this.allEff = false;
                }
            }
        }
        // A builder is a JOB that makes models.
        this.canBuild = ((Model)super.delegate).isJob && ((Model)super.delegate).job.hasActMaker();
        // From here on each rule adds its own message and does not return, so one bad spec can
        // produce many lines, each prefixed with the model's text and "/POS:".
        if (this.alt == null) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: default altitude 'alt' cannot be null.").toString());
        }
        if (this.alt != Altitude.AIR && !this.locWater && !this.locEarth) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'locWater' and 'locEarth' cannot both be false for non-flying 'alt'.").toString());
        }
        // Both values are shorts, so these range tests compare against the short type's own
        // limits.
        if (this.layShoreMin < Short.MIN_VALUE || this.layShoreMin > Short.MAX_VALUE) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layShoreMin' parameter needs to be between -32768 and 32767.").toString());
        }
        if (this.layShoreMax < Short.MIN_VALUE || this.layShoreMax > Short.MAX_VALUE) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layShoreMax' parameter needs to be between -32768 and 32767.").toString());
        }
        // Equal bounds are accepted, which narrows checkTile to a single typeId.
        if (this.layShoreMin > this.layShoreMax) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layShoreMin' needs be equal or smaller than 'layShoreMax'.").toString());
        }
        if (this.lay2 != null) {
            // For lay2 ordinals 3 and 4, any narrowing of the shore bounds from the full short
            // range is reported.
            final int ordinal = this.lay2.ordinal();
            if ((ordinal == 3 || ordinal == 4) && (this.layShoreMin > Short.MIN_VALUE || this.layShoreMax < Short.MAX_VALUE)) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layShoreMin' and 'layShoreMax' cannot be defined for objects of type Lay.MOV or Lay.FIX.").toString());
            }
        }
        // A null layStyle is reported on its own; otherwise anything but SOLO needs a layout model
        // with a single-tile layout.
        if (this.layStyle == null) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layStyle' cannot be null.").toString());
        }
        else if (this.layStyle != LayStyle.SOLO && (!((Model)super.delegate).hasLayout || !((Model)super.delegate).layout.isSingleTile())) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layStyle' has to be SOLO for non-LAY or non-LAY/1x1.").toString());
        }
        // LINE is refused for a layout marked pit, even when the check above already passed.
        if (this.layStyle == LayStyle.LINE && ((Model)super.delegate).hasLayout && ((Model)super.delegate).layout.pit) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'layStyle' has to be SOLO or AREA for 'pit'.").toString());
        }
        // Each coordinate of off has to lie inside one tile, from 0 up to but not including
        // Vec3i.scale, and z must be zero.
        if (this.off != null && (this.off.xPos < 0 || this.off.xPos >= Vec3i.scale || this.off.yPos < 0 || this.off.yPos >= Vec3i.scale || this.off.getZPos() != 0)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'off' needs to be in the range [0.0, 1.0) representing the size of a tile for x:y (and '0' for z).").toString());
        }
        if (this.off != null && this.lay2 != Order.FIX) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'off' needs to have Lay.FIX.").toString());
        }
        if (this.off != null && ((Model)super.delegate).isGen) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'off' cannot be used with GEN (performance).").toString());
        }
        // Zero means unset; non-zero values must fall from 1 to 3.
        if (this.dim != 0 && (this.dim < 1 || this.dim > 3)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dim' needs to be 0 or between 1 and 3.").toString());
        }
        if (this.dim != 0 && ((Model)super.delegate).position.isEff()) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dim' cannot be used for EFF.").toString());
        }
        // Reports the case where exactly one of dim and dimRange is zero.
        if ((this.dim == 0) != (this.dimRange == 0)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: both 'dim' and 'dimRange' need to be set (or not set) for proper function.").toString());
        }
        if (this.dimRange != 0 && (this.dimRange < 1 || this.dimRange > 16)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dimRange' needs to be 0 or between 1 and 16.").toString());
        }
        if (this.dimRange != 0 && ((Model)super.delegate).position.isEff()) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dimRange' cannot be used for EFF.").toString());
        }
        if (this.jmp && this.eff) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'jmp' not available for 'eff'.").toString());
        }
        // maxDepth(10) is evaluated twice, once for the test and again to show the value in the
        // message.
        if (this.jmp && ((Model)super.delegate).isMovMount && ((Model)super.delegate).trapData.maxDepth(10) > 33L) {
            empty.addText((Model)super.delegate + "/POS: 'jmp' unit recursively can potentially host " + ((Model)super.delegate).trapData.maxDepth(10) + " > 33 units (infinite hosting loop?).");
        }
        if (this.lax && ((Model)super.delegate).isOwn) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'lax' needs to be false if OWN is available.").toString());
        }
        if (this.lax && ((Model)super.delegate).isMov) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'lax' needs to be false if MOV is available.").toString());
        }
        // Any den other than ANY needs lay2 to be LAY or FIX, so a null lay2 fails this rule.
        if (this.den != ModFilter.ANY && this.lay2 != Order.LAY && this.lay2 != Order.FIX) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'den' can only be set for Lay.LAY and Lay.FIX.").toString());
        }
        if (this.rad < 0 || this.rad > PositionSpec.MAX_RAD) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: radius 'rad' parameter needs to be between 0 and ").append(PositionSpec.MAX_RAD).append(".").toString());
        }
        // Layout models and MOV models with a gig both need a rad of 0.
        if (((Model)super.delegate).hasLayout && this.rad != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'rad' need to be 0 for LAY components.").toString());
        }
        if (((Model)super.delegate).isMov && ((Model)super.delegate).mountData.hasGig() && this.rad != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'rad' need to be 0 for MOV.'gig' components.").toString());
        }
        if (this.fog == null) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'fog' is not defined.").toString());
        }
        // NON fog conflicts only when the model is OWN and its owner data has fogCloak set.
        if (this.fog == FogMode.NON && ((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.fogCloak) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'fog' cannot be NON if there is also OWN.'fogCloak'.").toString());
        }
        if (this.showTitle && (((Model)super.delegate).isMov || ((Model)super.delegate).isMovMount)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'txtTitle' cannot be true for MOV or MOV-MOUNT.").toString());
        }
        if (this.sel && this.eff) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'sel' should be set to false for EFF.").toString());
        }
        // A selectable MOV with a gig is reported unless the model is also GEN.
        if (this.sel && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.gig != null && !((Model)super.delegate).isGen) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'sel' should be set to false for MOV.'gig'.").toString());
        }
        if (!this.sel && this.selClass != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'selClass' given for object that is not selectable.").toString());
        }
        if (this.tag != null && this.eff) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be EFF.").toString());
        }
        if (this.tag != null && this.pin) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be 'pin'.").toString());
        }
        // A tagged piece gets one message for each model type flag it carries, and it must use
        // Altitude.LVL.
        if (this.tag != null) {
            if (((Model)super.delegate).hasLayout) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type LAY.").toString());
            }
            if (((Model)super.delegate).isGen) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type GEN.").toString());
            }
            if (((Model)super.delegate).isGenForge) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type GEN-FORGE.").toString());
            }
            if (((Model)super.delegate).isMov) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type MOV.").toString());
            }
            if (((Model)super.delegate).isMovMount) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type MOV-MOUNT.").toString());
            }
            if (((Model)super.delegate).isJob) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type JOB.").toString());
            }
            if (((Model)super.delegate).isVol) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type VOL.").toString());
            }
            if (((Model)super.delegate).isVolCraft) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type VOL-CRAFT.").toString());
            }
            if (((Model)super.delegate).isVolPower) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type VOL-POWER.").toString());
            }
            if (((Model)super.delegate).isHit) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type HIT.").toString());
            }
            if (((Model)super.delegate).isAmo) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type AMO.").toString());
            }
            if (((Model)super.delegate).isAmoFight) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' cannot be of type AMO-FIGHT.").toString());
            }
            if (this.alt != Altitude.LVL) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tag' needs to be Alt.LVL.").toString());
            }
        }
        // MAX_AIM itself is accepted, because the test uses strict greater-than.
        if (this.aim < 0 || this.aim > PositionSpec.MAX_AIM) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'aim' needs to be between 0 and ").append(PositionSpec.MAX_AIM).append(".").toString());
        }
        if (this.aim > 0 && this.eff) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'aim' cannot be EFF.").toString());
        }
        if (this.pin && this.eff) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be EFF.").toString());
        }
        // pin uses the same type exclusions as tag and also requires Altitude.LVL.
        if (this.pin) {
            if (((Model)super.delegate).hasLayout) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type LAY.").toString());
            }
            if (((Model)super.delegate).isGen) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type GEN.").toString());
            }
            if (((Model)super.delegate).isGenForge) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type GEN-FORGE.").toString());
            }
            if (((Model)super.delegate).isMov) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type MOV.").toString());
            }
            if (((Model)super.delegate).isMovMount) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type MOV-MOUNT.").toString());
            }
            if (((Model)super.delegate).isJob) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type JOB.").toString());
            }
            if (((Model)super.delegate).isVol) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type VOL.").toString());
            }
            if (((Model)super.delegate).isVolCraft) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type VOL-CRAFT.").toString());
            }
            if (((Model)super.delegate).isVolPower) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type VOL-POWER.").toString());
            }
            if (((Model)super.delegate).isHit) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type HIT.").toString());
            }
            if (((Model)super.delegate).isAmo) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type AMO.").toString());
            }
            if (((Model)super.delegate).isAmoFight) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' cannot be of type AMO-FIGHT.").toString());
            }
            if (this.alt != Altitude.LVL) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'pin' needs to be Alt.LVL.").toString());
            }
        }
        if (this.eff && this.rad != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'rad' need to be 0 for 'eff'.").toString());
        }
        // An EFF piece must be TMP (isBuilt) and must not carry most model types; a MOV needs a
        // gig, and an OWN must have no detection range and no capture or spawn options.
        if (this.eff) {
            if (!((Model)super.delegate).isBuilt) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF doesn't have TMP (required).").toString());
            }
            if (((Model)super.delegate).hasLayout) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type LAY.").toString());
            }
            if (((Model)super.delegate).isGen) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type GEN.").toString());
            }
            if (((Model)super.delegate).isGenForge) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type GEN-FORGE.").toString());
            }
            if (((Model)super.delegate).isMovMount) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type MOV-MOUNT.").toString());
            }
            if (((Model)super.delegate).isJob) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type JOB.").toString());
            }
            if (((Model)super.delegate).isVol) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type VOL.").toString());
            }
            if (((Model)super.delegate).isVolCraft) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type VOL-CRAFT.").toString());
            }
            if (((Model)super.delegate).isVolPower) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type VOL-POWER.").toString());
            }
            if (((Model)super.delegate).isHit) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type HIT.").toString());
            }
            if (((Model)super.delegate).isAmo) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type AMO.").toString());
            }
            if (((Model)super.delegate).isAmoFight) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: EFF cannot be of type AMO-FIGHT.").toString());
            }
            if (((Model)super.delegate).isMov && !((Model)super.delegate).mountData.hasGig()) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: MOV component cannot have 'gig' set to null for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.getDetRange() != 0) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component needs to have 'detRange' of 0 for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.capAgent.isNotEmpty()) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component cannot have 'capAgent' for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.isCapMulti()) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component cannot have 'capMulti' set to true for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.ragSpawn) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component cannot have 'ragSpawn' set to true for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.isRagCrate()) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component cannot have 'ragCrate' set to true for EFF.").toString());
            }
            if (((Model)super.delegate).isOwn && ((Model)super.delegate).ownerData.isActSpawn()) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: OWN component cannot have 'actSpawn' set to true for EFF.").toString());
            }
        }
        else if (!this.effVital) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'effVital' cannot be false if EFF is not set.").toString());
        }
        // -1 is the only value outside 0 to 359 that is accepted.
        if ((this.dirBegin < 0 || this.dirBegin > 359) && this.dirBegin != -1) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirBegin' needs to be -1 or between 0 and 359.").toString());
        }
        // Together with the next rule, a non-CAST piece must keep -1 and a CAST mover must use 90;
        // a CAST mover set to 45 passes this test but fails the next one.
        if (this.dirBegin != -1 && (!((Model)super.delegate).isMov || ((Model)super.delegate).mountData.gig != Movement.CAST)) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirBegin' is given and MOV.'gig' is not CAST.").toString());
        }
        if (this.dirBegin != 90 && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.gig == Movement.CAST) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirBegin' needs to be 90 for Gig.CAST.").toString());
        }
        // For layout models, locWater must equal the layout kind's isWalkable and locEarth must
        // equal its isBlocking.
        if (((Model)super.delegate).hasLayout) {
            if (this.alt == Altitude.AIR) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: LAY cannot have Pos.'alt. of UPPER.").toString());
            }
            if (((Model)super.delegate).layout.getKind().isWalkable() != this.locWater) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: LAY.'box' defines water but we don't have 'locWater' (or vice-versa).").toString());
            }
            if (((Model)super.delegate).layout.getKind().isBlocking() != this.locEarth) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: LAY.'box' defines earth but we don't have 'locEarth' (or vice-versa).").toString());
            }
            // A layout mode with one direction or none requires dirAlter to be false, and a mode
            // with several requires it to be true.
            if (((Model)super.delegate).layout.getMode().size() <= 1) {
                if (this.dirAlter) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirAlter' is true but LAY.'boxRange' only defines 1 direction.").toString());
                }
            }
            else if (!this.dirAlter) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirAlter' is false but LAY.'boxRange' defines multiple directions.").toString());
            }
        }
        // For MOV models, dirAlter must be true exactly when dirSpeed is non-zero; the angAlter
        // rules below do the same with angSpeed.
        if (this.dirAlter && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.dirSpeed == 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirAlter' is true but MOV.'dirSpeed' is 0.").toString());
        }
        if (!this.dirAlter && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.dirSpeed != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'dirAlter' is false but MOV.'dirSpeed' is non-0.").toString());
        }
        if (this.angAlter && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.angSpeed == 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'angAlter' is true but MOV.'angSpeed' is 0.").toString());
        }
        if (!this.angAlter && ((Model)super.delegate).isMov && ((Model)super.delegate).mountData.angSpeed != 0) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'angAlter' is false but MOV.'angSpeed' is non-0.").toString());
        }
        // angAlter requires the model to be AMO or its position to be EFF.
        if (this.angAlter && !((Model)super.delegate).isAmo && !((Model)super.delegate).position.isEff()) {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'angAlter' is true but no AMO or EFF.").toString());
        }
        // Each list is checked the same way: a null list gets one message, each null element gets
        // one message with its index, and each element present adds its own messages through
        // renderWith, labelled "POS" and the field name.
        if (this.genFresh != null) {
            for (int index = 0; index < this.genFresh.length; ++index) {
                if (this.genFresh[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genFresh' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genFresh[index].renderWith(scenario, (Model) super.delegate, "POS", "genFresh"));
                    // A hidden genFresh element must target a model whose position is EFF.
                    if (this.genFresh[index].isHidden() && !((Placement)this.genFresh[index]).target.position.eff) {
                        empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genFresh' at index ").append(index).append(" needs to be EFF.").toString());
                    }
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genFresh' object list cannot be null.").toString());
        }
        if (this.genPlace != null) {
            for (int index = 0; index < this.genPlace.length; ++index) {
                if (this.genPlace[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genPlace' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genPlace[index].renderWith(scenario, (Model) super.delegate, "POS", "genPlace"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genPlace' object list cannot be null.").toString());
        }
        if (this.genPurge != null) {
            for (int index = 0; index < this.genPurge.length; ++index) {
                if (this.genPurge[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genPurge' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genPurge[index].renderWith(scenario, (Model) super.delegate, "POS", "genPurge"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genPurge' object list cannot be null.").toString());
        }
        if (this.genTimed != null) {
            for (int index = 0; index < this.genTimed.length; ++index) {
                if (this.genTimed[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genTimed' with index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genTimed[index].renderWith(scenario, (Model) super.delegate, "POS", "genTimed"));
                    // Every genTimed element must be hidden, so the Placement casts in the loops
                    // at the start of validate apply to every element that counts.
                    if (!this.genTimed[index].isHidden()) {
                        empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genTimed' with index ").append(index).append(" needs to be of GEN-PIECE (not e.g. alert).").toString());
                    }
                }
            }
            // The timer rules run only when genTimed is non-null, because they read its length.
            if (this.cycTimed != 0 && (this.cycTimed < 1 || this.cycTimed > 86400000)) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'cycTimed' needs to be 0 or between 1 and 86400000.").toString());
            }
            // The two rules that follow together require cycTimed to be zero exactly when genTimed
            // is empty.
            if (this.cycTimed == 0 && this.genTimed.length > 0) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'cycTimed' is 0 but 'genTimed' objects are given.").toString());
            }
            if (this.cycTimed != 0 && this.genTimed.length == 0) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'cycTimed' is non-0 but no 'genTimed' objects are given.").toString());
            }
            if (this.volTimed < 0 || this.volTimed > 100) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'volTimed' needs to be between 0 and 100.").toString());
            }
            if (this.volTimed > 0 && this.genTimed.length <= 0) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'volTimed' is enabled but we have no objects 'genTimed'.").toString());
            }
            if (this.volTimed > 0 && !((Model)super.delegate).isVol) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'volTimed' is enabled but we are not of type VOL.").toString());
            }
            if (this.tmpTimed && !((Model)super.delegate).isBuilt) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'tmpTimed' is enabled but we are not of type TMP.").toString());
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genTrail' list cannot be 'null'.").toString());
        }
        if (this.genCrush != null) {
            for (int index = 0; index < this.genCrush.length; ++index) {
                if (this.genCrush[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genCrush' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genCrush[index].renderWith(scenario, (Model) super.delegate, "POS", "genCrush"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genCrush' object list cannot be null.").toString());
        }
        if (this.genJumpIn != null) {
            // Any jump-in, jump-out or jump-close entry needs jmp to be true.
            if (this.genJumpIn.length >= 1 && !this.jmp) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpI' effects given when 'jmp' is false.").toString());
            }
            for (int index = 0; index < this.genJumpIn.length; ++index) {
                if (this.genJumpIn[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpI' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genJumpIn[index].renderWith(scenario, (Model) super.delegate, "POS", "genJumpI"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpI' object list cannot be null.").toString());
        }
        if (this.genJumpOut != null) {
            if (this.genJumpOut.length >= 1 && !this.jmp) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpO' effects given when 'jmp' is false.").toString());
            }
            for (int index = 0; index < this.genJumpOut.length; ++index) {
                if (this.genJumpOut[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpO' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genJumpOut[index].renderWith(scenario, (Model) super.delegate, "POS", "genJumpO"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpO' object list cannot be null.").toString());
        }
        if (this.genJumpClose != null) {
            if (this.genJumpClose.length >= 1 && !this.jmp) {
                empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpC' effects given when 'jmp' is false.").toString());
            }
            for (int index = 0; index < this.genJumpClose.length; ++index) {
                if (this.genJumpClose[index] == null) {
                    empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpC' at index ").append(index).append(" is null.").toString());
                }
                else {
                    empty.addPath(this.genJumpClose[index].renderWith(scenario, (Model) super.delegate, "POS", "genJumpC"));
                }
            }
        }
        else {
            empty.addText(new StringBuilder().append((Model)super.delegate).append("/POS: 'genJumpC' object list cannot be null.").toString());
        }
        return empty;
    }
    
    public final PlacementError checkTile(final World world, final Actor actor, int x, int y, final int z, final int facing, final boolean lenient, final Model[] excluded) {
        // Returns null when the spot is accepted, otherwise the first failing PlacementError; the
        // order of the tests decides which error is reported when several apply.
        final MapGrid grid = world.grid;
        // The rules applied depend on the layer kind.
        switch (this.lay2.index) {
            case 0:
            case 1: {
                // Shifting right by ten divides by 1024 with flooring to get the cell index; a
                // missing or active cell gives OVER.
                final SpawnEntry cell = grid.getCell(x >> 10, y >> 10);
                if (cell == null || cell.active) {
                    return PlacementError.OVER;
                }
                // The vision test is skipped when lenient is set or there is no actor.
                if (!lenient && actor != null && !actor.renderer.hasVisionInRange(x, y, facing, (Model) super.delegate)) {
                    return PlacementError.VIEW;
                }
                // A restrictedA turf needs locWater, and any other turf needs locEarth.
                if (cell.turf.restrictedA) {
                    if (!this.locWater) {
                        return PlacementError.TURF;
                    }
                }
                else if (!this.locEarth) {
                    return PlacementError.TURF;
                }
                // The cell typeId has to fall inside the inclusive shore bounds.
                if (cell.typeId < this.layShoreMin || cell.typeId > this.layShoreMax) {
                    return PlacementError.DIST;
                }
                if (cell.rightObject != null) {
                    return PlacementError.USED;
                }
                // A PIT order also refuses a cell whose status is blocked.
                if (this.lay2 == Order.PIT && cell.status.blocked) {
                    return PlacementError.USED;
                }
                break;
            }
            case 2: {
                if (!lenient && actor != null && !actor.renderer.hasVisionInRange(x, y, facing, (Model) super.delegate)) {
                    return PlacementError.VIEW;
                }
                // The facing chooses the layout direction, and that direction fixes the inclusive
                // tile bounds of the footprint around x and y.
                final CardinalDirection direction = ((Model)super.delegate).layout.mode.pickAlternative(facing);
                final BoxLayout boxLayout = ((Model)super.delegate).layout.kind;
                final int minX = boxLayout.getTileX(direction, x);
                final int minY = boxLayout.getTileY(direction, y);
                final int maxX = boxLayout.getMaxX(direction, x);
                final int maxY = boxLayout.getMaxY(direction, y);
                for (int tileY = minY; tileY <= maxY; ++tileY) {
                    for (int tileX = minX; tileX <= maxX; ++tileX) {
                        final SpawnEntry spawnEntry = grid.getCell(tileX, tileY);
                        if (spawnEntry == null || spawnEntry.active) {
                            return PlacementError.OVER;
                        }
                        final TileType type = boxLayout.tileAt(direction, x, y, tileX, tileY);
                        // Footprint tiles whose layout type is NONE have only their presence and
                        // activity checked.
                        if (type != TileType.NONE) {
                            if (!this.den.allows(spawnEntry)) {
                                return PlacementError.CAVE;
                            }
                            final Piece centerObject = spawnEntry.centerObject;
                            // A non-passable centre object blocks the tile unless its model
                            // appears in excluded, which lets callers ignore chosen models.
                            if (centerObject != null && !centerObject.state.passable && (excluded == null || ArrayUtils.indexOfObject(excluded, centerObject.model) < 0)) {
                                return PlacementError.USED;
                            }
                            final PlacementError evaluate = type.evaluate(spawnEntry, (Model) super.delegate);
                            if (evaluate != null) {
                                return evaluate;
                            }
                            // The BLOC test for non-open tiles at visible positions runs only in
                            // strict mode.
                            if (!lenient && !type.open && grid.isVisibleAt(spawnEntry.position)) {
                                return PlacementError.BLOC;
                            }
                            if (spawnEntry.typeId < this.layShoreMin || spawnEntry.typeId > this.layShoreMax) {
                                return PlacementError.DIST;
                            }
                        }
                    }
                }
                // When the layout lists required models, at least one footprint tile has to hold
                // one of them as its rightObject, either without a definition or with progress
                // position at 0 or above; otherwise the result is MINE.
                if (((Model)super.delegate).hasLayout && ((Model)super.delegate).layout.models.list.size > 0) {
                    int k = 0;
                    boolean found = false;
                    while (k < ((Model)super.delegate).layout.models.list.size) {
                        final Model model = (Model)((Model)super.delegate).layout.models.list.get(k);
                        for (int tileY = minY; tileY <= maxY; ++tileY) {
                            for (int tileX = minX; tileX <= maxX; ++tileX) {
                                final Piece rightObject = grid.getCell(tileX, tileY).rightObject;
                                if (rightObject != null && rightObject.model.equals(model) && (!rightObject.hasDefinition || rightObject.progress.position >= 0)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        ++k;
                    }
                    if (!found) {
                        return PlacementError.MINE;
                    }
                    // Having passed the required-model test, the method accepts here without
                    // reaching the shared return at the end.
                    return null;
                }
                break;
            }
            case 3: {
                // With an offset, the point is snapped first, and an existing piece of the same
                // model at exactly the snapped point gives USED; a piece that has a validator only
                // counts when its ownership is visible to the actor.
                if (this.off != null) {
                    x = this.snapX(x);
                    y = this.snapY(y);
                    for (int index = 0, count = world.getPieceCount(); index < count; ++index) {
                        final Piece piece = world.getPiece(index);
                        final Vec3i position = piece.placed.position;
                        if (position.xPos == x && position.yPos == y && piece.model.equals((Model) super.delegate) && (!piece.hasValidator || piece.ownership.isVisibleTo(actor))) {
                            return PlacementError.USED;
                        }
                    }
                }
                // In this branch the vision test applies only to GEN models.
                if (!lenient && ((Model)super.delegate).isGen && actor != null && !actor.renderer.hasVisionInRange(x, y, facing, (Model) super.delegate)) {
                    return PlacementError.VIEW;
                }
                // The ground tests run only at z of 0 or below; higher points skip straight to
                // acceptance.
                if (z <= 0) {
                    final SpawnEntry cell = grid.getCell(x >> 10, y >> 10);
                    if (cell == null || cell.active) {
                        return PlacementError.OVER;
                    }
                    if (cell.turf.restrictedA) {
                        if (!this.locWater) {
                            return PlacementError.TURF;
                        }
                    }
                    else if (!this.locEarth) {
                        return PlacementError.TURF;
                    }
                    if (!this.den.allows(cell)) {
                        return PlacementError.CAVE;
                    }
                    // Tagged or linked pieces are accepted once turf and den pass, skipping the
                    // status and harm-map tests.
                    if (this.tag != null || this.link != null) {
                        return null;
                    }
                    // The first group of status indexes refuses the cell unless the piece is EFF
                    // and flying at AIR; the second group refuses it unless the piece is EFF.
                    switch (cell.status.index) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 23:
                        case 24:
                        case 25:
                        case 26: {
                            if (this.eff && this.alt == Altitude.AIR) {
                                break;
                            }
                            return PlacementError.USED;
                        }
                        case 7:
                        case 8:
                        case 15:
                        case 16:
                        case 27:
                        case 28: {
                            if (!this.eff) {
                                return PlacementError.USED;
                            }
                            break;
                        }
                    }
                    final Vec3i cellPosition = cell.position;
                    final RingBuffer harmMap = grid.harmMap;
                    // The harm map is indexed row by row on x: index = xTile * size + yTile, so
                    // with a size of 64, tile (2, 5) reads entry 133.
                    final int rowOffset = cellPosition.xTile() * harmMap.size;
                    final int mapIndex = cellPosition.yTile() + rowOffset;
                    // A harm byte of 36 or more refuses the cell as USED.
                    if (((byte[])harmMap.data)[mapIndex] >= 36) {
                        return PlacementError.USED;
                    }
                }
                break;
            }
            default: {
                // Any other order index needs standable terrain at the tile, except for an EFF
                // piece flying at AIR.
                if ((!this.eff || this.alt != Altitude.AIR) && !grid.getTerrainType(x >> 10, y >> 10, z, actor, (Model) super.delegate).standable) {
                    return PlacementError.BLOC;
                }
                break;
            }
        }
        return null;
    }
    
    public final PlacementError checkAt(final World world, final Actor actor, final Vec3i vec3i, final int facing) {
        // The strict form: it runs the vision and BLOC tests, uses the given facing and excludes
        // no models.
        return this.checkTile(world, actor, vec3i.xPos, vec3i.yPos, vec3i.zPos, facing, false, null);
    }
    
    public final PlacementError checkAtExcluding(final World world, final Actor actor, final Vec3i vec3i, final Model[] excluded) {
        // The lenient form: it skips the vision and visible-BLOC tests, uses facing 0, and lets
        // models in excluded stand on the footprint.
        return this.checkTile(world, actor, vec3i.xPos, vec3i.yPos, vec3i.zPos, 0, true, excluded);
    }
    
    static {
        // All limits except DEFAULT_LIMIT and LVL_VALUE come from Vec3i's scale constants, so
        // changing the tile scale moves these bounds with it.
        DEFAULT_LIMIT = new TypeCodec(20);
        LVL_VALUE = Altitude.LVL.id;
        HALF_TILE = Vec3i.scale / 2;
        MAX_AIM = 8 * Vec3i.scale;
        MIN_DIM = Vec3i.halfScale;
        MAX_RAD = 2 * Vec3i.scale;
    }
}
