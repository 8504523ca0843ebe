package app.buttons;

import app.effects.IndexedWrapper;
import app.pixel.Canvas;
import app.ui8.Button;

/**
 * A button that shows an icon and no text, in the current game's button style.
 */
public class IconButton extends Button {

    public IconButton(Canvas icon) {
        super(icon, (IndexedWrapper) null);
    }
}
