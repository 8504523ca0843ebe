/*
 * Holds how a spawned object is placed relative to its source: ratio, location mode, offset,
 * direction, radius and run time. It also checks those settings. create derives a default from a
 * source model and passes it through build, which turns centered on for an all-zero offset. render
 * runs every check in turn and adds one message per broken rule, so one placement can report
 * several.
 */
package app.codec;

import app.model5.Model;
import app.setup.GameOptions;
import galvorio.VectorPath;

/**
 * Spawn placement settings for an object, with their validation.
 */
public final class Placement extends Notice {

	public static final TypeCodec DEFAULT = new TypeCodec(4);

	/** The mode that a new trigger starts in (LayoutNode.mode): the first, plain one. */
	public static final int DEFAULT_MODE = 0;

	/**
	 * Offsets and radius are in Vec3i.scale units: each offset component must lie in -16..16 units
	 * and the radius in 0..8 units.
	 */
	public static final int MIN_OFF = Vec3i.scale * -16;
	public static final int MAX_OFF = Vec3i.scale * 16;
	public static final int MAX_RAD = Vec3i.scale * 8;

	/** Object to place. */
	public Model target;

	/** Ratio, 1..100. */
	public byte ratio;

	/** Way of choosing the location */
	public PlaceKind place;

	/** Offset from the source; an all-zero offset marks the placement as centered. */
	public final Vec3i off = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

	/** Whether the placement is centered; forced on for an all-zero offset. */
	public boolean centered;

	/** Direction 0..359, or -1 or -2. */
	public int dir;

	/** Placement radius, 0..MAX_RAD; 0 for MNT. */
	public int rad;

	public boolean reserved;

	/** Run value, 0..3600000. */
	public int run;

	// Factory method: default placement of the given object
	public static Placement create(Model source) {
		// A null source gives null. A source that isn't movable, or whose mount has no host, keeps
		// its own z offset. Both branches use ratio 100, LAY when the source has a layout and LOC
		// otherwise, dir -1, rad 0 and run 0.
		if (source != null && (!source.isMov || source.mountData.host == null)) {
			Vec3i off = Vec3i.of(0, 0, source.position.off.zPos);
			return build(source, (byte) 100, source.hasLayout ? PlaceKind.LAY : PlaceKind.LOC,  off, false, -1, 0, false, 0);
		} else {
			// A hosted movable gets an all-zero offset, which makes build mark the placement
			// centered.
			Vec3i off = Vec3i.of(0, 0, 0);
			return source != null
					? build(source, (byte) 100, source.hasLayout ? PlaceKind.LAY : PlaceKind.LOC, off, false, -1, 0, false, 0)
					: null;
		}
	}

	public static Placement build(Model target, byte ratio, PlaceKind place, Vec3i off, boolean centered, int dir, int rad, boolean reserved, int run) {
		Placement msg = new Placement();
		// This runs before the copy, so a caller's false is overridden: off (0,0,0) gives true,
		// while off (0,0,5) keeps the argument.
		if (off.xPos == 0 && off.yPos == 0 && off.zPos == 0) centered = true;
		msg.target = target;
		msg.ratio = ratio;
		msg.place = place;
		msg.off.assign(off);
		msg.centered = centered;
		msg.dir = dir;
		msg.rad = rad;
		msg.reserved = reserved;
		msg.run = run;
		return msg;
	}

	@Override public final byte kind() {return 20;}

	@Override public final VectorPath render(Model parent, String fieldName, String fieldValue, boolean deploy) {
		VectorPath errors = new VectorPath('\0', 2);
		// A null target gets one message and skips every check that reads its fields.
		if (target == null) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'obj' cannot be 'null'.", null);
		} else {
			Model objM = target;
			if (objM.isOwn && objM.ownerData.useHouse) {
				errors.addFormatted(parent + "/" + fieldName + ": we cannot have OWN.'useHouse' specified.", null);
			}
			if (parent.position.eff && !objM.position.eff) {
				errors.addFormatted(parent + "/" + fieldName + ": we are of type EFF but '" + fieldValue + "' is not EFF.", null);
			}
			if (objM.hasResource) {
				Ownership onJmp = target.resource.jmpRally;
				if (onJmp == Ownership.FIRM_NEED) {
					if (!parent.hasResource || parent.resource.jmpRally != Ownership.FIRM_NEED) {
						errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "' needs to have matching JmpRally.'FirmNeed'.", null);
					}
				}
			}
			// This check runs only outside deployment and only when validation is on.
			if (!deploy && GameOptions.isValidationOn()) {
				if (!objM.position.eff && objM.isOwn && (!objM.isMov || !objM.mountData.hasGig()) && !target.isBuilt) {
					errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "' needs to be of type EFF, MOV.'gig' etc.", null);
				}
			}
		}
		// ratio is a signed byte, so 0, negatives and 101..127 fail.
		if (ratio < 1 || ratio > 100) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'objRatio' needs to be between 1 and 100.", null);
		}
		// MNT needs a movable target held in the parent's bay, plus a zero offset and radius.
		// Other modes check the offset and radius ranges instead.
		if (place == null) {
			errors.addFormatted(parent + "/" + fieldName + ": 'objPlace' cannot be null.", null);
		} else if (place == PlaceKind.MNT) {
			// A null target is skipped here, since the null case was already reported.
			if (target != null && (!target.isMov || !parent.isMovMount || !parent.trapData.hasBayModel(target))) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'objPlace' is MNT, but we can't host it.", null);
			}
			if (off.xPos != 0 || off.yPos != 0 || off.zPos != 0) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'off' needs to be 0 if 'mnt' is true.", null);
			}
			if (rad != 0) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'rad' needs to be 0 if 'mnt' is true.", null);
			}
		} else {
			// WAY needs a movable parent.
			if (place == PlaceKind.WAY && !parent.isMov) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'objPlace' is WAY, but we are a non-movable.", null);
			}
			if (off.xPos < MIN_OFF || off.xPos > MAX_OFF || off.yPos < MIN_OFF || off.yPos > MAX_OFF || off.zPos < MIN_OFF || off.zPos > MAX_OFF) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'off' needs to be between " + MIN_OFF + " and " + MAX_OFF + ".", null);
			}
			if (rad < 0 || rad > MAX_RAD) {
				errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'rad' needs to be between " + 0 + " and " + MAX_RAD + ".", null);
			}
		}
		// Reads target.hasLayout only for a non-null target.
		if (place == PlaceKind.LAY && target != null && !target.hasLayout) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'objPlace' is defined for LAY, but we are not of type LAY.", null);
		}
		// Values 0..359 pass, as do -1 and -2, while -3 or 360 fail.
		if ((dir < 0 || dir > 359) && dir != -1 && dir != -2) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'dir' needs to be between 0 and 359 or -1 or -2.", null);
		}
		final int MAX_RUN = 1000 * 60 * 60; // 1 HOUR
		// The bound is 1000 × 60 × 60 = 3,600,000, and a negative run fails too.
		if (run < 0 || run > MAX_RUN) {
			errors.addFormatted(parent + "/" + fieldName + ": '" + fieldValue + "'.'run' needs to be between 0 and " + MAX_RUN + ".", null);
		}
		return errors;
	}

	public final Model getTarget() {
		return target;
	}
}
