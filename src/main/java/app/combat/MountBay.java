/*
 * Holds the hosting-bay settings of a model, which it reaches through the handle's delegate, and
 * checks them against a scenario. create wraps the given arrays into sets and lists, clears the
 * flags that only validate derives, and ends with updateFlags so outIsFixed and hasTeleport match
 * the given outPlace and teleport sets. validate first makes bay, teleport and helper links
 * mutual. It adds this bay's owner to partner bays and adds partners found in the scenario to this
 * bay. It then rebuilds bayType and the has-flags from bayModel, sets mntActive, and appends a
 * text to the returned VectorPath for each broken rule instead of stopping at the first one. The
 * query methods read that state, so bayType-based answers such as isCarrier stay false until
 * validate has run, while maxDepth recurses through mount pieces held in the bay.
 */
package app.combat;

import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.Levels;
import app.codec.Notice;
import app.codec.StandPoint;
import app.codec.TileType;
import app.codec.TypeCodec;
import app.codec.UnitDomain;
import app.codec.Vec3i;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.showcase.MessageUtil;
import app.model5.Model;
import app.model5.Piece;
import galvorio.VectorPath;
import game.Scenario;
import app.math.MathUtil;
import stock.Asset;
import actor.Actor;

public final class MountBay extends ForwardingHandle {
    public static final TypeCodec CODEC = new TypeCodec(18);
    /**
     * Per-axis bounds for bayEntry and outPlace, set once in the static block from Vec3i.scale;
     * validate compares each of x, y and z against them, and only when the vector is valid.
     */
    public static final int bayEntryMin;
    public static final int bayEntryMax;
    public static final int outPlaceMin;
    public static final int outPlaceMax;
    /**
     * When true, validate requires bayEntry to be valid.
     */
    public boolean baySwoop;
    /**
     * Stand points of the bay; validate wants 1 to 8 of them (at most 4 for GEN-FORGE), and their
     * count bounds mntDrive, mntFight and the size of mntPlace and multiplies the depth in
     * maxDepth.
     */
    public ObjectList<StandPoint> bayStand;
    /**
     * Must be true whenever mntDrive is above 0, or validate reports it.
     */
    public boolean bayGuard;
    /**
     * validate rejects it on a GEN-FORGE owner and on a bay whose hasTeleport flag is set.
     */
    public boolean bayGuide;
    public Boolean optionalFlag;
    public boolean forgeGen;
    /**
     * Must be true when outPlace is valid and when telRelay or telAdmit has entries.
     */
    public boolean out;
    /**
     * Final, so create fills it in place through assign; every axis starts at Integer.MIN_VALUE,
     * and updateFlags and placeOut act on it only when isValid holds.
     */
    public final Vec3i outPlace = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Lets a non-OWN owner act as relay; validate needs telRelay non-empty with it and forbids it
     * together with OWN when relays exist.
     */
    public boolean preRelay;
    /**
     * Bays this one relays to; validate adds this owner to each partner's telAdmit and pulls in
     * every mount whose telAdmit already names the owner.
     */
    public ObjectSet telRelay;
    /**
     * Mirror of telRelay: bays that relay to this one, kept mutual by validate in the opposite
     * direction.
     */
    public ObjectSet telAdmit;
    /**
     * Either 0 or 1 to 60; validate wants it non-zero exactly when telRelay has entries.
     */
    public int ownTimer;
    /**
     * Must be non-null and non-negative, and may be non-empty only on an OWN owner with relays.
     */
    public Asset telDebit;
    /**
     * Subset of bayModel; validate also gathers MOV pieces whose mountData names this owner
     * through isLenForgeMember.
     */
    public ObjectSet lenModel;
    /**
     * 0 to 100000, and non-zero whenever lenModel has entries.
     */
    public int lenForce;
    /**
     * GEN pieces whose buildInfo names this owner are added by validate; every entry must be
     * hosted, have HIT with endErase, and have limited reach without limited length.
     */
    public ObjectSet subModel;
    /**
     * 0 to 100000, and non-zero whenever subModel has entries.
     */
    public int subForce;
    /**
     * Only allowed when subModel has at least one entry.
     */
    public boolean subPerma;
    /**
     * HIT pieces whose forgeAgents contain this owner are added by validate; each must also be in
     * bayModel.
     */
    public ObjectSet fixModel;
    /**
     * 0 to 100000, and non-zero whenever fixModel has entries.
     */
    public int fixForce;
    /** Whether the bay's pieces drive out; read and written with the bay's record. */
    public boolean drivesOut;
    /**
     * False after create; validate sets it, and only a MOV owner can have it true.
     */
    public boolean mntActive;
    /**
     * 0 to the stand count; above 0 it needs bayGuard and a non-empty mntPlace.
     */
    public int mntDrive;
    /**
     * 0 to the stand count; isBunker is true when it is above 0.
     */
    public int mntFight;
    public boolean mntSupply;
    public boolean mntRecon;
    /** Which kinds of piece the bay may connect to as its host. */
    public HostRules hostRules;
    /**
     * At most as many entries as there are stands, each one a bayModel piece.
     */
    public ObjectList<Model> mntPlace;
    /**
     * Must not be null, and must not be null item by item; a non-empty array needs telRelay
     * entries.
     */
    public Notice[] genRelay;
    /**
     * Same rules as genRelay, tied to telAdmit instead.
     */
    public Notice[] genAdmit;
    /**
     * True only for a valid outPlace with a non-zero x or y; placeOut then rotates instead of
     * lifting.
     */
    public boolean outIsFixed;
    /**
     * Set by updateFlags to whether telRelay or telAdmit has any entry.
     */
    public boolean hasTeleport;
    /**
     * Null until validate derives it from the bayModel pieces' run types.
     */
    public Levels bayType;
    public boolean hasReach;
    public boolean hasFloor;
    public boolean hasSpare;
    public boolean hasOwnLoad;
    public boolean hasSubFlag;
    /**
     * Pieces the bay may host; validate adds MOV pieces that name this owner as a bay member and
     * checks every entry.
     */
    public ObjectSet bayModel;
    /**
     * Same sentinel start as outPlace; filled in place by create.
     */
    public final Vec3i bayEntry = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    // Allowed offset ranges, in multiples of Vec3i.UNIT.
    static {
        // Example: with a scale of 10, each bayEntry axis must lie in -40..40 and each outPlace
        // axis in -80..80.
        int unit = Vec3i.scale;
        bayEntryMin = unit * -4;
        bayEntryMax = unit * 4;
        outPlaceMin = unit * -8;
        outPlaceMax = unit * 8;
    }

