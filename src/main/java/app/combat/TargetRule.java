package app.combat;

import app.model5.Piece;
import app.time.DateFormat;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import actor.Actor;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.mission.World;

public final class TargetRule extends app.behavior.ForwardingHandle {
	public int index;
	public boolean enabled;

	/**
	 * Determines if the candidate passes owner filtering.
	 */
	public final boolean isValidTarget(Actor candidate) {
		var own = ((Piece) this.delegate).flagData.useOwner;
		// A null useOwner means no owner rule, so every candidate passes, including null.
		if (own == null) {
			return true; // no rule set
		}

		var actor = ((Piece) this.delegate).actor;
		// With effectMap set, the rule widens from the single owner to the owner's whole group;
		// otherwise only the owner itself counts.
		if (actor.effectMap) {
			// get owner OWN object
			var owner = ((Piece) this.delegate).targetRef.targetActor;
			
			if (own) {
				// accept the owner and everything in the owner's group
				if (ArrayUtils.equalsNullSafe(candidate, owner)) {
					return true;
				} else if ((candidate != null) && (candidate.group != null) && (owner != null) && (candidate.group.equals(owner.group))) {
					return true;
				} else {
					return false;
				}
			} else {
				// exclude the owner and everything in the owner's group
				if (ArrayUtils.equalsNullSafe(candidate, owner)) {
					return false;
				} else if ((candidate != null) && (candidate.group != null) && (owner != null) && (candidate.group.equals(owner.group))) {
					return false;
				}

				return true;
			}
		} else {
			// A null candidate matches a null owner here, so when there is no owner, "own" accepts
			// null and "not own" rejects it.
			if (own) {
				// accept only the owner...
				return ArrayUtils.equalsNullSafe(candidate, ((Piece) this.delegate).targetRef.targetActor);
			} else {
				// ...or everything but the owner
				return !ArrayUtils.equalsNullSafe(candidate, ((Piece) this.delegate).targetRef.targetActor);
			}
		}
	}

	/**
	 * Applies this piece's effects and weather changes to the world.
	 *
	 * @param world     the mission world reference
	 * @param intensity passed on to each effect
	 */
	public final void applyEffects(int intensity, World world) {
		// generate final objects
		var effects = ((Piece) this.delegate).flagData.genFinal;

		// Each effect gets the same intensity and this piece as its source.
		for (var effect : effects) {
			world.applyEffect(intensity, effect, (Piece) this.delegate);
		}

		// handle grounded fire
		{
			var settings = ((Piece) this.delegate).flagData;
			var genFire = settings.genSpill;

			// extend existing or add new one?
			if (genFire > 0) {
				var weather = world.grid.mapData;
				if (weather.fireActive) {
					weather.fireDuration += genFire;
				} else {
					weather.fireActive = true;
					weather.fireElapsed = 0L;
					weather.fireDuration = genFire;
				}
			}
		}

		// random fire bursts
		{
			var settings = ((Piece) this.delegate).flagData;
			var genFlares = settings.genFlare;

			// extend existing or add new one?
			if (genFlares > 0) {
				var weather = world.grid.mapData;
				if (weather.flareAltActive) {
					weather.flareNextTime += genFlares;
				} else {
					weather.flareAltActive = true;
					weather.flareInterval = 0L;
					weather.flareNextTime = genFlares;

					// announce the new flares
					var alert = AlertRecord.createDefault();
					var level = AlertLevel.HIGH_LARGE;
					var text = GameBase.translate("SolarFlaresXMin[i18n]: Solar Flares: {0}", DateFormat.toDurationString(weather.flareNextTime, true));
					alert.level = level;
					alert.text = text;
					alert.kind = EventKind.BURN;
					world.postAlert(alert);
				}
			}
		}

		// enable cloud drift
		{
			var settings = ((Piece) this.delegate).flagData;
			var genWind = settings.genWindy;

			// wind effect > 0?
			if (genWind > 0) {
				var weather = world.grid.mapData;
				var direction = settings.genWindyDrift;
				var fixed = settings.eff;
				weather.windDirection = direction;
				weather.windElapsed = 0L;
				weather.windDuration = genWind;
				// With eff set, the drift also becomes the base direction that the wind keeps
				// after this change.
				if (fixed) {
					weather.windBaseDirection = direction;
				}
			}
		}
	}
}
