/*
 * Holds the firing profile of one armament slot and builds it from a comma-separated key/value
 * definition. parse evens out the spacing around commas and reads each key with its default. It
 * converts the length and rod to Vec3i fixed point and fills a new Weapon. applyRodOffset later
 * moves a point by the rod, turning it by the facing unless the rod has no X or Y part.
 * armamentIndex maps the slot names main and ext1 to ext3 to indices 0 to 3.
 */
package app.codec;

import app.collect.Config;
import app.combat.MovementConfig;
import app.error.FatalError;
import app.model5.Model;
import app.parse.DefinitionParser;
import game.Scenario;
import app.math.MathUtil;
import text.markup.StringUtils;

/**
 * Weapon profile for one model armament slot.
 * <p>
 * Stores ammo, reload timing, directional settings, and optional generated child models.
 * 
 * @see WeaponSet
 */
public final class Weapon {

    public static final TypeCodec DEFAULT = new TypeCodec(0);

    /**
     * These bounds are four tiles either way, in Vec3i fixed point.
     */
    public static final int minOffset = -4 * Vec3i.scale;
    public static final int maxOffset = 4 * Vec3i.scale;

    public static final int minBound = minOffset;
    public static final int maxBound = maxOffset;

    /** Ammo/projectile model used by this weapon. */
    public Model ammo;

    public boolean aimReset;

    public boolean timed;

    public int reload;

    public int delay;

    public int burst;

    public int breakTime;

    /**
     * Fixed-point rod offset, rotated by the facing direction when applied.
     */
    public final Vec3i rod = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    public int length;

    public boolean directional;

    public int dirShift;

    public boolean dirAdapt;

    public boolean angleFree;

    public int angShift;

    public Model[] generators;

    /**
     * Matching ignores case. Null gives -1, and any unknown name throws.
     */
    public static int armamentIndex(final String armament) throws FatalError {
        if (armament == null) {
            return -1;
        }
        String lowerCase = StringUtils.toLowerString(armament);
        if ("main".equals(lowerCase)) {
            return 0;
        }
        if ("ext1".equals(lowerCase)) {
            return 1;
        }
        if ("ext2".equals(lowerCase)) {
            return 2;
        }
        if ("ext3".equals(lowerCase)) {
            return 3;
        }
        throw new FatalError("Armament \"" + lowerCase + "\" not recognized.", null, 0);
    }

    /** Parses a weapon definition block. */
    public static Weapon parse(final Scenario scenario, final String rawText)
            throws FatalError {
        if (DefinitionParser.isBlankValue(rawText)) {
            return null;
        }
        String config = rawText;
        // The replacement runs up to 100 times, so runs of several spaces beside a comma also
        // collapse before Config parses the text.
        for (int i = 0; i < 100; i++) {
            config = StringUtils.replaceAll(config, ", ", ",");
            config = StringUtils.replaceAll(config, " ,", ",");
        }
        Config data = Config.parse(config);
        // The ammo model is read from the key amo.
        Model ammo = Model.parseOne(scenario, data.getString("amo", null));
        boolean aimReset = data.getBoolean("aimReset", false);
        boolean timed = data.getBoolean("timed", false);
        // The word max selects a fixed large reload value. Otherwise the number is read,
        // defaulting to -1.
        int reload = "max".equals(data.getString("reload", null)) ? 1073741823
                : data.getInt(-1, "reload");
        int delay = data.getInt(0, "delay");
        int burst = data.getInt(1, "burst");
        int breakTime = data.getInt(0, "break");
        // With no rod key the rod is zero on every axis, so applyRodOffset adds nothing.
        Vec3i rod = Vec3i.parse(data.getString("rod", "(0:0:0)"));
        // len is given in tiles. For example, 1.5 becomes 1.5 * 1024 = 1536 before rounding, and
        // the 0.001 nudges values that land just below a whole unit.
        int length = MathUtil
                .round(data.getFloat("len", 0f) * Vec3i.scale + 0.001f);
        // directional is true unless dir is set true. angleFree follows ang in the same inverted
        // way.
        boolean directional = !data.getBoolean("dir", false);
        int dirShift = data.getInt(0, "dirShift");
        boolean dirAdapt = data.getBoolean("dirAdapt", false);
        boolean angleFree = !data.getBoolean("ang", false);
        int angShift = data.getInt(0, "angShift");
        // When no gen key is given, the default dot is passed to Model.parseAll.
        Model[] generators = Model.parseAll(scenario, data.getString("gen", "."));

        Weapon weapon = new Weapon();
        weapon.ammo = ammo;
        weapon.aimReset = aimReset;
        weapon.timed = timed;
        weapon.reload = reload;
        weapon.delay = delay;
        weapon.burst = burst;
        weapon.breakTime = breakTime;
        weapon.rod.assign(rod);
        weapon.length = length;
        weapon.directional = directional;
        weapon.dirShift = dirShift;
        weapon.dirAdapt = dirAdapt;
        weapon.angleFree = angleFree;
        weapon.angShift = angShift;
        weapon.generators = generators;
        return weapon;
    }

    /** Moves a point by the configured fixed-point rod vector. */
    public final void applyRodOffset(final int faceDir, final Vec3i temp) {
        Vec3i rod = this.rod;
        // A rod with no X or Y part only lifts the point along Z, so no rotation is done.
        // Otherwise rotate turns the rod's X and Y by faceDir and adds Z unturned.
        if (rod.xPos == 0 && rod.yPos == 0) {
            temp.offsetBy(0, 0, rod.zPos);
        } else {
            temp.rotateAround(faceDir, rod);
        }
    }

    /** Returns true if the ammo model type is aimed. */
    public final boolean isAimed() {
        // Follows ammo through its fight data delegate, read as a Model, to that model's mount
        // length limit, so ammo must be set.
        return ((Model) ammo.fightData.delegate).mountData.lenLimit == MovementConfig.MIN_LEN_LIMIT;
    }

}
