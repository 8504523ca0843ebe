/*
 * Shows the badge's count text in yellow, reading it from the badge on every getText call so no
 * copy is stored.
 */
package app.hud3;

import app.editor3.BadgeState;
import app.effects.TextElement;
import app.font.Alignment;
import app.font.ScopedStateNode;

/** Text element showing the badge's count text. */
public final class StatusLabel extends TextElement {

    public final BadgeState source;

    public StatusLabel(ScopedStateNode renderer, BadgeState source) {
        super(renderer, null, 0xFFFFF200, Alignment.POPULAR_OPPOSITE, 0);
        this.source = source;
    }

    @Override
    public final CharSequence getText() {
        // A null count text is passed straight through.
        return source.getCountText();
    }
}
