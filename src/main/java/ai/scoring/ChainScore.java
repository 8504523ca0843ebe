/*
 * Rates one model, the unit, against every model in a Scenario and caches the results in final
 * fields. The constructor first builds a per-opponent ratio table and its capped average, then a
 * relative build price, then a set of shared boolean traits. It walks UnitKind.ALL and gives the
 * unit one integer score per kind, rescaled by that price, and an overall rating. Last it records
 * the chain from the unit through its successive base models. The accessors, equals, hashCode and
 * toString only read that chain and those cached values.
 */
package ai.scoring;

import app.collect.ObjectSet;
import app.collect.RankedList;
import app.collect.TextBuilder;

import app.codec.Altitude;
import app.codec.CraftingRecipe;
import app.codec.Levels;
import app.codec.Order;
import app.codec.Vec3i;

import app.combat.HitProfile;

import app.error2.ArenaException;

import game.Scenario;

import app.model5.Model;

import stock.Asset;
import stock.StockItem;

import text.markup.StringUtils;

import app.ui13.GameBase;

import app.math.MathUtil;

/**
 * Scores a unit, and the chain of models it is built from, against a {@link Scenario}.
 * Everything is computed once in the constructor.
 */
public final class ChainScore {

    /**
     * Ordered set whose first entry is always the unit itself, followed by each base model reached
     * through buildInfo until a link stops the walk.
     */
    public final ObjectSet chain;

    // pre-computed fields — cached once at construction
    public final int[] scores;
    /**
     * Mean of all per-kind scores, clamped to the range 0 to 1000.
     */
    public final int rating;
    /**
     * False when the translated, lower-cased name starts with one of two excluded prefixes, or
     * when the last kind case that touched the flag cleared it.
     */
    public final boolean isPlain;
    /**
     * Per scenario model, the uncapped ratio value from the constructor's first loop. It is 0
     * where the other model cannot be reached in the reverse direction.
     */
    public final RankedList priorities;
    /**
     * Average of the capped ratio values, clamped to 0 to 1000, and reused as the base score of
     * several troop and fence kinds.
     */
    public final int averageCost;
    /**
     * Build price as a percentage of comparable models' average price, from 10 to 1000. It is 0
     * when the unit is not generated or its price totals 0.
     */
    public final int weight;

