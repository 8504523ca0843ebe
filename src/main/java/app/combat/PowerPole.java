/*
 * Power-pole component of a model. It holds one stock item, the tie settings (tieRange, tieField,
 * air), paired use/cap values for drain, surge, build, fixer, firer, craft, fight and relay, and a
 * rod offset with its joint. create copies a full set of settings and ends with updateDerived so
 * the cached squared range and any-use flag match them. validate reports bad settings and also
 * sets tieCount from every model that carries the same item; until it runs, tieCount is 0 and the
 * third search in tieNeighbors scans no rings. tieNeighbors gathers pieces into a caller's list
 * and links main into each one, applyRod moves a position by the rod, and computeCost turns the
 * use values into one weighted number.
 */
package app.combat;

import app.arena.MapGrid;
import app.arena.Terminal;
import base.ModelComponent;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.collect.ObjectList;
import galvorio.VectorPath;
import combat.ActionCode;
import combat.PointOrderComparator;
import combat.ActionSlot;
import combat.QuadtreeNode;
import app.crash.Diagnostics;
import game.Scenario;
import game.mission.World;
import app.model5.Model;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import app.backend2.ActionDispatcher;
import app.showcase.MessageUtil;
import stock.StockItem;

public final class PowerPole extends ModelComponent {
    /**
     * Upper bound for tieRange in validate: 20 times Vec3i.scale, in the same units as the base
     * coordinates passed to tieNeighbors.
     */
    public static final int MAX_TIE_RANGE = 20 * Vec3i.scale;
    public static final TypeCodec DEFAULT_ROD_SETTING = new TypeCodec(12 * 2);
    /**
     * validate checks each of the rod's x, y and z against this pair of bounds separately.
     */
    public static final int MIN_ROD_OFFSET = -4 * Vec3i.scale, MAX_ROD_OFFSET = 4 * Vec3i.scale;
    /**
     * Upper bound for rodJoint in validate; the lower bound is 0.
     */
    public static final int MAX_ROD_JOINT = 1 * Vec3i.scale;
    public StockItem item;
    /**
     * When main's or a candidate's pole has air set, a tie is refused if the two pieces lie in
     * different terminal regions and either region is active. validate requires air whenever
     * tieField is positive.
     */
    public boolean air;
    /**
     * tieField counts rings of tiles around the rotated layout box; tieRange is the radius of the
     * spatial query, in base-coordinate units.
     */
    public int tieField, tieRange;
    /**
     * Each use value must be 0 to 1000 and each cap 0 to 100, and a positive cap needs a positive
     * use of the same kind; validate checks all of these.
     */
    public int useDrain, capDrain;
    public int useSurge, capSurge;
    public int useBuild, capBuild;
    public int useFixer, capFixer;
    public int useFirer, capFirer;
    public int useCraft, capCraft;
    public int useFight, capFight;
    public int useRelay, capRelay;
    /**
     * Both must lie in 0 to 100 for validate.
     */
    public int modSpill, modFlare;
    /**
     * Every component starts at Integer.MIN_VALUE; validate checks the offset bounds only when
     * rod.isValid() holds. The field is final, so create writes into it with assign.
     */
    public final Vec3i rod = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Chooses in applyRod between adding the rod as given and rotating it first; create also
     * copies it onto node.host.isFixed.
     */
    public boolean rodFixed;
    /**
     * Shifts x in applyRod after the rod is applied; validate keeps it between 0 and
     * MAX_ROD_JOINT.
     */
    public int rodJoint;
    // Largest 'tieField' of all poles carrying the same item.
    public int tieCount;
    /**
     * Cached by updateDerived: true when any of the eight use values is positive.
     */
    public boolean hasAnyUse;
    /**
     * Held as a long so squaring a range near MAX_TIE_RANGE cannot overflow int; refreshed by
     * updateDerived.
     */
    public long tieRangeSquared;
    // Ties made by the latest tieNeighbors call, held against maxLinks().
    public int links;
    // Crew that the pole's piece holds for power work; the AI scores POWER_FOE by it.
    public int crew;
    /**
     * Piece owned by this pole; its host points back to it through host.owner.
     */
    public final Piece node;
    /**
     * Builds the piece and its host and wires host.owner to the piece, so both exist before create
     * fills in the settings.
     */
    public PowerPole() {
        node = new Piece();
        node.host = new GameHost();
        node.host.owner = node;
    }
    /**
     * Copies every setting into a new pole, mirrors rodFixed onto the host, and calls
     * updateDerived last. tieCount starts at 0 and is set only later by validate.
     */
    public static PowerPole create(final StockItem item, final int tieRange, final int tieField, final boolean air, final int modSpill, final int modFlare, final int useDrain, final int capDrain, final int useSurge, final int capSurge, final int useBuild, final int capBuild, final int useFixer, final int capFixer, final int useFirer, final int capFirer, final int useCraft, final int capCraft, final int useFight, final int capFight, final int useRelay, final int capRelay, final Vec3i rod, final boolean rodFixed, final int rodJoint) {
        final PowerPole rt_val = new PowerPole();
        rt_val.item = item;
        rt_val.tieRange = tieRange;
        rt_val.tieField = tieField;
        rt_val.tieCount = 0;
        rt_val.air = air;
        rt_val.modSpill = modSpill;
        rt_val.modFlare = modFlare;
        rt_val.useDrain = useDrain;
        rt_val.capDrain = capDrain;
        rt_val.useSurge = useSurge;
        rt_val.capSurge = capSurge;
        rt_val.useBuild = useBuild;
        rt_val.capBuild = capBuild;
        rt_val.useFixer = useFixer;
        rt_val.capFixer = capFixer;
        rt_val.useFirer = useFirer;
        rt_val.capFirer = capFirer;
        rt_val.useCraft = useCraft;
        rt_val.capCraft = capCraft;
        rt_val.useFight = useFight;
        rt_val.capFight = capFight;
        rt_val.useRelay = useRelay;
        rt_val.capRelay = capRelay;
        // rod is a final field, so the given vector's values are copied into the existing one
        // instead of replacing it.
        rt_val.rod.assign(rod);
        rt_val.rodFixed = rodFixed;
        // Keeps the host's fixed flag the same as rodFixed from the start.
        rt_val.node.host.isFixed = rodFixed;
        rt_val.rodJoint = rodJoint;
        // Must come after tieRange and all use values are set, because both cached fields are
        // derived from them.
        rt_val.updateDerived();
        return rt_val;
    }
    /**
     * Runs up to three searches: a spatial query within tieRange, a ring scan of this pole's own
     * tieField, or else a ring scan for same-item poles whose field reaches this one. Each
     * accepted piece is appended to branch and gets main appended to its children. Candidates
     * equal to main or sub, already in branch, or already joined to main within two hops are
     * skipped. links ends as the size of branch.
     */
    public final void tieNeighbors(final World world, final Piece main, final Piece sub, final int baseX, final int baseY, final int angle, final ObjectList branch) {
        MapGrid map = world.grid;
        // The region rule uses main's own pole air flag when main has a pole; otherwise it uses
        // this pole's.
        boolean mainAir = main.hasPowerPole ? main.powerPole.air : this.air;
        // Shifting right by 10 divides by 1024, so a base of (5000, 3000) looks up region (4, 2);
        // every region comparison below is made against this one.
        Terminal terminal1 = map.getRegion(baseX >> 10, baseY >> 10);
        int tieRange;
        // (1) Find with 'tieRange'.
        if ((tieRange = this.tieRange) > 0)
        {
            // Becomes the query's pathfinder value, so the item goes into the search along with
            // the area.
            StockItem s1 = item;
            TaskDispatcher spatSys = map.primaryLayer;
            ActionSlot query = (ActionSlot) spatSys.third;
            // Square search box around the base point: a base x of 1000 with range 200 gives x
            // from 800 to 1200, and the same for y.
            query.reset(ActionCode.POW, baseX, baseY, tieRange, baseX - tieRange, baseX + tieRange, baseY - tieRange, baseY + tieRange);
            query.pathfinder = s1;
            // The quadtree fills the same ActionSlot that was just reset, so query and found refer
            // to one object.
            QuadtreeNode index = (QuadtreeNode) spatSys.first;
            ActionSlot found = (ActionSlot) spatSys.third;
            index.collectMatches(found);
            ActionDispatcher pool = found.pool;
            PointOrderComparator primary = (PointOrderComparator) pool.primary;
            // The comparator is keyed on the base point before sorting, so the matches are visited
            // in its order around that point.
            primary.primaryAxis = baseX;
            primary.secondaryAxis = baseY;
            ObjectList secondary = (ObjectList) pool.secondary;
            secondary.sort(primary);
            for (int i = 0; i < secondary.size; i++)
            {
                Piece v1 = pool.getRow(i);
                // main and sub are never tied here, and a piece already in branch is not added
                // twice.
                if ((!v1.equals(main) && !v1.equals(sub)) && !branch.contains(v1, false))
                {
                    // The region rule applies only when either side is air: different regions
                    // block the tie if either region is active, and matching regions always pass.
                    if (mainAir || v1.powerPole.air)
                    {
                        Terminal terminal2 = map.getRegionAt(v1.placed.position);
                        if (terminal1 != terminal2)
                            if ((terminal1 != null && terminal1.active) || (terminal2 != null && terminal2.active))
                                continue;
                    }
                    // Skip if already tied to 'main' over one or two links.
                    boolean tied = false;
                    // Two-hop test, run over v1's children from last to first. v1 counts as
                    // already tied if any child other than sub, or any child of a child other than
                    // sub, already lists main among its children.
                    for (int j = v1.nodeCounter.children.size - 1; j >= 0; j--)
                    {
                        Piece link = (Piece) v1.nodeCounter.children.get(j);
                        if (!link.equals(sub) && link.nodeCounter.children.contains(main, false))
                        {
                            tied = true;
                            break;
                        }
                        for (int k = link.nodeCounter.children.size - 1; k >= 0; k--)
                        {
                            Piece link2 = (Piece) link.nodeCounter.children.get(k);
                            if (!link2.equals(sub) && link2.nodeCounter.children.contains(main, false))
                            {
                                tied = true;
                                break;
                            }
                        }
                        if (tied)
                            break;
                    }
                    if (!tied)
                    {
                        // Adding main to v1's children also means later candidates in this same
                        // call that reach v1 within two hops will test as already tied.
                        branch.add(v1);
                        v1.nodeCounter.children.add(main);
                    }
                }
            }
        }
        // The box values stay 0 without a layout, but both ring scans below also require a layout,
        // so they are never used at 0.
        int myYRot = 0, myXRot = 0, startX = 0, startY = 0, endX = 0, endY = 0;
        if (((Model) delegate).hasLayout)
        {
            // The layout mode picks a rotation for the angle; the box's rotated size and tile
            // extents are then taken from the base point.
            CardinalDirection rotation = ((Model) delegate).layout.mode.pickAlternative(angle);
            BoxLayout box = ((Model) delegate).layout.kind;
            myYRot = box.getRotatedHeight(rotation);
            myXRot = box.getRotatedWidth(rotation);
            startX = box.getTileX(rotation, baseX);
            startY = box.getTileY(rotation, baseY);
            endX = box.getMaxX(rotation, baseX);
            endY = box.getMaxY(rotation, baseY);
        }
        // (2) Find with 'tieField'.
        if (hasTieField() && ((Model) delegate).hasLayout)
        {
            // The increasing boxes.
            for (int ring = 1; ring <= tieField; ring++)
            {
                // (Process ring borders): top row, bottom row, left column, right column.
                int rowCells = ring + myYRot + ring;
                // With a rotated width and height of 1 at ring 1: rowCells is 3, bothRows 6,
                // colCells 3, leftEnd 7 and ringCells 8, so k 0–2 is the top row, 3–5 the bottom
                // row, 6 the left column and 7 the right column. The side columns leave out the
                // two corner rows already covered.
                int bothRows = rowCells + rowCells;
                int colCells = ring + myXRot + ring;
                int leftEnd = bothRows + colCells - 2;
                int ringCells = colCells + colCells + bothRows - 4;
                for (int k = 0; k < ringCells; k++)
                {
                    int x, y;
                    if (k < rowCells)
                    {
                        x = startX - ring + k;
                        y = startY - ring;
                    }
                    else if (k < bothRows)
                    {
                        x = k - rowCells + (startX - ring);
                        y = endY + ring;
                    }
                    else if (k < leftEnd)
                    {
                        x = startX - ring;
                        // Side columns start one tile below the top row, at startY - ring + 1, so
                        // corners are not visited twice.
                        y = k - bothRows + (startY - ring) + 1;
                    }
                    else
                    {
                        x = endX + ring;
                        y = k - leftEnd + (startY - ring) + 1;
                    }
                    // Empty cells give null and are skipped.
                    Piece o = map.getUnitAt(x, y);
                    if (o == null)
                        continue;
                    if (!o.equals(sub))
                    {
                        // Only poles carrying the same item that have no tieField of their own are
                        // taken here; field-holding poles do not tie through another pole's field
                        // scan.
                        if (o.hasPowerPole && item.equals(o.powerPole.item))
                            if (!o.powerPole.hasTieField() && !branch.contains(o, false))
                            {
                                boolean valid11;
                                // Same region rule as in the range search, kept in a flag.
                                if (mainAir || o.powerPole.air)
                                {
                                    Terminal terminal21 = map.getRegionAt(o.placed.position);
                                    if (terminal1 == terminal21)
                                        valid11 = true;
                                    else if ((terminal1 != null && terminal1.active) || (terminal21 != null && terminal21.active))
                                        valid11 = false;
                                    else
                                        valid11 = true;
                                }
                                else
                                    valid11 = true;
                                if (valid11)
                                {
                                    // Same two-hop test as in the range search, run against o.
                                    boolean tied = false;
                                    for (int j = o.nodeCounter.children.size - 1; j >= 0; j--)
                                    {
                                        Piece link = (Piece) o.nodeCounter.children.get(j);
                                        if (!link.equals(sub) && link.nodeCounter.children.contains(main, false))
                                        {
                                            tied = true;
                                            break;
                                        }
                                        for (int m = link.nodeCounter.children.size - 1; m >= 0; m--)
                                        {
                                            Piece link2 = (Piece) link.nodeCounter.children.get(m);
                                            if (!link2.equals(sub) && link2.nodeCounter.children.contains(main, false))
                                            {
                                                tied = true;
                                                break;
                                            }
                                        }
                                        if (tied)
                                            break;
                                    }
                                    if (!tied)
                                    {
                                        // Records o and links main into it, so later candidates
                                        // can see it as tied.
                                        branch.add(o);
                                        o.nodeCounter.children.add(main);
                                    }
                                }
                            }
                    }
                }
            }
        }
        // (3) Find poles whose 'tieField' reaches this one (up to 'tieCount').
        else if (((Model) delegate).hasLayout)
        {
            // The increasing boxes.
            for (int ring = 1; ring <= tieCount; ring++)
            {
                // (Process ring borders): top row, bottom row, left column, right column.
                int rowCells = ring + myYRot + ring;
                // The rings here run only to tieCount, the largest tieField of any same-item
                // model, so they reach every cell a field-holding pole could cover from. This
                // search runs only when this pole has no tieField.
                int bothRows = rowCells + rowCells;
                int colCells = ring + myXRot + ring;
                int leftEnd = bothRows + colCells - 2;
                int ringCells = colCells + colCells + bothRows - 4;
                for (int k = 0; k < ringCells; k++)
                {
                    int x, y;
                    if (k < rowCells)
                    {
                        x = startX - ring + k;
                        y = startY - ring;
                    }
                    else if (k < bothRows)
                    {
                        x = k - rowCells + (startX - ring);
                        y = endY + ring;
                    }
                    else if (k < leftEnd)
                    {
                        x = startX - ring;
                        y = k - bothRows + (startY - ring) + 1;
                    }
                    else
                    {
                        x = endX + ring;
                        y = k - leftEnd + (startY - ring) + 1;
                    }
                    Piece o = map.getUnitAt(x, y);
                    if (o == null)
                        continue;
                    if (!o.equals(sub))
                    {
                        // Only same-item poles that have a tieField and are not yet in branch can
                        // tie to this one from their side.
                        if (o.hasPowerPole && item.equals(o.powerPole.item) && o.powerPole.hasTieField() && !branch.contains(o, false))
                        {
                            // Distance of the cell from this box.
                            int dif = startX - x;
                            // Distance is the largest of the four overhangs past the box edges: a
                            // cell 3 tiles left of startX and within the y range has distance 3.
                            int xDif = x - endX;
                            if (dif < xDif)
                                dif = xDif;
                            int yDif = startY - y;
                            int yDif2 = y - endY;
                            if (yDif < yDif2)
                                yDif = yDif2;
                            if (dif < yDif)
                                dif = yDif;
                            PowerPole other = o.powerPole;
                            // The other pole's field must reach the cell: with the distance 3
                            // above, tieField 3 or more accepts and 2 rejects.
                            if (dif <= other.tieField)
                            {
                                boolean valid11;
                                if (mainAir || other.air)
                                {
                                    Terminal terminal21 = map.getRegionAt(o.placed.position);
                                    if (terminal1 == terminal21)
                                        valid11 = true;
                                    else if ((terminal1 != null && terminal1.active) || (terminal21 != null && terminal21.active))
                                        valid11 = false;
                                    else
                                        valid11 = true;
                                }
                                else
                                    valid11 = true;
                                if (valid11)
                                {
                                    boolean tied = false;
                                    for (int j = o.nodeCounter.children.size - 1; j >= 0; j--)
                                    {
                                        Piece link = (Piece) o.nodeCounter.children.get(j);
                                        if (!link.equals(sub) && link.nodeCounter.children.contains(main, false))
                                        {
                                            tied = true;
                                            break;
                                        }
                                        for (int m = link.nodeCounter.children.size - 1; m >= 0; m--)
                                        {
                                            Piece link2 = (Piece) link.nodeCounter.children.get(m);
                                            if (!link2.equals(sub) && link2.nodeCounter.children.contains(main, false))
                                            {
                                                tied = true;
                                                break;
                                            }
                                        }
                                        if (tied)
                                            break;
                                    }
                                    if (!tied)
                                    {
                                        branch.add(o);
                                        o.nodeCounter.children.add(main);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Counts everything in branch, including any entries the caller put there before the call.
        links = branch.size;
        // Only logs once the count passes 12, the same value maxLinks returns; the ties are still
        // kept.
        if (branch.size > 12)
            Diagnostics.logErrorArg(12, "Too many connections for CompPow.'tie' (initial capacity is {0}).");
    }
    /** The initial capacity of a tie list; tieNeighbors warns past it. */
    public final int maxLinks() {
        // Fixed at 12, the same threshold tieNeighbors checks when it logs.
        return 12;
    }
    public final int getTieField() {
        return tieField;
    }
    public final int getTieRange() {
        return tieRange;
    }
    public final int getUseCraft() {
        return useCraft;
    }
    public final int getUseFight() {
        return useFight;
    }
    public final StockItem getItem() {
        return item;
    }
    public final boolean hasTieField() {
        // A positive field turns on the ring scan of this pole's own field; 0 or below means no
        // field.
        return tieField > 0;
    }
    public final boolean isAnyUse() {
        return hasAnyUse;
    }
    /**
     * Call again after changing tieRange or any use value: a tieRange of 3000 caches 9,000,000,
     * and all uses at 0 clear hasAnyUse.
     */
    public final void updateDerived() {
        tieRangeSquared = (long)(tieRange)*tieRange;
        hasAnyUse = useDrain > 0 || useSurge > 0 || useBuild > 0 || useFixer > 0 || useFirer > 0 || useCraft > 0 || useFight > 0 || useRelay > 0;
    }
    /**
     * Weighted sum in which every term is truncated by integer division on its own. With useDrain
     * 2 the total starts at 120; useBuild 5 adds 5; useFixer 10 adds 600/480 = 1 when useBuild is
     * positive and 600/160 = 3 otherwise; useFirer 10 adds 15 without build and 1 with it;
     * useFight 10 adds 15; useRelay 10 adds 60.
     */
    public final int computeCost() {
        int cost = useDrain * 60;
        cost = useSurge * 60 + cost;
        cost = useBuild * 60 / 60 + cost;
        cost = useFixer * 60 / (useBuild > 0 ? 480 : 160) + cost;
        cost = useFirer * 60 / (useBuild <= 0 ? 40 : 480) + cost;
        cost = useCraft * 60 + cost;
        cost = useFight * 60 / 40 + cost;
        return useRelay * 60 / 10 + cost;
    }
    /**
     * Collects one message per failed check into the returned list and never stops early. It also
     * recomputes tieCount, which the third search in tieNeighbors depends on.
     */
    public final VectorPath validate(final Scenario world) {
        VectorPath errors = new VectorPath((char)0, 2);
        // Reset first so a value from an earlier run cannot remain once models change.
        tieCount = 0;
        if (item != null)
        {
            Model structInfo;
            for(int me=0; me < world.getModelCount(); me++)
            {
                structInfo = world.getModel(me);
                // Only models flagged as power holders whose pole data carries an equal item count
                // toward the largest field.
                if(structInfo.isVolPower && structInfo.amoData.item.equals(item))
                {
                    if (structInfo.amoData.tieField > tieCount)
                        tieCount = structInfo.amoData.tieField;
                }
            }
        }
        // The owner part must be present, with its nonOwner flag off.
        if(!((Model) delegate).isOwn || ((Model) delegate).ownerData.nonOwner)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: we need OWN also with OWN.'nonOwner' set to false.", errors, null);
        if(item == null)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: item 'val' cannot be null.", errors, null);
        else if (!item.grid)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: item 'val' needs to be of type StockItem.'grid'.", errors, null);
        // A tieable pole on a model that can be constructed must use a single-tile layout unless
        // the model is a craft model.
        if (isTieable() && ((Model) delegate).isGen && ((Model) delegate).buildInfo.enabled && !((Model) delegate).isVolCraft && (!((Model) delegate).hasLayout || !((Model) delegate).layout.isSingleTile()))
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: power poles that can be constructed need to have a LAY of 1x1 (not supported by AI otherwise: needs. impl!).", errors, null);
        if (tieRange < 0 || tieRange > MAX_TIE_RANGE)
            errors.addFormatted(new StringBuilder().append((Model) delegate).append("/VOL-POWER: 'tieRange' value needs to be between 0 and ").append(MAX_TIE_RANGE).append(".").toString(), null);
        if (tieField < 0 || tieField > 20)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'tieField' value needs to be between 0 and 20.", errors, null);
        if (tieField > 0 && tieRange <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'tieField' available without 'tieRange' (won't work without 'tieRange' set also).", errors, null);
        if (tieField > 0 && !((Model) delegate).hasLayout)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'tieField' is only available for objects of type LAY.", errors, null);
        // Integer ratio of the field squared to the box area: tieField 20 on a 2x2 box gives 400/4
        // = 100 and passes, while 21 gives 441/4 = 110 and fails.
        if (tieField > 0 && ((Model) delegate).hasLayout && (tieField * tieField / (((Model) delegate).layout.kind.width * ((Model) delegate).layout.kind.height)) > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'tieField' is too large considering the LAY.'box' (we would get byte overflow otherwise).", errors, null);
        if (!air && tieField > 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'air' cannot be 'false' if we have 'tieField'.", errors, null);
        if (modSpill < 0 || modSpill > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'modSpill' value needs to be between 0 and 100.", errors, null);
        if (modFlare < 0 || modFlare > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'modFlare' value needs to be between 0 and 100.", errors, null);
        if (useDrain < 0 || useDrain > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useDrain' value needs to be between 0 and 1000.", errors, null);
        if (capDrain < 0 || capDrain > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capDrain' value needs to be between 0 and 100.", errors, null);
        if (capDrain > 0 && useDrain <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capDrain' given without a 'useDrain'.", errors, null);
        if (useSurge < 0 || useSurge > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useSurge' value needs to be between 0 and 1000.", errors, null);
        if (capSurge < 0 || capSurge > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capSurge' value needs to be between 0 and 100.", errors, null);
        if (capSurge > 0 && useSurge <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capSurge' given without a 'useSurge'.", errors, null);
        if (useBuild < 0 || useBuild > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useBuild' value needs to be between 0 and 1000.", errors, null);
        // A build use needs a generator with at least one nonzero force, a forge, or a job that
        // can make things.
        if (useBuild > 0 && (!((Model) delegate).isGen || (((Model) delegate).buildInfo.iniForce==0 && ((Model) delegate).buildInfo.modForce==0 && ((Model) delegate).buildInfo.delForce==0))
            && !((Model) delegate).isGenForge && (!((Model) delegate).isJob || !((Model) delegate).job.hasActMaker())
        )
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useBuild' without GEN-FORGE or GEN/JOB with (self-)building.", errors, null);
        if (capBuild < 0 || capBuild > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capBuild' value needs to be between 0 and 100.", errors, null);
        if (capBuild > 0 && useBuild <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capBuild' given without a 'useBuild'.", errors, null);
        if (useFixer < 0 || useFixer > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFixer' value needs to be between 0 and 1000.", errors, null);
        // A fixer use needs a nonzero hit fix force, a mount with a fix model, or a job that can
        // repair.
        if (useFixer > 0 && (!((Model) delegate).isHit || ((Model) delegate).hitInfo.fixForce == 0) && (!((Model) delegate).isMovMount || ((Model) delegate).trapData.fixModel.list.size == 0) && (!((Model) delegate).isJob || !((Model) delegate).job.hasActFixer()))
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFixer' without MOV-MOUNT or HIT/JOB without (self-)repairing.", errors, null);
        if (capFixer < 0 || capFixer > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFixer' value needs to be between 0 and 100.", errors, null);
        if (capFixer > 0 && useFixer <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFixer' given without a 'useFixer'.", errors, null);
        if (useFirer < 0 || useFirer > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFirer' value needs to be between 0 and 1000.", errors, null);
        // A firer use needs a nonzero mount length force, a mount with a length model, or a job
        // that can fire.
        if (useFirer > 0 && (!((Model) delegate).isMov || ((Model) delegate).mountData.lenForce == 0) && (!((Model) delegate).isMovMount || ((Model) delegate).trapData.lenModel.list.size == 0) && (!((Model) delegate).isJob || !((Model) delegate).job.hasActFirer()))
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFirer' without MOV-MOUNT or MOV/JOB without (self-)refueling.", errors, null);
        if (capFirer < 0 || capFirer > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFirer' value needs to be between 0 and 100.", errors, null);
        if (capFirer > 0 && useFirer <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFirer' given without a 'useFirer'.", errors, null);
        if (useCraft < 0 || useCraft > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useCraft' value needs to be between 0 and 1000.", errors, null);
        if (useCraft > 0 && !((Model) delegate).isVolCraft)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useCraft' without VOL-CRAFT.", errors, null);
        if (capCraft < 0 || capCraft > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capCraft' value needs to be between 0 and 100.", errors, null);
        if (capCraft > 0 && useCraft <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capCraft' given without a 'useCraft'.", errors, null);
        if (useFight < 0 || useFight > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFight' value needs to be between 0 and 1000.", errors, null);
        if (useFight > 0 && !((Model) delegate).isAmoFight)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useFight' without AMO-FIGHT.", errors, null);
        if (capFight < 0 || capFight > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFight' value needs to be between 0 and 100.", errors, null);
        if (capFight > 0 && useFight <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capFight' given without a 'useFight'.", errors, null);
        if (useRelay < 0 || useRelay > 1000)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useRelay' value needs to be between 0 and 1000.", errors, null);
        // A relay use needs a mount whose trap data has a relay.
        if (useRelay > 0 && (!((Model) delegate).isMovMount || !((Model) delegate).trapData.hasTelRelay()))
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'useRelay' without MOV-MOUNT.'telRelay'.", errors, null);
        if (capRelay < 0 || capRelay > 100)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capRelay' value needs to be between 0 and 100.", errors, null);
        if (capRelay > 0 && useRelay <= 0)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'capRelay' given without a 'useRelay'.", errors, null);
        if (rod == null)
            MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'rod' cannot be null.", errors, null);
        else if (rod.isValid())
        {
            // Each axis is checked against the same pair of bounds, so one axis out of range is
            // enough for the message.
            if (rod.xPos < MIN_ROD_OFFSET || rod.xPos > MAX_ROD_OFFSET || rod.yPos < MIN_ROD_OFFSET || rod.yPos > MAX_ROD_OFFSET || rod.zPos < MIN_ROD_OFFSET || rod.zPos > MAX_ROD_OFFSET)
                MessageUtil.logFormatted(new StringBuilder().append((Model) delegate).append("/VOL-POWER: 'rod' needs to be between ").append(MIN_ROD_OFFSET).append(" and "), MAX_ROD_OFFSET, " for each parameter.", errors, null);
            // If x and y are both 0 the rod is expected to be fixed.
            if (!rodFixed && rod.xPos == 0 && rod.yPos == 0)
                MessageUtil.logFormattedWith(new StringBuilder(), (Model) delegate, "/VOL-POWER: 'rodFixed' should be true if both x and y are 0.", errors, null);
        }
        if (rodJoint < 0 || rodJoint > MAX_ROD_JOINT)
            errors.addFormatted(new StringBuilder().append((Model) delegate).append("/VOL-POWER: 'rodJoint' value needs to be between 0 and ").append(MAX_ROD_JOINT).append(".").toString(), null);
        return errors;
    }
    /**
     * Changes blockPos in place. If frontX is false, only z is set to 0. Otherwise the rod is
     * added directly when fixed, or rotated by loopBounds when not, and then x is moved by
     * rodJoint: subtracted directly when runAI is set, or through offsetBy otherwise.
     */
    public final void applyRod(final Vec3i blockPos, final boolean frontX, final int loopBounds, final boolean runAI) {
        if (frontX)
        {
            if (!rodFixed)
                blockPos.rotateAround(loopBounds, rod);
            else
                blockPos.add(rod);
            if (runAI)
                blockPos.xPos -= rodJoint;
            else
                blockPos.offsetBy(rodJoint, 0, 0);
        }
        else
            blockPos.zPos = 0;
    }
    public final boolean isTieable() {
        // True with either a positive tie range or a tie field; validate uses it to decide whether
        // the single-tile layout rule applies.
        return tieRange > 0 || hasTieField();
    }
}
