/*
 * Holds one release's summary, optional version and publish date, and detail strings. It writes
 * them into a markup document as a level-two heading, an optional published-on paragraph and a
 * list of detail lines.
 */
package logging;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.time.DateTime;
import app.ui13.GameBase;
import app.version.SemanticVersion;
import markup.TextBuilder;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

public final class ReleaseEntry {
    public DateTime publishedDate;
    public SemanticVersion version;
    public String summary;
    public ObjectList details;

    public final void writeTo(final TextBuilder buffer) {
        buffer.appendHeading(2, this.summary);
        // The published line appears only when both the date and the version are set.
        if (this.publishedDate != null && this.version != null) {
            final String published = GameBase.formatTranslated("VersionXPublishedOnY[i18n]: {LINE}Version {0}{/LINE}: published on {1}", this.version, this.publishedDate.format("{MMM} {D}, {YYYY}"));
            buffer.appendParagraph(published);
        }
        // details must be non-null, and each entry must be a non-null String, or the loop throws.
        final String[] lines = new String[this.details.size];
        for (int a = 0; a < this.details.size; ++a) {
            final String val = (String)this.details.get(a);
            // entries of the form "key: value" get a tinted key
            final int c = val.indexOf(58);
            // Splits at the first colon: "Build: 1.2: rc" gives key "Build" and the trimmed value
            // "1.2: rc".
            if (c >= 0) {
                // Both parts are escaped so that markup characters in the text are printed as
                // written.
                final String key = Diagnostics.escapeMarkup(val.substring(0, c));
                final String value = Diagnostics.escapeMarkup(StringUtils.trimNullable(val.substring(c + 1)));
                lines[a] = MarkupFormatter.line(MarkupFormatter.tint(-2039584, key)) + ": " + value;
            }
            else {
                lines[a] = Diagnostics.escapeMarkup(val);
            }
        }
        buffer.appendList(1, lines, 0);
    }
}
