/*
 * Groups a piece's weapons into at most four sets, each built from three weapon slots whose index
 * j maps to Altitude.VALUES[j], and derives summary marks from them. create builds the sets,
 * copies the tuning values and calls resetArms. resetArms recomputes each set's marks and reload
 * figures, then opens every set to lookups by setting armCount. validate refreshes the group, mask
 * and capability flags, calls resetArms, then checks each weapon and the turn speeds, collecting
 * messages into a VectorPath it returns. The lookup methods scan only the first armCount sets in
 * order, so an earlier set wins.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.Movement;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.codec.Weapon;
import app.codec.WeaponFit;
import app.codec.WeaponSet;
import app.collect.ObjectList;
import galvorio.VectorPath;
import game.Scenario;
import app.model5.Model;
import app.model5.Piece;
import app.showcase.MessageUtil;

/**
 * validate casts this.delegate to Model throughout, so the handle must forward to a Model before
 * validate is called.
 */
public final class Armament extends ForwardingHandle {
    public static final TypeCodec DEFAULT_TICKS = new TypeCodec(10);

    /**
     * Bounds derived from Vec3i.scale: the minimum is six units and the maximum seven, so a scale
     * of 16 gives 96 and 112, and the default equals the minimum.
     */
    public static final int ARM_SPAN_MIN;
    public static final int ARM_SPAN_MAX;
    public static final int ARM_SPAN_DEFAULT;
    static {
        final int scale;
        scale = Vec3i.scale;

        ARM_SPAN_MIN = scale * 6;
        ARM_SPAN_MAX = scale * 7;
        ARM_SPAN_DEFAULT = ARM_SPAN_MIN;
    }

    /**
     * Index 0 is the main gun: validate reads its marks into the main-gun flags and reports
     * certain marks when they appear on any other set.
     */
    public WeaponSet[] arms;
    /**
     * Number of sets that the lookups search. Only resetArms raises it to arms.length, so before
     * that call every lookup finds nothing.
     */
    public int armCount;
    /**
     * -1 means no alignment; any other value must lie in 0..3 and needs POS.'dirAlter', as
     * validate checks.
     */
    public int armAlign;
    /**
     * validate sets bit j when some set has a weapon at Altitude.VALUES[j]; weapons only at
     * indices 0 and 2 give 5.
     */
    public int armMask;
    /**
     * The largest WeaponSet.current over all sets, recomputed by validate.
     */
    public int maxGroup;
    /**
     * localArm, melee, beamed, flatFallOnLevel, fallCapable and nukeCapable are read from the main
     * set after validate's call to resetArms; create only zeroes them.
     */
    public boolean localArm;
    public boolean melee;
    public boolean beamed;
    public boolean flatFallOnLevel;
    public boolean fallCapable;
    public boolean nukeCapable;
    /**
     * hasReloadA holds when some weapon's ammo has shots above 0, hasReloadB when some has bursts
     * above 0, and hasHoming when some weapon is timed; validate derives all three.
     */
    public boolean hasReloadA;
    public boolean hasReloadB;
    public boolean hasHoming;
    /**
     * Set by validate when any weapon's ammo has hostability enabled; false until then.
     */
    public boolean hostable;

    public boolean aligned;

    public boolean dualHeight;
    /**
     * validate accepts 0, or 61 and up. It requires a non-zero value when any weapon is not
     * directional and reports a non-zero value that no weapon uses. angSpeed follows the same
     * rules for weapons that are not angleFree.
     */
    public int dirSpeed;
    public int angSpeed;
    public boolean eraseOnFire;
    /** True when some weapon's ammo stays where it lands (STAY movement): the armament lays mines. */
    public boolean laysMines;
    /** The farthest range of the sets; resetArms derives it. */
    public int range;
    /** True when the main gun has a level weapon; resetArms derives it. */
    public boolean armed;
    /** True when the main gun's level weapon strikes where the piece stands (local, bombs or nukes); validate derives it. */
    public boolean groundAttack;

