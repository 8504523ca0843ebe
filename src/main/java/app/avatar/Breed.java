/*
 * Defines breeds, each an ordered set of BreedParts keyed by SmallInt part id, and keeps every
 * registered breed in the static BREEDS map keyed by BreedId. The static block builds the shared
 * PARTS list and registers the head and sign breeds when the class loads; getOrCreate returns a
 * registered breed or registers a new one built from PARTS. getPart maps any part id onto an
 * existing part, so layers with ids between parts still resolve. Breeds compare and hash by id
 * alone.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import app.collect.ObjectList;
import app.collect.ObjectMap;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.util.ArrayUtils;
import app.value.Identified;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;

/**
 * Provides data + meta-data about composite layer types.
 */
public final class Breed implements Identified, SlotFactory {

    public static final TypedValueSerializer CACHE = new TypedValueSerializer(14);

    /**
     * Part ids also decide layer order in AvatarAssembly, which sorts layers by descending id.
     */
    public static final SmallInt HEAD_ID = SmallInt.valueOf(100);
    public static final SmallInt EYES_ID = SmallInt.valueOf(300);
    public static final SmallInt MOUTH_ID = SmallInt.valueOf(400);
    public static final SmallInt FEATURE_ID = SmallInt.valueOf(500);
    public static final SmallInt EYEBROWS_ID = SmallInt.valueOf(600);
    public static final SmallInt BEARD_ID = SmallInt.valueOf(700);
    public static final SmallInt ACCESSORIES_ID = SmallInt.valueOf(800);
    public static final SmallInt EYEWEAR_ID = SmallInt.valueOf(900);
    public static final SmallInt HAIR_ID = SmallInt.valueOf(1000);
    public static final SmallInt HEADGEAR_ID = SmallInt.valueOf(1100);
    public static final SmallInt EFFECT_ID = SmallInt.valueOf(1200);

    /**
     * Filled by register(); a later registration under the same id replaces the earlier one.
     */
    public static final ObjectMap       BREEDS;
    public static final BreedPart[] PARTS;
    public static final Breed       HEAD_BREED;

    public final BreedId id;
    public final OrderedStore       parts;
    public final String       name;


    /**
     * Parts are stored in the order given; getPart's range checks assume that order ascends by id,
     * as it does in both built-in breeds.
     */
    public Breed(BreedId id, String name, BreedPart... parts) {
        super();
        this.id   = id;
        this.name = name;

        this.parts = new OrderedStore(parts.length);
        for (BreedPart part: parts) {
            this.parts.put(part.id, part);
        }
    }


    /**
     * Returns the avatar part resolved at the given {@code partId}.
     * If the {@code partId} is out-of-bounds the nearest valid part is returned.
     *
     * @param partId the ID value to resolve the avatar part.
     *
     * @return the avatar part resolved at the given part ID.
     */
    public final BreedPart getPart(SmallInt partId) {
        OrderedStore parts = this.parts;
        // Exact match first; otherwise the id is clamped to the first or last part, or snapped to
        // the nearer neighbour.
        BreedPart part = (BreedPart) parts.order.get(partId);
        if (part != null) {
            return part;
        }
        // Below the first part ID:
        if (partId.value < ((SmallInt) parts.list.get(0)).value) {
            return (BreedPart) parts.getValue(0);
        }
        ObjectList keys = parts.list;
        int lastValue = ((SmallInt) keys.get(keys.size - 1)).value;
        int value = partId.value;
        // Above the last part ID:
        if (value > lastValue) {
            return (BreedPart) parts.getValue(parts.list.size - 1);
        }
        // In between: take the nearest neighbour, the upper one on a tie:
        int count = parts.list.size;
        for (int i = 1; i < count; i++) {
            SmallInt lower = (SmallInt) parts.list.get(i - 1);
            SmallInt upper = (SmallInt) parts.list.get(i);
            int lowerValue = lower.value;
            if (value >= lowerValue) {
                int upperValue = upper.value;
                if (value <= upperValue) {
                    int toLower = value - lowerValue;
                    // toUpper is zero or negative, hence the abs; with neighbours 100 and 200, id
                    // 150 ties and takes 200, while 120 (20 against 80) takes 100.
                    int toUpper = value - upperValue;
                    SmallInt nearest = Math.abs(toLower) >= Math.abs(toUpper) ? upper : lower;
                    return (BreedPart) parts.order.get(nearest);
                }
            }
        }
        // Reached only when no neighbouring pair brackets the id, which ascending ids rule out;
        // falls back to the first part.
        Diagnostics.logWarn("Coding Error: avatar part should have been resolved!");
        return (BreedPart) parts.getValue(0);
    }