    /**
     * All work happens here, in a fixed order: ratios and average, then relative price, then
     * traits, then per-kind scores, then rating, plain flag and chain. Later steps read the
     * results of earlier ones, so reordering them changes the results.
     */
    public ChainScore(Model unit, Scenario scenario) {
        // Read only by the CRAFT_ADV case, which asks whether the unit's recipe produces any of
        // these items.
        StockItem[] inventory = scenario.getUsedStockItems();

        // Gets one entry per scenario model, including models whose value ends up 0.
        RankedList priorities = new RankedList(scenario.getModelCount());
        int count = 0;
        int sum = 0;

        // Every scenario model is compared, in both directions, with the unit being scored.
        for (int i = 0; i < scenario.getModelCount(); i++) {
            Model e = scenario.getModelAt(i);
            // Integer.MAX_VALUE from pairValue marks a direction in which no value exists. Each
            // direction is checked for it separately below.
            int fwd = HitProfile.pairValue(unit, e);
            int rev = HitProfile.pairValue(e, unit);
            int rl;

            // pairs that cannot reach each other at all are left out of the average
            if (fwd == Integer.MAX_VALUE && rev == Integer.MAX_VALUE)
                rl = 0;
            else {
                // No reverse value gives 0, and a missing forward value or a zero reverse gives
                // 1,000,000. Otherwise the value is forward over reverse as a percentage: fwd 50
                // and rev 200 give 25, and fwd 300 and rev 20 give 1500. Results are clamped to 1
                // to 1,000,000.
                if (rev == Integer.MAX_VALUE)
                    rl = 0;
                else if (fwd == Integer.MAX_VALUE || rev == 0)
                    rl = 1_000_000;
                else
                    rl = MathUtil.clamp(fwd * 100 / rev, 1, 1_000_000);

                // Each value is capped at 1000 before being summed, so a 1,000,000 entry adds only
                // 1000 and the fwd 300 / rev 20 case also adds 1000. The uncapped value still goes
                // into priorities.
                sum += MathUtil.min(rl, 1000);
                count++;
            }
            // Stored even for pairs skipped from the average, so each model in the scenario has an
            // entry.
            priorities.setCount(e, rl);
        }

        // With no counted pairs, sum is still 0, so the average becomes 0. The clamp then keeps it
        // within 0 to 1000.
        int avgCost = count > 0 ? sum / count : sum;
        avgCost = MathUtil.clamp(avgCost, 0, 1000);

        // Stays 0 for units that are not generated, which turns off the price rescaling after each
        // kind score and leaves weight at 0.
        int iniCost = 0;
        if (unit.isGen)
            iniCost = unit.buildInfo.getIniPrice().total();
        if (iniCost > 0) {
            // price relative to the average of comparable models
            int cnt = 0;
            int sum2 = 0;
            // The comparison group is every generated model in the scenario with the same isMov
            // value as the unit.
            for (int i = 0; i < scenario.getModelCount(); i++) {
                Model e = scenario.getModelAt(i);
                if (e.isMov == unit.isMov && e.isGen) {
                    sum2 += e.buildInfo.getIniPrice().total();
                    cnt++;
                }
            }
            int avg = cnt > 0 ? sum2 / cnt : sum2;
            // Expresses the price as a percentage of the group average. A price of 150 against an
            // average of 300 gives 50, and 3000 against 200 gives 1500, which is clamped to 1000.
            iniCost = MathUtil.clamp(iniCost * 100 / avg, 10, 1000);
        }

        // This flag and the ones below are computed once and read by many kind cases. Mostly they
        // rule a unit out of the general troop, scout and fence kinds and point it to a dedicated
        // kind instead.
        boolean noTrainPos = (unit.isJob && (unit.job.hasActFixer() && unit.hitInfo.padArmor.list.size > 0 || !unit.isHit));
        // Required for SCOUT_SPY and excluded by SCOUT and the TROOP_DEF, TROOP_ARM, TROOP_AID and
        // TROOP_FOG kinds.
        final boolean escoMissBomb = (unit.isMov && !noTrainPos && unit.position.getAlt() == Altitude.LVL && (!unit.isHit || !unit.agent.aligned) && (unit.isHit && unit.hitInfo.target != null || unit.isOwn && unit.ownerData.manned));
        // Selects TROOP_MNT and LEVEL_MNT and excludes the unit from TROOP_DEF, TROOP_ARM,
        // TROOP_AID and TROOP_FOG.
        boolean turretFix = (unit.isMov && unit.isMovMount && !unit.trapData.passive && (unit.position.getAlt() != Altitude.LVL || unit.position.elevated));
        // Required by TROOP_FOG. TROOP_DEF adds 100 only without it, and TROOP_RAG adds 50 with
        // it.
        boolean turretMan = (unit.isOwn && unit.ownerData.manned);
        // Leads to TROOP_CON and blocks the general troop kinds.
        boolean airSpaceFix = (unit.isHit && unit.agent.isAirDefense());
        // True for a hit-capable unit with neither reload flag set. It feeds TROOP_COY and
        // FENCE_COY and blocks the general troop kinds as well as FENCE_DEF and FENCE_ARM.
        boolean incEfficien = (unit.isHit && !unit.agent.hasReloadA && !unit.agent.hasReloadB);

        // Holds when any of three conditions is true: a nuke-capable hit unit that is not a flying
        // mover, a generated ammo unit built as a missile, or any generated unit built as nuclear.
        // It drives NUKER.
        boolean incMissNuke =
            (unit.isHit &&
                unit.agent.nukeCapable &&
                (!unit.isMov || !unit.mountData.isFlying())
            ) ||
                (unit.isAmo &&
                    unit.isGen &&
                    unit.buildInfo.isMissile()) ||
                (unit.isGen &&
                    unit.buildInfo.isNuclear());
        // Requires !incMissNuke, so a unit that leads to NUKER never also counts as a missile
        // releaser. It selects TROOP_FLY and TROOP_FAR.
        boolean releaseMissile = unit.isMov && !unit.mountData.isDsc() && unit.isOwn && unit.mountData.getRunType() == Levels.AIR && unit.mountData.isFlying() && !incMissNuke;
        // When true, CRAFT_MCV and FORGE_MCV look at the unit's base model instead of the unit.
        boolean construction = unit.isMov && unit.isGen && (unit.buildInfo.modBase != null && unit.buildInfo.modBase.hasLayout);
        // Same flag that ends the chain walk at the bottom of the constructor. Here it selects
        // TROOP_MOD and FENCE_MOD.
        boolean inCostly = unit.isGen && (unit.buildInfo.stopsChain);
        boolean isolation = (unit.isHit && unit.agent.laysMines);
        boolean breakdown = (unit.isOwn && (unit.ownerData.isBroken() || unit.ownerData.damage != 0));

        // Indexed by UnitKind ordinal, with one slot per kind in UnitKind.ALL.
        final int[] scoreRegister = new int[UnitKind.ALL.length];
        // Scratch result shared by the SHIFT_END and GUARD_END scans. Each case resets it before
        // its loop.
        boolean needStock;
        // This is written only by the TROOP_FAR, TROOP_SKY and NUKER cases. Because kinds run in
        // UnitKind.ALL order, whichever of them comes last wins. TROOP_SKY can set it back to true
        // after an earlier case cleared it.
        boolean plain = true;
        int total = 0;
        // Every kind gets a score, and most cases give either 0 or a fixed 100. Every score passes
        // through the price rescaling at the end of the loop body.
        for (int kIdx = 0; kIdx < UnitKind.ALL.length; kIdx++) {
            UnitKind tp = UnitKind.ALL[kIdx];
            int score = 0;
            switch (tp) {
                case ALERT:
                    // A locked position scores the full 100. There is no partial value.
                    if (unit.position.hasLock)
                        score = 100;
                    else {
                        score = 0;
                    }
                    break;
                case FIELD:
                    // Volume amount, capped at 1000 before the price rescaling.
                    if (unit.hasLayout && unit.layout.active && unit.isVol)
                        score = MathUtil.min(unit.volume.type.getAmount(), 1000);
                    else
                        score = 0;
                    break;
                case FIELD_AMO:
                    // A name match alone is enough. The lower-cased name is searched for the text,
                    // so capitalisation does not matter.
                    if ((unit.hasLayout && unit.isHit && unit.agent.laysMines) || StringUtils.toLowerString(unit.getName()).contains("landmine"))
                        score = 100;
                    else
                        score = 0;
                    break;
                case FIELD_RAY:
                    if (unit.position.hasOrder() && (unit.position.lay2 == Order.DEN || unit.position.lay2 == Order.PIT || unit.position.lay2 == Order.LAY))
                        score = 100;
                    else
                        score = 0;
                    break;
                case CHOKE:
                    if (unit.isOwn && unit.ownerData.isCrafter())
                        score = 100;
                    else
                        score = 0;
                    break;
                case MAKER_INI:
                    // The three MAKER kinds share the same score, the integer average of the three
                    // maker values. Only the gate differs, based on which maker act the job has.
                    // For example, 90, 60 and 31 give 181 / 3 = 60.
                    if (unit.isJob && unit.job.hasActMaker() && unit.job.hasActMakerIni())
                        score = (unit.job.actMakerIni + unit.job.actMakerMod + unit.job.actMakerDel) / 3;
                    else
                        score = 0;
                    break;
                case MAKER_MOD:
                    if (unit.isJob && unit.job.hasActMaker() && unit.job.hasActMakerMod())
                        score = (unit.job.actMakerIni + unit.job.actMakerMod + unit.job.actMakerDel) / 3;
                    else
                        score = 0;
                    break;
                case MAKER_DEL:
                    if (unit.isJob && unit.job.hasActMaker() && unit.job.hasActMakerDel())
                        score = (unit.job.actMakerIni + unit.job.actMakerMod + unit.job.actMakerDel) / 3;
                    else
                        score = 0;
                    break;
                case FIXER:
                    if (unit.isJob && unit.job.isRepairBoth())
                        score = unit.job.getActFixer();
                    else
                        score = 0;
                    break;
                case MINER:
                    // MINER, MINER_OUT and TAKER_AMO share the taker value. They split on whether
                    // pad armor has entries and whether the unit has a volume that does not hold
                    // its own power item.
                    if (unit.isJob && unit.job.hasActFixer() && unit.isMov && unit.hitInfo.padArmor.list.size > 0 && unit.isVol && (!unit.isVolPower || !unit.volume.isFor(unit.amoData.item)))
                        score = unit.job.actTaker;
                    else
                        score = 0;
                    break;
                case MINER_OUT:
                    if (unit.isJob && unit.job.hasActFixer() && unit.isMov && unit.hitInfo.padArmor.list.size > 0 && !unit.isVol)
                        score = unit.job.actTaker;
                    else
                        score = 0;
                    break;
                case TAKER_AMO:
                    if (unit.isJob && unit.job.hasActFixer() && unit.isMov && unit.hitInfo.padArmor.list.size <= 0 && !unit.isVol)
                        score = unit.job.actTaker;
                    else
                        score = 0;
                    break;
                case POWER:
                    // Power output is the amount the unit's recipe yields for its own ammo item.
                    if (unit.isVolCraft && !unit.isMov && unit.isVol && unit.isVolPower && unit.volume.isFor(unit.amoData.item))
                        score = unit.hitData.mix.findOutput(unit.amoData.item).getAmount();
                    else
                        score = 0;
                    break;
                case POWER_NET:
                    if (unit.isVolPower && unit.amoData.isTieable() && unit.hasLayout && unit.layout.isPlaced())
                        score = 100;
                    else
                        score = 0;
                    break;
                case POWER_ACC:
                    if (unit.isVolPower && unit.isVol && unit.volume.isFor(unit.amoData.item) && !unit.isVolCraft)
                        score = unit.volume.type.getAmount();
                    else
                        score = 0;
                    break;
                case POWER_FOE:
                    // Uses the unit's own crew if it is a power unit with crew. Otherwise it falls
                    // back to the crew of its base model.
                    if (unit.isVolPower && unit.amoData.crew > 0)
                        score = unit.amoData.crew;
                    else if (unit.isGen && unit.buildInfo.hasBase() && unit.buildInfo.getModBase().isVolPower && unit.buildInfo.getModBase().amoData.crew > 0)
                        score = unit.buildInfo.getModBase().amoData.crew;
                    else
                        score = 0;
                    break;
                case CRAFT:
                case CRAFT_MCV:
                    // CRAFT examines the unit itself. CRAFT_MCV examines its base only when
                    // construction holds, and otherwise stays null and scores 0.
                    Model powNod = null;
                    if (tp == UnitKind.CRAFT) {
                        powNod = unit;
                    } else if (construction) {
                        powNod = unit.buildInfo.modBase;
                    }
                    if (powNod != null && powNod.isVolCraft && !powNod.isMov && (!powNod.isVol || !powNod.isVolPower || !powNod.volume.isFor(powNod.amoData.item)))
                        score = 100;
                    else
                        score = 0;
                    break;
                case CRAFT_ADV:
                    if (unit.isVolCraft && !unit.isMov && (!unit.isVol || !unit.isVolPower || !unit.volume.isFor(unit.amoData.item))) {
                        // The recipe is tested against each used stock item in turn, and the first
                        // match ends the search with a score of 100.
                        CraftingRecipe getNoTaker = unit.hitData.mix;
                        boolean craftTroop = false;
                        for (int c = 0; c < inventory.length; c++) {
                            if (getNoTaker.hasOutput(inventory[c])) {
                                craftTroop = true;
                                break;
                            }
                        }
                        if (craftTroop)
                            score = 100;
                        else
                            score = 0;
                    } else
                        score = 0;
                    break;
                case FORGE:
                case FORGE_MCV:
                    // Chosen the same way as for CRAFT and CRAFT_MCV. A forge under control is
                    // left to FORGE_CTL.
                    Model fry = null;
                    if (tp == UnitKind.FORGE) {
                        fry = unit;
                    } else if (construction) {
                        fry = unit.buildInfo.modBase;
                    }
                    if (fry != null && fry.isGenForge && !fry.mapObject.ctl) {
                        boolean hasAmmo = false;
                        // Any ammo model among the forge's initial models forces a score of 0.
                        // Only forges without ammo are rated.
                        for (int k = fry.mapObject.iniModels.size - 1; k >= 0; k--) {
                            Model e = (Model) fry.mapObject.iniModels.get(k);
                            if (e.isAmo) {
                                hasAmmo = true;
                                break;
                            }
                        }
                        if (!hasAmmo) {
                            // Integer average of the three force values, added after the per-model
                            // bonuses.
                            int ammoScore = (fry.mapObject.getIniForce() + fry.mapObject.getModForce() + fry.mapObject.getDelForce()) / 3;
                            int reGrid = 0;
                            // Each initial model adds weighted bonuses in thousands, and fast
                            // units or non-reloading hit units lose 20000. One model with a
                            // maker-ini job and run type ordinal 1 gives 100000 + 10000 = 110000,
                            // which becomes 110 after the division below.
                            for (int k = 0; k < fry.mapObject.getIniModelCount(); k++) {
                                Model e = fry.mapObject.getIniModel(k);
                                if (e.isJob && e.buildInfo.enabled) {
                                    if (e.job.hasActMakerIni()) {
                                        reGrid += 100000;
                                    }
                                    if (e.job.hasActFixer()) {
                                        reGrid += 50000;
                                    }
                                }
                                if (e.mountData.fast) {
                                    reGrid += 20000;
                                }
                                if (e.isMovMount && (e.position.getAlt() == Altitude.AIR || e.position.elevated)) {
                                    reGrid += 3000;
                                }
                                // Run type ordinals 0 to 3 are handled here, and any other ordinal
                                // throws.
                                switch (e.mountData.getRunType().ordinal()) {
                                    case 0:
                                        break;
                                    case 1:
                                        reGrid += 10000;
                                        break;
                                    case 2:
                                        reGrid += 5000;
                                        break;
                                    case 3:
                                        reGrid += 2000;
                                        break;
                                    default: throw new ArenaException("Typus not implemented: " + e.mountData.getRunType());
                                }
                                if (e.isHit && !e.agent.hasReloadA && !e.agent.hasReloadB) {
                                    reGrid -= 20000;
                                }
                            }
                            // The division drops the remainder, so totals below 1000 contribute
                            // nothing. Negative totals make the score negative.
                            score = reGrid / 1000;
                            score += ammoScore;
                        } else
                            score = 0;
                    } else
                        score = 0;
                    break;
                case FORGE_CTL:
                    if (unit.isGenForge && unit.mapObject.ctl)
                        score = 100;
                    else
                        score = 0;
                    break;
                case RELAY:
                    if (!unit.isMov && unit.isMovMount && (unit.trapData.canBreach() || unit.trapData.canDemolish()))
                        score = 100;
                    else
                        score = 0;
                    break;
                case RELAY_MOV:
                    if (unit.isMov && unit.isGen && unit.buildInfo.hasBase() && unit.buildInfo.getModBase().isMovMount && (unit.buildInfo.getModBase().trapData.canBreach() || unit.buildInfo.getModBase().trapData.canDemolish()))
                        score = 100;
                    else
                        score = 0;
                    break;
                case RADAR:
                    // Rank 14 is the minimum. Rank 14 and skill 3 give 14 × 6 + 3 × 12 = 84 + 36 =
                    // 120.
                    if (!unit.hasLayout || !unit.isOwn || unit.ownerData.getRank() < 14)
                        score = 0;
                    else {
                        score = unit.ownerData.getRank() * 6;
                        score += unit.ownerData.getSkill() * 12;
                    }
                    break;
                case STAGE:
                    if (unit.isGenForge) {
                        boolean hasAmmo = false;
                        // Unlike FORGE, this scores 100 only when the forge does hold an ammo
                        // model among its initial models.
                        for (int k = unit.mapObject.iniModels.size - 1; k >= 0; k--) {
                            Model e = (Model) unit.mapObject.iniModels.get(k);
                            if (e.isAmo) {
                                hasAmmo = true;
                                break;
                            }
                        }
                        if (hasAmmo)
                            score = 100;
                        else
                            score = 0;
                    } else
                        score = 0;
                    break;
                case MOUNT:
                    if (unit.isMovMount && unit.trapData.isMine() && !unit.isMov && !unit.isGenForge)
                        score = unit.trapData.getReloadTime() * 25;
                    else
                        score = 0;
                    break;
                case MAJOR:
                    if (unit.isOwn && unit.ownerData.sentry)
                        score = 100;
                    else
                        score = 0;
                    break;
                case MAJOR_MNT:
                    if (unit.isMov && unit.isOwn && unit.isMovMount && unit.trapData.isBunker()) {
                        // Starts from the average ratio value and adds bonuses. With avgCost 200
                        // and a fortified, manned bunker: 200 + 100 + 10000 + 1000 = 11300, plus
                        // power and further weapon bonuses if it can hit.
                        score = avgCost + 100;
                        if (unit.trapData.isFortified())
                            score += 10000;
                        if (unit.ownerData.manned)
                            score += 1000;
                        if (unit.isHit)
                            score += unit.hitInfo.power;
                        if (unit.isHit && unit.hitInfo.range != 0)
                            score += 10000;
                        if (unit.isHit && unit.hitInfo.splash)
                            score += 100;
                    } else
                        score = 0;
                    break;
                case SCOUT:
                    if (unit.isMov && !unit.isMovMount && (!unit.mountData.isFlying() || (unit.mountData.canHover() && !unit.isHit)) && unit.isOwn && unit.ownerData.getRank() >= 5 && !unit.isAmo && !noTrainPos && !escoMissBomb) {
                        // Rank 6 gives 60, and 30 more if airborne. Each item count in the build
                        // price is then subtracted: counts 20 and 15 bring 60 to 25. The result
                        // can drop below zero, and the rescaling skips non-positive scores.
                        score = unit.ownerData.getRank() * 10;
                        if (unit.position.getAlt() == Altitude.AIR)
                            score += 30;
                        if (unit.isGen) {
                            Asset cost = unit.buildInfo.getIniPrice();
                            for (int i = 0; i < cost.items.list.size; i++) {
                                score -= cost.getCount(i);
                            }
                        }
                    } else
                        score = 0;
                    break;
                case SCOUT_SPY:
                    if (escoMissBomb)
                        score = 100;
                    else
                        score = 0;
                    break;
                case SNIPE:
                    // Only units whose range is at least 16 × Vec3i.scale qualify. The score is
                    // range × 5 shifted right by 10, so a range of 4096 gives 20480 >> 10 = 20.
                    if (unit.isMov && unit.position.alt == Altitude.LVL && unit.isHit && unit.agent.range >= Vec3i.scale * 16)
                        score = (unit.agent.range * 5) >> 10;
                    else
                        score = 0;
                    break;
                case TROOP_CAP:
                    if (unit.isMov && unit.mountData.fast) {
                        // Speed as a percentage of Vec3i.scale. TROOP_PRY uses the same formula
                        // for scout-length mounts.
                        score = unit.mountData.waySpeed * 100 / Vec3i.scale;
                    } else
                        score = 0;
                    break;
                case TROOP_PRY:
                    if (unit.isMov && unit.mountData.lenScout)
                        score = unit.mountData.waySpeed * 100 / Vec3i.scale;
                    else
                        score = 0;
                    break;
                case TROOP_DEF:
                    // Needs every exclusion flag to be false and a ground-type run. The base is
                    // the average ratio value, and 100 more is added when turretMan is false.
                    if (unit.isMov && !turretFix && unit.isHit && !noTrainPos && !escoMissBomb && !incEfficien && !airSpaceFix && !releaseMissile && !incMissNuke && !inCostly && !isolation && !breakdown && !unit.isMovMount && unit.mountData.getRunType() != Levels.AIR && unit.mountData.getRunType() != Levels.SEA) {
                        score = avgCost;
                        if (!turretMan) score += 100;
                    } else
                        score = 0;
                    break;
                case TROOP_ARM:
                    if (unit.isMov && !turretFix && (unit.isHit || (unit.isMovMount && unit.trapData.hasSpare && (unit.trapData.isMine() || unit.trapData.remote)))) {
                        // Same gate as TROOP_AID, with airborne flying runs also excluded. A
                        // qualifying unit scores the average ratio value.
                        if (noTrainPos || escoMissBomb || releaseMissile || (turretMan && unit.position.alt != Altitude.SUB) || airSpaceFix || incEfficien || incMissNuke || inCostly || isolation || breakdown || (unit.mountData.getRunType() == Levels.AIR && unit.mountData.isFlying()))
                            score = 0;
                        else
                            score = avgCost;
                    } else
                        score = 0;
                    break;
                case TROOP_MNT:
                    if (unit.isMov && turretFix)
                        score = 300 / unit.trapData.getReloadTime();
                    else
                        score = 0;
                    break;
                case LEVEL_MNT:
                    if ((turretFix) && unit.position.alt != Altitude.AIR)
                        score = 300 / unit.trapData.getReloadTime();
                    else
                        score = 0;
                    break;
                case TROOP_AID:
                    if (unit.isMov && !turretFix && (unit.isHit || (unit.isMovMount && unit.trapData.hasSpare && (unit.trapData.isMine() || unit.trapData.remote)))) {
                        if (noTrainPos || escoMissBomb || releaseMissile || (turretMan && unit.position.alt != Altitude.SUB) || airSpaceFix || incEfficien || incMissNuke || inCostly || isolation || breakdown) {
                            score = 0;
                        } else {
                            // Half-weight speed relative to Vec3i.scale, added to the average
                            // ratio value.
                            score = unit.mountData.waySpeed * 50 / Vec3i.scale + avgCost;
                        }
                    } else
                        score = 0;
                    break;
                case TROOP_FLY:
                    if (unit.isMov && releaseMissile && !unit.mountData.canHover()) {
                        // The +1 keeps the score positive when avgCost is 0, so the kind is not
                        // read as empty.
                        score = avgCost + 1;
                    } else
                        score = 0;
                    break;
                case TROOP_FAR:
                    if (unit.isMov && releaseMissile && unit.mountData.canHover()) {
                        score = avgCost + 1;
                        if (unit.isHit && unit.agent.findArmamentAt(Altitude.LVL) != null && unit.agent.findArmamentAt(Altitude.LVL).ammo.fightData.ammo <= 0)
                            plain = false;
                    } else
                        score = 0;
                    break;
                case TROOP_SKY:
                    if (unit.isMov && (unit.mountData.getRunType() == Levels.AIR) && !unit.mountData.isFlying() && !unit.mountData.isDsc() && unit.isHit) {
                        // Only units priced below 250 % of their group average qualify. The
                        // square-root term shrinks with price: iniCost 0 gives 1000, and iniCost
                        // 100 gives the root of 990000, about 995, before avgCost + 1 is added.
                        if ((unit.agent.findArmamentAt(Altitude.LVL) == null || unit.agent.findArmamentAt(Altitude.LVL).ammo.fightData.ammo > 0) && !unit.isMovMount && !unit.agent.nukeCapable && iniCost < 250) {
                            score = MathUtil.sqrt(1000000 - iniCost * iniCost);
                            score = avgCost + 1 + score;
                            plain = true;
                        } else {
                            score = 0;
                            plain = false;
                        }
                    } else
                        score = 0;
                    break;
                case TROOP_FOG:
                    if (unit.isMov && !turretFix && (unit.isHit || (unit.isMovMount && unit.trapData.hasSpare && (unit.trapData.isMine() || unit.trapData.remote)))) {
                        // Mirrors TROOP_ARM but requires turretMan instead of treating it as an
                        // exclusion.
                        if (noTrainPos || escoMissBomb || releaseMissile || !turretMan || airSpaceFix || incEfficien || incMissNuke || inCostly || isolation || breakdown || (unit.mountData.getRunType() == Levels.AIR && unit.mountData.isFlying())) {
                            score = 0;
                        } else {
                            score = avgCost;
                        }
                    } else
                        score = 0;
                    break;
                case TROOP_CON:
                    if (unit.isMov && airSpaceFix)
                        score = 100;
                    else
                        score = 0;
                    break;
                case TROOP_COY:
                    if (unit.isMov && incEfficien)
                        score = 100;
                    else
                        score = 0;
                    break;
                case TROOP_RAG:
                    if (unit.isMov && unit.isOwn && unit.ownerData.isSupport()) {
                        // Speed × 100 is shifted right by 10, which divides by 1024. The TROOP_CAP and
                        // TROOP_PRY cases divide by Vec3i.SCALE instead.
                        score = unit.mountData.waySpeed * 100 >> 10;
                        if (turretMan)
                            score += 50;
                    } else
                        score = 0;
                    break;
                case TROOP_MOD:
                    if (unit.isMov && inCostly && unit.buildInfo.getModBase().isMov)
                        score = 100;
                    else
                        score = 0;
                    break;
                case TROOP_EXP:
                    if (unit.isMov && isolation)
                        score = 100;
                    else
                        score = 0;
                    break;
                case NUKER:
                    if (unit.isMov && incMissNuke) {
                        score = 100;
                        if (unit.isAmo) {
                            // Ammo units keep only 30. NUKER is one of the cases that can clear
                            // the plain flag, and it does so when that ammo has no rounds left.
                            score -= 70;
                            if (unit.fightData.ammo <= 0)
                                plain = false;
                        }
                    } else
                        score = 0;
                    break;
                case FENCE:
                    // Rewards standalone, placed, generated structures that cannot hit but carry
                    // hit info and have no base. The score is their hit power.
                    if (unit.hasLayout && !unit.isGenForge && !unit.isHit && unit.hasHitInfo && unit.layout.isPlaced() && !noTrainPos && unit.isOwn && !unit.isVol && !unit.isVolCraft && !unit.isVolPower && !unit.isMovMount && unit.isGen && unit.buildInfo.standalone && !unit.buildInfo.hasBase()) {
                        score = unit.hitInfo.power;
                    } else
                        score = 0;
                    break;
                case FENCE_DEF:
                    // FENCE_DEF and FENCE_ARM share every condition except isLayer(), so a unit
                    // that passes the shared conditions lands in exactly one of the two.
                    if (unit.hasLayout && !unit.isGenForge && unit.isHit && !unit.agent.laysMines && unit.agent.isLayer() && !noTrainPos && !incEfficien && !inCostly && unit.isOwn && !unit.isVol && !unit.isVolCraft && !unit.isMovMount) {
                        score = avgCost;
                    } else
                        score = 0;
                    break;
                case FENCE_ARM:
                    if (unit.hasLayout && !unit.isGenForge && unit.isHit && !unit.agent.laysMines && !unit.agent.isLayer() && !noTrainPos && !incEfficien && !inCostly && unit.isOwn && !unit.isVol && !unit.isVolCraft && !unit.isMovMount) {
                        score = avgCost;
                    } else
                        score = 0;
                    break;
                case FENCE_MNT:
                    if (unit.hasLayout && !unit.isGenForge && !unit.isHit && unit.isMovMount && (unit.trapData.bayType == Levels.GND || unit.trapData.bayType == Levels.ALL) && !unit.trapData.canBreach() && !unit.trapData.canDemolish() && !noTrainPos && unit.isOwn && !unit.isVol && !unit.isVolCraft) {
                        score = avgCost;
                    } else
                        score = 0;
                    break;
                case FENCE_COY:
                    if (unit.hasLayout && incEfficien) {
                        score = 100;
                    } else
                        score = 0;
                    break;
                case FENCE_MOD:
                    if (unit.hasLayout && inCostly && !unit.buildInfo.getModBase().isMov)
                        score = 100;
                    else
                        score = 0;
                    break;
                case PULSE:
                    if (unit.hasResource && unit.resource.usePulse)
                        score = 100;
                    else
                        score = 0;
                    break;
                case PULSE_USE:
                    if (unit.hasResource && unit.resource.usePulsePower > 0)
                        score = 100;
                    else
                        score = 0;
                    break;
                case PULSE_JMP:
                    if (unit.hasResource && (unit.resource.jmpPulsePower > 0 || unit.resource.cpyPulsePower > 0))
                        score = 100;
                    else
                        score = 0;
                    break;
                case SHIFT:
                    if (unit.hasResource && unit.isOwn && unit.resource.harvestable)
                        score = 100;
                    else
                        score = 0;
                    break;
                case SHIFT_END:
                    // Scores 100 when some harvestable resource in the scenario lists the unit
                    // among its workers. GUARD_END does the same for loggable resources.
                    if (unit.isOwn) {
                        needStock = false;
                        for (int c = 0; c < scenario.getModelCount(); c++) {
                            Model inEvent = scenario.getModelAt(c);
                            if (inEvent.hasResource && inEvent.resource.harvestable && inEvent.resource.workers.hashes.contains(unit)) {
                                needStock = true;
                                break;
                            }
                        }
                        if (needStock)
                            score = 100;
                        else
                            score = 0;
                    } else
                        score = 0;
                    break;
                case GUARD:
                    if (unit.hasResource && unit.isOwn && unit.resource.loggable)
                        score = 100;
                    else
                        score = 0;
                    break;
                case GUARD_END:
                    if (unit.isOwn) {
                        needStock = false;
                        for (int c = 0; c < scenario.getModelCount(); c++) {
                            Model inEvent = scenario.getModelAt(c);
                            if (inEvent.hasResource && inEvent.resource.loggable && inEvent.resource.workers.hashes.contains(unit)) {
                                needStock = true;
                                break;
                            }
                        }
                        if (needStock)
                            score = 100;
                        else
                            score = 0;
                    } else
                        score = 0;
                    break;
                case TBOMB:
                    if (unit.isMov && breakdown)
                        score = 100;
                    else
                        score = 0;
                    break;
                default:
                    // Any kind in UnitKind.ALL without a case here ends construction with this
                    // exception.
                    throw new ArenaException("Type not implemented: " + tp);
            }

            // Positive scores are divided by the relative price, so cheap units gain and dear ones
            // lose. A score of 100 with iniCost 50 becomes 200, and with iniCost 400 it becomes
            // 25. The max keeps any positive score at 1 or more.
            if (score > 0 && iniCost > 0) {
                score = MathUtil.max(1, score * 100 / iniCost);
            }

            scoreRegister[tp.ordinal()] = score;
            // The total also includes negative SCOUT or FORGE scores, which pull the rating down.
            total += score;
        }

        // Average score across all kinds, clamped to 0 to 1000.
        int rl = total / UnitKind.ALL.length;
        if (rl < 0) rl = 0;
        else if (rl > 1000) rl = 1000;
        // Matches against the translated, lower-cased name, so the prefix tests below do not
        // depend on case.
        String key = StringUtils.toLowerString(GameBase.translateNoContext(unit.getName()));
        final boolean wdf = !key.startsWith("walldozer") &&
            !key.startsWith("hot-wired robo") &&
            plain;

        // build the chain: follow the parents until a link stops it
        ObjectSet realChain = new ObjectSet(1);
        // The unit is added first, which is why head(), equals and hashCode read index 0.
        realChain.addIfAbsent(unit);
        Model e = unit;
        while (e.isGen && e.buildInfo.hasBase()) {
            // A model with stopsChain ends the walk before its base is added, so it is the last
            // entry.
            if (e.buildInfo.stopsChain)
                break;
            e = e.buildInfo.getModBase();
            realChain.addIfAbsent(e);
        }

        // Fields are assigned only after every computation succeeds. An exception from a kind case
        // or the forge run-type switch leaves no object.
        this.chain = realChain;
        this.scores = scoreRegister;
        this.rating = rl;
        this.isPlain = wdf;
        this.priorities = priorities;
        this.averageCost = avgCost;
        this.weight = iniCost;
    }