    /**
     * Builds a bay from raw arrays and values. Each model array becomes an ObjectSet or
     * ObjectList, the two position vectors are filled through assign, and the notice arrays are
     * kept as given. bayType and the has-flags are cleared and mntActive is false, because only
     * validate can derive them from a scenario. The closing updateFlags call makes outIsFixed and
     * hasTeleport agree with outPos and the teleport arrays. handle and self name the same object.
     */
    public static MountBay create(Model[] models, Vec3i entry, boolean swoop, StandPoint[] stands, boolean guard, boolean guide,
                           Boolean optFlag, boolean forge, boolean out, Vec3i outPos, boolean preRelay, Model[] telRelay,
                           Model[] telAdmit, int timer, Asset telDebit, Model[] lenModel, int lenForce, Model[] subModel,
                           int subForce, boolean subPerma, Model[] fixModel, int fixForce, int drive, int fight,
                           boolean supply, boolean recon, Model[] mntPlace, Notice[] genRelay,
                           Notice[] genAdmit) {
        MountBay handle = new MountBay();
        MountBay self = handle;
        handle.bayType = null;
        handle.hasReach = false;
        handle.hasFloor = false;
        handle.hasSpare = false;
        handle.hasOwnLoad = false;
        handle.hasSubFlag = false;
        self.bayModel = ObjectSet.fromArray(models);
        self.bayEntry.assign(entry);
        self.baySwoop = swoop;
        self.bayStand = ObjectList.ofArray(stands);
        self.bayGuard = guard;
        self.bayGuide = guide;
        self.optionalFlag = optFlag;
        self.forgeGen = forge;
        self.out = out;
        self.outPlace.assign(outPos);
        self.preRelay = preRelay;
        self.telRelay = ObjectSet.fromArray(telRelay);
        self.telAdmit = ObjectSet.fromArray(telAdmit);
        self.ownTimer = timer;
        self.telDebit = telDebit;
        self.lenModel = ObjectSet.fromArray(lenModel);
        self.lenForce = lenForce;
        self.subModel = ObjectSet.fromArray(subModel);
        self.subForce = subForce;
        self.subPerma = subPerma;
        self.fixModel = ObjectSet.fromArray(fixModel);
        self.fixForce = fixForce;
        self.mntActive = false;
        self.mntDrive = drive;
        self.mntFight = fight;
        self.mntSupply = supply;
        self.mntRecon = recon;
        self.mntPlace = ObjectList.ofArray(mntPlace);
        self.genRelay = genRelay;
        self.genAdmit = genAdmit;
        // Must follow the assignments of outPlace, telRelay and telAdmit, because the flags are
        // computed from them.
        handle.updateFlags();
        return handle;
    }

    public final boolean hasTelAdmit() {
        return telAdmit.list.count > 0;
    }

    /**
     * True for a bay that only receives teleports; validate uses it to waive the OWN requirement.
     */
    public final boolean isAdmitOnly() {
        return hasTelAdmit() && !hasTelRelay();
    }

    public final boolean hasTelRelay() {
        return telRelay.list.count > 0;
    }

    public final StandPoint getStand(int i) {
        return bayStand.get(i);
    }

    /**
     * Upper bound that validate uses for mntDrive and mntFight.
     */
    public final int getStandCount() {
        return bayStand.count;
    }

    public final Model getMntPlace(int i) {
        return mntPlace.get(i);
    }

    public final int getMntPlaceCount() {
        return mntPlace.count;
    }

    public final boolean isBayGuard() {
        return bayGuard;
    }

    /**
     * Partner bays call this during validate to confirm they host every piece this bay hosts.
     */
    public final boolean hasBayModel(Model model) {
        return bayModel.index.contains(model);
    }

    public final boolean hasOwnLoadFlag() {
        return hasOwnLoad;
    }

    public final boolean hasReachFlag() {
        return hasReach;
    }