    /**
     * Weapons 1 to 3 always form the first set, even when all are null. Each later triple becomes
     * a set only if one of its weapons is non-null, and sets keep argument order. With weapons 4
     * to 6 null and weapon 7 given, there are two sets, the second built from weapons 7 to 9.
     */
    public static Armament create(Weapon weapon, Weapon weapon2, Weapon weapon3, Weapon weapon4, 
            Weapon weapon5, Weapon weapon6, Weapon weapon7, Weapon weapon8, Weapon weapon9, 
            Weapon weapon10, Weapon weapon11, Weapon weapon12, int armAlign, boolean aligned, 
            boolean dualHeight, int dirSpeed, int angSpeed, boolean eraseOnFire) {
        Armament armament = new Armament();

        ObjectList armsList = new ObjectList(4, true);

        armsList.add(WeaponSet.of(weapon, weapon2, weapon3));
        
        if ((weapon4 != null) || (weapon5 != null) || weapon6 != null) {
            armsList.add(WeaponSet.of(weapon4, weapon5, weapon6));
        }
        if ((weapon7 != null) || (weapon8 != null) || weapon9 != null) {
            armsList.add(WeaponSet.of(weapon7, weapon8, weapon9));
        }
        if ((weapon10 != null) || (weapon11 != null) || weapon12 != null) {
            armsList.add(WeaponSet.of(weapon10, weapon11, weapon12));
        }
        armament.arms = (WeaponSet[]) armsList.toArray(WeaponSet.class);
        // Flags that validate derives start cleared here; they stay false until validate runs.
        armament.armCount = 0;
        armament.armAlign = armAlign;
        armament.armMask = 0;
        armament.maxGroup = (byte) 0;
        armament.localArm = false;
        armament.melee = false;
        armament.beamed = false;
        armament.flatFallOnLevel = false;
        armament.fallCapable = false;
        armament.nukeCapable = false;
        armament.hasReloadA = false;
        armament.hasReloadB = false;
        armament.hasHoming = false;
        armament.hostable = false;

        armament.aligned = aligned;

        armament.dualHeight = dualHeight;
        armament.dirSpeed = dirSpeed;
        armament.angSpeed = angSpeed;
        armament.eraseOnFire = eraseOnFire;

        // Without this call armCount would stay 0 and every lookup would return null.
        armament.resetArms();

        return armament;
    }

    /**
     * Returns the first weapon that a set picks for the piece, trying sets in order; null when
     * none picks one or when armCount is 0.
     */
    public final Weapon findArmament(Piece piece) {
        for (int i = (byte) 0; i < this.armCount; ++i) {
            Weapon err;
            if ((err = arms[i].pickFor(piece)) != null) return err;
        }
        return null;
    }

    /**
     * Reflects the last validate run, not the current weapons.
     */
    public final boolean isHostable() {
        return this.hostable;
    }

