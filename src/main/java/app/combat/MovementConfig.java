/*
 * Holds the movement settings of one model, reached through the delegate of ForwardingHandle, and
 * checks them against a scenario. create copies raw values into fields, turns the model arrays
 * into ObjectSets and calls computeDerived, which fills the turn-step and minimum-speed fields
 * from lenLimit, dirSpeed and dirLimit. validate must run after create: it sets collides, adds
 * back-references to lenAgent, lenForge and lenBay, resets allOwnValid and anyRunSpawn, and
 * returns every rule breach as a text message in a VectorPath. The static computeCoastHeading
 * works on its own; it finds the heading from a piece's spawn cell along a map link to a
 * neighbouring cell.
 */
package app.combat;

import app.arena.Link;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.Levels;
import app.codec.Movement;
import app.codec.Notice;
import app.codec.Placement;
import app.codec.StandPoint;
import app.codec.TypeCodec;
import app.codec.UnitDomain;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.codec.XetcEntry;
import app.model5.Model;
import app.model5.Piece;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import app.error2.ArenaException;
import game.Scenario;
import game.mission.World;
import app.math.MathUtil;

public final class MovementConfig extends ForwardingHandle<Model> {

    // -----------------------------------------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------------------------------------
    public static final TypeCodec SENTINEL = new TypeCodec(17);
    /**
     * One tenth of Vec3i.scale; integer division drops any remainder.
     */
    public static final int UNIT_FRACTION = Vec3i.scale / 10;
    public static final int MAX_WAY_SPEED = Vec3i.scale * 25; // Upper bound for 'waySpeed'.
    public static final int MAX_DIR_LIMIT = Vec3i.scale * 10; // Upper bound for 'dirLimit'.
    public static final int MIN_LEN_LIMIT = Vec3i.scale * 2; // Lower bound for a non-zero 'lenLimit'.
    /**
     * Highest distance limit, one hundred base units.
     */
    public static final int MAX_LEN_LIMIT = Vec3i.scale * 100;
    /**
     * Distance limits at or below this count as not limited in hasLimitedLength, and they keep the
     * wayPause clause of the collides rule in validate from applying.
     */
    public static final int MELEE_LEN_THRESHOLD = Vec3i.scale * 750;
    /**
     * One Vec3i scale unit; the bounds in computeDerived and validate are multiples of it, and
     * lenTrail may be at most one of it.
     */
    public static final int BASE_UNIT = Vec3i.scale;

    /**
     * Read by isFlying and canHover to split air units, and by validate: it must be false when a
     * gig is set, and may be false without a gig only for air, limited-distance, AMO, EFF or FISH
     * movers.
     */
    public boolean wayPause;
    /**
     * Zero makes the movement static; Integer.MAX_VALUE stands for "max" and validate accepts it
     * only with the BEAM or WARP gig.
     */
    public int waySpeed;
    public boolean wayAudit;

    public boolean flagD;
    /**
     * create leaves this null; validate reports null, and getRunType maps its index to a Levels
     * value.
     */
    public UnitDomain run;
    public boolean runSpawn;
    public boolean descend;

    /**
     * Null means no gig; most rules in validate branch on whether it is set and on its ordinal.
     */
    public Movement gig;
    public boolean gigEntry;
    public boolean gigFloat;
    /**
     * Derived by validate, not create, so it stays false until validate has run; the descend check
     * later in validate reads it.
     */
    public boolean collides;

    /**
     * The mov values are bounded by validate: movWater to 1..1000, the other four to 0..1000.
     */
    public int movWater;
    public int movRainy;
    public int movSnowy;
    public int movSnowyPos;
    public int movFlare;
    /**
     * OWN models that must each list the delegate as a capAgent; validate reports duplicates.
     */
    public ObjectSet cap;

    /**
     * HIT models that must each list the delegate as a pryAgent; hasPry, isRegisteredWith and
     * canEnterCell read it.
     */
    public ObjectSet pry;
    public boolean mow;
    /**
     * Allowed from 0 to 30000; any value above 0 also needs mow and a HIT delegate.
     */
    public int mowShock;

    public int dirSpeed;
    /**
     * A value of 0 turns dirStep off in computeDerived; otherwise it may not exceed MAX_DIR_LIMIT
     * or waySpeed.
     */
    public int dirLimit;
    /**
     * -1 means no coast heading; any other value must be 0..359, the mover must go on water, must
     * not fly and must not use dirSquad.
     */
    public int dirCoast;
    public boolean dirSquad;

    public int angSpeed;

    /**
     * Integer.MAX_VALUE means unlimited; any other value, 0 included, makes computeDerived set
     * limited to true.
     */
    public int lenLimit;
    /**
     * Must not exceed lenLimit and must be 0 when the distance is unlimited.
     */
    public int lenReady;
    public boolean lenScout;
    public StandPoint lenStand;
    /**
     * validate adds each scenario JOB model whose firer list holds the delegate, so the set can
     * grow with every validate call.
     */
    public ObjectSet lenAgent;
    /**
     * validate adds each MOV-MOUNT model whose trap data lists the delegate as a len model.
     */
    public ObjectSet lenForge;
    /**
     * validate adds each MOV-MOUNT model whose trap data lists the delegate as a bay model.
     */
    public ObjectSet lenBay;
    public int lenLabor;
    public int lenForce;
    public boolean lenCrash;

    public Notice[] genSpawn;
    public Notice[] genStart;
    public Notice[] genTrail;
    /**
     * 0 means no trail; a value from 1 to BASE_UNIT is allowed only when genTrail has entries.
     */
    public int lenTrail;
    public Notice[] genCrash;
    public Notice[] genCease;

    // Derived values, see computeDerived() and validate().
    public boolean limited;
    public boolean capNotEmpty;
    public boolean allOwnValid;
    public boolean anyRunSpawn;
    /**
     * Both minimum speeds are Integer.MAX_VALUE when unlimited and at least BASE_UNIT otherwise.
     */
    public int minSpeedA;
    public int minSpeedB;
    /**
     * Written only in the limited branch of computeDerived, so for an unlimited distance it keeps
     * its earlier value, 0 after create.
     */
    public long minSpeedBSq;
    public int dirSpeedDouble;
    public long dirSpeedDoubleSq;
    /**
     * Zero when dirLimit is 0; its square goes in a long so the product cannot overflow int.
     */
    public int dirStep;
    public long dirStepSq;

