/*
 * Pairs a breed with a style for use as a sorted or hashed key, and renders the pair as plain or
 * markup text. Ordering groups by breed id, and within one breed puts REGULAR first, other styles
 * by id, and a null style last. equals and hashCode use the same two fields.
 */
package app.avatar;

import app.editor.AbstractFontRenderer;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.messages.Messages;
import app.text.TextPadding;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.util.ArrayUtils;

/**
 * Immutable key of a breed and a style.
 */
public final class BreedStyleKey implements Comparable {
    public final Breed breed;
    public final Style style;


    public BreedStyleKey(Breed breed, Style style) {
        super();
        this.breed = breed;
        this.style = style;
    }


    /**
     * A null breed sorts after any breed. Within one breed the order is REGULAR, then other styles
     * by id, then null: with style ids a and b, the order is regular, a, b, null.
     */
    public final int compareKeys(BreedStyleKey b) {
        if (ArrayUtils.equalsNullSafe(breed, b.breed)) {
            Style s1 = style;
            Style s2 = b.style;
            if (ArrayUtils.equalsNullSafe(s1, s2)) {
                return 0;
            }
            if (s1 == null) {
                return 1;
            }
            if (s2 == null) {
                return -1;
            }
            if (Style.REGULAR.equals(s1)) {
                return -1;
            }
            if (Style.REGULAR.equals(s2)) {
                return 1;
            }
            return s1.id.compareTo(s2.id);
        }
        if (breed == null) {
            return 1;
        }
        if (b.breed == null) {
            return -1;
        }
        return breed.id.compareTo(b.breed.id);
    }


    /**
     * The breed part is the upper-cased id wrapped in tint and fill markup with narrow no-break
     * spaces; a missing style shows the translated generic label inside {SKEW} markup.
     */
    public final String describe() {
        StringBuilder s = new StringBuilder();

        // Describe breed:
        String breedText;
        if (breed != null) {
            String idText = StringUtils.toUpperString((String) breed.id.value);
            String nnbsp = String.valueOf('\u202f');
            StringBuilder padding = new StringBuilder().append(TextPadding.pad(4)).append(nnbsp);
            breedText = MarkupFormatter.fill(-13619152, padding.append(MarkupFormatter.tint(-7303024, new StringBuilder().append(idText).append(nnbsp).toString()))
                    .append(AbstractFontRenderer.widthToChar(3)).toString());
        }
        else {
            breedText = "<null>";
        }
        s.append(breedText);

        // Describe style:
        String styleText;
        if (style != null) {
            styleText = new StringBuilder(" ").append(style.name).toString();
        }
        else {
            String label = Messages.translate("generic[i18n]: generic");
            styleText = " " + ("{SKEW}" + label + "{/SKEW}");
        }

        return s.append(styleText).toString();
    }


    @Override
    public final int compareTo(Object o) {
        return compareKeys((BreedStyleKey) o);
    }


    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BreedStyleKey) {
            BreedStyleKey key = (BreedStyleKey) obj;
            return ArrayUtils.equalsNullSafe(breed, key.breed) && ArrayUtils.equalsNullSafe(style, key.style);
        }

        return false;
    }


    /**
     * XOR of the two hashes, consistent with equals; a null field contributes 0.
     */
    @Override
    public final int hashCode() {
        return (breed != null ? breed.hashCode() : 0) ^ (style != null ? style.hashCode() : 0);
    }


    /**
     * Same text as AvatarAssembly.toString: translated breed, then translated style in parentheses
     * when present.
     */
    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();

        StringBuilder s = new StringBuilder();
        // Add breed to text:
        s.append((breed != null) ? ActiveBundle.instance.translate(breed.name, locale) : "<null>");
        // Add style to text:
        s.append((style != null) ? (" (" + ActiveBundle.instance.translate(style.name, locale) + ")") : "");

        return s.toString();
    }
}