    /**
     * Position 0 is the unit and higher positions are successive bases.
     */
    public final Model unitAt(int index) {
        return (Model) chain.list.get(index);
    }

    /**
     * Always at least 1, because the unit itself is always in the chain.
     */
    public final int size() {
        return chain.list.size;
    }

    /**
     * The unit the scores were computed for.
     */
    public final Model head() {
        return (Model) chain.list.get(0);
    }

    /** Index of a member in the chain. */
    public final int indexOf(Model e) {
        // Looks the model up in the ordered list. The result matches the position accepted by
        // unitAt.
        return chain.list.indexOf(e, false);
    }


    /**
     * Same value as the weight field: 0 when there is no price, otherwise 10 to 1000.
     */
    public final int getWeight() {
        return weight;
    }

    // -------------------------------------------------------------------------
    // Equality — two ChainScores are equal when they have the same chain root
    // -------------------------------------------------------------------------

    @Override
    public final boolean equals(Object o) {
        // Only the chain's first entry is compared, so two instances built for the same unit are
        // equal even if built from different scenarios.
        if (this == o) return true;
        if (o instanceof ChainScore) {
            ChainScore acr = (ChainScore) o;
            return acr.chain.list.get(0).equals(chain.list.get(0));
        } else
            return false;
    }

    /** Score for a kind, clamped to [25, 500] when {@code rangeScaled}. */
    public final int scoreFor(UnitKind tp, boolean rangeScaled) {
        // Raw score after price rescaling. It can be 0 or negative, and can exceed 1000.
        int rl = scores[tp.ordinal()];
        // When rangeScaled is set, a 0 or negative score reads as 25 and large scores are capped
        // at 500.
        if (rangeScaled) return MathUtil.clamp(rl, 25, 500);
        return rl;
    }