    public final int partCount() {
        return parts.list.size;
    }


    /**
     * Returns the registered breed for id if there is one; otherwise builds one with the shared
     * PARTS and registers it, using the id's value as name when name is null or empty, in which
     * case that value must be a String for the cast.
     */
    public static Breed getOrCreate(BreedId id, String name) {
        // Check for avatar type exists:
        Breed result = (Breed) BREEDS.get(id);

        if (result != null) {
            return result;
        }

        result = new Breed(id,
                "".equals(name) || name == null ? (String) id.value : name, PARTS);

        result.register();
        return result;
    }


    @Override
    public final Value id() {
        return id;
    }


    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.instance.translate(name, locale);
    }


    /**
     * Replaces any breed already stored under this id, logging a warning first.
     */
    public final void register() {
        if (BREEDS.containsKey(id)) {
            Diagnostics.logWarnArg(id,
                    "Breed with existing ID {0} already exists (we overwrite!).");
        }
        BREEDS.put(id, this);
    }


    /**
     * Only ids are compared; name and parts are ignored, so two breeds with the same id are equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Breed) {
            Breed that = (Breed) other;
            return ArrayUtils.equalsNullSafe(id, that.id);
        }

        return false;
    }


    @Override
    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }


    static {
        // BREEDS must exist before the register() calls below; the part-id constants are declared
        // above this block, so they are already set when PARTS uses them.
        BREEDS = new ObjectMap(4);

        // Shared by HEAD_BREED and by each breed getOrCreate creates; ids ascend, with 200 and 550
        // between the named constants.
        PARTS = new BreedPart[]{new BreedPart(HEAD_ID, "head", "Head[i18n]: Head"),
                new BreedPart(SmallInt.valueOf(200), "nose", "Nose[i18n]: Nose"),
                new BreedPart(EYES_ID, "eyes", "Eyes[i18n]: Eyes"),
                new BreedPart(MOUTH_ID, "mouth", "Mouth[i18n]: Mouth"),
                new BreedPart(FEATURE_ID, "feature", "FacialFeature[i18n]: Facial Feature"),
                new BreedPart(SmallInt.valueOf(550), "collar", "Collar[i18n]: Collar"),
                new BreedPart(EYEBROWS_ID, "eyebrows", "Eyebrows[i18n]: Eyebrows"),
                new BreedPart(BEARD_ID, "beard", "FacialHair[i18n]: Facial Hair"),
                new BreedPart(ACCESSORIES_ID, "accessories", "Accessories[i18n]: Accessories"),
                new BreedPart(EYEWEAR_ID, "eyewear", "Eyewear[i18n]: Eyewear"),
                new BreedPart(HAIR_ID, "hair", "Hair[i18n]: Hair"),
                new BreedPart(HEADGEAR_ID, "headgear", "Headgear[i18n]: Headgear"),
                new BreedPart(EFFECT_ID, "effect", "Effects[i18n]: Effects")};

        // Store avatar-type: head
        Breed temp = new Breed(new BreedId("head"),
                "Head[i18n]: Head", PARTS);
        // Registering is what makes this breed findable through getOrCreate and BREEDS.
        temp.register();
        HEAD_BREED = temp;

        // Store avatar-type: sign
        (new Breed(new BreedId("sign"),
                "Sign[i18n]: Sign",
                new BreedPart[]{new BreedPart(SmallInt.valueOf(100), "background",
                        "Background[i18n]: Background"),
                        new BreedPart(SmallInt.valueOf(200), "bg_overlay", "BGOverlay[i18n]: BG Overlay"),
                        new BreedPart(SmallInt.valueOf(300), "banner", "Banner[i18n]: Banner"),
                        new BreedPart(SmallInt.valueOf(400), "symbol", "Symbol[i18n]: Symbol"),
                        new BreedPart(SmallInt.valueOf(500), "feature", "Feature[i18n]: Feature"),
                        new BreedPart(SmallInt.valueOf(600), "marker", "Marker[i18n]: Marker"),
                        new BreedPart(SmallInt.valueOf(700), "letter", "Letters[i18n]: Letters"),
                        new BreedPart(SmallInt.valueOf(800), "number", "Numbers[i18n]: Numbers"),
                        new BreedPart(SmallInt.valueOf(900), "foreground", "Foreground[i18n]: Foreground"),
                        new BreedPart(SmallInt.valueOf(1000), "fg_overlay", "FGOverlay[i18n]: FG Overlay"),
                        new BreedPart(SmallInt.valueOf(1100), "effect", "Effects[i18n]: Effects")
                })).register();
    }
}