    /**
     * Recomputes, for each set, the selected altitude, the allowSub, allowLvl and fallback marks,
     * the hold flags and the reload span (min into delayTicks, max into lastShot) from its
     * weapons, and laysMines and range over all of them. It then makes every set searchable by
     * setting armCount to arms.length.
     */
    public final void resetArms() {
        // Clears the totals first so weapons from an earlier call don't carry over.
        this.laysMines = false;
        this.range = 0;
        for (int i = (byte) 0; i < this.arms.length; ++i) {
            WeaponSet wp1 = this.arms[i];
            wp1.selected = null;
            wp1.allowSub = false;
            wp1.allowLvl = false;
            wp1.fallback = null;
            // holdFire and holdAim start true and drop to false as soon as one weapon is not
            // directional or not angleFree. They therefore stay true only when every weapon is
            // fixed, including for a set without weapons.
            wp1.holdFire = true;
            wp1.holdAim = true;
            // Starting at the extremes lets the first weapon set both bounds. A set without
            // weapons keeps MAX_VALUE and MIN_VALUE, whose sum -1 gives a shotCount of (-1 / 2) /
            // 2 = 0.
            wp1.delayTicks = Integer.MAX_VALUE;
            wp1.lastShot = Integer.MIN_VALUE;
            wp1.range = 0;

            for (int j = 0; j < wp1.weapons.length; ++j) {
                Weapon w = wp1.weapons[j];
                if (w == null) continue;
                if (w.timed) {
                    // A later timed weapon overwrites an earlier one, so the highest-index timed
                    // slot decides.
                    wp1.selected = Altitude.VALUES[j];
                }
                // Each movement check reads the kind from the ammo's fightData delegate, which is
                // cast to Model, so that delegate must be a Model.
                if (((Model) w.ammo.fightData.delegate).mountData.gig == Movement.NONE) {
                    wp1.allowSub = true;
                }
                if (w.isAimed()) {
                    wp1.allowLvl = true;
                }
                if (((Model) w.ammo.fightData.delegate).mountData.gig == Movement.BEAM) {
                    // As with selected, the last BEAM weapon's altitude wins.
                    wp1.fallback = Altitude.VALUES[j];
                }
                if (!w.directional) {
                    wp1.holdFire = false;
                }
                if (!w.angleFree) {
                    wp1.holdAim = false;
                }
                // delayTicks ends as the smallest reload in the set and lastShot as the largest.
                if (w.reload < wp1.delayTicks) {
                    wp1.delayTicks = w.reload;
                }
                if (w.reload > wp1.lastShot) {
                    wp1.lastShot = w.reload;
                }
                if (((Model) w.ammo.fightData.delegate).mountData.gig == Movement.STAY) {
                    this.laysMines = true;
                }
                if (w.ammo.fightData.baseRange > wp1.range) {
                    wp1.range = w.ammo.fightData.baseRange;
                }
            }
            // a quarter of the reload span, capped at 5000
            if ((wp1.shotCount = ((wp1.delayTicks + wp1.lastShot) / 2) / 2) > 5000) {
                wp1.shotCount = 5000;
            }
            if (wp1.range > this.range) {
                this.range = wp1.range;
            }
        }
        // Set only after every set is rebuilt, so the lookups never see a half-reset set through
        // this method.
        this.armCount = this.arms.length;
        // Relies on arms holding at least one set, which create guarantees.
        this.armed = this.arms[0].get(Altitude.LVL) != null;
    }