    /** Whether the unit counts as plain after scoring. */
    public final boolean isPlain() {
        // Same value as the isPlain field.
        return isPlain;
    }

    /** Whether a model is part of the chain. */
    public final boolean contains(Model gen) {
        // Uses the set's index rather than scanning the list.
        return chain.index.contains(gen);
    }

    /** Hash of the chain root's key. */
    @Override
    public final int hashCode() {
        // Hashes the key of the chain's first entry, the unit, while equals compares that same
        // entry.
        return ((Model) chain.list.get(0)).key.hashCode();
    }

    /**
     * Writes the unit's translated name, then the bases in brackets separated by '|': a chain of
     * A, B and C prints as A[B|C], and a single unit prints just A. Each name gets "/displayName"
     * appended when one is set.
     */
    @Override
    public final String toString() {
        TextBuilder sb = new TextBuilder(64);
        for (int i = 0; i < chain.list.size; i++) {
            Model e = (Model) chain.list.get(i);
            // The opening bracket comes before the first base, and the closing one after the last
            // base, so a one-entry chain has no brackets.
            if (i == 1) sb.append('[');
            else if (i > 1) sb.append('|');
            sb.append(
                GameBase.translate(e.name) +
                    (e.displayName != null ? "/" + e.displayName : "")
            );
            if (i >= 1 && i == chain.list.size - 1) sb.append("]");
        }
        return sb.toString();
    }
}
