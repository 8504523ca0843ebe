package labels;

import actions.GameAction;
import app.crash.Diagnostics;
import app.graphics.Clock;
import app.skin.AbstractStyleParser;
import app.ui8.LinkWidget;
import fonts.LinkFont;
import markup.TextBuilder;
import text.markup.MarkupFormatter;

/**
 * A link shown as text whose text and target change while it is shown: clicking the text follows
 * url. The text is drawn in the link style of the skin, tinted in the colour of the given link
 * font. A null text shows nothing.
 */
public final class LinkLabel extends LinkWidget {
    public String url;
    public CharSequence linkText;
    /** The action of a click on the link (the details view's map link sets it). */
    public GameAction onClick;
    private String shownUrl;
    private CharSequence shownText;
    public final LinkFont font;

    public LinkLabel(LinkFont font) {
        super(((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle());
        this.font = font;
    }

    public final void setLinkText(CharSequence text) {
        this.linkText = text;
        refresh();
    }

    /**
     * The link is rebuilt when url or the text changed since it was last built, so a url set
     * after the text is followed as well.
     */
    @Override
    public void update(Clock time) {
        if (url != shownUrl || linkText != shownText) {
            refresh();
        }
        super.update(time);
    }

    private void refresh() {
        shownUrl = url;
        shownText = linkText;
        setTarget(linkText == null ? null : TextBuilder.createWithText(8, "{LINK:" + url + "}" + MarkupFormatter.tint(font.color, linkText.toString()) + "{/LINK}"));
    }
}
