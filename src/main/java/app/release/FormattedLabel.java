/*
 * Immutable four-part label that joins into one display string. The title is translated through
 * GameBase, and an optional suffix is appended.
 */
package app.release;

import app.ui13.GameBase;

public final class FormattedLabel {

    public final String title;
    public final String detail;
    public final String link;
    public final String suffix;

    public FormattedLabel(String title, String detail, String link, String suffix) {
    	this.title = title;
        this.detail = detail;
        this.link = link;
        this.suffix = suffix;
    }

    /**
     * The result is the translated title, " - ", the detail, then " - suffix" when suffix is
     * non-null. The detail is wrapped in {LINK:link}...{/LINK} markup only when glue and
     * hostedUpdates are both true and link is non-null. Example: title T, detail D, suffix S, glue
     * false gives "T' - D - S", where T' is the translation of T.
     */
    public final String format(boolean glue, boolean hostedUpdates) {
        String detail = this.detail;
        String title = this.title;
        String suffix = this.suffix;

        if (glue) {
            if (hostedUpdates && this.link != null) {
                return GameBase.translate(title) + " - " + "{LINK:" + this.link + "}" + detail + "{/LINK}" + ((suffix != null) ? " - " + suffix : "");
            }
            return GameBase.translate(title) + " - " + detail + ((suffix != null) ? " - " + suffix : "");
        } else {
            return GameBase.translate(title) + " - " + detail + ((suffix != null) ? " - " + suffix : "");
        }
    }

    @Override
	public final String toString() {
        // Plain form, never carrying link markup.
        return this.format(false, false);
    }
}