    public final boolean containsLenModel(Model model) {
        return lenModel.index.contains(model);
    }

    public final boolean containsSubModel(Model model) {
        return subModel.index.contains(model);
    }

    /**
     * Recomputes the two flags that depend only on outPlace and the teleport sets. For example,
     * outPlace (0, 0, 3) is valid with x and y both 0, so outIsFixed is false and placeOut only
     * lifts by 3, while (2, 0, 0) gives true. hasTeleport is false only when both telRelay and
     * telAdmit are empty, and otherwise takes result, which is always true.
     */
    public final void updateFlags() {
        Vec3i entry = this.outPlace;
        boolean result = true;
        if (entry.isValid()) {
            this.outIsFixed = entry.xPos != 0 || entry.yPos != 0;
        } else {
            this.outIsFixed = false;
        }
        this.hasTeleport = !this.telRelay.isNotEmpty() && !telAdmit.isNotEmpty() ? false : result;
    }

    /**
     * Bounds how deep a stack of hosted pieces can go, with i as the remaining recursion budget,
     * so cycles between mounts stop once i reaches 0. Each bayModel piece counts 1, or its own
     * bay's maxDepth(i - 1) if it is a mount, and the largest count is multiplied by the stand
     * count, with 1 added for the bay itself. Example: 2 stands holding only plain pieces give 1 *
     * 2 + 1 = 3, and a mount-only bay called with i = 1 gets 0 from below, so it returns 1.
     */
    public final int maxDepth(int i) {
        int idx = 0;
        if (i <= 0) {
            return 0;
        }
        int count = bayModel.list.count;
        int best = 0;
        for (; idx < count; idx++) {
            Model piece = (Model) bayModel.list.get(idx);
            if (piece.isMovMount) {
                int sub = piece.trapData.maxDepth(i - 1);
                int[] table = MathUtil.table;
                if (best < sub) {
                    best = sub;
                }
            } else {
                int[] table = MathUtil.table;
                if (best < 1) {
                    best = 1;
                }
            }
        }
        // With an empty bayModel, best stays 0 and the result is 1.
        int depth = best * this.bayStand.count;
        return depth + 1;
    }