    /**
     * Fills every field from the arguments in one pass and leaves run null and collides,
     * allOwnValid and anyRunSpawn false; these are set later, collides, allOwnValid and
     * anyRunSpawn by validate.
     */
    public static MovementConfig create(int waySpeed, boolean wayPause, boolean wayAudit, boolean runSpawn, boolean descend,
                                 Movement gig, boolean gigEntry, boolean gigFloat,
                                 int move_WATER, int move_RAINY, int move_SNOWY, int move_SNOWY_POS, int move_FLARE, Model[] cap,
                                 Model[] pry, boolean mow, int mowShock,
                                 int dirSpeed, int dirLimit, int dirCoast, boolean dirSquad, int angSpeed,
                                 int lenLimit, int lenReady, boolean lenScout, boolean lenCrash, int lenLabor, int lenForce, StandPoint lenStand,
                                 Model[] lenAgent, Model[] lenForge, Model[] lenBay,
                                 Notice[] genCease, Notice[] genCrash, Notice[] genSpawn, Notice[] genStart,
                                 Notice[] genTrail, int lenTrail) {
        MovementConfig ref = new MovementConfig();

        ref.waySpeed = waySpeed;
        ref.wayPause = wayPause;
        ref.wayAudit = wayAudit;

        ref.flagD = false;
        ref.run = null;
        ref.runSpawn = runSpawn;
        ref.descend = descend;

        ref.gig = gig;
        ref.gigEntry = gigEntry;
        ref.gigFloat = gigFloat;
        ref.collides = false;

        ref.movWater = move_WATER;
        ref.movRainy = move_RAINY;
        ref.movSnowy = move_SNOWY;
        ref.movSnowyPos = move_SNOWY_POS;
        ref.movFlare = move_FLARE;

        // The arrays become ObjectSets here; validate later relies on their index lookups and
        // counts.
        ref.cap = ObjectSet.fromArray(cap);
        ref.pry = ObjectSet.fromArray(pry);
        ref.mow = mow;
        ref.mowShock = mowShock;

        ref.dirSpeed = dirSpeed;
        ref.dirLimit = dirLimit;
        ref.dirCoast = dirCoast;
        ref.dirSquad = dirSquad;
        ref.angSpeed = angSpeed;

        ref.lenLimit = lenLimit;
        ref.lenReady = lenReady;
        ref.lenScout = lenScout;
        ref.lenCrash = lenCrash;
        ref.lenLabor = lenLabor;
        ref.lenForce = lenForce;
        ref.lenStand = lenStand;
        ref.lenAgent = ObjectSet.fromArray(lenAgent);
        ref.lenForge = ObjectSet.fromArray(lenForge);
        ref.lenBay = ObjectSet.fromArray(lenBay);

        ref.genCease = genCease;
        ref.genCrash = genCrash;
        ref.genSpawn = genSpawn;
        ref.genStart = genStart;
        ref.genTrail = genTrail;

        ref.allOwnValid = false;
        ref.anyRunSpawn = false;
        ref.lenTrail = lenTrail;

        // Must come after lenLimit, dirSpeed, dirLimit and cap are set, since it reads all four;
        // after changing those public fields later, call it again.
        ref.computeDerived(); // Initialize derived values.

        return ref;
    }

    /**
     * Returns the heading from the piece's spawn cell towards the neighboring coast cell,
     * or the spawn heading if no such cell is found.
     */
    public static int computeCoastHeading(World world, Piece pc) {
        // The cell under the exact spawn position and the cell at its tile coordinates are fetched
        // apart; only a deleted tile cell leads to a neighbour search.
        MapGrid loc = world.grid;
        Vec3i pos = pc.spawn.position;
        SpawnEntry v0 = loc.getCellAt(pos);
        int X = pos.xTile();
        int Y = pos.yTile();

        SpawnEntry w0 = loc.getCell(X, Y);
        boolean b = false;
        // b stays false when no cell is at the tile, so v1 stays null and the spawn heading is
        // returned.
        if (w0 != null) {
            b = w0.isDeleted();
        }
        SpawnEntry v1 = null;
        if (b) {
            v1 = loc.findBestNeighbor(X, Y, false, null);
        }

        // Either missing cell ends the search with the piece's own spawn heading.
        if ((v0 == null) || (v1 == null))
            return pc.spawn.heading;

        // Find the link between both cells' nodes:
        Node w1 = v0.tagInfo;
        Node w2 = v1.tagInfo;
        // The link joins the two cells' nodes and keeps its cells in a forward and a backward
        // list.
        Link route = w1.findLink(w2);

        // -1 marks that no usable cell on the link has been found yet.
        int cond = -1;
        // An empty forward list leaves cond at -1, so the spawn heading is returned.
        if (route.forward.size > 0) {
            // The forward list is used when its first cell belongs to our node; otherwise the
            // backward list is searched the same way.
            if (v0.tagInfo.equals(((SpawnEntry) route.forward.get(0)).tagInfo)) {
                // Look for our cell on the link, starting at its end:
                for (int i = route.forward.size - 1; i >= 0; i--) {
                    if (v0.equals(route.forward.get(i))) {
                        cond = i;
                        break;
                    }
                }
                if (cond < 0) {
                    // Otherwise take the last cell of the link that is adjacent to ours:
                    int tileX = v0.position.xTile();
                    // The bounds span a 3 by 3 block of tiles around our cell; subtracting -1
                    // gives tileX + 1, so tile 5 yields 4..6.
                    int minX = tileX - 1;
                    int tileY = v0.position.yTile();
                    int minY = tileY - 1;
                    int maxX = tileX - -1;
                    int maxY = tileY - -1;
                    for (int k = route.forward.size - 1; k >= 0; k--) {
                        Vec3i dest = ((SpawnEntry) route.forward.get(k)).position;
                        int destX = dest.xTile();
                        int destY = dest.yTile();
                        if ((destX >= minX) && (destX <= maxX) && (destY >= minY) && (destY <= maxY)) {
                            cond = k;
                            break;
                        }
                    }
                }
            }
            else {
                // Look for our cell on the link, starting at its end:
                for (int i = route.backward.size - 1; i >= 0; i--) {
                    if (v0.equals(route.backward.get(i))) {
                        cond = i;
                        break;
                    }
                }
                if (cond < 0) {
                    // Otherwise take the last cell of the link that is adjacent to ours:
                    int tileX = v0.position.xTile();
                    // Same 3 by 3 block as in the forward branch, here tested against the backward
                    // list.
                    int minX = tileX - 1;
                    int tileY = v0.position.yTile();
                    int minY = tileY - 1;
                    int maxX = tileX - -1;
                    int maxY = tileY - -1;
                    for (int k = route.backward.size - 1; k >= 0; k--) {
                        Vec3i dest = ((SpawnEntry) route.backward.get(k)).position;
                        int destX = dest.xTile();
                        int destY = dest.yTile();
                        if ((destX >= minX) && (destX <= maxX) && (destY >= minY) && (destY <= maxY)) {
                            cond = k;
                            break;
                        }
                    }
                }
            }
        }

        int coastDirection = -1;

        if (cond >= 0) {
            // The index found on the chosen list picks the edge cell towards w2, and the heading
            // is taken from our cell towards it.
            SpawnEntry wUltimate = route.getEdge(cond, w2);
            coastDirection = v0.position.headingTo(0, wUltimate.position);
            // The frame offset turns the map heading into the piece's frame; only one subtraction
            // follows, so 350 plus an offset of 20 gives 370, then 10.
            coastDirection += pc.frame.headingOffset;
            // Keep the heading below 360:
            if (coastDirection >= 360)
                coastDirection -= 360;
            return coastDirection;
        } else
            return pc.spawn.heading;
    }