    /**
     * Problems are collected as messages rather than thrown, so one run reports each problem it
     * finds. The flags derived first are refreshed even when the checks fail.
     */
    public final VectorPath validate(Scenario sector) {
        VectorPath err = new VectorPath((char) 0, 2);

        // Starting at MIN_VALUE makes the first set's current value the initial maximum.
        maxGroup = Integer.MIN_VALUE;
        armMask = 0;
        hasReloadA = false;
        hasReloadB = false;
        hasHoming = false;
        for (int i = (byte) 0; i < this.arms.length; ++i) {
            WeaponSet wp1 = this.arms[i];
            if (wp1.current > this.maxGroup) {
                this.maxGroup = wp1.current;
            }
            // Scans by altitude through get, so only weapons that get returns count toward the
            // mask and flags.
            for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                Weapon weap;
                weap = wp1.get(Altitude.VALUES[j]);
                if (weap != null) {
                    // A weapon at altitude index 1 in any set sets bit 2 (1 << 1).
                    this.armMask |= 1 << j;
                }
                if ((weap != null) && weap.ammo.fightData.shots > 0) {
                    this.hasReloadA = true;
                }
                if ((weap != null) && weap.ammo.fightData.bursts > 0) {
                    this.hasReloadB = true;
                }
                if ((weap != null) && weap.timed) {
                    this.hasHoming = true;
                }
            }
        }
        // The break only leaves the altitude loop. Later sets are still scanned, but hostable
        // cannot fall back to false.
        this.hostable = false;
        for (int i = (byte) 0; i < this.arms.length; ++i) {
            WeaponSet wp1 = this.arms[i];
            for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                Weapon weap;
                weap = wp1.get(Altitude.VALUES[j]);
                if ((weap != null) && (weap.ammo.fightData.hostability.isEnabled())) {
                    this.hostable = true;
                    break;
                }
            }
        }
        // Runs before the main-gun flags below so they read freshly derived set marks; it also
        // reopens every set to lookups.
        resetArms();
        WeaponSet wp1 = this.arms[0];
        this.localArm = wp1.allowSub;
        this.melee = wp1.allowLvl;
        this.beamed = wp1.fallback != null;
        {
            Weapon weap;
            weap = wp1.get(Altitude.LVL);
            // 1073741823 is the largest reload the ticReset check below accepts.
            this.flatFallOnLevel = ((weap != null) && (weap.reload == 1073741823)) && (weap.ammo.mountData.gig == Movement.FALL);
        }
        {
            WeaponSet mainGun;
            Weapon weap;
            mainGun = this.arms[0];
            {
                weap = mainGun.get(Altitude.LVL);
                this.fallCapable = ((weap != null) && (weap.ammo.isMov)) && (weap.ammo.mountData.gig == Movement.FALL);
            }
            mainGun = this.arms[0];
            {
                weap = mainGun.get(Altitude.LVL);
                this.nukeCapable = ((weap != null) && (weap.ammo.isMov)) && (weap.ammo.mountData.gig == Movement.NUKE);
            }
            this.groundAttack = this.localArm || this.fallCapable || this.nukeCapable;

            {
                // The model that owns this armament must not itself be of type AMO.
                if (((Model) this.delegate).isAmo) {
                    MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: we cannot have AMO.", err, null);
                }
                if (this.arms != null) {
                    // create makes between one and four sets; this check also covers arms assigned
                    // directly.
                    if ((this.arms.length < 1)
                            || (this.arms.length > 4)) {
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm' needs to have been " + 1 + " and " + 4 + " entries.", err, null);
                    }

                    for (int i = (byte) 0; i < this.arms.length; ++i) {
                        wp1 = this.arms[i];
                        // Marks that only the main gun may carry are reported on any other set,
                        // using the same tests that set the main-gun flags above.
                        if (i != 0) {
                            if (wp1.allowSub) {
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armLocal' is only valid for the main gun.", err, null);
                            }
                            if (wp1.allowLvl) {
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armMelee' is only valid for the main gun.", err, null);
                            }
                            if (wp1.fallback != null) {
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armBeams' is only valid for the main gun.", err, null);
                            }

                            weap = wp1.get(Altitude.LVL);
                            if (((weap != null) && (weap.reload == 1073741823)) && (weap.ammo.mountData.gig == Movement.FALL)) {
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armGun1X' is only valid for the main gun.", err, null);
                            }

                            weap = wp1.get(Altitude.LVL);
                            if ((weap != null) && (weap.ammo.isMov)) {
                                if (weap.ammo.mountData.gig == Movement.FALL) {
                                    MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armBombs' is only valid for the main gun.", err, null);
                                }
                            }

                            weap = wp1.get(Altitude.LVL);
                            if ((weap != null) && ((weap.ammo.isMov) && (weap.ammo.mountData.gig == Movement.NUKE))) {
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armNukes' is only valid for the main gun.", err, null);
                            }
                        }

                        // Counts the altitudes of this set that hold a weapon, for the empty and
                        // aimTimed checks after the loop.
                        int numArms = 0;
                        for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                            Altitude elev1 = Altitude.VALUES[j];
                            {
                                weap = wp1.get(elev1);
                                if (weap == null) continue;
                                ++numArms;
                                Model amo = (Model) this.delegate;
                                // Each weapon gets its own message list, merged into err once the
                                // weapon's ammo checks are done.
                                VectorPath vr2 = new VectorPath((char) 0, 2);
                                if (weap.ammo != null) {
                                    if (!weap.ammo.isAmo) {
                                        {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(amo).append("/AMO-FIGHT: 'arm'.'amo' ");
                                            MessageUtil.logFormattedWith(sb, weap.ammo, " not of type AMO.", vr2, null);
                                        }
                                    }

                                    // Each of these movement kinds needs a matching firing
                                    // altitude on the model's position: RISE from SUB, FALL from
                                    // AIR, FLAT and ARCH from LVL. Other kinds are not checked
                                    // here.
                                    if (weap.ammo.isMov) {
                                        switch (weap.ammo.mountData.gig) {
                                            case RISE:
                                                if (amo.position.alt != Altitude.SUB) {
                                                    MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'gig'-type RISE can only be shot from POS.'alt' of Alt.UNDER.", vr2, null);
                                                }
                                                break;
                                            case FALL:
                                                if (amo.position.alt != Altitude.AIR) {
                                                    MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'gig'-type FALL can only be shot from POS.'alt' of Alt.UPPER.", vr2, null);
                                                }
                                                break;
                                            case FLAT:
                                            case ARCH:
                                                if (amo.position.alt != Altitude.LVL) {
                                                    MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'gig'-type Gig.FLAT/Mov.ARCH can only be shot from POS.'alt' of Alt.LEVEL.", vr2, null);
                                                }
                                                break;
                                        }

                                        // movement kinds with ordinals 4 to 7 need the armament to turn
                                        switch (weap.ammo.mountData.gig.ordinal()) {
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 7: {
                                                // Passes when the position or the weapon can adapt
                                                // direction. Otherwise it passes only when the agent
                                                // has a non-zero dirSpeed and the weapon is not
                                                // directional; the inner break leaves the switch
                                                // without logging.
                                                if (!amo.position.dirAlter && !weap.dirAdapt) {
                                                    if ((amo.agent.dirSpeed != 0)
                                                            && !weap.directional) break;

                                                    MessageUtil.logConcat(amo, "/AMO-FIGHT: POS.'dirAlter' of 'arm' cannot alter direction but needed by armament.", vr2, null);
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    if (weap.ammo.hasResource) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.JMP not allowed.", vr2, null);
                                    }
                                    // reload must lie in 0..1073741823; the upper end is the value
                                    // the erase and fall checks treat as maximum.
                                    if ((weap.reload < 0) || (weap.reload > 1073741823)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticReset' needs to be between " + 0 + " and " + 1073741823 + ".", vr2, null);
                                    }
                                    if ((weap.delay < 0) || (weap.delay > 600000)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticDelay' needs to be between " + 0 + " and " + 600000 + ".", vr2, null);
                                    }
                                    // Together with the two breakTime checks below, this requires
                                    // that burst is 1 exactly when breakTime is 0. A burst of 3
                                    // with breakTime 0 is reported, and so is a burst of 1 with
                                    // breakTime 50.
                                    if ((weap.burst < 1)
                                            || (weap.burst > 1000)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticBurst' needs to be between " + 1 + " and " + 1000 + ".", vr2, null);
                                    }
                                    if ((weap.breakTime != 0)
                                            && ((weap.breakTime < 33)
                                            || (weap.breakTime > 2000))) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticBreak' needs to be between 33 and 2000 (or 0 for single bursts).", vr2, null);
                                    }
                                    if ((weap.burst == 1) && (weap.breakTime != 0)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticBreak' needs to be 0 if amoBurst is 1.", vr2, null);
                                    }
                                    if ((weap.burst != 1) && (weap.breakTime == 0)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'ticBreak' needs to be greater 0 if amoBurst is not 1.", vr2, null);
                                    }
                                    // A maximum reload is paired with erase on fire: a non-max
                                    // reload is reported when the agent erases on fire, and a max
                                    // reload without erase is reported unless the model is a MOV
                                    // with an enabled host policy.
                                    if ((weap.reload != 1073741823) && (amo.agent.eraseOnFire)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.ticReset' should be max if 'armErase' is true.", vr2, null);
                                    }
                                    if (((weap.reload == 1073741823) && !amo.agent.eraseOnFire) && (!amo.isMov || !amo.mountData.hostPolicy.isEnabled())) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.ticReset' should be not be max max if 'armErase' is false and we can't be hosted.", vr2, null);
                                    }
                                    // Every coordinate of the rod hinge, x, y and z, must lie
                                    // within Weapon.minOffset..Weapon.maxOffset.
                                    if (((weap.rod.xPos < Weapon.minOffset)
                                            || (weap.rod.xPos > Weapon.maxOffset)
                                            || (weap.rod.yPos < Weapon.minOffset)
                                            || (weap.rod.yPos > Weapon.maxOffset)) || ((weap.rod.zPos < Weapon.minOffset)
                                            || (weap.rod.zPos > Weapon.maxOffset))) {
                                        vr2.addFormatted(amo + "/AMO-FIGHT: 'arm'.'rodHinge' needs to be between " + Weapon.minOffset + " and " + Weapon.maxOffset + ".", null);
                                    }
                                    // Flat and arching shots need the hinge above the mount, so z
                                    // must be positive.
                                    if (weap.rod.zPos <= 0) {
                                        if (weap.ammo.isMov) {
                                            if ((weap.ammo.mountData.gig == Movement.FLAT)
                                                    || (weap.ammo.mountData.gig == Movement.ARCH)) {
                                                MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'rodHinge' needs to have z-position greater than 0 for Gig.FLAT/ARCH.", vr2, null);
                                            }
                                        }
                                    }
                                    if ((weap.length < Weapon.minBound)
                                            || (weap.length > Weapon.maxBound)) {
                                        vr2.addFormatted(amo + "/AMO-FIGHT: 'arm'.'rodShaft' needs to be between " + Weapon.minBound + " and " + Weapon.maxBound + ".", null);
                                    }
                                    // dirShift must be a plain bearing in 0..359, and must be 0
                                    // when the weapon adapts its direction.
                                    if ((weap.dirShift < 0)
                                            || (weap.dirShift > 359)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'dirShift' needs to be between 0 and 359.", vr2, null);
                                    }
                                    if ((weap.dirShift != 0) && (weap.dirAdapt)) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'dirShift' needs to be 0 if 'dirAdapt' is true.", vr2, null);
                                    }
                                    if (((weap.angShift < -180)
                                            || (weap.angShift > 180))) {
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'angShift' needs to be between -180 and 180.", vr2, null);
                                    }
                                    // Each null generator adds its own message, so two null
                                    // entries give two messages.
                                    for (int k = (byte) 0; k < weap.generators.length; ++k) {
                                        if (weap.generators[k] != null) continue;
                                        MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'genEject' is null.", vr2, null);
                                    }
                                } else {
                                    MessageUtil.logConcat(amo, "/AMO-FIGHT: 'arm'.'amo' not defined, i.e. null.", vr2, null);
                                }
                                err.addPath(vr2);
                                // An aimed weapon is treated as melee: the owning model must be
                                // MOV and the weapon must sit at LVL.
                                if (weap.isAimed()) {
                                    if (!((Model) this.delegate).isMov) {
                                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm'.'amo' is melee and can only be used for MOV.", err, null);
                                    }
                                    if (elev1 != Altitude.LVL) {
                                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm'.'amo' is melee and can only be used for ALT.LEVEL.", err, null);
                                    }
                                }
                                // A weapon that turns needs a turn speed; the same condition is
                                // reported again by the dirSpeed checks further down.
                                if (!weap.directional && this.dirSpeed == 0) {
                                    MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm'.'rod' is is not fixed but no 'dirSpeed' given.", err, null);
                                }
                                // Only BEAM and LINE ammo needs angSpeed when the weapon's angle
                                // is not free.
                                if (!weap.angleFree && this.angSpeed == 0) {
                                    if (weap.ammo.isMov) {
                                        if ((weap.ammo.mountData.gig == Movement.BEAM)
                                                || (weap.ammo.mountData.gig == Movement.LINE)) {
                                            MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm'.'rod' is is not fixed but no 'angSpeed' given.", err, null);
                                        }
                                    }
                                }
                            }
                        }
                        if (numArms <= 0) {
                            MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm' is empty.", err, null);
                        }

                        // A timed selection is only valid when the set holds a single weapon.
                        if ((numArms >= 2) && (wp1.selected != null)) {
                            MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'aimTimed' can only have one armament altitude defined.", err, null);
                        }
                    }
                } else {
                    MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'arm' list cannot be null.", err, null);
                }
            }

            if ((this.armAlign != -1) && (!((Model) this.delegate).position.dirAlter)) {
                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armAlign' cannot be true if POS.'dirAlter' is false.", err, null);
            }

            if ((this.armAlign != -1) && ((this.armAlign < 0) || (this.armAlign >= 4))) {
                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'armAlign' needs to be between 0 and 3.", err, null);
            }

            {
                {
                    // A message is logged only when dirSpeed is non-zero and below 61; 30 is
                    // reported, while 0 and 61 pass.
                    if (!((this.dirSpeed < 61 || this.dirSpeed > Integer.MAX_VALUE) && this.dirSpeed != 0)) {
                    } else {
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'dirSpeed' speed needs to be 0 or between 61 and 2147483647.", err, null);
                    }
                }
            }

            if (this.dirSpeed != 0) {
                {
                    // isFixed records the index of the first set holding a turning weapon. A
                    // turning weapon in any other set logs one message per weapon; with turning
                    // weapons in sets 0 and 2, the set 2 weapon is reported. dirSpeedUnused stays
                    // true only when no weapon turns.
                    int isFixed = -1;
                    boolean dirSpeedUnused = true;

                    for (int i = (byte) 0; i < this.arms.length; ++i) {
                        wp1 = this.arms[i];
                        for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                            weap = wp1.get(Altitude.VALUES[j]);
                            if ((weap == null) || (weap.directional)) continue;
                            if ((isFixed < 0) || (isFixed == i)) {
                                dirSpeedUnused = false;
                                isFixed = i;
                            } else {
                                dirSpeedUnused = false;
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'dirFixed' is false for multiple armament groups.", err, null);
                            }
                        }
                    }
                    if (dirSpeedUnused) {
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'dirSpeed' given but not used (all fixed).", err, null);
                    }
                }
            } else {
                {
                    // With no dirSpeed, each turning weapon in any set logs one message.
                    for (int i = (byte) 0; i < this.arms.length; ++i) {
                        wp1 = this.arms[i];
                        for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                            weap = wp1.get(Altitude.VALUES[j]);
                            if (weap == null || weap.directional) continue;
                            MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'dirSpeed' not given but at least one armament rotates.", err, null);
                        }
                    }
                }
            }

            {
                // Turning weapons of the main set must share one hinge. Each pair is compared once
                // (j starts after i), and each mismatching pair logs a message.
                for (int i = (byte) 0; i < Altitude.VALUES.length; ++i) {
                    wp1 = this.arms[0];
                    weap = wp1.get(Altitude.VALUES[i]);
                    if (weap == null || weap.directional) continue;
                    for (int j = i + 1; j < Altitude.VALUES.length; ++j) {
                        Weapon weap2;
                        weap2 = wp1.get(Altitude.VALUES[j]);
                        if (weap2 == null || weap2.directional || weap.rod.equalsVec(weap2.rod)) continue;
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: several rotating main armaments have different 'arm'.'rodHinge'.", err, null);
                    }
                }
            }

            {
                // Same rule as for dirSpeed: non-zero values below 61 are reported.
                if (!((this.angSpeed < 61 || this.angSpeed > Integer.MAX_VALUE) && this.angSpeed != 0)) {
                } else {
                    MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'angSpeed' needs to be 0 or between 61 and 2147483647.", err, null);
                }
            }

            if (this.angSpeed != 0) {
                {
                    // Mirrors the dirSpeed grouping for weapons that are not angleFree.
                    int isFixed = -1;
                    boolean angSpeedUnused = true;

                    for (int i = (byte) 0; i < this.arms.length; ++i) {
                        wp1 = this.arms[i];
                        for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                            weap = wp1.get(Altitude.VALUES[j]);

                            if ((weap == null) || (weap.angleFree)) continue;
                            if ((isFixed < 0) || (isFixed == i)) {
                                angSpeedUnused = false;
                                isFixed = i;
                            } else {
                                angSpeedUnused = false;
                                MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'angFixed' is false for multiple armament groups.", err, null);
                            }
                        }
                    }
                    if (angSpeedUnused) {
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'angSpeed' given but not used (all fixed).", err, null);
                    }
                }
            } else {
                {
                    // With no angSpeed, each weapon that is not angleFree logs one message.
                    for (int i = (byte) 0; i < this.arms.length; ++i) {
                        wp1 = this.arms[i];
                        for (int j = (byte) 0; j < Altitude.VALUES.length; ++j) {
                            weap = wp1.get(Altitude.VALUES[j]);
                            if (weap == null || weap.angleFree) continue;
                            MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO-FIGHT: 'angSpeed' not given but at least one armament rotates.", err, null);
                        }
                    }
                }
            }
        }
        // Callers decide from the returned messages whether the armament is usable; the derived
        // flags are already updated.
        return err;
    }

    /**
     * Only the first searchable set with an AIR weapon decides. If set 0 has a FALL weapon at AIR
     * and set 1 a BEAM one, the result is false. It is also false when no set has an AIR weapon.
     */
    public final boolean isBeamAir() {
        boolean result = false;

        for (int i = (byte) 0; i < this.armCount; ++i) {
            Weapon weap;
            weap = this.arms[i].get(Altitude.AIR);

            if (weap == null) continue;
            result = weap.ammo.mountData.gig == Movement.BEAM;
            break;
        }
        return result;
    }

    /**
     * True when some searchable set has a weapon for AIR targets.
     */
    public final boolean isAirDefense() {
        return findArmamentAt(Altitude.AIR) != null;
    }

    /**
     * True when no searchable set has a weapon for the level layer: the armament only fights
     * targets on another layer, below or above the ground (a defence, where a level weapon arms).
     */
    public final boolean isLayer() {
        // Also true when armCount is 0, since the search then finds nothing.
        return findArmamentAt(Altitude.LVL) == null;
    }

    /**
     * Returns the weapon of the first searchable set, in order, that holds one at the altitude,
     * ignoring weapons at the same altitude in later sets.
     */
    public final Weapon findArmamentAt(Altitude elev1) {
        for (int i = (byte) 0; i < this.armCount; ++i) {
            Weapon err;
            err = arms[i].get(elev1);
            if (err == null) continue;
            return err;
        }
        return null;
    }

    /**
     * The weapon that reaches farthest at the target, with the set that holds it; null when no
     * searchable set has a weapon for the target.
     */
    public final WeaponFit bestFor(Piece target) {
        WeaponFit best = null;
        // Starting at -1 lets the first candidate win even with a squared range of 0.
        long bestRange = -1L;
        for (int i = 0; i < this.armCount; ++i) {
            final WeaponSet set = this.arms[i];
            final Weapon weapon = set.pickFor(target);
            if (weapon == null) continue;
            // Squared ranges are compared directly, which keeps the same order as the ranges
            // themselves for non-negative values.
            final long range = weapon.ammo.fightData.getRangeSquared(target);
            // The strict comparison keeps the earlier set on ties: squared ranges 400, 900 and 900
            // choose the second set.
            if (range > bestRange) {
                best = new WeaponFit(set, weapon);
                bestRange = range;
            }
        }
        return best;
    }
}