    /**
     * Links this bay with the scenario and then checks every rule, collecting texts in a path that
     * it returns instead of throwing. The linking steps change this bay's sets and the telRelay
     * and telAdmit sets of partner bays, so running validate can alter other bays. The derived
     * flags are rebuilt before the checks that read them.
     */
    public final VectorPath validate(Scenario context) {
        int idx;
        VectorPath path = VectorPath.createEmpty();
        int i = 0;
        // Make bay, teleport and helper relations mutual before checking them.
        for (idx = 0; idx < context.getModelCount(); idx++) {
            Model piece = context.getModelAt(idx);
            // A MOV piece whose mountData names this owner as a bay member joins bayModel even
            // when create did not list it.
            if (!this.bayModel.contains(piece) && piece.isMov) {
                if (piece.mountData.isLenBayMember((Model) this.delegate)) {
                    this.bayModel.add(piece);
                }
            }
        }
        // Push step: each relay that is a mount gets this owner in its telAdmit, and the contains
        // check keeps a second run from adding it again.
        for (idx = 0; idx < this.telRelay.getCount(); idx++) {
            Model relay = (Model) this.telRelay.get(idx);
            if (relay.isMovMount) {
                MountBay mount = relay.trapData;
                Model ownerModel = (Model) this.delegate;
                if (!mount.telAdmit.index.contains(ownerModel)) {
                    relay.trapData.telAdmit.add((Model) this.delegate);
                }
            }
        }
        // Push step in the other direction: each admitting mount gets this owner in its telRelay.
        for (idx = 0; idx < this.telAdmit.getCount(); idx++) {
            Model admit = (Model) this.telAdmit.get(idx);
            if (admit.isMovMount) {
                MountBay mount = admit.trapData;
                Model ownerModel = (Model) this.delegate;
                if (!mount.telRelay.index.contains(ownerModel)) {
                    admit.trapData.telRelay.add((Model) this.delegate);
                }
            }
        }
        // Pull step: any scenario mount whose telAdmit names this owner becomes one of this bay's
        // relays, even if it was not given here.
        for (idx = 0; idx < context.getModelCount(); idx++) {
            Model piece = context.getModelAt(idx);
            if (!this.telRelay.contains(piece) && piece.isMovMount) {
                MountBay mount = piece.trapData;
                Model ownerModel = (Model) this.delegate;
                if (mount.telAdmit.index.contains(ownerModel)) {
                    this.telRelay.add(piece);
                }
            }
        }
        // Pull step for telAdmit: any mount that lists this owner as a relay is added.
        for (int idx2 = 0; idx2 < context.getModelCount(); idx2++) {
            Model piece = context.getModelAt(idx2);
            if (!this.telAdmit.contains(piece) && piece.isMovMount) {
                MountBay mount = piece.trapData;
                Model ownerModel = (Model) this.delegate;
                if (mount.telRelay.index.contains(ownerModel)) {
                    this.telAdmit.add(piece);
                }
            }
        }
        for (int idx2 = 0; idx2 < context.getModelCount(); idx2++) {
            Model piece = context.getModelAt(idx2);
            if (!this.lenModel.contains(piece) && piece.isMov) {
                if (piece.mountData.isLenForgeMember((Model) this.delegate)) {
                    this.lenModel.add(piece);
                }
            }
        }
        for (int idx2 = 0; idx2 < context.getModelCount(); idx2++) {
            Model piece = context.getModelAt(idx2);
            if (!this.subModel.contains(piece) && piece.isGen) {
                if (piece.buildInfo.hasIniMount((Model) this.delegate)) {
                    this.subModel.add(piece);
                }
            }
        }
        for (int idx2 = 0; idx2 < context.getModelCount(); idx2++) {
            Model piece = context.getModelAt(idx2);
            if (!this.fixModel.contains(piece) && piece.isHit) {
                Model ownerModel = (Model) this.delegate;
                if (piece.hitInfo.forgeAgents.index.contains(ownerModel)) {
                    this.fixModel.add(piece);
                }
            }
        }
        // Cleared before the loop so that a repeated validate recomputes them from the current
        // bayModel instead of keeping values from an earlier run.
        this.bayType = null;
        this.hasReach = false;
        this.hasFloor = false;
        this.hasSpare = false;
        this.hasOwnLoad = false;
        this.hasSubFlag = false;
        for (int idx2 = 0; idx2 < this.bayModel.getCount(); idx2++) {
            Model piece = (Model) this.bayModel.get(idx2);
            Levels levels = piece.mountData.getRunType();
            Levels levels2 = this.bayType;
            // The first piece sets bayType, and ALL is later replaced by a GND or SEA piece.
            // Example: ALL then GND gives GND, while GND then ALL stays GND, and the ALL piece is
            // then judged by the mismatch check further down.
            if (levels2 == null || (levels2 == Levels.ALL && (levels == Levels.GND || levels == Levels.SEA))) {
                this.bayType = levels;
            }
            if (piece.mountData.isLimited()) {
                this.hasReach = true;
            }
            if (piece.position.sizeTier >= 8) {
                this.hasFloor = true;
            }
            if (piece.isAmoFight) {
                this.hasSpare = true;
            }
            // Requires both OWN and an enabled ownerData, the same test hasOwnLoad(Piece) repeats
            // per piece.
            if (piece.isOwn && piece.ownerData.enabled) {
                this.hasOwnLoad = true;
            }
            if (piece.mountData.run == UnitDomain.SUB) {
                this.hasSubFlag = true;
            }
        }
        if (((Model) this.delegate).isMov) {
            // hasReach was just rebuilt above, so this reads the current bay contents.
            this.mntActive = this.mntDrive > 0 || this.mntFight > 0 || this.mntSupply || hasReachFlag();
        } else {
            this.mntActive = false;
        }
        // A non-OWN owner is accepted only with preRelay or when it has admits but no relays.
        if (!((Model) this.delegate).isOwn && !this.preRelay && !isAdmitOnly()) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: needs to have OWN unless we are a teleport target given by 'telAdmit' only, or have 'preRelay' set.");
            path.addText(sb.toString());
        }
        if (this.bayModel.getCount() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayModel' has no hostable objects given.");
            path.addText(sb.toString());
        }
        int pos = 0;
        // pos is advanced before the inner scan, so each pair is compared once. Example: three
        // equal entries give two messages from the first and one from the second.
        while (pos < this.bayModel.getCount()) {
            Model piece = (Model) this.bayModel.get(pos);
            if (!piece.isMov) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayModel' piece not of type MOV.");
                path.addText(sb.toString());
            }
            // Breaking out of this labeled block skips the mismatch message below.
            bayTypeCheck:
            if (piece.isMov) {
                if (this.bayType != piece.mountData.getRunType()) {
                    Levels levels = piece.mountData.getRunType();
                    // An ALL piece may join a GND/SEA bay for forges and teleporters.
                    if ((((Model) this.delegate).isGenForge || hasTelRelay() || hasTelAdmit()) && levels == Levels.ALL) {
                        Levels current = this.bayType;
                        if (current == Levels.GND || current == Levels.SEA) {
                            break bayTypeCheck;
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayModel' piece does have different 'bayTypus'");
                    path.addText(sb.toString());
                }
            }
            if (piece.position.isEff()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayModel' of type EFF cannot be hosted.");
                path.addText(sb.toString());
            }
            pos++;
            for (int idx4 = pos; idx4 < this.bayModel.getCount(); idx4++) {
                if (piece.equals(this.bayModel.get(idx4))) {
                    path.addText(MessageUtil.concatFour(new StringBuilder(),
                        (Model) this.delegate, "/MOV-MOUNT: 'bayModel' has same hostable element \"", piece, "\" contained more than once."));
                }
            }
        }
        Vec3i entry = this.bayEntry;
        if (entry.isValid()) {
            int x = entry.xPos;
            int max = bayEntryMax;
            int min = bayEntryMin;
            int y;
            int z;
            // y and z are read only when the earlier comparisons pass, because || stops at the
            // first failing axis.
            if (x < min || x > max || (y = entry.yPos) < min || y > max || (z = entry.zPos) < min || z > max) {
                path.addText((Model) this.delegate + "/MOV-MOUNT: 'bayEntry' needs to be between " + min + " and " + max + " for each parameter.");
            }
        }
        // entry still refers to bayEntry here.
        if (this.baySwoop && !entry.isValid()) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayEntry' needs to be valid if 'baySwoop' is true.");
            path.addText(sb.toString());
        }
        {
            ObjectList stands = this.bayStand;
            if (stands == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayStand' cannot be null.");
                path.addText(sb.toString());
            } else {
                // Both bounds are checked, so an empty list and a list of 9 stands each produce
                // this message.
                if (stands.size() < 1 || this.bayStand.size() > 8) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayStand' count needs to be between 1 and 8.");
                    path.addText(sb.toString());
                }
                if (((Model) this.delegate).isGenForge && this.bayStand.size() > 4) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayStand' count needs to be equal or less to 4 for GEN-FORGE.");
                    path.addText(sb.toString());
                }
                {
                    // Each non-null stand also runs its own validate, whose texts are merged into
                    // the path.
                    for (int idx2 = 0; idx2 < this.bayStand.size(); idx2++) {
                        StandPoint stand = this.bayStand.get(idx2);
                        if (stand == null) {
                            StringBuilder sb = new StringBuilder();
                            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayStand' cannot be null.");
                            path.addText(sb.toString());
                        } else {
                            path.addPath(stand.validate((Model) this.delegate, "MOV-MOUNT"));
                            if (((Model) this.delegate).isJob) {
                                // Only the first non-flying hosted piece decides.
                                for (int idx3 = 0; idx3 < this.bayModel.getCount(); idx3++) {
                                    // Only the first bayModel piece that is not AIR triggers the
                                    // tile test, and the break after it keeps this to at most one
                                    // message per stand. With only flying pieces, nothing is
                                    // checked.
                                    if (((Model) this.bayModel.get(idx3)).position.alt != Altitude.AIR) {
                                        BoxLayout boxLayout = ((Model) this.delegate).layout.getKind();
                                        CardinalDirection glyph = CardinalDirection.N;
                                        Vec3i offset = stand.off;
                                        // Looks up the owner's layout tile at the stand's tile
                                        // offset, always with N facing and a zero origin.
                                        TileType tile = boxLayout.tileAt(glyph, 0, 0, offset.xTile(), offset.yTile());
                                        if (!tile.open && !tile.gate) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayStand' is at non-OPEN/non-DOOR LAY-place (for non-flying unit).");
                                            path.addText(sb.toString());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (this.bayGuide) {
            if (((Model) this.delegate).isGenForge) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayGuide' cannot be set for GEN-FORGE.");
                path.addText(sb.toString());
            }
            // Reads hasTeleport from the last updateFlags call; validate itself does not refresh
            // that flag after adding partners.
            if (isTeleporting()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayGuide' cannot be used for teleporters.");
                path.addText(sb.toString());
            }
        }
        Vec3i outEntry = this.outPlace;
        if (outEntry.isValid()) {
            if (!this.out) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'out' needs to be true if we have a non-INVALID 'outPlace'.");
                path.addText(sb.toString());
            }
            // A valid outPlace on a MOV owner is reported even when 'out' is set.
            if (((Model) this.delegate).isMov) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'outPlace' needs to be INVALID for movable troops.");
                path.addText(sb.toString());
            }
            int x = outEntry.xPos;
            int max = outPlaceMax;
            int min2 = outPlaceMin;
            int y;
            int z;
            if (x < min2 || x > max || (y = outEntry.yPos) < min2 || y > max || (z = outEntry.zPos) < min2 || z > max) {
                path.addText((Model) this.delegate + "/MOV-MOUNT: 'outPlace' needs to be between " + min2 + " and " + max + " for each parameter.");
            }
        }
        if (this.preRelay) {
            ObjectSet relays = this.telRelay;
            // A null telRelay is treated like an empty one here, while the block below reports the
            // null separately.
            if (relays == null || !relays.isNotEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'preRelay' is set but no relay defined.");
                path.addText(sb.toString());
            }
        }
        {
            ObjectSet relays = this.telRelay;
            if (relays == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telRelay' cannot be null.");
                path.addText(sb.toString());
            } else {
                if (relays.getCount() > 0 && ((Model) this.delegate).isGenForge) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we cannot have GEN-FORGE if we have 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                if (this.telRelay.getCount() > 0 && (this.lenModel.list.count > 0 || hasSubModel() || this.fixModel.list.count > 0)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we cannot have 'lenModel', 'subModel' or 'fixModel' defined if we have 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                if (this.telRelay.getCount() > 0 && !this.preRelay && !((Model) this.delegate).isOwn) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we need OWN or 'preRelay' if we have a 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                if (this.telRelay.getCount() > 0 && this.preRelay && ((Model) this.delegate).isOwn) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we cannot both OWN and 'preRelay' be set at the same time if we have a 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                if (this.telRelay.getCount() > 0 && !this.out) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we need 'out' set to true if we have a 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                // A valid outPlace is tolerated on a relay only when the bay also admits
                // teleports.
                if (this.telRelay.getCount() > 0 && outEntry.isValid() && this.telAdmit.getCount() == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we need 'outPlace' set to INVALID if we have a 'telRelay' specified.");
                    path.addText(sb.toString());
                }
                {
                    for (int idx2 = 0; idx2 < this.telRelay.getCount(); idx2++) {
                        Model piece = (Model) this.telRelay.get(idx2);
                        if (!piece.isMovMount) {
                            StringBuilder sb = new StringBuilder();
                            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telRelay' not of type type MOV-MOUNT.");
                            path.addText(sb.toString());
                        } else {
                            // The relay must host every piece this bay hosts, and each missing one
                            // is reported under that piece's name instead of the owner's.
                            for (int idx3 = 0; idx3 < this.bayModel.getCount(); idx3++) {
                                Model piece2 = (Model) this.bayModel.get(idx3);
                                if (!piece.trapData.hasBayModel(piece2)) {
                                    path.addText(piece2 + "/MOV-MOUNT: 'telRelay' " + piece + " hasn't the same 'bayModel' as us.");
                                }
                            }
                        }
                        // Starts at idx2 + 1 so each duplicate pair is reported once.
                        for (int idx4 = idx2 + 1; idx4 < this.telRelay.getCount(); idx4++) {
                            if (piece.equals(this.telRelay.get(idx4))) {
                                path.addText(MessageUtil.concatFour(new StringBuilder(),
                                    (Model) this.delegate, "/MOV-MOUNT: same 'telRelay' \"", piece, "\" is contained more than once."));
                            }
                        }
                    }
                }
            }
        }
        {
            ObjectSet admits = this.telAdmit;
            if (admits == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telAdmit' cannot be null.");
                path.addText(sb.toString());
            } else {
                // Unlike telRelay, admits are not checked for OWN or preRelay.
                if (admits.getCount() > 0 && ((Model) this.delegate).isGenForge) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we cannot have GEN-FORGE if we have 'telAdmit' specified.");
                    path.addText(sb.toString());
                }
                if (this.telAdmit.getCount() > 0 && (this.lenModel.list.count > 0 || hasSubModel() || this.fixModel.list.count > 0)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we cannot have 'lenModel', 'subModel' or 'fixModel' defined if we have 'telAdmit' specified.");
                    path.addText(sb.toString());
                }
                if (this.telAdmit.getCount() > 0 && !this.out) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: we need 'out' set to true if we have a 'telAdmit' specified.");
                    path.addText(sb.toString());
                }
                {
                    for (int idx2 = 0; idx2 < this.telAdmit.getCount(); idx2++) {
                        Model piece = (Model) this.telAdmit.get(idx2);
                        if (!piece.isMovMount) {
                            StringBuilder sb = new StringBuilder();
                            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telAdmit' not of type type MOV-MOUNT.");
                            path.addText(sb.toString());
                        } else {
                            // Same hosting requirement as for relays: the partner must host all of
                            // our bayModel pieces.
                            for (int idx3 = 0; idx3 < this.bayModel.getCount(); idx3++) {
                                Model piece2 = (Model) this.bayModel.get(idx3);
                                if (!piece.trapData.hasBayModel(piece2)) {
                                    path.addText(piece2 + "/MOV-MOUNT: 'telAdmit' " + piece + " hasn't the same 'bayModel' as us.");
                                }
                            }
                        }
                        for (int idx4 = idx2 + 1; idx4 < this.telAdmit.getCount(); idx4++) {
                            if (piece.equals(this.telAdmit.get(idx4))) {
                                path.addText(MessageUtil.concatFour(new StringBuilder(),
                                    (Model) this.delegate, "/MOV-MOUNT: same 'telAdmit' \"", piece, "\" is contained more than once."));
                            }
                        }
                    }
                }
            }
        }
        int timer = this.ownTimer;
        // 0 means no timer. Example: 75 fails the range, 30 passes, and 0 skips the range test.
        if ((timer < 1 || timer > 60) && timer != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telTimer' to be between 1 and 60 or 0.");
            path.addText(sb.toString());
        }
        // A relay must have a timer, and the next check forbids a timer when there are no relays,
        // so the two checks tie the timer to relay presence both ways.
        if (this.ownTimer == 0) {
            ObjectSet relays = this.telRelay;
            if (relays != null && relays.isNotEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telTimer' needs to be set if we are a 'telRelay'.");
                path.addText(sb.toString());
            }
        }
        if (this.ownTimer != 0) {
            ObjectSet relays = this.telRelay;
            if (relays != null && !relays.isNotEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telTimer' cannot to be set if we are a not 'telRelay'.");
                path.addText(sb.toString());
            }
        }
        {
            Asset debit = this.telDebit;
            if (debit == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telDebit' cannot be 'null'.");
                path.addText(sb.toString());
            } else {
                if (debit.hasNegative()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telDebit' needs to be greater or equal to 0.");
                    path.addText(sb.toString());
                }
                // A non-empty debit is allowed only with relays, and the next check also requires
                // OWN.
                if (!this.telDebit.isEmpty()) {
                    ObjectSet relays = this.telRelay;
                    if (relays != null && !relays.isNotEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telDebit' needs to be 0 for non-relays.");
                        path.addText(sb.toString());
                    }
                }
                if (!this.telDebit.isEmpty() && !((Model) this.delegate).isOwn) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'telDebit' needs to be 0 for non-OWN.");
                    path.addText(sb.toString());
                }
                // Any further rules of the asset itself are checked by its own validate, with
                // messages prefixed by the owner.
                path.addPath(this.telDebit.validate(context, (Model) this.delegate + "/MOV-MOUNT: "));
            }
        }
        for (int idx5 = 0; idx5 < this.lenModel.getCount(); idx5++) {
            Model piece = (Model) this.lenModel.get(idx5);
            // Each helper set must stay inside bayModel; the pull steps above can add pieces that
            // fail this check.
            if (!this.bayModel.contains(piece)) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: refuelable 'lenModel' piece cannot be hosted.");
                path.addText(sb.toString());
            }
        }
        int lenForceValue = this.lenForce;
        if (lenForceValue < 0 || lenForceValue > 100000) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'lenForce' to be between 0 and 100000.");
            path.addText(sb.toString());
        }
        // A helper set with entries and a zero force is reported, while a non-zero force with no
        // entries passes.
        if (this.lenForce == 0 && this.lenModel.getCount() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: no 'lenForce' given.");
            path.addText(sb.toString());
        }
        if (this.subModel.getCount() > 0 && ((Model) this.delegate).isGenForge) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'subModel' cannot be used in combination with GEN-FORGE.");
            path.addText(sb.toString());
        }
        {
            for (int idx7 = 0; idx7 < this.subModel.getCount(); idx7++) {
                Model piece = (Model) this.subModel.get(idx7);
                if (!this.bayModel.contains(piece)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'subModel' piece cannot be hosted.");
                    path.addText(sb.toString());
                }
                if (!piece.isHit) {
                    path.addText(MessageUtil.concatFour(new StringBuilder(),
                        (Model) this.delegate, "/MOV-MOUNT: 'subModel' piece \"", piece, "\" does not have HIT."));
                }
                if (piece.isHit && !piece.hitInfo.endErase) {
                    path.addText(MessageUtil.concatFour(new StringBuilder(),
                        (Model) this.delegate, "/MOV-MOUNT: 'subModel' piece \"", piece, "\" needs HIT.'endErase' set."));
                }
                // Fails both when reach is unlimited and when the limit is of the far,
                // length-based kind.
                if (!piece.mountData.isLimited() || piece.mountData.hasLimitedLength()) {
                    path.addText(MessageUtil.concatFour(new StringBuilder(),
                        (Model) this.delegate, "/MOV-MOUNT: 'subModel' piece \"", piece, "\" needs to have limited reach (but not far)."));
                }
            }
        }
        int subForceValue = this.subForce;
        if (subForceValue < 0 || subForceValue > 100000) {
            path.addText((Model) this.delegate + "/MOV-MOUNT: 'subForce' to be between 0 and 100000.");
        }
        if (this.subForce == 0 && this.subModel.getCount() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: no 'subForce' given.");
            path.addText(sb.toString());
        }
        if (this.subPerma && this.subModel.getCount() <= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'subPerma' enabled without 'subModel'.");
            path.addText(sb.toString());
        }
        for (int idx8 = 0; idx8 < this.fixModel.getCount(); idx8++) {
            Model piece = (Model) this.fixModel.get(idx8);
            if (!this.bayModel.contains(piece)) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'fixModel' piece cannot be hosted.");
                path.addText(sb.toString());
            }
            if (!piece.isHit) {
                path.addText(MessageUtil.concatFour(new StringBuilder(),
                    (Model) this.delegate, "/MOV-MOUNT: 'fixModel' piece \"", piece, "\" does not have HIT."));
            }
        }
        if (this.fixForce < 0 || this.fixForce > 100000) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'fixForce' to be between 0 and 100000.");
            path.addText(sb.toString());
        }
        if (this.fixForce == 0 && this.fixModel.getCount() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: no 'fixForce' given.");
            path.addText(sb.toString());
        }
        if (this.mntDrive > 0 && !this.bayGuard) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'bayGuard' needs to be true if 'mntDrive' is larger than 0.");
            path.addText(sb.toString());
        }
        int drive = this.mntDrive;
        // Example: with 3 stands, a mntDrive of 4 is reported, and 0 to 3 pass.
        if (drive < 0 || drive > getStandCount()) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntDrive' needs to be between 0 and max. number of slots.");
            path.addText(sb.toString());
        }
        int fight = this.mntFight;
        if (fight < 0 || fight > getStandCount()) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntFight' needs to be between 0 and max. number of slots.");
            path.addText(sb.toString());
        }
        // Only an OWN owner may turn recon off.
        if (!this.mntRecon && !((Model) this.delegate).isOwn) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntRecon' can only be 'false' for OWN.");
            path.addText(sb.toString());
        }
        {
            ObjectList places = this.mntPlace;
            if (places == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntPlace' list cannot be 'null'.");
                path.addText(sb.toString());
            } else {
                // Driving out when built needs at least one unit to place.
                if (places.size() <= 0 && this.mntDrive > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntPlace' needs to specify a unit, so we can drive out when built.");
                    path.addText(sb.toString());
                }
                // More placed units than stands cannot all find a spot.
                if (this.mntPlace.size() > this.bayStand.size()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntPlace' list is larger than number of open spots.");
                    path.addText(sb.toString());
                }
                {
                    for (int idx2 = 0; idx2 < this.mntPlace.size(); idx2++) {
                        Model piece = this.mntPlace.get(idx2);
                        if (!this.bayModel.contains(piece)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'mntPlace' piece cannot be hosted.");
                            path.addText(sb.toString());
                        }
                    }
                }
            }
        }
        if (this.genRelay != null) {
            for (idx = 0; idx < this.genRelay.length; idx++) {
                Notice notice = this.genRelay[idx];
                if (notice == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genRelay' list item is null.");
                    path.addText(sb.toString());
                } else {
                    // Each non-null notice renders its own checks with the scenario, and their
                    // texts are merged into the path.
                    path.addPath(notice.renderWith(context, (Model) this.delegate, "MOV-MOUNT", "genRelay"));
                }
            }
            // Extra notices on a bay with no relays are reported even when each notice is valid by
            // itself.
            if (this.genRelay.length >= 1 && !hasTelRelay()) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genRelay' has objects but 'telRelay' is empty.");
                path.addText(sb.toString());
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genRelay' list cannot be 'null'.");
            path.addText(sb.toString());
        }
        if (this.genAdmit == null) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genAdmit' list cannot be 'null'.");
            path.addText(sb.toString());
            // Returning early here skips only the genAdmit item and length checks that follow.
            return path;
        }
        // i is never changed after its initial 0, so every genAdmit entry is scanned.
        for (idx = i; idx < this.genAdmit.length; idx++) {
            Notice notice = this.genAdmit[idx];
            if (notice == null) {
                StringBuilder sb = new StringBuilder();
                sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genAdmit' list item is null.");
                path.addText(sb.toString());
            } else {
                path.addPath(notice.renderWith(context, (Model) this.delegate, "MOV-MOUNT", "genAdmit"));
            }
        }
        if (this.genAdmit.length >= 1 && !hasTelAdmit()) {
            StringBuilder sb = new StringBuilder();
            sb.append((Model) this.delegate).append("/MOV-MOUNT: 'genAdmit' has objects but 'telAdmit' is empty.");
            path.addText(sb.toString());
        }
        return path;
    }

    /**
     * With a fixed out place, the target is rotated by i around outPlace. Otherwise only a valid
     * outPlace's z is added, so an outPlace of (0, 0, 3) lifts the target by 3.
     */
    public final void placeOut(int i, Vec3i target) {
        // outIsFixed implies a valid outPlace, so the rotation never uses the sentinel.
        if (this.outIsFixed) {
            target.rotateAround(i, this.outPlace);
        } else if (this.outPlace.isValid()) {
            target.offsetBy(0, 0, this.outPlace.zPos);
        }
    }

    /**
     * Used by validate to find helper sets that conflict with teleport relations.
     */
    public final boolean hasSubModel() {
        return this.subModel.list.count > 0;
    }

    public final boolean isTeleporting() {
        return this.hasTeleport;
    }

    /**
     * True when the piece is own load of this bay: one of its bay models whose OWN is enabled.
     */
    public final boolean hasOwnLoad(Piece piece) {
        Model model = piece.model;
        // The bay-level flag is checked first, so a bay where validate found no own load answers
        // false without looking at the piece.
        return this.hasOwnLoad && hasBayModel(model) && model.isOwn && model.ownerData.enabled;
    }

    /**
     * A carrier takes ground or amphibious troops aboard (bayType GND or ALL).
     */
    public final boolean isCarrier() {
        // bayType is null until validate runs, so this is false before then.
        return (this.bayType == Levels.GND) || (this.bayType == Levels.ALL);
    }

    /**
     * A bunker lets the mounted troops fight from inside ('mntFight').
     */
    public final boolean isBunker() {
        // Reads the configured fight count directly, not mntActive.
        return this.mntFight > 0;
    }

    // State that the orders, the AI and the panels read on a bay: whether it is active, open or
    // armed, how it stacks and loads its units, and what it holds in stock.
    public boolean active;
    public boolean open;
    public boolean armed;
    public boolean amphibious;
    public boolean autoHostable;
    public Asset available;
    public Asset stock;
    public boolean enabled;
    public boolean free;
    public boolean loadsAnywhere;
    public boolean restrictsLoad;
    public boolean passive;
    public boolean remote;
    public boolean stacked;
    public boolean stacks;
    public boolean standEnabled;
    public boolean breaches;
    public boolean demolishes;
    public boolean fortified;
    public boolean mine;
    /** Ticks between two shots of the bay, at least 1. */
    public int reloadTime = 1;
    /** The actor that holds the bay; null while anyone may use it. */
    public Actor unit;

    public final boolean canBreach() {
        return this.breaches;
    }

    public final boolean canDemolish() {
        return this.demolishes;
    }

    public final int getReloadTime() {
        return this.reloadTime;
    }

    public final boolean isFortified() {
        return this.fortified;
    }

    public final boolean isMine() {
        return this.mine;
    }

    /**
     * A bay that nobody holds is open to every actor; a held one only to its holder.
     */
    public final boolean isUsableBy(Actor actor) {
        // Compares references, so a different Actor object with the same data counts as another
        // actor.
        return (this.unit == null) || (this.unit == actor);
    }

    /**
     * A bay keeps one of its own bay models aboard unless it drives its load out.
     */
    public final boolean keepsAboard(Model model) {
        // With drivesOut set, this is false for every model, hosted or not.
        return !this.drivesOut && this.hasBayModel(model);
    }
}