    public final boolean isWayPause() {
        return this.wayPause;
    }

    public final Movement getGig() {
        return this.gig;
    }

    /**
     * Run indexes 0 and 1 both map to SEA; any index above 4 throws an ArenaException instead of
     * returning null.
     */
    public final Levels getRunType() {
        Levels lType = null;
        switch (this.run.index) {
            case 0:
            case 1:
                lType = Levels.SEA;
                break;
            case 2:
                lType = Levels.GND;
                break;
            case 3:
                lType = Levels.ALL;
                break;
            case 4:
                lType = Levels.AIR;
                break;
            default:
                throw new ArenaException("Type not implemented: " + this.run, 0);
        }
        return lType;
    }

    /**
     * True only for a delegate that is AMO and has position.sel set while its gig is NUKE or PATH.
     */
    public final boolean isTeleporting() {
        Model ptr = this.delegate;
        if (ptr.position.sel && ptr.isAmo) {
            if ((this.gig == Movement.NUKE) || (this.gig == Movement.PATH)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasGig() {
        // Same as checking gig for null; validate and the gig rules use it.
        return this.gig == null ? false : true;
    }

    public final boolean isLenCrash() {
        return this.lenCrash;
    }

    /**
     * Looks up the model in the index of the lenForge set, which validate may have grown.
     */
    public final boolean isLenForgeMember(Model of) {
        return this.lenForge.index.contains(of);
    }

    public final boolean isLimited() {
        return this.limited;
    }

    public final boolean hasLimitedLength() {
        // Unlike isLimited, lengths of MELEE_LEN_THRESHOLD or less also count as not limited, so a
        // limit of 750 base units gives false here but true from isLimited.
        if ((this.lenLimit == Integer.MAX_VALUE) || (this.lenLimit <= MELEE_LEN_THRESHOLD)) {
            return false;
        } else
            return true;
    }

    public final boolean isLenBayMember(Model of) {
        return this.lenBay.index.contains(of);
    }

    /**
     * Fills capNotEmpty, dirStep, limited and the minimum speeds, each from the current raw
     * fields; it reads cap, so cap must not be null.
     */
    public final void computeDerived() {
        this.capNotEmpty = this.cap.isNotEmpty();

        // Turn step:
        if (this.dirLimit != 0) {
            // Half of dirSpeed goes through MathUtil.reduce with 1000; a zero result is raised to
            // 1 so the division below cannot divide by zero.
            int iSpeed = MathUtil.reduce((this.dirSpeed / 2), 1000);
            if (iSpeed == 0) {
                iSpeed = 1;
            }
            // With dirLimit 600 and iSpeed 300, the step is 600000 / 600 = 1000.
            this.dirStep = (this.dirLimit * 1000) / (iSpeed * 2);
        } else
            this.dirStep = 0;
        this.dirStepSq = (long) this.dirStep * this.dirStep;
        // Any value but Integer.MAX_VALUE counts as limited, including 0.
        this.limited = this.lenLimit != Integer.MAX_VALUE ? true : false;

        // For an unlimited distance every minimum speed is pinned to its type's maximum so
        // comparisons against it always pass.
        if (this.lenLimit == Integer.MAX_VALUE) {
            this.minSpeedA = Integer.MAX_VALUE;
            this.minSpeedB = Integer.MAX_VALUE;
            this.dirSpeedDouble = Integer.MAX_VALUE;
            this.dirSpeedDoubleSq = Long.MAX_VALUE;
        } else {
            // With lenLimit 20 base units, speed1 is 10 - 3 = 7 base units, then twice the AIR
            // altitude code is taken off; the result is raised to BASE_UNIT when smaller.
            int speed1 = (this.lenLimit / 2) - (BASE_UNIT * 3);
            int speed2 = speed1 - (2 * Altitude.AIR.code);
            this.minSpeedA = BASE_UNIT >= speed2 ? BASE_UNIT : speed2; // At least one base unit.

            // minSpeedB further removes one AIR code, four base units and three turn steps from
            // minSpeedA, again with BASE_UNIT as the floor.
            int speed3 = (this.minSpeedA - Altitude.AIR.code) - (BASE_UNIT * 4) - (this.dirStep * 3);
            this.minSpeedB = BASE_UNIT < speed3 ? speed3 : BASE_UNIT; // At least one base unit.
            this.minSpeedBSq = (long) this.minSpeedB * this.minSpeedB;

            // Twice minSpeedB, stored with its long square for distance comparisons without square
            // roots.
            this.dirSpeedDouble = 2 * this.minSpeedB;
            this.dirSpeedDoubleSq = (long) this.dirSpeedDouble * this.dirSpeedDouble;
        }
    }

    /**
     * Validates the configuration against the scenario's models and returns the collected messages.
     */
    public final VectorPath validate(Scenario stage) {
        // Reports breaches as text instead of throwing; it throws an ArenaException only for a gig
        // whose ordinal has no case in the switches below.
        VectorPath d = VectorPath.createEmpty();

        // Without a gig, a unit collides when it is not EFF, has a positive radius, and either is
        // not AIR or pauses with a distance limit above MELEE_LEN_THRESHOLD.
        if (this.gig == null) {
            boolean pos1 = this.delegate.position.isEff();
            boolean pos2 = this.delegate.position.rad > 0;
            boolean pos3 = this.delegate.position.alt != Altitude.AIR ? true : false;
            boolean pos4 = this.wayPause ? (this.lenLimit > MELEE_LEN_THRESHOLD ? true : false) : false;
            this.collides = !pos1 && pos2 && (pos3 || pos4);
        } else
            this.collides = false;

        // Add models that list us but are not listed here yet:
        for (int j0 = 0; j0 < stage.getModelCount(); j0++) {
            Model obj = stage.getModelAt(j0);
            if (!this.lenAgent.contains(obj)) {
                if (obj.isJob) {
                    if (obj.job.firerModel.index.contains(this.delegate)) {
                        this.lenAgent.addIfAbsent(obj);
                    }
                }
            }
        }
        for (int j0 = 0; j0 < stage.getModelCount(); j0++) {
            Model obj = stage.getModelAt(j0);
            if (!this.lenForge.contains(obj)) {
                if (obj.isMovMount) {
                    if (obj.trapData.containsLenModel(this.delegate)) {
                        this.lenForge.addIfAbsent(obj);
                    }
                }
            }
        }
        for (int j0 = 0; j0 < stage.getModelCount(); j0++) {
            Model obj = stage.getModelAt(j0);
            if (!this.lenBay.contains(obj)) {
                if (obj.isMovMount) {
                    if (obj.trapData.hasBayModel(this.delegate)) {
                        this.lenBay.addIfAbsent(obj);
                    }
                }
            }
        }

        // Both flags are reset on each call and then derived only from hidden genTrail notices,
        // which are cast to Placement.
        this.allOwnValid = true;
        this.anyRunSpawn = false;
        for (int i = 0; this.genTrail != null && i < this.genTrail.length; i++) {
            Notice temp = this.genTrail[i];
            if (temp != null && temp.isHidden()) {
                Placement genTrailNow = (Placement) temp;
                Model target = genTrailNow.getTarget();
                // A target without eff clears allOwnValid; one with eff and effVital sets
                // anyRunSpawn.
                if (target.position.eff) {
                    if (target.position.effVital) {
                        anyRunSpawn = true;
                    }
                } else
                    allOwnValid = false;
            }
        }

        if ((this.delegate.hasLayout)) {
            d.addText(this.delegate + "/MOV: cannot be of type LAY.");
        }

        // Accepted values are 0, 61 up to MAX_WAY_SPEED, or Integer.MAX_VALUE; 60 fails, 61
        // passes.
        if (this.waySpeed != 0) {
            if (((this.waySpeed < 61) || (this.waySpeed > MAX_WAY_SPEED)) && (this.waySpeed != Integer.MAX_VALUE)) {
                d.addText(this.delegate + "/MOV: 'waySpeed' needs to be 0 or between 61 and "
                        + MAX_WAY_SPEED + " (or \"max\" for beams).");
            }
        }
        // A zero speed is allowed only for AMO, EFF, or generators whose build info has iniMorph.
        if (this.waySpeed == 0) {
            if (!this.delegate.isAmo && !this.delegate.position.isEff()) {
                if (!this.delegate.isGen || !this.delegate.buildInfo.iniMorph) {
                    d.addText(this.delegate + "/MOV: 'waySpeed' cannot be 0 except for AMO and EFF or transformers.");
                }
            }
        }

        // A non-pausing, unlimited ground unit is rejected unless it is AMO, EFF or uses the FISH
        // gig.
        if ((!this.wayPause) && (!this.limited) && (this.delegate.position.alt != Altitude.AIR)) {
            if ((!this.delegate.isAmo) && (!this.delegate.position.isEff())) {
                if (gig != Movement.FISH) {
                    d.addText(this.delegate + "/MOV: 'wayPause' can only be false for flying units, max. distance troops"
                            + ", Gig.FISH or AMO or EFF.");
                }
            }
        }

        if (this.wayAudit) {
            if ((this.gig != null) && (this.gig != Movement.NUKE) && (this.gig != Movement.PATH)) {
                d.addText(this.delegate + "/MOV: 'wayAudit' can only be true non-'gig' or NUKE/PATH.");
            }
        }

        if (this.run == null) {
            d.addText(this.delegate + "/MOV: 'run' cannot be null.");
        }
        // An underwater run may not have locEarth on.
        if (this.run == UnitDomain.SUB) {
            if (this.delegate.position.locEarth) {
                d.addText(this.delegate + "/MOV: 'run' needs to have POS.'locEarth' disabled for 'alt' of UNDER.");
            }

        }
        // runSpawn needs OWN, no AMO and no gig; each breach gives its own message.
        if (this.runSpawn) {
            if (!this.delegate.isOwn) {
                d.addText(this.delegate + "/MOV: if 'runSpawn' cannot be enabled if there is no OWN.");
            }
            if (this.delegate.isAmo) {
                d.addText(this.delegate + "/MOV: if 'runSpawn' cannot be enabled if there is AMO.");
            }
            if (this.gig != null) {
                d.addText(this.delegate + "/MOV: if 'runSpawn' cannot be enabled if 'gig' is set.");
            }
        }
        // Landing needs the collides value set at the top of this method and an AIR run.
        if (this.descend) {
            if (!this.collides) { // Computed at the start of this method.
                d.addText(this.delegate + "/MOV: 'dsc' needs to have collisions enabled (for landing).");
            }
            if (this.run != UnitDomain.AIR) {
                d.addText(this.delegate + "/MOV: 'dsc' needs to be false for non-air units.");
            }
        }
        // The reverse rule: an AIR run whose delegate is a MOV-MOUNT must have descend on.
        if (!this.descend && (this.run == UnitDomain.AIR) && (this.delegate.isMovMount)) {
            d.addText(this.delegate + "/MOV: 'dsc' needs to be true for air units with MOV-MOUNT.");
        }

        // With no gig, gigEntry must be true, gigFloat false and the delegate OWN.
        if ((this.gig == null) && (!this.gigEntry)) {
            d.addText(this.delegate + "/MOV: 'gigEntry' needs to be true if 'gig' is null.");
        }
        if ((this.gig == null) && (this.gigFloat)) {
            d.addText(this.delegate + "/MOV: cannot have 'gigFloat' to be true if 'gig' is null.");
        }
        if ((this.gig == null) && (!this.delegate.isOwn)) {
            d.addText(this.delegate + "/MOV: needs to be of type OWN for non-'gig'.");
        }

        // Gig rules pair waySpeed with the gig: Integer.MAX_VALUE only and always for BEAM and
        // WARP, 0 only and always for NONE.
        if (this.gig != null) {
            if (this.isWayPause()) {
                d.addText(this.delegate + "/MOV: 'wayPause' needs to be set to false if 'gig' is given.");
            }
            if (this.mow) {
                d.addText(this.delegate + "/MOV: 'mow' needs to be disabled if 'gig' is given.");
            }

            if (this.waySpeed == Integer.MAX_VALUE) {
                if ((this.gig != Movement.BEAM) && (this.gig != Movement.WARP)) {
                    d.addText(this.delegate + "/MOV: 'waySpeed' can only be \"max\" (unlimited) if 'gig' is Gig.BEAM or Gig.WARP.");
                }
            }
            if (this.waySpeed != Integer.MAX_VALUE) {
                if ((this.gig == Movement.BEAM) || (this.gig == Movement.WARP)) {
                    d.addText(this.delegate + "/MOV: 'waySpeed' must be \"max\" (unlimited) if 'gig' is Gig.BEAM or Gig.WARP.");
                }
            }
            if ((this.waySpeed == 0) && (this.gig != Movement.NONE)) {
                d.addText(this.delegate + "/MOV: 'waySpeed' can only be 0 for Gig.NONE.");
            }
            if ((this.waySpeed != 0) && (this.gig == Movement.NONE)) {
                d.addText(this.delegate + "/MOV: 'waySpeed' must be 0 for Gig.NONE.");
            }

            // The CAST gig is barred for EFF and for delegates with HIT, OWN or MOV-MOUNT.
            if (this.delegate.position.isEff()) {
                if (this.gig == Movement.CAST) {
                    d.addText(this.delegate + "/MOV: 'gig' cannot be Gig.CAST for 'eff'.");
                }
            }
            if (gig == Movement.CAST) {
                if ((this.delegate.isHit) || (this.delegate.isOwn) || (this.delegate.isMovMount)) {
                    d.addText(this.delegate + "/MOV: 'gig' cannot be Gig.CAST if we have HIT, OWN or MOV-MOUNT.");
                }
            }

        }

        // Altitude requirements per gig (by ordinal):
        if (this.gig != null) {
            // These switches test Movement ordinals, so reordering or adding enum constants
            // changes which rule each gig gets, and an ordinal beyond 17 throws.
            switch (this.gig.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                    break;
                case 9:
                case 13:
                case 15:
                case 16:
                case 17: {
                    // Ordinals 9, 13 and 15 to 17 need the AIR altitude; FISH needs a non-air
                    // altitude with locWater on and locEarth off.
                    if (this.delegate.position.alt != Altitude.AIR) {
                        d.addText(this.delegate + "/MOV: POS.'alt' must be Alt.AIR.");
                    }
                    break;
                }
                case 14: { // Gig.FISH
                    if (this.delegate.position.alt == Altitude.AIR) {
                        d.addText(this.delegate + "/MOV: POS.'alt' must not be Alt.AIR for Gig.FISH.");
                    }
                    if (!this.delegate.position.locWater || this.delegate.position.locEarth) {
                        d.addText(this.delegate + "/MOV: POS.'locWater' needs to be enabled for Gig.FISH.");
                    }
                    break;
                }
                default :
                    throw new ArenaException("Gig not implemented: " + this.gig);
            }
        }

        // Distance limit requirements per gig (by ordinal):
        if (this.gig != null) {
            // The distance rules read lenLimit from delegate.mountData: 0 for ordinals 0 to 3, at
            // least two base units for 4 to 7, 11 and 12, at least three for 8, and unlimited for
            // the rest, for 13 only when the delegate is VOL.
            switch (this.gig.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    if (this.delegate.mountData.lenLimit != 0) {
                        d.addText(this.delegate + "/MOV: 'lenLimit' needs to be 0.");
                    }
                    break;
                }
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12: {
                    if (this.delegate.mountData.lenLimit < (BASE_UNIT * 2)) {
                        d.addText(this.delegate + "/MOV: 'lenLimit is less than 2.0.");
                    }
                    break;
                }
                case 8: {
                    if (this.delegate.mountData.lenLimit < (BASE_UNIT * 3)) {
                        d.addText(this.delegate + "/MOV: 'lenLimit' is less than 3.0.");
                    }
                    break;
                }
                case 9:
                case 10:
                case 14:
                case 15:
                case 16:
                case 17: {
                    if (this.delegate.mountData.isLimited()) {
                        d.addText(this.delegate + "/MOV: 'lenLimit' should be unlimited.");
                    }
                    break;
                }
                case 13: {
                    if (this.delegate.mountData.isLimited() && (this.delegate.isVol)) {
                        d.addText(this.delegate + "/MOV: 'lenLimit' should be unlimited.");
                    }
                    break;
                }
                default :
                    throw new ArenaException("Gig not implemented: " + this.gig);
            }
        }

        // Turn speed requirements per gig (by ordinal):
        if (this.gig != null) {
            // Turn speed from delegate.mountData must be 0 for the first group of ordinals and
            // non-zero for the second.
            switch (this.gig.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 12:
                case 15: {
                    if (this.delegate.mountData.dirSpeed != 0) {
                        d.addText(this.delegate + "/MOV: 'dirSpeed' needs to be disabled.");
                    }
                    break;
                }
                case 3:
                case 8:
                case 9:
                case 13:
                case 14:
                case 16:
                case 17: {
                    if (this.delegate.mountData.dirSpeed == 0) {
                        d.addText(this.delegate + "/MOV: 'dirSpeed' needs to be enabled.");
                    }
                    break;
                }
                default :
                    throw new ArenaException("Gig not implemented: " + this.gig);
            }
        }

        // dirSquad is barred with any gig, and below without a gig when descend is on.
        if (this.dirSquad) {
            if (this.gig != null) {
                d.addText(this.delegate + "/MOV: 'dirSquad' cannot be true for 'gig'.");
            }
        }

        // Angular speed requirements per gig (by ordinal):
        if (this.gig != null) {
            // Angular speed from delegate.mountData must be enabled only for ordinals 3, 8, 9 and
            // 16.
            switch (this.gig.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17: {
                    if (this.delegate.mountData.angSpeed != 0) {
                        d.addText(this.delegate + "/MOV: 'angSpeed' needs to be disabled.");
                    }
                    break;
                }
                case 3:
                case 8:
                case 9:
                case 16: {
                    if (this.delegate.mountData.angSpeed == 0) {
                        d.addText(this.delegate + "/MOV: 'angSpeed' needs to be enabled.");
                    }
                    break;
                }
                default :
                    throw new ArenaException("Gig not implemented: " + this.gig);
            }
        } else if (this.dirSquad && this.isDsc()) {
            d.addText(this.delegate + "/MOV: 'dirSquad' cannot be true for troops that can land.");
        }

        // movWater alone needs at least 1; the others may be 0.
        if ((this.movWater < 1) || (this.movWater > 1000)) {
            d.addText(this.delegate + "/AMO: 'movWater' needs to be between 1 and 1000.");
        }
        if ((this.movRainy < 0) || (this.movRainy > 1000)) {
            d.addText(this.delegate + "/AMO: 'movRainy' needs to be between 0 and 1000.");
        }
        if ((this.movSnowy < 0) || (this.movSnowy > 1000)) {
            d.addText(this.delegate + "/AMO: 'movSnowy' needs to be between 0 and 1000.");
        }
        if ((this.movSnowyPos < 0) || (this.movSnowyPos > 1000)) {
            d.addText(this.delegate + "/AMO: 'movSnowyPos' needs to be between 0 and 1000.");
        }
        if ((this.movFlare < 0) || (this.movFlare > 1000)) {
            d.addText(this.delegate + "/AMO: 'movFlare' needs to be between 0 and 1000.");
        }

        // Each listed OWN must name the delegate as capAgent; the inner loop compares every later
        // entry, so three copies of one model give three messages.
        if (cap == null) {
            d.addText(this.delegate + "/MOV: 'cap' cannot be null.");
        } else {
            if ((this.cap.getCount() > 0) && (!this.delegate.isOwn)) {
                d.addText(this.delegate + "/MOV: we need OWN if we have a 'cap' specified.");
            }
            for (int i = 0; i < this.cap.getCount(); i++) {
                Model vTest = (Model) this.cap.get(i);
                if (!vTest.isOwn) {
                    d.addText(this.delegate + "/MOV: 'cap' not of type type OWN.");
                } else {
                    if (!vTest.ownerData.capAgent.index.contains(this.delegate)) {
                        d.addText(this.delegate + "/MOV: defined OWN has not listed us as a 'capAgent'.");
                    }
                }
                for (int j = i + 1; j < this.cap.getCount(); j++) {
                    if (vTest.equals(this.cap.get(j))) {
                        d.addText(MessageUtil.concatFour(new StringBuilder(), this.delegate,
                                "/MOV: same 'cap' \"", vTest, "\" is contained more than once."));
                    }
                }
            }
        }

        if (this.pry == null) {
            d.addText(this.delegate + "/MOV: 'pry' cannot be null.");
        } else {
            if ((this.pry.getCount() > 0) && (!this.delegate.isOwn)) {
                d.addText(this.delegate + "/MOV: we need OWN if we have a 'pry' specified.");
            }
            // Same checks as for cap, with HIT models and their pryAgents list.
            for (int i = 0; i < this.pry.getCount(); i++) {
                Model vTest = (Model) this.pry.get(i);
                if (!vTest.isHit) {
                    d.addText(this.delegate + "/MOV: 'pry' not of type type HIT.");
                } else {
                    if (!vTest.hitInfo.pryAgents.index.contains(this.delegate)) {
                        d.addText(this.delegate + "/MOV: defined HIT has not listed us as a 'pryAgent'.");
                    }

                }
                for (int j = i + 1; j < this.pry.getCount(); j++) {
                    if (vTest.equals(this.pry.get(j))) {
                        d.addText(MessageUtil.concatFour(new StringBuilder(), this.delegate,
                                "/MOV: same 'pry' \"", vTest, "\" is contained more than once."));
                    }
                }

            }
        }

        // Touching ground means the LVL altitude or locWater or locEarth being set.
        if (mow) {
            boolean possible = this.delegate.position.alt == Altitude.LVL;
            possible |= this.delegate.position.locWater;
            possible |= this.delegate.position.locEarth;
            if (!possible) {
                d.addText(this.delegate + "/MOV: 'mow' can only be true if the unit is able to touch ground.");
            }

        }
        if ((this.mowShock < 0) || (this.mowShock > 30000)) {
            d.addText(this.delegate + "/MOV: 'mowShock' needs to be between 0 and 30000.");
        }
        if (this.mowShock > 0) {
            if (!this.mow) {
                d.addText(this.delegate + "/MOW: 'mowShock' can only be set if we have 'mow' enabled.");
            }
            if (!this.delegate.isHit) {
                d.addText(this.delegate + "/MOW: 'mowShock' can only be set if the piece uses HIT.");
            }
        }

        // Zero turns turning off; otherwise the speed must be at least 61.
        if (((this.dirSpeed < 61) || (this.dirSpeed > Integer.MAX_VALUE)) && (this.dirSpeed != 0)) {
            d.addText(this.delegate + "/MOV: 'dirSpeed' needs to be 0 or between 61 and "
                    + Integer.MAX_VALUE + ".");
        }
        if ((this.dirLimit < 0) || (this.dirLimit > MAX_DIR_LIMIT)) {
            d.addText(this.delegate + "/MOV: 'dirLimit' needs to be between 0 and " + MAX_DIR_LIMIT + ".");
        }
        // A waySpeed of Integer.MAX_VALUE lets any dirLimit pass this check.
        if (this.dirLimit > this.waySpeed) {
            d.addText(this.delegate + "/MOV: 'dirLimit' needs to be smaller or equal to 'waySpeed'.");
        }
        if (((this.dirCoast < 0) || (this.dirCoast > 359)) && (this.dirCoast != -1)) {
            d.addText(this.delegate + "/MOV: 'dirCoast' needs to be -1 or between 0 and 359.");
        }
        if ((this.dirCoast != -1) && (!this.delegate.position.locWater)) {
            d.addText(this.delegate + "/MOV: 'dirCoast' given but cannot travel on water.");
        }
        if ((this.dirCoast != -1) && (this.delegate.position.alt == Altitude.AIR)) {
            d.addText(this.delegate + "/MOV: 'dirCoast' given for flying unit.");
        }
        if ((this.dirCoast != -1) && this.dirSquad) {
            d.addText(this.delegate + "/MOV: 'dirCoast' given for transport that also does beach orientation.");
        }

        // Like dirSpeed, 0 or at least 61, and non-zero only for AMO or EFF.
        if (((this.angSpeed < 61) || (this.angSpeed > Integer.MAX_VALUE)) && (this.angSpeed != 0)) {
            d.addText(this.delegate + "/MOV: 'angSpeed' needs to be 0 or between 61 and "
                    + Integer.MAX_VALUE + ".");
        }
        if ((this.angSpeed != 0) && !this.delegate.isAmo && !this.delegate.position.isEff()) {
            d.addText(this.delegate + "/MOV: 'angSpeed' to be fixed unless we are AMO or EFF.");
        }

        // Zero and Integer.MAX_VALUE both pass; any other value must be at least MIN_LEN_LIMIT.
        if (((this.lenLimit < MIN_LEN_LIMIT) || (this.lenLimit > Integer.MAX_VALUE)) && (this.lenLimit != 0)) {
            d.addText(this.delegate + "/MOV: 'lenLimit' needs to be 0 or between " + MIN_LEN_LIMIT
                    + " and " + Integer.MAX_VALUE + ".");
        }
        if ((this.lenReady < 0) || (this.lenReady > Integer.MAX_VALUE)) {
            d.addText(this.delegate + "/MOV: 'lenReady' needs to be between 0 and " + Integer.MAX_VALUE
                    + ".");
        }
        // Since an unlimited lenLimit is Integer.MAX_VALUE, this only bites for limited movers.
        if (this.lenReady > this.lenLimit) {
            d.addText(this.delegate + "/MOV: 'lenReady' needs to be less than 'lenLimit'.");
        }
        if ((this.lenReady > 0) && !this.isLimited()) {
            d.addText(this.delegate + "/MOV: 'lenReady' needs to be 0.");
        }

        if (lenScout) {
            if (!this.isLimited()) {
                d.addText(this.delegate + "/MOV: 'lenScout' should be false if there is no 'lenLimit'.");
            }
            if (this.hasGig()) {
                d.addText(this.delegate + "/MOV: 'lenScout' should be false if there if 'gig' is set.");
            }
        }

        // Refuel rules for limited movers: lenLabor 0..600000, lenForce 0..100000 and only with
        // OWN, and every agent must be a JOB with an actFirer.
        if (this.isLimited()) {
            if (!this.hasGig()) {
                if (this.delegate.position.alt == Altitude.LVL) {
                    d.addText(this.delegate + "/MOV: 'lenLimit' can not be set to Alt.LVL for flying units without gig.");
                }
            }

            // A limit of exactly MIN_LEN_LIMIT counts as melee and needs AMO.
            if ((this.lenLimit == MIN_LEN_LIMIT) && (!this.delegate.isAmo)) {
                d.addText(this.delegate + "/MOV: 'lenLimit' is set to melee but we don't have corresponding AMO.");
            }

            if ((this.lenLabor < 0) || (this.lenLabor > 600000)) {
                d.addText(this.delegate + "/MOV: 'lenLabor' needs to be between 0 and 600000.");
            }
            if ((this.lenForce < 0) || (this.lenForce > 100000)) {
                d.addText(this.delegate + "/MOV: 'lenForce' needs to be between 0 and 100000.");
            }
            if (this.lenForce != 0 && !this.delegate.isOwn) {
                d.addText(this.delegate + "/MOV: 'lenForce' without OWN.");
            }

            if (this.lenAgent == null) {
                d.addText(this.delegate + "/MOV: 'lenAgent' cannot be null.");
            } else {
                for (int i = 0; i < this.lenAgent.getCount(); i++) {
                    Model vTest = (Model) this.lenAgent.get(i);
                    if (!vTest.isJob || !vTest.job.hasActFirer()) {
                        d.addText(MessageUtil.concatFour(new StringBuilder(), this.delegate,
                                "/MOV: 'lenAgent' \"", vTest, "\" is not of type JOB.'actFirer'."));
                    }
                }
            }

            if (this.lenForge == null) {
                d.addText(this.delegate + "/MOV: 'lenForge' cannot be null.");
            } else {
                if ((this.lenForge.getCount() > 0) && (!this.delegate.isOwn)) {
                    d.addText(this.delegate + "/MOV: we need OWN if we have a 'lenForge' specified.");
                }
                // Each lenForge entry must be a MOV-MOUNT that lists the delegate as a bay model,
                // which the earlier passes do not ensure, since they add entries by their
                // len-model list.
                for (int i = 0; i < this.lenForge.getCount(); i++) {
                    Model vTest = (Model) this.lenForge.get(i);
                    if (!vTest.isMovMount) {
                        d.addText(this.delegate + "/MOV: 'lenForge' not of type type MOV-MOUNT.");
                    } else {
                        if (!vTest.trapData.hasBayModel(this.delegate)) {
                            d.addText(this.delegate + "/MOV: defined MOV-MOUNT has not listed us as a 'bayModel'.");
                        }
                    }
                    for (int j = i + 1; j < this.lenForge.getCount(); j++) {
                        if (vTest.equals(this.lenForge.get(j))) {
                            d.addText(MessageUtil.concatFour(new StringBuilder(), this.delegate,
                                    "/MOV: same 'lenForge' \"", vTest, "\" is contained more than once."));
                        }
                    }
                }
            }

            if (this.delegate.isHit && this.delegate.hitInfo.hasDefShield()) {
                d.addText(this.delegate + "/MOV: limited distance unit cannot have HIT shield (too many HUD bars).");
            }

        } else { // Unlimited:
            if (this.lenCrash) {
                d.addText(this.delegate + "/MOV: object cannot has 'lenCrash' true for unlimited distance.");
            }

            if (this.lenLabor != 0) {
                d.addText(this.delegate + "/MOV: object cannot be refueled but has 'lenLabor' assigned.");
            }
            if (this.lenForce != 0) {
                d.addText(this.delegate + "/MOV: object cannot be refueled but has 'lenForce' assigned.");
            }

            if (this.lenAgent == null) {
                d.addText(this.delegate + "/MOV: 'lenAgent' cannot be null.");
            } else if (this.lenAgent.getCount() > 0) {
                d.addText(this.delegate + "/MOV: object cannot be refueled but has 'lenAgent' assigned.");
            }

            if (this.lenForge == null) {
                d.addText(this.delegate + "/MOV: 'lenForge' cannot be null.");
            } else if (this.lenForge.getCount() > 0) {
                d.addText(this.delegate + "/MOV: object cannot be refueled but has 'lenForge' assigned.");
            }
        }

        // The stand point's own messages are merged in, and a stand needs at least one agent.
        if (this.lenStand != null) {
            d.addPath(this.lenStand.validate(this.delegate, "MOV"));
            if (this.lenAgent != null) {
                if (this.lenAgent.getCount() <= 0) {
                    d.addText(this.delegate + "/MOV: 'lenStand' defined without any agents.");
                }
            }
        }

        // Each notice list must be non-null with no null items; every item renders its own check
        // against the stage under its list name.
        if (this.genCease != null) {
            for (int i = 0; i < this.genCease.length; i++) {
                Notice temp = this.genCease[i];
                if (temp == null) {
                    d.addText(this.delegate + "/MOV: 'genCease' list item is null.");
                } else {
                    d.addPath(temp.renderWith(stage, this.delegate, "MOV", "genCease"));
                }
            }
        } else {
            d.addText(this.delegate + "/MOV: 'genCease' list cannot be 'null'.");
        }

        if (this.genCrash != null) {
            for (int i = 0; i < this.genCrash.length; i++) {
                Notice temp = this.genCrash[i];
                if (temp == null) {
                    d.addText(this.delegate + "/MOV: 'genCrash' list item is null.");
                } else {
                    d.addPath(temp.renderWith(stage, this.delegate, "MOV", "genCrash"));
                }
            }

            // Crash notices are only allowed when lenCrash is on.
            if (this.genCrash.length >= 1) {
                if (!this.lenCrash) {
                    d.addText(this.delegate + "/MOV: 'genCrash' has objects but 'lenCrash' is false.");
                }
            }
        } else {
            d.addText(this.delegate + "/MOV: 'genCrash' list cannot be 'null'.");
        }

        // Spawn and start notices need a gig; their messages use the 'genFloor' and 'genStart'
        // labels.
        if (this.genSpawn != null) {
            if (this.genSpawn.length >= 1) {
                if (this.gig == null) {
                    d.addText(this.delegate + "/MOV: 'genSpawn' given with 'gig' being undefined.");
                }
            }

            for (int i = 0; i < this.genSpawn.length; i++) {
                Notice temp = this.genSpawn[i];
                if (temp == null) {
                    d.addText(this.delegate + "/MOV: 'genFloor' with index " + i + " is null.");
                } else {
                    d.addPath(temp.renderWith(stage, this.delegate, "MOV", "genFloor"));
                }
            }
        } else {
            d.addText(this.delegate + "/MOV: 'genFloor' object list cannot be null.");
        }

        if (this.genStart != null) {
            if (this.genStart.length >= 1) {
                if (this.gig == null) {
                    d.addText(this.delegate + "/MOV: 'genStart' given with 'gig' being undefined.");
                }
            }

            for (int i = 0; i < this.genStart.length; i++) {
                Notice temp = this.genStart[i];
                if (temp == null) {
                    d.addText(this.delegate + "/MOV: 'genStart' with index " + i + " is null.");
                } else {
                    d.addPath(temp.renderWith(stage, this.delegate, "MOV", "genStart"));
                }
            }
        } else {
            d.addText(this.delegate + "/MOV: 'genStart' list cannot be 'null'.");
        }

        if (this.genTrail != null) {

            for (int i = 0; i < this.genTrail.length; i++) {
                Notice temp = this.genTrail[i];
                if (temp == null) {
                    d.addText(this.delegate + "/MOV: 'genTrail' with index " + i + " is null.");
                } else {
                    d.addPath(temp.renderWith(stage, this.delegate, "MOV", "genTrail"));
                }
            }

            // lenTrail and genTrail go together: non-zero with entries, or 0 with an empty list.
            if (this.lenTrail != 0) {
                if ((this.lenTrail < 1) || (this.lenTrail > BASE_UNIT)) {
                    d.addText(this.delegate + "/MOV: 'lenTrail' needs to be 0 or between 1 and "
                            + BASE_UNIT + ".");
                }
            }

            if (this.lenTrail == 0) {
                if (this.genTrail.length > 0) {
                    d.addText(this.delegate + "/MOV: 'lenTrail' is 0 but 'genTrail' objects are given.");
                }
            }
            if (this.lenTrail != 0) {
                if (this.genTrail.length == 0) {
                    d.addText(this.delegate + "/MOV: 'lenTrail' is non-0 but no 'genTrail' objects are given.");
                }
            }

        } else {
            d.addText(this.delegate + "/MOV: 'genTrail' list cannot be 'null'.");
        }

        // For a SEA run every bay model that moves gives its own message.
        if (this.run != null) {
            if (this.run == UnitDomain.SEA) {
                for (int i = 0; i < this.lenBay.getCount(); i++) {
                    Model bayModel = (Model) this.lenBay.get(i);
                    if (bayModel.isMov) {
                        d.addText(this.delegate + "/MOV: ships cannot be placed into transports.");
                    }
                }
            }
        }

        return d;
    }

    public final boolean isDsc() {
        return this.descend;
    }

    /**
     * A movement with no way speed never leaves its place.
     */
    public final boolean isStatic() {
        return this.waySpeed == 0;
    }

    /**
     * Air units without 'wayPause' keep moving in the air: they cannot stop there.
     */
    public final boolean isFlying() {
        return (this.run == UnitDomain.AIR) && !this.wayPause;
    }

    /**
     * Air units with 'wayPause' can stop and stay in the air.
     */
    public final boolean canHover() {
        return (this.run == UnitDomain.AIR) && this.wayPause;
    }

    /**
     * Ground and amphibious troops cross the sea only when a transport carries them.
     */
    public final boolean needsTransport() {
        return (this.run == UnitDomain.GND) || (this.run == UnitDomain.ALL);
    }

    /**
     * Amphibious troops move on water by themselves, so they need no carrier to land.
     */
    public final boolean canSwim() {
        return this.run == UnitDomain.ALL;
    }

    /**
     * True when the pry set's list holds at least one model.
     */
    public final boolean hasPry() {
        if (this.pry.list.size > 0)
            return true;
        else
            return false;
    }

    /**
     * Needs a non-null piece whose model is in pry and which holds at least one item.
     */
    public final boolean isRegisteredWith(Piece pc) {
        if (pc != null) {
            if (this.pry.index.contains(pc.model)) {
                if (pc.items.size > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // Orders and panels read these on a piece's movement: the stance and formation rules, the
    // notices given on deploy, idle, load and unload, and the carried entries of a transport.
    public boolean applyStance;
    public boolean autoMovable;
    public boolean canCross;
    public boolean candyExcludesBase;
    public boolean candyKeepsBonus;
    public Notice[] deployNotices;
    public Notice[] idleNotices;
    public Notice[] loadNotices;
    public Notice[] unloadNotices;
    public int extendedRange;
    public boolean fast;
    public int gap;
    /**
     * Final, so the groups instance is shared for the life of this config.
     */
    public final MovementGroups groups = new MovementGroups();
    public boolean holdFormationAngle;
    public Model host;
    /** Whether this model may be hosted in a bay. */
    public HostPolicy hostPolicy;
    /** Hit points in percent below which a carrier is not ready. */
    public int limit;
    /** Carried entries (XetcEntry), in load order. */
    public final ObjectList<XetcEntry> list = new ObjectList<XetcEntry>(4, true);
    public XetcEntry selected;
    /** Angle to park at; -1 keeps the current one. */
    public int parkAngle = -1;
    /** The piece before this one in a movement chain. */
    public Piece previous;
    public boolean rankLocked;
    public boolean scatter;
    public int scatterRange;

    /**
     * A movement that can leave its place moves in any world; the world's own rules come from
     * the piece's orders.
     */
    public final boolean allows(World world) {
        return world != null && !this.isStatic();
    }

    /** A piece whose model is in pry is a cell this movement may enter. */
    public final boolean canEnterCell(Piece target) {
        return target != null && this.pry != null && this.pry.index.contains(target.model);
    }

    /**
     * A transport can unload whenever it carries at least one entry.
     */
    public final boolean canUnload() {
        return !this.isEmpty();
    }

    public final int entryCount() {
        return this.list.size;
    }

    public final XetcEntry getSelected() {
        return this.selected;
    }

    public final boolean isEmpty() {
        return this.list.size == 0;
    }

    /** Stalled: a chained piece that cannot move by itself. */
    public final boolean isStalled() {
        // Needs both a previous piece in the chain and a waySpeed of 0.
        return (this.previous != null) && this.isStatic();
    }
}
