/*
 * Defines styles and keeps each registered one in the static STYLES map keyed by StyleId; the
 * class loads with REGULAR already registered. create returns an existing style, or registers a
 * new one whose name comes from the matching Animal for animal- ids, a fixed skull label for
 * monster- ids, or else the given name or the id's value. Styles compare and hash by id alone.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import app.collect.ObjectMap;
import app.profile.Animal;
import app.profile.Mascot;
import app.crash.Diagnostics;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.messages.Messages;
import app.util.ArrayUtils;
import app.ids.SlotFactory;
import app.ids.Value;

/**
 * Provides variations of {@link Breed}-s depending
 * on the style that has been chosen.
 */
public final class Style implements SlotFactory {

    public static final TypedValueSerializer CACHE = new TypedValueSerializer(16);

    public static final ObjectMap STYLES;
    public static final Style       REGULAR;

    public final StyleId id;
    public final String name;


    public Style(StyleId id, String name) {
        super();
        this.id   = id;
        this.name = name;
    }


    /**
     * Returns null when the id or its value is null or its value is an empty string; the value
     * must be a String.
     */
    public static Style create(StyleId id, String name) {
        if (id != null && id.value != null && ((String) id.value).length() != 0) {
            // Check for avatar style exists:
            Style result = (Style) STYLES.get(id);

            if (result != null) {
                return result;
            }

            if (((String) id.value).startsWith("animal-")) {
                // 7 is the length of "animal-", so "animal-fox" yields "fox", matched ignoring
                // case against Animal.key; without a match the code falls through to the generic
                // style.
                String   avatar     = ((String) id.value).substring(7);
                Animal[] animals = Animal.all;
                Animal animal =
                        null;
                for (int j = 0; j < animals.length; j++) {
                    if (animals[j].key.equalsIgnoreCase(avatar)) {
                        animal = animals[j];
                        break;
                    }
                }
                if (animal != null) {
                    Style style = new Style(id,
                            Messages.format("AnimalX[i18n]: Animal: {0}", animal.label));
                    style.register();
                    return style;
                }
            }
            if (((String) id.value).startsWith("monster-")) {
                // 8 strips "monster-"; the loop tests only that suffix, so with a non-empty
                // Mascot.all "monster-skull" takes its first entry and the fixed Skull label.
                String avatar = ((String) id.value).substring(8);
                Mascot[] masks = Mascot.all;
                Mascot mascot = null;
                for (int i = 0; i < masks.length; i++) {
                    if ("skull".equalsIgnoreCase(avatar)) {
                        mascot = masks[i];
                        break;
                    }
                }
                if (mascot != null) {
                    Style style = new Style(id,
                            Messages.format("MonsterX[i18n]: Monster: {0}",
                                    "Skull[i18n]: Skull"));
                    style.register();
                    return style;
                }
            }

            // Create new style if not already exists:
            Style style = new Style(id,
                    "".equals(name) || name == null ? (String) id.value : name);
            style.register();
            return style;
        }

        // Style ID must not be empty or null:
        return null;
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
     * Replaces any style already stored under this id after logging a warning.
     */
    public final void register() {
        if (STYLES.containsKey(id)) {
            Diagnostics.logWarnArg(id,
                    "Breed with existing ID {0} already exists (we overwrite!).");
        }
        STYLES.put(id, this);
    }


    @Override
    public final boolean equals(Object other) {
        if (other instanceof Style) {
            Style that = (Style) other;
            return ArrayUtils.equalsNullSafe(id, that.id);
        }

        return false;
    }


    @Override
    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }


    static {
        // STYLES is created before REGULAR registers into it, so create finds REGULAR from the
        // start.
        STYLES = new ObjectMap(4);

        Style temp = new Style(new StyleId("regular"),
                "Regular[i18n]: Regular");
        temp.register();
        REGULAR = temp;
    }
}
