package app.arena;

import app.codec.Vec3i;
import app.collect.ObjectList;
import galvorio.VectorPath;
import app.i18n.ActiveBundle;
import app.ids.ByteValue;
import app.ids.ValueHolder;
import locale.AppLocale;
import app.model5.HatchEntry;
import app.model5.Model;
import app.model5.Piece;
import app.objects.DispatchSerializer;
import app.util.ArrayUtils;
import game.Scenario;
import game.mission.World;

/**
 * A terrain-definition, identified by a {@link ByteValue}.
 */
public final class Turf
		implements ValueHolder {

	public static final DispatchSerializer SHARED_LISTENER;

	public final ByteValue key;

	/**
	 * The value of the key
	 */
	public final int keyValue;

	/**
	 * The name, translated for {@link #toString()}
	 */
	public String name;

	/**
	 * The terrain-info that should be displayed
	 */
	public String info;

	/**
	 * Whether pieces that cannot be on water are removed from this terrain
	 */
	 public boolean restrictedA;

	/**
	 * Whether pieces that cannot be on land are removed from this terrain
	 */
	public boolean restrictedB;

	 public boolean restrictedC;

	/**
	 * Whether the terrain is snow-covered: weather acts on it as snow rather than rain
	 */
	public boolean snowy;

	/**
	 * Whether units cannot pass this terrain, so no occupant of it is attacked by a move order
	 */
	public boolean impassable;

	/**
	 * Whether air cargo can be dumped on this terrain
	 */
	public boolean dumpable;

	/**
	 * Whether the terrain is lit, which autotiles and placement scores read
	 */
	public boolean lit;

	/**
	 * Whether the terrain is a shore, where a transport loads and unloads
	 */
	public boolean shore;

	/**
	 * The terrain-tint, must be opaque
	 */
	public int tint;

	/**
	 * The objects that can be adapted on this tile
	 */
	public Model[] editAdapts;

	/**
	 * The objects that can be placed on this tile
	 */
	public HatchEntry[] editPlaces;

	/**
	 * The objects to be destroyed by this terrain
	 */
	public Model[] killAdapts;

	private AppLocale cachedLocale;

	/**
	 * The translated name for {@link #cachedLocale}
	 */
	private String cachedString;

	public Turf(ByteValue key) {
		this.key = key;
		keyValue = key.value;
	}

	/**
	 * Returns whether the given object's type is in the edit-adapt list
	 *
	 * @param obj The object to check
	 * @return Whether its type is listed
	 */
	public boolean contains(Piece obj) {
		return ArrayUtils.indexOfObject(
				editAdapts,
				obj.model)
				>=0;
	}

	/**
	 * Removes the objects on the given tile that cannot exist on this terrain
	 */
	public void removeMatching(
			World scenario,
			SpawnEntry tile) {
		ObjectList pieceSet =
				(ObjectList) scenario.pieceSet.primary;
		// This iterates backwards, so destroying a piece during the loop does not skip the next
		// one.
		for (int i2 = pieceSet.size -1; i2>= 0; i2--) {
			Piece obj = (Piece) pieceSet.items[i2];
			Model def = obj.model;
			// A piece is destroyed if its model is in the kill list, or it cannot be on land under
			// restrictedB, or it cannot be on water under restrictedA. It must also stand at
			// ground level on the given tile.
			if (ArrayUtils.indexOfObject(
					killAdapts,
					def) < 0 
						&& !(restrictedB
								&& !def.position.locEarth
									) 
					&& !(restrictedA
								&& !def.position.locWater) ) continue;
			Vec3i loc = obj.placed.position;
			if (!loc.isAtTileOf(tile.position) 
					|| obj.placed.position.zPos>0) continue;
			scenario.destroyPiece(
					obj,
					false);
		}
	}

	/**
	 * @param scenario The scenario the terrain belongs to
	 * @return The report of the problems found
	 */
	public VectorPath validate(Scenario scenario) {
		// validate collects every problem found and does not stop at the first one.
		VectorPath report =
				new VectorPath(
						(char) 0x0,
						0x02);
		// Validates the identifier
		if (name == null) {
			report.addFormatted(
					"Arena/Turf \"{0}\": 'name' cannot be null for ID "
							+ key +".",
					this);
		}
		if (info == null) {
			report.addFormatted(
					"Arena/Turf \"{0}\": 'info' cannot be null for ID "
							+key +".",
					this);
		}
		// Validates the terrain-tint
		if ((tint &0xff000000) !=
					0xff000000) {
			report.addFormatted(
					"Arena/Turf \"{0}\": 'tint' cannot be transparent for ID "
							+key +".",
					this);
		}
		// Validates the list of obstacles
		if (editAdapts != null) {
			for (int i = 0; i <editAdapts.length;
					i++) {
				// Each null entry adds its own report line.
				if (editAdapts[i] != null) continue;
				report.addFormatted(
						"Arena/Turf \"{0}\": 'editAdapt' list contains a 'null' entry.",
						this);
			}
		}else{
			report.addFormatted(
					"Arena/Turf \"{0}\": 'editAdapt' cannot be 'null'.",
					this);
		}
		// Validates the list of constructs
		if (editPlaces != null) {
			for (int i = 0; i <editPlaces.length;
					i++) {
				if (editPlaces[i] == null) {
					report.addFormatted(
							"Arena/Turf \"{0}\": 'editPlace' list contains a 'null' entry.",
							this);
				}else{
					report.addPath(editPlaces[i]
							.validate("Arena/Turf \"" +this +"\""));
				}
			}
		}else {
			report.addFormatted(
					"Arena/Turf \"{0}\": 'editPlace' cannot be 'null'.",
					this);
		}
		// Validates the kill-list
		if (killAdapts != null) {
			for (int i = 0; i < killAdapts.length; i++) {
				if (killAdapts[i] == null) {
					report.addFormatted(
							"Arena/Turf \"{0}\": 'kill' list contains a 'null' entry.",
							this);
				}
			}
		}else{
			report.addFormatted(
					"Arena/Turf \"{0}\": 'kill' cannot be 'null'.",
					this);
		}
		return report;
	}

	@Override
	public boolean equals(Object o) {
		if ((null != o) && (o instanceof Turf))
			return key.equals(
					((Turf) o).key);
		return false;
	}

	@Override
	public int hashCode() {
		// This hashes by the key's value, consistent with equals comparing keys.
		return key.value;
	}

	/**
	 * Returns the translated name, or the key if there is no name
	 *
	 * @return The type-specific String
	 */
	@Override
	public String toString() {
		// The translation is cached per locale
		AppLocale locale = AppLocale.getCurrent();
		if (name != null) {
			// The locale is compared by reference. The translation is fetched again only when the
			// current locale object changes, and a later change of name is not picked up until
			// then.
			if (locale != cachedLocale) {
				cachedLocale = locale;
				cachedString =
							ActiveBundle.current.translate(
								name, locale);
			}
			return cachedString;
		}
		// Without a name the numeric key value is shown, or "n/a" when the key is null.
		return key != null
						? ("" + (int) key.value)
						: "n/a";
	}

	@Override
	public Object getValue() {
		return key;
	}

	/**
	 * The initializer
	 *
	 * @param key        The turf-key
	 * @param name      The terrain-name
	 * @param info       The terrain-info
	 * @param tint       The terrain-tint
	 * @param restricted  Sets {@link #restrictedA}, and {@link #restrictedB} to its opposite
	 * @param limit       Sets {@link #restrictedC}
	 * @param editAdapt  The objects that can be adapted on this tile
	 * @param editPlace The objects that can be placed on this tile
	 * @param kill        The objects to be destroyed by this terrain
	 */
	public static Turf create(
			ByteValue key,
			String name,
			String info,
			int tint,
			boolean restricted,
			boolean limit,
			Model[] editAdapt,
			HatchEntry[] editPlace,
			Model[] kill) {
		Turf turf;
		(turf = new Turf(key)).name = name;
		turf.info = info;
		turf.tint = tint;
		turf.restrictedA = restricted;
		// restrictedA and restrictedB are always opposite when built here, so exactly one removal
		// rule applies.
		turf.restrictedB = !restricted;
		turf.restrictedC = limit;
		turf.editAdapts = editAdapt;
		turf.editPlaces = editPlace;
		turf.killAdapts = kill;
		return turf;
	}

	static {
		SHARED_LISTENER =
					new DispatchSerializer(
							14);
	}

}
